// Stand-in for com.chinacnit.photoview.ac.PictureBrowseActivity of the chinacnit photoview
// library (not served by any registry). A small working replacement: pictures shown full screen,
// one a page, with "n/total" below; a tap closes it. A picture is a web address, a local path or
// a URI (content://, file://, drawable://), loaded with Universal Image Loader.
package com.chinacnit.photoview.ac;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class PictureBrowseActivity extends Activity {

	private static final String EXTRA_PICTURES = "pictures";
	private static final String EXTRA_POSITION = "position";

	private String[] pictures;
	private TextView indexText;

	public static void start(Context context, String picture) {
		start(context, new String[] { picture }, 0);
	}

	public static void start(Context context, String[] pictures, int position) {
		Intent intent = new Intent(context, PictureBrowseActivity.class);
		intent.putExtra(EXTRA_PICTURES, pictures);
		intent.putExtra(EXTRA_POSITION, position);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pictures = getIntent().getStringArrayExtra(EXTRA_PICTURES);
		if (pictures == null) {
			pictures = new String[0];
		}
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pictures.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(PictureBrowseActivity.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				ImageLoader.getInstance().displayImage(toUri(pictures[position]), imageView);
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		root.addView(pager);
		indexText = new TextView(this);
		indexText.setTextColor(Color.WHITE);
		root.addView(indexText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(root);
		int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
		pager.setCurrentItem(position);
		showIndex(position);
	}

	private void showIndex(int position) {
		indexText.setText(pictures.length == 0 ? "" : (position + 1) + "/" + pictures.length);
	}

	private static String toUri(String picture) {
		if (picture != null && picture.startsWith("/")) {
			return "file://" + picture;
		}
		return picture;
	}
}
