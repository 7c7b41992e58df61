/*
 * Drives UserInfoActivity against the test server. Fields are changed through pickers, text inputs
 * and the avatar popup, then saved, and the results are checked in the server's log, in toasts and
 * by reopening the screen. Activities started for a result are answered by hand with
 * receiveResult, the way the gallery, camera and crop apps would answer them. Each wait counts log
 * lines or toasts before an action and waits for that count to grow, so entries left by earlier
 * steps of the same test can't satisfy it.
 */
package com.orange.example.orangepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.orange.example.orangepro.activity.UserInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.zip.CRC32;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Job 10: the user info screen, opened from the user centre's avatar. */
public class UserInfoActivityTest extends HostedTest {

    /**
     * Counts both screen requests before the tap and waits until both counts grow. A second
     * opening in the same test therefore waits for its own requests rather than the first one's;
     * the settle then lets the answers fill the views.
     */
    private UserInfoActivity open(MainActivity main) {
        int options = count("POST /api/ResumeScreen/index");
        int profiles = count("POST /api/Resume/index");
        tap(main, R.id.iv_user_logo);
        UserInfoActivity info = follow(main, UserInfoActivity.class);
        Host.waitFor("options and profile", () -> count("POST /api/ResumeScreen/index") > options
                && count("POST /api/Resume/index") > profiles);
        Host.settle(3);
        return info;
    }

