/*
 * Shows goods pictures full screen, one per swipeable page. showImageViever puts the picture list
 * and a start index into an Intent. onCreate reads them back and drops a trailing "-2" entry. It
 * then builds every page view up front and hands the finished list to ImagePagerAdapter. Each page
 * loads its image either through B_BitmapUtil or by local decoding, depending on the address
 * prefix.
 */
package com.gardetro.weoa.ydd.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ydd.Constants;
import com.gardetro.weoa.ydd.entity.GoodsPicture;
import com.gardetro.weoa.ydd.httprequest.B_BitmapUtil;
import com.gardetro.weoa.ydd.utils.A_Utils;

import java.util.ArrayList;

/**
 * 显示大图
 */
public class A_BigImageView_Activity extends Activity {
	public static final String IMAGEUIORPATH = "imageUriOrPath";
	public static final String POSITION = "position";
	private ViewPager viewpager;
	private ImagePagerAdapter adapter;
	private ArrayList<GoodsPicture> list;  //存储图片的url地址或路径 以及 goodspictureID
	private ArrayList<View> imageViewContainter;
	private int position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydd_a_big_imageview_activity);
		viewpager = (ViewPager) findViewById(R.id.a_big_imageview_activity_viewpager);
		initGalleryContent();
	}

	/**
	 * 初始化Gallery
	 */
	private void initGalleryContent() {

		Intent intent = getIntent();
		list = intent.getParcelableArrayListExtra(IMAGEUIORPATH);
			/*
			 * 剔除+标志的图片
			 */
		if (list != null && list.size() != 0) {
			// Only the last element is checked, so a "-2" entry anywhere else in the list is shown
			// as a normal picture.
			if (list.get(list.size() - 1).getGoodsPictureUrlId().equals("-2")) {
				list.remove(list.size() - 1);
			}
		}

		// The index defaults to 0 when the extra is absent and is not range-checked here;
		// ViewPager.setCurrentItem clamps it to the valid pages.
		position = intent.getIntExtra(POSITION, 0);
		// With a null or empty list no adapter is set, so the pager stays blank.
		if (list != null && list.size() != 0) {
			imageViewContainter = new ArrayList<View>();
			for (int i = 0; i < list.size(); i++) {
				String uriOrPath = list.get(i).getGoodsPictureUrl();
				View v = newImageView(uriOrPath);
				imageViewContainter.add(v);
			}
			adapter = new ImagePagerAdapter(imageViewContainter);
			viewpager.setAdapter(adapter);
			viewpager.setCurrentItem(position);
		}
	}

	/**
	 * The page fills the screen, and the image inside is a square whose side is the screen width,
	 * e.g. 1080x1080 on a 1080-wide screen.
	 */
	private View newImageView(String uriOrPath) {
		View v = LayoutInflater.from(this).inflate(R.layout.ydd_a_big_imageview_img, null);
		ViewPager.LayoutParams params1 = new ViewPager.LayoutParams();
		params1.height = Constants.screenHeight;
		params1.width = Constants.screenWidth;
		v.setLayoutParams(params1);
		ImageView img = (ImageView) v.findViewById(R.id.a_big_imageview_img);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Constants.screenWidth, Constants.screenWidth);
		img.setLayoutParams(params);
		// Addresses with the exact, case-sensitive prefix go to the network helper; any other
		// string is treated as a local path or content URI.
		if (isImageUri(uriOrPath)) {
			B_BitmapUtil.setBitmap2(this,img,uriOrPath);
		} else {
			Bitmap bitmap = A_Utils.getBitmapFromUriOrPath(this,uriOrPath);
			if (bitmap != null) {
				img.setImageBitmap(bitmap);
			} else {
				// The placeholder is set first, so it stays visible if setImageURI cannot resolve
				// the string either.
				img.setImageResource(R.drawable.ydd_cnit_2);
				img.setImageURI(Uri.parse(uriOrPath));
			}
		}
		return v;
	}

	private boolean isImageUri(String uri) {
		return uri.startsWith("http://app.example/ctoc");
	}

	/**
	 * Holds prebuilt views, so instantiateItem returns the same object it adds, and
	 * isViewFromObject can match by identity.
	 */
	class ImagePagerAdapter extends PagerAdapter {
		private ArrayList<View> imageViewContainter;

		/**
		 * A replaced list only reaches the pager after notifyDataSetChanged.
		 */
		public void setImageViewContainter(ArrayList<View> imageViewContainter) {
			this.imageViewContainter = imageViewContainter;
		}

		public ImagePagerAdapter(ArrayList<View> imageViewContainter) {
			this.imageViewContainter = imageViewContainter;
		}
		@Override
		public int getCount() {
			return imageViewContainter.size();
		}
		@Override
		/*删除页卡*/

		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object); //删除页卡
		}

		@Override
		/*这个方法用来实例化页卡*/
		public Object instantiateItem(ViewGroup container, int position) { //这个方法用来实例化页卡
			((ViewPager) container).addView(imageViewContainter.get(position));//添加页卡
			return imageViewContainter.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Returning POSITION_NONE makes notifyDataSetChanged discard and re-instantiate every page
		 * rather than keep existing ones.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
	public static void showImageViever(Context context, ArrayList<GoodsPicture> list, int position, boolean hasShowDeleteBtn, int requestCode) {
		Intent intent = new Intent(context, A_BigImageView_Activity.class);
		intent.putParcelableArrayListExtra(IMAGEUIORPATH, list);
		intent.putExtra(POSITION, position);
		// A requestCode of -1 starts the activity normally; any other value casts context to
		// Activity, so the caller must then be an Activity.
		if(requestCode==-1){
			context.startActivity(intent);
		}else{
			((Activity)context).startActivityForResult(intent, requestCode);
		}
	}
}
