/*
 * Base activity that installs a custom action bar layout with a back button, a title and a
 * right-hand slot that shows either text or an image, and routes their clicks. onCreate looks up
 * the views, so subclasses call the setters after super.onCreate, and only when the theme provides
 * an action bar, since otherwise the view fields stay null. The back button and the system back
 * key both call beforeFinish before finishing. A right-slot click notifies the registered listener
 * and then onActionBarRightClick. After setCanBackable(true), a rightward swipe also closes the
 * activity.
 */
package com.gardetro.weoa.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ui.listener.OnActionBarRightPressedListener;

/**
 * @Description 为actionbar来进行统一
 */

@Deprecated
public class ActionBarActivity extends BaseActivity {
    /**
     * 是否可返回.默认是不显示的
     */
    private boolean isCanBackable = false;
    /**
     * Null when the theme has no action bar; every setter below needs it and the custom views it
     * holds.
     */
    protected ActionBar actionBar;
    /**
     * Built in onCreate; dispatchTouchEvent feeds it events only while isCanBackable is true.
     */
    public  GestureDetector gestureDetector;
    private ImageButton backImageButton;
    private TextView titleTextView;
    private TextView rightTextView;
    private ImageButton rightImageButton;
    private View rightView;
    /**
     * Optional: when null, a right-slot click still reaches onActionBarRightClick.
     */
    private OnActionBarRightPressedListener onActionBarRightPressedListener;

    public void setOnActionBarRightPressedListener(OnActionBarRightPressedListener onActionBarRightPressedListener) {
        this.onActionBarRightPressedListener = onActionBarRightPressedListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        initGestureDetector();
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean isDone = false;
                // Only horizontal travel counts, and only to the right: start x 100 and end x 400
                // give 300 > 250 and close the screen, while a leftward swipe gives a negative
                // difference and does nothing. Vertical travel and velocity are ignored.
                if (e2.getRawX() - e1.getRawX() > 250) {
                    ActionBarActivity.this.finish();
                    // The transition is set after finish so it applies to this closing animation;
                    // unlike the back button, this path does not call beforeFinish.
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
                    isDone = true;
                }
                return isDone;
            }

        });// 手势
    }

    private void initActionBar() {
        actionBar = getActionBar();
        if (actionBar != null) {
            // DISPLAY_SHOW_CUSTOM alone clears the home, title and other standard options, leaving
            // only the custom layout visible.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.action_bar_custom);
            actionBar.show();

            // Views are looked up inside the custom action bar view, not the activity's content
            // layout.
            backImageButton = (ImageButton) actionBar.getCustomView().findViewById(R.id.imb_actionbar_back);
            titleTextView = (TextView) actionBar.getCustomView().findViewById(R.id.tv_actionbar_title);
            backImageButton.setOnClickListener(onClickListener);
            rightImageButton = (ImageButton) actionBar.getCustomView().findViewById(R.id.imv_actionbar_right);
            rightTextView = (TextView) actionBar.getCustomView().findViewById(R.id.tv_actionbar_right);
            rightView = actionBar.getCustomView().findViewById(R.id.layout_actionbar_right);
            // The listener is set on the enclosing right layout, and its id is the one onClick
            // switches on.
            rightView.setOnClickListener(onClickListener);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the back button and the right layout carry this listener, so no other id
            // arrives here.
            switch (v.getId()) {
                case R.id.imb_actionbar_back:
                    beforeFinish();
                    ActionBarActivity.this.finish();
                    break;
                case R.id.layout_actionbar_right:
                    if (onActionBarRightPressedListener != null) {
                        onActionBarRightPressedListener.onRightPressed();
                    }
                    // Both the registered listener and the subclass hook run, listener first.
                    onActionBarRightClick(v);
                    break;
            }

        }
    };

    public void setActionBarTitle(CharSequence title) {
        titleTextView.setText(title);
    }

    public void setActionBarTitle(int titleId) {
        setActionBarTitle(getText(titleId));
    }

    public void setActionBarBackgroundResource(int resid) {
        actionBar.getCustomView().setBackgroundResource(resid);
    }

    /**
     * Showing text hides the image so only one fills the right slot;
     * setActionBarRightImageResource does the reverse.
     */
    public void setActionBarRightTitle(CharSequence title) {
        if (!rightTextView.isShown()) {
            rightTextView.setVisibility(View.VISIBLE);
        }
        if (rightImageButton.isShown()) {
            rightImageButton.setVisibility(View.GONE);
        }
        rightTextView.setText(title);
    }

    public void setActionBarRightTitle(int resid) {
        setActionBarRightTitle(getText(resid));
    }

    public void setActionBarRightImageResource(int resid) {
        if (rightTextView.isShown()) {
            rightTextView.setVisibility(View.GONE);
        }
        if (!rightImageButton.isShown()) {
            rightImageButton.setVisibility(View.VISIBLE);
        }
        rightImageButton.setImageResource(resid);
    }

    /**
     * Both children get the same visibility, so true shows text and image together until the next
     * title or image setter hides one of them.
     */
    public void setActionBarRightVisiable(boolean visiable) {
        rightTextView.setVisibility(visiable ? View.VISIBLE : View.GONE);
        rightImageButton.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    /**
     * 是可回退的界面
     *
     * @param isCanBack true则显示返回按钮，否者不显示
     */
    public void setCanBackable(boolean isCanBack) {
        // This flag also turns swipe-to-close on or off in dispatchTouchEvent.
        isCanBackable = isCanBack;
        backImageButton.setVisibility(isCanBack ? View.VISIBLE : View.GONE);
    }

    /**
     * Empty hook that subclasses override to handle right-slot clicks after the listener has run.
     */
    protected void onActionBarRightClick(View view) {

    }

    @Override
    public void onBackPressed() {
        // beforeFinish runs here too, so cleanup placed in it covers both the back button and the
        // system back key.
        beforeFinish();
        super.onBackPressed();
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * Empty hook that runs before the back button or the back key closes the activity.
     */
    protected void beforeFinish() {

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean isDone = false;
        // While the back swipe is enabled, the detector sees every event, including the down event
        // a fling needs.
        if (isCanBackable) {
            isDone = gestureDetector.onTouchEvent(ev);
        }
        // When the swipe closes the activity, the event is not passed on to the views and false is
        // returned; otherwise normal dispatch runs.
        return isDone ? false : super.dispatchTouchEvent(ev);
    }
}
