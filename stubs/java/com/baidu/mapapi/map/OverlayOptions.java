// Stand-in for com.baidu.mapapi.map.OverlayOptions of the Baidu map SDK (not served by any
// registry).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay build();
}
