/*
 * Drives the door features through a signed-in MainAty under Robolectric: Home opens
 * TheDoorsListAty, its rows are read through the wrapped list adapter, and a row's open control
 * starts the Wi-Fi path whose system side wifi() and joinWhenAsked() play. Before each test the
 * door library's static instance fields are nulled by reflection and DoorDeviceServer is reset and
 * started, so no test sees another's singletons. Door work finishes off the main thread, so checks
 * poll with until(), which also advances the main looper, before comparing toast counts, sound
 * plays and vibrator patterns. The Bluetooth test calls LLingOpenDoorHandler directly and records
 * each callback in a synchronized list.
 */
package com.brasatia.community;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brasatia.community.activity.home.SelectCommunityAty;
import com.brasatia.community.activity.home.TheDoorsListAty;
import com.brasatia.community.activity.main.MainAty;
import com.brasatia.community.activity.setting.DoorSettingAty;
import com.brasatia.community.adapter.DoorsListAdapter;
import com.brasatia.community.bean.TheDoorListBean;
import com.brasatia.community.utils.SharePreferenceUtil;
import com.talvelio.api.lling.LLingOpenDoorConfig;
import com.talvelio.api.lling.LLingOpenDoorHandler;
import com.talvelio.api.lling.LLingOpenDoorStateListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.door.DoorDeviceServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Doors: the door list from Home, opening a door over Wi-Fi from its row as DoorSettingAty's
 * switches say, and the door library's Bluetooth path as a caller uses it. The door device stand-in
 * answers on 127.0.0.2; Wi-Fi and Bluetooth are the host's shadows.
 */
public class DoorTest extends AppTest {
    /**
     * Vibration pattern expected after every open attempt, success or refusal alike, compared
     * against the shadow vibrator's last pattern.
     */
    private static final long[] SHAKE = {100, 400, 100, 400};

