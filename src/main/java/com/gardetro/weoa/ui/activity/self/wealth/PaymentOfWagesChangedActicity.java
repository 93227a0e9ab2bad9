/*
 * Edit screen for a group's salary list and its rate, opened with a "rate" Rate and a
 * "userSalarys" list in its extras. The list fills a UserSalaryListChangedAdapter and the rate
 * fills the text box. Submitting from the menu parses every row's typed salary and sends them as a
 * salary template. Only when that succeeds is the rate box parsed and saved as a new Rate for the
 * same group, and only a successful rate save closes the screen. One progress dialog spans the
 * whole chain and is stopped at each point where the chain ends.
 */
package com.gardetro.weoa.ui.activity.self.wealth;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.SaveRateRequest;
import com.gardetro.weoa.http.request.SaveUserSalaryTemplateRequest;
import com.gardetro.weoa.http.response.SaveRateResponse;
import com.gardetro.weoa.http.response.SaveUserSalaryTemplateResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.self.wealth.been.Rate;
import com.gardetro.weoa.ui.activity.self.wealth.been.Salary;
import com.gardetro.weoa.ui.activity.self.wealth.been.UserSalary;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * @Description:发放薪金详细界面编辑
 */
public class PaymentOfWagesChangedActicity extends ToolbarActivity {

    private static final Logger mLog = Logger.getLogger(PaymentOfWagesChangedActicity.class);
    private HttpDataOperation dataOperation;
    private Intent intent;

    /**
     * Created once by updateView when the list is present; getItemData reads the typed salaries
     * back from it.
     */
    private UserSalaryListChangedAdapter adapter;
    private List<UserSalary> userSalarys;
    /**
     * Replaced with a new list on each call to salaries().
     */
    private List<Salary> salaries;
    private Group group;
    private List<Rate> rates;

