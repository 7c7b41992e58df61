/*
 * Tests the login screen using HostedTest's helpers. Each app test starts MainActivity, taps the
 * user-centre tab and follows it to LoginActivity. It then drives the phone field, the code button
 * and the login button, and checks toasts, stored preferences and the server's request log. Log
 * lines, including REFUSED entries with status and msg, show whether a request was sent and how it
 * was answered. Two tests call ValidatorUtil directly without the app.
 */
package com.orange.example.orangepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.orange.example.orangepro.activity.LoginActivity;
import com.orange.example.orangepro.utils.ValidatorUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

public class LoginTest extends HostedTest {

    @Test
    public void logsInWithTheTextedCode() {
        MainActivity main = startMain();
        tap(main, R.id.ll_main_usercenter);
        LoginActivity login = follow(main, LoginActivity.class);
        TextView getCode = login.findViewById(R.id.tv_getCode);

        type(login, R.id.et_tel, "12345");
        tap(login, R.id.tv_getCode);
        // A five-digit number fails the local check. The button keeps its label, and no SMS
        // request appears in the server log.
        assertEquals("手机号码不正确～", lastToast());
        assertEquals("获取验证码", getCode.getText().toString());
        assertFalse(String.join("\n", server.log()).contains("/api/sms/login"));

        type(login, R.id.et_tel, "13800138000");
        tap(login, R.id.tv_getCode);
        Host.waitFor("sms code", () -> smsCode("13800138000") != null);
        assertFalse(getCode.isClickable());
        // Two readings of the countdown, taken before and after settling, must differ. This shows
        // the timer is running rather than stuck at its first value.
        int left = secondsLeft(getCode);
        Host.settle(8);
        assertTrue(secondsLeft(getCode) < left);

        type(login, R.id.et_verify, smsCode("13800138000"));
        tap(login, R.id.tv_toLogin);
        Host.waitFor("login", () -> login.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(MainActivity.isLogined);
        // The stored token must be exactly 32 lowercase hexadecimal characters.
        assertTrue(stored("token").matches("[0-9a-f]{32}"));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        returnTo(main, login);
        assertTrue(indexTabCurrent(main));
    }

    @Test
    public void refusedOrFailedRequestsLeaveTheUserLoggedOut() {
        MainActivity main = startMain();
        tap(main, R.id.ll_main_usercenter);
        LoginActivity login = follow(main, LoginActivity.class);

        // full-width digits pass ValidatorUtil but not the server's rule: its msg shows, the button comes back
        assertCodeRequestFails(login, "１３８００１３８０００", "手机号码格式不正确");

        type(login, R.id.et_tel, "13800138000");
        tap(login, R.id.tv_getCode);
        Host.waitFor("sms code", () -> smsCode("13800138000") != null);
        String code = smsCode("13800138000");
        // This builds a code that never equals the received one: add one, wrap modulo 10000 and
        // pad to four digits. For example, 9999 becomes 0000 and 0412 becomes 0413.
        type(login, R.id.et_verify, String.format(Locale.US, "%04d", (Integer.parseInt(code) + 1) % 10000));
        tap(login, R.id.tv_toLogin);
        Host.waitFor("wrong code refused",
                () -> server.log().contains("REFUSED /api/login status=1002 msg=验证码错误"));
        Host.settle(2);
        assertLoggedOut(login);

        // the right code with the server gone
        server.stop();
        // The right code is now sent with the server stopped, so the only failure left is the
        // connection. It is detected by a log entry under the tag orangepro that mentions
        // ConnectException.
        type(login, R.id.et_verify, code);
        tap(login, R.id.tv_toLogin);
        Host.waitFor("network failure", () -> ShadowLog.getLogsForTag("orangepro").stream()
                .anyMatch(item -> item.msg.contains("ConnectException")));
        Host.settle(2);
        assertLoggedOut(login);
    }

    @Test
    public void aPageInsteadOfTheServersJsonBringsTheCodeButtonBackWithTheServerError() {
        // answerPage makes the SMS path reply with a page instead of JSON. The app must re-enable
        // the button and show the generic server-error toast.
        server.answerPage("/api/sms/login");
        MainActivity main = startMain();
        tap(main, R.id.ll_main_usercenter);
        LoginActivity login = follow(main, LoginActivity.class);
        assertCodeRequestFails(login, "13800138000", "服务器错误～");
    }

    @Test
    public void phoneNumbersAreElevenDigitsStartingWithOne() {
        for (String taken : new String[]{"13800138000", "19912345678", "12345678901",
                // Long.parseLong reads any Unicode digit
                "１３８００１３８０００"}) {
            assertTrue(taken, ValidatorUtil.validatePhoneNum(taken));
        }
        // The refusals cover null, empty, ten and twelve digits, a leading 2, a letter, an inner
        // space and a plus prefix.
        for (String refused : new String[]{null, "", "12345", "1380013800", "138001380001", "23800138000",
                "1380013800a", "138 0013800", "+8613800138"}) {
            assertFalse(refused, ValidatorUtil.validatePhoneNum(refused));
        }
    }

    @Test
    public void emailAddressesAreTakenAndALongInvalidOneIsRefusedAtOnce() throws InterruptedException {
        for (String taken : new String[]{"a@b.cn", "first.last-1_x@mail.example.com", "-a.b@x.org"}) {
            assertTrue(taken, ValidatorUtil.validateEmail(taken));
        }
        // These are refused for a doubled dot, a dot right before @, a one-letter last label and
        // an uppercase domain letter.
        for (String refused : new String[]{"a..b@x.com", "a.@x.com", "a@b.c", "a@B.com"}) {
            assertFalse(refused, ValidatorUtil.validateEmail(refused));
        }
        // 3000 letters and one wrong sign: refused within seconds, not after minutes of backtracking
        boolean[] refused = {false};
        // The check runs on a daemon thread and is joined for at most 10000 ms, so a runaway match
        // cannot hang the suite. If the thread is still running when join returns, refused stays
        // false and the assertion fails.
        Thread check = new Thread(
                () -> refused[0] = !ValidatorUtil.validateEmail("abcdefghij".repeat(300) + "!@example.com"));
        check.setDaemon(true);
        check.start();
        check.join(10000);
        assertTrue(refused[0]);
    }

    /** Asks for a code that the request fails to get: the button comes back and the toast says why. */
    private static void assertCodeRequestFails(LoginActivity login, String mobile, String toast) {
        TextView getCode = login.findViewById(R.id.tv_getCode);
        type(login, R.id.et_tel, mobile);
        tap(login, R.id.tv_getCode);
        // The resend label marks the failure. After it appears, the button must be clickable again
        // and the latest toast must give the reason.
        Host.waitFor("failure", () -> "重新发送".equals(getCode.getText().toString()));
        assertTrue(getCode.isClickable());
        assertEquals(toast, lastToast());
    }

    private static void assertLoggedOut(LoginActivity login) {
        // Being logged out means the static flag is false, the stored token is empty and the login
        // screen has not finished.
        assertFalse(MainActivity.isLogined);
        assertEquals("", stored("token"));
        assertFalse(login.isFinishing());
    }

    private static int secondsLeft(TextView getCode) {
        String text = getCode.getText().toString();
        // Only digits followed by the fixed suffix are accepted. For example, the label 59秒后重发
        // yields 59.
        assertTrue(text, text.matches("\\d+秒后重发"));
        return Integer.parseInt(text.substring(0, text.indexOf('秒')));
    }
}
