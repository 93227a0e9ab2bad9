/*
 * Hosts a single send-event form, picked from an event type carried in the launching intent. The
 * static launchers put an origin id, an origin type and the event type into the intent under the
 * keys "Origin", "OriginType" and "Type". onCreate reads them back and builds a Receiver from
 * them. It then picks a SendEventBaseFragment subclass and toolbar styling by event type and
 * places the fragment in the fragment_send_event container. The chosen fragment is kept in a field
 * so the activity's instance-state save and restore callbacks can be forwarded to it.
 */
package com.gardetro.weoa.ui.activity.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.Receiver;
import com.gardetro.weoa.ui.ToolbarActivity;
import com.gardetro.weoa.ui.activity.msg.fragment.SendAssignApplyEventFragment;
import com.gardetro.weoa.ui.activity.msg.fragment.SendBusinessApplyEventFragment;
import com.gardetro.weoa.ui.activity.msg.fragment.SendEventBaseFragment;
import com.gardetro.weoa.ui.activity.msg.fragment.SendFeedbackEventFragment;
import com.gardetro.weoa.ui.activity.msg.fragment.SendGroupRedPacketEventFragment;
import com.gardetro.weoa.ui.activity.msg.fragment.SendInformationEventFragment;
import com.gardetro.weoa.ui.activity.msg.fragment.SendMeetingEventFragment;
import com.gardetro.weoa.ui.activity.msg.fragment.SendNotificationEventFragment;
import com.gardetro.weoa.ui.activity.msg.fragment.SendOvertimeApplyEventFragment;
import com.gardetro.weoa.ui.activity.msg.fragment.SendProductResearchEventFragment;
import com.gardetro.weoa.ui.activity.msg.fragment.SendReimburseApplyEventFragment;
import com.gardetro.weoa.ui.activity.msg.fragment.SendUserRedPacketEventFragment;
import com.gardetro.weoa.ui.activity.msg.fragment.SendVacateApplyEventFragment;

public class SendEventActivity extends ToolbarActivity {
    /**
     * Request code callers may pass as requestId to startForResult; the class does not read it
     * itself.
     */
    public static final int REQUEST_SEND = 10;

    /**
     * Set once in onCreate and stays null when the event type matches no case, which is why the
     * save and restore hooks check it first.
     */
    private SendEventBaseFragment sendEventFragment;

    /**
     * origin is stored as a long and originType as a short, so onCreate must read them with
     * getLongExtra and getShortExtra; a getter of another type would find no match and return its
     * default.
     */
    public static void start(Context context, short originType, long origin, int eventType) {
        Intent intent = new Intent(context, SendEventActivity.class);
        intent.putExtra("Origin", origin);
        intent.putExtra("OriginType", originType);
        intent.putExtra("Type", eventType);
        context.startActivity(intent);
    }

    /**
     * Omits both origin extras, so onCreate reads 0 for each: originType 0 takes the user path and
     * the receiver gets user id 0.
     */
    public static void start(Context context, int eventType) {
        Intent intent = new Intent(context, SendEventActivity.class);
        intent.putExtra("Type", eventType);
        context.startActivity(intent);
    }

    /**
     * Support-library variant; the result comes back to this fragment's onActivityResult with
     * requestId, not to its host activity.
     */
    public static void startForResult(Fragment fragment, short originType, long origin, int eventType, int requestId) {
        Intent intent = new Intent(fragment.getActivity(), SendEventActivity.class);
        intent.putExtra("Origin", origin);
        intent.putExtra("OriginType", originType);
        intent.putExtra("Type", eventType);
        fragment.startActivityForResult(intent, requestId);
    }

    /**
     * Same launch for a platform android.app.Fragment, whose onActivityResult receives the result.
     */
    public static void startForResult(android.app.Fragment fragment, short originType, long origin, int eventType, int requestId) {
        Intent intent = new Intent(fragment.getActivity(), SendEventActivity.class);
        intent.putExtra("Origin", origin);
        intent.putExtra("OriginType", originType);
        intent.putExtra("Type", eventType);
        fragment.startActivityForResult(intent, requestId);
    }

    /**
     * extras are merged after the three keys are put, so a bundle that itself holds "Origin",
     * "OriginType" or "Type" overwrites those values. Of all the event types, only 30005 passes
     * the intent extras on to its fragment.
     */
    public static void startActivity(Context context, short originType, long origin, int eventType, Bundle extras) {
        Intent intent = new Intent(context, SendEventActivity.class);
        intent.putExtra("Origin", origin);
        intent.putExtra("OriginType", originType);
        intent.putExtra("Type", eventType);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_event);

