/*
 * Sets up log4j: DEBUG and above go to logcat as bare messages, org.apache loggers are limited to
 * ERROR, and a rolling log file under the app directory is added only when external storage is
 * mounted.
 */
package com.gardetro.weoa.utils;

import android.os.Environment;

import com.gardetro.weoa.config.ConExpression;

import org.apache.log4j.Level;

import java.io.File;

import de.mindpipe.android.logging.log4j.LogConfigurator;

/**
 * @Description 配置log4j：输出到logcat，存储卡可用时同时写入日志文件
 */
public class Log4jHelper {

	private static final String LOG_FILE = ConExpression.APP_PATH + File.separator + "log" + File.separator + "weoa.log";

	public static void configureLog4j() {
		LogConfigurator logConfigurator = new LogConfigurator();
		logConfigurator.setRootLevel(Level.DEBUG);
		logConfigurator.setLevel("org.apache", Level.ERROR);
		logConfigurator.setUseLogCatAppender(true);
		logConfigurator.setLogCatPattern("%m%n");
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			logConfigurator.setUseFileAppender(true);
			logConfigurator.setFileName(LOG_FILE);
			logConfigurator.setFilePattern("%d %-5p [%c{2}]-[%L] %m%n");
			// Rolls over at 5 MB and keeps two backups; immediate flush writes each line at once.
			logConfigurator.setMaxFileSize(1024 * 1024 * 5);
			logConfigurator.setMaxBackupSize(2);
			logConfigurator.setImmediateFlush(true);
		} else {
			logConfigurator.setUseFileAppender(false);
		}
		// Must come after all setters; none of the settings apply until it runs.
		logConfigurator.configure();
	}
}
