/*
 * Flow layout: onMeasure and onLayout walk the visible children with the same wrapping rule,
 * placing them left to right with SPACING pixels between and starting a new row when the next
 * child would pass the right padding. onMeasure also passes the total content height to an
 * optional callback on each measure pass.
 */
package com.gardetro.weoa.ydd.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的布局：子控件从左到右排列，一行放不下时换到下一行
 */
public class MyViewGroup extends ViewGroup {

	public interface MyViewGroupInterface {
		void setScrollViewHeight(int m);
	}

	/**
	 * 子控件之间的间距（像素）
	 */
	private static final int SPACING = 10;
	private MyViewGroupInterface myViewGroupInterface;

	public MyViewGroup(Context context) {
		super(context);
	}

	public MyViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMyViewGroupInterface(MyViewGroupInterface myViewGroupInterface) {
		this.myViewGroupInterface = myViewGroupInterface;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		// With no width limit, every child stays on one row.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			maxWidth = Integer.MAX_VALUE;
		}
		int lineWidth = getPaddingLeft();
		int lineHeight = 0;
		int height = getPaddingTop();
		int width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// The second test keeps a child wider than the row on the current line instead of
			// leaving an empty line. Trace: width 300, no padding, three 120x40 children: the
			// first two fit (the line ends at 260), the third would reach 380 and wraps, so the
			// height is 40+10+40 = 90.
			if (lineWidth + w + getPaddingRight() > maxWidth && lineWidth > getPaddingLeft()) {
				height += lineHeight + SPACING;
				lineWidth = getPaddingLeft();
				lineHeight = 0;
			}
			lineWidth += w + SPACING;
			lineHeight = Math.max(lineHeight, h);
			// Removes the trailing spacing added after the line's last child.
			width = Math.max(width, lineWidth - SPACING + getPaddingRight());
		}
		height += lineHeight + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
		if (myViewGroupInterface != null) {
			// Reports the content height before resolveSize, which can exceed the size the spec
			// allows.
			myViewGroupInterface.setScrollViewHeight(height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Uses the assigned width; the wrap test mirrors onMeasure so rows break at the same
		// children.
		int maxWidth = r - l;
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x + w + getPaddingRight() > maxWidth && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += lineHeight + SPACING;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + SPACING;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
