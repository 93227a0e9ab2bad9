/*
 * A message event carrying one plain text string, with a fixed type code and label.
 */
package com.gardetro.weoa.domain.event;

/**
 * 文本消息
 */
public class TextEvent extends BaseMessageEvent {
    private static final long serialVersionUID = 1L;

    /**
     * Null until setText is called.
     */
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int getType() {
        return BaseEvent.TYPE_TEXT;
    }

    @Override
    public String getTypeDescription() {
        return "文本";
    }
}
