package com.gardetro.weoa.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetro.msg.xmpp.ServiceManager;
import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.AlarmRecordDao;
import com.gardetro.weoa.dao.EventMessageDao;
import com.gardetro.weoa.domain.AlarmRecord;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.service.LocationReportService;
import com.gardetro.weoa.updata.UpgradeBean;
import com.gardetro.weoa.utils.AlarmClockUtil;
import com.gardetro.weoa.utils.HttpTool;
import com.gardetro.weoa.utils.SystemSettings;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Hosts four tab fragments in a ViewPager behind a radio-button tab bar. On creation it also
 * starts the XMPP client, the location service, the alarm restore and the upgrade check.
 */
public class MainActivity extends ToolbarActivity {

    private RadioButton groupRadioButton;
    private RadioButton selfRadioButton;
    private RadioButton circleRadioButton;
    private RadioButton messageRadioButton;
    private TextView messageBadgeView;

    private ServiceManager serviceManager;

    // Quit the next interval in milliseconds
    private static final long EXIT_INTERVAL_TIME = 2000;

    // ViewPager control
    private ViewPager mViewPager;

    private LayoutInflater layoutInflater;

    /**
     * These indexes must match the order of fragmentArray and the cases in showTabStatus.
     */
    private static final int PAGE_MESSAGE = 0;
    private static final int PAGE_GROUP = 1;
    private static final int PAGE_CIRCLE = 2;
    private static final int PAGE_SELF = 3;

    /**
     * Unread counts above this show as "99+": 99 shows "99", 150 shows "99+".
     */
    private static final int MAX_COUNT = 99;

    // ViewPager Adapter
    private FragmentPagerAdapter mFragmentPagerAdapter;

