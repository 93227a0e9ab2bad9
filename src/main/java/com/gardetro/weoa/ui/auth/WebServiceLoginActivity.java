/*
 * Shows the login screen and runs two sign-in paths that end in the same success step. Password
 * login reads the two fields, checks them and sends an XMPP login with the device MAC through
 * HttpDataOperation. WeChat login asks WXService for authorization, waits for a broadcast with the
 * returned code, turns it into a profile on a worker thread, and hands the result to the main
 * thread through the Handler. Both success callbacks store the cookie, session user, user id and
 * credentials, then call goMainActivity. The broadcast receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.gardetro.weoa.ui.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gardetro.auth.webservise.MacUtil;
import com.gardetro.weoa.R;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.LoginRequest;
import com.gardetro.weoa.http.request.WXLoginRequest;
import com.gardetro.weoa.http.response.LoginResponse;
import com.gardetro.weoa.ui.BaseActivity;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.activity.MainActivity;
import com.gardetro.weoa.ui.auth.wxapi.WXService;
import com.gardetro.weoa.utils.SessionManager;
import com.gardetro.weoa.utils.SystemSettings;
import com.orm.SugarTransactionHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class WebServiceLoginActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

    private TextView fogetTv;
    private EditText usernameEt;
    private String username;
    private EditText passwordEt;
    private String password;
    private Button loginBt;
    private Button wxloginBt;
    private TextView registerTv;
    private HttpDataOperation httpDataOperation;

    /**
     * Created in onCreate on the thread running it, so messages sent by the WeChat worker thread
     * are processed in handleMessage on that thread.
     */
    private Handler handler;
    private WXService wxService;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            case 0:
                // The dialog opened here is closed by the failure branches in wxLogin or by
                // goMainActivity.
                ContextHelper.startProgressDialog(this);
                wxLogin((JSONObject) msg.obj);
                break;

            case 3:
                ContextHelper.showInfo(msg.obj.toString());
                break;

            case -1:
                ContextHelper.tips((Exception) msg.obj);
                break;
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        handler = new Handler(this);
        // 关掉所有活动
        finishAllActivity();
        setContentView(R.layout.fragment_login);
        // Must exist before the receiver is registered, because onReceive calls
        // wxService.WXGetUserInfo.
        wxService = new WXService(this);

        wxBraoadcast();

        usernameEt = (EditText) findViewById(R.id.username);
        passwordEt = (EditText) findViewById(R.id.password);
        loginBt = (Button) findViewById(R.id.login);
        wxloginBt= (Button) findViewById(R.id.wxlogin);
        registerTv = (TextView) findViewById(R.id.register);
        fogetTv = (TextView) findViewById(R.id.foget);

        loginBt.setOnClickListener(this);
        wxloginBt.setOnClickListener(this);
        registerTv.setOnClickListener(this);
        fogetTv.setOnClickListener(this);

        // Pre-fills the values written by SystemSettings.save after an earlier successful login.
        usernameEt.setText(SystemSettings.newInstance().getUsername());
        passwordEt.setText(SystemSettings.newInstance().getPassword());

        usernameEt.requestFocus();
    }

    @Override
    public void onDestroy() {
        // Unregisters from the application context, matching wxBraoadcast. Without this, the
        // receiver would stay registered after the activity is gone.
        getApplication().unregisterReceiver(wxLoginBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                doLogin();
                break;
            case R.id.wxlogin:
                // Only sends the request; the result arrives later through
                // wxLoginBroadcastReceiver.
                wxService.WXLoginRequest();
                break;

            case R.id.register:
                Intent intent = new Intent(this, RegisterActivity.class) ;
                startActivity(intent);
                break;

            case R.id.foget:
                Intent intent2 = new Intent(this, ForgetActivity.class);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Checks the username first, then the password, and focuses the first empty field. The text is
     * not trimmed, so "  " counts as non-empty and is sent.
     */
    private void doLogin() {
        username = usernameEt.getText().toString();
        password = passwordEt.getText().toString();
        if (username.isEmpty()) {
            ContextHelper.showInfo(this.getResources().getString(
                    R.string.please_input_username));
            usernameEt.requestFocus();
        } else if (password.isEmpty()) {
            ContextHelper.showInfo(this.getResources().getString(
                    R.string.please_input_password));
            passwordEt.requestFocus();
        } else {
            ContextHelper.startProgressDialog(this);
            requestUserInfo(username, password);
        }
    }

    private void login(String username, String password) {
       
    }

    /**
     * 请求用户信息
     */
    private void requestUserInfo(final String username, final String password) {
        // TextUtils.isEmpty covers both null and "", so either result falls back to the WiFi MAC.
        String mac = MacUtil.getMac();
        if (TextUtils.isEmpty(mac)) {
            mac = MacUtil.getMacFromWifi(this);
        }

        // A new operation is created per attempt, and its listener is set before xmppLogin sends
        // the request.
        HttpDataOperation httpDataOperation = new HttpDataOperation(this);
        httpDataOperation.setListener(new SimpleHttpDataOperationListener() {

            @Override
            public void onLoginXmppCallBack(LoginRequest request,
                                            LoginResponse response) {
                super.onLoginXmppCallBack(request, response);
                // Three outcomes: no response, a failed response with its note shown, or success.
                // Only the first two stop the dialog here, because on success goMainActivity stops
                // it.
                if (response == null) {
                    ContextHelper.nullResponse(WebServiceLoginActivity.this);
                    ContextHelper.stopProgressDialog();
                } else if (!response.isSuccess()) {
                    ContextHelper.showInfo(WebServiceLoginActivity.this,
                            response.getNote());
                    ContextHelper.stopProgressDialog();
                } else {
													/* 登陆成功 */
                    SystemSettings.newInstance().setCookie(
                            WebServiceLoginActivity.this);
                    SessionManager.newInstance().setUser(response.getUser());
                    SystemSettings.newInstance().setUserId(
                            response.getUser().getId());
                    // Saves the typed credentials that onCreate pre-fills next time.
                    SystemSettings.newInstance().save(username, password);
                    goMainActivity();
                }

            }
        });
        httpDataOperation.xmppLogin(mac, username, password);
    }

    /**
     * Closes the progress dialog inside a SugarTransactionHelper transaction, then opens
     * MainActivity. finish() removes this screen, so Back does not return to login.
     */
    void goMainActivity() {
        SugarTransactionHelper.doInTransaction(new SugarTransactionHelper.Callback() {

            @Override
            public void manipulateInTransaction() {
                ContextHelper.stopProgressDialog();
            }
        });

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
    //微信登录广播接收器
    private void wxBraoadcast() {
        // Listens for just the one action, on the application context; onDestroy holds the
        // matching unregister.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.wxlogin.code");
        getApplication().registerReceiver(wxLoginBroadcastReceiver, intentFilter);
    }
    private BroadcastReceiver wxLoginBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.wxlogin.code")){
                final String code=intent.getStringExtra("code");

                // WXGetUserInfo makes blocking network calls, so it runs off the main thread. A
                // null result becomes code 3 with a failure text, and a JSON object becomes code
                // 0.
                new Thread(){

                    @Override
                    public void run() {

                            JSONObject jsonObject=wxService.WXGetUserInfo(code);
                            Message msg = Message.obtain();
                            msg.what = jsonObject == null ? 3 : 0;
                            msg.obj = jsonObject == null ? "微信登录失败" : jsonObject;
                            handler.sendMessage(msg);
                        }

                }.start();
            }

        }
    };


    /**
     * Sends openid, nickname, headimgurl and sex from the profile JSON to the server. The first
     * three are cast to String and sex to Integer.
     */
    private void wxLogin(JSONObject jsonObject) {
        HttpDataOperation httpDataOperation = new HttpDataOperation(this, new SimpleHttpDataOperationListener(){

            @Override
            public void onWXLoginXmppCallBack(WXLoginRequest request, LoginResponse response) {
                super.onWXLoginXmppCallBack(request, response);
                if (response == null) {
                    ContextHelper.nullResponse(WebServiceLoginActivity.this);
                    ContextHelper.stopProgressDialog();
                } else if (!response.isSuccess()) {
                    ContextHelper.showInfo(WebServiceLoginActivity.this,
                            response.getNote());
                    ContextHelper.stopProgressDialog();
                } else {
                    SystemSettings.newInstance().setCookie(
                            WebServiceLoginActivity.this);
                    SessionManager.newInstance().setUser(response.getUser());
                    SystemSettings.newInstance().save(response.getUser().getUserName(), "88888888");
                    SystemSettings.newInstance().setUserId(
                            response.getUser().getId());
                    goMainActivity();
                }
            }
        });
        // A missing key makes JSONObject.get throw JSONException, which is printed, and no request
        // is sent.
        try {
            httpDataOperation.xmWXppLogin((String) jsonObject.get("openid"),(String) jsonObject.get("nickname"),(String) jsonObject.get("headimgurl"),(Integer) jsonObject.get("sex"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
