/*
 * Robolectric tests of the profile reached from Mine: renaming with length checks, leaving a
 * rename with back, replacing the avatar through a gallery pick and crop, and the plan image
 * viewer. profileIntent records the intent Mine's profile row starts, and answer() hands a
 * finished screen's result to the screen that started it, the way the system would. Changes are
 * then checked both on the screens and in a freshly opened Mine, which reads them back from
 * getUserInfo.
 */
package com.brasatia.community;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasatia.community.activity.main.MainAty;
import com.brasatia.community.activity.my.ChangeNameAty;
import com.brasatia.community.activity.my.ImageMsgAty;
import com.brasatia.community.activity.my.PersonInformationAty;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile from Mine (name, avatar) and the plan image. */
public class ProfileTest extends AppTest {

    private static MainAty mine() {
        MainAty main = start(MainAty.class);
        // Selecting the Mine tab is what loads the user info the profile row depends on.
        main.findViewById(R.id.rbtn_tab_my).performClick();
        return main;
    }

    /** Taps Mine's profile row once getUserInfo has bound it; the intent it starts. */
    private static Intent profileIntent(MainAty main) {
        shadowOf(main).clearNextStartedActivities();   // only an intent from this tap counts
        waitUntil(() -> {
            // The row is tapped again on each check, because a tap made before the user info is
            // bound starts nothing.
            main.findViewById(R.id.person_information_layout).performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        return shadowOf(main).peekNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Hands the finished screen's result back, as the system does. */
    private static void answer(Activity to, Intent asked, Activity finished) {
        // Only a screen that has finished has a result to hand back.
        assertTrue(finished.isFinishing());
        shadowOf(to).receiveResult(asked, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    @Test
    public void nameChangedInProfileShowsThereAndOnMine() {
        signIn("13822220001");
        MainAty main = mine();
        Intent toProfile = profileIntent(main);
        PersonInformationAty profile = follow(main, PersonInformationAty.class);
        profile.findViewById(R.id.change_name_layout).performClick();
        Intent toChange = shadowOf(profile).peekNextStartedActivity();
        ChangeNameAty change = follow(profile, ChangeNameAty.class);

        type(change, R.id.edit_change_name, "李");
        change.findViewById(R.id.txtv_right).performClick();
        // A single character is below the minimum of 2.
        assertEquals("姓名长度不可小于2", lastToast());
        // Replacing the 26 NUL characters of char[26] gives a name of 26 characters, which is
        // rejected as too long.
        type(change, R.id.edit_change_name, new String(new char[26]).replace("\0", "李"));
        change.findViewById(R.id.txtv_right).performClick();
        assertEquals("昵称长度过长", lastToast());
        // A rejected name keeps the rename screen open.
        assertFalse(change.isFinishing());

        type(change, R.id.edit_change_name, "李四");
        change.findViewById(R.id.txtv_right).performClick();
        waitUntil(() -> "修改成功".equals(lastToast()));
        // The saved name returns to the profile through the activity result.
        answer(profile, toChange, change);
        assertEquals("李四", text(profile, R.id.person_information_userName));

        profile.findViewById(R.id.imgbtn_left).performClick();
        // Leaving the profile passes the name back up to Mine's header.
        answer(main, toProfile, profile);
        assertEquals("李四", text(main, R.id.my_txtv_user_name));
        // 已存到服务端: 新打开的"我的"从 getUserInfo 读到新名字
        MainAty later = mine();
        waitUntil(() -> "李四".equals(text(later, R.id.my_txtv_user_name)));
    }

    @Test
    public void nameEditedThenLeftByBackStaysUnchangedOnTheServer() {
        signIn("13900000001");
        MainAty main = mine();
        PersonInformationAty profile = start(PersonInformationAty.class, profileIntent(main));
        profile.findViewById(R.id.change_name_layout).performClick();
        Intent toChange = shadowOf(profile).peekNextStartedActivity();
        ChangeNameAty change = follow(profile, ChangeNameAty.class);
        type(change, R.id.edit_change_name, "李四");
        change.findViewById(R.id.imgbtn_left).performClick();
        answer(profile, toChange, change);
        // Back discards the edit, so the profile keeps the name it was opened with.
        assertEquals("王明", text(profile, R.id.person_information_userName));
        MainAty later = mine();
        waitUntil(() -> !text(later, R.id.my_txtv_user_name).isEmpty());
        // The name is read only once the new Mine screen has filled it, so an empty first read
        // does not count as a result.
        assertEquals("王明", text(later, R.id.my_txtv_user_name));
    }

    @Test
    public void avatarFromGalleryIsCroppedUploadedAndComesBackFromGetUserInfo() throws Exception {
        signIn("13822220002");
        Intent toProfile = profileIntent(mine());
        // A new user has no photo yet.
        assertEquals("", toProfile.getStringExtra("userPhoto"));
        PersonInformationAty profile = start(PersonInformationAty.class, toProfile);
        // The profile asks for CAMERA as it opens. A denial gives the deny toast and no other
        // effect.
        assertEquals(Manifest.permission.CAMERA, shadowOf(profile).getLastRequestedPermission().requestedPermissions[0]);
        profile.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(profile.getString(R.string.app_permission_deny_camera), lastToast());

        // PicHelper: 相册 / 拍照; 这里选相册, 由测试扮演相册和系统裁剪
        profile.findViewById(R.id.change_head_layout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(profile.getCacheDir(), "photo.jpg");
        // The gallery image is 640×480, written to the cache directory as a real JPEG.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The picked file goes straight on to the crop action, with the same path as its data.
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(photo.getPath(), crop.getData().getPath());
        int w = crop.getIntExtra("outputX", 0), h = crop.getIntExtra("outputY", 0);
        assertEquals(300, w);
        assertEquals(300, h);
        BufferedImage square = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // The source rectangle from (80,0) to (560,480) is the centred 480×480 square, because
        // (640 − 480) / 2 = 80. It is scaled to 300×300, as a system crop would.
        square.getGraphics().drawImage(ImageIO.read(photo), 0, 0, w, h, 80, 0, 560, 480, null);
        // The crop is written to the EXTRA_OUTPUT file the app asked for, which is the file it
        // uploads.
        ImageIO.write(square, "jpg", new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitUntil(() -> "请求成功".equals(lastToast()));

        // 回到"我的": getUserInfo 给出新头像地址, 内容是裁剪后的图
        String url = profileIntent(mine()).getStringExtra("userPhoto");
        // The new address is read from the next profile intent. It must be under the backend URL
        // property and be a .jpg.
        assertTrue(url, url.startsWith(System.getProperty("stub.backend.url")) && url.endsWith(".jpg"));
        // A width of 300 shows the uploaded file is the cropped image, not the 640-wide original.
        assertEquals(300, ImageIO.read(new URL(url)).getWidth());
    }

    @Test
    public void planImageShowsInThePhotoView() {
        // 订单的 parkLotImg: 停车场平面图, 由后端提供
        String url = System.getProperty("stub.backend.url") + "/o2o_app/static/plan.png";
        // The img_url extra alone is enough to show the image, and the title is fixed.
        ImageMsgAty plan = start(ImageMsgAty.class, new Intent().putExtra("img_url", url));
        assertEquals("停车场平面图", text(plan, R.id.txtv_title));
        ImageView img = plan.findViewById(R.id.img_msg);
        // The view holds a bitmap once the image has downloaded.
        waitUntil(() -> img.getDrawable() instanceof BitmapDrawable);
    }
}
