/*
 * An ImageView that opens a full-screen picture viewer when tapped. The tap passes along whatever
 * list, position, delete-button flag and request code the setters stored at that moment. Call
 * setContent before the first tap, because the click reads the fields only when it fires and list
 * stays null until then.
 */
package com.gardetro.weoa.ydd.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.gardetro.weoa.ydd.activity.A_BigImageView_Activity;
import com.gardetro.weoa.ydd.entity.GoodsPicture;

import java.util.ArrayList;

/**
 * 放大图片或删除图片
 */
public class A_BigImageView extends ImageView {

	private ArrayList<GoodsPicture> list;
	private int position;
	private boolean hasShowDeleteBtn = false;
	/**
	 * -1 is kept when setRequsetCode is never called, and is forwarded to the viewer as is.
	 */
	private int requestCode = -1;

	public A_BigImageView(Context context) {
		super(context);
		init(context);
	}

	public A_BigImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public A_BigImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(final Context context) {

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				A_BigImageView_Activity.showImageViever(context, list, position, hasShowDeleteBtn, requestCode);
			}
		});

		this.setDrawingCacheEnabled(true);
		getDrawingCache();

	}

	public void setContent(ArrayList<GoodsPicture> list, int position) {

		this.list = list;
		this.position = position;
	}

	public void setHasShowDeleteBtn(boolean hasShowDeleteBtn) {
		this.hasShowDeleteBtn = hasShowDeleteBtn;
	}

	public void setRequsetCode(int requestCode) {

		this.requestCode = requestCode;
	}

}
