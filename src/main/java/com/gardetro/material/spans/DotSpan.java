/*
 * Line background span that draws a filled circle centred under each text line, with the radius
 * and colour fixed at construction.
 */
package com.gardetro.material.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

/**
 * 在文字下方居中画一个圆点
 */
public class DotSpan implements LineBackgroundSpan {

	public static final float DEFAULT_RADIUS = 3;

	private final float radius;
	private final int color;

	public DotSpan() {
		this(DEFAULT_RADIUS, 0);
	}

	public DotSpan(int color) {
		this(DEFAULT_RADIUS, color);
	}

	public DotSpan(float radius) {
		this(radius, 0);
	}

	public DotSpan(float radius, int color) {
		this.radius = radius;
		this.color = color;
	}

	@Override
	public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom,
			CharSequence charSequence, int start, int end, int lineNum) {
		int oldColor = paint.getColor();
		// color 0 keeps the text colour
		if (color != 0) {
			paint.setColor(color);
		}
		// Integer division centres x, e.g. left 0 and right 101 give 50; the centre sits radius
		// below bottom, so the dot's top touches the line bottom. The old colour is restored
		// afterwards because the paint is shared with later drawing.
		canvas.drawCircle((left + right) / 2, bottom + radius, radius, paint);
		paint.setColor(oldColor);
	}
}
