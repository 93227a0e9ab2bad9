/*
 * Shows the salary screen for one group by placing one of two fragments in payment_fragment. The
 * group is looked up in ContactDao by the "groupId" extra. When the logged-in user's id equals the
 * group's user id, PaymentOfWagesFragment is shown; otherwise withdrawalsFragment is. Both get the
 * group as a Serializable argument under "group". With no group found, the screen finishes before
 * any fragment is added.
 */
package com.gardetro.weoa.ui.activity.self.wealth;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.utils.SystemSettings;

import org.apache.log4j.Logger;

/**
 * @Description:发放薪金按钮
 */
public class PaymentOfWagesActivity extends ToolbarActivity implements View.OnClickListener {

    private static final Logger mLog = Logger.getLogger(PaymentOfWagesActivity.class);
    private HttpDataOperation dataOperation;
    private Group group;
    private Intent intent;

    /**
     * Both fragments are created with the activity, and only one is put on screen per launch.
     */
    private Fragment[] fragmentArray = new Fragment[]{
            new PaymentOfWagesFragment(),
            new withdrawalsFragment(),
    };

    //开通薪金宝弹窗
    private AlertDialog onCreatDailogToDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        intent = getIntent();

        try {
            // The extra is read through toString, so a number or a numeric string both work. A
            // missing extra or a non-numeric value shows a message; without a group the screen closes.
            group = ContactDao.findGroupById(Long.valueOf(intent.getExtras().get("groupId").toString()));
        } catch (Exception e) {
            ContextHelper.showInfo(e.toString());
        }
        // Also reached when the lookup ran but ContactDao had no group with that id.
        if (group == null) {
            finish();
            // Returning here keeps initView from running with a null group.
            return;
        }
        initView();
    }


    private void updateView() {


    }

    private void initView() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        // The same bundle under the same key goes to whichever fragment is chosen.
        bundle.putSerializable("group", group);
        if (isGroupManager(group.getUserId())) {
            //组织管理者：发放
            fragmentArray[0].setArguments(bundle);
            // replace removes any fragment already in the container, so it holds only the chosen
            // one.
            fragmentTransaction.replace(R.id.payment_fragment, fragmentArray[0]);
        } else {
            //提取
            fragmentArray[1].setArguments(bundle);
            fragmentTransaction.replace(R.id.payment_fragment, fragmentArray[1]);
        }

        // The transaction is not added to the back stack, so Back leaves the activity rather than
        // removing the fragment.
        fragmentTransaction.commit();
    }

    private boolean isGroupManager(long uid) {
        // Ids must be equal; for example, logged-in user 42 and group user id 42 picks the pay
        // fragment, and any other value picks the withdrawal one.
        return SystemSettings.newInstance().getUserId() == uid;
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void checkOnsentEventMessageDialog(String msg) {


        // The concatenation turns a null msg into the text "null" instead of throwing.
        String message = "" + msg;
        onCreatDailogToDownload = new AlertDialog.Builder(this).setTitle("开通薪金宝")
                .setMessage(message).setPositiveButton(R.string.confirm_yes_z, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Both buttons only dismiss the dialog; neither starts any other action.
                        onCreatDailogToDownload.dismiss();
                    }
                }).setNegativeButton(R.string.confirm_no_z, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        onCreatDailogToDownload.dismiss();
                    }
                }).show();
    }

}
