/*
 * Adds to the detail-list holder contract a row-tap handler that receives the context used to
 * start screens.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.group;

import android.content.Context;

import com.gardetro.weoa.ui.activity.msg.adapter.holder.IMessageDetailListViewHolder;

/**
 * 展现 ViewHolder
 */

public interface IMessageGroupViewHolder extends IMessageDetailListViewHolder {

    void onViewClick(Context context);

}
