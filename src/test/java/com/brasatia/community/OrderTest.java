/*
 * Robolectric tests that drive a monthly parking order through the app's real screens, from
 * choosing a lot and a car to paying, cancelling, renewing and finding the order again. submit()
 * walks the lot list, the lot, its first combo and the car picker, order() sets a begin date and
 * submits, and payScreen() builds the PayAty that submission started. The tests move between
 * screens by taking the intent an activity started and starting the target with it. BackendServer
 * and Billing change an order's state on the server between steps. PayAty's static countdown is
 * reset before each test, and every pay screen built here is destroyed after it.
 */
package com.brasatia.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brasatia.community.activity.home.ChooseParkAty;
import com.brasatia.community.activity.home.NavigateAty;
import com.brasatia.community.activity.home.PayAty;
import com.brasatia.community.activity.home.PaySuccessAty;
import com.brasatia.community.activity.home.PlaceOrderAty;
import com.brasatia.community.activity.home.RenewSubmitOrderAty;
import com.brasatia.community.activity.home.SubmitOrderAty;
import com.brasatia.community.activity.home.TheDoorsListAty;
import com.brasatia.community.activity.main.MainAty;
import com.brasatia.community.activity.my.MyOrderAty;
import com.brasatia.community.activity.my.MycarAty;
import com.brasatia.community.activity.my.MycardetailsAty;
import com.brasatia.community.activity.my.OrderDetailAty;
import com.brasatia.community.activity.weixin.AppRegister;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import stubs.backend.BackendServer;
import stubs.backend.Billing;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Parking orders: submit, pay, the order centre, order detail, renewal, WeChat registration. */
public class OrderTest extends AppTest {
    /**
     * The one lot every order here is placed at: submit() finds its row by this text, and later
     * checks expect it in combo titles, navigation extras and order rows.
     */
    private static final String LOT = "西湖文化广场停车场";
    /**
     * Filled only by payScreen. It is an instance field, so each test starts with an empty list.
     */
    private final List<ActivityController<PayAty>> pays = new ArrayList<>();

    /** PayAty keeps its countdown in static fields; a new screen fetches one only when both are -1. */
    @Before
    public void noCountdown() throws Exception {
        // Both fields are set to -1, so every test's first PayAty fetches its own countdown
        // instead of inheriting the last test's.
        for (String name : new String[]{"minute", "second"}) {
            Field f = PayAty.class.getDeclaredField(name);
            // The fields are private and static, so they need setAccessible, and setInt is given a
            // null target.
            f.setAccessible(true);
            f.setInt(null, -1);
        }
    }

    /**
     * Destroying every pay screen stops its countdown timer, so no timer from this test keeps
     * ticking into the next one.
     */
    @After
    public void closePayScreens() {
        for (ActivityController<PayAty> c : pays) c.destroy();
        idle(0);
    }

    @Test
    public void newUserOrdersAComboAndFindsItUnpaidInOrderCentreAndOnHome() {
        signIn("13700000010");
        // The order begins 3 days from today, and the expiry check below uses the same offset.
        PayAty pay = payScreen(order(submit(), 3));
        assertTrue(text(pay, R.id.txtv_expiry_date).startsWith("包月时段：" + LocalDate.now().plusDays(3) + "至"));
        waitUntil(() -> "1".equals(text(pay, R.id.tv_hours)));   // 15 分钟倒计时

        MainAty main = start(MainAty.class);
        ListView home = main.findViewById(R.id.refreshListView);
        // The home list's row at count − 2 holds an inner lv_order list. firstRow waits for that
        // inner list to have data rows and returns its first one.
        View latest = firstRow(() -> home.getAdapter().getView(home.getAdapter().getCount() - 2, null, home).findViewById(R.id.lv_order));
        shows(latest, LOT, "待支付");
        latest.findViewById(R.id.ll_order_layout).performClick();
        // Tapping the home row must open the detail of the order just created, so the orderId
        // extra must match the pay screen's.
        assertEquals(orderId(pay), next(main, OrderDetailAty.class).getStringExtra("orderId"));

        // The same order also has to appear in the order centre's not-paid tab, with its pay
        // button.
        shows(orderCentre(main, R.id.rl_not_paid), LOT, "待支付", "支付");
    }

    @Test
    public void beginDateMustBeFromTomorrowToTenDaysOn() {
        signIn("13700000011");
        SubmitOrderAty submit = submit();
        // An offset of 11 days is one past the allowed range. The date stays empty and ordering
        // stays disabled.
        pick(submit, 11);
        assertEquals("只能选择10天内的日期", lastToast());
        assertEquals("", text(submit, R.id.textv_begin_date));
        assertTrue(!submit.findViewById(R.id.btn_order).isEnabled());
        // An offset of 0 (today) is rejected as a past date. With 10 accepted below, the valid
        // range is 1 to 10 days ahead.
        pick(submit, 0);
        assertEquals("不能选择过去的日期", lastToast());
        pick(submit, 10);
        assertEquals(LocalDate.now().plusDays(10).toString(), text(submit, R.id.textv_begin_date));
        assertTrue(submit.findViewById(R.id.btn_order).isEnabled());
    }

