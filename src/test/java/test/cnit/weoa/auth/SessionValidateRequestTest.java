/*
 * Checks session validation. A sid from a fresh login must validate and return the same account
 * id. An arbitrary sid that no login issued must be rejected with code "-1" and a fixed note.
 */
package test.cnit.weoa.auth;

import static org.junit.Assert.assertEquals;

import com.gardetro.auth.LoginRequest;
import com.gardetro.auth.SessionValidateRequest;
import com.gardetro.auth.WorkServerRequest;
import com.gardetro.auth.model.Server;
import com.gardetro.auth.response.LoginResponse;
import com.gardetro.auth.response.SessionValidateResponse;
import com.gardetro.auth.response.WorkServerResponse;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.ui.ContextHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionValidateRequestTest {

	@Test
	public void testSessionValidate() throws Exception {
		Stubs.register("13000030003", "PASSWORD");
		WorkServerResponse workres = WorkServerRequest.makeRequest(ContextHelper.getMac());
		List<Server> servers = workres.getServers();
		String did = workres.getDid(ContextHelper.getMac());

		// Logs in first to obtain a live sid for the validation below.
		LoginResponse loginres = LoginRequest.makeRequest(servers, did, "13000030003", "PASSWORD");
		String id = loginres.getAccv().getId();
		String sid = loginres.getAccv().getSid();

		SessionValidateResponse valid = SessionValidateRequest.makeRequest(servers, did, sid, "13000030003");
		assertEquals("0", valid.getCode());
		// Ties the validated session to the same account the login returned.
		assertEquals(id, valid.getAccv().getId());

		// This sid string was not produced by the login above, so validation is expected to fail.
		SessionValidateResponse invalid = SessionValidateRequest.makeRequest(servers, did, "19502", "13000030003");
		assertEquals("-1", invalid.getCode());
		assertEquals("会话已失效，请重新登录", invalid.getNote());
	}
}
