/*
 * Drives the company, department and function calls of HttpDataOperation against the stub backend
 * as one signed-in user, with a second user as the other party. Every callback stores its parsed
 * response in a map under a short key. After each call, answer() clears that key, runs the main
 * looper until the callback has stored a fresh value, and returns it. Each test is a chain: ids
 * assigned by the stub on save feed every later find, list and delete. The order of steps matters,
 * because each assertion depends on what the earlier steps created or removed.
 */
package com.gardetro.weoa.http;

import static com.gardetro.weoa.ui.activity.group.GroupsTest.signIn;
import static com.gardetro.weoa.ui.activity.group.GroupsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.domain.Company;
import com.gardetro.weoa.domain.Department;
import com.gardetro.weoa.domain.UserDepartment;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.*;
import com.gardetro.weoa.http.response.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The company, department and function calls no screen makes yet. */
@RunWith(RobolectricTestRunner.class)
public class CompanyCallsTest {

    /**
     * Keyed by short names such as "login" or "findCompany". A later answer for the same key
     * overwrites the earlier one, which is why answer() removes the key before waiting.
     */
    private final Map<String, HttpDataBaseResponse> answers = new HashMap<String, HttpDataBaseResponse>();
    /**
     * A single listener serves the whole test class. Each override does nothing but file its
     * response under its own key, so a call whose callback is not overridden here is never seen by
     * answer().
     */
    private final HttpDataOperation operation = new HttpDataOperation(RuntimeEnvironment.getApplication(), new SimpleHttpDataOperationListener() {
        @Override public void onLoginXmppCallBack(LoginRequest q, LoginResponse r) { answers.put("login", r); }
        @Override public void onSaveCompanyCallBack(SaveCompanyRequest q, SaveCompanyResponse r) { answers.put("saveCompany", r); }
        @Override public void onFindCompanyCallBack(FindCompanyRequest q, FindCompanyResponse r) { answers.put("findCompany", r); }
        @Override public void onDeleteCompanyCallBack(DeleteCompanyRequest q, HttpDataBaseResponse r) { answers.put("deleteCompany", r); }
        @Override public void onGetUserCreatedCompanyCallback(GetUserCreatedCompanyRequest q, GetUserCreatedCompanyResponse r) { answers.put("created", r); }
        @Override public void onGetUsersCompanyCallback(GetUsersCompanyRequest q, GetUsersCompanyResponse r) { answers.put("usersCompany", r); }
        @Override public void onGetAllUsersByCompanyIdCallback(GetAllUsersByCompanyIdRequest q, GetAllUsersByCompanyIdResponse r) { answers.put("companyUsers", r); }
        @Override public void onGetAllCompanyUsersByUserIdCallback(GetAllCompanyUsersByUserIdRequest q, GetAllCompanyUsersByUserIdResponse r) { answers.put("colleagues", r); }
        @Override public void onGetUserByUserId(GetUserByUserIdRequest q, GetUserByUserIdResponse r) { answers.put("byName", r); }
        @Override public void onSaveDepartmentCallBack(SaveDepartmentRequest q, SaveDepartmentResponse r) { answers.put("saveDepartment", r); }
        @Override public void onFindDepartmentCallBack(FindDepartmentRequest q, FindDepartmentResponse r) { answers.put("findDepartment", r); }
        @Override public void onFindDepartmentInCompanyCallBack(FindDepartmentsInCompanyRequest q, FindDepartmentsInCompanyResponse r) { answers.put("companyDepartments", r); }
        @Override public void onDeleteDepartmentCallBack(DeleteDepartmentRequest q, HttpDataBaseResponse r) { answers.put("deleteDepartment", r); }
        @Override public void onSaveUserDepartmentCallBack(SaveUserDepartmentRequest q, SaveUserDepartmentResponse r) { answers.put("saveUserDepartment", r); }
        @Override public void onFindUserDepartmentCallBack(FindUserDepartmentRequest q, FindUserDepartmentResponse r) { answers.put("userDepartments", r); }
        @Override public void onFindUsersInDepartmentCallBack(FindUsersInDepartmentRequest q, FindUsersInDepartmentResponse r) { answers.put("departmentUsers", r); }
        @Override public void onDeleteUserFromDepartmentCallBack(DeleteUserFromDepartmentRequest q, HttpDataBaseResponse r) { answers.put("leaveDepartment", r); }
        @Override public void onToggleFunctionInGroupCallBack(ToggleFunctionInGroupRequest q, HttpDataBaseResponse r) { answers.put("toggle", r); }
        @Override public void onFindAllFunctionsCallBack(FindAllFunctionsRequest q, FindAllFunctionsResponse r) { answers.put("functions", r); }
    });