        setCanBackable(true);

        // Defaults of 0 apply when an extra is absent, as with the two-argument start.
        short originType = getIntent().getShortExtra("OriginType", (short) 0);
        long origin = getIntent().getLongExtra("Origin", 0);
        int eventType = getIntent().getIntExtra("Type", 0);
        Receiver receiver = new Receiver();
        // Only originType 1 makes origin a group id; every other value, including the default 0,
        // treats it as a user id.
        if (originType == 1) {
            receiver.setGroupId(origin);
        } else {
            receiver.setUserId(origin);
        }

        // An event type with no case leaves sendEventFragment null, so nothing is added to the
        // container and only the toolbar title set by the base activity remains.
        switch (eventType) {
            case 10001:
                setActionBarTitle(R.string.msg_vacate);
                sendEventFragment = new SendVacateApplyEventFragment();
                break;
            case 10002:
                setActionBarTitle(R.string.msg_business);
                sendEventFragment = new SendBusinessApplyEventFragment();
                break;
            case 10003:
                setActionBarTitle(R.string.msg_product);
                sendEventFragment = new SendProductResearchEventFragment();
                break;
            case 10005:
                setActionBarTitle(R.string.msg_overtime);
                sendEventFragment = new SendOvertimeApplyEventFragment();
                break;
            case 10006:
                setActionBarTitle(R.string.msg_reimburse);
                // This case and 60002 restyle the toolbar: a coloured background, a white title
                // and a white back icon, all set before the fragment is created.
                setActionBarBackgroundResource(R.color.reimburse_toolbar_color);
                setActionBarTitleColor(getResources().getColor(R.color.white));
                setNavigationIcon(R.drawable.icon_actionbar_back_white02);
                sendEventFragment = new SendReimburseApplyEventFragment();
                break;
            case 20001:
                setActionBarTitle(R.string.msg_assign);
                sendEventFragment = new SendAssignApplyEventFragment();
                break;
            case 30001:
                setActionBarTitle(R.string.msg_notification);
                sendEventFragment = new SendNotificationEventFragment();
                break;
            case 30004:
                setActionBarTitle(R.string.msg_send_information);
                sendEventFragment = new SendInformationEventFragment();
                break;
            case 30005:
                setActionBarTitle(R.string.msg_meeting_summary);
                sendEventFragment = new SendMeetingEventFragment();
                // Passes the whole intent bundle as arguments, so the fragment sees Origin,
                // OriginType and Type as well as any bundle given to startActivity.
                if (getIntent().getExtras() != null) {
                    sendEventFragment.setArguments(getIntent().getExtras());
                }
                break;
            case 30006:
                setActionBarTitle(R.string.msg_feedback);
                sendEventFragment = new SendFeedbackEventFragment();
                break;
            case 60002:
                setActionBarTitle(R.string.msg_send_red_packet);
                setActionBarBackgroundResource(R.color.packet_red);
                setActionBarTitleColor(getResources().getColor(R.color.white));
                setNavigationIcon(R.drawable.icon_actionbar_back_white02);
                // The group form is chosen when the receiver reports a group id, which is set
                // above on the originType 1 path; otherwise the single-user form is used.
                if (receiver.getGroupId() != null) {
                    sendEventFragment = new SendGroupRedPacketEventFragment();
                } else {
                    sendEventFragment = new SendUserRedPacketEventFragment();
                }
                break;
        }

        if (sendEventFragment != null) {
            // The receiver is handed over before the transaction is committed, so it is in place
            // before the fragment's own lifecycle callbacks run.
            sendEventFragment.setReceiver(receiver);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            // replace removes whatever the container already holds, so the newly created fragment
            // is the one shown, even after the activity is recreated.
            ft.replace(R.id.fragment_send_event, sendEventFragment);
            ft.commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Runs before super, so the fragment's entries are written into the same bundle the
        // activity then saves.
        if (sendEventFragment != null) {
            sendEventFragment.onActivitySave(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // onRestoreInstanceState is called after onStart, when onCreate has already set this field
        // to a new fragment, so the saved data goes to that new instance.
        if (sendEventFragment != null) {
            sendEventFragment.onActivityRestore(savedInstanceState);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }
}
