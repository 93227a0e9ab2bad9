/*
 * Exercises the "my apps" flow end to end under Robolectric. A publisher account uploads an APK
 * and saves an app-type group through HttpDataOperation. A second signed-in user then adds that
 * app from ActivityAddApp, opens the apps popup from UserFragment and uses its grid. Clicking the
 * app starts DownloadService while its package is absent, and launches it once the shadow package
 * manager knows the package. Long-pressing the app removes it. The test waits on asynchronous work
 * with Stubs.idleUntil, and the last signIn decides which account acts.
 */
package com.gardetro.weoa.ui.activity.group.app;

import static com.gardetro.weoa.ui.activity.group.GroupsTest.click;
import static com.gardetro.weoa.ui.activity.group.GroupsTest.find;
import static com.gardetro.weoa.ui.activity.group.GroupsTest.member;
import static com.gardetro.weoa.ui.activity.group.GroupsTest.signIn;
import static com.gardetro.weoa.ui.activity.group.GroupsTest.user;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gardetro.weoa.R;
import com.gardetro.weoa.Stubs;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.SaveGroupRequest;
import com.gardetro.weoa.http.request.UploadFileRequest;
import com.gardetro.weoa.http.response.SaveGroupResponse;
import com.gardetro.weoa.http.response.UploadFileResponse;
import com.gardetro.weoa.ui.activity.UserFragment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** My apps: add one, open or download it from the popup, remove it. */
@RunWith(RobolectricTestRunner.class)
public class AppsTest {

    /**
     * These bytes are written as the uploaded APK and later compared with the downloaded file, so
     * the wait at the download step checks against APK.length.
     */
    private static final byte[] APK = "PK八号应用".getBytes();

    @Test
    public void addedAppDownloadsOpensAndGoes() throws Exception {
        // The publisher signs in first so that the saved group carries its user id; the later
        // signIn switches the session to the user who adds the app, and membership checks use that
        // id.
        long publisher = signIn(user("1080000301"));
        long appId = publishApp(publisher, "八号记账", "com.example.ledger");
        long me = signIn(user("1080000302"));

        ActivityAddApp add = Robolectric.buildActivity(ActivityAddApp.class).setup().get();
        ListView apps = add.findViewById(R.id.groups_lv);
        // The list fills asynchronously, so the wait needs both an adapter and the app's row;
        // position returns -1 until the row appears.
        Stubs.idleUntil(() -> apps.getAdapter() != null && position(apps, appId) >= 0);
        click(apps, position(apps, appId));
        // The toast text signals that the add request completed; the member check then confirms
        // the membership itself.
        Stubs.idleUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(true, member(appId, me));

        // A bare FragmentActivity hosts UserFragment, and commitNow makes the fragment's view
        // exist before popup clicks into it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserFragment tab = new UserFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        GridView grid = popup(host, tab);
        // Position 0 is the joined app and position 1 the trailing add entry, so the count is 2
        // for one joined app.
        Stubs.idleUntil(() -> grid.getAdapter().getCount() == 2); // the app, add
        click(grid, 1);
        assertEquals(ActivityAddApp.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // not installed: the service starts, the download brings the stub's file
        click(grid, 0);
        // The package is not installed yet, so clicking the app records a service start instead of
        // an activity start.
        Intent service = shadowOf(host).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records startService, so the service is built and driven by hand;
        // startCommand(0, 1) runs one command with start id 1.
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The file is named after the group name plus ".apk" in the app-specific Downloads
        // directory.
        File apk = new File(host.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "八号记账.apk");
        // The length is checked as well as existence, because the file can exist before all bytes
        // are written.
        Stubs.idleUntil(() -> apk.exists() && apk.length() == APK.length);
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));

        // installed: it opens
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.ledger");
        // The package, its activity and a MAIN/LAUNCHER filter are registered so that a launcher
        // query for the package resolves to com.example.ledger.Main.
        shadowOf(host.getPackageManager()).installPackage(packageInfo("com.example.ledger"));
        shadowOf(host.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.example.ledger", "com.example.ledger.Main"));
        shadowOf(host.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.example.ledger", "com.example.ledger.Main"),
                new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        click(grid, 0);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals("com.example.ledger", opened.getComponent().getPackageName());

        // long press removes it
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        // Removal only happens after the confirmation dialog's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Stubs.idleUntil(() -> !member(appId, me));
        assertFalse(member(appId, me));
    }

    /**
     * The fragment must already have a view. The method clicks my_app_layout, takes the latest
     * popup the application shadow recorded, and returns the grid inside it.
     */
    private static GridView popup(FragmentActivity host, UserFragment tab) {
        tab.getView().findViewById(R.id.my_app_layout).performClick();
        PopupWindow window = shadowOf(host.getApplication()).getLatestPopupWindow();
        return window.getContentView().findViewById(R.id.gv);
    }

    /**
     * Scans the adapter linearly and compares Group ids, returning -1 when no row matches. For
     * example, rows with ids 5 and 9 and id 9 give 1. Every item is cast to Group.
     */
    private static int position(ListView list, long id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Group) list.getAdapter().getItem(i)).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds a minimal PackageInfo, setting the same name on both the package and its
     * ApplicationInfo, for installPackage.
     */
    private static android.content.pm.PackageInfo packageInfo(String name) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = name;
        return info;
    }

    /** An app (a type-4 group) published through the app's own calls: its APK uploaded, then saved. */
    private static long publishApp(long publisher, String name, String packageName) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The APK bytes are written to a real cache file so that uploadFile has a path to send.
        File file = new File(app.getCacheDir(), "ledger.apk");
        Files.write(file.toPath(), APK);
        // A one-element array lets the anonymous listener hand the URL back to this method.
        String[] url = new String[1];
        HttpDataOperation upload = new HttpDataOperation(app, new SimpleHttpDataOperationListener() {
            @Override
            public void onUploadFileCallBack(UploadFileRequest request, UploadFileResponse response) {
                url[0] = response.getUrl();
            }
        });
        upload.uploadFile(3, file.getPath());
        // The upload completes asynchronously; the URL is only known after the callback fires.
        Stubs.idleUntil(() -> url[0] != null);
        Group group = new Group();
        group.setGroupName(name);
        group.setType(Group.TYPE_APP);
        group.setUserId(publisher);
        // ex1 carries the package name and ex2 the uploaded file's URL.
        group.setEx1(packageName);
        group.setEx2(url[0]);
        long[] id = new long[1];
        new HttpDataOperation(app, new SimpleHttpDataOperationListener() {
            @Override
            public void onSaveGroupCallBack(SaveGroupRequest request, SaveGroupResponse response) {
                id[0] = response.getGroup().getId();
            }
        }).saveGroup(group);
        // An id of 0 means the save callback has not fired yet.
        Stubs.idleUntil(() -> id[0] != 0);
        return id[0];
    }
}
