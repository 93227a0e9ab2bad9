/*
 * Signs the user in through two steps. doLogin checks the fields and starts a worker thread that,
 * when the session has no work servers yet, fetches them for this device's MAC, then logs in and
 * stores the session id, user id and credentials. The thread reports back through a Handler on the
 * main thread. Message 0 starts the XMPP login in requestUserInfo, whose callback stores the user
 * and opens MainActivity. Message -1 stops the progress dialog and passes the exception to
 * ExceptionHandler.
 */
package com.gardetro.weoa.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gardetro.auth.LoginRequest;
import com.gardetro.auth.WorkServerRequest;
import com.gardetro.auth.response.LoginResponse;
import com.gardetro.auth.response.WorkServerResponse;
import com.gardetro.weoa.R;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.ui.BaseActivity;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.ExceptionHandler;
import com.gardetro.weoa.ui.activity.MainActivity;
import com.gardetro.weoa.utils.SessionManager;
import com.gardetro.weoa.utils.SystemSettings;

import org.apache.log4j.Logger;

public class LoginActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

    private static final Logger mLog = Logger.getLogger(LoginActivity.class);
    private Button loginBt;
    /**
     * The login thread posts its result here so that UI work runs on the main thread.
     */
    private Handler handler;
    private EditText usernameEt;
    private EditText passwordEt;
    private TextView registerTv;
    private TextView fogetTv;
    private String username;
    private String password;

    @Override
    public boolean handleMessage(Message message) {
        // Message 0 means the server login succeeded and the user id is stored, so the XMPP step
        // begins. Message -1 carries the worker thread's exception in obj.
        switch (message.what) {
            case 0:
                requestUserInfo(SystemSettings.newInstance().getUserId());
                break;
            case -1:
                ContextHelper.stopProgressDialog();
                ExceptionHandler.handleException((Exception) message.obj);
                break;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before any click can start a login, since the worker thread sends its result
        // to it.
        handler = new Handler(this);
        finishAllActivity();
        setContentView(R.layout.fragment_login);
        usernameEt = (EditText) findViewById(R.id.username);
        passwordEt = (EditText) findViewById(R.id.password);
        loginBt = (Button) findViewById(R.id.login);
        registerTv = (TextView) findViewById(R.id.register);
        fogetTv = (TextView) findViewById(R.id.foget);
        loginBt.setOnClickListener(this);
        registerTv.setOnClickListener(this);
        fogetTv.setOnClickListener(this);
        // Prefills the credentials saved by the last successful login.
        usernameEt.setText(SystemSettings.newInstance().getUsername());
        passwordEt.setText(SystemSettings.newInstance().getPassword());
        usernameEt.requestFocus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login:
                doLogin();
                break;
            case R.id.register:
                Intent it = new Intent(this, RegisterActivity.class);
                startActivity(it);
                break;
            case R.id.foget:
                Intent intent = new Intent(this, ForgetActivity.class);
                startActivity(intent);
                break;
            default:
        }
    }

    private void doLogin() {
        username = usernameEt.getText().toString();
        password = passwordEt.getText().toString();
        // The username is checked before the password, so with both empty only the username prompt
        // shows. The progress dialog starts only when both are filled, and the handler or the
        // login callback stops it later.
        if (username.isEmpty()) {
            ContextHelper.showInfo(getResources().getString(R.string.please_input_username));
            usernameEt.requestFocus();
        } else if (password.isEmpty()) {
            ContextHelper.showInfo(getResources().getString(R.string.please_input_password));
            passwordEt.requestFocus();
        } else {
            ContextHelper.startProgressDialog(this);
            login(username, password);
        }
    }

    private void login(final String username, final String password) {
        // Network calls run on a new thread. Every failure, including a non-numeric user id from
        // Long.parseLong, is thrown and reaches the single catch, which posts message -1.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The work server list is fetched only while the session holds none. Later
                    // logins reuse it and the stored Did value returned for this MAC.
                    if (SessionManager.newInstance().getWorks() == null) {//没有登陆
                        WorkServerResponse wsr = WorkServerRequest.makeRequest(ContextHelper.getMac());
                        if (wsr == null)
                            throw new Exception("获取工作服务器接口数据格式错误");
                        // A code of "0" means success. Any other code turns the server's note into
                        // the error message.
                        if (!wsr.getCode().equals("0")) {
                            throw new Exception(wsr.getNote());
                        }
                        if (wsr.getServers() == null || wsr.getServers().size() <= 0) {
                            throw new Exception("没有可用的工作服务器");
                        }
                        SessionManager.newInstance().setWorks(wsr.getServers());
                        SystemSettings.newInstance().setDid(wsr.getDid(ContextHelper.getMac()));
                    }
                    //验证登陆
                    LoginResponse lr = LoginRequest.makeRequest(SessionManager.newInstance().getWorks(), SystemSettings.newInstance().getDid(), username, password);
                    if (lr == null) {
                        throw new Exception("登陆接口数据格式错误");
                    }
                    if (!lr.getCode().equals("0")) {
                        throw new Exception(lr.getNote());
                    }
                    if (lr.getAccv() == null) {
                        throw new Exception("登陆接口数据格式错误");
                    }
                    // The user id is stored before message 0 is sent, because handleMessage reads
                    // it back from SystemSettings. The credentials are saved so the form is
                    // prefilled next time.
                    SessionManager.newInstance().setSessionId(lr.getAccv().getSid());
                    SystemSettings.newInstance().setUserId(Long.parseLong(lr.getAccv().getId()));
                    SystemSettings.newInstance().save(username, password);
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    Message msg = Message.obtain();
                    msg.what = -1;
                    msg.obj = e;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    private void requestUserInfo(long userId) {
        // Second step: an XMPP login with the same username and password. Each branch of the
        // callback stops the progress dialog started in doLogin.
        HttpDataOperation httpDataOperation = new HttpDataOperation(this);
        //获取用户信息
        httpDataOperation.setListener(new SimpleHttpDataOperationListener() {
            @Override
            public void onLoginXmppCallBack(com.gardetro.weoa.http.request.LoginRequest request,
                    com.gardetro.weoa.http.response.LoginResponse response) {
                super.onLoginXmppCallBack(request, response);
                // A null or failed response leaves the user on this screen. Only success stores
                // the user in the session and moves on.
                if (response == null) {
                    ContextHelper.nullResponse(LoginActivity.this);
                    ContextHelper.stopProgressDialog();
                } else if (!response.isSuccess()) {
                    ContextHelper.showInfo(LoginActivity.this, response.getNote());
                    ContextHelper.stopProgressDialog();
                } else {
                    SessionManager.newInstance().setUser(response.getUser());
                    ContextHelper.stopProgressDialog();
                    goMainActivity();
                }
            }
        });
        httpDataOperation.xmppLogin(ContextHelper.getMac(), username, password);
    }

    void goMainActivity() {
        // finish() removes the login screen so Back from the main screen does not return here.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
