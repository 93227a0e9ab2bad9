package test.cnit.weoa.wage;

import android.content.Context;

import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.SaveRateRequest;
import com.gardetro.weoa.http.response.SaveRateResponse;
import com.gardetro.weoa.ui.App;
import com.gardetro.weoa.ui.activity.self.wealth.been.Rate;

import junit.framework.TestCase;

import org.apache.log4j.Logger;

public class SaveRateRequestTest extends TestCase {
	private static final Logger mLog = Logger.getLogger(SaveRateRequestTest.class);
	private String log = SaveRateRequestTest.class.getName();

	public void testSaveRate() {
		App app = App.newInstance();
		Context context = app.getApplicationContext();
		// Results come back through this listener; the save-rate callback only logs the response
		// and asserts nothing.
		HttpDataOperation dataOperation = new HttpDataOperation(context, new SimpleHttpDataOperationListener() {
			@Override
			public void onSaveRateCallBack(SaveRateRequest saveRateRequest, SaveRateResponse saveRateResponse) {
				mLog.info("response==" + saveRateResponse);
			}
		});
		// Only group id and rate are set, so every other Rate field stays at its default.
		Rate rate = new Rate();
		rate.setGroupId(3959L);
		rate.setRate(0.00479);
		dataOperation.saveRate(rate);
	}
}
