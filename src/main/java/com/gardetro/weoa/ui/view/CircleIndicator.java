/*
 * Draws one dot per ViewPager page, with the current page's dot darker. setViewPager reads the
 * current page and registers for page changes, and onPageSelected then moves the highlight. The
 * measured width depends on the page count, so attaching a pager requests a new layout.
 */
package com.gardetro.weoa.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager的圆点页码指示器
 */
public class CircleIndicator extends View implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    /**
     * Kept current by onPageSelected once setViewPager has registered this listener.
     */
    private int currentPage;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 10 * density;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        currentPage = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(this);
        requestLayout();
        invalidate();
    }

    private int getCount() {
        // Zero dots until a pager with an adapter is set.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot takes one spacing of width; for example, 4 pages at density 2 need 4 * 20 = 80
        // px plus padding.
        int width = (int) (getCount() * spacing + getPaddingLeft() + getPaddingRight());
        int height = (int) (radius * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // Centres the dot centres around the middle using count - 1 gaps. With width 100, 4 dots
        // and spacing 20: (100 - 60) / 2 = 20, giving centres at 20, 40, 60 and 80.
        float startX = (getWidth() - (count - 1) * spacing) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == currentPage ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(startX + i * spacing, y, radius, paint);
        }
    }

    /**
     * Only the settled page matters, so scroll progress is ignored.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