    @Test
    public void payingIsRefusedUntilBillingPaysThenPaidScreenLeadsOn() {
        signIn("13700000012");
        PayAty pay = payScreen(order(submit(), 3));
        // The WeChat option is chosen. No WeChat package is installed here, so the SDK path can
        // only report that it is missing.
        click(pay, R.id.rtn_weixin);
        click(pay, R.id.btn_order);
        assertTrue(ShadowToast.showedToast("请先安装微信"));   // the payment app is asked before the server
        // The server then answers that the order is still unpaid, because Billing has not paid it
        // yet.
        waitUntil(() -> "支付未完成，订单仍待支付".equals(lastToast()));
        // Calling payBySdk directly gives the same missing-app toast again.
        pay.payBySdk();
        assertEquals("请先安装微信", lastToast());

        // Once Billing has paid the order on the backend, the next tap on the order button leads
        // to PaySuccessAty.
        Billing.pay(orderId(pay));
        click(pay, R.id.btn_order);
        // The success screen is started with the exact intent PayAty issued, so its extras reach
        // it.
        PaySuccessAty paid = start(PaySuccessAty.class, next(pay, PaySuccessAty.class));
        click(paid, R.id.btn_navigate);
        assertEquals(LOT, next(paid, NavigateAty.class).getStringExtra("parkName"));
        click(paid, R.id.btn_key);
        assertEquals("1001", next(paid, TheDoorsListAty.class).getStringExtra("precinct_id"));
        click(paid, R.id.txtv_right);   // 完成
        // 完成 leads to the order's detail, which must settle on the paid state.
        OrderDetailAty detail = follow(paid, OrderDetailAty.class);
        state(detail, "已支付");

        shows(orderCentre(start(MainAty.class), R.id.rl_have_paid), LOT, "已支付", "再来一单");
    }

    @Test
    public void unpaidOrderIsCancelledFromItsDetailAndOrderedAgainFromThere() {
        signIn("13700000013");
        PayAty pay = payScreen(order(submit(), 3));
        click(pay, R.id.txtv_right);   // 取消支付
        OrderDetailAty detail = follow(pay, OrderDetailAty.class);
        state(detail, "待支付");
        click(detail, R.id.btn_cancel);
        // button2 is the AlertDialog's negative button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();   // 取消订单
        state(detail, "已取消");
        assertEquals("取消成功", lastToast());

        assertEquals("再来一单", text(detail, R.id.txtv_one));
        // 再来一单 opens a fresh SubmitOrderAty, which starts the car picker again, so chooseCar has
        // to run once more.
        click(detail, R.id.rl_one);
        SubmitOrderAty again = follow(detail, SubmitOrderAty.class);
        chooseCar(again);
        // A begin offset of 4 days is used, so the second order differs from the first.
        PayAty second = payScreen(order(again, 4));
        assertEquals(LOT + " 全天包月", text(second, R.id.txtv_combo));
        // Reordering creates a new order rather than reusing the cancelled id.
        assertNotEquals(orderId(pay), orderId(second));
    }

    @Test
    public void orderPastItsDeadlineShowsTheTimeoutAndOpensItsDetail() {
        signIn("13700000014");
        SubmitOrderAty submit = order(submit(), 3);
        // The intent to PayAty must exist before its orderId can be read. The order is expired
        // before the pay screen is built, so the screen sees it already expired.
        waitUntil(() -> shadowOf(submit).peekNextStartedActivity() != null);
        BackendServer.expireOrder(shadowOf(submit).peekNextStartedActivity().getStringExtra("orderId"));
        PayAty pay = payScreen(submit);
        waitUntil(() -> "已失效".equals(text(pay, R.id.btn_order)));
        AlertDialog timeout = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("支付超时，订单已取消，请重新下单", shadowOf(timeout).getMessage().toString());
        timeout.getButton(BUTTON_POSITIVE).performClick();
        // The dialog's OK button is tapped, then idle lets the detail screen's start be recorded
        // before follow reads it.
        idle(0);
        OrderDetailAty detail = follow(pay, OrderDetailAty.class);
        state(detail, "已取消");
    }

