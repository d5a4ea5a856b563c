package com.melsarel.base.utils.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.melsarel.base.dao.DownloadDao;
import com.melsarel.base.utils.download.DownloadEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DataBaseDaoTest {

	private static DownloadEntity entity(String url, int status) {
		DownloadEntity entity = new DownloadEntity();
		entity.setUrl(url);
		entity.setStatus(status);
		entity.setWebFileLength(5000000000L);
		entity.setDisplayName("课本 1");
		entity.setChecked(true);
		return entity;
	}

	@Test
	public void tablesFromModelsTakeAddQueryUpdateDeleteAndCount() throws Exception {
		DownloadDao dao = new DownloadDao(RuntimeEnvironment.getApplication());
		dao.clear();
		long id = dao.add(entity("http://h/a.zip", 12));
		assertTrue(id > 0);
		assertEquals(2, dao.addAll(Arrays.asList(entity("http://h/b.zip", 2), entity("http://h/c'.zip", 12))));
		assertEquals(-1, dao.addNotRepeat(entity("http://h/a.zip", 0), "url = 'http://h/a.zip'"));

		DownloadEntity a = dao.getDownloadEntityByUrl("http://h/a.zip");
		assertEquals(id, a.getId());
		assertEquals(5000000000L, a.getWebFileLength());
		assertEquals("课本 1", a.getDisplayName());
		assertFalse("a transient field is no column", a.isChecked());
		assertEquals(3, dao.getCount(""));
		assertEquals(2, dao.getCount(" where status != 2"));

		DownloadEntity c = dao.getDownloadEntityByUrl("http://h/c'.zip");
		c.setPercentage(40);
		c.setStatus(11);
		assertEquals(1, dao.updateDownloadState(c));
		assertEquals(40, dao.getDownloadEntityByUrl("http://h/c'.zip").getPercentage());
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("displayName", "新名");
		assertEquals(1, dao.update(values, "id = " + id));
		assertEquals("新名", dao.getDownloadEntityByUrl("http://h/a.zip").getDisplayName());
		c.setDisplayName(null);
		assertEquals(1, dao.update(c, "url = 'http://h/c''.zip'"));
		assertNull(dao.getDownloadEntityByUrl("http://h/c'.zip").getDisplayName());
		assertEquals(c.getId(), dao.getDownloadEntityByUrl("http://h/c'.zip").getId());

		List<Map<String, Object>> rows = dao.query("SELECT url, status FROM DownloadEntity WHERE status = ?", new String[] { "2" });
		assertEquals(1, rows.size());
		assertEquals("http://h/b.zip", rows.get(0).get("url"));

		assertEquals(1, dao.deleteDownloadEntityById((int) id));
		assertEquals(Arrays.asList("http://h/c'.zip"), urls(dao.getDownloadingTaskList()));
		assertEquals(Arrays.asList("http://h/b.zip"), urls(dao.getDownloadedTaskList()));
	}

	@Test
	public void aDatabaseLeftByANewerVersionIsRebuiltWithTheConfiguredTables() {
		SQLiteDatabase newer = RuntimeEnvironment.getApplication().openOrCreateDatabase("downgrade.db", 0, null);
		newer.execSQL("CREATE TABLE DownloadEntity (id INTEGER PRIMARY KEY, gone TEXT)");
		newer.setVersion(2);
		newer.close();
		ArrayList<Class<? extends AbstractBaseModel>> tables = new ArrayList<Class<? extends AbstractBaseModel>>();
		tables.add(DownloadEntity.class);
		DataBaseHelper helper = new DataBaseHelper(RuntimeEnvironment.getApplication(), new DBConfig("downgrade.db", 1, tables));

		SQLiteDatabase db = helper.openDatabase(RuntimeEnvironment.getApplication(), true);
		assertEquals(1, db.getVersion());
		db.execSQL("INSERT INTO DownloadEntity (url) VALUES ('http://h/a.zip')");
		helper.closeDatabase(db);
	}

	@Test
	public void aFailedQueryGivesAnEmptyListButQueryOrThrowThrows() {
		DownloadDao dao = new DownloadDao(RuntimeEnvironment.getApplication());
		assertTrue(dao.query(null, "noSuchColumn = 1", null, null, null, null, null).isEmpty());
		try {
			dao.queryOrThrow(null, "noSuchColumn = 1", null, null, null, null, null);
			throw new AssertionError("queryOrThrow must throw");
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("noSuchColumn"));
		}
	}

	private static List<String> urls(List<DownloadEntity> list) {
		String[] urls = new String[list.size()];
		for (int i = 0; i < urls.length; i++) {
			urls[i] = list.get(i).getUrl();
		}
		return Arrays.asList(urls);
	}
}
