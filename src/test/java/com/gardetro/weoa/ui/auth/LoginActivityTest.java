/*
 * Drives LoginActivity under Robolectric against the stub auth servers. setUp clears the stored
 * user id, saved credentials and session works before building the screen, so each test logs in
 * from nothing. Success is judged by MainActivity being started and by the session and settings
 * agreeing on the user; failure by neither happening.
 */
package com.gardetro.weoa.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.ui.activity.MainActivity;
import com.gardetro.weoa.utils.SessionManager;
import com.gardetro.weoa.utils.SystemSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in through the auth servers: registry, work server, login, then the user's information. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity login;

    @Before
    public void setUp() {
        // The resets keep one test's login from leaking into the next; clearing the works makes
        // the login go through the work-server lookup again.
        Stubs.start();
        SystemSettings.newInstance().setUserId(0);
        SystemSettings.newInstance().save("", "");
        SessionManager.newInstance().setWorks(null);
        login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
    }

    @Test
    public void rightPasswordFetchesUserAndOpensMain() throws Exception {
        Stubs.register("13800040004", "pw4-4");
        type("13800040004", "pw4-4");
        login.findViewById(R.id.login).performClick();
        // Peeking leaves the started intent queued, so the next assertion can still take it.
        Stubs.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13800040004", SessionManager.newInstance().getUser().getUserName());
        // Settings must store the same id the session user has.
        assertEquals(SessionManager.newInstance().getUser().getId(), SystemSettings.newInstance().getUserId());
        assertEquals("13800040004", SystemSettings.newInstance().getUsername());
    }

    @Test
    public void emptyFieldsShowHintsAndErrorsShowTheirNote() throws Exception {
        // Both empty-field checks show their toast at once, without a server round trip.
        type("", "x");
        login.findViewById(R.id.login).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type("13800040005", "");
        login.findViewById(R.id.login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        Stubs.register("13800040005", "pw4-5");
        type("13800040005", "wrong");
        login.findViewById(R.id.login).performClick();
        // Here the server answers, so the test waits for the error toast.
        Stubs.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).peekNextStartedActivity());
        // The user id reset in setUp is still 0 after the failed login.
        assertEquals(0, SystemSettings.newInstance().getUserId());
    }

    private void type(String username, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
    }
}