    @Test
    public void companiesAreSavedFoundListedAndDeletedByTheirCreator() throws Exception {
        // The two phone numbers give two distinct ids. Only the first goes through signIn and acts
        // in this test; the second is only looked up and used as the wrong deleter.
        long me = signIn(user("1080000401"));
        long other = user("1080000402");
        // The login must succeed before the company calls, so its answer is awaited and checked
        // first.
        operation.xmppLogin("02:00:00:00:00:00", "1080000401", "123456");
        assertTrue(answer("login").isSuccess());

        Company company = new Company();
        company.setCompanyName("八号老公司");
        operation.saveCompany(company);
        // The id is assigned by the stub when the company is saved, and every later find, list and
        // delete in this test uses it.
        long companyId = ((SaveCompanyResponse) answer("saveCompany")).getCompany().getId();
        operation.findCompanyById(companyId);
        assertEquals("八号老公司", ((FindCompanyResponse) answer("findCompany")).getCompany().getCompanyName());
        operation.getUserCreatedCompany(me);
        // Element 0 must be this company, which holds only because the phone number is used by no
        // other test, so the user has created nothing else.
        assertEquals(companyId, ((GetUserCreatedCompanyResponse) answer("created")).getCompanies().get(0).getId());
        operation.getUsersCompany(me);
        // Exactly one company is expected, so the new user belongs to no other company on the
        // stub.
        assertEquals(1, ((GetUsersCompanyResponse) answer("usersCompany")).getCompanies().size());
        operation.getAllUsersByCompanyId(companyId);
        // The company's user list starts with the creator, whose id is compared here.
        assertEquals(me, ((GetAllUsersByCompanyIdResponse) answer("companyUsers")).getUsers().get(0).getId());
        operation.getAllCompanyUsersByUserId(me);
        // A size of 1 means the creator's only company-mate on the stub is the creator.
        assertEquals(1, ((GetAllCompanyUsersByUserIdResponse) answer("colleagues")).getUsers().size());
        // The argument is the second user's phone number, and the id in the answer must match the
        // id that user got earlier.
        operation.getUserByUserId("1080000402");
        assertEquals(other, ((GetUserByUserIdResponse) answer("byName")).getUser().getId());

        // Deleting as the other user must fail. Only after that does the creator's delete succeed,
        // and the follow-up find then fails because the company is gone.
        operation.deleteCompanyById(companyId, other);
        assertFalse(answer("deleteCompany").isSuccess());
        operation.deleteCompanyById(companyId, me);
        assertTrue(answer("deleteCompany").isSuccess());
        operation.findCompanyById(companyId);
        assertFalse(answer("findCompany").isSuccess());
    }

    @Test
    public void departmentsHoldUsersAndFunctionsSwitch() throws Exception {
        signIn(user("1080000411"));
        long member = user("1080000412");
        operation.xmppLogin("02:00:00:00:00:00", "1080000411", "123456");
        assertTrue(answer("login").isSuccess());
        // A company is needed first because the department is saved with its id.
        Company company = new Company();
        company.setCompanyName("八号研发公司");
        operation.saveCompany(company);
        long companyId = ((SaveCompanyResponse) answer("saveCompany")).getCompany().getId();
        Department department = new Department();
        department.setDepartmentName("八号研发部");
        department.setCompanyId(companyId);
        operation.saveDepartment(department);
        // The department id comes from the save answer and is used by every department lookup
        // below.
        long departmentId = ((SaveDepartmentResponse) answer("saveDepartment")).getDepartment().getId();
        operation.findDepartmentsInCompany(companyId);
        assertEquals(departmentId, ((FindDepartmentsInCompanyResponse) answer("companyDepartments")).getDepartments().get(0).getId());
        operation.findDepartmentById(departmentId);
        assertEquals("八号研发部", ((FindDepartmentResponse) answer("findDepartment")).getDepartment().getDepartmentName());

        UserDepartment link = new UserDepartment();
        link.setDepartmentId(departmentId);
        link.setUserId(member);
        // Links the second user into the department. The next two lookups check the link from both
        // sides: by user and by department.
        operation.saveUserDepartment(link);
        assertTrue(answer("saveUserDepartment").isSuccess());
        operation.findUserDepartmentByUserId(member);
        assertEquals(departmentId, ((FindUserDepartmentResponse) answer("userDepartments")).getUserDepartments().get(0).getDepartmentId());
        operation.findUsersInDepartment(departmentId);
        assertEquals(member, ((FindUsersInDepartmentResponse) answer("departmentUsers")).getUsers().get(0).getId());
        // Removal takes the department, the company and the user. The list that follows must then
        // be empty, not just smaller.
        operation.deleteUserFromDepartment(departmentId, companyId, member);
        assertTrue(answer("leaveDepartment").isSuccess());
        operation.findUsersInDepartment(departmentId);
        assertEquals(0, ((FindUsersInDepartmentResponse) answer("departmentUsers")).getUsers().size());
        // The member's id is passed here and the test expects the delete to succeed. The find
        // after it then fails.
        operation.deleteDepartment(departmentId, member);
        assertTrue(answer("deleteDepartment").isSuccess());
        operation.findDepartmentById(departmentId);
        assertFalse(answer("findDepartment").isSuccess());

        // For these two function calls only success is checked. The arguments are passed as they
        // stand.
        operation.toggleFunctionInGroup(1, 10001, true);
        assertTrue(answer("toggle").isSuccess());
        operation.findAllFunctions(0);
        assertTrue(answer("functions").isSuccess());
    }

    /**
     * The stale entry is removed before waiting, so a second call with the same key (findCompany,
     * deleteCompany, departmentUsers) cannot be answered by the first one's response. This
     * requires the callback not to run between the request and this removal, or its response would
     * be discarded and the wait would time out.
     */
    private HttpDataBaseResponse answer(String name) {
        answers.remove(name);
        Stubs.idleUntil(() -> answers.containsKey(name));
        return answers.get(name);
    }
}
