/*
 * Loads the bundled subject, grade and level lists from XML resources with Android's pull parser.
 * All three methods follow one pattern: they step through events until END_DOCUMENT and build an
 * entity from attributes at each start tag whose name matches case-insensitively. Each closes the
 * parser in finally. A parse or I/O error is printed, and the entities read so far are returned.
 */
package com.melsarel.learn.resources.lib.xml;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.melsarel.learn.resources.lib.R;
import com.melsarel.learn.resources.lib.entity.BookLevelEntity;
import com.melsarel.learn.resources.lib.entity.GradeEntity;
import com.melsarel.learn.resources.lib.entity.SubjectEntity;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class BookXMLParse {
	private static final String GRADE = "grade";
	private static final String LEVEL = "level";
	private static final String SUBJECT = "subject";
	private static final String NAME = "name";
	private static final String POS = "pos";
	private static final String PARENT_POS = "parentPos";
	private static final String HAVE = "have";
	private static final String CHINESE = "chinese";
	private static final String ALLOW_REMOVE = "allowRemove";

	/**
	 * Each subject tag gives name, have and chinese as strings, null when absent, and allowRemove
	 * as an int that is 0 when absent.
	 */
	public static ArrayList<SubjectEntity> getInitSubjectEntities(Context context) {
		ArrayList<SubjectEntity> subjectEntities = new ArrayList<SubjectEntity>();
		XmlResourceParser xml = null;
		String tagName = null;
		xml = context.getResources().getXml(R.xml.subject);
		try {
			// The end check comes before next(), so the first event is inspected too and the loop
			// stops as soon as the document ends.
			while (true) {
				if (xml.getEventType() == XmlResourceParser.END_DOCUMENT) {
					break;
				}
				if (xml.getEventType() == XmlResourceParser.START_TAG) {
					tagName = xml.getName();
					if (SUBJECT.equalsIgnoreCase(tagName)) {
						SubjectEntity subjectEntity = new SubjectEntity();
						subjectEntity.setName(xml.getAttributeValue(null, NAME));
						subjectEntity.setAllowRemove(xml.getAttributeIntValue(null, ALLOW_REMOVE, 0));
						subjectEntity.setHave(xml.getAttributeValue(null, HAVE));
						subjectEntity.setChinese(xml.getAttributeValue(null, CHINESE));
						subjectEntities.add(subjectEntity);
					}
				}
				xml.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (xml != null) {
				xml.close();
			}
		}
		return subjectEntities;
	}

	/**
	 * Each grade tag sets id from pos and parent from parentPos, both 0 when absent, plus the name
	 * and chinese strings.
	 */
	public static ArrayList<GradeEntity> getInitGradeEntity(Context context) {
		ArrayList<GradeEntity> gradeEntities = new ArrayList<GradeEntity>();
		XmlResourceParser xml = null;
		String tagName = null;
		xml = context.getResources().getXml(R.xml.grade);
		try {
			while (true) {
				if (xml.getEventType() == XmlResourceParser.END_DOCUMENT) {
					break;
				}
				if (xml.getEventType() == XmlResourceParser.START_TAG) {
					tagName = xml.getName();
					if (GRADE.equalsIgnoreCase(tagName)) {
						GradeEntity gradeEntity = new GradeEntity();
						gradeEntity.setName(xml.getAttributeValue(null, NAME));
						gradeEntity.setId(xml.getAttributeIntValue(null, POS, 0));
						gradeEntity.setParent(xml.getAttributeIntValue(null, PARENT_POS, 0));
						gradeEntity.setChinese(xml.getAttributeValue(null, CHINESE));
						gradeEntities.add(gradeEntity);
					}
				}
				xml.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (xml != null) {
				xml.close();
			}
		}
		return gradeEntities;
	}

	/**
	 * Each level tag sets id from pos, 0 when absent, plus name and chinese; unlike grades, no
	 * parent is read.
	 */
	public static ArrayList<BookLevelEntity> getInitLevelEntities(Context context) {
		ArrayList<BookLevelEntity> bookLevelEntities = new ArrayList<BookLevelEntity>();
		XmlResourceParser xml = null;
		String tagName = null;
		xml = context.getResources().getXml(R.xml.level);
		try {
			while (true) {
				if (xml.getEventType() == XmlResourceParser.END_DOCUMENT) {
					break;
				}
				if (xml.getEventType() == XmlResourceParser.START_TAG) {
					tagName = xml.getName();
					if (LEVEL.equalsIgnoreCase(tagName)) {
						BookLevelEntity bookLevelEntity = new BookLevelEntity();
						bookLevelEntity.setName(xml.getAttributeValue(null, NAME));
						bookLevelEntity.setId(xml.getAttributeIntValue(null, POS, 0));
						bookLevelEntity.setChinese(xml.getAttributeValue(null, CHINESE));
						bookLevelEntities.add(bookLevelEntity);
					}
				}
				xml.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (xml != null) {
				xml.close();
			}
		}
		return bookLevelEntities;
	}
}
