/*
 * Hub screen with three selectable text items, of which TextViewSetSelected keeps exactly one
 * selected. A click on the salary item opens a SelectSalaryOprationPopuWindow. Each of its four
 * entries dismisses the popup and starts another screen, and the pay-record entry also copies this
 * screen's intent extras. onResume selects the card item again each time the screen comes back to
 * the front.
 */
package com.gardetro.weoa.ui.activity.self.wealth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ui.ActionBarActivity;

import org.apache.log4j.Logger;

/**
 * @Description:我的创业财富
 */
public class MyWealthActivity extends ActionBarActivity implements View.OnClickListener {
    private static final Logger mLogger = Logger.getLogger(MyWealthActivity.class);

    private TextView card_volumeView;
    private TextView integrationView;
    private TextView salaries_payView;

    private int[] textViews = new int[]{R.id.card_volume, R.id.integration, R.id.salaries_pay};

    //工资操作选择框
    private SelectSalaryOprationPopuWindow selectSalaryOprationPopuWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_heath);
        initFinalData();
        initView();
        updateView();
    }


    private void updateView() {
    }

    private void initView() {
        card_volumeView = (TextView) findViewById(R.id.card_volume);
        integrationView = (TextView) findViewById(R.id.integration);
        salaries_payView = (TextView) findViewById(R.id.salaries_pay);

        card_volumeView.setOnClickListener(this);
        integrationView.setOnClickListener(this);
        salaries_payView.setOnClickListener(this);
    }

    private void initFinalData() {
    }


    /**
     * set the selected item
     */
    @Override
    public void onClick(View view) {
        // Every click moves the selection; the card and integration items do nothing else in this
        // method.
        TextViewSetSelected(view.getId());
        switch (view.getId()) {
            case R.id.salaries_pay://自雇-工资发放
                salaries_payView.setSelected(true);
                // A new popup is built on each click, and the field keeps the latest one, which is
                // the one itemsOnClick dismisses.
                selectSalaryOprationPopuWindow = new SelectSalaryOprationPopuWindow(MyWealthActivity.this, itemsOnClick);
                selectSalaryOprationPopuWindow.showAtLocation(salaries_payView,
                        129, 0, 0);
                break;
        }
    }

    //改变选中状态
    @Override
    protected void onResume() {
        // Because this runs on every resume, returning from any launched screen shows the card
        // item as selected, whatever was clicked before.
        TextViewSetSelected(R.id.card_volume);
        super.onResume();
    }

    void TextViewSetSelected(int id) {
        // Each item is compared with the given id, so an id that matches none of the three clears
        // all selection.
        salaries_payView.setSelected(id == salaries_payView.getId());
        card_volumeView.setSelected(id == card_volumeView.getId());
        integrationView.setSelected(id == integrationView.getId());
    }

    //工资操作选择框的点击事件
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // This one Intent is reused for all four targets. setClass overwrites the target each
        // time; only the pay screen gets the hub's extras.
        Intent intent = new Intent();

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.wage://工资
                    // Every entry dismisses the popup before starting its screen.
                    selectSalaryOprationPopuWindow.dismiss();
                    intent.setClass(MyWealthActivity.this, WageActivity.class);
                    startActivity(intent);
                    break;
                case R.id.withdrawals_record://提取记录
                    selectSalaryOprationPopuWindow.dismiss();
                    intent.setClass(MyWealthActivity.this, PaymentOfWagesActivity.class);
                    // The copied extras stay on the shared Intent, so any target launched after
                    // this one from the same screen instance also carries them.
                    intent.putExtras(getIntent()); // the "groupId" the hub was opened for
                    startActivity(intent);
                    break;
                case R.id.withdrawals://提取
                    selectSalaryOprationPopuWindow.dismiss();
                    intent.setClass(MyWealthActivity.this, WithdrawalsActivity.class);
                    startActivity(intent);
                    break;
                case R.id.apply_wage://工资申请
                    selectSalaryOprationPopuWindow.dismiss();
                    intent.setClass(MyWealthActivity.this, SaveUserSalaryTempletActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

}
