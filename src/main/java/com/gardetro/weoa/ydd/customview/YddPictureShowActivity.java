/*
 * Shows pictures full screen. start packs a string array and a start index into the Intent, and
 * onCreate reads them back. It hands the array to a ViewPager adapter that builds one ImageView
 * page per entry and loads it through the Universal Image Loader singleton. Tapping any page
 * finishes the activity.
 */
package com.gardetro.weoa.ydd.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gardetro.weoa.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 全屏浏览图片，图片为网址或本地uri，点击图片退出
 */
public class YddPictureShowActivity extends Activity {
	public static final String PICTURES = "pictures";
	public static final String POSITION = "position";
	private ViewPager viewpager;
	private String[] pictures;

	/**
	 * The extras written here are the only input onCreate reads, under the PICTURES and POSITION
	 * keys.
	 */
	public static void start(Context context, String[] pictures, int position) {
		Intent intent = new Intent(context, YddPictureShowActivity.class);
		intent.putExtra(PICTURES, pictures);
		intent.putExtra(POSITION, position);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydd_a_big_imageview_activity);
		viewpager = (ViewPager) findViewById(R.id.a_big_imageview_activity_viewpager);
		pictures = getIntent().getStringArrayExtra(PICTURES);
		// A missing extra becomes an empty array, so getCount returns 0 and the pager shows
		// nothing instead of failing on null.
		if (pictures == null) {
			pictures = new String[0];
		}
		viewpager.setAdapter(new PicturePagerAdapter());
		// ViewPager clamps an out-of-range index to the last page, and it ignores the call when
		// there are no pages; a missing extra starts at 0.
		viewpager.setCurrentItem(getIntent().getIntExtra(POSITION, 0));
	}

	class PicturePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pictures.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view is inflated with attachToRoot false, so the addView below attaches it
			// exactly once.
			View v = LayoutInflater.from(YddPictureShowActivity.this).inflate(R.layout.ydd_a_big_imageview_img, container, false);
			ImageView img = (ImageView) v.findViewById(R.id.a_big_imageview_img);
			String picture = pictures[position];
			// 本地路径没有scheme时按文件处理
			if (picture.startsWith("/")) {
				picture = "file://" + picture;
			}
			ImageLoader.getInstance().displayImage(picture, img);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
			// instantiateItem must add the page itself. The returned view doubles as the page key,
			// which isViewFromObject compares by identity and destroyItem removes.
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
