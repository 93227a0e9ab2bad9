/*
 * Keeps a static list of live activities, added in onCreate and removed in onDestroy, so
 * finishAllActivity can finish every other one at once.
 */
package com.gardetro.weoa.ui;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 基础活动，记录打开的活动，以便一次关掉
 */
public class BaseActivity extends Activity {

    private static final List<Activity> activities = new ArrayList<Activity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        super.onDestroy();
    }

    /**
     * 关掉除自己以外的所有活动
     */
    public void finishAllActivity() {
        // Iterates over a copy, so changes to the shared list during the loop cannot break
        // iteration. Activities that are already finishing are skipped.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity != this && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
