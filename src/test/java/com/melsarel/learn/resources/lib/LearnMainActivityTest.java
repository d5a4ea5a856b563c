package com.melsarel.learn.resources.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.melsarel.learn.resources.lib.dao.BookLevelDao;
import com.melsarel.learn.resources.lib.dao.GradeDao;
import com.melsarel.learn.resources.lib.dao.SubjectDao;
import com.melsarel.learn.resources.lib.entity.GradeEntity;
import com.melsarel.learn.resources.lib.util.LearnConstantSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LearnMainActivityTest {

	/** Opens the learning home as the launcher does and waits for the one-time set-up from res/xml. */
	static LearnMainActivity openHome() throws Exception {
		LearnBackend.freshDevice(RuntimeEnvironment.getApplication());
		final LearnMainActivity activity = Robolectric.buildActivity(LearnMainActivity.class).setup().get();
		LearnBackend.waitFor(() -> LearnConstantSharedPreference.getBookInit(activity));
		return activity;
	}

	@Test
	public void firstStartFillsSubjectsLevelsAndGradesThenTheGridOpensBothModules() throws Exception {
		LearnMainActivity activity = openHome();

		assertEquals(9, new SubjectDao(activity).getAllSubjectEntities(activity).size());
		assertEquals("数学", new SubjectDao(activity).getAllSubjectEntities(activity).get(1).getName());
		assertEquals("初中", new BookLevelDao(activity).getAllBookLevelEntities(activity).get(1).getName());
		List<GradeEntity> junior = new GradeDao(activity).getGradeEntitiesByLevelId(activity, 2);
		assertEquals(3, junior.size());
		assertEquals("七年级", junior.get(0).getName());

		GridView grid = (GridView) activity.findViewById(R.id.gv_learn_resource_model);
		shadowOf(grid).populateItems();
		shadowOf(grid).performItemClick(0);
		assertEquals(SyncTutorialsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(grid).performItemClick(1);
		assertEquals(WinExamActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
