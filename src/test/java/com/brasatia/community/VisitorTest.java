/*
 * Robolectric tests that drive the visitor-pass screens the way a user would. Each test signs in,
 * opens MainAty, and taps the visitor button on the home list to reach VistorAty. From there it
 * adds visitors through VistorAddAty and checks the GenerateQRCodeAty pass that opens. Other steps
 * refresh, void and delete passes, or feed a pass's QR bitmap to CaptureActivity as synthetic NV21
 * preview frames through the HostCamera shadow. Robolectric only records started intents, so the
 * test builds each next screen itself. Controllers are paused before a screen opens another and
 * resumed afterwards, so the list's return path runs.
 */
package com.brasatia.community;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brasatia.community.activity.home.CaptureActivity;
import com.brasatia.community.activity.home.GenerateQRCodeAty;
import com.brasatia.community.activity.home.VisitorInfoAty;
import com.brasatia.community.activity.home.VistorAddAty;
import com.brasatia.community.activity.home.VistorAty;
import com.brasatia.community.activity.main.MainAty;
import com.brasatia.community.ui.zxing.camera.encoding.EncodingUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Visitor passes from Home's visitor button; scanning one from Home's scan button. */
@Config(shadows = VisitorTest.HostCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisitorTest extends AppTest {

    /** The host's camera; keeps the one the app opened, to hand it preview frames. */
    @Implements(Camera.class)
    public static class HostCamera extends ShadowCamera {
        /**
         * Static, so it holds the camera most recently opened by any code. show() and frame()
         * dereference it, so CaptureActivity must have opened the camera before they run.
         */
        static Camera opened;

        /**
         * Replaces Camera.open(): it still returns ShadowCamera's camera but records it first, so
         * the test can push preview frames to the callback the app registered.
         */
        @Implementation
        protected static Camera open() {
            return opened = ShadowCamera.open();
        }
    }

    /** Home's visitor button, then VistorAty once it shows the user's first community. */
    private static ActivityController<VistorAty> visitors(MainAty main) {
        ListView rows = main.findViewById(R.id.refreshListView);
        // getView with a null convertView builds a fresh row from the adapter's current data, so
        // each poll sees whether the communities have loaded and the visitor button has become
        // visible.
        waitUntil(() -> rows.getAdapter().getView(1, null, rows).findViewById(R.id.rbtn_vistor).getVisibility() == View.VISIBLE);
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.rbtn_vistor).performClick();
        // The click only queues an intent in the shadow; the test asserts its target and then
        // builds VistorAty from that same intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VistorAty.class.getName(), next.getComponent().getClassName());
        ActivityController<VistorAty> list = Robolectric.buildActivity(VistorAty.class, next).setup();
        // Waiting for the first community's title ensures VistorAty has loaded its data before the
        // caller adds or reads visitors.
        waitUntil(() -> "武林花园".equals(text(list.get(), R.id.txtv_place_title)));
        return list;
    }

    /** Adds a visitor through VistorAddAty; returns the pass screen it opens. */
    private static GenerateQRCodeAty add(ActivityController<VistorAty> list, String name, int sex) {
        list.get().findViewById(R.id.imgbtn_right).performClick();
        // Paused as if VistorAddAty now covers the list; callers resume() it afterwards so the
        // list runs its return-to-screen path.
        list.pause();
        VistorAddAty add = follow(list.get(), VistorAddAty.class);
        View ok = add.findViewById(R.id.btn_conform_apply);
        // With only the first character typed and a sex picked, the confirm button must stay
        // disabled; for "张三" that is "张" alone. The full name is typed only after that check.
        type(add, R.id.textv_name, name.substring(0, 1));
        add.findViewById(sex).performClick();
        assertFalse(ok.isEnabled());
        type(add, R.id.textv_name, name);
        ok.performClick();
        // The add screen finishing shows the confirm click was accepted; the pass screen is then
        // taken from the intent it started.
        waitUntil(add::isFinishing);
        GenerateQRCodeAty pass = follow(add, GenerateQRCodeAty.class);
        waitUntil(() -> name.equals(text(pass, R.id.txtv_name)));
        return pass;
    }

    private static String text(Object in, int id) {
        // Accepts an Activity or a View; anything else fails the cast, and the id must name a
        // TextView.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** Row i of the visitor list as it draws it; -1 is the pull-to-refresh header. */
    private static View row(VistorAty a, int i) {
        ListView lv = a.findViewById(R.id.lv_visitors);
        // Adapter position 0 is the pull-to-refresh header, hence i + 1. The row is built detached
        // from the ListView, so it can be read but not touched.
        return lv.getAdapter().getView(i + 1, null, lv);
    }

    /** A finger held on row i for a second, then lifted. */
    private static void holdRow(VistorAty a, int i) {
        ListView lv = a.findViewById(R.id.lv_visitors);
        // Touches must reach a row laid out in the ListView, so this takes the attached child at i
        // + 1 minus the first visible position. With position 0 visible, row 1 is child 2.
        View row = lv.getChildAt(i + 1 - lv.getFirstVisiblePosition()).findViewById(R.id.lay_content);
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A one-second hold outlasts the platform long-press timeout, so the long click fires
        // before the finger lifts at event time 1000.
        idle(1000);
        row.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(0);
    }

    private static List<String> names(VistorAty a) {
        List<String> out = new ArrayList<>();
        ListView lv = a.findViewById(R.id.lv_visitors);
        // The count includes the header and the load footer, hence minus 2. Two visitors give a
        // count of 4, so i runs over 0 and 1.
        for (int i = 0; i < lv.getAdapter().getCount() - 2; i++) out.add(text(row(a, i), R.id.textv_item_user_name));
        return out;
    }

    private static void confirm() {
        // Confirms whichever AlertDialog the app showed last by pressing its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
    }

    private static MainAty home(String phone) {
        signIn(phone);
        return start(MainAty.class);
    }

    @Test
    public void addShowSaveShareListVoidAndDeletePasses() {
        // Each test signs in with a number no other test here uses, and this account's list starts
        // with the empty view.
        ActivityController<VistorAty> list = visitors(home("13811114001"));
        VistorAty v = list.get();
        waitUntil(() -> v.findViewById(R.id.rl_empty_conbo).getVisibility() == View.VISIBLE);

        GenerateQRCodeAty pass = add(list, "张三", R.id.rbtn_boy);
        assertEquals(Arrays.asList("男", "武林花园"), Arrays.asList(text(pass, R.id.txtv_sex), text(pass, R.id.txtv_place_title)));
        // The date must read as year-month-day hours:minutes, digits only.
        assertTrue(text(pass, R.id.txtv_date).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        // Save asks for storage first; once granted it saves (and shares nothing).
        File saved = new File(Environment.getExternalStorageDirectory(), "zxing_image/zxing_image.png");
        pass.findViewById(R.id.btn_save_pic).performClick();
        // Robolectric never answers permission requests itself, so the test grants the storage
        // permission in the shadow and calls onRequestPermissionsResult by hand with GRANTED.
        ShadowActivity.PermissionsRequest asked = shadowOf(pass).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(pass).grantPermissions(asked.requestedPermissions);
        pass.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(saved.length() > 0);
        assertEquals("已保存到相册", lastToast());
        shadowOf(pass).getNextStartedActivity();   // the permission dialog
        // After the permission request is drained, nothing else was started, so saving did not
        // share.
        assertNull(shadowOf(pass).getNextStartedActivity());
        pass.findViewById(R.id.btn_share).performClick();
        // Sharing starts a chooser, so the ACTION_SEND intent is read from its EXTRA_INTENT.
        Intent share = shadowOf(pass).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());

        // add() paused the list, so it is resumed before each add, and again after the second so
        // the list reloads.
        list.resume();
        add(list, "李四", R.id.rbtn_girl);
        list.resume();
        waitUntil(() -> names(v).size() == 2);
        // Newest first: 李四 was added after 张三.
        assertEquals(Arrays.asList("李四", "张三"), names(v));
        // With two visitors, row index 2 is the footer, which reports there is nothing more to
        // load.
        assertEquals("没有更多", text(row(v, 2), R.id.load));
        // Pull to refresh reloads the same page.
        View lv = v.findViewById(R.id.lv_visitors);
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Moves in 20 px steps from y 100 to 500, with event time equal to y, so the list sees a
        // steady drag rather than a single jump.
        for (int y = 120; y <= 500; y += 20) lv.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 100, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 600, MotionEvent.ACTION_UP, 100, 500, 0));
        // While refreshing, the header shows only the refreshing text; after the idle it must
        // return to the pull hint.
        assertEquals(Arrays.asList("正在刷新"), texts(row(v, -1)));
        idle(1000);
        waitUntil(() -> texts(row(v, -1)).contains("下拉刷新"));
        assertEquals(Arrays.asList("李四", "张三"), names(v));

        // Void 李四's pass from its row.
        list.pause();
        row(v, 0).findViewById(R.id.lay_content).performClick();
        GenerateQRCodeAty lisi = follow(v, GenerateQRCodeAty.class);
        // The title bar's right button voids the pass after the dialog is confirmed. The status
        // label then appears and the pass details are hidden.
        lisi.findViewById(R.id.txtv_right).performClick();
        confirm();
        waitUntil(() -> lisi.findViewById(R.id.tv_code_status).getVisibility() == View.VISIBLE);
        assertEquals("已作废", text(lisi, R.id.tv_code_status));
        assertEquals(View.GONE, lisi.findViewById(R.id.ll_information).getVisibility());
        list.resume();
        waitUntil(() -> "已失效".equals(text(row(v, 0), R.id.txtv_state)));
        assertEquals("生效中", text(row(v, 1), R.id.txtv_state));

        // Long press deletes (and opens no pass); the empty view shows when the last one goes, and they stay gone.
        holdRow(v, 1);
        assertNull(shadowOf(v).getNextStartedActivity());
        confirm();
        waitUntil(() -> names(v).equals(Arrays.asList("李四")));
        row(v, 0).findViewById(R.id.lay_content).performLongClick();
        confirm();
        waitUntil(() -> v.findViewById(R.id.rl_empty_conbo).getVisibility() == View.VISIBLE);
        // Once the last visitor is gone, the list is hidden and the empty view shown in its place.
        assertEquals(View.GONE, v.findViewById(R.id.lv_visitors).getVisibility());
        // A pause and resume reloads the list; staying empty shows the deletions persisted.
        list.pause().resume();
        waitUntil(() -> names(v).isEmpty());
    }

    /**
     * The camera coming nearer to the image: NV21 preview frames with its luminance in the middle at growing sizes,
     * neutral chroma. A single still frame is not enough: zxing misses some codes at some sizes.
     */
    private static void show(Bitmap qr) {
        // Side lengths 170 to 300 in steps of 10 give 14 frames. Each goes to the preview callback
        // of the camera HostCamera recorded.
        for (int side = 170; side <= 300; side += 10) {
            shadowOf(HostCamera.opened).invokePreviewCallback(frame(qr, side));
        }
    }

    private static byte[] frame(Bitmap qr, int side) {
        Camera.Size size = HostCamera.opened.getParameters().getPreviewSize();
        int w = size.width, h = size.height, x0 = (w - side) / 2, y0 = (h - side) / 2;
        // NV21 holds w*h luma bytes followed by w*h/2 interleaved chroma bytes. Filling with 128
        // leaves the chroma neutral, and every luma byte is overwritten below.
        byte[] nv21 = new byte[w * h * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The image is centred. For a 640x480 preview and side 200, x0 = 220 and y0 = 140.
                // Everything outside the square is white, which gives the quiet zone around the
                // code.
                boolean in = x >= x0 && x < x0 + side && y >= y0 && y < y0 + side;
                // Nearest-neighbour scaling: with a 500-pixel-wide bitmap and side 250, column 1
                // of the square samples bitmap column 2.
                int c = in ? qr.getPixel((x - x0) * qr.getWidth() / side, (y - y0) * qr.getHeight() / side) : Color.WHITE;
                // BT.601 luma weights in thousandths. White gives 255, stored as byte -1, which
                // reads back as 255 unsigned.
                nv21[y * w + x] = (byte) ((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000);
            }
        }
        return nv21;
    }

    @Test
    public void scanningThePassOpensItsVisitorAndOtherCodesAreRefused() {
        MainAty main = home("13811114003");
        GenerateQRCodeAty pass = add(visitors(main), "赵六", R.id.rbtn_girl);
        // The pass's QR bitmap is taken straight from its ImageView to be shown to the scanner
        // later.
        Bitmap qr = ((BitmapDrawable) ((ImageView) pass.findViewById(R.id.img1)).getDrawable()).getBitmap();

        // Granted on the application beforehand, so CaptureActivity can open the camera without
        // prompting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.imgbtn_left).performClick();
        CaptureActivity scan = follow(main, CaptureActivity.class);
        // A valid QR code holding a URL the app does not recognise must produce the invalid-code
        // toast and leave the scanner open.
        show(EncodingUtils.createQRCode("https://www.example.com/", 500, 500, null));
        waitUntil(() -> "无效的二维码".equals(lastToast()));
        assertFalse(scan.isFinishing());

        show(qr);
        waitUntil(scan::isFinishing);
        VisitorInfoAty info = follow(scan, VisitorInfoAty.class);
        // The visitor page shows the pass's name, sex and place, and the inviter as the phone
        // number that signed in.
        assertEquals(Arrays.asList("赵六", "女", "邀请至:武林花园", "13811114003"), Arrays.asList(text(info, R.id.tv_visit_name),
                text(info, R.id.tv_visit_gender), text(info, R.id.tv_visit_place), text(info, R.id.tv_send_visitor_name)));
    }

    @Test
    public void anUnreadableReplyOnThePassShowsAnError() throws IOException {
        ActivityController<VistorAty> list = visitors(home("13811114005"));
        VistorAty v = list.get();
        add(list, "王五", R.id.rbtn_boy);
        list.resume();
        waitUntil(() -> names(v).equals(Arrays.asList("王五")));

        CommunityTest.serveEmptyReplies();
        // Resets the toast count, so the counts below start from zero.
        ShadowToast.reset();
        list.pause();
        row(v, 0).findViewById(R.id.lay_content).performClick();
        GenerateQRCodeAty pass = follow(v, GenerateQRCodeAty.class);
        // Opening the pass shows one toast, from its failed load. Trying to void it shows a second
        // toast, the connection-timeout text.
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        pass.findViewById(R.id.txtv_right).performClick();
        confirm();
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("服务器连接超时", lastToast());
        // The void failed, so the pass details stay visible.
        assertEquals(View.VISIBLE, pass.findViewById(R.id.ll_information).getVisibility());
    }
}
