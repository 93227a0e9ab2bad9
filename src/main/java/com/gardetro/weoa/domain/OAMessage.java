/*
 * Sugar-mapped row of Message_01_t holding one message for one owner: the whole message as XML
 * plus copies of some of its fields as separate columns, such as type, sender, status, origin and
 * origin type. transform fills the row from an EventMessage, taking origin and origin type from
 * that message's derived values and the XML from its toXml; owner and deleteFlag are left for the
 * caller to set. EventMessage.transform goes the other way, parsing xml and restoring status,
 * receiptTime and marking from these columns.
 */
package com.gardetro.weoa.domain;

import com.orm.dsl.Table;

@Table(name = "Message_01_t")
public class OAMessage {
    private Long id;
    private long messageId;
    private long owner;
    private int type;
    private String typeDescription;
    private String xml;
    private long senderId;
    private String receiptTime;//收到消息的时间
    private short status;
    private long parentId;
    private long origin;//消息来源
    private short originType;//消息原生类型；1:群组，2:用户
    private short deleteFlag;

    private String marking;//标注

    public String getMarking() {
        return marking;
    }

    public void setMarking(String marking) {
        this.marking = marking;
    }

    /**
     * Unboxes id, so it only works once the row has an id.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public long getOwner() {
        return owner;
    }

    public void setOwner(long owner) {
        this.owner = owner;
    }

    public Integer getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeDescription() {
        return typeDescription;
    }

    public void setTypeDescription(String typeDescription) {
        this.typeDescription = typeDescription;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public String getReceiptTime() {
        return receiptTime;
    }

    public void setReceiptTime(String receiptTime) {
        this.receiptTime = receiptTime;
    }

    /**
     * Boxes the primitive status, so it never returns null.
     */
    public Short getStatus() {
        return status;
    }

    /**
     * Writes the same primitive field as setStatus(short); a null argument throws while unboxing.
     */
    public void setStatus(Short status) {
        this.status = status;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public long getOrigin() {
        return origin;
    }

    public void setOrigin(long origin) {
        this.origin = origin;
    }

    public short getOriginType() {
        return originType;
    }

    public void setOriginType(short originType) {
        this.originType = originType;
    }

    public void setStatus(short status) {
        this.status = status;
    }

    public short getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(short deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    /**
     * messageId stays 0 when the event has no id, because getId reports the placeholder as null;
     * any other id must parse as a long, or parseLong throws.
     */
    public static OAMessage transform(EventMessage eventMessage) {
        OAMessage oaMessage = new OAMessage();
        if (eventMessage.getId() != null)
            oaMessage.setMessageId(Long.parseLong(eventMessage.getId()));
        oaMessage.setReceiptTime(eventMessage.getReceiptTime());
        oaMessage.setSenderId(eventMessage.getSender());
        oaMessage.setType(eventMessage.getType());
        oaMessage.setTypeDescription(eventMessage.getTypeDescription());
        // toXml also stores the placeholder id in the event itself when its id was empty.
        oaMessage.setXml(eventMessage.toXml());
        oaMessage.setStatus(eventMessage.getStatus());
        oaMessage.setParentId(eventMessage.getParentId());
        oaMessage.setOrigin(eventMessage.getOrigin());
        oaMessage.setOriginType(eventMessage.getOriginType());
        oaMessage.setMarking(eventMessage.getMarking());
        return oaMessage;
    }

    @Override
    public String toString() {
        // Leaves out id and marking.
        final StringBuilder builder = new StringBuilder();
        builder.append("OAMessage [messageId=").append(messageId);
        builder.append(", type=").append(type);
        builder.append(", typeDescription=").append(typeDescription);
        builder.append(", xml=").append(xml);
        builder.append(", senderId=").append(senderId);
        builder.append(", receiptTime=").append(receiptTime);
        builder.append(", status=").append(status);
        builder.append(", parentId=").append(parentId);
        builder.append(", owner=").append(owner);
        builder.append(", origin=").append(origin);
        builder.append(", originType=").append(originType);
        builder.append(", deleteFlag=").append(deleteFlag);
        builder.append("]");
        return builder.toString();
    }
}
