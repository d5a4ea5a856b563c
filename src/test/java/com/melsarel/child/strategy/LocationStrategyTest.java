package com.melsarel.child.strategy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.melsarel.child.ChildBackend;
import com.melsarel.child.dao.AbstractDataBaseDao;
import com.melsarel.child.entity.LocationEntity;
import com.melsarel.child.service.data.ParentSetDataSynch;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.child.ChildModule;

/** Location: where the parent turned it on, the phone's position, named by the geocoder, goes to the parent. */
@RunWith(RobolectricTestRunner.class)
public class LocationStrategyTest {

	@Test
	public void uploadsThePositionWithItsAddressAndKeepsTheLatest() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final ChildModule backend = ChildBackend.loggedIn(app);
		ParentSetDataSynch.getInstance(app).synchParentSet(app);
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9151);
		here.setLongitude(116.4041);
		here.setAccuracy(30);
		here.setTime(System.currentTimeMillis());
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		LocationStrategy.getInstance(app).startLocationStrategy();
		ChildBackend.waitFor(() -> !backend.reports("/location/upload").isEmpty());
		LocationStrategy.getInstance(app).destroyLocationStrategy();
		JSONObject upload = backend.reports("/location/upload").get(0);
		assertEquals(39.9151, upload.getDouble("lat"), 1e-6);
		assertEquals("北京市东城区东长安街1号", upload.getString("address"));
		final AbstractDataBaseDao<LocationEntity> dao = new AbstractDataBaseDao<LocationEntity>(LocationEntity.class.getSimpleName(), app);
		ChildBackend.waitFor(() -> dao.query(null, null, null, null, null, null, null).size() == 1 && ChildBackend.idle());
		List<LocationEntity> kept = dao.query(null, null, null, null, null, null, null);
		assertEquals("北京市东城区东长安街1号", kept.get(0).getAddress());
	}
}
