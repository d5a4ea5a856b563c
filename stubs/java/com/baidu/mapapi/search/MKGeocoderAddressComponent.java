/*
 * Stand-in for the Baidu map SDK's address parts of a geocoding result (not served by any
 * registry).
 */
package com.baidu.mapapi.search;

public class MKGeocoderAddressComponent {
	public String province;
	public String city;
	public String district;
	public String street;
	public String streetNumber;
}
