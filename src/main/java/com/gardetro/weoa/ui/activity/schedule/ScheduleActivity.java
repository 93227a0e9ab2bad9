package com.gardetro.weoa.ui.activity.schedule;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.schedule.fragment.ScheduleFragment;

public class ScheduleActivity extends ToolbarActivity {

    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_schedule);
        setCanBackable(true);
        setActionBarTitle(R.string.my_schedule);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        currentFragment = new ScheduleFragment();
        fragmentTransaction.replace(R.id.fragment_schedule, currentFragment);
        fragmentTransaction.commit();
    }
}
