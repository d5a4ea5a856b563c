package com.pelmetia.txtw.launcher.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.fragment.DownloadManagerFragment;
import com.melsarel.base.utils.download.DownloadEntity;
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

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	@Before
	@After
	public void forgetDownloads() throws Exception {
		SchoolBackend.forgetDownloads();
	}

	private static DownloadEntity download(Application app, String title, String path) {
		DownloadEntity entity = new DownloadEntity();
		entity.setDisplayName(title);
		entity.setUrl(LibSystemInfo.getIcServiceAddress(app, path) + path);
		entity.setAutoChooseFilePath(1);
		DownloadTaskManager.getInstance(app).startDownloadEntitys(entity, null);
		return entity;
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
		ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPager);
		pager.getAdapter().startUpdate(pager);
		DownloadManagerFragment done = (DownloadManagerFragment) pager.getAdapter().instantiateItem(pager, 1);
		pager.getAdapter().finishUpdate(pager);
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
}
