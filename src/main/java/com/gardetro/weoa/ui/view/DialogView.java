/*
 * A dialog without a window title, built from dialog_view, with a title line and a message line.
 * Touches outside the dialog do not close it.
 */
package com.gardetro.weoa.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gardetro.weoa.R;

/**
 * 进度对话框：转圈、标题和提示信息
 */
public class DialogView extends Dialog {

    private TextView titleTextView;
    private TextView messageTextView;

    public DialogView(Context context) {
        super(context);
        // The window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_view);
        titleTextView = (TextView) findViewById(R.id.tv_dialog_title);
        messageTextView = (TextView) findViewById(R.id.tv_dialog_message);
        setCanceledOnTouchOutside(false);
    }

    public static DialogView createDialog(Context context) {
        return new DialogView(context);
    }

    /**
     * Also forces the title visible, whatever its visibility in the layout.
     */
    public void setTitile(String title) {
        titleTextView.setText(title);
        titleTextView.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message) {
        messageTextView.setText(message);
    }
}