    /**
     * Each listed name is relative to com.talvelio.api and must have a static field named
     * instance, or Class.forName or getDeclaredField throws and setup fails; f.set(null, null)
     * uses a null receiver because the field is static.
     */
    @Before
    public void resetDoors() throws Exception {
        // the library's singletons keep the previous test's context
        for (String c : new String[]{"lling.LLingOpenDoorHandler", "lling.OpenDoorDispatcher", "lling.wifi.OpenDoorConnectionManager",
                "lling.wifi.WifiOpenConnector", "lling.wifi.WifiAdmin", "cache.CacheHelper", "lling.bluetooth.BluetoothOpenDoorManager",
                "lling.bluetooth.BLE.AutoBLEOpenOperator"}) {
            Field f = Class.forName("com.talvelio.api." + c).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        DoorDeviceServer.reset();
        DoorDeviceServer.start();
    }

    /**
     * Community 1001 has three doors; switching to 东站雅苑 leaves one, and a pull on the list must
     * bring a new adapter with the same door.
     */
    @Test
    public void doorListShowsTheCommunitysDoorsSwitchesCommunityAndRefreshes() {
        TheDoorsListAty doors = doorList(signedIn());
        assertEquals(3, rows(doors).getCount());
        assertEquals(Arrays.asList("武林花园东门", "有效", "开门"), texts(row(doors, 0)));
        // enabled only where key and lock are both "1": the garage's lock is offline
        assertEquals(Arrays.asList(R.drawable.img_key_up, R.drawable.img_key_up, R.drawable.img_key_down),
                Arrays.asList(keyIcon(doors, 0), keyIcon(doors, 1), keyIcon(doors, 2)));

        // A fine-location grant and a last-known GPS fix are set before SelectCommunityAty starts,
        // so a location is already available to it.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2741);
        here.setLongitude(120.1551);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        doors.findViewById(R.id.txtv_areas_name).performClick();
        // The click only records a start-for-result; the test starts SelectCommunityAty itself
        // with that intent and hands its result back through receiveResult.
        ShadowActivity.IntentForResult asked = shadowOf(doors).getNextStartedActivityForResult();
        SelectCommunityAty select = start(SelectCommunityAty.class, asked.intent);
        ListView list = select.findViewById(R.id.lv_community);
        waitUntil(() -> list.getAdapter().getCount() == 3);
        // The order of the other communities is not relied on: row 1 is used if it shows 东站雅苑,
        // otherwise row 2; performItemClick gets the same value as position and id.
        int other = texts(list.getAdapter().getView(1, null, list)).contains("东站雅苑") ? 1 : 2;
        list.performItemClick(null, other, other);
        shadowOf(doors).receiveResult(asked.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        waitUntil(() -> rows(doors).getCount() == 1);
        assertEquals("东站雅苑", ((TextView) doors.findViewById(R.id.txtv_areas_name)).getText().toString());
        assertEquals("东站雅苑南门", texts(row(doors, 0)).get(0));

        // pull to refresh: the list is asked again and the header closes
        ListView lv = doors.findViewById(R.id.lv_doors);
        // Kept for an identity comparison: the wait below ends only once rows() returns a
        // different adapter object.
        ListAdapter before = rows(doors);
        // Each pair is an action and a y coordinate: press at 100, drag to 600, release at 600, a
        // 500-pixel pull.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            lv.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 0, e[1], 0));
        }
        // Advances the main looper one second so the release handling and the reloaded list can
        // run.
        idle(1000);
        waitUntil(() -> rows(doors) != before);
        assertEquals("东站雅苑南门", texts(row(doors, 0)).get(0));
        // The header showing its pull prompt again means the refresh has ended.
        assertTrue(texts(lv).contains("下拉刷新"));
    }

    /**
     * Success must toast 开门成功 once, play R.raw.music from the row adapter's SoundPool and vibrate
     * with SHAKE; with sound turned off, only the vibration remains.
     */
    @Test
    public void openingADoorOverWifiSucceedsOnceWithSoundAndShakeAsDoorSettingsSay() throws Exception {
        MainAty main = signedIn();
        TheDoorsListAty doors = doorList(main);
        // The door's network and an unrelated one are both in the scan results.
        ShadowWifiManager wifi = wifi("LLING-1001-1", "Other");
        open(doors, 0);
        joinWhenAsked(wifi, "LLING-1001-1");
        toasts(1, "开门成功");
        SoundPool sound = sound(doors);
        assertTrue(shadowOf(sound).wasResourcePlayed(R.raw.music));
        assertArrayEquals(SHAKE, shadowOf(vibrator()).getPattern());

        // sound off in DoorSettingAty (Mine's row): the next success only shakes
        main.findViewById(R.id.rbtn_tab_my).performClick();
        main.findViewById(R.id.door_setting_layout).performClick();
        follow(main, DoorSettingAty.class).findViewById(R.id.cb_music).performClick();
        // Recorded plays and the vibrator pattern are cleared so the second attempt's checks see
        // only its own effects.
        shadowOf(sound).clearPlayed();
        ShadowVibrator.reset();
        // No join broadcast is played this time before the second success is expected.
        open(doors, 0);
        toasts(2, "开门成功");
        assertFalse(shadowOf(sound).wasResourcePlayed(R.raw.music));
        assertArrayEquals(SHAKE, shadowOf(vibrator()).getPattern());
    }

    @Test
    public void aRefusedOpenCodeOrADoorOutOfRangeFailsOnce() throws Exception {
        TheDoorsListAty doors = doorList(signedIn());
        ShadowWifiManager wifi = wifi("LLING-1001-1");
        // DoorDeviceServer is given another open code for this lock, so the row's request is
        // refused.
        DoorDeviceServer.setOpenCode("LL1001-1", "00000000");
        open(doors, 0);
        joinWhenAsked(wifi, "LLING-1001-1");
        toasts(1, "开门失败");
        // A refusal plays no sound but still vibrates with the same pattern.
        assertFalse(shadowOf(sound(doors)).wasResourcePlayed(R.raw.music));
        assertArrayEquals(SHAKE, shadowOf(vibrator()).getPattern());

        // no network at all: the 20 s scan limit fails once and ends the search
        wifi();
        open(doors, 1);
        // A real-time wait, since the limit runs off the main thread; 20.5 s goes half a second
        // past it.
        Thread.sleep(20500);
        toasts(2, "开门失败");
        // A scan result that arrives after the timeout must not add a second failure toast, so the
        // count stays at 2.
        wifi("Other");
        app().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        settle();
        toasts(2, "开门失败");

        // only other networks: fails after the rescans, and no second time at 20 s
        open(doors, 1);
        toasts(3, "开门失败");
        Thread.sleep(20500);
        toasts(3, "开门失败");
    }

    /** The library's public call as the README shows it, with the keys the backend hands out. */
    @Test
    public void bluetoothOpensInRangeFailsOutOfRangeOrOffAndType9FallsBackToWifi() throws Exception {
        // The first door's first lock key comes from the list's own bean, so the library gets a
        // key the app received from the backend.
        TheDoorListBean.DataBean.DataListBean gate = (TheDoorListBean.DataBean.DataListBean) rows(doorList(signedIn())).getItem(0);
        String[] keys = {gate.getLock_key_list().get(0).getKey()};
        // The BLE system feature is declared on the shadow package manager before any open call.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Synchronized because the listener may be called on library threads while the test thread
        // reads the list.
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        LLingOpenDoorStateListener listener = new LLingOpenDoorStateListener() {
            @Override
            public void onOpenSuccess(String name, int type) {
                events.add("opened " + type);
            }

            @Override
            public void onOpenFaild(int code, int type, String name, String msg) {
                events.add("failed " + code);
            }
        };
        LLingOpenDoorHandler doors = LLingOpenDoorHandler.getSingle(app());

        // Adapter on with nothing advertising, then adapter off; the final assertion expects codes
        // 5 and 3 for these two.
        shadowOf(adapter).setEnabled(true);
        doors.doOpenDoor(new LLingOpenDoorConfig(1, keys), listener);
        until(() -> events.size() == 1);
        shadowOf(adapter).setEnabled(false);
        doors.doOpenDoor(new LLingOpenDoorConfig(1, keys), listener);
        until(() -> events.size() == 2);

        // type 9: no Bluetooth door in range, so over Wi-Fi
        shadowOf(adapter).setEnabled(true);
        ShadowWifiManager wifi = wifi("LLING-1001-1");
        // Type 9 with Bluetooth on and no door advertising ends on the Wi-Fi path, reported as
        // type 2.
        doors.doOpenDoor(new LLingOpenDoorConfig(9, keys), listener);
        joinWhenAsked(wifi, "LLING-1001-1");
        until(() -> events.size() == 3);

        // the door advertises: type 1 opens it over Bluetooth
        String mac = "C8:FD:19:10:01:01";
        BluetoothDevice door = adapter.getRemoteDevice(mac);
        // Every GATT connection to this device gets DoorDeviceServer's service for the address and
        // then reports itself connected.
        shadowOf(door).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(DoorDeviceServer.bleService(mac));
            shadowOf(gatt).notifyConnection(mac);
        });
        // A scan result for the device makes it visible to the library's Bluetooth LE scan.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new android.bluetooth.le.ScanResult(door, null, -50, 0L));
        doors.doOpenDoor(new LLingOpenDoorConfig(1, keys), listener);
        until(() -> events.size() == 4);
        // Lets late callbacks run so the exact list comparison would catch an extra event.
        settle();
        assertEquals(Arrays.asList("failed 5", "failed 3", "opened 2", "opened 1"), events);

