package com.lanveno.study.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Base64;

import com.lanveno.study.entity.QuestionEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

/** The study module's file rules: GBK test files, GBK-named zips and the flash file search. */
@RunWith(RobolectricTestRunner.class)
public class StudyFilesTest {

	private static final Charset GBK = Charset.forName("GBK");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File zip(String... names) throws Exception {
		File file = tmp.newFile();
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(file), GBK)) {
			for (String name : names) {
				zos.putNextEntry(new ZipEntry(name));
				zos.write(name.getBytes(GBK));
				zos.closeEntry();
			}
		}
		return file;
	}

	@Test
	public void testsMarkUpImagesAndLinesAndFillInAnswersFromBase64Gbk() throws Exception {
		String xml = "<t><g><question type=\"4\"><content>填空</content><qa>第一空<answer>甲</answer>第二空<answer>乙</answer></qa></question>"
				+ "<question type=\"6\"><content>看 图<bmp>p.png</bmp><line>重点</line></content><answer>答 案</answer><description></description></question></g></t>";
		List<QuestionEntity> questions = TestXMLParser.getTest(null, Base64.encodeToString(xml.getBytes(GBK), Base64.DEFAULT), false);
		assertEquals(2, questions.size());
		assertEquals("甲&nbsp;&nbsp;乙&nbsp;&nbsp;", questions.get(0).getAnswer());
		assertEquals("填空<br><br><br>", questions.get(0).getQuestion());
		assertEquals("看&nbsp;&nbsp;图<img src=\"p.png\"/><u>重点</u><br><br><br>", questions.get(1).getQuestion());
		assertEquals("答&nbsp;&nbsp;案", questions.get(1).getAnswer());
		assertEquals("无", questions.get(1).getDescription());
	}

	@Test
	public void unzipReadsGbkNamesAndRefusesAnEntryOutsideItsFolder() throws Exception {
		File out = tmp.newFolder("out");
		MyFileUtil.unZipFile(zip("实验/main.swf").getPath(), out.getPath());
		assertTrue(new File(out, "实验/main.swf").isFile());
		String found = MyFileUtil.getEnglisthPath(out, "main.swf", 3, RuntimeEnvironment.getApplication());
		assertEquals(new File(out, "3/main.swf").getPath(), found);

		File safe = tmp.newFolder("safe");
		try {
			MyFileUtil.unZipFile(zip("ok.txt", "../evil.txt").getPath(), safe.getPath());
			fail("an entry outside the folder was written");
		} catch (ZipException expected) {
			assertFalse(new File(safe.getParentFile(), "evil.txt").exists());
		}
	}

	@Test
	public void decodeUrlKeepsACharacterOfSeveralBytesWholeAndATrailingPercent() {
		String zhong = new String(new byte[] { (byte) 0xE4, (byte) 0xB8, (byte) 0xAD });
		assertEquals("a" + zhong + "+b%", MyFileUtil.decodeUrl("a%E4%B8%AD+b%"));
	}
}
