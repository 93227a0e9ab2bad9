/*
 * Static UI helpers for toasts, one shared progress dialog, an update confirmation dialog, a popup
 * window factory and date or time pickers. Overloads without a Context use the App singleton, so
 * they need App.onCreate to have run. The progress dialog lives in a static field:
 * startProgressDialog replaces it, and stopProgressDialog dismisses the one shown last and clears
 * the field.
 */
package com.gardetro.weoa.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ui.dialog.DateTimePickerDialog;
import com.gardetro.weoa.ui.view.DialogView;
import com.gardetro.weoa.utils.DialogClickListener;

import java.util.Calendar;

/**
 * @Description 上下文处理类，包括并不限于Toast显示，Dialog显示等
 *
 */
public class ContextHelper {

	/**
	 * Holds only the latest dialog; if a second start comes before a stop, stopProgressDialog can
	 * then reach only the newer one.
	 */
	private static DialogView progressDialog = null;
	/**
	 * Rewritten by each checkDialog call; the button handlers dismiss whatever dialog it holds at
	 * click time.
	 */
	private static AlertDialog onCreatDailogToDownload;

	/**
	 * 纯弹出提示
	 *
	 */
	public static void tips(int resourceId) {
		showInfo(App.newInstance().getResources().getString(resourceId));
	}

	/**
	 * 纯弹出提示
	 *
	 */
	public static void tips(Throwable e) {
		// Shows the exception's message, which is null for exceptions created without one.
		showInfo(e.getMessage());
	}

	public static void showInfo(String info) {
		Toast.makeText(App.newInstance(), info, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A null context skips the toast, unlike showInfo(String), which always uses the App instance.
	 */
	public static void showInfo(Context context, String info) {
		if (context != null) {
			Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showInfo(Context context, int resId) {
		if (context != null) {
			Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 空相应处理
	 */
	public static void nullResponse(Context context) {
		if (context != null) {
			showInfo(context,
					context.getResources().getString(R.string.null_response));
		}
	}

	/**
	 * 获取硬件码
	 */
	public static String getMac() {
		// Stays null when there is no WifiManager or no connection info.
		String macSerial = null;
		WifiManager wm = (WifiManager) App.newInstance().getSystemService(
				Context.WIFI_SERVICE);
		if (wm != null) {
			WifiInfo info = wm.getConnectionInfo();
			if (info != null) {
				macSerial = info.getMacAddress();
			}
		}
		return macSerial;
	}

	/**
	 * 打开进度条
	 */
	public static DialogView startProgressDialog(Context context) {
		return startProgressDialog(context, true);
	}

	/**
	 * 打开进度条
	 *
	 * @param message
	 *            显示信息在进度框中
	 */
	public static DialogView startProgressDialog(Context context,
			String message) {
		return startProgressDialog(context, true, message);
	}

	/**
	 * 打开进度条
	 */
	public static DialogView startProgressDialog(Context context, int resid) {
		// The string is resolved here, so the context must not be null.
		return startProgressDialog(context, true, context.getResources()
				.getString(resid));
	}

	/**
	 * 打开进度条
	 *
	 * @param cancelable
	 *            是否可取消
	 */
	public static DialogView startProgressDialog(Context context,
			boolean cancelable) {
		// Every shorter overload lands here, e.g. startProgressDialog(context) becomes (context,
		// true) and then gets this default message.
		return startProgressDialog(context, cancelable, "正在处理...");
	}

	/**
	 * 打开进度条
	 *
	 * @param cancelable
	 *            是否可取消
	 * @param message
	 *            显示信息在进度框中
	 */
	public static DialogView startProgressDialog(Context context,
			boolean cancelable, String message) {
		// A new dialog is created on each call and replaces the stored reference.
		progressDialog = DialogView.createDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(cancelable);
		progressDialog.show();
		return progressDialog;
	}

	/**
	 * 关闭进度条
	 */
	public static void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Cleared so that a second stop does nothing.
			progressDialog = null;
		}
	}

	/** 检测更新对话框 */
	public static void checkDialog(Context context,
			final DialogClickListener dialogClickListener, String title,
			String message, int iconId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// show() returns the created AlertDialog, which is stored so the button handlers can
		// dismiss it.
		onCreatDailogToDownload = builder
				.setTitle(title)
				.setMessage(message)
				.setIcon(iconId)
				.setPositiveButton(R.string.confirm_yes_z,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The confirm callback runs before dismissing; the negative button
								// only dismisses and never notifies dialogClickListener.
								dialogClickListener.DoConfirm();
								onCreatDailogToDownload.dismiss();
							}
						})
				.setNegativeButton(R.string.confirm_no_z,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								onCreatDailogToDownload.dismiss();
							}
						}).show();
	}

	/**
	 * 获得一个popupWindow。
	 *
	 */
	public static PopupWindow getPopupWindow(View view) {
		PopupWindow popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		view.setFocusableInTouchMode(true);
		// Color 0 is a fully transparent background drawable.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		return popupWindow;
	}

	/**
	 * 打开日期选择框
	 *
	 */
	@Deprecated
	public static void startDatePickerDialog(final Context context,
			final DatePickerDialog.OnDateSetListener onDateSetListener) {
		Calendar calendar = Calendar.getInstance();
		com.rey.material.app.DatePickerDialog.Builder builder = new com.rey.material.app.DatePickerDialog.Builder(){

		};
		builder.date(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
	}

	/**
	 * 打开时间选择框
	 */
	@Deprecated
	public static TimePickerDialog startTimePickerDialog(
			final Context context,
			 final TimePickerDialog.OnTimeSetListener onTimeSetListener) {
		Calendar calendar = Calendar.getInstance();
		// The dialog opens at the current hour and minute, and the last argument selects 24-hour
		// mode.
		TimePickerDialog dialogFragment = new TimePickerDialog(context,
				onTimeSetListener, calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE),true);
		dialogFragment.show();
		return dialogFragment;
	}

	/**
	 * 打开日期时间选择框
	 *
	 */
	@Deprecated
	public static DateTimePickerDialog startDateTimePickerDialog(
			final Context context,
			final DateTimePickerDialog.OnDateTimeSetListener onDateTimeSetListener) {
		// Null is passed as the second constructor argument, and the listener is attached
		// afterwards, before the dialog is shown and returned.
		DateTimePickerDialog dialog = new DateTimePickerDialog(context, null);
		dialog.setDateTimeSetListener(onDateTimeSetListener);
		dialog.show();
		return dialog;
	}
}
