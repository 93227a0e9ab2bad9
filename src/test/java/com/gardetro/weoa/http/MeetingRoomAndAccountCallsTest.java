/*
 * Covers the meeting-room lookups and deletes, and the account, salary and income calls, against
 * the stub. The HttpDataOperation here is built with an extra true argument, and the tests read
 * its answer right after each call without any waiting, so they depend on the callback having run
 * before the call returns. Each callback writes its response into one shared slot, and the generic
 * answer() casts it to whatever type the caller names. Setup goes through helpers from the sign
 * and meeting screen tests. The stub's stored records, read via last, supply the ids these calls
 * need.
 */
package com.gardetro.weoa.http;

import static com.gardetro.weoa.ui.activity.group.sign.SignTest.createGroup;
import static com.gardetro.weoa.ui.activity.group.sign.SignTest.last;
import static com.gardetro.weoa.ui.activity.group.sign.SignTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.DeleteMeetingRoomRequest;
import com.gardetro.weoa.http.request.FindMeetingRoomRequest;
import com.gardetro.weoa.http.request.GetInComeRequest;
import com.gardetro.weoa.http.request.GetMeetingRoomByManagerIdRequest;
import com.gardetro.weoa.http.request.GetSalaryInfoRequest;
import com.gardetro.weoa.http.request.SaveAccountRequest;
import com.gardetro.weoa.http.response.DeleteMeetingRoomResponse;
import com.gardetro.weoa.http.response.FindMeetingRoomResponse;
import com.gardetro.weoa.http.response.GetInComeResponse;
import com.gardetro.weoa.http.response.GetMeetingRoomByManagerIdResponse;
import com.gardetro.weoa.http.response.GetSalaryInfoResponse;
import com.gardetro.weoa.http.response.SaveAccountResponse;
import com.gardetro.weoa.ui.activity.msg.MeetingTest;
import com.gardetro.weoa.ui.activity.self.wealth.been.Salary;
import com.gardetro.weoa.utils.SystemSettings;
import com.google.gson.JsonObject;

import cn.telsato.model.MeetingRoom;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The meeting-room and account calls no screen makes: each reaches the stub and its callback gets the parsed answer. */
@RunWith(RobolectricTestRunner.class)
public class MeetingRoomAndAccountCallsTest {
    /**
     * Single slot shared by all callbacks. The value held is always the answer to the most recent
     * call made through sync.
     */
    private final Object[] answer = new Object[1];
    private final HttpDataOperation sync = new HttpDataOperation(RuntimeEnvironment.getApplication(), new SimpleHttpDataOperationListener() {
        @Override
        public void onGetMeetingRoomByManagerIdCallback(GetMeetingRoomByManagerIdRequest r, GetMeetingRoomByManagerIdResponse re) {
            answer[0] = re;
        }

        @Override
        public void onFindMeetingRoomCallback(FindMeetingRoomRequest r, FindMeetingRoomResponse re) {
            answer[0] = re;
        }

        @Override
        public void onDeleteMeetingRoomCallback(DeleteMeetingRoomRequest r, DeleteMeetingRoomResponse re) {
            answer[0] = re;
        }

        @Override
        public void onGetSalaryInfoCallBack(GetSalaryInfoRequest r, GetSalaryInfoResponse re) {
            answer[0] = re;
        }

        @Override
        public void onGetInComeCallBack(GetInComeRequest r, GetInComeResponse re) {
            answer[0] = re;
        }

        @Override
        public void onSaveAccountCallBack(SaveAccountRequest r, SaveAccountResponse re) {
            answer[0] = re;
        }
    }, true);

    /**
     * The caller chooses T. If the slot holds another response type, the cast fails with a
     * ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    private <T> T answer() {
        return (T) answer[0];
    }

    @Test
    public void roomsAreListedByManagerAndByTheOwnersGroupThenDeleted() throws Exception {
        Stubs.start();
        signIn("11100000031");
        MeetingRoom room = MeetingTest.addRoom("十一小会议室", "十一楼东");
        // The manager id is taken from the room record the stub stored last, not from the returned
        // room.
        long managerId = last("meetingRoom").get("managerId").getAsLong();
        // The settings' user id is set to the manager before createGroup, and the group lookup
        // below expects the new room among that group's rooms.
        SystemSettings.newInstance().setUserId(managerId);
        // The nanoTime suffix keeps the group name unique when the stub already holds groups from
        // earlier runs.
        long groupId = createGroup("11会议室公司" + System.nanoTime());

        sync.getMeetingRoomByManagerId(managerId);
        GetMeetingRoomByManagerIdResponse byManager = answer();
        assertTrue(byManager.isSuccess());
        // The list may also hold rooms from other tests, so the newest room is expected at the end
        // of it.
        assertEquals("十一楼东", byManager.getMeetingRooms().get(byManager.getMeetingRooms().size() - 1).getAddress());
        sync.findMeetingRoomByGroupId(groupId);
        FindMeetingRoomResponse byGroup = answer();
        assertEquals(room.getId(), byGroup.getMeetingRooms().get(byGroup.getMeetingRooms().size() - 1).getId());

        // The first delete succeeds. Repeating it must fail with the stub's not-found note, so a
        // delete really removes the room.
        sync.deleteMeetingRoomById(room.getId());
        assertTrue(this.<DeleteMeetingRoomResponse>answer().isSuccess());
        sync.deleteMeetingRoomById(room.getId());
        assertFalse(this.<DeleteMeetingRoomResponse>answer().isSuccess());
        assertEquals("会议室不存在", this.<DeleteMeetingRoomResponse>answer().getNote());
    }

    @Test
    public void accountIsOpenedAndItsSalariesReadAsSlipsAndIncome() throws Exception {
        Stubs.start();
        long me = signIn("11100000032");
        long groupId = createGroup("11账户公司" + System.nanoTime());
        // The account is opened for this user and group. The stub's stored record is then read to
        // check that it starts with a total of 0.
        sync.saveAccount(me, groupId);
        assertTrue(this.<SaveAccountResponse>answer().isSuccess());
        JsonObject account = last("account");
        assertEquals(0.0, account.get("total").getAsDouble(), 0);

        Salary salary = new Salary();
        salary.setUserId(me);
        salary.setGroupId(groupId);
        salary.setAmount(640);
        // No callback is overridden for this call, so its answer is never read. The test relies on
        // the salary being stored before getSalaryInfo runs.
        sync.saveSalarys(Collections.singletonList(salary));
        sync.getSalaryInfo(me, groupId);
        GetSalaryInfoResponse slips = answer();
        assertEquals(1, slips.getSalarys().size());
        // The 640 saved above must come back unchanged, compared with a tolerance of 0.
        assertEquals(640, slips.getSalarys().get(0).getAmount(), 0);
        // Income is looked up by the account id from the stub's stored record, not by user or
        // group.
        sync.getInCome(account.get("id").getAsLong());
        GetInComeResponse income = answer();
        assertEquals(640, income.getInComes().get(0).getAmount(), 0);
        // An account id of -1 matches no account, so the call must answer with a failure.
        sync.getInCome(-1);
        assertFalse(this.<GetInComeResponse>answer().isSuccess());
    }
}
