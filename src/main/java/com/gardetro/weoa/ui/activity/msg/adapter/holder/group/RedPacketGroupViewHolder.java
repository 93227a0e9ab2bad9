/*
 * Shows a red packet message and, when tapped, asks the server about the packet before deciding
 * what to display. Binding stores the packet id alongside the text, and a click starts a progress
 * dialog and calls checkRedPacket with that id and the current user id. The result code chooses
 * the path: codes 0 and 1 open the open-packet dialog with its flag true or false, while code 2
 * starts a second request for the packet details and opens the detail screen. On each of these
 * paths the progress dialog is stopped once, either at the end of the first callback or inside the
 * second.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.group;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.event.RedPacketEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.CheckRedPacketRequest;
import com.gardetro.weoa.http.request.FindRedPacketInfoRequest;
import com.gardetro.weoa.http.response.FindRedPacketInfoResponse;
import com.gardetro.weoa.http.response.HttpDataBaseResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.activity.msg.RedPacketDetailActivity;
import com.gardetro.weoa.ui.activity.msg.dialog.OpenRedPacketDialogFragment;
import com.gardetro.weoa.utils.SystemSettings;

public class RedPacketGroupViewHolder extends HeadViewHolder
{
    private TextView   redPacketContentTextView;
    /**
     * Packet id of the last bound event, read when the row is clicked.
     */
    private long       packetId;

    public RedPacketGroupViewHolder(Context context, View itemView)
    {
        super(context, itemView);
        redPacketContentTextView = (TextView) itemView.findViewById(R.id.tv_red_packet_content);
    }

    @Override
    public void initEventDate(EventMessage message)
    {
        super.initEventDate(message);
        RedPacketEvent event = (RedPacketEvent) message.getEvent();
        if(event != null)
        {
            redPacketContentTextView.setText(event.getPacketContent());
            packetId = event.getPacketId();
        }
    }

    @Override
    public void onViewClick(final Context context)
    {
        // The message and id are copied into finals before the asynchronous request, so the
        // callbacks keep the values of the row that was tapped even if the holder is rebound to
        // another message meanwhile.
        final EventMessage redPacketMessage = currentEventMessage;
        final long redPacketId = packetId;
        ContextHelper.startProgressDialog(context);
        new HttpDataOperation(context, new SimpleHttpDataOperationListener()
        {
            OpenRedPacketDialogFragment openRedPacketDialogFragment;

            @Override
            public void onCheckRedPacketCallBack(CheckRedPacketRequest request, HttpDataBaseResponse response)
            {
                if(response != null)
                {
                    switch(response.getResult())
                    {
                        case 0: // 可打开且未打开
                            // The dialog is built from the message id parsed as a long, so the
                            // message id must be a numeric string; the context must be an Activity
                            // for the fragment manager cast.
                            openRedPacketDialogFragment = OpenRedPacketDialogFragment.build(Long.parseLong(redPacketMessage.getId()), true);
                            openRedPacketDialogFragment.show(((Activity) context).getFragmentManager(), "OpenRedPacket");
                            break;
                        case 1: // 不可打开且未打开
                            openRedPacketDialogFragment = OpenRedPacketDialogFragment.build(Long.parseLong(redPacketMessage.getId()), false);
                            openRedPacketDialogFragment.show(((Activity) context).getFragmentManager(), "OpenRedPacket");
                            break;
                        case 2: // (可打开/不可打开)已打开
                            new HttpDataOperation(context, new SimpleHttpDataOperationListener()
                            {
                                @Override
                                public void onFindRedPacketInfoCallBack(FindRedPacketInfoRequest request, FindRedPacketInfoResponse response)
                                {
                                    ContextHelper.stopProgressDialog();
                                    // A null detail response is reported through nullResponse; a
                                    // non-null response that is not a success only closes the
                                    // progress dialog and shows nothing.
                                    if(response == null)
                                    {
                                        ContextHelper.nullResponse(context);
                                    }
                                    else if(response.isSuccess())
                                    {
                                        RedPacketDetailActivity.start(context, redPacketMessage, response.getRedPacketDetail());
                                    }
                                }
                            }).findRedPacketInfo(redPacketId);
                            // Returning here skips the stopProgressDialog below, because the
                            // nested request's callback stops the dialog once the detail response
                            // arrives.
                            return;
                    }
                }
                else
                {
                    ContextHelper.showInfo(context, R.string.msg_server_no_work);
                }
                // Reached for codes 0 and 1, for a null response, and for any result code that
                // matches no case, so the dialog does not stay open on those paths.
                ContextHelper.stopProgressDialog();
            }
        }).checkRedPacket(packetId, SystemSettings.newInstance().getUserId());
    }
}
