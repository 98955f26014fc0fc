/*
 * Robolectric tests of finding a lot: the AMap lot map, place search and its history, the lot
 * list, a lot's detail and handing navigation to an installed map app. openMap grants location and
 * sets a GPS fix in the city centre, and the map's lots are read back from its titled markers. A
 * place picked in SearchHistoryAty reaches the map only when the test hands that screen's result
 * back, which triggers a reload near the place. Before each test, NavigationUtils.ampList and
 * DBHelper's static finalDb are cleared, so a list or database handle from an earlier test does
 * not carry over.
 */
package com.brasatia.community;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.brasatia.community.activity.home.AmapAty;
import com.brasatia.community.activity.home.ChooseParkAty;
import com.brasatia.community.activity.home.ImageExhibitionAty;
import com.brasatia.community.activity.home.NavigateAty;
import com.brasatia.community.activity.home.NavigationAty;
import com.brasatia.community.activity.home.PlaceOrderAty;
import com.brasatia.community.activity.home.PurchaseNoteAty;
import com.brasatia.community.activity.home.SearchHistoryAty;
import com.brasatia.community.activity.login.LoginAty;
import com.brasatia.community.helper.DBHelper;
import com.brasatia.community.utils.NavigationUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Parking: the lot map AmapAty, place search, the lot list, lot detail, navigation. */
public class ParkingTest extends AppTest {

    @Before
    public void forgetStatics() throws Exception {
        NavigationUtils.ampList = null;
        // finalDb is private and static. Setting it to null through reflection forces a new
        // instance for this test.
        Field db = DBHelper.class.getDeclaredField("finalDb");
        db.setAccessible(true);
        db.set(null, null);
    }

    /** The device stands in 杭州's centre; AmapAty (a manifest screen) loads the city's lots. */
    private static AmapAty openMap() {
        Application app = RuntimeEnvironment.getApplication();
        // Without this grant the fix fails, which mapWithoutALocationFixLoadsLotsNearAPickedPlace
        // relies on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2741);
        fix.setLongitude(120.1551);
        // The fix is set before AmapAty starts, so its first location request already has a
        // position.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        AmapAty map = start(AmapAty.class);
        waitUntil(() -> !lots(map).isEmpty());
        return map;
    }

    private static AMap map(Activity a) {
        return ((MapView) a.findViewById(R.id.mapView)).getMap();
    }

    /** Lot markers by name, in order (the position marker has no title). */
    private static Map<String, Marker> markers(Activity a) {
        Map<String, Marker> out = new LinkedHashMap<>();
        // A title holds the name before its first comma. Untitled markers are skipped.
        // LinkedHashMap keeps the map's marker order, and a repeated name keeps its first position
        // but points to the later marker.
        for (Marker m : map(a).getMapScreenMarkers()) if (m.getTitle() != null) out.put(m.getTitle().split(",")[0], m);
        return out;
    }

    private static List<String> lots(Activity a) {
        return new ArrayList<>(markers(a).keySet());
    }

