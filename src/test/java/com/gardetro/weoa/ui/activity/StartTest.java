package com.gardetro.weoa.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ui.auth.WebServiceLoginActivity;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The start as the launcher runs it: App, then WelcomeActivity; prints each screen it reaches. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallShowsGuideThenLogin() {
        SystemSettings.newInstance().isFirstRunning(true);
        SystemSettings.newInstance().setUserId(0);
        Intent next = launch();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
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

    private Intent launch() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        assertEquals(null, shadowOf(welcome).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        return shadowOf(welcome).getNextStartedActivity();
    }

    private static <T extends Activity> T show(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        StringBuilder text = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), text);
        System.out.println("Screen: " + type.getSimpleName() + " shows:" + text);
        return activity;
    }

    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            text.append(" [").append(textView.getText().length() > 0 ? textView.getText() : textView.getHint()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
