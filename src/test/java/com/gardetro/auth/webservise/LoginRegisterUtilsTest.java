/*
 * Runs LoginRegisterUtils against the stub server, started by Stubs.start before each test. SMS
 * codes are read back with StubServer.smsCode, and the object in each Response is handed to the
 * next call. One test registers, logs in, checks the stored user row, resets the password and
 * confirms that only the new one works. The others check a wrong code's message and that the
 * service answers again after being down.
 */
package com.gardetro.auth.webservise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.gardetro.weoa.Stubs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

/** The auth web service as a caller uses it: a code by SMS, register, log in, reset the password. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Stubs.start();
    }

    @Test
    public void registerLogInAndResetPassword() throws Exception {
        Response sent = LoginRegisterUtils.obtainTelephoneCode(13800140001L);
        assertTrue(sent.isSuccess());
        // The object from the send response goes to register together with the code.
        Response registered = LoginRegisterUtils.register(13800140001L, StubServer.smsCode("13800140001"), "pw14-1", sent.getObject());
        // The failure message becomes the assert text, so a failed register shows the server's
        // reason.
        assertTrue(registered.getMsg(), registered.isSuccess());

        LoginReturnObject login = LoginRegisterUtils.login("13800140001", "pw14-1", context);
        assertTrue(login.getMsg(), login.isSuccess());
        assertEquals("13800140001", login.getUserName());
        assertFalse(login.getSid().isEmpty());
        // The uid from login must name the same row in the stub's user table.
        assertEquals("13800140001", user(login.getUid()).getString("userName"));

        // The reset asks for a fresh code rather than reusing the registration code.
        sent = LoginRegisterUtils.obtainTelephoneCode(13800140001L);
        Response verified = LoginRegisterUtils.validationTelephoneCode(13800140001L, StubServer.smsCode("13800140001"), sent.getObject());
        assertTrue(verified.getMsg(), verified.isSuccess());
        // The reset takes the object returned by verification, not the code itself.
        assertTrue(LoginRegisterUtils.resetTelephonePassword(13800140001L, verified.getObject(), "pw14-new").isSuccess());
        assertFalse(LoginRegisterUtils.login("13800140001", "pw14-1", context).isSuccess());
        // The same uid after the reset shows that only the password changed, not the account.
        assertEquals(login.getUid(), LoginRegisterUtils.login("13800140001", "pw14-new", context).getUid());
    }

    @Test
    public void wrongCodeAnswersItsMessage() throws Exception {
        // Each test uses its own number, so registrations in different tests do not collide.
        Response sent = LoginRegisterUtils.obtainTelephoneCode(13800140002L);
        // Appending a digit makes the code wrong while keeping the same send object.
        Response registered = LoginRegisterUtils.register(13800140002L, StubServer.smsCode("13800140002") + "9", "pw14-2", sent.getObject());
        assertFalse(registered.isSuccess());
        assertEquals("验证码错误", registered.getMsg());
    }

    @Test
    public void theServiceServesAgainAfterItWasDown() throws Exception {
        // While down, a raw request returns null rather than throwing. finally brings the server
        // back even if the assert fails, so the call below and later tests reach a live server.
        StubServer.down("true");
        try {
            assertNull(HttpRequestUtil.getRequest(UrlConstants.URL_OBTAIN_MESSAGE));
        } finally {
            StubServer.down("false");
        }
        assertTrue(LoginRegisterUtils.obtainTelephoneCode(13800140003L).isSuccess());
    }

    /**
     * Linear scan of the stub's user rows; an unknown uid fails the test.
     */
    private static JSONObject user(String uid) throws Exception {
        JSONArray users = new JSONArray(StubServer.rows("user"));
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("id").equals(uid)) {
                return users.getJSONObject(i);
            }
        }
        throw new AssertionError("no user " + uid);
    }
}
