/*
 * Drives a one-screen location picker. onCreate wires the buttons, one Baidu GeoCoder and the map
 * listeners, then calls locate, whose fix moves the map. Whenever the map settles or first loads,
 * searchCenter marks the centre and starts a reverse geocode. The result listener then rebuilds
 * poiList with at most one entry and resets selectedIndex, and PoiAdapter renders both. send reads
 * poiList at selectedIndex, so it needs a finished lookup; it writes a PNG and finishes with
 * RESULT_OK. Back finishes without setting a result, so the caller gets the default canceled
 * result.
 */
package com.brivono.map;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.brivono.map.domain.LocationBean;
import com.brivono.map.domain.LocationRequest;
import com.brivono.map.domain.LocationResponse;
import com.brivono.map.util.BaiduMapUtilByRacer;

/**
 * Picks a place: the map starts at the device's position, the place is the map's centre (drag or
 * locate to change it), its address comes from reverse geocoding. Send saves a snapshot of the map
 * into the request's folder and returns a LocationResponse under EXTRA_RESULT.
 */
public class LocationSelectActivity extends Activity {

	/**
	 * Extra key under which startForResult stores the LocationRequest; onCreate reads it back with
	 * getSerializableExtra.
	 */
	public static final String EXTRA_REQUEST = "LocationRequest";
	/**
	 * Extra key under which send puts the LocationResponse in the result Intent.
	 */
	public static final String EXTRA_RESULT = "LocationResponse";

	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private Button backButton;
	private Button sendButton;
	private ImageButton ibMLLocate;
	private Button btMapZoomIn, btMapZoomOut;
	private ListView poiListView;
	private ImageView loadingImageView;
	private GeoCoder mSearch;
	/**
	 * Marker at the current centre; searchCenter removes the previous marker before adding a new
	 * one, so at most one is shown.
	 */
	private Marker centerMarker = null;
	/**
	 * Never null after onCreate, because a missing extra is replaced by a default request.
	 */
	private LocationRequest request;
	/**
	 * Address found for the current centre; each reverse-geocode result clears the list and adds
	 * at most one bean, so it holds zero or one entries.
	 */
	private List<LocationBean> poiList = new ArrayList<LocationBean>();
	/**
	 * Entry that send will use; it is reset to 0 on each result and set by list taps.
	 */
	private int selectedIndex = 0;
	private PoiAdapter poiAdapter;

	/**
	 * The caller gets the answer in onActivityResult under requestCode, with a LocationResponse
	 * under EXTRA_RESULT when the result is RESULT_OK.
	 */
	public static void startForResult(Activity activity, LocationRequest request, int requestCode) {
		Intent intent = new Intent(activity, LocationSelectActivity.class);
		intent.putExtra(EXTRA_REQUEST, request);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_select);
		request = (LocationRequest) getIntent().getSerializableExtra(EXTRA_REQUEST);
		// The default request has width and height 0, so the snapshot is not scaled.
		if (request == null) {
			request = new LocationRequest();
		}
		backButton = (Button) findViewById(R.id.btn_location_back);
		sendButton = (Button) findViewById(R.id.btn_location_send);
		ibMLLocate = (ImageButton) findViewById(R.id.imb_locate);
		btMapZoomIn = (Button) findViewById(R.id.btn_map_zoom_in);
		btMapZoomOut = (Button) findViewById(R.id.btn_map_zoom_out);
		poiListView = (ListView) findViewById(R.id.lsv_poi);
		loadingImageView = (ImageView) findViewById(R.id.imv_loading);

		backButton.setOnClickListener(onButtonClickListener);
		sendButton.setOnClickListener(onButtonClickListener);
		ibMLLocate.setOnClickListener(onButtonClickListener);
		btMapZoomIn.setOnClickListener(onButtonClickListener);
		btMapZoomOut.setOnClickListener(onButtonClickListener);