        // a door that connects without its open service: three tries, then 4; the main thread never waits between them
        List<Long> held = new ArrayList<>();
        // This interceptor adds no service; each connection is timed on SystemClock, which under
        // Robolectric moves only when the looper is advanced.
        shadowOf(door).setGattConnectionInterceptor(gatt -> {
            long t = SystemClock.uptimeMillis();
            shadowOf(gatt).notifyConnection(mac);
            held.add(SystemClock.uptimeMillis() - t);
        });
        doors.doOpenDoor(new LLingOpenDoorConfig(1, keys), listener);
        until(() -> events.size() == 5);
        assertEquals("failed 4", events.get(4));
        // Exactly three zero-length entries: one per connection attempt, none of them advancing
        // the main looper's clock.
        assertEquals(Arrays.asList(0L, 0L, 0L), held);
    }

    /**
     * Signs in with a fixed phone number; doorList expects this account's stored community to
     * become 1001.
     */
    private static MainAty signedIn() {
        signIn("13800138021");
        return start(MainAty.class);
    }

    /** Home's open-door button: the doors of the stored community (Home stores the first of mine). */
    private static TheDoorsListAty doorList(MainAty main) {
        // Waits until Home has stored community_id 1001, then clicks rbtn_home in the first row
        // after the list's headers.
        ListView list = main.findViewById(R.id.refreshListView);
        waitUntil(() -> "1001".equals(SharePreferenceUtil.get(main, "community_id", "")));
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.rbtn_home).performClick();
        TheDoorsListAty doors = follow(main, TheDoorsListAty.class);
        // rows() stays null until the door list's adapter has been set.
        waitUntil(() -> rows(doors) != null);
        // Toasts from loading are cleared so toasts() counts from zero in each test.
        ShadowToast.reset();
        return doors;
    }

    private static ListAdapter rows(TheDoorsListAty doors) {
        ListAdapter a = ((ListView) doors.findViewById(R.id.lv_doors)).getAdapter();
        // lv_doors has a header, so its adapter is a HeaderViewListAdapter; the wrapped adapter is
        // the DoorsListAdapter, whose items are the door beans.
        return a == null ? null : ((HeaderViewListAdapter) a).getWrappedAdapter();
    }

    /**
     * Builds a new row view on each call, so reading it after a click shows the adapter's current
     * data.
     */
    private static View row(TheDoorsListAty doors, int i) {
        return rows(doors).getView(i, null, doors.findViewById(R.id.lv_doors));
    }

    private static void open(TheDoorsListAty doors, int i) {
        row(doors, i).findViewById(R.id.ll_open).performClick();
    }

    private static int keyIcon(TheDoorsListAty doors, int i) {
        // The resource id the key image's drawable was created from, compared against the key icon
        // resources.
        return shadowOf(((ImageView) row(doors, i).findViewById(R.id.img_key)).getDrawable()).getCreatedFromResId();
    }

    /** the row adapter's sound pool, whose plays the host records */
    private static SoundPool sound(TheDoorsListAty doors) throws Exception {
        // Reads the adapter's private field by reflection; renaming soundPool in DoorsListAdapter
        // breaks this helper.
        Field f = DoorsListAdapter.class.getDeclaredField("soundPool");
        f.setAccessible(true);
        return (SoundPool) f.get(rows(doors));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Vibrator vibrator() {
        return (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
    }

    private static void toasts(int n, String text) throws Exception {
        // Waits for at least n toasts, gives more a chance to arrive, then requires exactly n, so
        // a repeated toast fails the test.
        until(() -> ShadowToast.shownToastCount() >= n);
        settle();
        assertEquals(n, ShadowToast.shownToastCount());
        assertEquals(text, lastToast());
    }

    /** Wi-Fi on, these networks in the scan results; the door's network hands out 127.0.0.2. */
    private static ShadowWifiManager wifi(String... ssids) {
        WifiManager wm = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(true);
        // Replaces the scan results on each call, so wifi() with no names leaves the list empty.
        List<ScanResult> results = new ArrayList<>();
        for (String ssid : ssids) {
            results.add(new ScanResult());
            results.get(results.size() - 1).SSID = ssid;
        }
        ShadowWifiManager sw = shadowOf(wm);
        sw.setScanResults(results);
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo keeps the address as an int in little-endian byte order: 127 | 2 << 24 = 127 +
        // 33554432 = 33554559, whose bytes from low to high are 127, 0, 0, 2.
        dhcp.serverAddress = 127 | 2 << 24;
        sw.setDhcpInfo(dhcp);
        return sw;
    }

    /** Plays the system once the app asked to join a network and listens for the outcome: joined. */
    private static void joinWhenAsked(ShadowWifiManager sw, String ssid) throws Exception {
        Intent joined = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Waits for both the enableNetwork call and a registered receiver for the network-state
        // action, so the broadcast is never sent before the app listens.
        until(() -> sw.getLastEnabledNetwork() != null && shadowOf(app()).hasReceiverForIntent(joined));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        sw.setConnectionInfo(info);
        // CONNECTED on TYPE_WIFI, subtype 0, available and failover true.
        NetworkInfo ni = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true);
        app().sendBroadcast(joined.putExtra(WifiManager.EXTRA_NETWORK_INFO, ni));
    }

    /** Runs the main looper and its clock until the condition holds; the door work runs on other threads. */
    private static void until(Callable<Boolean> condition) throws Exception {
        // Fails after 30 s of wall-clock time; each round advances the main looper 100 ms and
        // sleeps 10 ms of real time for the worker threads.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("condition not reached", System.currentTimeMillis() < end);
            idle(100);
            Thread.sleep(10);
        }
    }

    private static void settle() throws Exception {
        // Ten rounds of 100 ms looper time and 50 ms real time, 1 s and 0.5 s in all, for
        // callbacks that may still arrive.
        for (int i = 0; i < 10; i++) {
            idle(100);
            Thread.sleep(50);
        }
    }
}
