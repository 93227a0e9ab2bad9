// Stand-in for com.baidu.mapapi.map.BaiduMap of the Baidu map SDK (not served by any registry):
// the state of one MapView (centre, zoom, markers, info window) and its listeners. Status
// changes are reported on the main thread after the change, and only once the map has loaded,
// as the SDK's renderer does.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

	static final float MIN_ZOOM = 3;
	static final float MAX_ZOOM = 21;

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface SnapshotReadyCallback {
		void onSnapshotReady(Bitmap snapshot);
	}

	private final MapView mapView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final UiSettings uiSettings = new UiSettings();
	final List<Overlay> overlays = new ArrayList<Overlay>();
	InfoWindow infoWindow;
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
	private boolean myLocationEnabled;
	private boolean loaded;
	private OnMapStatusChangeListener onMapStatusChangeListener;
	private OnMapLoadedCallback onMapLoadedCallback;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		final MapStatus newStatus = update.apply(status);
		status = newStatus;
		mapView.requestLayout();
		mapView.invalidate();
		if (loaded) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (onMapStatusChangeListener != null) {
						onMapStatusChangeListener.onMapStatusChangeStart(newStatus);
						onMapStatusChangeListener.onMapStatusChange(newStatus);
						onMapStatusChangeListener.onMapStatusChangeFinish(newStatus);
					}
				}
			});
		}
	}

	/**
	 * This stub only stores the flag and draws no location layer, whereas the SDK's map shows the
	 * user's location when it is on.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		onMapStatusChangeListener = listener;
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		onMapLoadedCallback = callback;
	}

	public Projection getProjection() {
		return new Projection(status, mapView.getWidth(), mapView.getHeight());
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.build();
		overlay.map = this;
		overlays.add(overlay);
		mapView.invalidate();
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
		mapView.invalidate();
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		mapView.addView(window.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	void hideInfoWindow() {
		if (infoWindow != null) {
			mapView.removeView(infoWindow.view);
			infoWindow = null;
		}
	}

	/**
	 * The snapshot is this stub's own canvas drawing of grid and markers, not map tiles as the
	 * SDK's snapshot gives.
	 */
	public void snapshot(final SnapshotReadyCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onSnapshotReady(mapView.render());
			}
		});
	}

	void onLoaded() {
		if (loaded) {
			return;
		}
		loaded = true;
		if (onMapLoadedCallback != null) {
			onMapLoadedCallback.onMapLoaded();
		}
	}
}
