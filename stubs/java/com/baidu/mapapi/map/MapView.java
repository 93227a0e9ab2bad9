// Stand-in for com.baidu.mapapi.map.MapView of the Baidu map SDK (not served by any registry).
// A plain renderer: a light background with a grid of Web Mercator tiles that moves with the
// centre, the markers' icons, the info window, a logo and zoom controls as children (as the SDK
// has them). One finger drags the map. The map counts as loaded once the view is attached.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap(this);
	private final Paint gridPaint = new Paint();
	private float lastX;
	private float lastY;

	public MapView(Context context) {
		super(context);
		init();
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setWillNotDraw(false);
		setBackgroundColor(0xFFF2EFE9);
		gridPaint.setColor(0xFFD0CCC4);
		ImageView logo = new ImageView(getContext());
		logo.setImageResource(android.R.drawable.ic_dialog_map);
		addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.LEFT | Gravity.BOTTOM));
		ZoomControls zoomControls = new ZoomControls(getContext());
		zoomControls.setOnZoomInClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.setMapStatus(MapStatusUpdateFactory.zoomIn());
			}
		});
		zoomControls.setOnZoomOutClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.setMapStatus(MapStatusUpdateFactory.zoomOut());
			}
		});
		addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.BOTTOM));
	}

	public BaiduMap getMap() {
		return map;
	}

	// The stand-in holds no native map, tiles or threads: nothing to pause, resume or release.
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(new Runnable() {
			@Override
			public void run() {
				map.onLoaded();
			}
		});
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		InfoWindow window = map.infoWindow;
		if (window != null) {
			View view = window.view;
			Point p = map.getProjection().toScreenLocation(window.position);
			int x = p.x - view.getMeasuredWidth() / 2;
			int y = p.y - view.getMeasuredHeight() - window.yOffset;
			view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		MapStatus status = map.getMapStatus();
		int tile = 256;
		int offsetX = (int) (Projection.worldX(status.target, status.zoom) - getWidth() / 2.0) % tile;
		int offsetY = (int) (Projection.worldY(status.target, status.zoom) - getHeight() / 2.0) % tile;
		for (int x = -offsetX; x < getWidth(); x += tile) {
			canvas.drawLine(x, 0, x, getHeight(), gridPaint);
		}
		for (int y = -offsetY; y < getHeight(); y += tile) {
			canvas.drawLine(0, y, getWidth(), y, gridPaint);
		}
		Projection projection = map.getProjection();
		for (Overlay overlay : map.overlays) {
			if (overlay instanceof Marker) {
				Marker marker = (Marker) overlay;
				Point p = projection.toScreenLocation(marker.position);
				Drawable icon = getResources().getDrawable(marker.icon.resourceId, null);
				int w = Math.max(icon.getIntrinsicWidth(), 1);
				int h = Math.max(icon.getIntrinsicHeight(), 1);
				icon.setBounds(new Rect(p.x - w / 2, p.y - h, p.x + w / 2, p.y));
				icon.draw(canvas);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Multi-finger touches fall through to FrameLayout, so this stub has no pinch zoom, which
		// the SDK's MapView handles.
		if (!map.getUiSettings().scrollGesturesEnabled || event.getPointerCount() > 1) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - lastX;
			float dy = event.getY() - lastY;
			if (dx != 0 || dy != 0) {
				Point centre = new Point((int) (getWidth() / 2 - dx), (int) (getHeight() / 2 - dy));
				LatLng target = map.getProjection().fromScreenLocation(centre);
				map.setMapStatus(MapStatusUpdateFactory.newLatLng(target));
			}
			lastX = event.getX();
			lastY = event.getY();
			return true;
		}
		return super.onTouchEvent(event);
	}

	Bitmap render() {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		draw(canvas);
		return bitmap;
	}
}
