/*
 * Models a message that travels as XML: XStream maps the message element onto these fields,
 * including a Receiver and a BaseEvent, while fields marked XStreamOmitField (receipt time,
 * marking, status) stay in memory only. toXml writes the placeholder $id when no id is set, and
 * getId reports that placeholder as null again. EventMessage.transform and OAMessage.transform
 * convert between this form and the stored OAMessage row, carrying the omitted fields as separate
 * columns. getOrigin and getOriginType derive which conversation a message belongs to from the
 * receiver, the sender and the current user.
 */
package com.gardetro.weoa.domain;

import android.text.TextUtils;

import com.gardetro.weoa.domain.event.BaseEvent;
import com.gardetro.weoa.utils.MyTrace;
import com.gardetro.weoa.utils.SystemSettings;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;
import com.thoughtworks.xstream.io.xml.DomDriver;

@XStreamAlias("message")
public class EventMessage {

    private static final long serialVersionUID = 1L;
    private static final String TAG = EventMessage.class.getSimpleName();
    /**
     * Written by toXml when id is empty and mapped back to null by getId.
     */
    private static final String DEFAULT_ID = "$id";
    //系统消息
    public static final long SYSTEM_ID = -2;
    //已读
    public static final short STATUS_READED = 0;
    //未读
    public static final short STATUS_UNREAD = 1;
    //发送中
    public static final short STATUS_SENDING = 2;
    //发送失败
    public static final short STATUS_SEND_FAIL = 3;
    public static final short STATUS_ALL = -1;
    //消息原生类型：群组
    public static final short TYPE_ORIGIN_GROUP = 1;
    //消息原生类型：用户
    public static final short TYPE_ORIGIN_USER = 2;
    //所有消息
    public static final long MESSAGE_ALL_ID = -1;
    public static final long MESSAGE_ROOT_ID = 0;

    public static final long ASK_US_GROUP_ID = 1000;

    public static final long CUSTOMER_SERVICE_ID = 50004;

    /*
     *消息id
     */
    @XStreamAsAttribute
    private String id;
    /*
     * 消息类型
     */
    private Integer type;

    /*
     * 消息描述
     */
    private String typeDescription;

    /*
     * 消息发送者
     */
    private Long sender;

    /*
     * 消息预览
     */
    private String preview;

    /**
     * May be missing from the XML; getCreatedDtm then falls back to receiptTime.
     */
    private String createdDtm;

    private Receiver receiver;

    private BaseEvent event;

    @XStreamOmitField
    private String receiptTime;//收到消息的时间


    @XStreamOmitField
    private String marking;//标注

    public String getMarking() {
        return marking;
    }

    public void setMarking(String marking) {
        this.marking = marking;
    }

