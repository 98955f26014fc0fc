/*
 * Checks the notice screens through a signed-in MainAty: AnnouncementAty pages through community
 * 1001's notices, AnnouncementDetailsAty marks them read, and Home and Mine show or clear their
 * unread dots. AnnouncementAty keeps page and signlog in static fields and CommonUtil keeps
 * pushReceiver static, so freshStatics puts them back before every test. The list helpers skip
 * header rows and read notices up to two entries before the end, the last entry being the footer
 * used for loading more and for the letter. BackendServer.publishNotice adds a notice part-way
 * through, and idle advances the looper clock for the ten-minute rule.
 */
package com.brasatia.community;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brasatia.community.activity.main.MainAty;
import com.brasatia.community.activity.message.AnnouncementAty;
import com.brasatia.community.activity.message.AnnouncementDetailsAty;
import com.brasatia.community.activity.message.NewAnnReceiver;
import com.brasatia.community.utils.CommonUtil;
import com.brasatia.community.utils.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.backend.BackendServer;

import static com.brasatia.community.AccountTest.tab;
import static com.brasatia.community.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The notice list, details, read state and the new-notice prompt. */
public class NoticeTest extends AppTest {
    /**
     * The ten notices of community 1001 in the order the list shows them; the first page holds the
     * first eight.
     */
    private static final List<String> TITLES = Arrays.asList("小区停水通知", "电梯年检公告", "端午节活动报名", "垃圾分类提醒",
            "消防演练通知", "物业费缴纳提醒", "绿化修剪公告", "门禁系统升级", "停车秩序整顿", "业主大会召开通知");

    @Before
    public void freshStatics() throws Exception {
        // Both statics outlive a test, so they are set back to 1 and 2 before each one.
        AnnouncementAty.page = 1;
        AnnouncementAty.signlog = 2;
        Field push = CommonUtil.class.getDeclaredField("pushReceiver");   // registered on an earlier test's app
        push.setAccessible(true);
        push.set(null, null);
    }

    private static ActivityController<MainAty> signedIn() {
        signIn("13800002222");
        ActivityController<MainAty> c = Robolectric.buildActivity(MainAty.class).setup();
        // Waits for Home's title to show 武林花园, the signed-in community, before any test acts.
        View home = c.get().getSupportFragmentManager().findFragmentByTag("home").getView();
        waitUntil(() -> "武林花园".equals(text(home, R.id.txtv_title)));
        return c;
    }

