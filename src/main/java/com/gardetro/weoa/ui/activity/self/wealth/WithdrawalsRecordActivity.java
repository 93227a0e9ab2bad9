/*
 * Opens a screen with the activity_wage layout and runs an empty initView, so the screen shows
 * only what the layout defines.
 */
package com.gardetro.weoa.ui.activity.self.wealth;

import android.os.Bundle;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ui.ActionBarActivity;

public class WithdrawalsRecordActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wage);
		//初始化控件
		initView();
	}
	private void initView() {

	}

}
