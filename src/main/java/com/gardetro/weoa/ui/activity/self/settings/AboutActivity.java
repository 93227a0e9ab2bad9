/*
 * Fills the about screen from the installed package's own metadata. The icon and label come from
 * the application info, and the version name comes from the package manager.
 */
package com.gardetro.weoa.ui.activity.self.settings;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ui.ToolbarActivity;

/**
 * About screen: application icon, name and version.
 */
public class AboutActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        this.setCanBackable(true);
        this.setActionBarTitle("关于");
        init();
    }

    private void init() {
        ImageView iconImageView = (ImageView) findViewById(R.id.imv_about_icon);
        TextView nameTextView = (TextView) findViewById(R.id.tv_about_name);
        TextView versionTextView = (TextView) findViewById(R.id.tv_about_version);
        PackageManager packageManager = getPackageManager();
        iconImageView.setImageDrawable(getApplicationInfo().loadIcon(packageManager));
        nameTextView.setText(getApplicationInfo().loadLabel(packageManager));
        try {
            // Looks up this app's own package. If the lookup throws, the exception is printed and
            // the version view keeps its layout text.
            versionTextView.setText("版本：" + packageManager.getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
