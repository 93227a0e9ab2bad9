package com.gardetro.weoa.utils.datepicker;

/**
 * Wheel scrolled listener interface.
 *  滚动的监听
 */
public interface OnWheelScrollListener {

    /**
     * Callback method to be invoked when scrolling started.
     * 当滚动的时候
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     * 滚动结束的时候
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