    private static AnnouncementAty openList(MainAty main) {
        // Home's top-right button opens the notice list.
        main.getSupportFragmentManager().findFragmentByTag("home").getView().findViewById(R.id.imgbtn_right).performClick();
        return follow(main, AnnouncementAty.class);
    }

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        // The bound count - 2 leaves out two adapter entries, and a null adapter yields an empty
        // list; each row is read with headers skipped.
        for (int i = 0; a != null && i < a.getCount() - 2; i++) out.add(text(row(list, i), R.id.send_verification_code));
        return out;
    }

    private static View row(ListView list, int i) {
        // Adds the header count so i counts notices only.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    private static View footer(ListView list) {
        // The adapter's last entry, whose view holds both the load-more control and the letter row
        // checked later.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    private static void loadMore(ListView list, int expected) {
        footer(list).findViewById(R.id.xlistview_footer_content).performClick();
        // Two seconds of looper time for the footer's load before waiting for the expected count.
        idle(2000);
        waitUntil(() -> titles(list).size() == expected);
    }

    private static void back(AnnouncementAty ann) {
        ann.findViewById(R.id.imgbtn_left).performClick();
        // Runs what the back click posted so the screen's finish takes effect.
        idle(0);
    }

    @Test
    public void listShowsEightMoreUntilNoneLeftAndRefreshShowsTheFirstPage() {
        AnnouncementAty ann = openList(signedIn().get());
        ListView list = ann.findViewById(R.id.message_list);
        waitUntil(() -> titles(list).size() == 8);
        assertEquals(TITLES.subList(0, 8), titles(list));
        assertEquals("2024-06-10", text(row(list, 0), R.id.announcement_date));
        // Loading more after the first eight adds the last two, and the footer hint then reads
        // 没有更多.
        loadMore(list, 10);
        assertEquals(TITLES, titles(list));
        assertEquals("没有更多", text(footer(list), R.id.xlistview_footer_hint_textview));

        pullToRefresh(list);
        waitUntil(() -> titles(list).size() == 8);
        assertEquals(TITLES.subList(0, 8), titles(list));
    }

    private static void pullToRefresh(ListView list) {
        long t = SystemClock.uptimeMillis();   // drag down to the top and on, then let go
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Drags from y 40 to 1600 in 30-pixel steps, each event's time rising with its position.
        for (int y = 40; y <= 1600; y += 30) list.onTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 1700, MotionEvent.ACTION_UP, 10, 1600, 0));
        idle(1000);
    }

    private static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets the state of every network info, so the app's connectivity check sees all of them
        // offline or all online.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        }
    }

    @Test
    public void aListOpenedOfflineFillsOnRefresh() {
        MainAty main = signedIn().get();
        // The list opens while offline and its first load leaves it empty; only the refresh after
        // going back online fills it.
        online(false);
        AnnouncementAty ann = openList(main);
        ListView list = ann.findViewById(R.id.message_list);
        online(true);
        pullToRefresh(list);
        waitUntil(() -> titles(list).size() == 8);
        assertEquals(TITLES.subList(0, 8), titles(list));
    }

    @Test
    public void aTurnedMainScreenDropsTheOldRepliesAndListensForNewNoticesOnce() throws Exception {
        ActivityController<MainAty> c = signedIn();
        c.pause().resume();   // Home and Mine ask again, and the screen turns before the replies come
        c.recreate();
        // Real time for replies to the requests made before recreate to arrive, then idle(0) runs
        // them on the main looper.
        Thread.sleep(300);
        idle(0);
        List<BroadcastReceiver> all = shadowOf(c.get().getApplication()).getReceiversForIntent(new Intent("action.get.new.message"));
        // Receivers registered for action.get.new.message; NewAnnReceiver instances are left out,
        // and exactly one other may remain after the recreate.
        assertEquals(1, all.stream().filter(r -> !(r instanceof NewAnnReceiver)).count());   // Home's, besides the manifest's
    }

    @Test
    public void readingEveryNoticeAndTheLetterClearsTheDotsUntilANewNoticeArrives() throws Exception {
        ActivityController<MainAty> c = signedIn();
        MainAty main = c.get();
        View home = main.getSupportFragmentManager().findFragmentByTag("home").getView();
        // At start this account's notices are unread, so Home shows its dot.
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_unread_prompt).getVisibility());
        View my = tab(main, R.id.rbtn_tab_my, "my");
        my.findViewById(R.id.message_layout).performClick();
        AnnouncementAty ann = follow(main, AnnouncementAty.class);
        ListView list = ann.findViewById(R.id.message_list);
        waitUntil(() -> titles(list).size() == 8);
        loadMore(list, 10);
        // Each of the ten rows shows its unread dot until opened; after the details load, a
        // rebuilt view of the same row must show the dot gone.
        for (int i = 0; i < 10; i++) {
            View row = row(list, i);
            assertEquals(View.VISIBLE, row.findViewById(R.id.announcement_unread_prompt).getVisibility());
            row.findViewById(R.id.announcement_item_layout).performClick();
            View details = follow(ann, AnnouncementDetailsAty.class).getWindow().getDecorView();
            waitUntil(() -> !text(details, R.id.txtv_announcenment).isEmpty());
            assertEquals(TITLES.get(i), text(details, R.id.txtv_place_title));
            assertEquals("武林花园", text(details, R.id.txtv_precinctName));
            if (i == 0) assertEquals("因管网维修，本周六8:00-12:00小区停水，请提前储水。", text(details, R.id.txtv_announcenment).trim());
            assertEquals(View.GONE, row(list, i).findViewById(R.id.announcement_unread_prompt).getVisibility());
        }

        View letter = footer(list);
        assertEquals(View.VISIBLE, letter.findViewById(R.id.announcement_moren_unread_prompt).getVisibility());
        letter.findViewById(R.id.main_user_ann).performClick();
        View details = follow(ann, AnnouncementDetailsAty.class).getWindow().getDecorView();
        // The letter's read state is is_read in shared preferences, "1" once read; "2" is only the
        // default for a missing key.
        waitUntil(() -> "1".equals(SharePreferenceUtil.get(main, "is_read", "2")));
        assertEquals("致用户的一封信", text(details, R.id.txtv_place_title));
        waitUntil(() -> text(details, R.id.txtv_announcenment).contains("感谢您使用"));
        assertEquals(View.GONE, letter.findViewById(R.id.announcement_moren_unread_prompt).getVisibility());

        // After the resume Mine's dot must clear, and the sleep lets Home's reply arrive before
        // its dot is checked.
        c.pause().resume();
        waitUntil(() -> my.findViewById(R.id.unread_prompt).getVisibility() == View.GONE);
        Thread.sleep(300);   // Home's notice reply too
        idle(0);
        assertEquals(View.GONE, home.findViewById(R.id.home_unread_prompt).getVisibility());

        tab(main, R.id.rbtn_tab_home, "home");
        // A notice published after everything was read must bring Home's dot back.
        BackendServer.publishNotice("1001", "燃气检修通知", "<p>明日燃气检修。</p>");
        waitUntil(() -> home.findViewById(R.id.home_unread_prompt).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aReopenedListGoesOnFromItsPageUntilTenMinutesPassOrANoticeArrives() {
        MainAty main = signedIn().get();
        AnnouncementAty ann = openList(main);
        ListView first = ann.findViewById(R.id.message_list);
        waitUntil(() -> titles(first).size() == 8);
        loadMore(first, 10);
        back(ann);
        ann = openList(main);
        ListView again = ann.findViewById(R.id.message_list);
        // Reopened right away, the list goes on from its page and shows only the last two notices.
        waitUntil(() -> titles(again).equals(TITLES.subList(8, 10)));
        back(ann);

        // Ten minutes of looper time pass, so the next opening starts again from the first page.
        idle(10 * 60 * 1000);
        ann = openList(main);
        ListView later = ann.findViewById(R.id.message_list);
        waitUntil(() -> titles(later).equals(TITLES.subList(0, 8)));
        loadMore(later, 10);
        // A notice published while the list is open makes the next reopening start at page one
        // with it on top, dated 刚刚.
        BackendServer.publishNotice("1001", "燃气检修通知", "<p>明日燃气检修。</p>");
        idle(0);
        back(ann);
        ann = openList(main);
        ListView fresh = ann.findViewById(R.id.message_list);
        waitUntil(() -> titles(fresh).size() == 8 && titles(fresh).get(0).equals("燃气检修通知"));
        assertEquals("刚刚", text(row(fresh, 0), R.id.announcement_date));
    }
}
