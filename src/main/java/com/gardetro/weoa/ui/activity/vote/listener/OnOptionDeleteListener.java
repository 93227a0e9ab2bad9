/*
 * Callback for a delete click on the view at a given list position.
 */
package com.gardetro.weoa.ui.activity.vote.listener;

import android.view.View;

public interface OnOptionDeleteListener {
    void onDeleteClick(View view, int position);
}
