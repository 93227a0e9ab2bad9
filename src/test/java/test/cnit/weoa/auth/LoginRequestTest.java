/*
 * Checks login against the stub auth server for both a correct and a wrong password. Work servers
 * and a device id are fetched first using the device MAC, since LoginRequest needs both. A correct
 * login must return code "0", the registered user's id and a non-empty sid. A wrong password must
 * return code "-1", a fixed note and no account.
 */
package test.cnit.weoa.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gardetro.auth.LoginRequest;
import com.gardetro.auth.WorkServerRequest;
import com.gardetro.auth.model.Server;
import com.gardetro.auth.response.LoginResponse;
import com.gardetro.auth.response.WorkServerResponse;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.ui.ContextHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest {

	@Test
	public void testLogin() throws Exception {
		long userId = Stubs.register("13000030002", "PASSWORD");
		WorkServerResponse workres = WorkServerRequest.makeRequest(ContextHelper.getMac());
		List<Server> servers = workres.getServers();
		// The did is read with the same MAC that was sent to WorkServerRequest.
		String did = workres.getDid(ContextHelper.getMac());

		LoginResponse loginres = LoginRequest.makeRequest(servers, did, "13000030002", "PASSWORD");
		assertEquals("0", loginres.getCode());
		// The account id comes back as a string, so the long from register is converted with
		// String.valueOf before comparing.
		assertEquals(String.valueOf(userId), loginres.getAccv().getId());
		assertTrue(loginres.getAccv().getSid().length() > 0);

		LoginResponse wrong = LoginRequest.makeRequest(servers, did, "13000030002", "WRONG");
		assertEquals("-1", wrong.getCode());
		assertEquals("用户名或密码错误", wrong.getNote());
		// On failure no account object is returned at all, not an empty one.
		assertNull(wrong.getAccv());
	}
}
