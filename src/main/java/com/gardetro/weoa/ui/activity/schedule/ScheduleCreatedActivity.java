/*
 * Launches a screen that hosts a ScheduleCreatedFragment, passing an optional Schedule and an
 * optional start and stop Calendar through intent extras. The four start overloads all funnel into
 * the full one, filling omitted values with null, and onCreate forwards the whole extras bundle
 * unchanged as the fragment's arguments, so the keys written in start are exactly the ones the
 * fragment receives.
 */
package com.gardetro.weoa.ui.activity.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.Schedule;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.schedule.fragment.ScheduleCreatedFragment;

import java.util.Calendar;

public class ScheduleCreatedActivity extends ToolbarActivity {

    private Fragment currentFragment;

    /**
     * Omitted arguments are stored as null entries rather than left out, so a launch through any
     * overload carries all three keys "Schedule", "StartCalendar" and "StopCalendar".
     */
    public static void start(Context context, Schedule schedule, Calendar startCalendar, Calendar stopCalendar){
        Intent intent = new Intent(context, ScheduleCreatedActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Schedule", schedule);
        bundle.putSerializable("StartCalendar", startCalendar);
        bundle.putSerializable("StopCalendar", stopCalendar);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void start(Context context, Schedule schedule){
        start(context, schedule, null, null);
    }

    public static void start(Context context){
        start(context, null);
    }

    public static void start(Context context, Calendar startCalendar, Calendar stopCalendar){
        start(context, null, startCalendar, stopCalendar);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_created);
        setCanBackable(true);

        currentFragment = new ScheduleCreatedFragment();
        currentFragment.setArguments(getIntent().getExtras());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Using replace rather than add drops whatever fragment already sits in the R.id.fragment
        // container before this one is shown.
        fragmentTransaction.replace(R.id.fragment,currentFragment);
        fragmentTransaction.commit();
    }
}
