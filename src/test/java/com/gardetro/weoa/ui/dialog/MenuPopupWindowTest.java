/*
 * Builds the popup with two menus on a bare activity, records every listener call into a list, and
 * shows the popup. It clicks rows by their text through the shadow ListView, first a menu row and
 * then the cancel row, checking the listener calls and the showing state after each.
 */
package com.gardetro.weoa.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.OaMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The menu popup lists its menus and hands the tapped one to its listener. */
@RunWith(RobolectricTestRunner.class)
public class MenuPopupWindowTest {

    @Test
    public void tappedMenuGoesToListenerAndCancelOnlyCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OaMenu forward = menu(1, "转发");
        OaMenu delete = menu(2, "删除");
        List<OaMenu> clicked = new ArrayList<OaMenu>();
        MenuPopupWindow popup = MenuPopupWindow.build(activity, Arrays.asList(forward, delete));
        popup.setOnMenuClickListener(clicked::add);

        popup.show(activity.getWindow().getDecorView());
        assertTrue(popup.isShowing());
        ListView list = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lsv_menu);
        // Two menus give three rows; the extra one is the cancel row clicked by its text further
        // down.
        assertEquals(3, list.getAdapter().getCount());
        shadowOf(list).clickFirstItemContainingText("删除");
        assertEquals(Arrays.asList(delete), clicked);
        // Choosing a menu both notifies the listener and closes the popup.
        assertFalse(popup.isShowing());

        // The list found during the first showing is reused, which relies on the popup keeping the
        // same content view between showings.
        popup.show(activity.getWindow().getDecorView());
        shadowOf(list).clickFirstItemContainingText("取消");
        // The count stays at one because cancel closes the popup without calling the listener.
        assertEquals(1, clicked.size());
        assertFalse(popup.isShowing());
    }

    private static OaMenu menu(int id, String title) {
        OaMenu menu = new OaMenu();
        menu.setId(id);
        menu.setTitle(title);
        return menu;
    }
}
