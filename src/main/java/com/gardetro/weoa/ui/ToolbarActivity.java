/*
 * Base activity that wraps each screen's layout under a shared toolbar and adds a swipe from the
 * left edge that closes the screen. Subclasses call setContentView(int) first. That call inflates
 * action_bar, puts their layout inside layout_container, finds the toolbar and title view, and
 * sets up the gesture detector. The title and back-navigation setters need those views, so they
 * work only after that call. The swipe is checked only while back navigation is enabled through
 * setCanBackable.
 */
package com.gardetro.weoa.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardetro.weoa.R;

public class ToolbarActivity extends AppCompatActivity {

    public GestureDetector gestureDetector;

    private ViewGroup parentView;
    private View contentView;
    private boolean isCanBackable = false;

    protected TextView titleTextView;
    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * toolbar, titleTextView and gestureDetector stay null until this runs. The layout is inflated
     * with attachToRoot true, so contentView receives the container, not the screen's root view.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.action_bar);
        parentView = (ViewGroup) findViewById(R.id.layout_container);
        contentView = LayoutInflater.from(this).inflate(layoutResID, parentView, true);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleTextView = (TextView) findViewById(R.id.toolbar_title);

        initActionBar();
        initGestureDetector();
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(this,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                           float velocityY) {
                        boolean isFiling = false;
                        // 从屏幕左边缘向右划,退出Activity
                        if (e1.getRawX() < 50 && (e2.getRawX() - e1.getRawX()) > 250) {
                            finish();// 退出Activity
                            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
                            isFiling = true;
                        }
                        return isFiling;
                    }

                });
    }

    private void initActionBar() {
        setSupportActionBar(toolbar);
        // Hides the built-in title; the toolbar_title TextView shows the text instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(onNavigationClickListener);
    }

    public void setActionBarTitle(CharSequence title) {
        titleTextView.setText(title);
    }

    public void setActionBarTitle(int titleId) {
        setActionBarTitle(getText(titleId));
    }

    public void setActionBarTitleColor(int color){
        titleTextView.setTextColor(color);
    }

    public void setActionBarBackgroundResource(int resid){
        if(toolbar != null){
            toolbar.setBackgroundResource(resid);
        }
    }

    /**
     * Enabling back navigation also turns on the edge-swipe close in dispatchTouchEvent.
     */
    public void setCanBackable(boolean isCanBack){
        this.isCanBackable = isCanBack;
        if(isCanBack){
            toolbar.setNavigationIcon(R.drawable.icon_actionbar_back_black);
        } else {
            toolbar.setNavigationIcon(null);
        }
    }

    public void setNavigationIcon(int resid){
        // Ignored while back navigation is off, so it cannot show an icon on its own.
        if(isCanBackable) {
            toolbar.setNavigationIcon(resid);
        }
    }

    private View.OnClickListener onNavigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            beforeFinish();
            onBackPressed();
            finish();
        }
    };

    public void onBackPressed() {
        beforeFinish();
        super.onBackPressed();
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed and nothing happens.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Unchecked cast: the type the caller expects must match the view, or a ClassCastException is
     * raised where the result is assigned.
     */
    protected <T extends View> T $(int resInt) {
        return (T) super.findViewById(resInt);
    }


    public Activity getActivity() {
        return this;
    }

    /**
     * Hook for subclasses, called from onBackPressed before the activity leaves.
     */
    protected void beforeFinish(){}


    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean isDone = false;
        if(isCanBackable){
             isDone = gestureDetector.onTouchEvent(ev);
        }
        // When the detector handled a closing fling, the event is not passed on to the views and
        // false is returned.
        if (isDone) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

}
