/*
 * Application singleton that sets up logging, Sugar ORM, Universal Image Loader and the Baidu map
 * SDK at process start, and exposes itself through newInstance for code without a Context. It also
 * installs itself as the default handler for uncaught exceptions. On an uncaught exception it logs
 * the thread and stack, schedules MainActivity to start five seconds later through AlarmManager,
 * and then kills its own process.
 */
package com.gardetro.weoa.ui;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.baidu.mapapi.SDKInitializer;
import com.gardetro.weoa.ui.activity.MainActivity;
import com.gardetro.weoa.utils.Log4jHelper;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.orm.SugarContext;

import org.apache.log4j.Logger;

/**
 * @Description 我的应用，用来写全局方法
 */
public class App extends Application implements Thread.UncaughtExceptionHandler {
    private static final Logger mLog = Logger.getLogger(App.class);
    private static App instance;

    /**
     * Returns the instance stored in onCreate rather than creating one, so it is null until
     * onCreate has run.
     */
    public static App newInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored first, so the setup below and static helpers such as ContextHelper can reach the
        // application.
        instance = this;
        Log4jHelper.configureLog4j();//初始化日志
        SugarContext.init(this); // 初始化ORM
        initImageLoader(getApplicationContext());// 初始化图片加载
        SDKInitializer.initialize(this);// 初始化百度地图
        // Replaces any earlier default handler, which this class never calls, so every uncaught
        // exception ends in a restart.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void onTerminate() {
        SugarContext.terminate();
        super.onTerminate();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        e.printStackTrace();

        mLog.error("接收到未捕获异常：id-->" + thread.getId() + ", name-->" + thread.getName());
        // Only the class, line and method of each frame are logged; the exception's message and
        // causes reach only printStackTrace.
        for (StackTraceElement ste : e.getStackTrace()) {
            mLog.error(ste.getClassName() + ": " + ste.getLineNumber() + ": " + ste.getMethodName());
        }
        restartApp();
    }

    private void restartApp() {
        mLog.warn("延时重启应用");
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 在新任务中启动Activity
        // PendingIntent::此类表示一个要执行的onsend(),而不是立即执行的Intent。
        // 这样做的一个特点是，即使拥有它的Intent中的包不再运行,
        // 包含的Intent(或明确指定的组件Intent)将继续使用传递给它的所有者完整的权限运行。这允许创建处理事件等PendingIntent
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);// 使用alarm警报定时启动
        // The alarm must be set before killProcess, because nothing runs after it; RTC fires at
        // wall-clock now + 5000 ms without waking a sleeping device.
        am.set(AlarmManager.RTC, System.currentTimeMillis() + 5000, pendingIntent); // 5秒后重启应用
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 初始化universal-imageloader图片加载引擎。
     *
     */
    public void initImageLoader(Context context) {

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // Thread.NORM_PRIORITY is 5, so loader threads run at priority 3, below normal work.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 * 1024 * 1024 = 52,428,800 bytes of disk cache, with file names built by the MD5
        // generator set above.
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        // LIFO means the most recently requested images load first, e.g. rows just scrolled into
        // view before older ones.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();

        // 把配置文件设置到ImageLoader
        ImageLoader.getInstance().init(config.build());
    }
}
