/*
 * Base view holder for one chat row. initEventDate stores the message and its event and shows the
 * receipt time. The click listeners defined here read that stored state at the moment they are
 * tapped. Subclasses call super.initEventDate before binding their own views, and each attaches
 * the listener that matches its event type. The file, location, red packet and skip listeners
 * check the event's runtime type before casting, so a listener attached to the wrong kind of row
 * does nothing. The red packet listener chains two server calls and keeps one progress dialog open
 * across both.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinacnit.photoview.ac.PictureBrowseActivity;
import com.gardetro.weoa.R;
import com.gardetro.weoa.dao.EventMessageDao;
import com.gardetro.weoa.domain.Attachment;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.event.BaseEvent;
import com.gardetro.weoa.domain.event.FileEvent;
import com.gardetro.weoa.domain.event.LocationEvent;
import com.gardetro.weoa.domain.event.PictureEvent;
import com.gardetro.weoa.domain.event.RedPacketEvent;
import com.gardetro.weoa.domain.event.SkipEvent;
import com.gardetro.weoa.http.HttpDataOperation;
import com.gardetro.weoa.http.listener.SimpleHttpDataOperationListener;
import com.gardetro.weoa.http.request.CheckRedPacketRequest;
import com.gardetro.weoa.http.request.FindRedPacketInfoRequest;
import com.gardetro.weoa.http.response.FindRedPacketInfoResponse;
import com.gardetro.weoa.http.response.HttpDataBaseResponse;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.activity.msg.RedPacketDetailActivity;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.IMessageDetailListViewHolder;
import com.gardetro.weoa.ui.activity.msg.dialog.OpenRedPacketDialogFragment;
import com.gardetro.weoa.utils.AttachmentUtil;
import com.gardetro.weoa.utils.DateUtil;
import com.gardetro.weoa.utils.SystemSettings;
import com.brivono.map.LocationShowActivity;

import java.util.List;

/**
 * Description：聊天消息的基础Holder
 */
public class ChatBaseHolder implements IMessageDetailListViewHolder {

    /**
     * Used to look up resources, launch activities and show dialogs. The red packet path casts it
     * to Activity, so any holder that attaches that listener needs an Activity context.
     */
    private Context context;
    private TextView baseTimeTextView;

    /**
     * currentMessage and currentEvent are set together by initEventDate. The listeners read them
     * at click time, so a click acts on whatever message was bound last.
     */
    private EventMessage currentMessage;
    private BaseEvent currentEvent;

    /**
     * 子类构造器
     *
     * @param context
     * @param baseView
     */
    public ChatBaseHolder(Context context, View baseView) {
        this.context = context;
        // Each subclass layout must contain tv_chat_time, because initEventDate writes to it
        // without a null check.
        baseTimeTextView = (TextView) baseView.findViewById(R.id.tv_chat_time);
    }

    @Override
    public void initEventDate(EventMessage eventMessage) {
        // Requires a non-null eventMessage, since it is dereferenced here before any subclass
        // check runs.
        currentMessage = eventMessage;
        currentEvent = eventMessage.getEvent();
        baseTimeTextView.setText(DateUtil.getDateDescription(eventMessage.getReceiptTime()));
    }

