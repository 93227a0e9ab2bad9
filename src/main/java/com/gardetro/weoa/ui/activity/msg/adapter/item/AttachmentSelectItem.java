package com.gardetro.weoa.ui.activity.msg.adapter.item;

import java.io.Serializable;

/**
 * A cell of the attachment picker grid: type 0 is the add button, type 1 a picked file whose url
 * is its local path.
 */
public class AttachmentSelectItem implements Serializable {

	private int type;
	private String url;

	public AttachmentSelectItem(int type, String url) {
		this.type = type;
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}
}
