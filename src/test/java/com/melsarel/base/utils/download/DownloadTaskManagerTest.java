package com.melsarel.base.utils.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.melsarel.base.dao.DownloadDao;
import com.melsarel.school.SchoolBackend;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskManagerTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private final byte[] content = new byte[200 * 1024];

	private final List<String> ranges = new ArrayList<String>();

	private final CountDownLatch gate = new CountDownLatch(1);

	private HttpServer files;

	private boolean honourRange = true;

	@Before
	public void forgetDownloads() throws Exception {
		SchoolBackend.forgetDownloads();
	}

	@After
	public void tearDown() {
		gate.countDown();
		files.stop(0);
	}

	/**
	 * A file server that honours Range; its first answer stops after 64 KB until the gate opens.
	 */
	private String serveFile() throws Exception {
		new Random(7).nextBytes(content);
		files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		files.createContext("/apk/", ex -> {
			String range = ex.getRequestHeaders().getFirst("Range");
			ranges.add(range);
			int from = range == null || !honourRange ? 0 : Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1"));
			if (from > 0) {
				ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (content.length - 1) + "/" + content.length);
			}
			ex.sendResponseHeaders(from > 0 ? 206 : 200, content.length - from);
			try (OutputStream os = ex.getResponseBody()) {
				int first = ranges.size() == 1 ? 64 * 1024 : content.length - from;
				os.write(content, from, first);
				os.flush();
				gate.await(10, TimeUnit.SECONDS);
				os.write(content, from + first, content.length - from - first);
			} catch (Exception e) {
				// the client stopped reading
			}
		});
		files.start();
		return "http://127.0.0.1:" + files.getAddress().getPort() + "/apk/game.apk";
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private static DownloadEntity entity(String url) {
		DownloadEntity entity = new DownloadEntity();
		entity.setUrl(url);
		entity.setDisplayName("游戏");
		entity.setAutoChooseFilePath(DownloadTask.AUTO_CHOOSE_FILE_PATH);
		entity.setTaskType(DownloadTaskManager.NORMAL_TASK);
		return entity;
	}

	@Test
	public void downloadsIntoItsFolderResumesWithRangeAfterAStopAndBroadcasts() throws Exception {
		String url = serveFile();
		DownloadTaskManager manager = DownloadTaskManager.getInstance(app);
		final DownloadDao dao = new DownloadDao(app);
		dao.clear();
		final DownloadEntity first = entity(url);
		manager.startDownloadEntitys(first, DownloadTaskUtil.getDownloadFileCompleteListener(app));
		waitFor(() -> DownloadFileUtil.getDownloadFileLength(app, first) >= 32 * 1024);

		manager.stopDownload(url);
		gate.countDown();
		waitFor(() -> dao.getDownloadEntityByUrl(url).getStatus() == DownloadFileState.STATE_STOP_BY_SELF);
		long saved = DownloadFileUtil.getDownloadFileLength(app, first);
		assertTrue(saved > 0 && saved < content.length);

		DownloadEntity again = entity(url);
		manager.startDownloadEntitys(again, DownloadTaskUtil.getDownloadFileCompleteListener(app));
		waitFor(() -> dao.getDownloadEntityByUrl(url).getStatus() == 2);

		assertEquals("bytes=" + (saved - 1) + "-", ranges.get(1));
		File file = new File(again.getSaveDirPath(), again.getSaveFileName());
		assertEquals(DownloadFileUtil.getFileCacheDir(app).getPath(), file.getParent());
		assertArrayEquals(content, Files.readAllBytes(file.toPath()));
		assertFalse(DownloadFileUtil.getProgressFile(again).exists());
		DownloadEntity row = dao.getDownloadEntityByUrl(url);
		assertEquals(content.length, row.getWebFileLength());
		assertEquals(100, row.getPercentage());
		assertEquals(url, dao.getDownloadedTaskList().get(0).getUrl());

		waitFor(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> DownloadTaskManager.ACTION_DOWNLOAD_CHANGE.equals(i.getAction())
				&& i.getIntExtra(DownloadTaskManager.DATA_DOWNLOADING_NUM, -1) == 0));
		List<String> actions = new ArrayList<String>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			actions.add(intent.getAction());
		}
		assertTrue(actions.contains(DownloadTask.ACTION_DOWNLOAD_COMPLETE));
		assertTrue(actions.contains(DownloadTask.ACTION_DOWNLOAD_START));
	}
	@Test
	public void anAdvancedTaskWithoutANetworkReportsTheFailureAtOnce() throws Exception {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		DownloadEntity entity = entity(serveFile());
		entity.setTaskType(DownloadTaskManager.ADVANCED_TASK);
		List<Integer> states = new ArrayList<Integer>();
		DownloadTaskManager.getInstance(app).startDownloadEntitys(entity, state -> states.add(state.state));
		assertEquals(Collections.singletonList(DownloadFileState.STATE_NOT_NETWORK), states);
	}

	@Test
	public void aResumeAnsweredWithTheWholeFileIsWrittenFromTheStart() throws Exception {
		honourRange = false;
		String url = serveFile();
		DownloadTaskManager manager = DownloadTaskManager.getInstance(app);
		final DownloadDao dao = new DownloadDao(app);
		final DownloadEntity first = entity(url);
		manager.startDownloadEntitys(first, null);
		waitFor(() -> DownloadFileUtil.getDownloadFileLength(app, first) >= 32 * 1024);
		manager.stopDownload(url);
		gate.countDown();
		waitFor(() -> dao.getDownloadEntityByUrl(url).getStatus() == DownloadFileState.STATE_STOP_BY_SELF);

		DownloadEntity again = entity(url);
		manager.startDownloadEntitys(again, null);
		waitFor(() -> dao.getDownloadEntityByUrl(url).getStatus() == 2);

		assertEquals(content.length, dao.getDownloadEntityByUrl(url).getWebFileLength());
		assertArrayEquals(content, Files.readAllBytes(new File(again.getSaveDirPath(), again.getSaveFileName()).toPath()));
	}

	@Test
	public void runsThreeAtATimeAndStartsAWaitingOneWhenARunningOneIsStopped() throws Exception {
		final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
		files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		files.setExecutor(Executors.newCachedThreadPool());
		files.createContext("/apk/", ex -> {
			asked.add(ex.getRequestURI().getPath());
			ex.sendResponseHeaders(200, content.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(content, 0, 1024);
				os.flush();
				gate.await(10, TimeUnit.SECONDS);
				os.write(content, 1024, content.length - 1024);
			} catch (Exception e) {
				// the client stopped reading
			}
		});
		files.start();
		String base = "http://127.0.0.1:" + files.getAddress().getPort() + "/apk/";
		DownloadTaskManager manager = DownloadTaskManager.getInstance(app);
		for (int i = 1; i <= 4; i++) {
			manager.startDownloadEntitys(entity(base + i + ".apk"), null);
		}
		waitFor(() -> asked.size() >= 3);
		Thread.sleep(500);
		assertEquals(3, asked.size());

		manager.stopDownload(base + "1.apk");
		for (int i = 0; i < 150 && !asked.contains("/apk/4.apk"); i++) {
			Thread.sleep(20);
		}
		assertTrue("the waiting download starts while the others still run", asked.contains("/apk/4.apk"));
		gate.countDown();
		waitFor(() -> DownloadTaskManager.getRunningCount() == 0);
	}
}
