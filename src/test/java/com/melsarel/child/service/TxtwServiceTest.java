package com.melsarel.child.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.melsarel.child.ChildBackend;
import com.melsarel.child.dao.FamilyNumberDao;
import com.melsarel.child.dao.FamilyNumberTimePeriodDao;
import com.melsarel.child.dao.ParentSetDao;
import com.melsarel.child.dao.ScreenLockShowAppDao;
import com.melsarel.child.service.data.ServiceDataSynchHelper;
import com.melsarel.child.strategy.LocationStrategy;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.util.LibConstantSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StubServer;
import standin.child.ChildModule;
import standin.library.LibraryModule;

/** The guard service syncs what the parent and school set into txtw.db; a deleted bind clears it and logs out. */
@RunWith(RobolectricTestRunner.class)
public class TxtwServiceTest {

	@Test
	public void syncsTheParentsAndSchoolsDataAndClearsItWhenTheBindIsDeleted() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		final ChildModule backend = ChildBackend.loggedIn(app);
		assertTrue(ChildConstantSharedPreference.getNeedExcuteSynch(app));
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));
		org.robolectric.android.controller.ServiceController<TxtwService> guard = Robolectric.buildService(TxtwService.class).create().startCommand(0, 1);
		ChildBackend.waitFor(() -> !ChildConstantSharedPreference.getNeedExcuteSynch(app));
		// location starts once the first sync has stored the parent's settings
		ChildBackend.waitFor(() -> !backend.reports("/location/upload").isEmpty());
		LocationStrategy.getInstance(app).destroyLocationStrategy();

		assertEquals(2, new FamilyNumberDao(app).getFamilyNumberList(1, 10).size());
		assertEquals(1, new FamilyNumberTimePeriodDao(app).getEntities().size());
		assertEquals(1, new ParentSetDao(app).getParentSetEntity().getRemindPush());
		assertEquals(3, new ScreenLockShowAppDao(app).getAllCount());
		assertTrue(ChildSystemInfo.schoolSoftBlack.contains("游戏"));
		assertTrue(ChildSystemInfo.schoolSoftWhite.contains("词典"));
		assertTrue(ChildConstantSharedPreference.getUploadStatus(app));

		StubServer.start().module(LibraryModule.class).deleteBind(LibConstantSharedPreference.getBindId(app));
		ServiceDataSynchHelper.executeServiceDateSynch(app, false);
		ChildBackend.waitFor(() -> new ScreenLockShowAppDao(app).getAllCount() == 0);
		assertFalse(ChildConstantSharedPreference.getUserIsLogin(app));
		assertEquals(0, new FamilyNumberDao(app).getFamilyNumberList(1, 10).size());
		assertEquals(null, new ParentSetDao(app).getParentSetEntity());
		assertFalse(ChildConstantSharedPreference.isBind(app));
		guard.destroy();
	}
}