    /**
     * OAMessage.transform relies on this null to skip parsing the placeholder as a number.
     */
    public String getId() {
        return DEFAULT_ID.equals(id) ? null : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Unboxes type, which only setEvent or an XML read fills, so one of them must have run before
     * this call.
     */
    public int getType() {
        return type;
    }

    /**
     * Private: outside code changes type only through setEvent, which keeps it in step with the
     * event.
     */
    private void setType(int type) {
        this.type = type;
    }

    public String getTypeDescription() {
        return typeDescription;
    }

    private void setTypeDescription(String typeDescription) {
        this.typeDescription = typeDescription;
    }

    public long getSender() {
        return sender;
    }

    public void setSender(long sender) {
        this.sender = sender;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getCreatedDtm() {
        return !TextUtils.isEmpty(createdDtm) ? createdDtm : receiptTime;
    }

    public void setCreatedDtm(String createdDtm) {
        this.createdDtm = createdDtm;
    }

    public String getReceiptTime() {
        return receiptTime;
    }

    public void setReceiptTime(String receiptTime) {
        this.receiptTime = receiptTime;
    }

    public Receiver getReceiver() {
        return receiver;
    }

    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    public BaseEvent getEvent() {
        return event;
    }

    public void setEvent(BaseEvent event) {
        this.event = event;
        // Copies the event's type and description onto the message so they are written next to the
        // event in the XML.
        setType(this.event.getType());
        setTypeDescription(this.event.getTypeDescription());
    }

    @XStreamOmitField
    private short status;

    public short getStatus() {
        return status;
    }

    public void setStatus(short status) {
        this.status = status;
    }

    /**
     * Unlike status, parentId has no XStreamOmitField, so it is written into the XML.
     */
    private long parentId;

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    /**
     * Returns the group id for group messages; for one-to-one messages it returns the other party,
     * which is the receiver when the current user sent the message and the sender otherwise. E.g.
     * user 7 sending to user 9 gives 9 on 7's device, and 7 on 9's device.
     */
    public long getOrigin() {
        if (receiver != null) {
            if (receiver.getGroupId() != null) {
                return receiver.getGroupId();
            } else if (receiver.getUserId() != null) {
                if (sender.longValue() == SystemSettings.newInstance().getUserId()) {
                    return receiver.getUserId();
                }
            }
        }
        return sender;
    }

    /**
     * Group whenever the receiver carries a group id, matching the first branch of getOrigin;
     * otherwise user.
     */
    public short getOriginType() {
        short originType = TYPE_ORIGIN_USER;
        if (receiver != null && receiver.getGroupId() != null) {
            originType = TYPE_ORIGIN_GROUP;
        }
        return originType;
    }

    /**
     * Builds a new message from XML and leaves this instance unchanged. Only types under
     * com.gardetro.weoa.domain and the packages its events carry may be created, and unknown
     * elements are skipped. Any failure is logged and returns null.
     */
    public EventMessage fromXml(String xml) {
        EventMessage message = null;
        try {
            XStream xStream = new XStream(new DomDriver());
            // Starts from XStream's default permissions, which the wildcard list on the next line
            // widens.
            XStream.setupDefaultSecurity(xStream);
            xStream.allowTypesByWildcard(new String[]{"com.gardetro.weoa.domain.**", "cn.telsato.model.**",
                    "com.gardetro.weoa.ui.activity.self.wealth.been.**", "com.gardetro.weoa.ydd.yddEvent.**"});
            xStream.ignoreUnknownElements();
            // Aliases are registered before parsing because reading cannot find a class from an
            // element name such as message until its annotations are known.
            xStream.processAnnotations(new Class<?>[]{EventMessage.class, BaseEvent.class, Receiver.class, Attachment.class,
                    ReimburseEvent.class, ReimburseDetail.class});
            message = (EventMessage) xStream.fromXML(xml);
        } catch (Exception e) {
            MyTrace.e(TAG, MyTrace.getFileLineMethod(), e.toString());
        }
        return message;
    }

    /**
     * Returns null after logging when serialization fails.
     */
    public String toXml() {
        String xml = null;
        try {
            XStream xStream = new XStream(new DomDriver());
            xStream.autodetectAnnotations(true);
            // This stores the placeholder in the id field itself, so the instance keeps it after
            // the call while getId still reads null.
            if (TextUtils.isEmpty(id)) setId(DEFAULT_ID);
            xml = xStream.toXML(this);
        } catch (Exception e) {
            MyTrace.e(TAG, MyTrace.getFileLineMethod(), e.toString());
        }
        return xml;
    }

    /**
     * Rebuilds the message from the row's XML and restores the three omitted fields from its
     * columns. If fromXml returns null, the next call throws, and the catch logs it and returns
     * null.
     */
    public static EventMessage transform(OAMessage oaMessage) {
        if (oaMessage != null) {
            try {
                EventMessage eventMessage = new EventMessage().fromXml(oaMessage.getXml());
                eventMessage.setStatus(oaMessage.getStatus());
                eventMessage.setReceiptTime(oaMessage.getReceiptTime());
                eventMessage.setMarking(oaMessage.getMarking());
                return eventMessage;
            } catch (Exception e) {
                MyTrace.e(TAG, MyTrace.getFileLineMethod(), e.toString());
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "EventMessage [id=" + id + ", type=" + type + ", typeDescription=" + typeDescription + ", sender="
                + sender + ", preview=" + preview + ", receiver=" + receiver + ", event=" + event + ", receiptTime="
                + receiptTime + ", status=" + status + ", parentId=" + parentId + ", marking=" + marking + "]";
    }
}
