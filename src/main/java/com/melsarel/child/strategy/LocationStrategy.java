package com.melsarel.child.strategy;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.MKAddrInfo;
import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.httputil.HttpUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.R;
import com.melsarel.child.dao.AbstractDataBaseDao;
import com.melsarel.child.dao.ParentSetDao;
import com.melsarel.child.entity.LocationEntity;
import com.melsarel.child.entity.ParentSetEntity;
import com.melsarel.child.json.parse.BDLocationJsonParse;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.LibSystemInfo;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.Map;

/**
 * 定位：按家长设置的间隔取手机位置，经百度逆地理编码得到地址，上传给家长并记录最近一次位置
 */
public class LocationStrategy {

	private static final String TAG = "child_loc";

	/** 百度逆地理编码接口 */
	private static final String URL_GEOCODER = "/geocoder/v2/";

	/** 定位开关：开 */
	public static final int LOCATION_SWITCH_OPEN = 1;

	private static LocationStrategy mLocationStrategy;
	private Context mContext;
	private Handler handler = new Handler(Looper.getMainLooper());
	private long interval;

	private Runnable locationRunnable = new Runnable() {
		@Override
		public void run() {
			requestLocation();
			handler.postDelayed(this, interval);
		}
	};

	private LocationStrategy(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized LocationStrategy getInstance(Context context) {
		if (mLocationStrategy == null) {
			mLocationStrategy = new LocationStrategy(context);
		}
		mLocationStrategy.mContext = context.getApplicationContext();
		return mLocationStrategy;
	}

	/**
	 * 家长打开定位时，按设置的间隔（分钟）开始定位；关闭时停止
	 */
	public void startLocationStrategy() {
		handler.removeCallbacks(locationRunnable);
		ParentSetEntity parentSet = new ParentSetDao(mContext).getParentSetEntity();
		if (parentSet == null || parentSet.getLocationSwitch() != LOCATION_SWITCH_OPEN) {
			return;
		}
		interval = Math.max(1, parentSet.getLocationSpacing()) * 60 * 1000L;
		handler.post(locationRunnable);
	}

	public void destroyLocationStrategy() {
		handler.removeCallbacks(locationRunnable);
	}

	/**
	 * 取一次位置并上传
	 */
	public void requestLocation() {
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				NetStateStrategy.executeRequestLocation = true;
				try {
					Location location = getLastLocation();
					if (location == null) {
						FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "没有取到位置", true);
						return null;
					}
					LocationEntity entity = new LocationEntity();
					entity.setLatitude(location.getLatitude());
					entity.setLongitude(location.getLongitude());
					entity.setRadius(location.getAccuracy());
					entity.setDatetime(DateTimeUtil.dateConvertDateTimeString(LibCommonUtil.getServiceTimeOfLocal(mContext)));
					entity.setAddress(getAddress(location));
					NetStateStrategy.executeRequestLocation = false;
					NetStateStrategy.executeUploadLocation = true;
					return uploadLocation(entity);
				} catch (Exception e) {
					FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "定位异常：" + e, true);
					return null;
				} finally {
					NetStateStrategy.executeRequestLocation = false;
					NetStateStrategy.executeUploadLocation = false;
				}
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
			@Override
			public void handle(Map<String, Object> result) {
				NetStateStrategy.getInstance().disconnectNetwork(mContext);
			}
		}, null);
	}

	private Location getLastLocation() {
		LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : manager.getProviders(true)) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		return best;
	}

	/**
	 * 逆地理编码，失败时返回空串
	 */
	private String getAddress(Location location) {
		String url = LibSystemInfo.getIcServiceAddress(mContext, URL_GEOCODER) + URL_GEOCODER + "?output=json&ak="
				+ mContext.getString(R.string.str_child_baidumap_key) + "&location=" + location.getLatitude() + "," + location.getLongitude();
		RetObj retObj = HttpUtils.conn(url, null, mContext, HttpUtils.jsonContentTypeNoToken, 0, 0, 0, HttpUtils.GET);
		Map<String, Object> map = new BDLocationJsonParse().locationParse(mContext, retObj);
		if (Integer.valueOf(0).equals(map.get("ret"))) {
			return ((MKAddrInfo) map.get(BDLocationJsonParse.MKADDRINFO)).strAddr;
		}
		return "";
	}

	/**
	 * 上传位置，成功后记为最近一次位置
	 */
	private Map<String, Object> uploadLocation(LocationEntity entity) throws Exception {
		Map<String, Object> map = ChildCommonUtil.getHttpMapParameter(mContext);
		map.put("lat", entity.getLatitude());
		map.put("lng", entity.getLongitude());
		map.put("radius", entity.getRadius());
		map.put("address", entity.getAddress());
		map.put("location_time", entity.getDatetime());
		RetObj retObj = (RetObj) new LibAbstractServiceDataSynch().downloadServiceDataByFunction(mContext,
				ChildSystemInfo.URL_APPEND_LOCATION_UPLOAD, map, 1);
		Map<String, Object> result = retObj == null ? null : new BDLocationJsonParse().simpleMessage(retObj);
		if (result != null && Integer.valueOf(0).equals(result.get("ret"))) {
			AbstractDataBaseDao<LocationEntity> dao = new AbstractDataBaseDao<LocationEntity>(LocationEntity.class.getSimpleName(), mContext);
			dao.clear();
			dao.add(entity);
		}
		return result;
	}
}
