package test.cnit.weoa.auth;

import android.test.AndroidTestCase;

import com.gardetro.auth.LoginRequest;
import com.gardetro.auth.WorkServerRequest;
import com.gardetro.auth.model.Server;
import com.gardetro.auth.response.WorkServerResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.google.gson.Gson;

import java.util.List;

import org.apache.log4j.Logger;

public class LoginRequestTest extends AndroidTestCase {
	private static final Logger mLog = Logger.getLogger(LoginRequestTest.class);

	public void testRegister() {
		// Any exception is only printed, so this test passes even when a request fails.
		try {
			WorkServerResponse workres = WorkServerRequest.makeRequest(ContextHelper.getMac());
			
			List<Server> servers = workres.getServers();
			// The did is read back with the same MAC that was sent in the server request.
			String did = workres.getDid(ContextHelper.getMac());

			mLog.info(new Gson().toJson(servers));
			
			mLog.info(did);

			mLog.info(new Gson().toJson(LoginRequest.makeRequest(servers, did, "13800000001", "PASSWORD")));
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
