/*
 * Reuses the whole registration flow, switched into password-reset mode by the override.
 */
package com.gardetro.weoa.ui.auth;

/**
 * 找回密码：与注册相同的两步，以找回密码方式请求
 */
public class ForgetActivity extends RegisterActivity {

    @Override
    protected boolean isForgetPassword() {
        return true;
    }
}
