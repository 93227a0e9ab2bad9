/*
 * Contract for screens that may consume a back key press themselves.
 */
package com.gardetro.weoa.ui.listener;

/**
 * 可以拦截返回键的界面，返回true表示已经处理
 */
public interface Backable {

    boolean onBackPressed();
}