    /**
     * set the time view visiable
     *
     * @param isVisiable
     */
    public void setTimeViewVisiable(boolean isVisiable) {
        // Uses GONE rather than INVISIBLE, so a hidden time label takes no space in the row.
        baseTimeTextView.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    public Context getContext() {
        return context;
    }

    public EventMessage getCurrentMessage() {
        return currentMessage;
    }

    public BaseEvent getCurrentEvent() {
        return currentEvent;
    }

    /**
     * picture click listener
     */
    protected View.OnClickListener onPictureClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Loads every message of this type for the same origin, origin type and current user.
            // The whole list becomes the browser's gallery, not only the tapped picture.
            List<EventMessage> pictureMessages = EventMessageDao.findAllMessage(60006, getCurrentMessage().getOrigin(),
                    getCurrentMessage().getOriginType(),
                    SystemSettings.newInstance().getUserId());
            // A null or empty result leaves the click with no effect.
            if (pictureMessages == null || pictureMessages.size() == 0) return;
            String[] picPaths = new String[pictureMessages.size()];
            // Stays 0 if the tapped message's id is not in the list, so the browser then opens at
            // the first picture.
            int index = 0;
            for (int i = 0; i < pictureMessages.size(); i++) {
                EventMessage pictureMessage = pictureMessages.get(i);
                // Example: with pictures whose ids are A, B and C and the tapped message B, index
                // ends at 1 and picPaths holds the three paths in list order.
                if (pictureMessage.getId().equals(getCurrentMessage().getId())) {
                    index = i;
                }
                // Each result is cast to PictureEvent, so the query must return picture events
                // only. A missing event or attachment leaves that slot of picPaths null.
                PictureEvent pictureEvent = (PictureEvent) pictureMessage.getEvent();
                if (pictureEvent != null && pictureEvent.getAttachment() != null) {
                    picPaths[i] = pictureEvent.getAttachment().getPath();
                }
            }
            // 图片点击事件，启动图片预览程序
            PictureBrowseActivity.start(getContext(), picPaths, index);
        }
    };

    /**
     * file view click listener
     */
    protected View.OnClickListener onFileViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores clicks unless the bound event is a file event.
            if (getCurrentEvent() == null || !(getCurrentEvent() instanceof FileEvent)) return;
            FileEvent fileEvent = (FileEvent) getCurrentEvent();
            Attachment fileAttachment = fileEvent.getAttachment();
            // Only attachments of type 1 are opened or downloaded; other types ignore the click.
            if (fileAttachment != null && fileAttachment.getType() == 1) {
                // The returned local path, or null, decides between opening the file and
                // downloading it.
                String filePath = AttachmentUtil.isAttachmentExists(fileAttachment);
                if (filePath != null) {
                    // 文件已经存在，打开文件即可
                    Intent intent = AttachmentUtil.openFile(context, filePath);
                    // openFile may return no intent, in which case nothing is launched.
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                } else {
                    //文件不存在，就要下载了
                    long downloadId = AttachmentUtil.startDownloadingFile(context, fileAttachment);
                    // A download id of -1 counts as a failed start, and the user is asked to
                    // enable the download manager instead.
                    if (downloadId != -1) {
                        ContextHelper.showInfo(context,
                                context.getString(R.string.msg_start_download) + fileAttachment.getName());
                    } else {
                        ContextHelper.showInfo(context, context.getString(R.string.msg_please_enable_download_manager));
                    }
                }
            }
        }
    };

    /**
     * location view click listener
     */
    protected View.OnClickListener onLocationViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores clicks unless the bound event is a location event; otherwise opens the map
            // screen at its coordinates with its address.
            if (getCurrentEvent() == null || !(getCurrentEvent() instanceof LocationEvent)) return;
            LocationEvent locationEvent = (LocationEvent) getCurrentEvent();
            LocationShowActivity.start(context, locationEvent.getLatitude(),
                    locationEvent.getLongitude(), locationEvent.getAddress());
        }
    };

    /**
     * The view for showing red packet
     */
    protected View.OnClickListener onRedPacketViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores clicks unless the bound event is a red packet.
            if (getCurrentEvent() == null || !(getCurrentEvent() instanceof RedPacketEvent))
                return;
            // These are captured as finals because the callbacks run later and must use the event
            // and message from this click, not those of a later rebinding.
            final RedPacketEvent redPacketEvent = (RedPacketEvent) getCurrentEvent();
            final EventMessage redPacketMessage = getCurrentMessage();

            // check the red packet
            ContextHelper.startProgressDialog(context);
            // The progress dialog started just before is stopped in every branch. For a null
            // response or any result other than 2 it is stopped at the end of this callback; for
            // result 2 it is stopped in the second callback.
            HttpDataOperation httpDataOperation = new HttpDataOperation(context,
                    new SimpleHttpDataOperationListener() {
                        OpenRedPacketDialogFragment openRedPacketDialogFragment;

                        @Override
                        public void onCheckRedPacketCallBack(CheckRedPacketRequest request,
                                                             HttpDataBaseResponse response) {
                            if (response != null) {
                                // The check's result code picks the next step. 0 and 1 show the
                                // open dialog with its flag true or false, 2 fetches the packet
                                // details, and any other code only closes the progress dialog.
                                switch (response.getResult()) {
                                    case 0: {
                                        // 显示可以拆开的红包
                                        openRedPacketDialogFragment =
                                                OpenRedPacketDialogFragment.build(Long.parseLong(redPacketMessage.getId()), true);
                                        // Requires context to be an Activity. The dialog is keyed
                                        // by the message id parsed as a long, so a non-numeric id
                                        // throws NumberFormatException.
                                        openRedPacketDialogFragment.show(((Activity) context).getFragmentManager(), "OpenRedPacket");
                                    }
                                    break;
                                    case 1: {
                                        // 显示已经无法拆开的红包
                                        openRedPacketDialogFragment =
                                                OpenRedPacketDialogFragment.build(Long.parseLong(redPacketMessage.getId()), false);
                                        openRedPacketDialogFragment.show(((Activity) context).getFragmentManager(), "OpenRedPacket");
                                    }
                                    break;
                                    case 2: {
                                        // 显示红包详情
                                        HttpDataOperation httpDataOperation = new
                                                HttpDataOperation(context,
                                                new SimpleHttpDataOperationListener() {
                                                    @Override
                                                    public void onFindRedPacketInfoCallBack
                                                            (FindRedPacketInfoRequest request,
                                                             FindRedPacketInfoResponse response) {
                                                        // Closes the dialog opened before the first request,
                                                        // whatever the outcome of this one.
                                                        ContextHelper.stopProgressDialog();
                                                        if (response == null) {
                                                            ContextHelper.nullResponse(context);
                                                            return;
                                                        }
                                                        // An unsuccessful response closes the dialog without
                                                        // any message to the user.
                                                        if (response.isSuccess()) {
                                                            RedPacketDetailActivity.start(
                                                                    context,
                                                                    redPacketMessage,
                                                                    response.getRedPacketDetail());
                                                        }
                                                    }
                                                });
                                        httpDataOperation.findRedPacketInfo(redPacketEvent.getPacketId());
                                        // Returns early so the stopProgressDialog below does not
                                        // close the dialog while the detail request is still
                                        // pending.
                                        return;
                                    }
                                }
                            } else {
                                // A null check response shows the server-not-working message, then
                                // falls through to close the dialog.
                                ContextHelper.showInfo(context, R.string.msg_server_no_work);
                            }
                            ContextHelper.stopProgressDialog();
                        }
                    });
            // Sends the packet id with the current user's id. The reply arrives in
            // onCheckRedPacketCallBack above.
            httpDataOperation.checkRedPacket(redPacketEvent.getPacketId(),
                    SystemSettings.newInstance().getUserId());
        }
    };

    /**
     * "skip" item view click listener
     */
    protected View.OnClickListener onSkipViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores clicks unless the bound event is a skip event.
            if (getCurrentEvent() == null || !(getCurrentEvent() instanceof SkipEvent)) return;
            SkipEvent skipEvent = (SkipEvent) getCurrentEvent();
            String packageName = skipEvent.getPackageName();
            String activityName = skipEvent.getActivityName();
            // An explicit intent needs both the package and the activity name, so if either is
            // empty the click does nothing.
            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(activityName)) {
                try {
                    Intent intent = new Intent();
                    intent.setClassName(packageName, activityName);
                    // The bound event goes with the intent under the key Event, for the target
                    // activity to read.
                    intent.putExtra("Event", currentEvent);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
