/*
 * Prints the throwable's stack trace, logs its message and each frame as "class: line: method"
 * through log4j, then passes the message to ContextHelper.showInfo.
 */
package com.gardetro.weoa.ui;

import org.apache.log4j.Logger;

/**
 *
 * 文件名称：ExceptionHandler.java
 * 功能描述：处理异常类
 */
public class ExceptionHandler {

    private static final Logger mLog = Logger.getLogger(ExceptionHandler.class);

    public static void handleException(Throwable cause) {
        cause.printStackTrace();
        mLog.error(cause.getMessage());
        for (StackTraceElement ste : cause.getStackTrace()) {
            mLog.error(ste.getClassName() + ": " + ste.getLineNumber() + ": " + ste.getMethodName());
        }
        ContextHelper.showInfo(cause.getMessage());
    }

}
