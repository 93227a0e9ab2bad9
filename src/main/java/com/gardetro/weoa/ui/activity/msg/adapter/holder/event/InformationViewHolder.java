/*
 * Binds an information message into its row: the superclass fills the shared header, then the
 * content text and any image attachments are shown. Zero attachments hide all image views, one
 * attachment loads into a single ImageView, and two or more build a ViewPager of ImageViews with a
 * "current/total" counter. The page listener reads totalImages and the click listener reads
 * imagePaths. Both are filled only by initEventDate's multi-image branch, and tapping any pager
 * image launches the picture browser at the pager's current page.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.event;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinacnit.photoview.ac.PictureBrowseActivity;
import com.gardetro.weoa.R;
import com.gardetro.weoa.domain.Attachment;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.event.InformationEvent;
import com.gardetro.weoa.ui.activity.msg.adapter.ViewPagerAdapter;
import com.gardetro.weoa.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯消息的显示
 */
public class InformationViewHolder extends HeadViewHolder {
	//Message content
	private TextView informationContentTextView;
	//Message display picture
	private ViewPager mViewPager;
	//Display prompt message
	private TextView viewPageTipsTextView;
	//Display only one picture
	private ImageView singleAttachmentImageView;

    /**
     * Paths of the pager images in page order, rebuilt on each multi-image bind so the browser
     * receives the same order as the pages.
     */
    private List<String> imagePaths;
    private int totalImages;
    private ViewPagerAdapter mAdapter;
    /**
     * Keeps the counter in step with swipes; position is zero-based, so with totalImages 3,
     * selecting position 2 shows "3/3".
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            viewPageTipsTextView.setText(String.format("%d/%d", position + 1, totalImages));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Shared by every pager ImageView, so it opens the browser at getCurrentItem rather than at
     * the tapped view's own index.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	PictureBrowseActivity.start(getContext(), imagePaths.toArray(new String[0]), mViewPager.getCurrentItem());
        }
    };

	public InformationViewHolder(final Context context, final View view) {
		super(context, view);

        informationContentTextView = (TextView) view.findViewById(R.id.tv_information_content);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_images);
        viewPageTipsTextView = (TextView) view.findViewById(R.id.tv_vp_tips);
        singleAttachmentImageView = (ImageView) view.findViewById(R.id.imv_message_single_attachment);
	}

	@Override
	public void initEventDate(final EventMessage eventMessage) {
		super.initEventDate(eventMessage);

		final InformationEvent event = (InformationEvent) eventMessage.getEvent();
		if (event != null) {
            // Empty or null content hides the text view so it takes no space in the row.
            informationContentTextView.setVisibility(TextUtils.isEmpty(event.getContent()) ? View.GONE : View.VISIBLE);
			informationContentTextView.setText(event.getContent());

            // A null attachment list is handled the same as an empty one, by the final else branch
            // that hides all image views.
            if (event.getAttachments() != null && event.getAttachments().size() > 0) {
                if (event.getAttachments().size() == 1) {
                    mViewPager.setVisibility(View.GONE);
                    viewPageTipsTextView.setVisibility(View.GONE);
                    singleAttachmentImageView.setVisibility(View.VISIBLE);

                    Attachment attachment = event.getAttachments().get(0);

                    ImageLoader.getInstance().displayImage(attachment.getPath(), singleAttachmentImageView,
                            ImageLoaderUtil.getPictureOptions(true, 0, R.drawable.msg_icon_picture_display_fail));
                } else {
                    singleAttachmentImageView.setVisibility(View.GONE);

                    // Fresh views and paths are built on every bind because a reused holder may
                    // still hold a different message's images.
                    List<View> imageViews = new ArrayList<View>();
                    imagePaths = new ArrayList<String>();
                    for (int i = 0; i < event.getAttachments().size(); i ++) {
                        Attachment attachment = event.getAttachments().get(i);

                        ImageView imageView = new ImageView(getContext());
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                        imageView.setClickable(true);
                        imageView.setOnClickListener(onClickListener);
                        imageViews.add(imageView);
                        imagePaths.add(attachment.getPath());

                        ImageLoader.getInstance().displayImage(attachment.getPath(), imageView,
                                ImageLoaderUtil.getPictureOptions(true, 0, R.drawable.msg_icon_picture_display_fail));
                    }

                    mAdapter = new ViewPagerAdapter(imageViews);
                    mViewPager.setAdapter(mAdapter);
                    // Removing before adding keeps a single registration even when the same holder
                    // is bound many times.
                    mViewPager.removeOnPageChangeListener(onPageChangeListener);
                    mViewPager.addOnPageChangeListener(onPageChangeListener);
                    mViewPager.setVisibility(View.VISIBLE);
                    viewPageTipsTextView.setVisibility(View.VISIBLE);

                    // The counter starts at the first page, e.g. "1/4" for four attachments.
                    viewPageTipsTextView.setText(String.format("%d/%d", 1, event.getAttachments().size()));

                    // totalImages is read later by onPageSelected; the initial text above uses the
                    // list size directly.
                    totalImages = event.getAttachments().size();
                }
            } else {
                mViewPager.setVisibility(View.GONE);
                viewPageTipsTextView.setVisibility(View.GONE);
                singleAttachmentImageView.setVisibility(View.GONE);
            }
		}
	}
}
