/*
 * Checks that logging out ends a session. After a login yields a sid, logout must answer "0", and
 * validating that same sid afterwards must answer "-1". The order matters: the validation shows
 * the sid was revoked only because it runs after logout.
 */
package test.cnit.weoa.auth;

import static org.junit.Assert.assertEquals;

import com.gardetro.auth.LoginRequest;
import com.gardetro.auth.LogoutRequest;
import com.gardetro.auth.SessionValidateRequest;
import com.gardetro.auth.WorkServerRequest;
import com.gardetro.auth.model.Server;
import com.gardetro.auth.response.WorkServerResponse;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.ui.ContextHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoutRequestTest {

	@Test
	public void testLogout() throws Exception {
		Stubs.register("13000030004", "PASSWORD");
		WorkServerResponse workres = WorkServerRequest.makeRequest(ContextHelper.getMac());
		List<Server> servers = workres.getServers();
		String did = workres.getDid(ContextHelper.getMac());
		// Relies on the correct password producing a non-null account that carries the sid.
		String sid = LoginRequest.makeRequest(servers, did, "13000030004", "PASSWORD").getAccv().getSid();

		assertEquals("0", LogoutRequest.makeRequest(servers, did, sid, "13000030004").getCode());
		// The same sid and phone that logout accepted are now expected to be refused.
		assertEquals("-1", SessionValidateRequest.makeRequest(servers, did, sid, "13000030004").getCode());
	}
}
