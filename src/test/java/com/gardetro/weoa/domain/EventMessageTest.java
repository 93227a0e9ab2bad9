/*
 * Checks that an EventMessage keeps its event's concrete type and nested data when it goes out as
 * XML and comes back, and when a list of messages arrives inside a JSON answer. Each test builds
 * messages through the one helper at the end of the class, so only the id and the event differ
 * between them. The XML test round-trips single messages. The JSON test hand-builds a whole answer
 * envelope and parses it with FindEventMessageResponse.
 */
package com.gardetro.weoa.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gardetro.weoa.domain.event.InformationEvent;
import com.gardetro.weoa.domain.event.ask.AskJoinGroupEvent;
import com.gardetro.weoa.domain.event.ask.AskPaychecksGroupEvent;
import com.gardetro.weoa.http.response.FindEventMessageResponse;
import com.gardetro.weoa.ui.activity.self.wealth.been.UserSalary;
import com.gardetro.weoa.ydd.yddEvent.Ydd_Event;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The two forms a message travels in: the pushed XML and the servers' JSON. */
@RunWith(RobolectricTestRunner.class)
public class EventMessageTest {

    @Test
    public void xmlCarriesEventsOfOtherPackages() {
        // The salary sits in a list inside the event, so reading its real name back proves that
        // nested objects survive the XML form too, not only the event's own fields.
        UserSalary salary = new UserSalary();
        salary.setUserId(7);
        salary.setRealName("张三");
        AskPaychecksGroupEvent paychecks = new AskPaychecksGroupEvent();
        paychecks.setGroupId(3);
        paychecks.setUserSalaries(Collections.singletonList(salary));
        // A fresh EventMessage reads the XML written by another one, so nothing can carry over in
        // memory between the write and the read.
        EventMessage back = new EventMessage().fromXml(message("11", paychecks).toXml());
        assertEquals("张三", ((AskPaychecksGroupEvent) back.getEvent()).getUserSalaries().get(0).getRealName());

        // Only the event's class is checked here. An empty event from a different package must
        // still come back as that class rather than as a generic base event.
        EventMessage order = new EventMessage().fromXml(message("12", new Ydd_Event()).toXml());
        assertTrue(order.getEvent() instanceof Ydd_Event);
    }

    @Test
    public void jsonEventsAreReadByTheirType() {
        InformationEvent information = new InformationEvent();
        information.setContent("公告");
        AskJoinGroupEvent join = new AskJoinGroupEvent();
        join.setGroupId(3);
        join.setUserId(7);
        UserSalary salary = new UserSalary();
        salary.setRealName("李四");
        AskPaychecksGroupEvent paychecks = new AskPaychecksGroupEvent();
        paychecks.setUserSalaries(Collections.singletonList(salary));
        Gson gson = new Gson();
        // The envelope is built by hand around Gson output: Result 3, an empty Note, and a Data
        // array of three messages whose events are three different classes. The parser must
        // therefore choose the event class separately for each element.
        String json = "{\"Result\":3,\"Note\":\"\",\"Data\":[" + gson.toJson(message("1", information)) + ","
                + gson.toJson(message("2", join)) + "," + gson.toJson(message("3", paychecks)) + "]}";

        FindEventMessageResponse response = (FindEventMessageResponse) new FindEventMessageResponse().parseResponse(json);
        List<EventMessage> messages = response.getEventMessages();
        // Result is read back as the raw number 3, so the parser passes the value through as it
        // is.
        assertEquals(3, response.getResult());
        assertEquals("公告", ((InformationEvent) messages.get(0).getEvent()).getContent());
        assertEquals(3, ((AskJoinGroupEvent) messages.get(1).getEvent()).getGroupId());
        assertEquals("李四", ((AskPaychecksGroupEvent) messages.get(2).getEvent()).getUserSalaries().get(0).getRealName());
    }

    /**
     * Fixed sender 5 and receiver group 3. The id and the event are the only inputs that differ
     * between messages.
     */
    private static EventMessage message(String id, com.gardetro.weoa.domain.event.BaseEvent event) {
        EventMessage message = new EventMessage();
        message.setId(id);
        message.setSender(5);
        Receiver receiver = new Receiver();
        receiver.setGroupId(3);
        message.setReceiver(receiver);
        message.setEvent(event);
        return message;
    }
}
