package com.melsarel.child.service.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.melsarel.child.ChildBackend;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.entity.ApplicationInfo;
import com.melsarel.library.util.LibConstantSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.child.ChildModule;

/** Which installed apps the child may open: the parent's review status, then the school's lists. */
@RunWith(RobolectricTestRunner.class)
public class SoftwareManageSysnchTest {
	private Application app;
	private ChildModule backend;
	private SoftwareManageSysnch sync;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		backend = ChildBackend.loggedIn(app);
		sync = new SoftwareManageSysnch(app);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void theParentsReviewDecidesAndItsChangesReachThePhone() throws Exception {
		ChildBackend.parent(app).getJSONObject("app_rules").put("com.example.notes", SoftwareManageSysnch.approved);
		List<ApplicationInfo> apps = Arrays.asList(app("跑酷", "com.example.game"), app("记事本", "com.example.notes"));
		sync.addApplicationInfoList(apps);
		List<ApplicationInfo> answered = (List<ApplicationInfo>) sync.uploadApplicationInfoList(apps, 1).get("list");
		for (int i = 0; i < answered.size(); i++) {
			answered.get(i).serialNum = apps.get(i).serialNum;
		}
		sync.updateApplicationInfoList(answered, LibConstantSharedPreference.getBindId(app));

		assertTrue(ChildCommonUtil.isAllowOpenApp(app, stored("com.example.notes"), "记事本", true));
		assertFalse(ChildCommonUtil.isAllowOpenApp(app, stored("com.example.game"), "跑酷", true));
		assertEquals("跑酷 未通过家长审核，不能使用", ShadowToast.getTextOfLatestToast());

		ChildBackend.parent(app).getJSONObject("app_rules").put("com.example.game", SoftwareManageSysnch.blackApp)
				.put("com.example.notes", SoftwareManageSysnch.audit);
		Map<String, Object> result = sync.synchAllAppAuditState();
		assertEquals(2, ((ArrayList<ApplicationInfo>) result.get(SoftwareManageSysnch.CHANGE_AUDIT_APP_LIST)).size());
		assertFalse(ChildCommonUtil.isAllowOpenApp(app, stored("com.example.game"), "跑酷", true));
		assertEquals("跑酷 已被家长列入黑名单", ShadowToast.getTextOfLatestToast());
		assertFalse(ChildCommonUtil.isAllowOpenApp(app, stored("com.example.notes"), "记事本", true));
		assertEquals("记事本 正在等待家长审核，暂不能使用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theSchoolListsOverrideTheReviewAndTheAppsOwnPagesAlwaysOpen() {
		ChildSystemInfo.schoolSoftBlack = new ArrayList<String>(Arrays.asList("游戏"));
		ChildSystemInfo.schoolSoftWhite = new ArrayList<String>(Arrays.asList("词典"));
		ApplicationInfo dictionary = app("英汉词典", "com.example.dict");
		ApplicationInfo shooter = app("射击游戏", "com.example.shooter");
		shooter.reviewStatus = SoftwareManageSysnch.approved;
		assertTrue(ChildCommonUtil.isAllowOpenApp(app, dictionary, dictionary.title, true));
		assertFalse(ChildCommonUtil.isAllowOpenApp(app, shooter, shooter.title, true));
		assertEquals("射击游戏 已被学校禁用", ShadowToast.getTextOfLatestToast());
		assertTrue(ChildCommonUtil.isAllowOpenApp(app, app("桌面", "com.pelmetia.txtw.activity"), "桌面", true));
	}

	private ApplicationInfo stored(String packageName) {
		return sync.getApplicationBySelection("iconPackage = '" + packageName + "'");
	}

	private static ApplicationInfo app(String title, String packageName) {
		ApplicationInfo info = new ApplicationInfo();
		info.title = title;
		info.iconPackage = packageName;
		info.icon = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		info.version = "1.0";
		info.datetime = System.currentTimeMillis();
		return info;
	}
}