    @Test
    public void overdueFinishedOrderRenewsIntoANewUnpaidOrderForTheNextPeriod() {
        signIn("13700000015");
        PayAty pay = payScreen(order(submit(), 3));
        // The order is paid on the backend before the pay tap, so choosing rtn_zhifubao and
        // tapping order goes straight to PaySuccessAty.
        Billing.pay(orderId(pay));
        click(pay, R.id.rtn_zhifubao);
        click(pay, R.id.btn_order);
        next(pay, PaySuccessAty.class);
        // Ageing the order by 40 moves it into the finished list, and its detail then offers 超时续费.
        BackendServer.ageOrder(orderId(pay), 40);

        View row = orderCentre(start(MainAty.class), R.id.rl_order_finish);
        row.performClick();
        // The row belongs to MyOrderAty, so its context is the activity that started the detail.
        OrderDetailAty detail = follow((Activity) row.getContext(), OrderDetailAty.class);
        state(detail, "已完成");
        assertEquals("超时续费", text(detail, R.id.txtv_four));
        click(detail, R.id.rl_four);
        RenewSubmitOrderAty renew = follow(detail, RenewSubmitOrderAty.class);
        // txtv_date reads "from 至 to". Index 1 after the split is the end date.
        String to = text(detail, R.id.txtv_date).split(" 至 ")[1];
        // Renewal begins the day after the current period ends. For example, a period ending on
        // day D gives a renewal begin date of D + 1.
        assertEquals(LocalDate.parse(to).plusDays(1).toString(), text(renew, R.id.textv_begin_date));
        click(renew, R.id.btn_order);
        PayAty second = payScreen(renew);
        // The activityName extra marks the pay screen as reached from renewal, and the combo title
        // carries the -续时 suffix.
        assertEquals("RenewSubmitOrderAty", second.getIntent().getStringExtra("activityName"));
        assertEquals(LOT + " 全天包月-续时", text(second, R.id.txtv_combo));
        shows(orderCentre(start(MainAty.class), R.id.rl_not_paid), "全天包月-续时", "待支付");
    }

    @Test
    public void detailIgnoresTheMapTapUntilLoadedAndDialsWithoutCallPermission() {
        signIn("13700000017");
        PayAty pay = payScreen(order(submit(), 3));
        click(pay, R.id.txtv_right);
        // The detail is built directly and not followed or waited on, so its data has not loaded
        // when the map row is tapped the first time.
        OrderDetailAty detail = Robolectric.buildActivity(OrderDetailAty.class, next(pay, OrderDetailAty.class))
                .create().start().resume().get();   // 详情还没返回
        click(detail, R.id.rl_park_map);
        // Before loading, the tap starts nothing.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        // Once the state text appears, the same tap opens navigation for the lot.
        state(detail, "待支付");
        click(detail, R.id.rl_park_map);
        assertEquals(LOT, next(detail, NavigateAty.class).getStringExtra("parkName"));
        // 没有 CALL_PHONE 权限: 拨号界面照样打开
        click(detail, R.id.imgbtn_right);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer and needs no permission, unlike ACTION_CALL, which is
        // why it is expected without CALL_PHONE.
        assertEquals(Intent.ACTION_DIAL + " tel:4000000000", dial.getAction() + " " + dial.getDataString());
    }

    @Test
    public void weChatRefreshBroadcastRegistersWithTheSdkWithoutWeChatInstalled() {
        // This is the refresh action the WeChat app broadcasts. The manifest must route it to
        // AppRegister.
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(shadowOf(app).getReceiversForIntent(refresh).get(0) instanceof AppRegister);
        // There are no assertions after the send. The test passes as long as AppRegister handles
        // the broadcast without WeChat installed and nothing throws.
        app.sendBroadcast(refresh);
        idle(0);
    }

