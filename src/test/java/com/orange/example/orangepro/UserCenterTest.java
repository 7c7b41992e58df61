/*
 * Drives the user centre tab of MainActivity against the test server. Each test logs in or stores
 * a token, seeds that user's data on the server through post, taps the tab, and then checks the
 * views, the screens it starts, or the server's log. Checks that depend on a network answer wait
 * on a condition with Host.waitFor rather than a fixed delay. Host.settle is used where the point
 * is that nothing further happens.
 */
package com.orange.example.orangepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.orange.example.orangepro.activity.CollectActivity;
import com.orange.example.orangepro.activity.InterviewActivity;
import com.orange.example.orangepro.activity.LoginActivity;
import com.orange.example.orangepro.activity.ResumeActivity;
import com.orange.example.orangepro.activity.SettingActivity;
import com.orange.example.orangepro.activity.UserInfoActivity;
import com.orange.example.orangepro.fragment.UserCenterFragment;
import com.orange.example.orangepro.httpServer.AccountManager;
import com.orange.example.orangepro.interfaces.UnionCallBack;
import com.orange.example.orangepro.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class UserCenterTest extends HostedTest {

    @Test
    public void showsTheProfileFromTheServerAndOpensEachScreen() throws IOException {
        MainActivity main = startLoggedIn("13800138001");
        String token = stored("token");
        // The avatar points at an image the test server itself serves, so the fragment's image
        // load also stays local. Values are URL-encoded here because post sends the form exactly
        // as written.
        post("api/UserInfo/update", token, "real_name=" + URLEncoder.encode("李小红", "UTF-8")
                + "&avatar=" + URLEncoder.encode(server.baseUrl() + "img/logo_1.png", "UTF-8"));
        post("api/UserCollect/add", token, "recruit_id=1");
        post("api/UserCollect/add", token, "recruit_id=2");
        // Two collected jobs and one delivered resume are what the counters below expect: 2
        // collects and 1 interview.
        post("api/ResumeDeliver", token, "recruit_id=3");

        tap(main, R.id.ll_main_usercenter);
        // The nickname is filled only after the profile answer arrives, so checking before this
        // wait would still see the layout's empty text.
        Host.waitFor("profile", () -> text(main, R.id.tv_user_nickname).length() > 0);
        assertEquals("李小红", text(main, R.id.tv_user_nickname));
        assertEquals("20%", text(main, R.id.tv_resume_prosses));
        assertEquals("1", text(main, R.id.tv_interview));
        assertEquals("2", text(main, R.id.tv_collet));
        ImageView logo = main.findViewById(R.id.iv_user_logo);
        int avatarColor = Color.parseColor("#E74C3C");
        // This passes only once the ImageView holds a bitmap whose pixel (1,1) has the expected
        // colour, so the placeholder or a half-done load keeps it waiting.
        Host.waitFor("avatar", () -> logo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(1, 1) == avatarColor);

        // rows and screens are paired by index and must keep the same length and order; both the
        // avatar and the nickname lead to UserInfoActivity.
        int[] rows = {R.id.iv_user_logo, R.id.tv_user_nickname, R.id.ll_resume, R.id.ll_interview,
                R.id.ll_collect, R.id.iv_setting};
        Class<?>[] screens = {UserInfoActivity.class, UserInfoActivity.class, ResumeActivity.class,
                InterviewActivity.class, CollectActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(main, rows[i]);
            // getNextStartedActivity takes the recorded intent off the queue, so each tap is
            // checked against its own start and not an earlier one.
            assertEquals(screens[i].getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void interviewCollectAndSettingsScreensThenLogout() throws IOException {
        MainActivity main = startLoggedIn("13800138002");
        post("api/UserInfo/update", stored("token"), "real_name=" + URLEncoder.encode("王五", "UTF-8"));
        tap(main, R.id.ll_main_usercenter);
        Host.waitFor("profile", () -> text(main, R.id.tv_user_nickname).length() > 0);
        // no avatar: the placeholder
        Drawable logo = ((ImageView) main.findViewById(R.id.iv_user_logo)).getDrawable();
        // getCreatedFromResId gives the resource the drawable was built from; user_man is expected
        // because this user's profile was updated without an avatar.
        assertEquals(R.drawable.user_man, shadowOf(logo).getCreatedFromResId());

        tap(main, R.id.ll_interview);
        // titleThenBack returns the title read before tapping back, so each line checks both the
        // title and that the back button finishes the screen.
        assertEquals("面试助手", titleThenBack(follow(main, InterviewActivity.class)));
        tap(main, R.id.ll_collect);
        assertEquals("我的收藏", titleThenBack(follow(main, CollectActivity.class)));

        tap(main, R.id.iv_setting);
        SettingActivity setting = follow(main, SettingActivity.class);
        assertEquals("设置", text(setting, R.id.tv_common_title));
        tap(setting, R.id.tv_setting_logout);
        assertTrue(setting.isFinishing());
        // Logout leaves an empty string as the stored token and clears MainActivity.isLogined,
        // which is why the later tab tap leads to the login screen.
        assertEquals("", stored("token"));
        assertFalse(MainActivity.isLogined);
        returnTo(main, setting);
        assertTrue(indexTabCurrent(main));
        tap(main, R.id.ll_main_usercenter);
        // With no login, opening the user centre starts LoginActivity instead of showing the
        // profile.
        follow(main, LoginActivity.class);
    }

    @Test
    public void profileRequestsWithoutAValidTokenAreRefused() {
        // a stored token the server no longer knows: the user centre opens, its request is refused,
        // the layout's values stay
        PreferenceUtil.putString(RuntimeEnvironment.getApplication(), "token", "0123456789abcdef");
        MainActivity main = startMain();
        tap(main, R.id.ll_main_usercenter);
        // The wait is on the server log rather than the views, since the refusal changes nothing
        // on screen; the whole line, status and msg included, must match.
        Host.waitFor("refusal", () -> server.log().contains("REFUSED /api/UserInfo status=1001 msg=请先登录"));
        // This gives the refused answer time to be handled before checking that nothing followed:
        // no screen started, and the nickname and progress keep their layout values.
        Host.settle(2);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("", text(main, R.id.tv_user_nickname));
        assertEquals("0%", text(main, R.id.tv_resume_prosses));

        // no token at all: the request goes without one and fails with the server's msg
        AtomicReference<String> failure = new AtomicReference<>();
        // The same request is called directly with an empty token so the callback's message can be
        // read; onSuccess records a marker, so an unexpected success fails the equality below with
        // a readable value.
        new AccountManager().requestUserInfo(main, "", new UnionCallBack() {
            @Override
            public String onSuccess(Object o) {
                failure.set("success");
                return null;
            }

            @Override
            public void onFailure(String msg) {
                failure.set(msg);
            }
        });
        Host.waitFor("answer", () -> failure.get() != null);
        assertEquals("请先登录", failure.get());
    }

    @Test
    public void aProfileThatArrivesAfterTheUserCenterIsDetachedIsDropped() {
        MainActivity main = startLoggedIn("13800138003");
        // hold keeps the server from answering /api/UserInfo until release, so the answer is sure
        // to arrive after the fragment is detached.
        server.hold("/api/UserInfo");
        tap(main, R.id.ll_main_usercenter);
        detach(main, UserCenterFragment.class);
        server.release("/api/UserInfo");
        Host.settle(4);
        // Comparing with an empty list makes a failure print the crashes that were recorded.
        assertEquals(new ArrayList<>(), crashes);
    }

    private static String titleThenBack(Activity screen) {
        String title = text(screen, R.id.tv_common_title);
        tap(screen, R.id.btn_common_back);
        assertTrue(screen.isFinishing());
        return title;
    }

    /** Sets up the user's data on the server as the app's other screens would. */
    private void post(String path, String token, String form) throws IOException {
        // Sends the token as the raw authorization value and the body as given, so callers must
        // URL-encode the form's values themselves.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("authorization", token);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws from getInputStream on an HTTP error status, so such a reply
        // fails the test with an IOException. Any other reply must contain status 1000, and the
        // whole reply is shown as the failure message.
        try (InputStream in = connection.getInputStream()) {
            String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(reply, reply.contains("\"status\":1000"));
        }
    }
}
