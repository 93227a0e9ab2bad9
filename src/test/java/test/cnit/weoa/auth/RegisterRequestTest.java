/*
 * Checks the SMS-code registration flow and the forget-password flow. setUp starts the stubs and
 * resolves servers and did before each test. Registration is a two-step exchange. The
 * four-argument makeRequest asks for a code, which the test reads back with StubServer.smsCode.
 * The six-argument form then submits the password and that code. The trailing boolean selects
 * registration (false) or password reset (true).
 */
package test.cnit.weoa.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gardetro.auth.LoginRequest;
import com.gardetro.auth.RegisterRequest;
import com.gardetro.auth.WorkServerRequest;
import com.gardetro.auth.model.Server;
import com.gardetro.auth.response.RegisterResponse;
import com.gardetro.auth.response.WorkServerResponse;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.ui.ContextHelper;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterRequestTest {
	/**
	 * Set afresh in setUp before every test method.
	 */
	private List<Server> servers;
	private String did;

	@Before
	public void setUp() throws Exception {
		Stubs.start();
		WorkServerResponse workres = WorkServerRequest.makeRequest(ContextHelper.getMac());
		servers = workres.getServers();
		did = workres.getDid(ContextHelper.getMac());
	}

	@Test
	public void testRegister() throws Exception {
		String phone = "13000030001";
		assertEquals("0", RegisterRequest.makeRequest(servers, did, phone, false).getCode());
		String code = StubServer.smsCode(phone);

		// Appending "9" guarantees a code different from the one sent, so it must be rejected with
		// code "-1".
		RegisterResponse wrong = RegisterRequest.makeRequest(servers, did, phone, "PASSWORD", code + "9", false);
		assertEquals("-1", wrong.getCode());
		assertEquals("验证码错误", wrong.getNote());

		assertEquals("0", RegisterRequest.makeRequest(servers, did, phone, "PASSWORD", code, false).getCode());
		// The user row is matched as raw JSON text containing the phone as userName.
		assertTrue(StubServer.rows("user").contains("\"userName\":\"" + phone + "\""));
		// Asking for a registration code again for an already registered phone is expected to be
		// refused with a note.
		assertEquals("该手机号已注册", RegisterRequest.makeRequest(servers, did, phone, false).getNote());
	}

	@Test
	public void testForgetPassword() throws Exception {
		String phone = "13000030005";
		// A reset on an unregistered number is refused before the number is registered.
		assertEquals("该手机号未注册", RegisterRequest.makeRequest(servers, did, phone, true).getNote());
		Stubs.register(phone, "PASSWORD");

		assertEquals("0", RegisterRequest.makeRequest(servers, did, phone, true).getCode());
		assertEquals("0", RegisterRequest.makeRequest(servers, did, phone, "NEWPASSWORD", StubServer.smsCode(phone), true).getCode());
		// After the reset, the old password must fail and only the new one may log in.
		assertEquals("-1", LoginRequest.makeRequest(servers, did, phone, "PASSWORD").getCode());
		assertEquals("0", LoginRequest.makeRequest(servers, did, phone, "NEWPASSWORD").getCode());
	}
}
