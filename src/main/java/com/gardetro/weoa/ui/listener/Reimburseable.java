/*
 * Lets an item supply the type, title and time text for reimbursement, each resolved with a
 * Context.
 */
package com.gardetro.weoa.ui.listener;

import android.content.Context;

/**
 * 可以报销的事件
 */
public interface Reimburseable {

    String getReimburseType(Context context);

    String getReimburseTitle(Context context);

    String getReimburseTime(Context context);
}
