/*
 * Shows the app's label, launcher icon and installed version name, and starts an upgrade check
 * when the button is pressed. onCreate binds the views and creates the UpgradeBean. A button click
 * goes through checkupdate_click, which calls UpgradeBean.checkUpgrade only when HttpTool reports
 * a network and otherwise shows a centred toast. The version text is written in onStart, so it is
 * set again each time the screen becomes visible.
 */
package com.gardetro.weoa.ui.activity;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.updata.UpgradeBean;
import com.gardetro.weoa.utils.HttpTool;

import org.apache.log4j.Logger;

/**
 * Description:软件升级activity
 */
    @SuppressLint("NewApi")
public class CheckUpdateActivity extends ToolbarActivity {

    private static final Logger mLog = Logger.getLogger(CheckUpdateActivity.class);


    private TextView version_tv,application_name;
    private ImageView ic_launcher;

    /**
     * Created in onCreate with this activity as its context; checkupdate_click relies on it being
     * set before the button can be pressed.
     */
    UpgradeBean upgradeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_update);
        setCanBackable(true);
        setActionBarTitle("检查更新");
        upgradeBean = new UpgradeBean(this);
        //界面初始化
        version_tv = (TextView) findViewById(R.id.version_tv);
        application_name = (TextView) findViewById(R.id.application_name);
        try {
            // The label is read from the ApplicationInfo for this package. A NameNotFoundException
            // only prints a stack trace and leaves the text the layout gives.
            application_name.setText(getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ic_launcher = (ImageView) findViewById(R.id.ic_launcher);
        // setBackground needs API 16, which the class-level NewApi suppression covers.
        ic_launcher.setBackground(getApplicationInfo().loadIcon(getPackageManager()));
        //检查软件更新响应事件
        Button check_update_but = (Button) findViewById(R.id.check_update_but);
        check_update_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkupdate_click();
            }
        });
    }

    /**
     * 检查更新
     */
    public void checkupdate_click(){
        if (HttpTool.checkNetwork(this)) {
            upgradeBean.checkUpgrade();
        } else {
            // Shows the no-network string for a long duration, centred on screen instead of at the
            // default bottom position.
            Toast toast = Toast.makeText(this, R.string.ft_nonet, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
    @Override
    protected void onStart() {
        try {
            // Any exception from reading the version is caught here, so onStart still reaches
            // super.onStart.
            version_tv.setText("当前版本："+getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }


    /**
     * 获得应用版本名
     * @return 应用版本名
     */
    private String getVersionName() throws Exception {
        PackageManager packageManager = getPackageManager();
        // Flags 0 asks for the basic PackageInfo, which is enough for versionName. A lookup
        // failure throws, and getVersionName passes it up to onStart.
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        String version = packInfo.versionName;
        mLog.info("version=="+version);
        return version;
    }

}
