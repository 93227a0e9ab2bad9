/*
 * Shows group sign-in records for one month, starting from the current month. A radio group swaps
 * between two fragments: the month fragment for exceptions only and the day fragment for all
 * records. Both fragments get one arguments bundle holding the group id and month. Any
 * options-menu item opens a year/month picker. A confirmed past month is written into that bundle,
 * shown in the date label and passed to the listener that a fragment registers through
 * setDatePickerListener.
 */
package com.gardetro.weoa.ui.activity.group.sign;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.group.sign.fragment.AllRecordsByDayFragment;
import com.gardetro.weoa.ui.activity.group.sign.fragment.AllRecordsByMonthFragment;
import com.gardetro.weoa.ui.activity.group.sign.listener.DatePickerListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AllSignRecord extends ToolbarActivity {
	private static final String TAG = AllSignRecord.class.getSimpleName();
	
	private long groupId;
	private String curDate;
	/**
	 * Formats and parses months as a four-digit year, a dash and a two-digit month, so the strings
	 * built from the spinners parse with the same pattern.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
	private TextView tvDate;
	private AllRecordsByDayFragment dayFragment;
	private AllRecordsByMonthFragment monthFragment;
	private FragmentManager fm;
	/**
	 * False while the month fragment is shown. It starts false because onCreate adds the month
	 * fragment first, so the radio handler only replaces a fragment when the view really changes.
	 */
	private boolean showAllRecordFlag;
	/**
	 * yearStr and monthStr hold the spinner selections between their listeners and the dialog's
	 * confirm button.
	 */
	private String yearStr;
	private String monthStr;
	/**
	 * Set by a fragment through setDatePickerListener; the confirm handler calls it without a null
	 * check, so it must be set before a month is confirmed.
	 */
	private DatePickerListener datePickerListener;
	private RadioGroup rg;

	public static void start(Context cxt, long groupId) {
		Intent intent = new Intent(cxt, AllSignRecord.class);
		Bundle bundle = new Bundle();
		// Stored as a serializable boxed long, which getLong in onCreate reads back as a long.
		bundle.putSerializable("groupId", groupId);
		intent.putExtras(bundle);
		cxt.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getExtras() != null) {
			groupId = getIntent().getExtras().getLong("groupId");
		}
		
		setContentView(R.layout.activity_check_in_record);
		setActionBarTitle(R.string.all_sign_record);
		setCanBackable(true);
		
		curDate = sdf.format(new Date());
		tvDate = (TextView) $(R.id.date);
		tvDate.setText(curDate);
		
		// The same bundle object becomes the arguments of both fragments, so a month written into
		// one fragment's arguments is seen by the other.
		Bundle bundle = new Bundle();
		bundle.putLong("groupId", groupId);
		bundle.putString("curDate", curDate);
		
		dayFragment = new AllRecordsByDayFragment();
		dayFragment.setArguments(bundle);
		
		monthFragment = new AllRecordsByMonthFragment();
		monthFragment.setArguments(bundle);
		
		fm = getFragmentManager();
		// When the activity is recreated, the fragment manager restores the fragment that was
		// showing, so adding here again would stack a second copy in the layout.
		if (savedInstanceState == null) {
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.layout, monthFragment, "month");
			ft.commit();
		}
		
		rg = (RadioGroup)findViewById(R.id.rg);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.only_exception:
					// Checking the flag avoids replacing the fragment with itself when the same
					// button is checked again.
					if (showAllRecordFlag) {
						showAllRecordFlag = false;
						FragmentTransaction ft = fm.beginTransaction();
						ft.replace(R.id.layout, monthFragment, "month");
						ft.commit();
					}
					break;
				case R.id.all:
					if (!showAllRecordFlag) {
						showAllRecordFlag = true;
						FragmentTransaction ft = fm.beginTransaction();
						ft.replace(R.id.layout, dayFragment, "day");
						ft.commit();
					}
					break;
				}
				
			}
		});
	}
	
	/**
	 * Registers the single receiver of picked months; a later call replaces the earlier listener.
	 */
	public void setDatePickerListener(DatePickerListener listener) {
		this.datePickerListener = listener;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_all_sign_record, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item opens the month picker, whatever its id, before the superclass handles the
		// selection.
		showPickMonthDialog();
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Builds the month picker: 40 years centred on the current year plus twelve zero-padded
	 * months, both preselected to today.
	 */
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
		// The list runs from twenty years before the current year to nineteen after, so index 20
		// is the current year.
		for (int i = 0; i < 40; i++) {
			dataYear.add("" + (cal.get(Calendar.YEAR) - 20 + i));
		}
		ArrayAdapter<String> adapterSpYear = new ArrayAdapter<String>(this, R.layout.item_pick_month, dataYear);
		adapterSpYear.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spYear.setAdapter(adapterSpYear);
		// Index 20 selects the current year, matching the yearStr default set above.
		spYear.setSelection(20);
		
		for (int i = 1; i <= 12; i++) {
			dataMonth.add(i < 10 ? "0" + i : "" + i);
		}
		ArrayAdapter<String> adapterSpMonth = new ArrayAdapter<String>(this, R.layout.item_pick_month, dataMonth);
		adapterSpMonth.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spMonth.setAdapter(adapterSpMonth);
		// Calendar.MONTH counts from zero, so March (2) selects index 2, which holds "03".
		spMonth.setSelection(cal.get(Calendar.MONTH));
		monthStr = dataMonth.get(cal.get(Calendar.MONTH));
		
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// curDate takes the picked month even when the check below rejects it, though the
				// label and fragments keep the old month.
				curDate = yearStr + "-" + monthStr;
				try {
					Date pickedDate = sdf.parse(curDate);
					// The parsed date is midnight on the first day of the month, so the current
					// month passes and any later month is refused.
					if (pickedDate.before(new Date())) {
						// The fragments share one arguments bundle and read the month from it
						// when they are created again by the radio group.
						monthFragment.getArguments().putString("curDate", curDate);
						tvDate.setText(curDate);
						datePickerListener.onDatePicked(curDate);
					}else {
						Toast.makeText(AllSignRecord.this, "不是不报，时机未到！", Toast.LENGTH_SHORT).show();
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
			}
		});
		
		builder.create().show();
		
	}
}
