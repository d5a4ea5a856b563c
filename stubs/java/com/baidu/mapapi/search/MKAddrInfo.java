/*
 * Stand-in for the Baidu map SDK's geocoding result (not served by any registry): the fields the
 * app fills from the geocoder's reply and reads back.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {
	public GeoPoint geoPt;
	public String strAddr;
	public String strBusiness;
	public MKGeocoderAddressComponent addressComponents;
}