    /** Hands a picture back to the crop request the screen started, as the crop app would; waits for the upload. */
    private void cropAndUpload(UserInfoActivity info, Uri source, int color) {
        // The crop request must be the next activity started for a result, and it must crop
        // exactly the Uri passed in as source.
        IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(source, crop.intent.getData());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture is written to the crop's output path before the result is delivered, as a
        // crop app would, so the upload has a file to send.
        picture(new File(output.getPath()), color);
        // The toast count taken before the result lets the wait notice a new toast even when the
        // same text was shown earlier.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
        Host.waitFor("avatar upload", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("头像上传成功", lastToast());
    }

    @Test
    public void editsTheProfileWithPickersAndAnAvatarFromGalleryAndCameraThenShowsItAgain() throws Exception {
        MainActivity main = openUserCenter("13800000010");
        UserInfoActivity info = open(main);

        // Each picker's stored value is its index plus one. For example, pick(2) on work years
        // becomes work_life=3 shown as 1-3年, and pick(1) on sex becomes sex=2 shown as 女, as the
        // logged update and the reopened screen below confirm.
        tap(info, R.id.ll_resp_years);
        pick(2);
        tap(info, R.id.ll_nation);
        pick(1);
        tap(info, R.id.ll_marrystatus);
        pick(1);
        tap(info, R.id.ll_special);
        pick(3);
        tap(info, R.id.ll_sex);
        pick(1);
        type(info, R.id.et_realname, "陈小红");
        type(info, R.id.et_idcard, "44190019950312002X");
        type(info, R.id.et_parent_address, "广东省佛山市");
        type(info, R.id.et_current_address, "广东省广州市天河区");

        // avatar from the gallery, then from the camera; each goes through the crop app
        tap(info, R.id.ll_logo);
        popupTap(R.id.pop_pic);
        IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The Uri returned by galleryPicture is carried by the pick result and must come back as
        // the crop's source.
        Uri picked = galleryPicture(info, "me.png", 0xffcc6600);
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        cropAndUpload(info, picked, 0xffcc6600);

        tap(info, R.id.ll_logo);
        popupTap(R.id.pop_camera);
        IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera's picture is written to output.png in the external cache dir, where the shot
        // Uri is expected to point, and RESULT_OK is then sent with no data.
        picture(new File(info.getExternalCacheDir(), "output.png"), 0xff0066cc);
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        cropAndUpload(info, shot, 0xff0066cc);

        tap(info, R.id.btn_common_right);
        Host.waitFor("save", info::isFinishing);
        assertEquals("保存成功", lastToast());
        String update = logLine("POST /api/UserInfo/update ");
        // The avatar URL is cut out of the logged form up to the next comma or closing brace, so
        // the rest of the line, with its keys in alphabetical order, can be compared exactly.
        String avatar = update.replaceFirst(".*avatar=([^,}]*).*", "$1");
        assertEquals("POST /api/UserInfo/update {avatar=" + avatar + ", current_address=广东省广州市天河区, "
                + "id_card=44190019950312002X, marital_status=2, nation=2, permanent_address=广东省佛山市, "
                + "real_name=陈小红, sex=2, special_status=4, work_life=3}", update);
        // the avatar is the image domain and the hash the upload service answered for the camera picture
        assertTrue(avatar, avatar.matches(stored("qiniuImgDomain").replace(".", "\\.") + "[0-9a-f]{40}"));
        CRC32 crc = new CRC32();
        // Downloads the saved avatar and compares its CRC32 with the last UPLOAD line, which
        // belongs to the camera picture because that one was uploaded second.
        crc.update(new OkHttpClient().newCall(new Request.Builder().url(avatar).build()).execute().body().bytes());
        assertTrue(logLine("UPLOAD ").endsWith("crc32=" + crc.getValue()));

        UserInfoActivity again = open(main);
        // Host.texts lists the screen's texts in order, so labels, values and the > markers of the
        // picker rows are all checked in place.
        assertEquals(Arrays.asList("返回", "个人资料", "保存", "头像", ">", "姓名", "陈小红", "性别", "女", ">", "身份证号",
                "44190019950312002X", "工作年限", "1-3年", ">", "民族", "壮族", ">", "婚姻状况", "已婚未育", ">", "特殊身份",
                "应届毕业生", ">", "户籍地址", "广东省佛山市", "现居地址", "广东省广州市天河区"), Host.texts(again));
        // The reopened screen must fetch the avatar from the server; the GET is matched by the
        // part of the URL from /img/ on.
        Host.waitFor("avatar shown", () -> logLine("GET " + avatar.substring(avatar.indexOf("/img/"))) != null);
    }

    @Test
    public void aPickedPictureWithNoRoomForTheCropStartsNoCrop() throws Exception {
        UserInfoActivity info = open(openUserCenter("13800000012"));
        tap(info, R.id.ll_logo);
        popupTap(R.id.pop_pic);
        IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
        Uri picked = galleryPicture(info, "me.png", 0xffcc6600);
        // the storage root lies under a plain file, so the crop's output file can't be created
        File blocker = File.createTempFile("storage", null);
        ShadowEnvironment.setExternalStorageDirectory(new File(blocker, "sdcard").toPath());
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        IntentForResult next = shadowOf(info).getNextStartedActivityForResult();
        // The check passes whether nothing more was started or something other than a crop was; in
        // both cases the screen must still be open.
        assertTrue(next == null || !"com.android.camera.action.CROP".equals(next.intent.getAction()));
        assertFalse(info.isFinishing());
    }

    @Test
    public void aSaveWithoutPickingResendsTheStoredChoicesAndARefusalIsShown() {
        MainActivity main = openUserCenter("13800000011");
        UserInfoActivity info = open(main);
        tap(info, R.id.ll_sex);
        // pick(0) on sex and pick(4) on work years become sex=1 and work_life=5, shown as 男 and
        // 5年以上 after reopening.
        pick(0);
        tap(info, R.id.ll_resp_years);
        pick(4);
        tap(info, R.id.btn_common_right);
        Host.waitFor("first save", info::isFinishing);

        UserInfoActivity again = open(main);
        assertEquals("男", text(again, R.id.tv_sex));
        assertEquals("5年以上", text(again, R.id.tv_resp_years));
        type(again, R.id.et_idcard, "12345");
        tap(again, R.id.btn_common_right);
        // The server refuses the 5-character ID card number; the settle lets the refusal reach the
        // screen before the toast is read.
        Host.waitFor("refusal", () -> logLine("REFUSED /api/UserInfo/update") != null);
        Host.settle(2);
        assertEquals("保存失败，身份证号码格式不正确", lastToast());
        assertFalse(again.isFinishing());

        type(again, R.id.et_idcard, "");
        type(again, R.id.et_realname, "王五");
        tap(again, R.id.btn_common_right);
        Host.waitFor("second save", again::isFinishing);
        // The second save resends the stored sex and work years even though nothing was picked
        // this time, with 0 for choices never made. The emptied id_card field and the never-filled
        // addresses don't appear in the logged form.
        assertEquals("POST /api/UserInfo/update {marital_status=0, nation=0, real_name=王五, sex=1, special_status=0, "
                + "work_life=5}", logLine("POST /api/UserInfo/update "));
    }
}
