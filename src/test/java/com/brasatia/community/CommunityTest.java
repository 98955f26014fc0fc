/*
 * Covers choosing a community: CommunityAty with own and nearby lists and a paged search, plus the
 * pickers used by the door list and the visitor form. HostLocation makes the location service
 * throw without fine location, and placeDevice grants it and sets a GPS fix before each test.
 * Tests that deny it first therefore exercise the app's prompt, which grantAsked answers.
 * serveEmptyReplies repoints the app at a local server that sends empty 200 replies to drive the
 * failure path. names and tap work on the adapter rows between header and footer views.
 */
package com.brasatia.community;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brasatia.community.activity.home.CommunityAty;
import com.brasatia.community.activity.home.SelectCommunityAty;
import com.brasatia.community.activity.home.SelectMyConmmunityAty;
import com.brasatia.community.activity.home.TheDoorsListAty;
import com.brasatia.community.activity.home.VistorAddAty;
import com.brasatia.community.activity.main.MainAty;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.backend.BackendServer;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Communities: CommunityAty from Home's title, and the pickers of the door list and of visitors. */
@Config(shadows = CommunityTest.HostLocation.class)
public class CommunityTest extends AppTest {

    /** The host's location service: as on a device, it refuses an app without the location permission. */
    @Implements(LocationManager.class)
    public static class HostLocation extends ShadowLocationManager {
        @Implementation
        @Override
        protected Location getLastKnownLocation(String provider) {
            // The permission is checked at application level at call time, so a grant made in the
            // middle of a test takes effect on the next lookup.
            if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("no location permission");
            }
            return super.getLastKnownLocation(provider);
        }
    }

    /** Points the app at a server that keeps each request's form and answers it with an empty body. */
    static List<String> serveEmptyReplies() throws IOException {
        // Copy-on-write, because the handler adds from the server's thread while the test reads.
        List<String> sent = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port; backlog 0 selects the default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", ex -> {
            // Stores the URL-decoded form body, so assertions can match plain key=value text
            // including non-ASCII values.
            sent.add(URLDecoder.decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8"));
            // A length of -1 sends no body, so the app gets a 200 with nothing to parse; the tests
            // expect the timeout toast for this.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        // Later app requests are expected to go to the system property's URL, so this applies from
        // the next request on.
        System.setProperty("stub.backend.url", "http://127.0.0.1:" + server.getAddress().getPort());
        return sent;
    }

    /** Answers the screen's location prompt with a grant. */
    private static void grantAsked(Activity a) {
        // The screen must have asked for fine location. The shadow does not answer requests
        // itself, so the grant is made on the application and then delivered by calling
        // onRequestPermissionsResult with the request's own code.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /** The host's GPS fix: 杭州's centre, near 武林花园. */
    @Before
    public void placeDevice() {
        Application app = RuntimeEnvironment.getApplication();
        // The fix's coordinates are what the search request later carries as userLocationLatitude
        // and userLocationLongitude.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2741);
        fix.setLongitude(120.1551);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(fix.getProvider(), fix);
    }

    /** Names in the list's data rows. */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter ad = list.getAdapter();
        // Skips headers at the start and footers at the end. For example, 1 header, 10 rows and 1
        // footer give a count of 12 and indices 1 to 10. A missing adapter yields an empty list.
        for (int i = list.getHeaderViewsCount(); ad != null && i < ad.getCount() - list.getFooterViewsCount(); i++) {
            out.add(((TextView) ad.getView(i, null, list).findViewById(R.id.txtv_community_name)).getText().toString());
        }
        return out;
    }

    private static void tap(ListView list, String name) {
        // Converts the data index back to an adapter position by adding the header count;
        // performItemClick gets that position as both position and id.
        int pos = names(list).indexOf(name) + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String homeTitle(MainAty main) {
        // The title is read from the fragment tagged "home", so it must already be attached.
        return ((TextView) main.getSupportFragmentManager().findFragmentByTag("home").getView().findViewById(R.id.txtv_title)).getText().toString();
    }

    @Test
    public void myCommunitiesAndNearbyOnesAreListedAndTheChosenOneBecomesHomesTitle() {
        signIn("13811113001");
        // The controller is kept so Home can be paused while picking and resumed afterwards, when
        // the new title is expected to appear.
        ActivityController<MainAty> home = Robolectric.buildActivity(MainAty.class).setup();
        MainAty main = home.get();
        waitUntil(() -> "武林花园".equals(homeTitle(main)));
        main.findViewById(R.id.rl_choose_community).performClick();
        CommunityAty pick = follow(main, CommunityAty.class);
        home.pause();
        ListView mine = pick.findViewById(R.id.lv_list), near = pick.findViewById(R.id.lv_list_near);
        waitUntil(() -> names(mine).size() == 2);
        assertEquals(Arrays.asList("武林花园", "东站雅苑"), names(mine));
        assertEquals(Arrays.asList("文化新村", "湖滨公寓"), names(near));

        tap(near, "湖滨公寓");
        // A nearby community the user does not belong to only shows a message dialog and leaves
        // the picker open.
        assertEquals(pick.getString(R.string.str_near_command_message), dialogMessage());
        assertFalse(pick.isFinishing());

        tap(mine, "东站雅苑");
        // Picking one's own community finishes the picker, and Home shows it as its title after
        // resuming.
        assertTrue(pick.isFinishing());
        home.resume();
        waitUntil(() -> "东站雅苑".equals(homeTitle(main)));
    }

    @Test
    public void searchPagesByTenShowsTheTipForNoMatchAndAppliesToOpenOne() {
        signIn("13811113002");
        CommunityAty a = start(CommunityAty.class, new Intent().putExtra("roleType", "1"));
        TextView key = a.findViewById(R.id.et_clear);
        ListView found = a.findViewById(R.id.lv_list_search);
        // A key of only a space counts as empty and is refused by a toast.
        key.setText(" ");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键字", lastToast());
        assertNull(ShadowDialog.getLatestDialog());   // no search sent

        key.setText("没有这个");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no matches shows the tip view.
        waitUntil(() -> a.findViewById(R.id.txt_tip).getVisibility() == View.VISIBLE);

        key.setText("新村");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Search pages hold ten names; this key matches eleven, so the first page is full and the
        // footer offers more.
        waitUntil(() -> names(found).size() == 10);
        assertEquals(View.GONE, a.findViewById(R.id.txt_tip).getVisibility());
        // The footer "加载更多" fetches page 2 (the 11th match) and goes away after a short page.
        ViewGroup footer = (ViewGroup) found.getAdapter().getView(found.getAdapter().getCount() - 1, null, found);
        assertEquals(Arrays.asList("加载更多"), texts(footer));
        // The footer's first child takes the click; after the short second page it shows no text.
        footer.getChildAt(0).performClick();
        waitUntil(() -> names(found).size() == 11);
        assertTrue(texts(footer).isEmpty());

        // The apply count is read first because the dialog shows it and confirming must raise it
        // by one.
        int before = BackendServer.applyCount("1004");
        tap(found, "文化新村");
        assertEquals("已有" + before + "人申请开通该小区", dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        waitUntil(a::isFinishing);
        assertEquals("申请成功！", lastToast());
        assertEquals(before + 1, BackendServer.applyCount("1004"));
    }

    @Test
    public void pickersAnswerTheChosenCommunity() {
        signIn("13900000001");   // 武林花园 owner, 湖滨公寓 tenant
        TheDoorsListAty doors = start(TheDoorsListAty.class);
        doors.findViewById(R.id.txtv_areas_name).performClick();
        SelectCommunityAty select = follow(doors, SelectCommunityAty.class);
        ListView all = select.findViewById(R.id.lv_community);
        waitUntil(() -> names(all).size() == 2);
        tap(all, "湖滨公寓");
        Intent picked = shadowOf(select).getResultIntent();
        // The door-list picker returns the name and id as the string extras "NAME" and "ID".
        assertEquals(Arrays.asList("湖滨公寓", "1003"), Arrays.asList(picked.getStringExtra("NAME"), picked.getStringExtra("ID")));

        VistorAddAty add = start(VistorAddAty.class, new Intent().putExtra("communityId", "1001"));
        add.findViewById(R.id.rl_visitor_region).performClick();
        SelectMyConmmunityAty owned = follow(add, SelectMyConmmunityAty.class);
        ListView mine = owned.findViewById(R.id.lv_list);
        waitUntil(() -> names(mine).size() > 0);
        assertEquals(Arrays.asList("武林花园"), names(mine));
        tap(mine, "武林花园");
        picked = shadowOf(owned).getResultIntent();
        // The visitor picker lists only the owned community and answers with CONMMUNITY_CODE and
        // the extras "community_name" and "community_id".
        assertEquals(SelectMyConmmunityAty.CONMMUNITY_CODE, shadowOf(owned).getResultCode());
        assertEquals(Arrays.asList("武林花园", "1001"), Arrays.asList(picked.getStringExtra("community_name"), picked.getStringExtra("community_id")));
    }

    @Test
    public void aGrantInThePromptLocatesAndSearchSendsTheFixAndRecoversFromAFailedPage() throws IOException {
        signIn("13811113003");
        // Denied after sign-in, so CommunityAty must prompt when it opens; grantAsked then answers
        // the prompt.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CommunityAty a = start(CommunityAty.class, new Intent().putExtra("roleType", "1"));
        ListView near = a.findViewById(R.id.lv_list_near);
        grantAsked(a);
        waitUntil(() -> names(near).size() > 0);

        TextView key = a.findViewById(R.id.et_clear);
        ListView found = a.findViewById(R.id.lv_list_search);
        key.setText("新村");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> names(found).size() == 10);
        // Page 2 gets an unreadable reply: the footer stops loading, and the next tap asks page 2 again.
        List<String> sent = serveEmptyReplies();
        ViewGroup footer = (ViewGroup) found.getAdapter().getView(found.getAdapter().getCount() - 1, null, found);
        footer.getChildAt(0).performClick();
        waitUntil(() -> "服务器连接超时".equals(lastToast()));
        // The first recorded body is the page-2 request; it must carry the city and the
        // coordinates of the fix that placeDevice set.
        assertTrue(sent.get(0), sent.get(0).contains("userCity=杭州") && sent.get(0).contains("userLocationLatitude=30.2741")
                && sent.get(0).contains("userLocationLongitude=120.1551"));
        // After the failure, the footer shows its load-more text again so it can be tapped once
        // more.
        assertEquals(Arrays.asList("加载更多"), texts(footer));
        // Calling start again points the app back at BackendServer, and the retry must fetch page
        // 2, giving eleven names.
        BackendServer.start();
        footer.getChildAt(0).performClick();
        waitUntil(() -> names(found).size() == 11);
    }

    @Test
    public void thePickersLocateOnceGrantedAndAnUnreadableReplyShowsAnError() throws IOException {
        signIn("13900000001");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TheDoorsListAty doors = start(TheDoorsListAty.class);
        doors.findViewById(R.id.txtv_areas_name).performClick();
        SelectCommunityAty select = follow(doors, SelectCommunityAty.class);
        ListView all = select.findViewById(R.id.lv_community);
        grantAsked(select);
        waitUntil(() -> names(all).size() == 2);

        // Set before the visitor picker opens, so its list request gets the empty reply and must
        // end in the error toast.
        serveEmptyReplies();
        VistorAddAty add = start(VistorAddAty.class, new Intent().putExtra("communityId", "1001"));
        add.findViewById(R.id.rl_visitor_region).performClick();
        SelectMyConmmunityAty owned = follow(add, SelectMyConmmunityAty.class);
        waitUntil(() -> "服务器连接超时".equals(lastToast()));
    }
}
