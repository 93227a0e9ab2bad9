/*
 * Shows one target location on a Baidu map with a pin and an address tip, and lets the user mark
 * their own position. start() puts latitude, longitude and address into the Intent, and onCreate
 * reads them back. onCreate then wires the buttons and the map, but the target marker and tip are
 * placed only once the map reports it has loaded. The tip is redrawn after every map status
 * change. The MapView is driven through onResume, onPause and onDestroy.
 */
package com.brivono.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.brivono.map.domain.LocationBean;
import com.brivono.map.util.BaiduMapUtilByRacer;

public class LocationShowActivity extends Activity {

	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private Button backButton;

	private ImageButton ibMLLocate;
	private Button btMapZoomIn, btMapZoomOut;
	private double latitude;
	private double longitude;
	private String address;
	/**
	 * mMarker is the user's own-position marker and is replaced on each successful locate.
	 * targetMarker stays null until the map-loaded callback runs.
	 */
	private Marker mMarker = null;
	private Marker targetMarker = null;

	public static void start(Context context, double latitude, double longitude,
			String address) {
		Intent intent = new Intent(context, LocationShowActivity.class);
		intent.putExtra("latitude", latitude);
		intent.putExtra("longitude", longitude);
		intent.putExtra("address", address);
		context.startActivity(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_show);
		// Missing extras default to 0, so an Intent built without start() shows the point 0,0.
		this.latitude = getIntent().getDoubleExtra("latitude", 0);
		this.longitude = getIntent().getDoubleExtra("longitude", 0);
		this.address = getIntent().getStringExtra("address");
		initActionBar();
		ibMLLocate = (ImageButton) findViewById(R.id.imb_locate);
		btMapZoomIn = (Button) findViewById(R.id.btn_map_zoom_in);
		btMapZoomOut = (Button) findViewById(R.id.btn_map_zoom_out);

		ibMLLocate.setOnClickListener(onButtonClickListener);
		btMapZoomIn.setOnClickListener(onButtonClickListener);
		btMapZoomOut.setOnClickListener(onButtonClickListener);

		mMapView = (MapView) findViewById(R.id.mapview);
		BaiduMapUtilByRacer.goneMapViewChild(mMapView, true, true);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
		// With zoom gestures off, the zoom level changes only through the two zoom buttons.
		mBaiduMap.getUiSettings().setZoomGesturesEnabled(false);
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus status) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				// Status changes can fire before onMapLoaded sets targetMarker.
				// showTargetLocationAddress dereferences targetMarker, so this guard keeps it from
				// being called on null.
				if (targetMarker != null) {
					showTargetLocationAddress(address);
				}
			}

			@Override
			public void onMapStatusChange(MapStatus arg0) {

			}
		});
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				// The target is placed here rather than in onCreate so that the projection used by
				// showTargetLocationAddress is ready.
				targetMarker = BaiduMapUtilByRacer.showMarkerByResource(
						latitude, longitude, R.drawable.icon_gcoding,
						mBaiduMap, 0, true);
				showTargetLocationAddress(address);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// My-location display is switched off before the map view is destroyed, reversing the
		// setting made in onCreate.
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		super.onDestroy();
	}

	private void initActionBar() {
		backButton = (Button) findViewById(R.id.btn_location_back);
		findViewById(R.id.btn_location_send).setVisibility(View.GONE);
		backButton.setOnClickListener(onButtonClickListener);
	}

	private android.view.View.OnClickListener onButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_location_back) {
				finish();
			} else if (v.getId() == R.id.imb_locate) {
				locate();
			} else if (v.getId() == R.id.btn_map_zoom_in) {
				BaiduMapUtilByRacer.zoomInMapView(mMapView);
			} else if (v.getId() == R.id.btn_map_zoom_out) {
				BaiduMapUtilByRacer.zoomOutMapView(mMapView);
			}
		}
	};

	public void locate() {
		BaiduMapUtilByRacer.locateByBaiduMap(getContext(), 2000, new BaiduMapUtilByRacer.LocateListener() {
			@Override
			public void onLocating() {
			}

			@Override
			public void onLocateSucceed(LocationBean locationBean) {
				// The old own-position marker is removed first, so repeated taps leave only one
				// point marker. Failure and progress callbacks do nothing.
				if (mMarker != null) {
					mMarker.remove();
				}
				mMarker = BaiduMapUtilByRacer.showMarkerByResource(
						locationBean.getLatitude(),
						locationBean.getLongitude(), R.drawable.point,
						mBaiduMap, 0, true);
			}

			@Override
			public void onLocateFiled() {
			}
		});
	}
	private Context getContext(){
		return this;
	}
	protected void showTargetLocationAddress(String address) {
		// A null or empty address shows no tip.
		if (!TextUtils.isEmpty(address)) {
			TextView titleTextView = new TextView(this.getApplicationContext());
			titleTextView.setBackgroundResource(R.drawable.location_tips);
			titleTextView.setGravity(Gravity.CENTER);
			titleTextView.setTextColor(0xffffffff);
			titleTextView.setPadding(30, 20, 30, 50);
			LatLng ll = targetMarker.getPosition();
			// Place the tip a little above the target marker
			Point p = mBaiduMap.getProjection().toScreenLocation(ll);
			// The marker's screen point is moved up 60 pixels and converted back to a LatLng. For
			// example, a marker at y=500 gets its tip anchored at y=440. A fixed pixel offset
			// covers a different distance at each zoom level, so this is recomputed after every
			// status change.
			p.y -= 60;
			LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
			titleTextView.setText(address);
			InfoWindow mInfoWindow = new InfoWindow(titleTextView, llInfo,
					1);
			mBaiduMap.showInfoWindow(mInfoWindow);
		}
	}
}
