package com.gardetro.weoa.utils.datepicker;

/**
 * Numeric Wheel adapter.
 * 这个界面是滑轮的填充器
 */
public interface WheelAdapter {

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    public int getItemsCount();			//获取滑轮的个数

    /**
     * Get a wheel item by index.
     *	通过index获取滑轮
     * @param index the item index
     * @return the wheel item text or null
     */
    public String getItem(int index);

    /**
     * Gets maximum item length. It is used to determine the wheel width.
     * If length is -1 then the width is determined as WRAP_CONTENT (will be measured in UNSPECIFIED mode)
     * 通过最大长度决定了Wheel的宽度长度
     * @return the maximum item length or -1
     */
    public int getMaximumLength();
}
