/*
 * Edits the current user's nickname. The user is loaded from ContactDao and the nickname field is
 * prefilled. On submit, a non-empty name is put on the in-memory user, which is sent to the
 * server. Only a successful reply saves the user locally and closes the screen; a failure shows a
 * message and leaves the screen open.
 */
package com.gardetro.weoa.ui.activity.self.info;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.ContactDao;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.UpdateUserRequest;
import com.gardetro.weoa.http.response.HttpDataBaseResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.utils.SystemSettings;

import org.apache.log4j.Logger;

public class SetNickNameActivity extends ToolbarActivity {

    private static final Logger mLogger = Logger.getLogger(SetNickNameActivity.class);
    private EditText set_nickname;
    private String mNickName;
    private HttpDataOperation httpDataOperation;
    private long uid;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_username);
        uid = Long.valueOf(SystemSettings.newInstance().getUserId());
        httpDataOperation = new HttpDataOperation(this);
        // initView dereferences this user at once, so it must exist in ContactDao.
        user = ContactDao.findUserById(uid);

        initView();
    }

    private void initActionbar() {
        setActionBarTitle("修改信息");
        setCanBackable(true);
    }

    private void initView() {
        initActionbar();
        set_nickname = (EditText)findViewById(R.id.set_nickname);
        set_nickname.setText(user.getNickName());
    }


    // ------- 请求服务器设置昵称-------------
    private void sendSetUserNameRequest() {


        // For empty text, mNickName falls back to the user name, but no request is sent and the
        // screen stays open.
        if (set_nickname.getText().toString().equals("")) {
            mNickName = user.getUserName();

        } else {
            mNickName = set_nickname.getText().toString();

            // The name is set before the request so updateUser carries it. If the request fails,
            // the in-memory user keeps the new name although ContactDao is never updated.
            user.setNickName(mNickName);
            httpDataOperation.setListener(dataOperationListener);
            httpDataOperation.updateUser(user);
        }


    }


    private SimpleHttpDataOperationListener dataOperationListener = new SimpleHttpDataOperationListener() {
        @Override
        public void onUpdateUserCallBack(UpdateUserRequest httpDataRequest, HttpDataBaseResponse hdfResponse) {

            if (hdfResponse != null && hdfResponse.isSuccess()) {

                // Sets the same name again, then writes the user to ContactDao.
                user.setNickName(mNickName);
                ContactDao.saveUser(user);

                SetNickNameActivity.this.finish();


            } else {
                ContextHelper.showInfo("设置失败");
            }
        }
    };

    // -------菜单栏------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item's id is Menu.NONE (0), which onOptionsItemSelected treats as submit.
        menu.add(Menu.NONE, Menu.NONE, 1, "提交").setIcon(R.drawable.icon_submit_black)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            // There is no return here, so after sending, control leaves the switch and the
            // superclass also handles the item.
            case Menu.NONE: // 提交按钮
                sendSetUserNameRequest();
        }
        return super.onOptionsItemSelected(item);
    }

}
