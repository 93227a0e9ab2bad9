/*
 * Hosts a file browser rooted at the application directory. On a fresh start it creates that
 * directory if needed and places the first MyDocumentsFragment in the container. Fragments
 * register through setCurrentFragment. Back presses go to that fragment first, then pop the
 * fragment back stack, and only then close the activity.
 */
package com.gardetro.weoa.ui.activity.self.mydocuments;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gardetro.weoa.R;
import com.gardetro.weoa.config.ConExpression;
import com.gardetro.weoa.ui.ToolbarActivity;

import java.io.File;

/**
 * 我的文档：浏览应用目录下的文件，进入子目录时叠加一层
 */
public class MyDocumentsActivity extends ToolbarActivity {

    private MyDocumentsFragment currentFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyDocumentsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_documents);
        setActionBarTitle("我的文档");
        setCanBackable(true);
        // Only on a fresh start, because after recreation the fragment manager restores the
        // existing fragments and a second replace would reset the browser to the root.
        if (savedInstanceState == null) {
            File root = new File(ConExpression.APP_PATH);
            if (!root.exists()) {
                root.mkdirs();
            }
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.layout_my_documents, MyDocumentsFragment.build(root.getAbsolutePath()));
            ft.commit();
        }
    }

    /**
     * Holds the fragment that gets the first chance at back presses. While it is null, back goes
     * straight to the back-stack step.
     */
    public void setCurrentFragment(MyDocumentsFragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    @Override
    public void onBackPressed() {
        // 编辑模式下返回键先退出编辑
        if (currentFragment != null && currentFragment.onBackPressed()) {
            return;
        }
        // 子目录返回上一层（目录放在框架的Fragment回退栈中，AppCompat的返回键不处理它）
        if (getFragmentManager().popBackStackImmediate()) {
            return;
        }
        super.onBackPressed();
    }
}
