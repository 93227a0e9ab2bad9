/*
 * Shows a full-screen, three-page image guide with dot indicators before handing over to the login
 * screen. initView builds one ImageView and one dot for each entry in images and gives the views
 * to GuideViewPagerAdapter. onPageSelected moves the orange dot, and on the last page it hides the
 * dots and shows the start button. The guide is left through GoToMainActivity, reached from the
 * start button, the back key, or a right-to-left fling on the last page. That fling is detected by
 * GuideViewTouch, which receives every touch through dispatchTouchEvent.
 */
package com.gardetro.weoa.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.gardetro.weoa.R;
import com.gardetro.weoa.ui.activity.msg.adapter.GuideViewPagerAdapter;
import com.gardetro.weoa.ui.auth.WebServiceLoginActivity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class GuideActivity extends Activity implements OnPageChangeListener {

    private static final Logger mLog = Logger.getLogger(GuideActivity.class);

    private ViewPager viewPager;
    private ArrayList<View> imageViews;
    private GuideViewPagerAdapter vpAdapter;
    /**
     * Page images in display order; the page logic compares positions with the literal 2, so it
     * expects exactly three entries.
     */
    private final int[] images = new int[]{R.drawable.icon_guide_page_one, R.drawable.icon_guide_page_two, R.drawable.icon_guide_page_three};
    /**
     * Page selected most recently; the fling handler reads it to act only on the last page.
     */
    private int currentItem = 0;
    /**
     * Page whose dot is currently orange; onPageSelected whitens it before marking the new one.
     */
    private int oldPosition = 0;
    private ArrayList<View> dots;
    private LinearLayout view_dots;
    private View dotView;
    private GestureDetector gestureDetector;
    /**
     * Minimum horizontal fling distance, a quarter of the screen width; for example 270 px on a
     * screen 1080 px wide.
     */
    private int flaggingWidth;
    private ImageView startBtn;
    private Bitmap bitmap;
    /**
     * Holds decoded bitmaps by resource id through soft references, so the system can reclaim them
     * under memory pressure.
     */
    private HashMap<Integer, SoftReference<Bitmap>> imageResCache = new HashMap<Integer, SoftReference<Bitmap>>();
    Animation animation;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide_new);

        gestureDetector = new GestureDetector(new GuideViewTouch());
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Integer division of the pixel width; the cast does not change the result.
        flaggingWidth = (int) (dm.widthPixels / 4);

        initView();

    }
    private void initView() {
        startBtn = (ImageView) findViewById(R.id.startBtn);
        startBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                GoToMainActivity();
            }
        });
        view_dots= (LinearLayout) findViewById(R.id.dots);
        imageViews = new ArrayList<View>();
        dots = new ArrayList<View>();
        for (int i = 0; i < images.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViews.add(imageView);
            dotView= new View(this);
            // Each dot is 32 by 32 px with 32 px of margin on the left and right, in raw pixels
            // rather than dp.
            LayoutParams pparams=new LayoutParams(32,32);
            pparams.setMargins(32,0,32,0);
            dotView.setLayoutParams(pparams);
            bitmap = readBitMap(images[i]);
            imageView.setImageBitmap(bitmap);
            // The first dot starts orange because the pager shows page 0 first.
            if(i==0){
                dotView.setBackgroundResource(R.drawable.dot_color_orange);
            }else{
                dotView.setBackgroundResource(R.drawable.dot_color_white);
            }
            view_dots.addView(dotView);
            dots.add(dotView);
        }
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        vpAdapter = new GuideViewPagerAdapter(imageViews);
        viewPager.setAdapter(vpAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            // When the detector handles the gesture (a qualifying fling), the event is rewritten
            // as ACTION_CANCEL before being passed on, so the pager stops tracking it.
            event.setAction(MotionEvent.ACTION_CANCEL);
        }

        return super.dispatchTouchEvent(event);
    }

    void GoToMainActivity() {
        Intent i= new Intent(GuideActivity.this,WebServiceLoginActivity.class);
        startActivity(i);
        // Finishing removes the guide from the back stack, so going back from login does not
        // return here.
        finish();

    }

    public void onPageScrollStateChanged(int arg0) {

    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public void onPageSelected(int position) {
        currentItem = position;
        // On the last page the dots are hidden and the start button is shown; oldPosition becomes
        // 2 without any dot being recoloured.
        if (position == 2) {
            view_dots.setVisibility(View.GONE);
            startBtn.setVisibility(View.VISIBLE);
            oldPosition=position;
        }else{
            // Going back from the last page to page 1 shows the dots again and hides the start
            // button.
            if(position==1&&oldPosition==2){
                view_dots.setVisibility(View.VISIBLE);
                startBtn.setVisibility(View.GONE);
            }
            mLog.info("oldPosition=="+oldPosition);
            mLog.info("position=="+position);
            // Whitens the previous dot and makes the new one orange; for example, moving from page
            // 0 to page 1 whitens dot 0 and marks dot 1.
            dots.get(oldPosition).setBackgroundResource(
                    R.drawable.dot_color_white);
            dots.get(position).setBackgroundResource(R.drawable.dot_color_orange);
            oldPosition = position;
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GoToMainActivity();
            // The back key leaves through GoToMainActivity instead of the default handling, and
            // false is returned.
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }

    private class GuideViewTouch extends SimpleOnGestureListener {

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // Counts only on the last page and only when the movement is more horizontal than
            // vertical. A right-to-left move of at least flaggingWidth then leaves the guide: with
            // flaggingWidth 270, going from x 800 to x 500 gives 300 and triggers it. A
            // left-to-right move of the same size passes the outer check but returns false.
            if (currentItem == 2
                    && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY()
                    - e2.getY()))
                if (e1.getX() - e2.getX() >= flaggingWidth
                        || e1.getX() - e2.getX() <= -flaggingWidth) {
                    if (e1.getX() - e2.getX() >= flaggingWidth) {

                        GoToMainActivity();
                        return true;
                    }

                }
            return false;
        }
    }

    private Bitmap readBitMap(int resId) {
        Bitmap bitmap;
        // An entry already in the map is read back through its soft reference instead of being
        // decoded again.
        if (imageResCache.containsKey(resId)) {
            SoftReference<Bitmap> softReference = imageResCache.get(resId);
            bitmap = softReference.get();
        } else {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // RGB_565 takes 2 bytes per pixel instead of the 4 of ARGB_8888, halving memory at the
            // cost of an alpha channel.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            // On older platforms these options let the system purge the pixel data and decode it
            // again from the shared input when needed.
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            InputStream is = this.getResources()
                    .openRawResource(resId);
            try {
                bitmap = BitmapFactory.decodeStream(is, null, opt);
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    mLog.warn("Could not close guide image stream", e);
                }
            }
        }
        return bitmap;
    }

}
