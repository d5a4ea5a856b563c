/*
 * Parses a geocoding response into an MKAddrInfo stored under "MKAddrInfo" with ret 0, or into ret
 * 1 with a localized failure message. The raw body is written to the "child_loc" log before the
 * status is checked. A null object gives an empty map with no ret key.
 */
package com.melsarel.child.json.parse;

import android.content.Context;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKGeocoderAddressComponent;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BDLocationJsonParse extends RetStatus {
	
	public static final String MKADDRINFO = "MKAddrInfo";
	
	/**
	 * The context is used only to load the failure string.
	 */
	public Map<String, Object> locationParse(Context context, RetObj json) {
		Map<String, Object> retMap = new HashMap<String, Object>();
		if(json.getObj() != null){
			try {
				JSONObject jsonObject = new JSONObject(json.getObj().toString());
				String status = jsonObject.getString("status");
				
				// This runs before the status check, so failed responses are logged too.
				FileUtil.writeLogtoSdcard( "child_loc",json.getObj().toString(),true);
				
				// Only the exact string "OK" counts as success; any other status becomes ret 1.
				if (status.equals("OK")) {
					JSONObject jsonObject_result = jsonObject.getJSONObject("result");
					MKAddrInfo addInfo = new MKAddrInfo();
					JSONObject jsonObject_geoPt = jsonObject_result.getJSONObject("location");
					// Degrees are scaled by 1E6 and truncated to int, latitude first: lat
					// 39.915123 becomes 39915123.
					addInfo.geoPt = new GeoPoint((int) (jsonObject_geoPt.getDouble("lat") * 1E6), (int) (jsonObject_geoPt.getDouble("lng") * 1E6));
					addInfo.strAddr = jsonObject_result.getString("formatted_address");
					addInfo.addressComponents = new MKGeocoderAddressComponent();
					JSONObject jsonObject_addressComponets = jsonObject_result.getJSONObject("addressComponent");
					addInfo.addressComponents.city = jsonObject_addressComponets.getString("city");
					addInfo.addressComponents.district = jsonObject_addressComponets.getString("district");
					addInfo.addressComponents.province = jsonObject_addressComponets.getString("province");
					addInfo.addressComponents.street = jsonObject_addressComponets.getString("street");
					addInfo.addressComponents.streetNumber = jsonObject_addressComponets.getString("street_number");
					addInfo.strBusiness = jsonObject_result.getString("business");
					retMap.put("ret", 0);
					retMap.put(MKADDRINFO, addInfo);
				}else {
					retMap.put("ret", 1);
					retMap.put("msg", context.getString(R.string.str_fail));
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				// A field missing from an OK response also ends here, and the partly built address
				// is discarded.
				retMap.put("ret", 1);
				retMap.put("msg", context.getString(R.string.str_fail));
			}
		}
		return retMap;
	}
}
