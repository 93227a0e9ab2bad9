/*
 * Turns a server message into an EventMessage whose event gets a concrete BaseEvent subclass,
 * since the JSON carries no class name. The static EVENTS table maps the message's numeric type to
 * a class. deserialize strips the event object and parses the rest as a plain EventMessage. It
 * then picks the event class from the table and from fields found only in some subclasses, and
 * parses the event with that class. HttpDataBaseResponse.parseResponse registers it for every
 * EventMessage.
 */
package com.gardetro.weoa.http.response;

import android.util.SparseArray;

import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.event.*;
import com.gardetro.weoa.domain.event.ask.AskJoinGroupEvent;
import com.gardetro.weoa.domain.event.ask.AskPaychecksGroupEvent;
import com.gardetro.weoa.domain.event.ask.AskWithdrawalsEvent;
import com.gardetro.weoa.domain.event.skip.JoinGroupSkipEvent;
import com.gardetro.weoa.ydd.yddEvent.Ydd_Event;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

/**
 * 服务器返回的消息JSON中事件不带类名，按消息的type确定事件的类
 */
public class EventMessageDeserializer implements JsonDeserializer<EventMessage> {

    /**
     * Keys are the BaseEvent type constants. A type put twice keeps only the later class, and get
     * returns null for a type that was never put.
     */
    private static final SparseArray<Class<? extends BaseEvent>> EVENTS = new SparseArray<Class<? extends BaseEvent>>();

    static {
        EVENTS.put(BaseEvent.TYPE_DEFAULT_APPLY, DefaultApplyEvent.class);
        EVENTS.put(BaseEvent.TYPE_VACATE_APPLY, VacateApplyEvent.class);
        EVENTS.put(BaseEvent.TYPE_BUSINESS_APPLY, BusinessApplyEvent.class);
        EVENTS.put(BaseEvent.TYPE_PRODUCT_RESEARCH_APPLY, ProductResearchApplyEvent.class);
        EVENTS.put(BaseEvent.TYPE_OVERTIME, OvertimeApplyEvent.class);
        EVENTS.put(BaseEvent.TYPE_REIMBURSE, ReimburseApplyEvent.class);
        EVENTS.put(BaseEvent.TYPE_ASSIGN_APPLY, AssignApplyEvent.class);
        EVENTS.put(BaseEvent.TYPE_NOTIFICATION, NotificationEvent.class);
        EVENTS.put(BaseEvent.TYPE_DEPARTURE_REPORT, DepartureReportEvent.class);
        EVENTS.put(BaseEvent.TYPE_DEPARTURE_WARN, DepartureWarnEvent.class);
        EVENTS.put(BaseEvent.TYPE_INFORMATION, InformationEvent.class);
        EVENTS.put(BaseEvent.TYPE_METTING_SUMMARY, MeetingSummaryEvent.class);
        EVENTS.put(BaseEvent.TYPE_FEEDBACK, FeedbackEvent.class);
        EVENTS.put(BaseEvent.TYPE_ASK, AskWithdrawalsEvent.class);
        EVENTS.put(BaseEvent.TYPE_ASK_JOIN, AskJoinEvent.class);
        EVENTS.put(BaseEvent.TYPE_FILE, FileEvent.class);
        EVENTS.put(BaseEvent.TYPE_LOCATION, LocationEvent.class);
        EVENTS.put(BaseEvent.TYPE_RED_PACKET, RedPacketEvent.class);
        EVENTS.put(BaseEvent.TYPE_TEXT, TextEvent.class);
        EVENTS.put(BaseEvent.TYPE_GOOD, GoodEvent.class);
        EVENTS.put(BaseEvent.TYPE_RETWEET, RetweetEvent.class);
        EVENTS.put(BaseEvent.TYPE_PICTURE, PictureEvent.class);
        EVENTS.put(BaseEvent.TYPE_ANSWER, AnswerEvent.class);
        EVENTS.put(BaseEvent.TYPE_SKIP, SkipEvent.class);
        EVENTS.put(BaseEvent.TYPE_FUNCTION, RevocationEvent.class);
        EVENTS.put(BaseEvent.TYPE_YDD_ORDER, Ydd_Event.class);
    }

    @Override
    public EventMessage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject object = json.getAsJsonObject();
        // Removing event before the plain parse stops Gson from building it as the declared field
        // type. This also changes the JsonObject passed in.
        JsonElement event = object.remove("event");
        // This is a plain Gson without this deserializer registered, so parsing EventMessage here
        // does not call back into deserialize.
        Gson gson = new Gson();
        EventMessage message = gson.fromJson(object, EventMessage.class);
        // Without an event object or a type key, the message is returned with no event set.
        if (event != null && event.isJsonObject() && object.has("type")) {
            JsonObject fields = event.getAsJsonObject();
            Class<? extends BaseEvent> type = EVENTS.get(object.get("type").getAsInt());
            // 询问和跳转各有几个子类，按其特有的字段区分
            if (fields.has("userSalaries")) {
                // This class is chosen whenever userSalaries is present, before any type check. It
                // applies even when the type has no table entry.
                type = AskPaychecksGroupEvent.class;
            } else if (type == AskWithdrawalsEvent.class && fields.has("groupId")) {
                type = AskJoinGroupEvent.class;
            } else if (type == SkipEvent.class && fields.has("joinType")) {
                type = JoinGroupSkipEvent.class;
            }
            // An unknown type with none of the marker fields leaves type null, and the event stays
            // unset.
            if (type != null) {
                message.setEvent(gson.fromJson(fields, type));
            }
        }
        return message;
    }
}
