package com.gardetro.weoa.ui.activity.msg.adapter;

import android.view.View;

import java.util.List;

/**
 * Pages of the guide screen, one image view per page.
 */
public class GuideViewPagerAdapter extends ViewPagerAdapter {

    public GuideViewPagerAdapter(List<View> views) {
        super(views);
    }
}
