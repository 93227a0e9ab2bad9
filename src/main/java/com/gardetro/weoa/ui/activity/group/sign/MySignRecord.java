/*
 * Lists the signed-in user's own sign-in records for one month in a ListView, starting with the
 * month passed to start. Each fetch clears the list, shows a progress dialog and sends a request
 * through HttpDataOperation. The listener set in init fills the shared list when the callback
 * arrives. Both the radio group and the month picker reuse getData: the radio group sets the
 * exceptions-only flag, and the picker sets the month.
 */
package com.gardetro.weoa.ui.activity.group.sign;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.OAMySignRecord;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.GetMySignRecordRequest;
import com.gardetro.weoa.http.response.GetMySignRecordResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.group.sign.adapter.MySignRecordAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MySignRecord extends ToolbarActivity {

	private static final String TAG = MySignRecord.class.getSimpleName();
	private RadioGroup rg;
	private RadioButton rbException;
	private ListView lv;
	private MySignRecordAdapter adapter;
	/**
	 * Owned by the adapter and this activity together: getData empties it and the HTTP callback
	 * appends to it, so the adapter must be notified after each change.
	 */
	private List<OAMySignRecord> datas = new ArrayList<OAMySignRecord>();
	private long userId;
	private long groupId;
	private String curDate;
	private HttpDataOperation operation;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
	private TextView tvDate;
	private String yearStr;
	private String monthStr;
	
	/**
	 * Every value travels in the intent extras. curDate should be a month string in the pattern of
	 * sdf, since it is both displayed and sent to the server as is.
	 */
	public static void start(Context cxt, long userId, long groupId, String date) {
		Intent intent = new Intent(cxt, MySignRecord.class);
		Bundle bundle = new Bundle();
		bundle.putLong("userId", userId);
		bundle.putLong("groupId", groupId);
		bundle.putString("curDate", date);
		intent.putExtras(bundle);
		cxt.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When there are no extras, the ids stay 0 and curDate stays null, and both are still used
		// by init and the first request.
		if (getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			userId = bundle.getLong("userId");
			groupId = bundle.getLong("groupId");
			curDate = bundle.getString("curDate");
		}
		setContentView(R.layout.activity_my_sign_record);
		
		// init must run before getData, because getData uses the adapter and operation that init
		// creates.
		init();
		
		// The first request asks for exceptions only (flag 1), the same request the only_exception
		// button sends.
		getData(curDate, 1);
		
	}

	private void init() {
		setActionBarTitle(R.string.check_in_details);
		setCanBackable(true);
		
		rg = (RadioGroup)findViewById(R.id.rg);
		rbException = (RadioButton)findViewById(R.id.only_exception);
		tvDate = (TextView) $(R.id.date);
		tvDate.setText(curDate);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each check change refetches the current month: 1 requests only exceptions, 0
				// requests all records.
				switch (checkedId) {
				case R.id.only_exception:
					getData(curDate, 1);
					break;
				case R.id.all:
					getData(curDate, 0);
					break;
				default:
					break;
				}
			}
		});
		
		lv = (ListView)findViewById(R.id.lv);
		adapter = new MySignRecordAdapter(this, datas);
		lv.setAdapter(adapter);
		
		operation = new HttpDataOperation(this);
		// Only the sign-record callback is overridden. It closes the progress dialog opened by
		// getData, then shows a network toast for a null response or a server toast for a failed
		// one.
		operation.setListener(new SimpleHttpDataOperationListener() {
			
			@Override
			public void onGetMySignRecordCallback(GetMySignRecordRequest request, GetMySignRecordResponse response) {
				ContextHelper.stopProgressDialog();
				if (response != null) {
					if (response.isSuccess()) {
						if (response.getList() != null) {
							// A successful response with a null list leaves the list empty after
							// the clear in getData, and the notify below still redraws it.
							datas.addAll(response.getList());
						}
						adapter.notifyDataSetChanged();
					}else {
						Toast.makeText(MySignRecord.this, R.string.server_exception, Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(MySignRecord.this, R.string.ft_netungelivable, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Clears and redraws the list first, so old rows are not shown while the new month loads.
	 */
	private void getData(String month, int isException) {
		datas.clear();
		adapter.notifyDataSetChanged();
		ContextHelper.startProgressDialog(this, R.string.loading);
		operation.getMySignRecord(userId, groupId, month, isException);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_my_sign_record, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item opens the month picker before the superclass handles it.
		showPickMonthDialog();
		return super.onOptionsItemSelected(item);
	}
	
	private void showPickMonthDialog() {
		final ArrayList<String> dataYear = new ArrayList<String>();
		final ArrayList<String> dataMonth = new ArrayList<String>();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.view_pick_month, null);
		builder.setView(view);
		
		final Spinner spYear = (Spinner) view.findViewById(R.id.sp_year);
		final Spinner spMonth = (Spinner) view.findViewById(R.id.sp_month);
		
		spYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				yearStr = dataYear.get(position);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		spMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				monthStr = dataMonth.get(position);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		Calendar cal = Calendar.getInstance();
		yearStr = "" + cal.get(Calendar.YEAR);
		// There are forty years, from twenty before the current year to nineteen after, so index
		// 20 is the current year.
		for (int i = 0; i < 40; i++) {
			dataYear.add("" + (cal.get(Calendar.YEAR) - 20 + i));
		}
		ArrayAdapter<String> adapterSpYear = new ArrayAdapter<String>(this, R.layout.item_pick_month, dataYear);
		adapterSpYear.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spYear.setAdapter(adapterSpYear);
		spYear.setSelection(20);
		
		for (int i = 1; i <= 12; i++) {
			dataMonth.add(i < 10 ? "0" + i : "" + i);
		}
		ArrayAdapter<String> adapterSpMonth = new ArrayAdapter<String>(this, R.layout.item_pick_month, dataMonth);
		adapterSpMonth.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spMonth.setAdapter(adapterSpMonth);
		// Calendar.MONTH counts from zero, so for example October (9) selects index 9, which holds
		// "10".
		spMonth.setSelection(cal.get(Calendar.MONTH));
		monthStr = dataMonth.get(cal.get(Calendar.MONTH));
		
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// This is a local string, so curDate changes only after the month passes the check
				// below.
				String pickedMonth = yearStr + "-" + monthStr;
				try {
					Date pickedDate = sdf.parse(pickedMonth);
					// The first day of the current month at midnight is before now and is
					// accepted, while any later month is refused with a toast.
					if (pickedDate.before(new Date())) {
						curDate = pickedMonth;
						// The new month keeps the filter that is currently checked, so switching
						// months does not reset the radio choice.
						getData(curDate, rbException.isChecked() ? 1 : 0);
						tvDate.setText(curDate);
					}else {
						Toast.makeText(MySignRecord.this, "不是不报，时机未到！", Toast.LENGTH_SHORT).show();
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
			}
		});
		
		builder.create().show();
		
	}
}