    //编辑发放薪水列表
    private ListView pay_salary_info_editListView;
    //薪水及汇率输入框
    private EditText rate_num_edit;
    //汇率
    private Rate rate;
    //发放工资弹窗
    private AlertDialog onCreatDailogToDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_of_wages_edit);
        pay_salary_info_editListView = (ListView) findViewById(R.id.pay_salary_info_edit);
        rate_num_edit = (EditText) findViewById(R.id.rate_num_edit);
        intent = getIntent();
        Bundle bundle = intent.getExtras();
        // A missing key yields null: updateView's try block covers a null rate, and its null check
        // covers a null list.
        rate = (Rate) bundle.get("rate");
        userSalarys = (List<UserSalary>) bundle.get("userSalarys");
        mLog.info("rate==" + rate);
        this.setCanBackable(true);
        this.setActionBarTitle("编辑");
        // updateView needs the views found and the extras read above; innitData only builds
        // dataOperation, which has to exist before the submit item calls getItemData.
        updateView();
        innitData();
    }

    private void innitData() {
        // One HttpDataOperation and one listener handle both steps; the template callback sends
        // the rate request on the same object, chaining the two saves.
        dataOperation = new HttpDataOperation(getActivity(), new SimpleHttpDataOperationListener() {

            @Override
            public void onSaveUserSalaryTempletCallBack(SaveUserSalaryTemplateRequest request, SaveUserSalaryTemplateResponse response) {
                super.onSaveUserSalaryTempletCallBack(request, response);
                mLog.info("response==" + response);
                //更新薪水结构信息
                if (response == null) {
                    ContextHelper.nullResponse(getActivity());
                    ContextHelper.stopProgressDialog();
                } else if (!response.isSuccess()) {
                    ContextHelper.showInfo(getActivity(), response.getNote());
                    ContextHelper.stopProgressDialog();
                } else {
                    mLog.info(response);
                    try {
                        //保存汇率
                        Rate rateNews = new Rate();
                        // Only the group id is taken from the incoming rate; if that extra was
                        // null, this line throws and lands in the catch with the rate-format
                        // message.
                        rateNews.setGroupId(rate.getGroupId());
                        // For example, "2.5" becomes 2.5, while "abc" or empty text throws and
                        // shows the format message without sending.
                        rateNews.setRate(Double.parseDouble(rate_num_edit.getText().toString()));
                        dataOperation.saveRate(rateNews);
                    } catch (Exception e) {
                        mLog.error(e);
                        ContextHelper.stopProgressDialog();
                        ContextHelper.showInfo(getActivity(), "汇率格式不正确");
                    }
                }
            }

            @Override
            public void onSaveRateCallBack(SaveRateRequest request, SaveRateResponse response) {
                super.onSaveRateCallBack(request, response);
                mLog.info("response==" + response);
                // The screen only closes once the rate is saved.
                ContextHelper.stopProgressDialog();
                // The dialog is stopped before this check, so it closes whatever the outcome.
                if (response == null) {
                    ContextHelper.nullResponse(getActivity());
                } else if (!response.isSuccess()) {
                    ContextHelper.showInfo(getActivity(), response.getNote());
                } else {
                    finish();
                }
            }
        });

    }

    private void updateView() {
        try {
            // A null rate throws here; the exception is ignored and the box keeps its layout text.
            rate_num_edit.setText(String.valueOf(rate.getRate()));
        } catch (Exception e) {

        }

        if (userSalarys != null) {
            // The first call creates and attaches the adapter; later calls push the list into it
            // and notify the view.
            if (adapter == null) {
                adapter = new UserSalaryListChangedAdapter(this, userSalarys);
                pay_salary_info_editListView.setAdapter(adapter);
            } else {
                adapter.updataList(userSalarys);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 把UserSalary变成salary
     * @param userSalaries
     * @return
     */

    private List<Salary> salaries(List<UserSalary> userSalaries) {
        // Builds one Salary per UserSalary, in the same order, copying the amount, user id and
        // group id; an empty input gives an empty list.
        salaries = new ArrayList<>();
        for (int i = 0; i < userSalaries.size(); i++) {
            Salary salary = new Salary();
            salary.setAmount(userSalaries.get(i).getSalary());
            salary.setUserId(userSalaries.get(i).getUserId());
            salary.setGroupId(userSalaries.get(i).getGroupId());
            salaries.add(salary);
        }
        return salaries;
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Id 0 is what onOptionsItemSelected matches; SHOW_AS_ACTION_ALWAYS keeps the item in the
        // bar rather than the overflow menu.
        menu.add(Menu.NONE, 0, 1, "提交")
                .setTitle("提交")
                .
                        setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                //提交
                ContextHelper.startProgressDialog(this);
                getItemData();
                return super.onOptionsItemSelected(item);
            case android.R.id.home:
                // Home closes the screen without submitting, so the typed values are dropped.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    void getItemData() {
        // New objects are built by copying name, user id, group id and head from each original
        // entry, so the original list's objects are not changed.
        List<UserSalary> userSalarysNes = new ArrayList<>();
        // Every row is read, as typed (the adapter keeps what was typed in rows scrolled away).
        for (int i = 0; i < userSalarys.size(); i++) {
            String edite = adapter.getSalaryText(i);
            mLog.info(edite);
            UserSalary userSalary = new UserSalary();
            userSalary.setRealName(userSalarys.get(i).getRealName());
            userSalary.setUserId(userSalarys.get(i).getUserId());
            userSalary.setGroupId(userSalarys.get(i).getGroupId());
            userSalary.setHead(userSalarys.get(i).getHead());
            // A non-numeric value stops the submit and nothing is sent.
            try {
                // For example, "3000" becomes 3000.0, while "3,000" or an empty box throws
                // NumberFormatException.
                userSalary.setSalary(Double.parseDouble(edite));
            } catch (NumberFormatException e) {
                mLog.error(e);
                ContextHelper.stopProgressDialog();
                ContextHelper.showInfo(getActivity(), "薪水格式不正确");
                return;
            }
            userSalarysNes.add(userSalary);
        }
        mLog.info(userSalarysNes);
        // Sent only after every row has parsed; the rate is saved later, from the template
        // callback.
        dataOperation.saveUserSalaryTemplate(userSalarysNes);
    }
}
