/*
 * Stand-in for the Baidu map SDK's point (not served by any registry): latitude and longitude in
 * micro-degrees.
 */
package com.baidu.platform.comapi.basestruct;

public class GeoPoint {
	private int latitudeE6;
	private int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

}
