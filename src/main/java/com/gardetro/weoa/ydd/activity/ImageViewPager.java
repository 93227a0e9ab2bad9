/*
 * Shows a square, swipeable carousel of goods pictures with a "current/total" counter.
 * setViewPagerContent must run before the counter listener or a click fires, because both read
 * lists that it assigns. It builds one view per picture and loads images through a Volley
 * ImageLoader. A tap opens YddPictureShowActivity with every picture address and the current
 * index.
 */
package com.gardetro.weoa.ydd.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.gardetro.weoa.R;
import com.gardetro.weoa.ydd.customview.YddPictureShowActivity;
import com.gardetro.weoa.ydd.entity.GoodsPicture;
import com.gardetro.weoa.ydd.utils.A_Utils;

import java.util.ArrayList;
import java.util.List;

public class ImageViewPager extends RelativeLayout {
	private Context context;
	private ViewPager viewPager;
	private List<View> pagerViews;
	private TextView text;
	private ArrayList<GoodsPicture> pictureUrls;

	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Positions are zero-based, so selecting the second of five pages shows "2/5".
			text.setText((position + 1) + "/" + pagerViews.size());
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * Builds the address array in page order, so the current pager index points at the tapped
	 * picture in the viewer.
	 */
	private View.OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			//跳转到图片浏览页面
			int position = viewPager.getCurrentItem();
			String[] urls = new String[pictureUrls.size()];
			for (int i = 0; i < pictureUrls.size(); i++) {
				urls[i] = pictureUrls.get(i).getGoodsPictureUrl();
			}
			YddPictureShowActivity.start(context, urls, position);
		}
	};

	public ImageViewPager(Context context) {
		super(context);
		init(context);
	}

	public ImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ImageViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ydd_view_pager, null);
		this.viewPager = (ViewPager) relativeLayout.findViewById(R.id.ydd_view_pager_11);
		viewPager.addOnPageChangeListener(onPageChangeListener);
		viewPager.setOnClickListener(onClickListener);
		this.text = (TextView) relativeLayout.findViewById(R.id.ydd_view_pager_text);
		addView(relativeLayout);
	}

	/**
	 * Each call rebuilds every page view, sets a fresh adapter and resets the counter; an empty
	 * list shows "1/0".
	 */
	public void setViewPagerContent(ArrayList<GoodsPicture> pictureUrls) {
		pagerViews = new ArrayList<>();
		this.pictureUrls = pictureUrls;
		for (int i = 0; i < pictureUrls.size(); i++) {
			pagerViews.add(getView(pictureUrls.get(i).getGoodsPictureUrl()));
		}
		text.setText("1/" + pagerViews.size());
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pagerViews.size();
			}

			// Removes the view stored at that position, which is the same object instantiateItem
			// added, so identity matching in isViewFromObject holds.
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(pagerViews.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(pagerViews.get(position), 0);
				return pagerViews.get(position);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
	}

	/**
	 * The wrapper and image are both squares whose side is the first value of getScreenHW.
	 * CENTER_CROP fills that square without distortion.
	 */
	private View getView(String url) {
		RelativeLayout ra = new RelativeLayout(context);
		int width = A_Utils.getScreenHW(context)[0];
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.width = width;
		params.height = width;
		ra.setLayoutParams(params);
		ra.setGravity(Gravity.CENTER);
		ImageView imageView = new ImageView(context);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewPager.LayoutParams.WRAP_CONTENT, ViewPager.LayoutParams.WRAP_CONTENT);
		params1.width = width;
		params1.height = width;
		imageView.setLayoutParams(params1);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setOnClickListener(onClickListener);
		// Volley shows ydd_cnit_1 while the request is pending and ydd_cnit_2 if it fails.
		ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(imageView, R.drawable.ydd_cnit_1, R.drawable.ydd_cnit_2);
		// The request goes through the loader returned by ImageLoaderUtils for this context, and
		// the listener sets the bitmap when it arrives.
		ImageLoaderUtils.getImageLoaderInstance(context).get(url, imageListener);
		ra.addView(imageView);
		return ra;
	}
}
