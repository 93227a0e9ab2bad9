/*
 * Checks that saving a salary both reports success and actually persists a matching row. After one
 * salary is saved and its callback has fired, the test reads the stub server's "salary" table as
 * JSON and scans it for a row with the same user, group and amount.
 */
package test.cnit.weoa;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.SaveSalaryRequest;
import com.gardetro.weoa.http.response.SaveSalaryResponse;
import com.gardetro.weoa.ui.App;
import com.gardetro.weoa.ui.activity.self.wealth.been.Salary;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SaveSalaryRequestTest {

	/**
	 * Typed to SaveSalaryResponse because only the save callback is overridden.
	 */
	private final List<SaveSalaryResponse> answers = new ArrayList<SaveSalaryResponse>();

	@Test
	public void testSaveSalary() throws Exception {
		long userId = Stubs.register("13000030014", "PASSWORD");

		App app = App.newInstance();
		Context context = app.getApplicationContext();
		HttpDataOperation dataOperation = new HttpDataOperation(context,
				new SimpleHttpDataOperationListener() {
					@Override
					public void onSaveSalarysCallBack(SaveSalaryRequest req,
							SaveSalaryResponse res) {
						answers.add(res);
					}
				});

		Salary salary = new Salary();
		salary.setAmount(10000.0);
		salary.setUserId(userId);
		salary.setGroupId(30014L);
		dataOperation.saveSalarys(Collections.singletonList(salary));
		// Blocks further checks until the single save reply has been added.
		Stubs.idleUntil(() -> answers.size() == 1);

		assertTrue(answers.get(0).isSuccess());
		boolean stored = false;
		// StubServer.rows returns JSON array text, which Gson parses into Salary objects. Because
		// stored is OR-ed, any one matching row is enough, and rows from other tests are ignored.
		for (Salary row : new Gson().fromJson(StubServer.rows("salary"), Salary[].class)) {
			// The amount is compared with ==, so the stored value must come back as exactly
			// 10000.0.
			stored |= row.getUserId() == userId && row.getGroupId() == 30014L && row.getAmount() == 10000.0;
		}
		assertTrue(stored);
	}
}
