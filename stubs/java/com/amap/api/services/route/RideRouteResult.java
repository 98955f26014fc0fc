// Stand-in for the AMap search SDK: the answer to a riding route search. The app only walks, so it
// only exists for RouteSearch.OnRouteSearchListener.
package com.amap.api.services.route;

public class RideRouteResult {
}
