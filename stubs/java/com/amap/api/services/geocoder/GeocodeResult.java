// Stand-in for the AMap search SDK: the answer to a forward geocode. The app never asks one, so
// it only exists for GeocodeSearch.OnGeocodeSearchListener.onGeocodeSearched.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
