/*
 * Displays the apply_set layout as a plain screen that only closes, either from the confirm button
 * or from the action bar home arrow, and reads or stores nothing from the layout before finishing.
 */
package com.gardetro.weoa.ui.activity.group.apply;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.gardetro.weoa.R;

/**
 * 申请设置
 */
public class ApplySet extends Activity {

    private Button confrimBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_set);
        confrimBtn = (Button) findViewById(R.id.confirm_btn);
        // Confirm only calls finish(), and no setResult call is made, so the caller gets no result
        // data.
        confrimBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //处理标题栏
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                // Every other menu id is passed to the framework's default handling.
                return super.onOptionsItemSelected(item);
        }
    }

}
