package test.cnit.weoa.auth;

import android.test.AndroidTestCase;

import com.gardetro.auth.LoginRequest;
import com.gardetro.auth.SessionValidateRequest;
import com.gardetro.auth.WorkServerRequest;
import com.gardetro.auth.model.Server;
import com.gardetro.auth.response.LoginResponse;
import com.gardetro.auth.response.WorkServerResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.google.gson.Gson;

import java.util.List;

import org.apache.log4j.Logger;

public class SessionValidateRequestTest extends AndroidTestCase {
	private static final Logger mLog = Logger.getLogger(SessionValidateRequestTest.class);

	public void testRegister() {
		// Any exception is only printed, including one from a null getAccv(), so the test never
		// fails.
		try {
			WorkServerResponse workres = WorkServerRequest.makeRequest(ContextHelper.getMac());
			
			List<Server> servers = workres.getServers();
			String did = workres.getDid(ContextHelper.getMac());

			mLog.info("server: " + new Gson().toJson(servers));
			
			mLog.info("did: " + did);

			// Logs in first to obtain a live sid for the validation below.
			LoginResponse loginres = LoginRequest.makeRequest(servers, did, "13800000001", "PASSWORD");
			
			String id = loginres.getAccv().getId();
			String sid = loginres.getAccv().getSid();
			
			mLog.info("id: " + id);
			mLog.info("sid: " + sid);
			
			mLog.info(new Gson().toJson(SessionValidateRequest.makeRequest(servers, did, sid, "13800000001")));

			// The same validation again, with a fixed value in place of the session id.
			mLog.info(new Gson().toJson(SessionValidateRequest.makeRequest(servers, did, "19502", "13800000001")));
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
