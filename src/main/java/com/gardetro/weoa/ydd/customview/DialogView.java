/*
 * Shows a waiting dialog whose only content is a ProgressBar, styled by R.style.bumohu_dialog;
 * createDialog gives null when there is no Context.
 */
package com.gardetro.weoa.ydd.customview;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.gardetro.weoa.R;

/**
 * 网络请求时显示的等待框
 */
public class DialogView extends Dialog {

	public DialogView(Context context) {
		super(context, R.style.bumohu_dialog);
		setContentView(new ProgressBar(context));
		// Only outside touches are blocked; Dialog stays cancelable by default, so the back key
		// still dismisses it.
		setCanceledOnTouchOutside(false);
	}

	/**
	 * context为null时不需要等待框，返回null
	 */
	public static DialogView createDialog(Context context) {
		if (context == null) {
			return null;
		}
		return new DialogView(context);
	}
}