    // View Tab Fragments
    private Fragment[] fragmentArray = new Fragment[]{
            new MessageFragment(),
            new OrganizationFragment(),
            FindFragment.build(-1L),
            new UserFragment()
    };
    /**
     * Starting at 0 guarantees the first back press only shows the toast, since any current time
     * minus 0 is at least 2000.
     */
    private long touchTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);

        SystemSettings.newInstance().isFirstRunning(false);
        //Initialization LayoutInflater
        layoutInflater = LayoutInflater.from(this);

        // initialize finds mViewPager, which initViewPage needs, so it must run first.
        initialize();
        initViewPage();

        // start xmpp client
        serviceManager = new ServiceManager(this, "im.example", 5333);
        SystemSettings ss = SystemSettings.newInstance();
        serviceManager.startService(ss.getUsername(), ss.getUserId());

        // start location service
        startService(new Intent(this, LocationReportService.class));

        // 启动闹钟服务，在新线程中执行

        new Thread(new Runnable() {

            @Override
            public void run() {
                // The alarm records are read from the database on a worker thread so onCreate does
                // not wait on it.
                List<AlarmRecord> records = AlarmRecordDao.list(SystemSettings.newInstance().getUserId());

                AlarmClockUtil.startAllAlarmClock(getActivity(), records);
            }
        }).start();

        // The check runs only when HttpTool reports network access.
        UpdateVersionCheck();

    }

    /**
     * will init tab widgets
     */
    private void initialize() {
        // Starts with the message title to match page 0, the pager's first page.
        initActionBar();

        //ViewPager component
        mViewPager = (ViewPager) findViewById(R.id.vp_main);
        messageBadgeView = (TextView) findViewById(R.id.tv_new_message_icon);
        messageRadioButton = (RadioButton) findViewById(R.id.tab_message);
        groupRadioButton = (RadioButton) findViewById(R.id.tab_group);
        circleRadioButton = (RadioButton) findViewById(R.id.tab_circle);
        selfRadioButton = (RadioButton) findViewById(R.id.tab_self);
        // RadioButton Components Listeners
        messageRadioButton.setOnClickListener(onTabClickListener);
        groupRadioButton.setOnClickListener(onTabClickListener);
        selfRadioButton.setOnClickListener(onTabClickListener);
        circleRadioButton.setOnClickListener(onTabClickListener);
    }

    /**
     * Click Tab Listener
     */
    private View.OnClickListener onTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tab state is set here as well as in onPageSelected, because setCurrentItem fires
            // no page change when the page is already showing.
            switch (v.getId()) {
                case R.id.tab_message:
                    showTabStatus(PAGE_MESSAGE);
                    displayPage(PAGE_MESSAGE);
                    break;
                case R.id.tab_group:
                    showTabStatus(PAGE_GROUP);
                    displayPage(PAGE_GROUP);
                    break;
                case R.id.tab_circle:
                    showTabStatus(PAGE_CIRCLE);
                    displayPage(PAGE_CIRCLE);
                    break;
                case R.id.tab_self:
                    showTabStatus(PAGE_SELF);
                    displayPage(PAGE_SELF);
                    break;
            }
        }
    };

    /**
     * ViewPage Adapter
     */
    private void initViewPage() {
        //Adapter
        mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragmentArray.length;
            }

            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter asks for an item only when the fragment manager holds no
                // fragment for that position. After a restore, the manager's own fragments are
                // shown instead of these instances.
                return fragmentArray[position];
            }
        };
        mViewPager.setAdapter(mFragmentPagerAdapter);
        mViewPager.setOnPageChangeListener(onPageChangeListener);
        // With four pages, a limit of 3 keeps every fragment alive, so no tab is rebuilt on
        // switching.
        mViewPager.setOffscreenPageLimit(3);
    }

    /**
     * OnPageChangeListener
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Keeps the radio buttons and title in step when the user swipes.
            showTabStatus(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            //nothing to do
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            //nothing to do
        }
    };

    @Override
    protected void onResume() {
        // A user id of zero or less means no logged-in user. finish() does not return early, so
        // the rest of onResume still runs.
        if (SystemSettings.newInstance().getUserId() <= 0) {
            finish();
        }
        refreshMessageBadge();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean resume = false;
        // Two back presses within 2000 ms exit. For a press at t, a second at t+1500 finishes; one
        // at t+2500 shows the toast again and restarts the window.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - touchTime) >= EXIT_INTERVAL_TIME) {
                Toast.makeText(this, R.string.one_more_to_exit, Toast.LENGTH_SHORT).show();
                touchTime = currentTime;
            } else {
                finish();
            }
        } else {
            resume = true;
        }

        return resume;
    }

    public void refreshMessageBadge() {
        long count = EventMessageDao.findUnReadMessageCount(-1, -1L, 0L, SystemSettings.newInstance().getUserId());
        // Zero hides the badge entirely, rather than showing "0".
        if (count == 0) {
            messageBadgeView.setVisibility(View.GONE);
        } else {
            if (count > MAX_COUNT) {
                messageBadgeView.setText("99+");
            } else {
                messageBadgeView.setText(String.valueOf(count));
            }
            messageBadgeView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            // Calls the menu's hidden setOptionalIconsVisible through reflection so overflow items
            // show their icons. Any failure is ignored and the menu shows without icons.
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method method = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    method.setAccessible(true);
                    method.invoke(menu, true);
                } catch (Exception e) {
                }
            }
        }

        return super.onMenuOpened(featureId, menu);
    }

    /**
     * changeTabStatus
     */
    private void showTabStatus(int currentPageIndex) {
        // Indexes outside 0 to 3 change nothing.
        switch (currentPageIndex) {
            case PAGE_MESSAGE:
                messageRadioButton.setChecked(true);
                groupRadioButton.setChecked(false);
                selfRadioButton.setChecked(false);
                circleRadioButton.setChecked(false);
                setActionBarTitle(R.string.message);
                break;
            case PAGE_GROUP:
                messageRadioButton.setChecked(false);
                groupRadioButton.setChecked(true);
                selfRadioButton.setChecked(false);
                circleRadioButton.setChecked(false);
                setActionBarTitle(R.string.group);
                break;
            case PAGE_CIRCLE:
                messageRadioButton.setChecked(false);
                groupRadioButton.setChecked(false);
                selfRadioButton.setChecked(false);
                circleRadioButton.setChecked(true);
                setActionBarTitle(R.string.find);
                break;
            case PAGE_SELF:
                messageRadioButton.setChecked(false);
                groupRadioButton.setChecked(false);
                selfRadioButton.setChecked(true);
                circleRadioButton.setChecked(false);
                setActionBarTitle(R.string.personal);
                break;
            default:
                break;
        }
    }

    /**
     * 切换到指定的页面
     *
     * @param index
     */
    private void displayPage(int index) {
        mViewPager.setCurrentItem(index);
    }

    private void initActionBar() {
        setActionBarTitle(R.string.message);
    }

    @Override
    public void setActionBarTitle(int tid) {
        // Resolves the resource id to text and passes it to the CharSequence overload.
        setActionBarTitle(getText(tid));
    }

    /**
     * 应用程序版本检查
     */
    private void UpdateVersionCheck() {
        // 首先检查网络能否访问
        if (HttpTool.checkNetwork(this)) {
            UpgradeBean upgradeBean = new UpgradeBean(this);
            upgradeBean.checkUpgrade();
        }
    }

}
