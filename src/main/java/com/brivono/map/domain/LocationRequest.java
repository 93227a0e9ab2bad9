/*
 * Serializable so it can travel as an Intent extra to LocationSelectActivity. The snapshot is
 * scaled only when width and height are both above 0, so a negative value or a single zero also
 * leaves it unscaled.
 */
package com.brivono.map.domain;

import java.io.Serializable;

/**
 * 选择位置的请求：地图截图的宽高（0 表示地图原大小）和截图保存的目录
 */
public class LocationRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private int width;
	private int height;
	private String savePath;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}
}
