/*
 * A message event that carries one picture as an attachment, with a fixed type code and label.
 */
package com.gardetro.weoa.domain.event;

import com.gardetro.weoa.domain.Attachment;

/**
 * 图片消息
 */
public class PictureEvent extends BaseMessageEvent {
    private static final long serialVersionUID = 1L;

    /**
     * Null until set, and nothing checks that the attachment is an image.
     */
    private Attachment attachment;

    public Attachment getAttachment() {
        return attachment;
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public int getType() {
        return BaseEvent.TYPE_PICTURE;
    }

    @Override
    public String getTypeDescription() {
        return "图片";
    }
}
