package com.gardetro.weoa.ui.activity.group.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.ui.activity.group.sign.SignTest;
import com.gardetro.weoa.ui.activity.msg.SendEventActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The list of applications (HomeFragmentGroup's apply button, DepartureWarnViewHolder): each opens its send form. */
@RunWith(RobolectricTestRunner.class)
public class ApplyActivityTest {

    @Test
    public void eachTypeOpensItsFormWhichAsksForApproversWithoutAGroup() throws Exception {
        SignTest.signIn("1060000011");
        int[] types = { 10001, 10002, 10003, 10005, 10006 };
        for (int i = 0; i < types.length; i++) {
            ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class).setup().get();
            ListView list = (ListView) apply.findViewById(R.id.apply_lv);
            assertEquals(types.length, list.getAdapter().getCount());
            list.performItemClick(null, i, i);
            Intent next = shadowOf(apply).getNextStartedActivity();
            assertEquals(types[i], next.getIntExtra("Type", 0));
            SendEventActivity form = Robolectric.buildActivity(SendEventActivity.class, next).setup().get();
            assertEquals(list.getAdapter().getItem(i), ((android.widget.TextView) form.findViewById(R.id.toolbar_title)).getText().toString());
        }

        // the product research form, sent from there: no group, so no approvers are found
        ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class).setup().get();
        ((ListView) apply.findViewById(R.id.apply_lv)).performItemClick(null, 2, 2);
        SendEventActivity form = Robolectric.buildActivity(SendEventActivity.class, shadowOf(apply).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.et_product_name)).setText("椅子");
        ((EditText) form.findViewById(R.id.et_product_content)).setText("比价");
        ((android.widget.Button) form.findViewById(R.id.btn_product_start_date)).setText("2027-05-01");
        ((android.widget.Button) form.findViewById(R.id.btn_product_stop_date)).setText("2027-05-02");
        ((EditText) form.findViewById(R.id.et_product_department)).setText("行政部");
        form.findViewById(R.id.btn_send_event).performClick();
        Stubs.idleUntil(() -> form.getString(R.string.msg_no_assigner).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }
}
