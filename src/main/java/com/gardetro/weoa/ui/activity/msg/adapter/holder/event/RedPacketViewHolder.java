/*
 * Shows a red packet message and handles taps on its button. initEventDate stores the packet id
 * from the event. A tap shows a progress dialog and asks the server about the packet for the
 * current user. The result code then chooses between opening OpenRedPacketDialogFragment in
 * first-receive or already-received mode and sending a second request that fetches the packet
 * details for RedPacketDetailActivity.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.event;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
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

public class RedPacketViewHolder extends CommentViewHolder {
    //red envelope content
    private TextView redPacketContentTextView;
    //red envelope
    private ImageButton redPacketButton;
    /**
     * Set on each bind and read when the button is tapped; it keeps its previous value if the
     * bound event is null.
     */
    private long packetId;
    
    public RedPacketViewHolder(Context context, View view) {
        super(context, view);

        redPacketContentTextView = (TextView) view.findViewById(R.id.tv_red_packet_content);
        redPacketButton = (ImageButton) view.findViewById(R.id.imb_red_packet);
        // onClickListener is declared below, but field initializers run before this constructor
        // body, so the listener is already assigned here.
        redPacketButton.setOnClickListener(onClickListener);
    }

    @Override
    public void initEventDate(EventMessage eventMessage) {
        super.initEventDate(eventMessage);
        RedPacketEvent event = (RedPacketEvent) eventMessage.getEvent();
        if (event != null) {
            redPacketContentTextView.setText(event.getPacketContent());
            packetId = event.getPacketId();
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Copies the bound message and packet id into finals so the callbacks use the values
            // from the moment of the tap, even if the holder is rebound in the meantime.
            final EventMessage redPacketMessage = currentEventMessage;
            final long redPacketId = packetId;
            ContextHelper.startProgressDialog(context);
            new HttpDataOperation(context, new SimpleHttpDataOperationListener(){
                OpenRedPacketDialogFragment openRedPacketDialogFragment;
                @Override
                public void onCheckRedPacketCallBack(CheckRedPacketRequest request, HttpDataBaseResponse response) {
                    if (response == null) {
                        ContextHelper.showInfo(context, R.string.msg_server_no_work);
                    } else {
                        // Results 0 and 1 both open the dialog for this message, with the boolean
                        // telling it whether this is the first receipt. The message id must be a
                        // numeric string for parseLong, and context must be an Activity for the
                        // fragment manager cast.
                        switch (response.getResult()) {
                        case 0:  //Show for the first time to receive
                            openRedPacketDialogFragment = OpenRedPacketDialogFragment.build(Long.parseLong(redPacketMessage.getId()), true);
                            openRedPacketDialogFragment.show(((Activity) context).getFragmentManager(), "OpenRedPacket");
                            break;
                        case 1:  //Already received
                            openRedPacketDialogFragment = OpenRedPacketDialogFragment.build(Long.parseLong(redPacketMessage.getId()), false);
                            openRedPacketDialogFragment.show(((Activity) context).getFragmentManager(), "OpenRedPacket");
                            break;
                        // Code 2 starts a second request for the packet's details and returns, so
                        // the progress dialog stays up until that callback stops it.
                        case 2:
                            new HttpDataOperation(context, new SimpleHttpDataOperationListener() {
                                @Override
                                public void onFindRedPacketInfoCallBack(FindRedPacketInfoRequest request, FindRedPacketInfoResponse response) {
                                    ContextHelper.stopProgressDialog();
                                    // A null detail response is reported through nullResponse; an
                                    // unsuccessful one just closes the progress dialog.
                                    if(response == null) {
                                    	ContextHelper.nullResponse(context);
                                    	return;
                                    }
                                    if(response.isSuccess()) {
                                        //red envelope details
                                        RedPacketDetailActivity.start(context, redPacketMessage, response.getRedPacketDetail());
                                    }
                                }
                            }).findRedPacketInfo(redPacketId);
                            return;
                        default:
                            break;
                        }
                    }
                    // Reached for a null response and for codes 0, 1 and any other code, closing
                    // the progress dialog opened at the tap.
                    ContextHelper.stopProgressDialog();
                }
            }).checkRedPacket(packetId, SystemSettings.newInstance().getUserId());
        }
    };
}
