/*
 * A panel with a text field and confirm and cancel buttons for entering an audit reason. init
 * inflates the layout, routes both buttons to this view's onClick and adds the layout as the only
 * child. onClick then forwards either the trimmed text or a cancel to the registered
 * AuditReasionInterface. Taps before setAuditReasionInterface do nothing.
 */
package com.gardetro.weoa.ydd.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardetro.weoa.R;

/**
 * 审核原由
 *
 */
public class AuditReasion_View extends RelativeLayout implements View.OnClickListener {

	private EditText et;
	private TextView sure, cancle;
	
	private AuditReasionInterface face;

	public AuditReasion_View(Context context) {
		super(context);
		init(context);
	}

	public AuditReasion_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AuditReasion_View(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		setBackgroundResource(R.drawable.ydd_show_text_bacground);
		LinearLayout rl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ydd_audit_reasion, null);
		et = (EditText) rl.findViewById(R.id.ydd_audit_reasion_et);
		sure = (TextView) rl.findViewById(R.id.ydd_audit_reasion_sure);
		cancle = (TextView) rl.findViewById(R.id.ydd_audit_reasion_cancle);

		sure.setOnClickListener(this);
		cancle.setOnClickListener(this);
		
		addView(rl);

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.ydd_audit_reasion_sure:
				if (face != null) {
					// Surrounding spaces are trimmed, so input of only spaces reaches sure as an
					// empty string; no emptiness check is done here.
					String content = et.getText().toString().trim();
					face.sure(content);
				}
				break;
			case R.id.ydd_audit_reasion_cancle:
				if (face != null) {
					face.cancle();
				}
				break;
		}

	}
	
	/**
	 * 设置EditText的提示语
	 */
	public void setEtHint(String str){
		// A null or empty argument clears any earlier hint instead of leaving it in place.
		if(!TextUtils.isEmpty(str)){
			et.setHint(str);
		}else{
			et.setHint("");
		}
	}
	
	public void setAuditReasionInterface(AuditReasionInterface face) {

		this.face = face;
	}
	
	public interface AuditReasionInterface {

		void sure(String str);

		void cancle();
	}

}
