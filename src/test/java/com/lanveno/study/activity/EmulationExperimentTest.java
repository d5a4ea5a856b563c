package com.lanveno.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.lanveno.study.R;
import com.lanveno.study.dao.ExperimentInfoDao;
import com.melsarel.learn.resources.lib.LearnBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.study.StudyModule;

@RunWith(RobolectricTestRunner.class)
public class EmulationExperimentTest {

	private static String state(GridView grid, int position) {
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.tv_download_state)).getText().toString();
	}

	@Test
	public void anExperimentIsDownloadedUnzippedAndPlayedWhichSaysSoWithoutThePlayer() throws Exception {
		StudyModule server = LearnBackend.start().module(StudyModule.class);
		new ExperimentInfoDao(org.robolectric.RuntimeEnvironment.getApplication()).clear();
		final EmulationExperiment activity = Robolectric.buildActivity(EmulationExperiment.class).setup().get();
		final GridView grid = (GridView) activity.findViewById(R.id.gridview_base);
		assertEquals(6, grid.getAdapter().getCount());
		assertEquals("初中物理", grid.getAdapter().getItem(1));
		assertEquals(activity.getString(R.string.start_download), state(grid, 1));

		shadowOf(grid).performItemClick(1);
		final ExperimentInfoDao dao = new ExperimentInfoDao(activity);
		LearnBackend.waitFor(() -> activity.getString(R.string.downloaded).equals(state(grid, 1)));
		assertTrue(server.downloads.contains("/study/experiment/1_8.zip"));
		assertTrue(new File(dao.getById(2).getFilePath()).isDirectory());

		// the flash file's Chinese-named folder is renamed to the experiment's id before it plays
		shadowOf(grid).performItemClick(1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(FlashPlayer.class.getName(), intent.getComponent().getClassName());
		String path = intent.getStringExtra("path");
		assertEquals("file://" + new File(dao.getById(2).getFilePath(), "2/main.swf").getPath(), path);
		assertTrue(new File(path.substring("file://".length())).isFile());

		Robolectric.buildActivity(FlashPlayer.class, intent).setup();
		assertEquals(activity.getString(R.string.prompt_no_player), ShadowToast.getTextOfLatestToast());
	}
}
