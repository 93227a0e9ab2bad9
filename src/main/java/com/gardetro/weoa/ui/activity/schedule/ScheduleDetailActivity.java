/*
 * Shows a single schedule by id: start packs the id as a long under "ScheduleId", and onCreate
 * sets up the toolbar with back navigation and a title, then places a ScheduleDetailFragment in
 * R.id.fragment_schedule with the launching intent's extras as its arguments.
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
import com.gardetro.weoa.ui.activity.schedule.fragment.ScheduleDetailFragment;

public class ScheduleDetailActivity extends ToolbarActivity {

    private Fragment currentFragment;

    public static void start(Context context, long scheduleId){
        Intent intent = new Intent(context,ScheduleDetailActivity.class);
        Bundle bundle = new Bundle();
        // Stored as a primitive long, so there is no null case and the id arrives exactly as
        // passed.
        bundle.putLong("ScheduleId", scheduleId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_schedule_detail);
        setCanBackable(true);
        setActionBarTitle(R.string.schedule_detail);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        currentFragment = new ScheduleDetailFragment();
        currentFragment.setArguments(getIntent().getExtras());
        fragmentTransaction.replace(R.id.fragment_schedule,currentFragment);
        fragmentTransaction.commit();
    }
}
