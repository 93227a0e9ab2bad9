package com.gardetro.weoa.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.ui.activity.MainActivity;
import com.gardetro.weoa.utils.SessionManager;
import com.gardetro.weoa.utils.SystemSettings;
import com.gardetro.weoa.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** Log in with user name and password, or with WeChat, on the login screen the start opens. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceLoginActivityTest {

    private WebServiceLoginActivity login;

    @Before
    public void setUp() {
        Stubs.start();
        // Clearing the user id and saved credentials makes every test start signed out.
        SystemSettings.newInstance().setUserId(0);
        SystemSettings.newInstance().save("", "");
        login = Robolectric.buildActivity(WebServiceLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebServiceLoginActivity.class)).setup().get();
    }

    @Test
    public void rightPasswordStoresUserAndCookieAndOpensMain() throws Exception {
        Stubs.register("13800040002", "pw4-2");
        type("13800040002", "pw4-2");
        login.findViewById(R.id.login).performClick();
        Stubs.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        User user = SessionManager.newInstance().getUser();
        assertEquals("13800040002", user.getUserName());
        assertEquals(user.getId(), SystemSettings.newInstance().getUserId());
        // Besides the user, settings keep the typed password and a cookie carrying a JSESSIONID.
        assertEquals("pw4-2", SystemSettings.newInstance().getPassword());
        assertTrue(SystemSettings.newInstance().getCookie().contains("JSESSIONID="));
    }

    @Test
    public void emptyFieldsShowHintsAndWrongPasswordShowsServerNote() throws Exception {
        type("", "x");
        login.findViewById(R.id.login).performClick();
        // Empty fields are caught locally, so the toasts are checked without waiting.
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type("13800040003", "");
        login.findViewById(R.id.login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        Stubs.register("13800040003", "pw4-3");
        type("13800040003", "wrong");
        login.findViewById(R.id.login).performClick();
        Stubs.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertEquals(0, SystemSettings.newInstance().getUserId());
    }

    @Test
    public void weChatAcceptSignsInWithWeChatProfile() throws Exception {
        login.findViewById(R.id.wxlogin).performClick();
        // The accepted answer carries this value, which the test expects back as the signed-in
        // user's nickname.
        WXApp.accept("wx4accept");
        weChatAnswers();
        Stubs.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        User user = SessionManager.newInstance().getUser();
        assertEquals("wx4accept", user.getNickName());
        assertEquals(user.getId(), SystemSettings.newInstance().getUserId());
        // The stored user name in settings must match the session user's.
        assertEquals(user.getUserName(), SystemSettings.newInstance().getUsername());
        // The stub's user table gains a row for the WeChat profile.
        assertTrue(StubServer.rows("user").contains("\"nickName\":\"wx4accept\""));
    }

    @Test
    public void weChatRefusalOrBadCodeDoesNotSignIn() throws Exception {
        login.findViewById(R.id.wxlogin).performClick();
        WXApp.refuse();
        weChatAnswers();
        // A refusal is reported with this toast at once, without a server call.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.wxlogin).performClick();
        // An empty value makes the server-side sign-in fail, so the test waits for the failure
        // toast.
        WXApp.accept("");
        weChatAnswers();
        Stubs.idleUntil(() -> "微信登录失败".equals(ShadowToast.getTextOfLatestToast()));
        // No dialog is left open after the failure.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertEquals(0, SystemSettings.newInstance().getUserId());
    }

    @Test
    public void registerAndForgetLinksOpenTheirScreens() {
        login.findViewById(R.id.register).performClick();
        // Each link starts its screen directly, with no server call.
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.foget).performClick();
        assertEquals(ForgetActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** WeChat starts the app's WXEntryActivity with its answer, as Android would. */
    private void weChatAnswers() {
        // The answer is started on the application, not on the login screen, so it is read from
        // the application's queue.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        // The entry activity finishes right after setup, once it has passed the answer on.
        assertTrue(entry.isFinishing());
        // Runs the main-thread work that delivers the answer to the login screen.
        ShadowLooper.idleMainLooper();
    }

    private void type(String username, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
    }
}
