package test.cnit.weoa;

import android.content.Context;

import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.SaveSalaryRequest;
import com.gardetro.weoa.http.response.SaveSalaryResponse;
import com.gardetro.weoa.ui.App;
import com.gardetro.weoa.ui.activity.self.wealth.been.Salary;

import junit.framework.TestCase;

import org.apache.log4j.Logger;

public class SaveSalaryRequestTest extends TestCase {

	private static final Logger mLog = Logger.getLogger(SaveSalaryRequestTest.class);

	User user = null;
	
	public void testSaveSalary() {

		App app = App.newInstance();
		Context context = app.getApplicationContext();
		
		Salary salary = new Salary();
		
		HttpDataOperation dataOperation = new HttpDataOperation(context,
				new SimpleHttpDataOperationListener() {
					// Only the request is logged, not the response.
					@Override
					public void onSaveSalarysCallBack(SaveSalaryRequest req,
							SaveSalaryResponse res) {
						mLog.info(req);
					}
				});
		salary.setAmount(10000.0);
		// Long.valueOf parses the string, and a non-numeric id would throw NumberFormatException.
		salary.setUserId(Long.valueOf("51967"));
	}
}
