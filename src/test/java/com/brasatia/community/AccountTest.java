/*
 * Robolectric tests that drive the app's screens against a stub backend. They cover signing in by
 * phone and SMS code, the signed-in Home and Mine tabs, switching community, settings and
 * sign-out, feedback, the coupon and points pages, and the bottom picker dialog. Helpers here find
 * tab fragments by tag, read preferences and text views, and bind a Home list row by view type.
 * Starting activities, typing, waiting and following started activities come from AppTest. Each
 * test sets its own sign-in state and checks both the UI and what was stored or sent.
 */
package com.brasatia.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brasatia.community.activity.BottomDialog;
import com.brasatia.community.activity.home.CommunityAty;
import com.brasatia.community.activity.home.WebViewAty;
import com.brasatia.community.activity.login.LoginAty;
import com.brasatia.community.activity.login.ServerAgreementAty;
import com.brasatia.community.activity.main.MainAty;
import com.brasatia.community.activity.message.AnnouncementDetailsAty;
import com.brasatia.community.activity.my.MyCardcouponsAty;
import com.brasatia.community.activity.my.MyintegralAty;
import com.brasatia.community.activity.my.UserFeedback;
import com.brasatia.community.activity.setting.AboutMeAty;
import com.brasatia.community.activity.setting.NoNetWorkAty;
import com.brasatia.community.activity.setting.SettingAty;
import com.brasatia.community.bean.Pickers;
import com.brasatia.community.utils.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in, Home and Mine signed in, settings, feedback and the small pages. */
public class AccountTest extends AppTest {
    private static final String PHONE = "13800001111";

