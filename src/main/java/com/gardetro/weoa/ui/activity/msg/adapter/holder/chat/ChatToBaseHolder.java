/*
 * Binds the parts every outgoing chat message shares: the user's own avatar and a send-state
 * indicator, which shows one of three states (sending, failed, sent). initEventDate picks the
 * starting state from the message status, and the onSuccess and onFailure callbacks switch states
 * later. Tapping the fail button asks for confirmation, marks the message as sending and hands it
 * to CommentHelper again. Subclasses call super.initEventDate first and override the show methods
 * to hide or reveal their own widgets.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.ui.ContextHelper;
import com.gardetro.weoa.ui.activity.msg.adapter.holder.IMessageSendViewHolder;
import com.gardetro.weoa.ui.activity.msg.helper.CommentHelper;
import com.gardetro.weoa.utils.DialogClickListener;
import com.gardetro.weoa.utils.ShowViewUtil;
import com.gardetro.weoa.utils.SystemSettings;

public class ChatToBaseHolder extends ChatBaseHolder implements IMessageSendViewHolder {
	/**
	 * Set to true by showSending; no method here sets it back to false.
	 */
	protected boolean isSending = false;

	private ImageView myIconImageView;

	private ImageView sendingImageView;
	private ImageButton failImageButton;
	/**
	 * Taken from the sending view's background in showSending and null until that first runs,
	 * which is why the fail and success states check it before stopping it.
	 */
	private AnimationDrawable animationDrawable;

	public ChatToBaseHolder(Context context, View parentView) {
		super(context, parentView);
		myIconImageView = (ImageView) parentView.findViewById(R.id.imv_my_icon);
		sendingImageView = (ImageView) parentView.findViewById(R.id.imv_chat_sending);
		failImageButton = (ImageButton) parentView.findViewById(R.id.imb_chat_send_fail);
		// Attached once per holder, so a click acts on whatever getCurrentMessage returns at
		// confirm time, not on the message bound when the holder was built.
		failImageButton.setOnClickListener(onSendFailImageButtonClickListener);
	}

	private View.OnClickListener onSendFailImageButtonClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// Only DoConfirm is overridden, so the resend happens only when the dialog is
			// confirmed.
			ContextHelper.checkDialog(getContext(), 
					new DialogClickListener() {
				
				@Override
				public void DoConfirm() {
					// status 2: sending
					getCurrentMessage().setStatus((short) 2);
					// The status and the indicator change before the message is queued, so the row
					// already shows the sending state when the task is added.
					showSending();
					CommentHelper.getInstance().addTask(getContext(), getCurrentMessage());
				}
			}, getContext().getString(R.string.msg_resend_title), getContext().getString(R.string.msg_resend_content), android.R.drawable.ic_dialog_alert);
		}
	};
	
	public void initEventDate(EventMessage mEventMessage) {
		super.initEventDate(mEventMessage);
		// The avatar is always drawn from the user id in SystemSettings, whatever message is
		// bound.
		ShowViewUtil.setUserView(getContext(), SystemSettings.newInstance().getUserId(), myIconImageView, null, 200);
		// With a null message the indicator keeps whatever state the view already had.
		if (mEventMessage != null) {
			// status 2: sending, 3: send failed
			switch (mEventMessage.getStatus()) {
			case 2:
				showSending();
				break;
			case 3:
				showSendFail();
				break;
			default:
				showSendSuccess();
				break;
			}
		}
	}

	@Override
	public void onSuccess() {
		showSendSuccess();
	}

	@Override
	public void onFailure() {
		showSendFail();
	}

	/**
	 * Left empty here; ChatToFileHolder overrides it to drive its progress bar.
	 */
	@Override
	public void onProgress(int progress) {
		
	}

	protected void showSending() {
		failImageButton.setVisibility(View.GONE);
		sendingImageView.setVisibility(View.VISIBLE);

		// The cast requires the sending view's background to be an AnimationDrawable; any other
		// background throws ClassCastException.
		animationDrawable = (AnimationDrawable) sendingImageView.getBackground();
		animationDrawable.start();
		
		if (!isSending) {
			isSending = true;
		}
	}

	protected void showSendFail() {
		sendingImageView.setVisibility(View.GONE);
		// The null check covers the case where showSending never ran for this holder, and
		// isRunning avoids stopping an animation that is already stopped.
		if (animationDrawable != null && animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
		failImageButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides both indicators and leaves the avatar and the message content as they are.
	 */
	protected void showSendSuccess() {
		sendingImageView.setVisibility(View.GONE);
		failImageButton.setVisibility(View.GONE);
		if (animationDrawable != null && animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
	}

}
