package com.gardetro.weoa.ui.activity.msg.adapter.holder.group;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.event.SkipEvent;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SkipGroupViewHolder extends HeadViewHolder
{
    /**
     * Event of the last bound message; null until binding, and while it is null a click does
     * nothing.
     */
    private SkipEvent  currentEvent;
    private ImageView  skipCoverImageView;
    private TextView   skipTitleTextView;
    private TextView   skipContent1TextView;
    private TextView   skipContent2TextView;
    private TextView   skipContent3TextView;

    public SkipGroupViewHolder(Context context, View itemView)
    {
        super(context, itemView);
        skipCoverImageView = (ImageView) itemView.findViewById(R.id.imv_event_cover);
        skipTitleTextView = (TextView) itemView.findViewById(R.id.tv_event_title);
        skipContent1TextView = (TextView) itemView.findViewById(R.id.tv_event_conten1);
        skipContent2TextView = (TextView) itemView.findViewById(R.id.tv_event_conten2);
        skipContent3TextView = (TextView) itemView.findViewById(R.id.tv_event_conten3);
    }

    @Override
    public void initEventDate(EventMessage message)
    {
        super.initEventDate(message);
        currentEvent = (SkipEvent) message.getEvent();
        if(currentEvent != null)
        {
            skipTitleTextView.setText(currentEvent.getContent());
            String iconUrl = currentEvent.getIcon();
            if(!TextUtils.isEmpty(iconUrl) && iconUrl.startsWith("drawable://"))
            {
                iconUrl = iconUrl.substring("drawable://".length(), iconUrl.length());
                int resId = getResourcesIdentifier(iconUrl);
                // getIdentifier returns 0 for an unknown name, and then the cover is cleared.
                if(resId != 0){ skipCoverImageView.setImageResource(resId);}
                else{ skipCoverImageView.setImageDrawable(null);}
            }
            else
            {
                // Any other value, including an empty or null one, goes to the image loader
                // unchanged.
                ImageLoader.getInstance().displayImage(iconUrl, skipCoverImageView);
            }
            // Compound drawables are cleared first because the holder is reused: without this, a
            // line that has no drawable would keep the icon of a previously bound row.
            skipContent1TextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if(!TextUtils.isEmpty(currentEvent.getSubContent01()))
            {
                skipContent1TextView.setText(currentEvent.getSubContent01());
                if(!TextUtils.isEmpty(currentEvent.getSubContentDrawable01()))
                {
                    int resId = getResourcesIdentifier(currentEvent.getSubContentDrawable01());
                    if(resId != 0){ skipContent1TextView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);}
                }
            }
            else
            {
                // An empty line is cleared rather than hidden, and its drawable stays cleared
                // because a drawable is only set alongside text.
                skipContent1TextView.setText("");
            }
            skipContent2TextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if(!TextUtils.isEmpty(currentEvent.getSubContent02()))
            {
                skipContent2TextView.setText(currentEvent.getSubContent02());
                if(!TextUtils.isEmpty(currentEvent.getSubContentDrawable02()))
                {
                    int resId = getResourcesIdentifier(currentEvent.getSubContentDrawable02());
                    if(resId != 0){ skipContent2TextView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);}
                }
            }
            else
            {
                skipContent2TextView.setText("");
            }
            skipContent3TextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if(!TextUtils.isEmpty(currentEvent.getSubContent03()))
            {
                skipContent3TextView.setText(currentEvent.getSubContent03());
                if(!TextUtils.isEmpty(currentEvent.getSubContentDrawable03()))
                {
                    int resId = getResourcesIdentifier(currentEvent.getSubContentDrawable03());
                    if(resId != 0){ skipContent3TextView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);}
                }
            }
            else
            {
                skipContent3TextView.setText("");
            }
        }
    }

    private int getResourcesIdentifier(String resName)
    {
        // Resolves a resource name taken from the event to its drawable id in the app's own
        // package, so the event can name icons without knowing their numeric ids.
        return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
    }

    @Override
    public void onViewClick(Context context)
    {
        if(currentEvent == null){ return;}
        String packageName = currentEvent.getPackageName();
        String activityName = currentEvent.getActivityName();
        // Both names are required; if either is empty, the tap is ignored.
        if(!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(activityName))
        {
            try
            {
                Intent intent = new Intent();
                intent.setClassName(packageName, activityName);
                // The event travels under "Event" and the originating message's origin and origin
                // type under "Origin" and "OriginType", so the target activity reads those keys.
                intent.putExtra("Event", currentEvent);
                intent.putExtra("Origin", currentEventMessage.getOrigin());
                intent.putExtra("OriginType", currentEventMessage.getOriginType());
                context.startActivity(intent);
            }
            catch(Exception e)
            {
                // Any failure to start the activity, such as no activity matching the package and
                // class names, is caught and only printed, so the tap has no visible effect.
                e.printStackTrace();
            }
        }
    }
}
