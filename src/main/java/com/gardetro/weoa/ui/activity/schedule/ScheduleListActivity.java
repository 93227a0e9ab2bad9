/*
 * Opens a schedule list for a chosen day: start serializes the selected Calendar under
 * "SelectedCalendar", and onCreate titles the toolbar, enables back navigation and hosts a
 * ScheduleListFragment in R.id.fragment_schedule, handing it the intent extras unchanged as
 * arguments.
 */
package com.gardetro.weoa.ui.activity.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.schedule.fragment.ScheduleListFragment;

import java.util.Calendar;

public class ScheduleListActivity extends ToolbarActivity {

    private Fragment currentFragment;

    public static void start(Context context, Calendar selectedCalendar){
        Intent intent  = new Intent(context, ScheduleListActivity.class);
        Bundle bundle = new Bundle();
        // A null Calendar is stored as a null entry, so the key is present even when no day is
        // given.
        bundle.putSerializable("SelectedCalendar", selectedCalendar);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_schedule);
        setCanBackable(true);
        setActionBarTitle(R.string.my_schedule);



        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        currentFragment = new ScheduleListFragment();
        currentFragment.setArguments(getIntent().getExtras());
        fragmentTransaction.replace(R.id.fragment_schedule,currentFragment);
        fragmentTransaction.commit();
    }
}
