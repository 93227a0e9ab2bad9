/*
 * Base for the send-event screens: it inflates the subclass layout, wires an optional send button
 * through isSendable to startSendEventMessage, and offers sendEvent for subclasses to call with a
 * finished event. sendEvent wraps the event in an EventMessage from the signed-in user and posts
 * it. On success the returned message is stored locally, its schedules (if any) are uploaded, and
 * the hosting activity finishes with the new id. A failure at either request shows a notice and
 * leaves the screen open.
 */
package com.gardetro.weoa.ui.activity.msg.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.EventMessageDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.Receiver;
import com.gardetro.weoa.domain.Schedule;
import com.gardetro.weoa.domain.event.BaseEvent;
import com.gardetro.weoa.domain.event.BaseMessageEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.SaveScheduleRequest;
import com.gardetro.weoa.http.request.SendEventMessageRequest;
import com.gardetro.weoa.http.response.SaveScheduleResponse;
import com.gardetro.weoa.http.response.SendEventMessageResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.utils.SystemSettings;

import java.util.List;

public abstract class SendEventBaseFragment extends Fragment {

    /**
     * Optional target; when null, the message is sent without a receiver set.
     */
    private Receiver receiver;

    private Button sendButton;

    public Receiver getReceiver() {
        return receiver;
    }

    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(getLayoutResId(), container, false);

        // Looked up before initialize runs. A layout without this id simply leaves the button
        // unwired.
        sendButton = (Button) fragmentView.findViewById(R.id.btn_send_event);
        if (sendButton != null) {
            sendButton.setOnClickListener(onSendButtonClickListener);
        }

        // Runs after the send button is wired and before the view is returned, so subclasses look
        // up their own views here.
        initialize(fragmentView);

        return fragmentView;
    }

    public void sendEvent(BaseEvent companyEvent, String preview) {

        EventMessage eventMessage = new EventMessage();
        eventMessage.setPreview(preview);
        // The sender is always the signed-in user from SystemSettings.
        eventMessage.setSender(SystemSettings.newInstance().getUserId());
        eventMessage.setEvent(companyEvent);

        if (receiver != null) {
            eventMessage.setReceiver(getReceiver());
        }

        sendEventMessage(eventMessage);
    }

    /**
     * Uploads the event's schedules, if any; the activity is then finished from the callback.
     *
     * @return true if schedules were submitted for saving
     */
    private boolean saveSchedule(BaseEvent event, long messageId) {

        // Only a BaseMessageEvent carries schedules. Any other event, or none, returns false so
        // the caller finishes straight away.
        if (event != null && event instanceof BaseMessageEvent) {

            BaseMessageEvent messageEvent = (BaseMessageEvent) event;

            List<Schedule> schedules = messageEvent.getEventSchedule();
            if (schedules != null && schedules.size() > 0) {

                // Each schedule is tagged with the message id and the event type before upload,
                // tying it to the message just sent.
                for (Schedule schedule : schedules) {
                    schedule.setMessageId(messageId);
                    schedule.setMessageType(messageEvent.getType());
                }

                ContextHelper.startProgressDialog(getActivity(), R.string.msg_saving_schedule);
                HttpDataOperation httpDataOperation = new HttpDataOperation(getActivity(),
                        new SimpleHttpDataOperationListener() {

                            @Override
                            public void onSaveScheduleCallBack(SaveScheduleRequest request, SaveScheduleResponse response) {
                                ContextHelper.stopProgressDialog();
                                if (response != null && response.isSuccess()) {
                                    // Finishing happens here on success, because the caller
                                    // skipped it when this method returned true.
                                    finishActivity(messageId);
                                } else {
                                    ContextHelper.showInfo(getActivity(), R.string.msg_send_fail);
                                }
                            }
                        });
                httpDataOperation.saveSchedules(schedules);
                return true;
            }
        }
        return false;
    }

    private void sendEventMessage(EventMessage eventMessage) {

        ContextHelper.startProgressDialog(getActivity(), R.string.msg_sending);
        HttpDataOperation httpDataOperation = new HttpDataOperation(getActivity(),
                new SimpleHttpDataOperationListener() {

                    @Override
                    public void onSendEventMessageCallBack(SendEventMessageRequest request, SendEventMessageResponse response) {
                        ContextHelper.stopProgressDialog();
                        if (response != null && response.isSuccess()) {
                            EventMessage message = response.getEventMessage();
                            // Only a returned message goes on to local storage, schedule upload
                            // and finishing.
                            if (message != null) {
                                // The server's copy is stored rather than the one built locally,
                                // and its event is what saveSchedule inspects.
                                EventMessageDao.saveMessage(message, SystemSettings.newInstance().getUserId());

                                // The response's event id serves both as the schedules' message id
                                // and as the activity result.
                                if (!saveSchedule(message.getEvent(), response.getEventId())) {
                                    finishActivity(response.getEventId());
                                }
                            }
                        } else {
                            ContextHelper.showInfo(getActivity(), R.string.msg_send_fail);
                        }
                    }
                });
        httpDataOperation.sendEventMessage(eventMessage);
    }

    private void finishActivity(long messageId) {

        Intent intent = new Intent();
        // Callers read the new id from the "MessageId" long extra of the RESULT_OK intent.
        intent.putExtra("MessageId", messageId);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    protected abstract int getLayoutResId();

    protected abstract void initialize(View fragmentView);

    /**
     * Called on a send click, and only after isSendable has returned true.
     */
    protected abstract void startSendEventMessage();

    /**
     * Returns false to block sending. This class shows no message of its own, so implementations
     * report the reason.
     */
    protected abstract boolean isSendable();

    private View.OnClickListener onSendButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isSendable()) {
                startSendEventMessage();
            }
        }
    };

    /**
     * Empty hooks that subclasses override to keep form state. The subclasses shown here call
     * these last, after their own keys.
     */
    public void onActivitySave(Bundle outState) {

    }

    public void onActivityRestore(Bundle savedInstanceState) {

    }

}
