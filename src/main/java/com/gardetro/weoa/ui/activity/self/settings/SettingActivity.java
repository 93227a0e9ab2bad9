/*
 * Settings screen with two text rows: a click on the update row opens CheckUpdateActivity, and a
 * click on the about row opens AboutActivity.
 */
package com.gardetro.weoa.ui.activity.self.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.CheckUpdateActivity;

public class SettingActivity extends ToolbarActivity implements View.OnClickListener {

    TextView update_layout;
    TextView about_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        this.setCanBackable(true);
        this.setActionBarTitle("设置");
        init();
    }

    private void init() {
        update_layout = (TextView) findViewById(R.id.update_layout);
        about_layout = (TextView) findViewById(R.id.about_layout);
        // Only the about row gets the list selector background here; the update row keeps whatever
        // background the layout gives it.
        about_layout.setBackgroundResource(R.drawable.list_item_selector);

        update_layout.setOnClickListener(this);
        about_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves both rows, so the row is told apart by view id; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.update_layout: {
                Intent intent = new Intent(this, CheckUpdateActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.about_layout: {
                Intent intent = new Intent();
                intent.setClass(this, AboutActivity.class);
                startActivity(intent);
                break;
            }
        }
    }
}
