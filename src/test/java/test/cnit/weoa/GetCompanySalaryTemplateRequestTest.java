/*
 * Checks that a company's salary template returns the per-user salaries saved for one group. Two
 * users are registered, and one template entry for each in group 30012 is saved in a single call.
 * After the save reply arrives, the template for 30012 is fetched. Callbacks append to answers,
 * whose size gates each step and whose order fixes which index holds which reply. The assertions
 * expect the entries back in the order they were saved.
 */
package test.cnit.weoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.GetCompanySalaryTemplateRequest;
import com.gardetro.weoa.http.request.SaveUserSalaryTemplateRequest;
import com.gardetro.weoa.http.response.GetCompanySalaryTemplateResponse;
import com.gardetro.weoa.http.response.HttpDataBaseResponse;
import com.gardetro.weoa.http.response.SaveUserSalaryTemplateResponse;
import com.gardetro.weoa.ui.App;
import com.gardetro.weoa.ui.activity.self.wealth.been.UserSalary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetCompanySalaryTemplateRequestTest {

	/**
	 * Shared by both callbacks; index 0 holds the save reply and index 1 the template reply.
	 */
	private final List<HttpDataBaseResponse> answers = new ArrayList<HttpDataBaseResponse>();

	@Test
	public void testGetCompanySalaryTemplate() throws Exception {
		// Two separate registrations, so the template should hold one entry per user.
		long first = Stubs.register("13000030012", "PASSWORD");
		long second = Stubs.register("13000030022", "PASSWORD");

		App app = App.newInstance();
		Context context = app.getApplicationContext();
		HttpDataOperation dataOperation = new HttpDataOperation(context,
				new SimpleHttpDataOperationListener() {
					@Override
					public void onSaveUserSalaryTempletCallBack(SaveUserSalaryTemplateRequest req,
							SaveUserSalaryTemplateResponse res) {
						answers.add(res);
					}

					@Override
					public void onGetCompanySalaryTempletCallBack(GetCompanySalaryTemplateRequest req,
							GetCompanySalaryTemplateResponse res) {
						answers.add(res);
					}
				});

		dataOperation.saveUserSalaryTemplate(Arrays.asList(userSalary(first, "张三", 5000.0),
				userSalary(second, "李四", 6000.0)));
		Stubs.idleUntil(() -> answers.size() == 1);
		assertTrue(answers.get(0).isSuccess());

		// Queries the same group that userSalary hard-codes for both entries.
		dataOperation.getCompanySalaryTemplate(30012L);
		Stubs.idleUntil(() -> answers.size() == 2);

		// The cast depends on the template reply being the second one added.
		List<UserSalary> salarys = ((GetCompanySalaryTemplateResponse) answers.get(1)).getSalarys();
		// Exactly the two saved entries are expected; the index-based checks also rely on the
		// server returning them in save order (5000.0 then 6000.0).
		assertEquals(2, salarys.size());
		assertEquals(first, salarys.get(0).getUserId());
		assertEquals("张三", salarys.get(0).getRealName());
		assertEquals(5000.0, salarys.get(0).getSalary(), 0);
		assertEquals(6000.0, salarys.get(1).getSalary(), 0);
	}

	/**
	 * Builds a template entry always placed in group 30012; only user, name and salary vary.
	 */
	private static UserSalary userSalary(long userId, String realName, double salary) {
		UserSalary userSalary = new UserSalary();
		userSalary.setUserId(userId);
		userSalary.setGroupId(30012L);
		userSalary.setRealName(realName);
		userSalary.setSalary(salary);
		return userSalary;
	}
}
