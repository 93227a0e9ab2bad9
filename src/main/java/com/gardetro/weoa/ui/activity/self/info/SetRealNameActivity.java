/*
 * Lets the signed-in user edit their real name: onCreate loads the user record for the stored user
 * id from ContactDao and shows its current real name in an edit field. Choosing the menu item with
 * id 0 sends the edited user to the server through HttpDataOperation. Only when the update
 * callback reports success is the user saved locally and the screen closed.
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
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.utils.SystemSettings;

public class SetRealNameActivity extends ToolbarActivity {
    private User user;
    private long uid;
    private EditText set_realname;
    private HttpDataOperation dataOperation;
    /**
     * Runs when the update request completes; a null or unsuccessful response leaves the screen
     * open and nothing saved locally, so the user can submit again.
     */
    private SimpleHttpDataOperationListener listerner = new SimpleHttpDataOperationListener() {

        @Override
        public void onUpdateUserCallBack(UpdateUserRequest request, HttpDataBaseResponse response) {
            if (response != null && response.isSuccess()) {
                // The user carried by the request replaces the field and is written to the local
                // store only after the server accepted the change.
                user = request.getUser();
                ContactDao.saveUser(user);
                SetRealNameActivity.this.finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_username);
        // The id comes from stored settings; initView reads the real name from the user loaded
        // here, so this lookup must come first.
        uid = Long.valueOf(SystemSettings.newInstance().getUserId());
        user = ContactDao.findUserById(uid);
        initView();
    }

    private void initActionbar() {
        setActionBarTitle("修改信息");
        setCanBackable(true);
    }

    private void initView() {
        initActionbar();
        set_realname = (EditText) findViewById(R.id.set_nickname);
        set_realname.setText(user.getRealName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 1, "提交").setIcon(R.drawable.icon_submit_black).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            case 0:
                sendSetUserNameRequest();
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void sendSetUserNameRequest() {
        // An empty field sends nothing. The name is set on the in-memory user before the request,
        // but the local store is only written in the success callback.
        if (!set_realname.getText().toString().equals("")) {
            user.setRealName(set_realname.getText().toString());
            dataOperation = new HttpDataOperation(this);
            dataOperation.setListener(listerner);
            dataOperation.updateUser(user);
        }
    }
}
