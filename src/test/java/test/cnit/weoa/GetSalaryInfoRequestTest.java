/*
 * Checks that salary info for a user is filtered by group. Three salaries are saved in one call:
 * two in group 30013 and one in 30099. Once the save reply is in, info for 30013 is requested.
 * Both callbacks feed answers, so the list's size gates each step and index 1 holds the info
 * reply. The expected result holds only the 30013 rows, in save order, with a creation time that
 * the helper never set.
 */
package test.cnit.weoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.GetSalaryInfoRequest;
import com.gardetro.weoa.http.request.SaveSalaryRequest;
import com.gardetro.weoa.http.response.GetSalaryInfoResponse;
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
public class GetSalaryInfoRequestTest {

	/**
	 * Filled in call order: save reply first, salary-info reply second.
	 */
	private final List<HttpDataBaseResponse> answers = new ArrayList<HttpDataBaseResponse>();

	@Test
	public void testGetSalaryInfo() throws Exception {
		long userId = Stubs.register("13000030013", "PASSWORD");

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
					public void onGetSalaryInfoCallBack(GetSalaryInfoRequest req,
							GetSalaryInfoResponse res) {
						answers.add(res);
					}
				});

		// Two salaries from group 30013, one from another group.
		dataOperation.saveSalarys(Arrays.asList(salary(userId, 30013L, 3000.0), salary(userId, 30013L, 3500.0),
				salary(userId, 30099L, 100.0)));
		// Waits for the save reply; querying earlier could miss rows not yet stored.
		Stubs.idleUntil(() -> answers.size() == 1);
		assertTrue(answers.get(0).isSuccess());

		dataOperation.getSalaryInfo(userId, 30013L);
		Stubs.idleUntil(() -> answers.size() == 2);

		// The cast depends on the info reply being the second element.
		List<Salary> salarys = ((GetSalaryInfoResponse) answers.get(1)).getSalarys();
		// Two rather than three: the 100.0 row saved under group 30099 must be left out.
		assertEquals(2, salarys.size());
		assertEquals(3000.0, salarys.get(0).getAmount(), 0);
		assertEquals(3500.0, salarys.get(1).getAmount(), 0);
		assertEquals(30013L, salarys.get(1).getGroupId());
		// salary() never sets createdDtm, so a non-null value shows it was filled in after saving.
		assertTrue(salarys.get(1).getCreatedDtm() != null);
	}

	/**
	 * Takes the group as a parameter so rows can be spread across groups for the filter check.
	 */
	private static Salary salary(long userId, long groupId, double amount) {
		Salary salary = new Salary();
		salary.setUserId(userId);
		salary.setGroupId(groupId);
		salary.setAmount(amount);
		return salary;
	}
}
