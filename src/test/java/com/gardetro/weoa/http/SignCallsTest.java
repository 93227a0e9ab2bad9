/*
 * Creates a signed-in owner and a group, then records two signs. The first is made under rules
 * that cover the whole day; the second comes after the rules are changed to other hours. Four sign
 * queries are then fired at once through a local listener that files each answer in a map. One
 * wait runs until all four have arrived, and the order they arrive in does not matter. The
 * assertions check what each query reports for those two signs: record content and date, the mark
 * count, the day list with its exception flags, and the month grouping.
 */
package com.gardetro.weoa.http;

import static com.gardetro.weoa.ui.activity.group.sign.SignTest.createGroup;
import static com.gardetro.weoa.ui.activity.group.sign.SignTest.otherHours;
import static com.gardetro.weoa.ui.activity.group.sign.SignTest.saveRules;
import static com.gardetro.weoa.ui.activity.group.sign.SignTest.signIn;
import static com.gardetro.weoa.ui.activity.group.sign.SignTest.signRecord;
import static org.junit.Assert.assertEquals;

import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.domain.OASignRecord;
import com.gardetro.weoa.domain.SignRecordDetail;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.FindSignMarkCountRequest;
import com.gardetro.weoa.http.request.FindSignRecordRequest;
import com.gardetro.weoa.http.request.GetAllMonthSignRecordRequest;
import com.gardetro.weoa.http.request.GetAllSignRecordRequest;
import com.gardetro.weoa.http.response.FindSignMarkCountResponse;
import com.gardetro.weoa.http.response.FindSignRecordResponse;
import com.gardetro.weoa.http.response.GetAllMonthSignRecordResponse;
import com.gardetro.weoa.http.response.GetAllSignRecordResponse;
import com.gardetro.weoa.ui.activity.group.sign.SignTest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sign calls no screen makes yet: they reach the stub and their callbacks get the parsed answer. */
@RunWith(RobolectricTestRunner.class)
public class SignCallsTest {

    @Test
    public void recordsMarksAndTheGroupsDayAndMonth() throws Exception {
        long owner = signIn("1090000006");
        long groupId = createGroup("九号接口组");
        // Hours 00:00-23:59 make the first sign fall within office time whenever the test runs.
        saveRules(groupId, "00:00-23:59", SignTest.LAT, SignTest.LNG, 100);
        signRecord(owner, groupId, 1);
        saveRules(groupId, otherHours(), SignTest.LAT, SignTest.LNG, 100);
        signRecord(owner, groupId, 2); // outside the office times
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Local and final because the anonymous listener captures it. Each callback adds one key,
        // so a size of 4 means every query has answered.
        final Map<String, Object> answers = new HashMap<String, Object>();
        HttpDataOperation operation = new HttpDataOperation(RuntimeEnvironment.getApplication(), new SimpleHttpDataOperationListener() {
            @Override
            public void onFindSignRecordCallBack(FindSignRecordRequest request, FindSignRecordResponse response) {
                answers.put("records", response);
            }

            @Override
            public void onFindSignMarkCountCallBack(FindSignMarkCountRequest request, FindSignMarkCountResponse response) {
                answers.put("marks", response);
            }

            @Override
            public void onGetAllSignRecordCallback(GetAllSignRecordRequest request, GetAllSignRecordResponse response) {
                answers.put("day", response);
            }

            @Override
            public void onGetAllMonthSignRecordCallback(GetAllMonthSignRecordRequest request, GetAllMonthSignRecordResponse response) {
                answers.put("month", response);
            }
        });
        // Both ends of the range are today and the type filter is "1", so only the first sign
        // should match.
        operation.findSignRecord(today, today, "1", String.valueOf(groupId), owner);
        operation.findSignMarkCount(owner, groupId);
        operation.getAllSignRecord(groupId, today, 1, 10);
        // The month range starts on day 1: the first 8 characters of "yyyy-MM-dd" are "yyyy-MM-",
        // and "01" is appended, ending today.
        operation.getAllMonthSignRecord(groupId, today.substring(0, 8) + "01", today, 1, 10);
        Stubs.idleUntil(() -> answers.size() == 4);

        List<OASignRecord> records = ((FindSignRecordResponse) answers.get("records")).getSignRecords();
        assertEquals(1, records.size());
        assertEquals("签到", records.get(0).getContent());
        // Only the date part of the creation time is compared, the first 10 characters.
        assertEquals(today, records.get(0).getCreatedDtm().substring(0, 10));
        assertEquals(1, ((FindSignMarkCountResponse) answers.get("marks")).getResult()); // the sign-out
        List<SignRecordDetail> day = ((GetAllSignRecordResponse) answers.get("day")).getList();
        assertEquals(2, day.size());
        // The name in the day list is the phone number the owner signed in with.
        assertEquals("1090000006", day.get(0).getName());
        assertEquals(Long.valueOf(owner), day.get(0).getUserId());
        // The exception flags mark the first sign, under the all-day hours, as 0 and the one made
        // under the changed hours as 1.
        assertEquals(Integer.valueOf(0), day.get(0).getException());
        assertEquals(Integer.valueOf(1), day.get(1).getException());
        GetAllMonthSignRecordResponse month = (GetAllMonthSignRecordResponse) answers.get("month");
        assertEquals(1, month.getList().size());
        assertEquals(today, month.getList().get(0).getDate());
        // Both signs fall on today, so the month list has a single day holding the two details.
        assertEquals(2, month.getList().get(0).getDetails().size());
    }
}
