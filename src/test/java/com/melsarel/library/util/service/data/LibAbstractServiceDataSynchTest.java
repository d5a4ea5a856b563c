package com.melsarel.library.util.service.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import com.melsarel.base.utils.httputil.ConstantSharedPreference;
import com.melsarel.library.Backend;
import com.melsarel.library.control.LibLoginControl;
import com.melsarel.library.entity.UserEntity;
import com.melsarel.library.factory.FareFactory;
import com.melsarel.library.util.LibConstantSharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.StubServer;
import standin.library.LibraryModule;

@RunWith(RobolectricTestRunner.class)
public class LibAbstractServiceDataSynchTest {
	private static final String USER = "13800000001";
	private LibraryModule backend;
	private Application app;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		app = RuntimeEnvironment.getApplication();
		Backend.connect(app);
		UserEntity user = new UserEntity();
		user.setUserName(USER);
		user.setPassword("abc12345");
		user.setType("TYLW");
		Map<String, Object> login = new LibLoginControl().login(app, user);
		LibConstantSharedPreference.setBindId(app, Integer.parseInt(login.get("bind_id").toString()));
	}

	/** The app's own hook (the child module sets it once) is put back after each test. */
	private final LibAbstractServiceDataSynch.OnRemoveBindHander appHook = LibAbstractServiceDataSynch.mOnRemoveBindHander;

	@After
	public void tearDown() {
		LibAbstractServiceDataSynch.mOnRemoveBindHander = appHook;
	}

	@Test
	public void anExpiredTokenMakesTheLoggedInChildBindAgainAndRetry() throws Exception {
		LibConstantSharedPreference.setUserIsLogin(app, true);
		ConstantSharedPreference.setTokenStringValue(app, "expired");
		int connects = count("/system/connect");
		int checks = count("/device/manage/bindcheck");
		Map<String, Object> fare = new FareFactory(app).getFare(USER);
		assertEquals(0, fare.get("ret"));
		assertNotNull(fare.get("fare"));
		assertEquals(connects + 1, count("/system/connect"));
		assertEquals(checks + 1, count("/device/manage/bindcheck"));
	}

	@Test
	public void withNoOneLoggedInTheDeniedAnswerIsReturnedAsItIs() throws Exception {
		ConstantSharedPreference.setTokenStringValue(app, "expired");
		int connects = count("/system/connect");
		assertEquals(-5, new FareFactory(app).getFare(USER).get("ret"));
		assertEquals(connects, count("/system/connect"));
	}

	@Test
	public void aRemovedBindReachesTheHookWhileTheChildIsLoggedIn() throws Exception {
		final Context[] removed = new Context[1];
		LibAbstractServiceDataSynch.mOnRemoveBindHander = new LibAbstractServiceDataSynch.OnRemoveBindHander() {
			@Override
			public void onRemoveBind(Context ctx) {
				removed[0] = ctx;
			}
		};
		backend.deleteBind(LibConstantSharedPreference.getBindId(app));
		assertFalse(new LibLoginControl().checkBindByBindId(app));
		assertEquals(null, removed[0]);

		LibConstantSharedPreference.setUserIsLogin(app, true);
		assertFalse(new LibLoginControl().checkBindByBindId(app));
		assertSame(app, removed[0]);
	}

	private static int count(String path) {
		int n = 0;
		for (StubServer.Request r : StubServer.start().received()) {
			if (r.path.equals(path)) {
				n++;
			}
		}
		return n;
	}
}
