package test.cnit.weoa;

import android.content.Context;

import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.GetSalaryInfoRequest;
import com.gardetro.weoa.http.response.GetSalaryInfoResponse;
import com.gardetro.weoa.ui.App;

import junit.framework.TestCase;

import org.apache.log4j.Logger;

public class GetSalaryInfoRequestTest extends TestCase {

	private static final Logger mLog = Logger.getLogger(GetSalaryInfoRequestTest.class);

	public void testGetSalaryInfo() {

		App app = App.newInstance();
		Context context = app.getApplicationContext();

		// The operation is built but never given a request, so only construction can fail here.
		HttpDataOperation dataOperation = new HttpDataOperation(context,
				new SimpleHttpDataOperationListener() {
					@Override
					public void onGetSalaryInfoCallBack(GetSalaryInfoRequest req,
							GetSalaryInfoResponse res) {
						// Defers to the default handling in SimpleHttpDataOperationListener.
						super.onGetSalaryInfoCallBack(req, res);

					}
				});
	}
}
