package test.cnit.weoa.wage;

import android.content.Context;
import android.test.AndroidTestCase;

import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.GetSalaryInfoRequest;
import com.gardetro.weoa.http.response.GetSalaryInfoResponse;
import com.gardetro.weoa.ui.App;

import org.apache.log4j.Logger;

public class GetSalaryInfoTest extends AndroidTestCase {

	private static final Logger mLog = Logger.getLogger(GetSalaryInfoTest.class);

	public  void getSalary() {
		App app = App.newInstance();
		Context context = app.getApplicationContext();
		// Only the salary callback is overridden; every other callback keeps the
		// SimpleHttpDataOperationListener behaviour.
		new HttpDataOperation(context, new SimpleHttpDataOperationListener(){
			@Override
			public void onGetSalaryInfoCallBack(GetSalaryInfoRequest getSalaryInfoRequest, GetSalaryInfoResponse getSalaryInfoResponse) {
				// The default handler runs before the response is logged.
				super.onGetSalaryInfoCallBack(getSalaryInfoRequest, getSalaryInfoResponse);
				mLog.info(getSalaryInfoResponse);
			}
		});
	}
}
