/*
 * Drives the documents browser through a folder made on disk under the app path: it opens the
 * folder, opens a text file in it, enters select mode from the menu, selects all, deletes, then
 * backs out twice. The two helpers find a File in the list by absolute path and click that row, so
 * each step acts on whatever position the adapter currently gives the entry. The steps depend on
 * their order: the folder must be open before the note can be clicked, and select mode must be on
 * before the toolbar's buttons act.
 */
package com.gardetro.weoa.ui.activity.self.mydocuments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.config.ConExpression;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyDocumentsActivityTest {

    @Test
    public void browseOpenSelectAllAndDelete() throws Exception {
        File folder = new File(ConExpression.APP_PATH, "docs4010");
        // mkdirs also creates docs4010 itself, so the note's stream can open; the folder then
        // holds one subfolder and one file, which is why the list later counts two.
        new File(folder, "inner").mkdirs();
        File note = new File(folder, "note.txt");
        try (FileOutputStream out = new FileOutputStream(note)) {
            out.write("hello".getBytes("UTF-8"));
        }

        MyDocumentsActivity documents = Robolectric.buildActivity(MyDocumentsActivity.class).setup().get();
        click(documents, folder);
        // Idling the main looper lets the posted list refresh land before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) documents.findViewById(R.id.lsv_my_documnets);
        assertEquals(2, list.getCount());
        // The subfolder is expected at position 0, ahead of note.txt.
        assertEquals("inner", ((File) list.getItemAtPosition(0)).getName());

        click(documents, note);
        // Clicking a plain file starts a view intent instead of opening it as a folder; the checks
        // cover the file URI and the type expected for a .txt file.
        Intent open = shadowOf(documents).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(note), open.getData());
        assertEquals("text/plain", open.getType());

        // Menu item 1 turns on select mode, which shows the file toolbar.
        assertTrue(shadowOf(documents).clickMenuItem(1));
        View toolbar = documents.findViewById(R.id.layout_file_toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        Button selectAll = (Button) documents.findViewById(R.id.btn_select_all);
        selectAll.performClick();
        // After select all, the same button's label switches to its deselect-all text.
        assertEquals("取消全选", selectAll.getText().toString());
        documents.findViewById(R.id.btn_delete).performClick();
        // The empty subfolder is removed along with the file.
        assertFalse(note.exists());
        assertFalse(new File(folder, "inner").exists());
        list = (ListView) documents.findViewById(R.id.lsv_my_documnets);
        assertEquals(0, list.getCount());

        // The first back press only leaves select mode; the second goes up to the parent folder
        // instead of finishing, so docs4010 is listed again and the activity stays open.
        documents.onBackPressed();
        assertEquals(View.GONE, toolbar.getVisibility());
        documents.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        list = (ListView) documents.findViewById(R.id.lsv_my_documnets);
        assertTrue(indexOf(list, folder) >= 0);
        assertFalse(documents.isFinishing());
    }

    private static void click(MyDocumentsActivity documents, File file) {
        ListView list = (ListView) documents.findViewById(R.id.lsv_my_documnets);
        int position = indexOf(list, file);
        // The position is passed as both the position and the row id.
        list.performItemClick(null, position, position);
    }

    private static int indexOf(ListView list, File file) {
        for (int i = 0; i < list.getCount(); i++) {
            // Paths are compared rather than File objects, so an entry built from another File
            // instance for the same path still matches.
            if (file.getAbsolutePath().equals(((File) list.getItemAtPosition(i)).getAbsolutePath())) {
                return i;
            }
        }
        return -1;
    }
}
