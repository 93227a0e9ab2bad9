/*
 * Keeps reporting the location for each group a user has signed into. start and stop add or delete
 * a user and group row in LocationReportDao, then start the service. onStartCommand either
 * restarts the report loop or stops the service when the current user has no rows. Each run
 * fetches one location, sends a type-3 sign record per row, and reposts itself after
 * REPORT_INTERVAL. Rows are read again on every run, so a stop takes effect at the next run.
 */
package com.gardetro.weoa.ui.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.LocationReportDao;
import com.gardetro.weoa.domain.LocationReport;
import com.gardetro.weoa.domain.OASignRecord;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.SignRequest;
import com.gardetro.weoa.http.response.SignResponse;
import com.gardetro.weoa.utils.MyTrace;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.List;

import cn.telsato.bnmap.BNMapFactory;
import cn.telsato.bnmap.domain.BNLocation;
import cn.telsato.bnmap.impl.BNMap;

/**
 * 签到后的位置上报：为每个已签到的群组定时取得定位并上报(签到记录类型3)，签退后停止
 */
public class LocationReportService extends Service {

    private static final String TAG = LocationReportService.class.getSimpleName();

    /** 上报间隔 */
    public static final long REPORT_INTERVAL = 5 * 60 * 1000;

    private Handler handler;

    public static void start(Context context, long userId, long groupId) {
        LocationReport report = new LocationReport();
        report.setUserId(userId);
        report.setGroupId(groupId);
        // The row is saved before the service starts, so the start command already finds it.
        LocationReportDao.save(report);
        context.startService(new Intent(context, LocationReportService.class));
    }

    public static void stop(Context context, long userId, long groupId) {
        LocationReportDao.delete(userId, groupId);
        // Starting the service again, rather than stopping it, makes it re-check the rows; it
        // stops itself only when none are left for the current user.
        context.startService(new Intent(context, LocationReportService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removes any pending run first, so repeated start commands never leave two loops posted.
        handler.removeCallbacks(reportRunnable);
        if (getReports().isEmpty()) {
            stopSelf();
            // Not sticky: with nothing to report, the system has no reason to recreate the
            // service.
            return START_NOT_STICKY;
        }
        // Posted right away, so the first report goes out at once rather than after one interval.
        handler.post(reportRunnable);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(reportRunnable);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private List<LocationReport> getReports() {
        // Only rows for the user id currently stored in settings count.
        return LocationReportDao.list(SystemSettings.newInstance().getUserId());
    }

    private Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            report();
            // Reposted as soon as the location request is issued, not when the location arrives,
            // so the interval is measured between requests.
            handler.postDelayed(this, REPORT_INTERVAL);
        }
    };

    private void report() {
        final List<LocationReport> reports = getReports();
        if (reports.isEmpty()) {
            // With no rows left the service stops itself, and onDestroy removes the run that the
            // loop posts afterwards.
            stopSelf();
            return;
        }
        BNMap bnMap = BNMapFactory.getInstance().getBaiduMap();
        bnMap.getLocation(this, new BNMap.OnLocationCallBackListener() {
            @Override
            public void onLocationCallBack(BNLocation location) {
                // A missing fix skips this round; the next run tries again.
                if (location == null) {
                    MyTrace.e(TAG, "report", "no location");
                    return;
                }
                // Sends one sign request per row, all with the same coordinates.
                for (LocationReport report : reports) {
                    OASignRecord signRecord = new OASignRecord();
                    signRecord.setContent(getString(R.string.msg_report_location));
                    signRecord.setLatitude(location.getLatitude());
                    signRecord.setLongitude(location.getLongitude());
                    //3:位置上报
                    signRecord.setType(3);
                    signRecord.setUserId(report.getUserId());
                    signRecord.setGroupId(report.getGroupId());
                    new HttpDataOperation(LocationReportService.this, new SimpleHttpDataOperationListener() {
                        @Override
                        public void onSignCallBack(SignRequest request, SignResponse response) {
                            // Only logs whether the reply succeeded; a failed report is not
                            // retried.
                            MyTrace.d(TAG, "onSignCallBack", response != null && response.isSuccess());
                        }
                    }).sign(signRecord);
                }
            }
        });
    }
}
