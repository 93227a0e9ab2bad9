package test.cnit.weoa;

import android.content.Context;

import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.ui.App;

import junit.framework.TestCase;

import org.apache.log4j.Logger;

public class GetCompanySalaryTemplateRequestTest extends TestCase {

	/**
	 * Output from this test is filed under GetAccountRequestTest's logger name.
	 */
	private static final Logger mLog = Logger.getLogger(GetAccountRequestTest.class);

	public void testGetAccount() {

		App app = App.newInstance();
		Context context = app.getApplicationContext();

		// The listener overrides nothing, so the response is left to the default callbacks.
		HttpDataOperation dataOperation = new HttpDataOperation(context,
				new SimpleHttpDataOperationListener() {
				});

		dataOperation.getCompanySalaryTemplate(0L);
	}
}
