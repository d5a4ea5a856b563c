package com.melsarel.learn.resources.lib.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melsarel.learn.resources.lib.entity.OutlineEntity;
import com.melsarel.learn.resources.lib.entity.QuestionEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BookReaderXMLParseTest {

	private final BookReaderXMLParse parse = new BookReaderXMLParse();

	@Test
	public void outlineKeepsTwoLevelsAndAGroupWithoutPath() {
		ArrayList<OutlineEntity> outline = parse.parseOutlineEntities("<!DOCTYPE book SYSTEM \"http://127.0.0.9/book.dtd\"><book>"
				+ "<dir name=\"一\"><dir name=\"1.1\" path=\"c1/u.xml\"><dir name=\"深\" path=\"x\"/></dir></dir><dir name=\"二\" path=\"c2/u.xml\"/></book>");
		assertEquals(2, outline.size());
		assertNull(outline.get(0).getPath());
		assertEquals("c1/u.xml", outline.get(0).getChildOutlines().get(0).getPath());
		assertEquals(1, outline.get(0).getChildOutlines().size());
		assertNull(outline.get(1).getChildOutlines());
	}

	@Test
	public void questionsKeepContentMarkupReadAnswersAsTextAndStopAtABadType() {
		ArrayList<QuestionEntity> questions = parse.parseQuestionEntities("<q><question name=\"组\">"
				+ "<question type=\"1\" name=\"1\"><content>看图<bmp>a.png</bmp></content><item name=\"A\">甲<bmp>b.png</bmp></item>"
				+ "<answer>A<b>!</b></answer><description>说明</description></question>"
				+ "<question type=\"x\" name=\"2\"><content>坏</content></question>"
				+ "<question type=\"3\" name=\"3\"><content>不读</content></question></question></q>");
		assertEquals(1, questions.size());
		QuestionEntity q = questions.get(0);
		assertEquals(1, q.getType());
		assertEquals("看图<bmp>a.png</bmp>", q.getContent());
		assertEquals("A", q.getChoiceQuestionEntities().get(0).getItem());
		assertEquals("甲<bmp>b.png</bmp>", q.getChoiceQuestionEntities().get(0).getContent());
		assertEquals("A!", q.getAnswer());
		assertEquals("说明", q.getDescription());
	}

	@Test
	public void outlineDeclaredInGbkKeepsItsChineseNames() {
		ArrayList<OutlineEntity> outline = parse.parseOutlineEntities("<?xml version=\"1.0\" encoding=\"GBK\"?><book>"
				+ "<dir name=\"第一章 数与式\" path=\"c1/u.xml\"/></book>");
		assertEquals(1, outline.size());
		assertEquals("第一章 数与式", outline.get(0).getName());
	}
}