    /** Lot list (as AmapAty opens it) → the lot → tap the first combo's row → order → car picker. */
    private static SubmitOrderAty submit() {
        // The extras are the same ones AmapAty sends. ShowLimit "1" and an empty searchParkName
        // mean no search keyword is applied.
        ChooseParkAty lots = start(ChooseParkAty.class, new Intent().putExtra("cityLocation", "杭州").putExtra("ShowLimit", "1")
                .putExtra("latitude", "30.2741").putExtra("longitude", "120.1551").putExtra("searchParkName", ""));
        ListView lv = lots.findViewById(R.id.refreshListView);
        // The click happens inside the condition, once LOT's row has loaded. performClick returns
        // true only when a click listener ran, so a row drawn before its listener is set is tried
        // again.
        waitUntil(() -> {
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                View v = lv.getAdapter().getView(i, null, lv);
                if (texts(v).contains(LOT)) return v.findViewById(R.id.ll_park_item).performClick();
            }
            return false;
        });
        PlaceOrderAty lot = follow(lots, PlaceOrderAty.class);
        ListView combos = lot.findViewById(R.id.lv_list);
        waitUntil(() -> combos.getCount() > 0);
        // performItemClick on position 0 selects the first combo, which is what enables btn_order.
        combos.performItemClick(combos.getAdapter().getView(0, null, combos), 0, 0);
        click(lot, R.id.btn_order);
        SubmitOrderAty submit = follow(lot, SubmitOrderAty.class);
        // SubmitOrderAty opens the car picker as soon as it starts, so a car is chosen before
        // anything else.
        chooseCar(submit);
        return submit;
    }

    /** The car picker the screen opened first: a car is added when the user has none, then picked. */
    private static void chooseCar(Activity submit) {
        // This removes the picker's start from the for-result list.
        ShadowActivity.IntentForResult pick = shadowOf(submit).getNextStartedActivityForResult();
        // The start is removed from the plain started list too. Otherwise a later next(submit,
        // PayAty.class) would find the car picker's intent first and fail on the class check.
        shadowOf(submit).getNextStartedActivity();   // the same start, also in the started list
        MycarAty cars = start(MycarAty.class, pick.intent);
        ListView list = cars.findViewById(R.id.car_list);
        // A user with no cars gets an empty list, and the picker starts the add-car screen. Either
        // outcome ends the wait.
        waitUntil(() -> rows(list) > 0 || shadowOf(cars).peekNextStartedActivity() != null);
        if (rows(list) == 0) {
            MycardetailsAty add = follow(cars, MycardetailsAty.class);
            type(add, R.id.edit_license_plate_number, "浙A88888");
            type(add, R.id.edit_driver_name, "李雷");
            type(add, R.id.edit_phone_number, "13800138000");
            click(add, R.id.txtv_preservation);
            // After saving, the new car must show up in the picker's list before it can be tapped.
            waitUntil(() -> rows(list) > 0);
        }
        list.getAdapter().getView(0, null, list).findViewById(R.id.layout_mycar_details).performClick();
        // Tapping a car sets the picker's result. The test hands that result back to the order
        // screen itself.
        shadowOf(submit).receiveResult(pick.intent, shadowOf(cars).getResultCode(), shadowOf(cars).getResultIntent());
        // The plate shown is the one added above. A second order by the same user reuses that car.
        assertEquals("浙A88888", text(submit, R.id.txtv_card));
    }

    /**
     * The same screen is returned so it can be passed to payScreen, which reads the intent it
     * started.
     */
    private static SubmitOrderAty order(SubmitOrderAty submit, int days) {
        pick(submit, days);
        click(submit, R.id.btn_order);
        return submit;
    }

    private static void pick(Activity submit, int days) {
        click(submit, R.id.rl_begin_date);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate day = LocalDate.now().plusDays(days);
        // DatePickerDialog reports months from 0, so month value 3 (March) is passed as 2.
        shadowOf(d).getOnDateSetListenerCallback().onDateSet(d.getDatePicker(), day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
    }

    /** Kept to be destroyed after the test: the countdown's timer stops only then. */
    private PayAty payScreen(Activity from) {
        // setup() runs the whole create-start-resume sequence, so the countdown starts here. The
        // controller is recorded so the screen is destroyed later.
        ActivityController<PayAty> c = Robolectric.buildActivity(PayAty.class, next(from, PayAty.class)).setup();
        pays.add(c);
        return c.get();
    }

    /** Mine tab's order row → MyOrderAty on that row's tab → its first order row. */
    private static View orderCentre(MainAty main, int mineRow) {
        click(main, R.id.rbtn_tab_my);
        // The row is tapped again on every check until some activity start is recorded, because a
        // tap that starts nothing would otherwise be lost.
        waitUntil(() -> main.findViewById(mineRow).performClick() && shadowOf(main).peekNextStartedActivity() != null);
        ViewPager vp = follow(main, MyOrderAty.class).findViewById(R.id.vp_view);
        // The list comes from the fragment on MyOrderAty's current tab, which is the tab the Mine
        // row chose.
        return firstRow(() -> ((FragmentPagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem()).getView().findViewById(R.id.lv_order));
    }

    private static View firstRow(Supplier<ListView> list) {
        waitUntil(() -> rows(list.get()) > 0);
        ListView lv = list.get();
        // Position getHeaderViewsCount() is the first data row. For example, with one header this
        // is index 1.
        return lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
    }

    private static int rows(ListView lv) {
        // Data rows only. With 5 adapter items, one header and one footer, this gives 3. A list
        // with no adapter yet counts as 0.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static Intent next(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent, so each started screen is consumed once, and
        // the class check catches a wrong target.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private static String orderId(Activity a) {
        return a.getIntent().getStringExtra("orderId");
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void state(Activity detail, String state) {
        // Detail data arrives later, so the state text is waited for instead of read once.
        waitUntil(() -> state.equals(text(detail, R.id.txtv_order_state)));
    }

    private static void shows(View v, String... texts) {
        // containsAll ignores the order of the texts and any extra texts in the row.
        assertTrue(texts(v).containsAll(Arrays.asList(texts)));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
