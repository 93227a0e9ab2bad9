/*
 * Runs the app's start the way the launcher does, by building WelcomeActivity from an ACTION_MAIN
 * intent. After a 1.5 second delay it moves to the next screen, chosen by the first-run flag and
 * the stored user id. A first run goes to the guide and clears the flag, a later run without a
 * user goes to login, and a stored user goes to main. The guide tests check three pages, with the
 * start button swapping places with the dots on the last page. On that page a back key or a
 * leftward fling leads to login. show builds each screen and prints its visible texts through
 * collectText.
 */
package com.gardetro.weoa.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.ui.auth.WebServiceLoginActivity;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The start as the launcher runs it: App, then WelcomeActivity; prints each screen it reaches. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallShowsGuideThenLogin() {
        // A user id of 0 stands for no stored user in these tests.
        SystemSettings.newInstance().isFirstRunning(true);
        SystemSettings.newInstance().setUserId(0);
        Intent next = launch();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // launch must have cleared the first-run flag, so the guide only shows once.
        assertFalse(SystemSettings.newInstance().isFirstRunning());

        GuideActivity guide = show(GuideActivity.class, next);
        guide.findViewById(R.id.startBtn).performClick();
        next = shadowOf(guide).getNextStartedActivity();
        assertEquals(WebServiceLoginActivity.class.getName(), next.getComponent().getClassName());
        show(WebServiceLoginActivity.class, next);
    }

    @Test
    public void laterStartWithoutUserShowsLogin() {
        SystemSettings.newInstance().isFirstRunning(false);
        SystemSettings.newInstance().setUserId(0);
        assertEquals(WebServiceLoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void laterStartWithStoredUserShowsMain() throws Exception {
        SystemSettings.newInstance().isFirstRunning(false);
        SystemSettings.newInstance().setUserId(Stubs.register("40000000001", "pw4001"));
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        show(MainActivity.class, next);
    }

    @Test
    public void guidePagesShowStartButtonOnLastPage() {
        GuideActivity guide = show(GuideActivity.class, new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
        ViewPager pager = guide.findViewById(R.id.viewpager);
        View dots = guide.findViewById(R.id.dots);
        View start = guide.findViewById(R.id.startBtn);
        assertEquals(3, pager.getAdapter().getCount());
        // Moving through page 1 to page 2 reaches the last of the three pages, where the dots hide
        // and the start button shows; going back to page 1 reverses this.
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        assertEquals(View.GONE, dots.getVisibility());
        assertEquals(View.VISIBLE, start.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertEquals(View.GONE, start.getVisibility());
    }

    @Test
    public void guideBackKeyOrFlingOnLastPageShowsLogin() {
        GuideActivity guide = show(GuideActivity.class, new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
        // On the guide, a back key starts the login screen.
        guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(WebServiceLoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        guide = show(GuideActivity.class, new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
        // A leftward swipe on the last page, 20 ms long, goes from 10 pixels inside the right edge
        // through the middle to x = 10; it must finish the guide and start login.
        int width = guide.getResources().getDisplayMetrics().widthPixels;
        long t = SystemClock.uptimeMillis();
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width - 10, 100, 0));
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, width / 2, 100, 0));
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 100, 0));
        assertTrue(guide.isFinishing());
        assertEquals(WebServiceLoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    private Intent launch() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Nothing may start at once; advancing the main looper by 1500 ms runs the delayed start,
        // which is then dequeued.
        assertEquals(null, shadowOf(welcome).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        return shadowOf(welcome).getNextStartedActivity();
    }

    private static <T extends Activity> T show(Class<T> type, Intent intent) {
        // Builds the activity through its whole setup and prints a line such as "Screen:
        // GuideActivity shows: [text] [text]" for the log.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        StringBuilder text = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), text);
        System.out.println("Screen: " + type.getSimpleName() + " shows:" + text);
        return activity;
    }

    /**
     * Walks the view tree depth first in child order; a view that is not VISIBLE is skipped
     * together with all of its children.
     */
    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Empty text falls back to the hint, so an empty field with hint "Name" adds "
            // [Name]"; with no hint either, nothing is added.
            CharSequence shown = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (shown != null) {
                text.append(" [").append(shown).append(']');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
