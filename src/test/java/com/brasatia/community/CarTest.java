/*
 * Exercises car management on three screens: the list opened from Mine's tab, the add/edit form,
 * and the list used as a picker that returns a result. The form saves to the backend and finishes,
 * and the list then reloads, so tests wait on row counts instead of reading the list at once. The
 * list adapter carries one trailing load-more footer, which rows subtracts, and a page shows at
 * most eight cars. For result flows, awaitFollow stores the request intent in the static asked so
 * that answer can hand the finished form's result back to the picker.
 */
package com.brasatia.community;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brasatia.community.activity.main.MainAty;
import com.brasatia.community.activity.my.MycarAty;
import com.brasatia.community.activity.my.MycardetailsAty;
import com.brasatia.community.activity.my.MymyCarAty;
import com.brasatia.community.bean.MyCarListBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My cars (MymyCarAty from Mine), the car form (MycardetailsAty) and the order's car picker (MycarAty). */
public class CarTest extends AppTest {

    /**
     * Opens the list through Mine's tab and its car row; follow fails if that row started some
     * other screen.
     */
    private static MymyCarAty openMyCars(String phone) {
        signIn(phone);
        MainAty main = start(MainAty.class);
        main.findViewById(R.id.rbtn_tab_my).performClick();
        main.findViewById(R.id.my_car_layout).performClick();
        return follow(main, MymyCarAty.class);
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.car_list);
    }

    /** Row i as the list draws it: plate, name, phone. */
    private static View row(Activity a, int i) {
        // A null convertView builds a detached row from the adapter's data; clicks on its details
        // layout reach whatever listeners the adapter set there.
        return list(a).getAdapter().getView(i, null, list(a)).findViewById(R.id.layout_mycar_details);
    }

    /** Cars shown (the adapter holds the "load more" footer too). */
    private static int rows(Activity a) {
        // Returns -1 before any adapter is set, so a wait on a count of 0 or more cannot pass
        // early. For example, one car plus the footer gives a count of 2, so rows returns 1.
        return list(a).getAdapter() == null ? -1 : list(a).getAdapter().getCount() - 1;
    }

    private static void fill(MycardetailsAty form, String plate, String name, String phone) {
        type(form, R.id.edit_license_plate_number, plate);
        type(form, R.id.edit_driver_name, name);
        type(form, R.id.edit_phone_number, phone);
    }

    /** Saves; the list refreshes through action.refreshFriend. */
    private static void save(MycardetailsAty form, String plate, String name, String phone) {
        fill(form, plate, name, phone);
        form.findViewById(R.id.txtv_preservation).performClick();
        // The form finishes only after the save reply arrives; waiting on that keeps the next step
        // from racing the request.
        waitUntil(form::isFinishing);
    }

    @Test
    public void addEditAndLongPressDeleteCars() {
        MymyCarAty cars = openMyCars("13811110001");
        // A newly signed-in user has no cars, so the empty layout shows once the first fetch
        // returns.
        waitUntil(() -> cars.findViewById(R.id.nocar_layout).getVisibility() == View.VISIBLE);

        cars.findViewById(R.id.imgbtn_right).performClick();
        MycardetailsAty form = follow(cars, MycardetailsAty.class);
        View saveBtn = form.findViewById(R.id.txtv_preservation);
        // Save stays disabled until the fields hold acceptable input.
        assertFalse(saveBtn.isEnabled());
        fill(form, "12345", "张三", "13800000001");
        saveBtn.performClick();
        // A plate of digits only passes the enable check but is rejected by a toast when save is
        // clicked.
        assertEquals("请输入正确的车牌号", lastToast());
        fill(form, "浙a88888", "张", "13800000001");
        assertFalse("a one-letter name keeps save off", saveBtn.isEnabled());
        // new String(new char[13]) is 13 NUL characters, each replaced by the two-character name,
        // giving 26 characters, one over the 2-25 range that the toast states.
        fill(form, "浙a88888", new String(new char[13]).replace("\0", "张三"), "13800000001");
        saveBtn.performClick();
        assertEquals("驾驶人昵称应该在2-25个字符之间", lastToast());
        save(form, "浙a88888", "张三", "13800000001");
        // After saving, the plate field shows its letter upper-cased, and the list rows later show
        // that same form.
        assertEquals("浙A88888", ((TextView) form.findViewById(R.id.edit_license_plate_number)).getText().toString());
        waitUntil(() -> rows(cars) == 1);

        cars.findViewById(R.id.imgbtn_right).performClick();
        save(follow(cars, MycardetailsAty.class), "沪B12345", "李四", "13800000002");
        waitUntil(() -> rows(cars) == 2);
        assertEquals("[沪B12345, 李四, 13800000002]", texts(row(cars, 1)).toString());

        // Tapping a row opens the form for that car; saving it with a new phone updates the car,
        // so the count stays 2.
        row(cars, 0).performClick();
        save(follow(cars, MycardetailsAty.class), "浙A88888", "张三", "13900000009");
        waitUntil(() -> rows(cars) == 2 && texts(row(cars, 0)).contains("13900000009"));

        // A long press asks for confirmation, and only the positive button deletes the car.
        row(cars, 1).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> rows(cars) == 1);
        assertEquals("[浙A88888, 张三, 13900000009]", texts(row(cars, 0)).toString());
    }

    @Test
    public void nineCarsLoadTheNinthOnLoadMoreAlsoAfterARefresh() {
        MymyCarAty cars = openMyCars("13811110002");
        waitUntil(() -> cars.findViewById(R.id.nocar_layout).getVisibility() == View.VISIBLE);
        for (int i = 1; i <= 9; i++) {
            cars.findViewById(R.id.imgbtn_right).performClick();
            // "1380000000" + i gives distinct 11-digit phones for i from 1 to 9.
            save(follow(cars, MycardetailsAty.class), "浙A1000" + i, "车主" + i, "1380000000" + i);
            // The first page shows at most eight cars: for i = 9, min gives 8, and the ninth car
            // waits behind the footer.
            int count = Math.min(i, 8);
            waitUntil(() -> rows(cars) == count);
        }
        assertEquals("点击加载更多", ((TextView) cars.findViewById(R.id.xlistview_footer_hint_textview)).getText().toString());
        cars.findViewById(R.id.xlistview_footer_content).performClick();
        // The 2000 ms of virtual time lets the footer's delayed load start before the wait for its
        // reply.
        idle(2000);
        waitUntil(() -> rows(cars) == 9);
        // 改一辆车后列表刷新回第一页; 再"加载更多"仍取第二页
        row(cars, 0).performClick();
        // Editing a car reloads page 1 (8 rows); the next load-more must then ask for page 2
        // again, bringing the count back to 9.
        save(follow(cars, MycardetailsAty.class), "浙A10001", "车主1", "13900000000");
        waitUntil(() -> rows(cars) == 8 && texts(row(cars, 0)).contains("13900000000"));
        cars.findViewById(R.id.xlistview_footer_content).performClick();
        idle(2000);
        waitUntil(() -> rows(cars) == 9);
    }

    @Test
    public void carAddedWhenTheListHadNotLoadedShowsUp() {
        signIn("13811110004");
        MainAty main = start(MainAty.class);
        main.findViewById(R.id.rbtn_tab_my).performClick();
        // 打开"我的车辆"时没有网络: 列表没有取到
        ShadowConnectivityManager net = shadowOf(main.getSystemService(ConnectivityManager.class));
        // With no active default network, opening the list shows the no-network toast and no list
        // is fetched, so rows stays -1.
        net.setDefaultNetworkActive(false);
        main.findViewById(R.id.my_car_layout).performClick();
        MymyCarAty cars = follow(main, MymyCarAty.class);
        assertEquals(cars.getString(R.string.str_no_net_msg), lastToast());
        // 网络恢复后新增一辆车: 列表随广播刷新
        net.setDefaultNetworkActive(true);
        cars.findViewById(R.id.imgbtn_right).performClick();
        save(follow(cars, MycardetailsAty.class), "浙A55555", "赵六", "13800000005");
        waitUntil(() -> rows(cars) == 1);
    }

    @Test
    public void pickerReturnsTheTappedCarOrTenThousandWhenStillNone() {
        signIn("13811110003");
        // 没有车: 选车界面打开新增界面; 不加车就返回时, 选车界面以 10000 结束
        MycarAty picker = start(MycarAty.class, new Intent().putExtra("selectCarWay", 10000));
        MycardetailsAty form = awaitFollow(picker, MycardetailsAty.class);
        form.findViewById(R.id.imgbtn_left).performClick();
        // Robolectric does not deliver results between separately built activities, so answer
        // passes the form's result back using the saved request.
        answer(picker, form);
        waitUntil(picker::isFinishing);
        // Closing the form without adding a car makes the picker finish with 10000.
        assertEquals(10000, shadowOf(picker).getResultCode());

        // 在打开的新增界面加一辆车, 点它: 以 1014 带回 car
        MycarAty again = start(MycarAty.class, new Intent().putExtra("selectCarWay", 10001));
        form = awaitFollow(again, MycardetailsAty.class);
        save(form, "苏E66666", "王五", "13800000003");
        answer(again, form);
        waitUntil(() -> rows(again) == 1);
        row(again, 0).performClick();
        assertTrue(again.isFinishing());
        // A tapped car finishes the picker with 1014 and the car bean as the Serializable extra
        // "car".
        assertEquals(1014, shadowOf(again).getResultCode());
        MyCarListBean.DataEntity.DataListEntity car =
                (MyCarListBean.DataEntity.DataListEntity) shadowOf(again).getResultIntent().getSerializableExtra("car");
        assertEquals("苏E66666", car.getCarNumber());
        assertEquals("13800000003", car.getPhone());

        // 返回键带回打开时的方式
        MycarAty back = start(MycarAty.class, new Intent().putExtra("selectCarWay", 10001));
        waitUntil(() -> rows(back) == 1);
        back.findViewById(R.id.imgbtn_left).performClick();
        // Back from a picker that already lists a car returns the mode it was opened with, here
        // 10001.
        assertEquals(10001, shadowOf(back).getResultCode());
    }

    /**
     * Request intent from the most recent awaitFollow. It is shared across calls, so each answer
     * must follow its own awaitFollow.
     */
    private static Intent asked;

    /** Waits for the screen {@code from} opens for a result (after a reply), then starts it. */
    private static <T extends Activity> T awaitFollow(Activity from, Class<T> cls) {
        // Peeks instead of getting, so follow can still consume the intent; the wait covers the
        // reply that makes the screen open the form.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        asked = shadowOf(from).peekNextStartedActivity();
        return follow(from, cls);
    }

    /** Hands the finished screen's result back, as the system does. */
    private static void answer(Activity to, Activity finished) {
        assertTrue(finished.isFinishing());
        // receiveResult matches the pending request by intent to recover its request code, then
        // delivers the code and data to onActivityResult.
        shadowOf(to).receiveResult(asked, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }
}
