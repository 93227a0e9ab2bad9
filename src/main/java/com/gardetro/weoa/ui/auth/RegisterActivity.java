/*
 * Handles phone-number registration and password reset in two steps: request a verification code
 * for the phone, then submit the phone, code and password. Each network step runs on a new
 * background thread. That thread first makes sure a work server list exists, then calls
 * RegisterRequest and checks the reply code. Results come back to the main thread as Handler
 * messages for code sent, success, or an exception. A sent code starts a countdown that keeps the
 * code button disabled for CODE_INTERVAL, and the isForgetPassword hook picks the titles, messages
 * and request mode.
 */
package com.gardetro.weoa.ui.auth;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gardetro.auth.RegisterRequest;
import com.gardetro.auth.WorkServerRequest;
import com.gardetro.auth.response.RegisterResponse;
import com.gardetro.auth.response.WorkServerResponse;
import com.gardetro.weoa.R;
import com.gardetro.weoa.config.ConExpression;
import com.gardetro.weoa.ui.BaseActivity;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.ExceptionHandler;
import com.gardetro.weoa.utils.SessionManager;
import com.gardetro.weoa.utils.SystemSettings;

import org.apache.log4j.Logger;

/**
 * 手机号注册：获取验证码，再以验证码和密码注册
 */
public class RegisterActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

    private static final Logger mLog = Logger.getLogger(RegisterActivity.class);
    /**
     * One minute between code requests, in milliseconds.
     */
    private static final long CODE_INTERVAL = 60 * 1000;
    private Handler handler;
    private TextView titleTv;
    private EditText phoneEt;
    private EditText codeEt;
    private EditText passwordEt;
    private EditText passwordConfirmEt;
    private Button getCodeBt;
    private Button submitBt;
    private CountDownTimer countDownTimer;
    /**
     * Last phone number read from the input, overwritten on each button press.
     */
    private String phone;
    private String password;

    /**
     * 注册为false，找回密码为true
     */
    protected boolean isForgetPassword() {
        return false;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Runs on the main thread because the Handler was created in onCreate. Each handled case
        // first closes the progress dialog opened before the request, and unknown message codes
        // are ignored.
        switch (message.what) {
            case ConExpression.What_success_getCode:
                ContextHelper.stopProgressDialog();
                ContextHelper.showInfo(this, "验证码已发送");
                startCountDown();
                break;
            case ConExpression.What_success:
                ContextHelper.stopProgressDialog();
                ContextHelper.showInfo(this, isForgetPassword() ? "密码已重置，请登录" : "注册成功，请登录");
                // Closing the screen after success sends the user back to the screen that opened
                // it.
                finish();
                break;
            case ConExpression.What_exception:
                ContextHelper.stopProgressDialog();
                // obj carries the exception that sendException attached on the worker thread.
                ExceptionHandler.handleException((Exception) message.obj);
                break;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the main thread so that messages posted from the worker threads are handled
        // here.
        handler = new Handler(this);
        setContentView(R.layout.activity_register);
        titleTv = (TextView) findViewById(R.id.tv_register_title);
        phoneEt = (EditText) findViewById(R.id.et_register_phone);
        codeEt = (EditText) findViewById(R.id.et_register_code);
        passwordEt = (EditText) findViewById(R.id.et_register_password);
        passwordConfirmEt = (EditText) findViewById(R.id.et_register_password_confirm);
        getCodeBt = (Button) findViewById(R.id.btn_register_get_code);
        submitBt = (Button) findViewById(R.id.btn_register_submit);
        getCodeBt.setOnClickListener(this);
        submitBt.setOnClickListener(this);
        titleTv.setText(isForgetPassword() ? "找回密码" : "注册");
        submitBt.setText(isForgetPassword() ? "重置密码" : "注册");
        phoneEt.requestFocus();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops pending ticks that would otherwise keep updating the button after the
        // activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register_get_code:
                doGetCode();
                break;
            case R.id.btn_register_submit:
                doSubmit();
                break;
            default:
        }
    }

    private void doGetCode() {
        phone = phoneEt.getText().toString().trim();
        if (phone.isEmpty()) {
            ContextHelper.showInfo(this, "请输入手机号");
            phoneEt.requestFocus();
        } else {
            ContextHelper.startProgressDialog(this);
            getCode(phone);
        }
    }

    private void doSubmit() {
        phone = phoneEt.getText().toString().trim();
        String code = codeEt.getText().toString().trim();
        // The password is not trimmed, unlike the phone and code, so spaces count as characters
        // and the confirmation must match exactly.
        password = passwordEt.getText().toString();
        // The checks run in order and stop at the first failure, focusing that field: phone, code,
        // password, then the confirmation match.
        if (phone.isEmpty()) {
            ContextHelper.showInfo(this, "请输入手机号");
            phoneEt.requestFocus();
        } else if (code.isEmpty()) {
            ContextHelper.showInfo(this, "请输入验证码");
            codeEt.requestFocus();
        } else if (password.isEmpty()) {
            ContextHelper.showInfo(getResources().getString(R.string.please_input_password));
            passwordEt.requestFocus();
        } else if (!password.equals(passwordConfirmEt.getText().toString())) {
            ContextHelper.showInfo(this, "两次输入的密码不一致");
            passwordConfirmEt.requestFocus();
        } else {
            ContextHelper.startProgressDialog(this);
            submit(phone, password, code);
        }
    }

    private void getCode(final String phone) {
        // Worker thread: a failure while preparing servers, sending the request or checking the
        // reply ends as an exception message, and success posts the code-sent message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Must run before the request is built, because the request reads the server
                    // list and device id that prepareWorks may fill in.
                    prepareWorks();
                    RegisterResponse rr = RegisterRequest.makeRequest(SessionManager.newInstance().getWorks(),
                            SystemSettings.newInstance().getDid(), phone, isForgetPassword());
                    checkResponse(rr);
                    handler.sendEmptyMessage(ConExpression.What_success_getCode);
                } catch (Exception e) {
                    sendException(e);
                }
            }
        }).start();
    }

    private void submit(final String phone, final String password, final String code) {
        // Same order as getCode, with the code and password added to the request.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    prepareWorks();
                    RegisterResponse rr = RegisterRequest.makeRequest(SessionManager.newInstance().getWorks(),
                            SystemSettings.newInstance().getDid(), phone, password, code, isForgetPassword());
                    checkResponse(rr);
                    // Credentials are saved only after the server accepted the reply, so a failed
                    // attempt leaves stored login data untouched.
                    SystemSettings.newInstance().save(phone, password);
                    handler.sendEmptyMessage(ConExpression.What_success);
                } catch (Exception e) {
                    sendException(e);
                }
            }
        }).start();
    }

    /**
     * 还没有工作服务器时，先向注册服务器获取
     */
    private void prepareWorks() throws Exception {
        // The lookup runs only while no server list is set; once setWorks has stored one, later
        // calls skip it.
        if (SessionManager.newInstance().getWorks() == null) {
            WorkServerResponse wsr = WorkServerRequest.makeRequest(ContextHelper.getMac());
            if (wsr == null)
                throw new Exception("获取工作服务器接口数据格式错误");
            // A reply code of "0" means success; any other code turns the server's note into the
            // thrown message.
            if (!wsr.getCode().equals("0")) {
                throw new Exception(wsr.getNote());
            }
            // An empty server list is treated like an error reply.
            if (wsr.getServers() == null || wsr.getServers().size() <= 0) {
                throw new Exception("没有可用的工作服务器");
            }
            SessionManager.newInstance().setWorks(wsr.getServers());
            // The device id is taken from the reply using this device's MAC as the key.
            SystemSettings.newInstance().setDid(wsr.getDid(ContextHelper.getMac()));
        }
    }

    private void checkResponse(RegisterResponse rr) throws Exception {
        // Same rule as prepareWorks: a null reply is reported as a format error, and a code other
        // than "0" fails with the server's note.
        if (rr == null) {
            throw new Exception("注册接口数据格式错误");
        }
        if (!rr.getCode().equals("0")) {
            throw new Exception(rr.getNote());
        }
    }

    private void sendException(Exception e) {
        // Message.obtain takes a message from the shared pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.what = ConExpression.What_exception;
        msg.obj = e;
        handler.sendMessage(msg);
    }

    private void startCountDown() {
        // The button stays disabled until onFinish, so repeated taps cannot request another code
        // within the interval.
        getCodeBt.setEnabled(false);
        countDownTimer = new CountDownTimer(CODE_INTERVAL, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left; for example, 45500 ms left shows 45.
                getCodeBt.setText((millisUntilFinished / 1000) + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                getCodeBt.setEnabled(true);
                getCodeBt.setText("获取验证码");
            }
        }.start();
    }
}
