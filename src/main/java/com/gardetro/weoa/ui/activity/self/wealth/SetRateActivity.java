/*
 * Shows the activity_set_rate screen and creates an HttpDataOperation whose listener overrides no
 * callbacks, so no responses are handled here; initView and onClick have empty bodies.
 */
package com.gardetro.weoa.ui.activity.self.wealth;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gardetro.weoa.R;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.ui.ActionBarActivity;

public class SetRateActivity extends ActionBarActivity implements
		View.OnClickListener {

	private HttpDataOperation dataOperation;
	private AlertDialog onCreatDailogToDownload;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_rate);
		initView();
		innitData();
	}

	private void innitData() {
		// The anonymous SimpleHttpDataOperationListener subclass keeps every default callback.
		dataOperation = new HttpDataOperation(this,
				new SimpleHttpDataOperationListener() {
				});

	}

	private void initView() {

	}

	@Override
	public void onClick(View v) {

	}

}