		poiAdapter = new PoiAdapter();
		poiListView.setAdapter(poiAdapter);
		poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Redrawing moves the check icon to the tapped row.
				selectedIndex = position;
				poiAdapter.notifyDataSetChanged();
			}
		});

		// One GeoCoder is reused for every lookup and released in onDestroy.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(onGetGeoCoderResultListener);

		mMapView = (MapView) findViewById(R.id.mapview);
		// Hides the SDK logo image and zoom controls; the screen has its own zoom buttons.
		BaiduMapUtilByRacer.goneMapViewChild(mMapView, true, true);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
		// Switched off again in onDestroy.
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus status) {
			}

			@Override
			public void onMapStatusChange(MapStatus status) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				// Each settled view, a zoom included, starts a new lookup of the centre.
				searchCenter(status.target);
			}
		});
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				// Gives the starting centre an address before any fix arrives.
				searchCenter(mBaiduMap.getMapStatus().target);
			}
		});
		locate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		// The MapView lifecycle calls mirror the Activity's: pause the map before super, resume it
		// after super.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Releases the GeoCoder and the map before super.onDestroy; mSearch cannot be used after
		// this.
		mSearch.destroy();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		super.onDestroy();
	}

	private View.OnClickListener onButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_location_back) {
				finish();
			} else if (v.getId() == R.id.btn_location_send) {
				send();
			} else if (v.getId() == R.id.imb_locate) {
				locate();
			} else if (v.getId() == R.id.btn_map_zoom_in) {
				BaiduMapUtilByRacer.zoomInMapView(mMapView);
			} else if (v.getId() == R.id.btn_map_zoom_out) {
				BaiduMapUtilByRacer.zoomOutMapView(mMapView);
			}
		}
	};

	/**
	 * Asks for one fix with a 2000 ms scan span. On success it only moves the map and leaves the
	 * loading image showing; the reverse-geocode result started by the map change hides it.
	 */
	public void locate() {
		BaiduMapUtilByRacer.locateByBaiduMap(getContext(), 2000, new BaiduMapUtilByRacer.LocateListener() {
			@Override
			public void onLocating() {
				loadingImageView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLocateSucceed(LocationBean locationBean) {
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(locationBean.getLatitude(),
						locationBean.getLongitude())));
			}

			@Override
			public void onLocateFiled() {
				loadingImageView.setVisibility(View.GONE);
				Toast.makeText(getContext(), "定位失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Returns the activity for use inside anonymous listeners, where this refers to the listener.
	 */
	private Context getContext() {
		return this;
	}

	/**
	 * The centre of the map is the chosen place: mark it and look up its address.
	 */
	private void searchCenter(LatLng center) {
		if (centerMarker != null) {
			centerMarker.remove();
		}
		// isMoveTo is false because the map is already centred here; moving it would start another
		// status change.
		centerMarker = BaiduMapUtilByRacer.showMarkerByResource(center.latitude, center.longitude,
				R.drawable.icon_gcoding, mBaiduMap, 0, false);
		loadingImageView.setVisibility(View.VISIBLE);
		// Asynchronous; the answer arrives in onGetReverseGeoCodeResult.
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(center));
	}

	private OnGetGeoCoderResultListener onGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {
		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			loadingImageView.setVisibility(View.GONE);
			// Cleared before the error check, so a failed lookup also drops the previous address
			// and send then refuses.
			poiList.clear();
			selectedIndex = 0;
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(getContext(), "未找到该位置的地址", Toast.LENGTH_SHORT).show();
			} else {
				LocationBean bean = new LocationBean();
				bean.setAddress(result.getAddress());
				// The coordinates come from the result rather than from the centre that was passed
				// in.
				bean.setLatitude(result.getLocation().latitude);
				bean.setLongitude(result.getLocation().longitude);
				poiList.add(bean);
			}
			// Runs in both branches, so the list also empties on failure.
			poiAdapter.notifyDataSetChanged();
		}
	};

	private void send() {
		if (poiList.isEmpty()) {
			Toast.makeText(getContext(), "请先选择位置", Toast.LENGTH_SHORT).show();
			return;
		}
		final LocationBean location = poiList.get(selectedIndex);
		// Disabled so a second tap cannot start another snapshot. It is enabled again only when
		// the save fails, since success finishes the activity.
		sendButton.setEnabled(false);
		mBaiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
			@Override
			public void onSnapshotReady(Bitmap snapshot) {
				Bitmap bitmap = snapshot;
				// Scales only when both sizes are above 0: 300 by 200 gives exactly 300 by 200,
				// with the aspect ratio not kept, while 300 by 0 keeps the original size.
				if (request.getWidth() > 0 && request.getHeight() > 0) {
					bitmap = Bitmap.createScaledBitmap(snapshot, request.getWidth(), request.getHeight(), true);
				}
				File dir = new File(request.getSavePath());
				// The result of mkdirs is not checked; if the folder is missing, FileOutputStream
				// throws and the catch below handles it.
				dir.mkdirs();
				// Named by the current time in milliseconds, as location_ followed by the millis
				// and .png.
				File file = new File(dir, "location_" + System.currentTimeMillis() + ".png");
				try {
					FileOutputStream out = new FileOutputStream(file);
					try {
						// PNG is lossless, so the quality value 100 is ignored; the finally closes
						// the stream even if compress throws.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					} finally {
						out.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					sendButton.setEnabled(true);
					Toast.makeText(getContext(), "地图截图保存失败", Toast.LENGTH_SHORT).show();
					return;
				}
				LocationResponse response = new LocationResponse();
				// Address and coordinates come from the bean that was selected when send was
				// called.
				response.setAddress(location.getAddress());
				response.setLatitude(location.getLatitude());
				response.setLongitude(location.getLongitude());
				response.setSavePath(file.getAbsolutePath());
				Intent data = new Intent();
				data.putExtra(EXTRA_RESULT, response);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	/**
	 * Reads poiList directly, so notifyDataSetChanged must follow every change to the list or to
	 * selectedIndex; the item id is the position.
	 */
	private class PoiAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return poiList.size();
		}

		@Override
		public Object getItem(int position) {
			return poiList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_location_poi_list_item,
						parent, false);
			}
			LocationBean bean = poiList.get(position);
			((TextView) convertView.findViewById(R.id.tv_poi_name)).setText(bean.getAddress());
			((TextView) convertView.findViewById(R.id.tv_poi_address)).setText(bean.getLatitude() + ", "
					+ bean.getLongitude());
			// INVISIBLE rather than GONE keeps the icon's space, so row layout does not shift.
			convertView.findViewById(R.id.imv_selected_icon).setVisibility(
					position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}
}
