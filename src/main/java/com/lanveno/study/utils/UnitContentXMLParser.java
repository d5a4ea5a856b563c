/*
 * Reads a unit's lesson list from GBK-encoded XML taken either from a local file or from a Base64
 * string. getUnitContent sets the unit name from the root's name attribute. It then makes one
 * LessonContentEntity per direct child, copying that child's name, path and type attributes;
 * deeper elements are ignored. Failures are printed and the partly filled entity is returned,
 * while empty remote content gives null.
 */
package com.lanveno.study.utils;

import android.util.Base64;
import android.util.Log;

import com.lanveno.study.entity.BookLessonEntity;
import com.lanveno.study.entity.LessonContentEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class UnitContentXMLParser {
	public static BookLessonEntity getUnitContent(String path, String content,
			boolean isLocal) {
		BookLessonEntity entity = new BookLessonEntity();
		SAXBuilder builder = new SAXBuilder(false);
		// 不加载外部实体
		builder.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		StringReader contentReader = null;
		Document doc = null;
		try {
			if (!isLocal) {
				// Remote mode needs non-empty content; null or empty content gives null, not an
				// empty entity.
				if (content == null || "".equals(content)) {
					return null;
				}
				String contentString = new String(Base64.decode(
						content.getBytes(), Base64.DEFAULT), "GBK");
				Log.e("content", contentString);
				 contentReader = new StringReader(contentString);

			}
			if (isLocal) {
				FileInputStream fin = new FileInputStream(new File(path));
				// Closing the stream in finally releases the file even when parsing throws; the
				// exception still reaches the catch below.
				try {
					InputStreamReader fileReader = new InputStreamReader(fin, "GBK");
					doc = builder.build(fileReader);
				} finally {
					fin.close();
				}
			} else {
				InputSource source = new InputSource(contentReader);
				doc = builder.build(source);
			}
			Element unit = doc.getRootElement();
			entity.setName(unit.getAttributeValue("name"));
			List list = unit.getChildren();
			List<LessonContentEntity> list_contents = new ArrayList<LessonContentEntity>();
			for (Iterator it = list.iterator(); it.hasNext();) {
				LessonContentEntity contents = new LessonContentEntity();
				Element content_info = (Element) it.next();
				// Missing attributes come through as null, and the list keeps the children's order
				// from the XML.
				contents.setName(content_info.getAttributeValue("name"));
				contents.setPath(content_info.getAttributeValue("path"));
				contents.setType(content_info.getAttributeValue("type"));
				Log.v("Contents", String.valueOf(contents.getName()));
				list_contents.add(contents);
			}
			entity.setUnitContent(list_contents);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;

	}

}
