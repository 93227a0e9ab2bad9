/*
 * Edits one profile field of the current user, chosen by the "type" extra that startActivity sets.
 * onCreate loads the user and prefills the field that matches the type. On submit, sendRequest
 * copies the text into that field of the in-memory user and sends the whole user. The success
 * callback applies infoStr again, saves to ContactDao and closes the screen; a failure shows a
 * message and keeps the screen open.
 */
package com.gardetro.weoa.ui.activity.self.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

/**
 * user个人信息修改页面
 */

public class SetPersonalInfoActivity extends ToolbarActivity {

    /**
     * The switch statements below use the literal numbers 0 to 5, which match these constants in
     * order: company, department, position, address, email, phone.
     */
    public static final int TYPE_COMPANY = 0;
    public static final int TYPE_DEPARTMENT = 1;
    public static final int TYPE_POSITION = 2;
    public static final int TYPE_ADDRESS = 3;
    public static final int TYPE_EMAIL = 4;
    public static final int TYPE_PHONE = 5;
    private static final String TAG = SetPersonalInfoActivity.class.getSimpleName();
    private EditText info;
    private int type;
    private HttpDataOperation httpDataOperation;
    private long uid;
    private User user;
    private String infoStr;

    /**
     * The intended entry point; pass one of the TYPE_ constants so both switch statements find a
     * case.
     */
    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, SetPersonalInfoActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_personal_info);
        // Without the extra the type is -1. Every switch then takes its default branch: the field
        // stays empty, and submit sends the user unchanged.
        type = getIntent().getIntExtra("type", -1);
        uid = Long.valueOf(SystemSettings.newInstance().getUserId());
        httpDataOperation = new HttpDataOperation(this);
        // initView dereferences this user, so the current user must exist in ContactDao.
        user = ContactDao.findUserById(uid);
        initView();
    }

    private void initActionbar() {
        setActionBarTitle("修改信息");
        setCanBackable(true);
    }

    private void initView() {
        initActionbar();
        info = (EditText)findViewById(R.id.info);
        switch (type) {
        case 0:
            info.setText(user.getCompany());
            break;
        case 1:
            info.setText(user.getDepartment());
            break;
        case 2:
            info.setText(user.getPosition());
            break;
        case 3:
            info.setText(user.getAddress());
            break;
        case 4:
            info.setText(user.getEmail());
            break;
        case 5:
            info.setText(user.getMobilePhone());
            break;

        default:
            break;
        }
    }

    // ------- 请求服务器修改个人信息-------------
    private void sendRequest() {
        String etContent = info.getText().toString();
        Log.d(TAG, etContent);
        // Empty text keeps the existing value but still sends a request. For example, with company
        // "A" and the field cleared, infoStr becomes "A", the user is left as it was, and the
        // unchanged user is sent.
        switch (type) {
        case 0:
 
            if (etContent.equals("")) {
                infoStr = user.getCompany();

            } else {
                infoStr = etContent;
                user.setCompany(infoStr);
            }
            break;

        case 1:
            if (etContent.equals("")) {
                infoStr = user.getDepartment();

            } else {
                infoStr = etContent;
                user.setDepartment(infoStr);

            }
            break;
        case 2:
            if (etContent.equals("")) {
                infoStr = user.getPosition();

            } else {
                infoStr = etContent;
                user.setPosition(infoStr);

            }
            break;
        case 3:
            if (etContent.equals("")) {
                infoStr = user.getAddress();

            } else {
                infoStr = etContent;
                user.setAddress(infoStr);

            }
            break;
        case 4:
            if (etContent.equals("")) {
                infoStr = user.getEmail();

            } else {
                infoStr = etContent;
                user.setEmail(infoStr);

            }
            break;
        case 5:
            if (etContent.equals("")) {
                infoStr = user.getMobilePhone();

            } else {
                infoStr = etContent;
                user.setMobilePhone(infoStr);

            }
            break;

        default:
            break;
        }


        // The operation was created without a listener, so it is attached here before each update.
        httpDataOperation.setListener(dataOperationListener);
        httpDataOperation.updateUser(user);
    }

    private SimpleHttpDataOperationListener dataOperationListener = new SimpleHttpDataOperationListener() {
        @Override
        public void onUpdateUserCallBack(UpdateUserRequest httpDataRequest, HttpDataBaseResponse hdfResponse) {

            if (hdfResponse != null && hdfResponse.isSuccess()) {
                // Re-applies the value that sendRequest chose. For non-empty input it is already
                // on the user; for empty input it is the field's existing value.
                switch (type) {
                case 0:
                    user.setCompany(infoStr);
                    break;
                case 1:
                    user.setDepartment(infoStr);
                    break;
                case 2:
                    user.setPosition(infoStr);
                    break;
                case 3:
                    user.setAddress(infoStr);
                    break;
                case 4:
                    user.setEmail(infoStr);
                    break;
                case 5:
                    user.setMobilePhone(infoStr);
                    break;

                default:
                    break;
                }
                // Logs the user's toString before the local save.
                Log.d(TAG, "" + user);
                ContactDao.saveUser(user);
                SetPersonalInfoActivity.this.finish();

            } else {
                // On failure the in-memory user may already hold the new value, but ContactDao
                // keeps the old one.
                ContextHelper.showInfo("设置失败");
            }
        }
    };

    // -------菜单栏------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The submit item comes from the menu_submit resource rather than being added in code.
        getMenuInflater().inflate(R.menu.menu_submit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selected item except the back arrow sends the request.
        if (item.getItemId() != android.R.id.home) {
            sendRequest();
        }
        return super.onOptionsItemSelected(item);
    }

}
