/*
 * Request and result codes and extra keys shared by the date picker activity and the code that
 * launches it.
 */
package com.gardetro.weoa.ui.datasquare;

/**
 * 日期选择器参数列表Key
 */
public class DSExpression {
    /**
     * 选择日期控件的请求码、结果码
     */
    public static final int REQUEST_getDate = 89267;
    public static final int RESULT_getDate = 91203;

    public static final String Key_request = "dsconfigure";
    public static final String Key_result = "selectedDates";
}
