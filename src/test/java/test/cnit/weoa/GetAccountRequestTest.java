package test.cnit.weoa;

import android.content.Context;

import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.GetAccountRequest;
import com.gardetro.weoa.http.response.GetAccountResponse;
import com.gardetro.weoa.ui.App;

import junit.framework.TestCase;

import org.apache.log4j.Logger;

public class GetAccountRequestTest extends TestCase {

	private static final Logger mLog = Logger
			.getLogger(GetAccountRequestTest.class);

	public void testGetAccount() {

		App app = App.newInstance();
		Context context = app.getApplicationContext();

		// The listener only logs. The test asserts nothing, so it passes unless a call throws.
		HttpDataOperation dataOperation = new HttpDataOperation(context,
				new SimpleHttpDataOperationListener() {
					@Override
					public void onGetAccountCallBack(GetAccountRequest req,
							GetAccountResponse res) {
						mLog.info(req);
						mLog.info(res);
					}
				});

		// Account id 51967 with a second argument of 0. If the callback above runs, it logs the
		// outcome.
		dataOperation.getAccount(Long.valueOf("51967"), 0L);
	}
}
