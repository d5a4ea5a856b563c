package com.pelmetia.txtw.launcher.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ListView;

import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.fragment.DownloadManagerFragment;
import com.pelmetia.txtw.launcher.fragment.DownloadingFragment;
import com.melsarel.base.dao.DownloadDao;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.base.utils.download.DownloadFileState;
import com.melsarel.base.utils.download.DownloadTaskManager;
import com.melsarel.child.ChildBackend;
import com.melsarel.library.util.LibSystemInfo;
import com.melsarel.school.SchoolBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import standin.market.MarketModule;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	@Before
	@After
	public void forgetDownloads() throws Exception {
		SchoolBackend.forgetDownloads();
		MarketModule.apkGate = null;
	}

	private static DownloadEntity download(Application app, String title, String path) {
		DownloadEntity entity = new DownloadEntity();
		entity.setDisplayName(title);
		entity.setUrl(LibSystemInfo.getIcServiceAddress(app, path) + path);
		entity.setAutoChooseFilePath(1);
		DownloadTaskManager.getInstance(app).startDownloadEntitys(entity, null);
		return entity;
	}

	/** The page of the download manager at index (0 downloading, 1 downloaded), as the pager makes it. */
	private static DownloadManagerFragment page(DownloadManagerActivity screen, int index) {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPager);
		pager.getAdapter().startUpdate(pager);
		DownloadManagerFragment fragment = (DownloadManagerFragment) pager.getAdapter().instantiateItem(pager, index);
		pager.getAdapter().finishUpdate(pager);
		return fragment;
	}

	@Test
	public void finishedDownloadsAreListedInstalledOnATapAndDeletedWithTheirFiles() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ChildBackend.loggedIn(app);
		DownloadTaskManager downloads = DownloadTaskManager.getInstance(app);
		download(app, "蓝色海洋", "/launcher/files/theme/ocean.apk");
		download(app, "绿色森林", "/launcher/files/theme/forest.apk");
		ChildBackend.waitFor(() -> downloads.getDownloadedTaskList(app).size() == 2);

		DownloadManagerActivity screen = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
		DownloadManagerFragment done = page(screen, 1);
		ListView list = done.mListView;
		ChildBackend.waitFor(() -> done.adapter.getCount() == 2);

		DownloadEntity first = (DownloadEntity) list.getAdapter().getItem(0);
		File firstFile = new File(first.getSaveDirPath(), first.getSaveFileName());
		assertTrue(firstFile.exists());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent install = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(firstFile.getPath(), install.getData().getPath());

		// a long press starts choosing; the chosen one is deleted after the confirmation
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(done.adapter.getIsDel());
		assertEquals(screen.getString(com.melsarel.child.R.string.str_delete_with_count, "1"), done.btnDelete.getText().toString());
		done.btnDelete.performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(com.melsarel.library.R.id.btn_dialog_confirm_left).performClick();
		ChildBackend.waitFor(() -> done.adapter.getCount() == 1);
		assertFalse(firstFile.exists());
		assertEquals(1, downloads.getDownloadedTaskList(app).size());
		String kept = "蓝色海洋".equals(first.getDisplayName()) ? "绿色森林" : "蓝色海洋";
		assertEquals(kept, downloads.getDownloadedTaskList(app).get(0).getDisplayName());
	}

	@Test
	public void aRunningDownloadIsStoppedAndStartedAgainFromItsRowAndFinishes() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ChildBackend.loggedIn(app);
		MarketModule.apkGate = new CountDownLatch(1); // the apk is held back until the test lets it go
		DownloadTaskManager downloads = DownloadTaskManager.getInstance(app);
		DownloadEntity shizi = download(app, "识字乐园", "/market/apk/com.example.market.shizi.apk");

		DownloadManagerActivity screen = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
		DownloadManagerFragment running = page(screen, 0);
		assertTrue(running instanceof DownloadingFragment);
		ChildBackend.waitFor(() -> running.adapter.getCount() == 1);
		ListView list = running.mListView;
		Button button = (Button) list.getAdapter().getView(0, null, list).findViewById(R.id.button);
		assertEquals(screen.getString(com.lanveno.study.R.string.str_cancel), button.getText().toString());
		button.performClick(); // stop
		assertEquals(screen.getString(com.melsarel.child.R.string.str_start), button.getText().toString());
		assertNull(downloads.getDownloadTask(shizi.getUrl()));
		MarketModule.apkGate.countDown(); // the stopped one reads no further and says so
		ChildBackend.waitFor(() -> new DownloadDao(app).getDownloadEntityByUrl(shizi.getUrl()).getStatus() == DownloadFileState.STATE_STOP_BY_SELF);
		assertEquals(1, running.adapter.getCount());

		button.performClick(); // start again
		assertEquals(screen.getString(com.lanveno.study.R.string.str_cancel), button.getText().toString());
		assertNotNull(downloads.getDownloadTask(shizi.getUrl()));
		ChildBackend.waitFor(() -> running.adapter.getCount() == 0 && downloads.getDownloadTask(shizi.getUrl()) == null);
		DownloadEntity done = downloads.getDownloadedTaskList(app).get(0);
		assertEquals("识字乐园", done.getDisplayName());
		assertTrue(new File(done.getSaveDirPath(), done.getSaveFileName()).length() > 0);
	}

	@Test
	public void allRunningDownloadsAreChosenAtOnceAndDeleted() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ChildBackend.loggedIn(app);
		MarketModule.apkGate = new CountDownLatch(1);
		DownloadTaskManager downloads = DownloadTaskManager.getInstance(app);
		DownloadEntity shizi = download(app, "识字乐园", "/market/apk/com.example.market.shizi.apk");
		DownloadEntity erge = download(app, "儿歌大全", "/market/apk/com.example.market.erge.apk");

		DownloadManagerActivity screen = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
		DownloadManagerFragment running = page(screen, 0);
		ChildBackend.waitFor(() -> running.adapter.getCount() == 2);
		ListView list = running.mListView;
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
		running.mCheckBox.performClick(); // all of them
		assertEquals(screen.getString(com.melsarel.child.R.string.str_delete_with_count, "2"), running.btnDelete.getText().toString());
		running.btnDelete.performClick();
		ShadowDialog.getLatestDialog().findViewById(com.melsarel.library.R.id.btn_dialog_confirm_left).performClick();
		ChildBackend.waitFor(() -> running.adapter.getCount() == 0);
		assertNull(downloads.getDownloadTask(shizi.getUrl()));
		assertNull(downloads.getDownloadTask(erge.getUrl()));
		assertTrue(downloads.getDownloadingTaskList(app).isEmpty());
		MarketModule.apkGate.countDown();
		ChildBackend.waitFor(ChildBackend::idle);
	}
}
