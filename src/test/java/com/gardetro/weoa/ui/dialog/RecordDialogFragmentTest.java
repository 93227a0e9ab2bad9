/*
 * Shows RecordDialogFragment on a bare activity before each test and collects the paths given to
 * its completion listener. One test toggles the control button from start to stop and checks the
 * handed-over file's folder, name and existence. The other starts a recording, cancels it, and
 * checks that nothing was handed over and the sound folder holds one file fewer.
 */
package com.gardetro.weoa.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.config.ConExpression;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The voice-clip dialog records to a file under the sound path and hands its path over on stop. */
@RunWith(RobolectricTestRunner.class)
public class RecordDialogFragmentTest {

    /**
     * JUnit creates a fresh instance for each test, so this list starts empty every time.
     */
    private final List<String> recorded = new ArrayList<String>();
    private RecordDialogFragment dialog;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new RecordDialogFragment();
        dialog.setOnRecordCompleteListener(recorded::add);
        dialog.show(activity.getFragmentManager(), "record");
        // Idling lets the fragment transaction commit, so getDialog returns a built dialog in the
        // tests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stopHandsOverTheRecordedFile() throws Exception {
        Button control = dialog.getDialog().findViewById(R.id.btn_record_control);
        // The button label flips between the two texts as recording starts and stops.
        assertEquals("开始", control.getText().toString());
        control.performClick();
        assertEquals("停止", control.getText().toString());
        assertEquals("点击停止录音", ((TextView) dialog.getDialog().findViewById(R.id.tv_record_tips)).getText().toString());
        Thread.sleep(5);
        control.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, recorded.size());
        File file = new File(recorded.get(0));
        assertEquals(new File(ConExpression.SOUND_PATH), file.getParentFile());
        // The name must be the fixed prefix, exactly 14 digits, then .mp3, and the file must still
        // exist after the dialog closes.
        assertTrue(file.getName().matches("录音\\d{14}\\.mp3") && file.exists());
        // The dialog removes itself once the path is handed over.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void cancelClosesWithoutHandingOver() {
        dialog.getDialog().findViewById(R.id.btn_record_control).performClick();
        // Listed after recording starts, so the in-progress file is already counted; cancelling it
        // must bring the count down by one.
        File[] before = new File(ConExpression.SOUND_PATH).listFiles();
        dialog.getDialog().findViewById(R.id.btn_record_cancle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recorded.isEmpty());
        assertEquals(before.length - 1, new File(ConExpression.SOUND_PATH).listFiles().length);
        assertFalse(dialog.isAdded());
    }
}