    /** Taps the lot's marker; the popup's view once the walking route is in. */
    private static View popup(AmapAty a, String lot) {
        map(a).clickMarker(markers(a).get(lot));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The popup is read only once the latest popup window exists and is showing.
        waitUntil(() -> app.getLatestPopupWindow() != null && app.getLatestPopupWindow().isShowing());
        return app.getLatestPopupWindow().getContentView();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static double walkKm(View popup) {
        // txtv_info starts with the distance before "km". For example, "1.3km…" gives 1.3.
        return Double.parseDouble(text(popup.findViewById(R.id.txtv_info)).split("km")[0]);
    }

    /** Rows of a list as its adapter draws them (no header or footer). */
    private static List<View> rows(View list) {
        ListAdapter ad = ((ListView) list).getAdapter();
        // A ListView with headers or footers wraps its adapter. Unwrapping it leaves only the data
        // rows.
        if (ad instanceof HeaderViewListAdapter) ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
        List<View> out = new ArrayList<>();
        // A null convertView makes the adapter inflate a fresh row for each position.
        for (int i = 0; i < ad.getCount(); i++) out.add(ad.getView(i, null, (ListView) list));
        return out;
    }

    private static List<String> names(View list) {
        List<String> out = new ArrayList<>();
        // The first text of a row is taken as its name.
        for (View row : rows(list)) out.add(texts(row).get(0));
        return out;
    }

    private static SearchHistoryAty openSearch(AmapAty map) {
        map.findViewById(R.id.input_edittext).performClick();
        return follow(map, SearchHistoryAty.class);
    }

    private static void search(Activity a, String keyword) {
        type(a, R.id.et_clear, keyword);
        ((TextView) a.findViewById(R.id.et_clear)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(10);
    }

    /** Taps row i of the list; the screen's result goes back to the map. */
    private static void pick(SearchHistoryAty s, int list, int i, AmapAty map) {
        ((ListView) s.findViewById(list)).performItemClick(rows(s.findViewById(list)).get(i), i, 0);
        // Picking a row must finish the search screen, which means it has set its result.
        assertTrue(s.isFinishing());
        // The search screen was started by the map, so its own intent is passed as the request the
        // result answers.
        shadowOf(map).receiveResult(s.getIntent(), shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }

    private static ChooseParkAty openList(AmapAty map) {
        map.findViewById(R.id.imgv_choose_park).performClick();
        ChooseParkAty list = follow(map, ChooseParkAty.class);
        waitUntil(() -> !rows(list.findViewById(R.id.refreshListView)).isEmpty());
        return list;
    }

    private static void tapRow(ChooseParkAty list, String lot) {
        // indexOf returns -1 for a missing name, and get then throws. A wrong lot name fails here.
        View row = rows(list.findViewById(R.id.refreshListView)).get(names(list.findViewById(R.id.refreshListView)).indexOf(lot));
        row.findViewById(R.id.ll_park_item).performClick();
    }

    /** 西湖文化广场停车场's detail, reached map → list → row. */
    private static PlaceOrderAty detail() {
        ChooseParkAty list = openList(openMap());
        tapRow(list, "西湖文化广场停车场");
        PlaceOrderAty d = follow(list, PlaceOrderAty.class);
        // getChildCount counts laid-out rows, so this waits until both combos are on screen.
        waitUntil(() -> ((ListView) d.findViewById(R.id.lv_list)).getChildCount() == 2);
        return d;
    }

    @Test
    public void mapShowsTheCitysLotsWithTheFullOneAndAPanReloadsNearTheNewCentre() {
        AmapAty a = openMap();
        // Marker order is the order the city's lots were loaded in.
        assertEquals(asList("武林广场地下停车场", "西湖文化广场停车场", "湖滨银泰停车场", "杭州东站停车场"), lots(a));
        assertEquals(12f, map(a).getCameraPosition().zoom, 0);   // farthest lot 5.8 km: the 10 km scale
        View full = popup(a, "武林广场地下停车场");
        // A full lot's charter button reads 已满 and cannot be tapped.
        assertEquals("已满", text(full.findViewById(R.id.btn_charter)));
        assertFalse(full.findViewById(R.id.btn_charter).isEnabled());
        // Tapping the space outside the content closes the popup.
        full.findViewById(R.id.v_space).performClick();

        idle(1000);
        map(a).panTo(new LatLng(30.2905, 120.2125));   // 杭州东站, 6 km east
        // After the pan, only the lot near the new centre is left on the map.
        waitUntil(() -> lots(a).equals(asList("杭州东站停车场")));
    }

    @Test
    public void tappingAMarkerShowsItsPopupWithAWalkingDistanceThatGrowsWithTheDistance() {
        AmapAty a = openMap();
        View near = popup(a, "西湖文化广场停车场");   // within the first second
        assertEquals(asList("西湖文化广场停车场", "￥150/月", "￥200/月", "杭州市拱墅区环城北路西湖文化广场东侧"), texts(near).subList(0, 4));
        double nearKm = walkKm(near);
        near.findViewById(R.id.v_space).performClick();
        View far = popup(a, "杭州东站停车场");
        // A near walk of over 1 km and a far walk over four times longer show the distance follows
        // the lot.
        assertTrue(nearKm > 1 && walkKm(far) > 4 * nearKm);

        // Charter in the popup opens the lot's detail straight from the map.
        far.findViewById(R.id.btn_charter).performClick();
        PlaceOrderAty d = follow(a, PlaceOrderAty.class);
        waitUntil(() -> text(d.findViewById(R.id.txtv_park_name)).equals("杭州东站停车场"));
    }

    @Test
    public void placeSearchListsMatchesAndAPickedPlaceGoesFirstInTheHistoryAndLoadsLotsNearIt() {
        AmapAty map = openMap();
        SearchHistoryAty s = openSearch(map);
        search(s, "文化");
        // Results list both places and lots that match the keyword.
        assertEquals(asList("西湖文化广场", "西湖文化广场停车场"), names(s.findViewById(R.id.search_xianshi_lv)));
        pick(s, R.id.search_xianshi_lv, 0, map);
        // The picked place puts its nearest lot first, and the search box shows the place.
        waitUntil(() -> lots(map).equals(asList("西湖文化广场停车场", "武林广场地下停车场", "湖滨银泰停车场")));
        assertEquals("西湖文化广场", text(map.findViewById(R.id.input_edittext)));

        s = openSearch(map);
        search(s, "湖滨");
        pick(s, R.id.search_xianshi_lv, 0, map);
        s = openSearch(map);
        assertEquals(asList("湖滨银泰", "西湖文化广场"), names(s.findViewById(R.id.search_history_lv)));
        pick(s, R.id.search_history_lv, 1, map);   // a re-picked place moves to the top
        s = openSearch(map);
        assertEquals(asList("西湖文化广场", "湖滨银泰"), names(s.findViewById(R.id.search_history_lv)));

        // A keyword of only spaces is rejected. The history list stays visible and neither the
        // result list nor the no-result view appears.
        search(s, "  ");
        assertEquals("请输入搜索关键字", lastToast());
        assertTrue(s.findViewById(R.id.search_history_lv).isShown());
        assertFalse(s.findViewById(R.id.search_xianshi_lv).isShown() || s.findViewById(R.id.txt_no_search).isShown());
    }

    @Test
    public void lotListShowsTheMapsLotsAndAFullLotOnlyItsDialog() {
        AmapAty map = openMap();
        ChooseParkAty list = openList(map);
        // The list shows the same lots as the map, in the same order.
        assertEquals(lots(map), names(list.findViewById(R.id.refreshListView)));
        tapRow(list, "武林广场地下停车场");
        assertEquals("此停车场已满，暂不支持点击查看", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A full lot shows only the dialog and starts no screen.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void lotDetailListsCombosAndChoosingOneShowsItsPriceAndEnablesOrdering() {
        PlaceOrderAty d = detail();
        ListView combos = d.findViewById(R.id.lv_list);
        assertEquals(asList("全天包月", "00:00-24:00", "￥300", "已售5"), texts(combos.getChildAt(0)));
        View order = d.findViewById(R.id.btn_order);
        assertFalse(order.isEnabled());
        // Choosing combo 1 shows its price, ￥150.
        combos.performItemClick(combos.getChildAt(1), 1, 0);
        assertEquals("共 ￥150", text(d.findViewById(R.id.txt_combo_money)));
        assertTrue(order.isEnabled());
        order.performClick();   // signed out: sign in first
        assertEquals("请先登录", lastToast());
        follow(d, LoginAty.class);

        ((ViewGroup) ((ViewGroup) d.findViewById(R.id.banner)).getChildAt(0)).getChildAt(0).performClick();
        ImageExhibitionAty pics = follow(d, ImageExhibitionAty.class);
        assertEquals("1/2", text(pics.findViewById(R.id.txtv_count)));   // the lot's two images

        d.findViewById(R.id.rl_purchase_notes).performClick();
        PurchaseNoteAty notes = follow(d, PurchaseNoteAty.class);
        assertTrue(text(notes.findViewById(R.id.txtv_note)).startsWith("1. 套餐按月计费"));
    }

    @Test
    public void navigateOpensTheInstalledMapAppForTheLotOrSaysNoneIsInstalled() {
        PlaceOrderAty d = detail();
        d.findViewById(R.id.head_layout_amp).performClick();
        NavigateAty nav = follow(d, NavigateAty.class);
        View go = nav.findViewById(R.id.btn_test);
        go.performClick();
        // With no map app installed, navigating gives only a toast and starts nothing.
        assertEquals("没有安装任何地图客户端", lastToast());
        assertNull(shadowOf(nav).getNextStartedActivity());

        install("com.autonavi.minimap");
        go.performClick();
        Uri amap = shadowOf(nav).getNextStartedActivity().getData();
        assertEquals("androidamap", amap.getScheme());
        // The coordinates are passed to the AMap app unchanged.
        assertEquals(asList("30.2779", "120.1651"), asList(amap.getQueryParameter("lat"), amap.getQueryParameter("lon")));

        install("com.baidu.BaiduMap");
        go.performClick();
        // With two map apps installed, a choice dialog appears. Its first item gives the intent
        // for the package asserted below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent baidu = shadowOf(nav).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", baidu.getPackage());
        assertEquals("name:我的位置", baidu.getData().getQueryParameter("origin"));
        // Splitting on ':', ',' and '|' leaves latitude at index 1 and longitude at index 2. For
        // example, 30.2779 + 0.006 gives 30.2839 and 120.1651 + 0.0065 gives 120.1716.
        String[] to = baidu.getData().getQueryParameter("destination").split("[:,|]");   // BD-09: about +0.006, +0.0065
        assertEquals(30.2839, Double.parseDouble(to[1]), 0.001);
        assertEquals(120.1716, Double.parseDouble(to[2]), 0.001);

        // NavigationAty is started with no extras and still opens the same package from 我的位置.
        NavigationAty manifestScreen = start(NavigationAty.class);
        manifestScreen.findViewById(R.id.btn_test).performClick();
        baidu = shadowOf(manifestScreen).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", baidu.getPackage());
        assertEquals("name:我的位置", baidu.getData().getQueryParameter("origin"));
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // The shadow package manager now lists the package, which is how the navigation screen
        // finds an installed map app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void lotListOpenedWithoutShowLimitLoadsTheLotsNearItsPoint() {
        // Without ShowLimit, the list loads lots around the given point rather than around the
        // city.
        ChooseParkAty list = start(ChooseParkAty.class, new Intent().putExtra("cityLocation", "杭州")
                .putExtra("latitude", "30.2905").putExtra("longitude", "120.2125"));
        waitUntil(() -> names(list.findViewById(R.id.refreshListView)).equals(asList("杭州东站停车场")));
    }

    @Test
    public void mapWithoutALocationFixLoadsLotsNearAPickedPlace() {
        // Location permission is never granted here.
        AmapAty map = start(AmapAty.class);   // no location permission: the fix fails
        SearchHistoryAty s = openSearch(map);
        search(s, "文化");
        // The place is picked by name, because its position among the results is not fixed.
        pick(s, R.id.search_xianshi_lv, names(s.findViewById(R.id.search_xianshi_lv)).indexOf("西湖文化广场"), map);
        waitUntil(() -> lots(map).equals(asList("西湖文化广场停车场", "武林广场地下停车场", "湖滨银泰停车场")));
    }

    @Test
    public void aNewSearchTakesTheOldResultsOffBothSearchLists() {
        AmapAty map = openMap();
        SearchHistoryAty s = openSearch(map);
        search(s, "文化");
        ListView places = s.findViewById(R.id.search_xianshi_lv);
        assertEquals(3, places.getCount());   // two places and the load bar
        // An empty search clears the old results and leaves only the load bar.
        search(s, "");
        assertEquals(1, places.getCount());

        ChooseParkAty list = openList(map);
        // The list screen's own search box gives the same behaviour, down to the load bar alone
        // when nothing matches.
        list.findViewById(R.id.et_clear).performClick();
        search(list, "文化");
        ListView found = list.findViewById(R.id.search_xianshi_lv);
        assertEquals(3, found.getCount());
        search(list, "没有这个地方");
        assertEquals(1, found.getCount());
    }
}
