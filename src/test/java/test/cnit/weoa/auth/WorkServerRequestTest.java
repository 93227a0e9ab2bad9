package test.cnit.weoa.auth;

import android.test.AndroidTestCase;

import com.gardetro.auth.WorkServerRequest;
import com.gardetro.auth.response.WorkServerResponse;
import com.google.gson.Gson;

import org.apache.log4j.Logger;

public class WorkServerRequestTest extends AndroidTestCase {
	private static final Logger mLog = Logger.getLogger(WorkServerRequestTest.class);

	public void testRegister() {
		try {
			// getDid is given the same address as the request, and exceptions are only printed.
			WorkServerResponse response = WorkServerRequest.makeRequest("dd:dd:dd:dd:cc");
			
			mLog.info(new Gson().toJson(response));
			mLog.info(response.getDid("dd:dd:dd:dd:cc"));
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
