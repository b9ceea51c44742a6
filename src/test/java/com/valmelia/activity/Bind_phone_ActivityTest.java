/*
 * Tests Bind_phone_Activity, the form that binds a phone number using a code, a password and its
 * confirmation. Each test starts as user 10001, whose stored phone is 13800000001. The codes the
 * server sent are read from AppServer.codes. Dialog messages are checked with
 * TestSupport.shownMessage and toasts through ShadowToast.
 */
package com.valmelia.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.valmelia.TestSupport;
import com.valmelia.anshan.R;
import com.valmelia.request.Myurl;
import com.valmelia.util.SharedUtils;
import com.valmelia.util.TimeButton;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Bind_phone_ActivityTest {

    private Bind_phone_Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        Context context = RuntimeEnvironment.getApplication();
        SharedUtils.setUserId(context, "10001");
        SharedUtils.setUserName(context, "测试用户");
        SharedUtils.setUserPhone(context, "13800000001");
    }

    private void open(Intent intent) {
        activity = Robolectric.buildActivity(Bind_phone_Activity.class, intent).setup().get();
    }

    private void fill(String phone, String code, String password, String confirm) {
        ((EditText) activity.findViewById(R.id.edit_phone_num)).setText(phone);
        ((EditText) activity.findViewById(R.id.edit_yanzhengma)).setText(code);
        ((EditText) activity.findViewById(R.id.edit_password)).setText(password);
        ((EditText) activity.findViewById(R.id.qr_pwd)).setText(confirm);
    }


    /** Asks for a code for the phone in the form and returns the one the server sent. */
    private String askCode() throws InterruptedException {
        // Resetting first makes the wait below react only to the toast from this request.
        ShadowToast.reset();
        activity.findViewById(R.id.approve_verify).performClick();
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        String phone = ((EditText) activity.findViewById(R.id.edit_phone_num)).getText().toString();
        // Each value is a phone and code pair; the first entry for the form's phone is returned.
        for (String[] sent : AppServer.codes.values()) {
            if (sent[0].equals(phone)) {
                return sent[1];
            }
        }
        throw new AssertionError("no code sent to " + phone);
    }

    @Test
    public void eachInputMistakeHasItsMessage() throws Exception {
        open(new Intent());
        // Each row holds phone, code, password, confirmation and the expected message. Each row
        // fills the earlier fields validly and breaks the next one, so together the rows trace the
        // order in which the form checks its input. The last row is valid but no code has been
        // requested yet.
        String[][] cases = {
                {"", "1234", "abc123", "abc123", "手机号不能为空"},
                {"13900000009", "", "abc123", "abc123", "验证码不能为空"},
                {"13900000009", "123", "abc123", "abc123", "验证码格式不对"},
                {"13900000009", "1234", "", "abc123", "密码不能为空"},
                {"13900000009", "1234", "ab12", "ab12", "密码不能低于六位字符"},
                {"13900000009", "1234", "abcdefg", "abcdefg", "密码应包含字母与数字"},
                {"13900000009", "1234", "abc123", "", "确认密码不能为空"},
                {"13900000009", "1234", "abc123", "abc124", "两次填写的密码不一样"},
                {"13900000009", "1234", "abc123", "abc123", "请先获取验证码"},
        };
        for (String[] c : cases) {
            fill(c[0], c[1], c[2], c[3]);
            activity.findViewById(R.id.rejest).performClick();
            assertEquals(c[4], TestSupport.shownMessage());
        }

        // The code button rejects the phone that is already bound, and a number that fails the
        // phone check, with a message each.
        fill("13800000001", "", "", "");
        activity.findViewById(R.id.approve_verify).performClick();
        assertEquals("手机号不能和原号码相同", TestSupport.shownMessage());
        fill("12345678901", "", "", "");
        activity.findViewById(R.id.approve_verify).performClick();
        assertEquals("请输入正确的手机号", TestSupport.shownMessage());

        fill("13900000009", "", "", "");
        askCode();
        // The code went to 13900000009, so submitting with 13900000008 is refused even though
        // every field is valid.
        fill("13900000008", "1234", "abc123", "abc123");
        activity.findViewById(R.id.rejest).performClick();
        assertEquals("请使用发送验证码的手机号进行注册", TestSupport.shownMessage());

        // The notice icon shows the password rule in the same dialog.
        activity.findViewById(R.id.icon_notice).performClick();
        assertEquals("请输入不少于六位并且包含英文和数字组合的密码", TestSupport.shownMessage());
    }

    @Test
    public void codeStartsTheCountdownAndBindingStoresTheUser() throws Exception {
        open(new Intent());
        fill("13900000002", "", "", "");
        String code = askCode();
        TimeButton button = activity.findViewById(R.id.approve_verify);
        assertFalse(button.isEnabled());
        // Right after a code is sent, the button is disabled and counts down from 100 seconds.
        assertEquals("100秒后重新获取", button.getText().toString());

        // Picks a code that is sure to differ from the one sent, so the server answers with 验证码错误.
        fill("13900000002", code.equals("0000") ? "1111" : "0000", "abc123", "abc123");
        activity.findViewById(R.id.rejest).performClick();
        TestSupport.waitFor(() -> TestSupport.shownMessage().equals("验证码错误"));

        fill("13900000002", code, "abc123", "abc123");
        activity.findViewById(R.id.rejest).performClick();
        TestSupport.waitFor(() -> TestSupport.shownMessage().equals("绑定成功"));
        // A successful bind replaces the stored phone with the new one.
        assertEquals("13900000002", SharedUtils.getUserPhone(activity));

        Dialog done = ShadowDialog.getLatestDialog();
        // Confirming the success dialog closes the screen.
        done.findViewById(R.id.txtBtnYes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedRequestsLeaveTheFormUsable() throws Exception {
        open(new Intent());
        TimeButton button = activity.findViewById(R.id.approve_verify);
        // Myurl's addresses are static and shared by all tests, so the originals are saved here
        // and restored in finally even when an assertion fails.
        String token = Myurl.URL_GETTOKEN;
        String sendCode = Myurl.SEND_YZM;
        try {
            fill("13900000004", "", "", "");
            // With the code address unreachable, the request fails with a toast and the button
            // stays enabled for another try.
            Myurl.SEND_YZM = "http://localhost:1/app/sendCode";
            ShadowToast.reset();
            button.performClick();
            TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("获取验证码失败"));
            assertTrue(button.isEnabled());

            Myurl.SEND_YZM = sendCode;
            // With only the token address broken, the code request still fails, now with 操作失败, so
            // sending a code also depends on the token request.
            Myurl.URL_GETTOKEN = "http://localhost:1/app/getToken";
            ShadowToast.reset();
            button.performClick();
            TestSupport.waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(button.isEnabled());

            Myurl.URL_GETTOKEN = token;
            String code = askCode();
            // The token address breaks only after the code arrived, so the bind request is what
            // fails. The progress dialog must be gone afterwards while the countdown keeps the
            // button disabled.
            Myurl.URL_GETTOKEN = "http://localhost:1/app/getToken";
            fill("13900000004", code, "abc123", "abc123");
            ShadowToast.reset();
            activity.findViewById(R.id.rejest).performClick();
            TestSupport.waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(button.isEnabled());
        } finally {
            Myurl.URL_GETTOKEN = token;
            Myurl.SEND_YZM = sendCode;
        }
    }

    @Test
    public void thirdPartyLoginBindsItsOwnAccount() throws Exception {
        // isCanTologin is static; clearing it first lets the later assertion show that the bind
        // set it.
        LoginActivity.isCanTologin = false;
        // isSan "0" with the s-prefixed extras makes the screen bind a third-party login, with the
        // phone taken from sPhoneNum.
        open(new Intent().putExtra("isSan", "0").putExtra("sID", "qq-77").putExtra("sName", "第三方")
                .putExtra("sPhoneNum", "13900000003").putExtra("sHandImage", "http://localhost/q.png"));
        assertEquals("13900000003", ((EditText) activity.findViewById(R.id.edit_phone_num)).getText().toString());
        String code = askCode();
        fill("13900000003", code, "abc123", "abc123");
        activity.findViewById(R.id.rejest).performClick();
        TestSupport.waitFor(() -> TestSupport.shownMessage().equals("绑定成功"));
        assertEquals("第三方", SharedUtils.getUserName(activity));
        String id = SharedUtils.getUserId(activity);
        // The new user id must be numeric and not one of the users in AppServer's data file,
        // showing that the bind created a separate account.
        assertTrue(id, id.matches("\\d+") && !new JSONObject(new String(Files.readAllBytes(
                new File("stubs/stubserver/data/users.json").toPath()), "UTF-8")).has(id));
        assertEquals("http://localhost/q.png", SharedUtils.getUserHeadImg(activity));

        ShadowDialog.getLatestDialog().findViewById(R.id.txtBtnYes).performClick();
        assertTrue(LoginActivity.isCanTologin);
        assertTrue(activity.isFinishing());
    }
}