    /**
     * Assumes the fragment with this tag has been added; otherwise findFragmentByTag returns null
     * and this throws.
     */
    static View frag(MainAty main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Shows the tab and returns its fragment's view ("home", "live", "my"). */
    static View tab(MainAty main, int radio, String tag) {
        main.findViewById(radio).performClick();
        // idle(0) lets the tab switch finish before the fragment is looked up.
        idle(0);
        return frag(main, tag);
    }

    static View win(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * def is what comes back when the key is absent, e.g. user_id reads -1 when nobody is signed
     * in.
     */
    static Object pref(String key, Object def) {
        return SharePreferenceUtil.get(RuntimeEnvironment.getApplication(), key, def);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Home row of a view type (0 buttons, 1 ticker, 2 banner, 3 order, 4 ads), freshly bound. */
    static View homeRow(View home, int type) {
        ListView list = home.findViewById(R.id.refreshListView);
        // Adapter positions count header views first, so with one header the banner (type 2) is at
        // position 3; a null convert view makes the adapter build a fresh row.
        return list.getAdapter().getView(type + list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void signInNeedsElevenDigitsAndTheSentCode() {
        // Starts signed out, so Mine shows its login button.
        MainAty main = start(MainAty.class);
        tab(main, R.id.rbtn_tab_my, "my").findViewById(R.id.btn_login).performClick();
        LoginAty login = follow(main, LoginAty.class);
        Button get = login.findViewById(R.id.btn_get_verification_code);
        type(login, R.id.login_edit_user_phone_number, "1380000111");
        assertFalse(get.isEnabled());
        type(login, R.id.login_edit_user_phone_number, "23800001111");   // refused: the user may send again
        get.performClick();
        waitUntil(() -> "请输入正确的手机号".equals(lastToast()));
        assertTrue(get.isEnabled());
        type(login, R.id.login_edit_user_phone_number, PHONE);
        assertTrue(get.isEnabled());
        get.performClick();
        // After a successful send the button shows a countdown ending in 秒 and is disabled.
        waitUntil(() -> get.getText().toString().endsWith("秒") && !get.isEnabled());
        String code = BackendServer.lastCode(PHONE);
        // Picks a code certain to differ from the sent one: if the server sent 0000 the test types
        // 1111, otherwise 0000.
        type(login, R.id.login_edit_verification_code, code.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> "验证码错误".equals(lastToast()));
        // A wrong code stores no user, so user_id still reads the default -1.
        assertEquals(-1, pref("user_id", -1));
        type(login, R.id.login_edit_verification_code, code);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);
        // A successful sign-in stores a positive user id, the phone, and the user's precinct ids
        // joined by commas.
        assertTrue((int) pref("user_id", -1) > 0);
        assertEquals(PHONE, pref("phone", ""));
        assertEquals("1001,1002", pref("precinct", ""));
    }

    @Test
    public void homeSignedInShowsCommunityNoticesAdsAndNoOrder() {
        signIn(PHONE);
        MainAty main = start(MainAty.class);
        View home = frag(main, "home");
        // Home fills its title from the user's community once loaded, so the test waits instead of
        // asserting at once.
        waitUntil(() -> "武林花园".equals(text(home, R.id.txtv_title)));
        waitUntil(() -> "小区停水通知".equals(text(homeRow(home, 1), R.id.textad)));
        assertEquals(View.VISIBLE, homeRow(home, 0).findViewById(R.id.rbtn_vistor).getVisibility());
        ListView orders = homeRow(home, 3).findViewById(R.id.lv_order);
        // An order list with no adapter means the user has no orders to show.
        assertNull(orders.getAdapter());

        // the top banner page on screen opens its ad's page, once GetAdInfo has filled the banner
        ListView list = home.findViewById(R.id.refreshListView);
        shadowOf(main).clearNextStartedActivities();
        waitUntil(() -> {
            // getChildAt counts only visible rows, so the banner's adapter position, headers plus
            // 2, is shifted by the first visible position.
            View banner = list.getChildAt(list.getHeaderViewsCount() + 2 - list.getFirstVisiblePosition()).findViewById(R.id.banner);
            ViewGroup pager = (ViewGroup) ((ViewGroup) banner).getChildAt(0);
            for (int i = 0; i < pager.getChildCount(); i++) {
                // The page whose left edge equals the pager's scroll offset is the one on screen,
                // so only that page is clicked.
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).performClick();
            }
            // Repeats until the banner holds ad pages and a click has started an activity.
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewAty.class.getName(), ad.getComponent().getClassName());
        assertEquals("https://www.example.com/activity/summer", ad.getStringExtra("url"));
    }

    @Test
    public void mineShowsTheUserAndAnExpiredSignInEndsSignedOut() {
        signIn("13900000001");
        // Built through a controller so the test can later pause and resume MainAty.
        ActivityController<MainAty> c = Robolectric.buildActivity(MainAty.class).setup();
        MainAty main = c.get();
        View home = frag(main, "home");
        // Mine's name and Home's title both load asynchronously, so one wait covers both.
        View my = tab(main, R.id.rbtn_tab_my, "my");
        waitUntil(() -> "武林花园".equals(text(home, R.id.txtv_title)) && "王明".equals(text(my, R.id.my_txtv_user_name)));
        c.pause().resume();   // Mine asks for the role in the community Home has just stored
        waitUntil(() -> my.findViewById(R.id.my_txtv_user_type).getVisibility() == View.VISIBLE);
        assertEquals("王明", text(my, R.id.my_txtv_user_name));
        assertEquals("13900000001", text(my, R.id.my_txtv_phone_number));
        assertEquals("3", text(my, R.id.init_coupons_number));
        assertEquals("120", text(my, R.id.init_integrak_number));
        assertEquals("400-820-6688", text(my, R.id.txtv_service_phone));
        assertEquals(View.GONE, my.findViewById(R.id.btn_login).getVisibility());
        shadowOf(main).clearNextStartedActivities();
        for (int i = 0; i < 2; i++) {   // without CALL_PHONE the first 呼叫 asks for it; granted, the next one calls
            my.findViewById(R.id.customer_service_phone).performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle(0);
            if (i == 0) {
                assertEquals("android.permission.CALL_PHONE", shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
                shadowOf(main).clearNextStartedActivities();   // the permission dialog
                shadowOf(main.getApplication()).grantPermissions("android.permission.CALL_PHONE");
            }
        }
        // The call intent carries a tel: URI of the service number shown on Mine.
        assertEquals("tel:400-820-6688", shadowOf(main).getNextStartedActivity().getDataString());

        BackendServer.reset();   // the server no longer knows the token
        ShadowToast.reset();
        // Resuming makes Home and Mine query again with the stored token, which the reset server
        // now rejects.
        c.pause().resume();
        // Home's and Mine's 10008 replies both sign out; Mine's also asks to sign in again
        waitUntil(() -> (int) pref("user_id", -1) == -1 && "登录已失效，请重新登录".equals(lastToast()));
        follow(main, LoginAty.class);
    }

    @Test
    public void homeTakesTheRoleOfTheCommunityChosen() {
        new CommunityTest().placeDevice();
        signIn("13900000001");   // 武林花园 owner, 湖滨公寓 tenant
        ActivityController<MainAty> c = Robolectric.buildActivity(MainAty.class).setup();
        MainAty main = c.get();
        View home = frag(main, "home");
        // As the comment above says, role_type is 1 for the owner role in 武林花园 and 3 for the
        // tenant role in 湖滨公寓; only the owner sees the visitor button.
        waitUntil(() -> "武林花园".equals(text(home, R.id.txtv_title)) && "1".equals(pref("role_type", "")));
        assertEquals(View.VISIBLE, homeRow(home, 0).findViewById(R.id.rbtn_vistor).getVisibility());
        main.findViewById(R.id.rl_choose_community).performClick();
        CommunityAty pick = follow(main, CommunityAty.class);
        // MainAty is paused while CommunityAty is in front, and it is resumed after the choice so
        // Home picks up the chosen community.
        c.pause();
        ListView mine = pick.findViewById(R.id.lv_list);
        waitUntil(() -> mine.getAdapter().getCount() == 2);
        // Clicks the second entry, 湖滨公寓, as position 1 with id 1.
        mine.performItemClick(mine.getAdapter().getView(1, null, mine), 1, 1);
        c.resume();
        waitUntil(() -> "湖滨公寓".equals(text(home, R.id.txtv_title)) && "3".equals(pref("role_type", "")));
        assertEquals(View.GONE, homeRow(home, 0).findViewById(R.id.rbtn_vistor).getVisibility());
    }

    @Test
    public void settingsRowsAndSignOutKeepOnlyTheReadState() {
        MainAty out = start(MainAty.class);
        // Opening a notice while signed out marks it read, and that flag is checked again after
        // sign-out.
        homeRow(frag(out, "home"), 1).findViewById(R.id.textad).performClick();
        follow(out, AnnouncementDetailsAty.class);
        waitUntil(() -> "1".equals(pref("is_read", "2")));
        signIn(PHONE);
        ActivityController<MainAty> c = Robolectric.buildActivity(MainAty.class).setup();
        MainAty main = c.get();
        View home = frag(main, "home");
        waitUntil(() -> "武林花园".equals(text(home, R.id.txtv_title)));
        View my = tab(main, R.id.rbtn_tab_my, "my");
        my.findViewById(R.id.imgbtn_right).performClick();
        SettingAty set = follow(main, SettingAty.class);

        set.findViewById(R.id.setting_server_provision_layout).performClick();
        ServerAgreementAty terms = follow(set, ServerAgreementAty.class);
        waitUntil(() -> text(win(terms), R.id.txtv_server_agreement).contains("欢迎使用本社区服务平台"));
        set.findViewById(R.id.setting_clean_cache_layout).performClick();
        // The cache cleanup shows its toast at once, so no wait is needed here.
        assertEquals("清理成功!", lastToast());
        set.findViewById(R.id.setting_about_me_layout).performClick();
        assertEquals("V1.0.0", text(win(follow(set, AboutMeAty.class)), R.id.version_code));
        set.findViewById(R.id.setting_shop_good_layout).performClick();
        Intent rate = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " market://details?id=" + set.getPackageName(), rate.getAction() + " " + rate.getDataString());
        // checkActivities(true) makes startActivity fail for intents that no activity handles, so
        // the second click reaches the app's not-found toast.
        shadowOf(set.getApplication()).checkActivities(true);   // no app here opens store links
        set.findViewById(R.id.setting_shop_good_layout).performClick();
        assertEquals("未找到应用市场", lastToast());

        set.findViewById(R.id.logout_layout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle(0);
        idle(0);
        follow(set, LoginAty.class);
        assertEquals(-1, pref("user_id", -1));
        // Sign-out clears user_id but leaves is_read as the notice opened earlier set it.
        assertEquals("1", pref("is_read", "2"));
        // Resuming lets Home and Mine redraw as signed out; Home's title falls back to 请选择.
        c.pause().resume();
        idle(0);
        assertEquals("请选择", text(home, R.id.txtv_title));
        assertEquals(View.VISIBLE, my.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.my_txtv_user_name).getVisibility());
    }

    @Test
    public void feedbackNeedsTenCharactersAndIsStored() {
        signIn(PHONE);
        MainAty main = start(MainAty.class);
        tab(main, R.id.rbtn_tab_my, "my").findViewById(R.id.my_user_feedback_layout).performClick();
        UserFeedback fb = follow(main, UserFeedback.class);
        type(fb, R.id.feedback_phone_number, PHONE);
        type(fb, R.id.suggest, "开门有点慢请改进");
        // The first suggestion has eight characters, under the ten-character minimum, so the
        // button stays disabled; the second has twelve.
        assertFalse(fb.findViewById(R.id.feedback_btn).isEnabled());
        type(fb, R.id.suggest, "开门有点慢，希望尽快改进");
        fb.findViewById(R.id.feedback_btn).performClick();
        waitUntil(fb::isFinishing);
        Map<String, String> stored = BackendServer.feedbacks().get(0);
        // The stub server keeps each feedback as a map; description, contacts and userId are
        // compared as one joined string.
        assertEquals("开门有点慢，希望尽快改进 " + PHONE + " " + pref("user_id", -1),
                stored.get("description") + " " + stored.get("contacts") + " " + stored.get("userId"));
    }

    @Test
    public void couponsAndPointsOpenFromMineAndTheNoNetworkPageCloses() {
        signIn(PHONE);
        MainAty main = start(MainAty.class);
        View my = tab(main, R.id.rbtn_tab_my, "my");
        my.findViewById(R.id.coupons_onclick_layout).performClick();
        assertEquals("我的卡券", text(win(follow(main, MyCardcouponsAty.class)), R.id.txtv_title));
        my.findViewById(R.id.integral_onclick_layout).performClick();
        assertEquals("我的积分", text(win(follow(main, MyintegralAty.class)), R.id.txtv_title));

        NoNetWorkAty none = start(NoNetWorkAty.class);
        none.findViewById(R.id.btn_reload).performClick();
        // Reload on the no-network page just finishes it.
        assertTrue(none.isFinishing());
    }

    @Test
    public void bottomDialogConfirmHandsTheDraggedEntryToItsCaller() {
        MainAty main = start(MainAty.class);
        final Pickers[] chosen = new Pickers[1];
        final String[] confirmed = new String[1];
        // The confirm listener reads whatever the select listener last reported, so confirmed
        // records the entry under the picker when confirm is pressed.
        new BottomDialog(main, new String[]{"武林花园", "东站雅苑", "西湖小区"},
                v -> confirmed[0] = chosen[0].getShowContent() + "/" + chosen[0].getShowId(),
                p -> chosen[0] = p).show();
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View picker = dialog.findViewById(R.id.pickerscrlllview);
        float row = 50 * main.getResources().getDisplayMetrics().density;   // a little over one row up
        long t = SystemClock.uptimeMillis();
        // Down, move and up at the same x drag the picker upward by row pixels within 100 ms.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 150, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 150 - row, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 150 - row, 0));
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Entry 1 of the array, 东站雅苑, is selected after the drag, and confirm also dismisses the
        // dialog.
        assertEquals("东站雅苑/1", confirmed[0]);
        assertFalse(dialog.isShowing());
    }
}
