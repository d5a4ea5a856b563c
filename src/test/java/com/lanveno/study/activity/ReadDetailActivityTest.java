package com.lanveno.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanveno.study.R;
import com.lanveno.study.entity.BookInfoEntity;
import com.melsarel.base.utils.ZipUtil;
import com.melsarel.learn.resources.lib.LearnBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import standin.learn.LearnModule;

@RunWith(RobolectricTestRunner.class)
public class ReadDetailActivityTest {

	private static String text(ReadDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String shown(ReadDetailActivity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
	}

	/** Contents, then the unit's lessons, then its test question by question with the answer on demand. */
	private static void readTheFirstUnit(final ReadDetailActivity activity) throws Exception {
		final ListView menu = (ListView) activity.findViewById(R.id.contents_list);
		LearnBackend.waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 3);
		assertEquals("目录", text(activity, R.id.tv_read_detail_name));
		assertEquals("第一单元", menu.getAdapter().getItem(0));
		shadowOf(menu).performItemClick(1);
		LearnBackend.waitFor(() -> "课后测试".equals(menu.getAdapter().getItem(1)));
		shadowOf(menu).performItemClick(1);
		LearnBackend.waitFor(() -> "1/2".equals(text(activity, R.id.tv_curr_question)));
		assertTrue(shown(activity).startsWith("《春》的作者是谁？<br>A. 朱自清  B. 鲁迅<br>"));
		activity.findViewById(R.id.btn_show_answer).performClick();
		assertTrue(shown(activity).contains("答案：A<br>解析：《春》是朱自清的散文。"));
		activity.findViewById(R.id.btn_next_question).performClick();
		assertEquals("2/2", text(activity, R.id.tv_curr_question));
		activity.findViewById(R.id.btn_show_answer).performClick();
		assertTrue(shown(activity).contains("答案：错误<br>解析：无"));
	}

	@Test
	public void readsADownloadedBookFromItsFolder() throws Exception {
		LearnBackend.start();
		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "人教版七年级语文上册");
		File zip = new File(dir.getPath() + ".zip");
		try (InputStream in = new URL(LearnModule.HOST + "/study/res/1.zip").openStream()) {
			Files.copy(in, zip.toPath());
		}
		ZipUtil.getInstance().unzip(zip.getPath(), dir.getPath());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadDetailActivity.class);
		intent.putExtra("localZipPath", dir.getPath());
		ReadDetailActivity activity = Robolectric.buildActivity(ReadDetailActivity.class, intent).setup().get();
		readTheFirstUnit(activity);

		// back to the contents, then a lecture is shown from its file
		activity.onBackPressed();
		final ListView menu = (ListView) activity.findViewById(R.id.contents_list);
		LearnBackend.waitFor(() -> menu.getAdapter().getCount() == 3 && "第二单元 阅读".equals(menu.getAdapter().getItem(2)));
		shadowOf(menu).performItemClick(2);
		LearnBackend.waitFor(() -> "阅读讲解".equals(menu.getAdapter().getItem(0)));
		shadowOf(menu).performItemClick(0);
		LearnBackend.waitFor(() -> shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl() != null);
		assertEquals("file://" + new File(dir, "u2/text.html").getPath(),
				shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals(View.GONE, activity.findViewById(R.id.read_bottom_bar).getVisibility());
	}

	@Test
	public void previewsABookOnlineThroughItsContentRequests() throws Exception {
		LearnBackend.start();
		BookInfoEntity book = new BookInfoEntity();
		book.setBookName("人教版七年级语文下册");
		book.setZipPath("/study/res/2.zip");
		book.setResHost(LearnModule.HOST);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadDetailActivity.class);
		intent.putExtra("bookInfoEntity", book);
		intent.putExtra("bookState", 0);
		readTheFirstUnit(Robolectric.buildActivity(ReadDetailActivity.class, intent).setup().get());
	}
}
