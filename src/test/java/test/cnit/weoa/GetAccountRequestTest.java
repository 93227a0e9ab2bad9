/*
 * Checks, against the stub server, that an account's total for a group equals the sum of the
 * salaries saved into that group. The test registers a user and saves two salaries through
 * HttpDataOperation. Once the save callback has fired, it requests the account and waits again.
 * Both overridden callbacks append to the shared answers list. The list's size shows which stage
 * has finished, and its order (save reply first, account reply second) is what lets the later cast
 * by index work.
 */
package test.cnit.weoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.GetAccountRequest;
import com.gardetro.weoa.http.request.SaveSalaryRequest;
import com.gardetro.weoa.http.response.GetAccountResponse;
import com.gardetro.weoa.http.response.HttpDataBaseResponse;
import com.gardetro.weoa.http.response.SaveSalaryResponse;
import com.gardetro.weoa.ui.App;
import com.gardetro.weoa.ui.activity.self.wealth.been.Salary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetAccountRequestTest {

	/**
	 * Written only by the listener callbacks; the save reply lands at index 0 and the account
	 * reply at index 1, because each call is awaited before the next is issued.
	 */
	private final List<HttpDataBaseResponse> answers = new ArrayList<HttpDataBaseResponse>();

	@Test
	public void testGetAccount() throws Exception {
		long userId = Stubs.register("13000030011", "PASSWORD");

		App app = App.newInstance();
		Context context = app.getApplicationContext();
		HttpDataOperation dataOperation = new HttpDataOperation(context,
				new SimpleHttpDataOperationListener() {
					@Override
					public void onSaveSalarysCallBack(SaveSalaryRequest req,
							SaveSalaryResponse res) {
						answers.add(res);
					}

					@Override
					public void onGetAccountCallBack(GetAccountRequest req,
							GetAccountResponse res) {
						answers.add(res);
					}
				});

		// The account in group 30011 holds the salaries paid there.
		dataOperation.saveSalarys(Arrays.asList(salary(userId, 2000.0), salary(userId, 1500.0)));
		// Waits for the save reply before querying, so getAccount cannot run before the salaries
		// are stored.
		Stubs.idleUntil(() -> answers.size() == 1);
		assertTrue(answers.get(0).isSuccess());

		dataOperation.getAccount(userId, 30011L);
		Stubs.idleUntil(() -> answers.size() == 2);

		GetAccountResponse res = (GetAccountResponse) answers.get(1);
		assertTrue(res.isSuccess());
		// 2000.0 + 1500.0 = 3500.0; the delta of 0 demands exact equality, which holds because
		// these sums are exactly representable doubles.
		assertEquals(3500.0, res.getAccount().getTotal(), 0);
	}

	/**
	 * Every salary is fixed to group 30011, the same group getAccount asks for, so both amounts
	 * count toward the total.
	 */
	private static Salary salary(long userId, double amount) {
		Salary salary = new Salary();
		salary.setUserId(userId);
		salary.setGroupId(30011L);
		salary.setAmount(amount);
		return salary;
	}
}
