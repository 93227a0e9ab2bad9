/*
 * Runs the registration and password-reset screens end to end against the stub server, reading
 * each SMS code from the stub's outbox. `fill` walks one screen through phone, code request, code,
 * password and confirmation and waits for it to finish. `ForgetActivity` is opened through the
 * same `open` bound as `RegisterActivity`, so the shared steps apply to both.
 */
package com.gardetro.weoa.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.gardetro.auth.LoginRequest;
import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.utils.SessionManager;
import com.gardetro.weoa.utils.SystemSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** Register and reset a forgotten password: phone, code from the SMS outbox, password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void setUp() {
        Stubs.start();
        // Clears the session works so each test starts without a stored works list.
        SessionManager.newInstance().setWorks(null);
    }

    @Test
    public void registerMakesTheAccount() throws Exception {
        RegisterActivity register = open(RegisterActivity.class);
        assertEquals("注册", ((TextView) register.findViewById(R.id.tv_register_title)).getText().toString());
        fill(register, "13800040006", "pw4-6");
        assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());
        // The stub's user table now holds a row for the new phone number.
        assertTrue(StubServer.rows("user").contains("\"userName\":\"13800040006\""));
        // Registration leaves the phone in settings as the stored user name.
        assertEquals("13800040006", SystemSettings.newInstance().getUsername());
    }

    @Test
    public void forgetResetsThePassword() throws Exception {
        Stubs.register("13800040007", "old4-7");
        ForgetActivity forget = open(ForgetActivity.class);
        assertEquals("找回密码", ((TextView) forget.findViewById(R.id.tv_register_title)).getText().toString());
        fill(forget, "13800040007", "new4-7");
        assertEquals("密码已重置，请登录", ShadowToast.getTextOfLatestToast());
        String did = SystemSettings.newInstance().getDid();
        // A direct login request decides the reset: the new password gets code "0" and the old one
        // "-1".
        assertEquals("0", LoginRequest.makeRequest(SessionManager.newInstance().getWorks(), did, "13800040007", "new4-7").getCode());
        assertEquals("-1", LoginRequest.makeRequest(SessionManager.newInstance().getWorks(), did, "13800040007", "old4-7").getCode());
    }

    @Test
    public void wrongInputShowsWhy() throws Exception {
        Stubs.register("13800040008", "pw4-8");
        RegisterActivity register = open(RegisterActivity.class);
        // With an empty phone the code request is refused locally, so the toast is checked at
        // once.
        register.findViewById(R.id.btn_register_get_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        set(register, R.id.et_register_phone, "13800040008");
        register.findViewById(R.id.btn_register_get_code).performClick();
        // A phone that is already registered is refused by the server, hence the wait.
        Stubs.idleUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

        set(register, R.id.et_register_code, "123456");
        set(register, R.id.et_register_password, "a");
        set(register, R.id.et_register_password_confirm, "b");
        // Mismatched passwords are caught before any request, so no wait is needed.
        register.findViewById(R.id.btn_register_submit).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        set(register, R.id.et_register_phone, "13800040009");
        set(register, R.id.et_register_password_confirm, "a");
        // The phone is now unused and the passwords match, but "123456" was never sent to it, so
        // the server rejects the code.
        register.findViewById(R.id.btn_register_submit).performClick();
        Stubs.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
    }

    /**
     * The bound on `T` means both screens here are `RegisterActivity` types and share its view
     * ids.
     */
    private static <T extends RegisterActivity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static void fill(RegisterActivity screen, String phone, String password) throws Exception {
        set(screen, R.id.et_register_phone, phone);
        screen.findViewById(R.id.btn_register_get_code).performClick();
        Stubs.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The code button stays disabled after a code is sent.
        assertFalse(screen.findViewById(R.id.btn_register_get_code).isEnabled());
        set(screen, R.id.et_register_code, StubServer.smsCode(phone));
        set(screen, R.id.et_register_password, password);
        set(screen, R.id.et_register_password_confirm, password);
        screen.findViewById(R.id.btn_register_submit).performClick();
        // The screen finishes only on success, so the caller's checks run after the server has
        // acted.
        Stubs.idleUntil(screen::isFinishing);
    }

    private static void set(RegisterActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
