/*
 * Hosts two tabs, an OrganizationFragment at index 0 and a HomeFragmentGroup at index 1, in a
 * ViewPager with two header labels and an animated underline. Clicking a label selects its page,
 * and MyOnPageChangeListener slides the underline and recolours the labels. The label width is not
 * known until layout, so a Timer posts a message to the Handler every second. Once handleMessage
 * sees a non-zero width, it sizes the underline to that width and cancels the timer. onDestroyView
 * cancels both, so no message is handled after the views are gone.
 */
package com.gardetro.weoa.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ui.activity.group.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends Fragment implements Handler.Callback{
    private ArrayList<Fragment> fragmentsList;
    private TextView groupTv, messageTv;
    private ViewPager mPager;// 页卡内容
    private Fragment groupFg;
    private Fragment messageFg;
    private ImageView bottomLineIv; // 动画图片
    private int bottomLineWidth; // 动画图片宽度
    private int currIndex = 0; // 当前页卡编号
    private LinearLayout manageTypeLayout;
    /**
     * Created on the thread that runs onCreateView, so handleMessage runs there and can touch
     * views, while the Timer ticks on its own thread.
     */
    private Handler handler;
    private Timer timer;

    @Override
    public boolean handleMessage(Message msg) {
        // The width stays 0 until the label is laid out; until then nothing changes and the timer
        // keeps firing.
        if (groupTv.getWidth()!=0){
            bottomLineWidth=groupTv.getWidth();
            LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) bottomLineIv.getLayoutParams();
            lp.width=bottomLineWidth;
            bottomLineIv.setLayoutParams(lp);
            timer.cancel();
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        handler=new Handler(this);
        View view = inflater.inflate(R.layout.fragment_app, container, false);
        /**
         * 初始化控件
         */
        groupTv = (TextView) view.findViewById(R.id.group_tv);
        messageTv = (TextView) view.findViewById(R.id.message_tv);
        mPager = (ViewPager) view.findViewById(R.id.vPager);
        bottomLineIv = (ImageView) view.findViewById(R.id.iv_bottom_line);
        manageTypeLayout = (LinearLayout) view
                .findViewById(R.id.manage_type_layout);
        // groupTv maps to index 1 and messageTv to index 0, matching the order in which the
        // fragments are added below.
        groupTv.setOnClickListener(new MyOnClickListener(1));
        messageTv.setOnClickListener(new MyOnClickListener(0));
        /**
         * 初始化数据
         */
        fragmentsList = new ArrayList<Fragment>();
        groupFg = new HomeFragmentGroup();
        messageFg = new OrganizationFragment();
        // The order of this list sets the pager index: messageFg is 0 and groupFg is 1.
        fragmentsList.add(messageFg);
        fragmentsList.add(groupFg);
        mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        mPager.setCurrentItem(0);
        timer=new Timer();
        TimerTask task=new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        // The first tick comes after 10 ms, then one every 1000 ms until the timer is cancelled.
        timer.schedule(task,10,1000);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (timer != null) {
            timer.cancel();
        }
        if (handler != null) {
            // A null token removes every pending message of this handler, so a tick queued before
            // the timer was cancelled is not handled.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }

    public class MyOnPageChangeListener implements
            OnPageChangeListener {
        @Override
        public void onPageSelected(int i) {
            // Slides from currIndex times the width to i times the width; with a width of 360,
            // moving from page 0 to page 1 goes from x 0 to x 360. While the width is still 0, the
            // line does not move.
            Animation animation = new TranslateAnimation(bottomLineWidth
                    * currIndex, bottomLineWidth * i, 0, 0);
            currIndex = i;
            // fillAfter keeps the underline at its end position once the animation finishes.
            animation.setFillAfter(true);
            animation.setDuration(300);
            bottomLineIv.startAnimation(animation);
            // Loops up to the pager's current child count over the header layout's labels, making
            // the label at the selected index blue and the others black.
            int childCount = mPager.getChildCount();
            for (int index = 0; index < childCount; index++) {
                TextView childAt = (TextView) manageTypeLayout
                        .getChildAt(index);
                if (i == index) {
                    childAt.setTextColor(getResources().getColor(
                            R.color.blue));
                } else {
                    childAt.setTextColor(getResources().getColor(
                            R.color.black));
                }
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }
}
