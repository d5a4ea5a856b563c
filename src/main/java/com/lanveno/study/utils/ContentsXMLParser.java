/*
 * Builds a book's table of contents from GBK-encoded XML that comes either from a local file or
 * from a Base64 string. getContents picks the source by isLocal and parses it with JDOM. It then
 * reads the root's name attribute and walks two levels of child elements into parent entries and
 * their child items. Any read or parse failure is printed, and the partly filled BookEntity is
 * still returned; null comes back only for empty remote content.
 */
package com.lanveno.study.utils;

import android.util.Base64;
import android.util.Log;

import com.lanveno.study.entity.BookEntity;
import com.lanveno.study.entity.ContentsChildEntity;
import com.lanveno.study.entity.ContentsParentEntity;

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

public class ContentsXMLParser {

	/**
	 * path is read only when isLocal is true, and content only when it is false.
	 */
	public static BookEntity getContents(String path, String content,
			boolean isLocal) {
		BookEntity entity = new BookEntity();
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
				// Empty or null remote content returns null instead of an empty BookEntity.
				if (content == null || "".equals(content)) {
					return null;
				}
				// The remote string is Base64 text, and its decoded bytes are read as GBK before
				// parsing.
				String contentString = new String(Base64.decode(
						content.getBytes(), Base64.DEFAULT), "GBK");
				Log.e("content", contentString);
				 contentReader = new StringReader(contentString);

			}
			if (isLocal) {
				FileInputStream fin = new FileInputStream(new File(path));
				InputStreamReader fileReader = new InputStreamReader(fin, "GBK");
				try {
					doc = builder.build(fileReader);
				} finally {
					fileReader.close();
				}
			} else {
				InputSource source = new InputSource(contentReader);
				doc = builder.build(source);
			}
			Element book = doc.getRootElement();
			entity.setBookName(book.getAttributeValue("name"));
			Log.v("BookName", String.valueOf(entity.getBookName()));
			List list = book.getChildren();
			List<ContentsParentEntity> list_contents = new ArrayList<ContentsParentEntity>();
			for (Iterator it = list.iterator(); it.hasNext();) {
				ContentsParentEntity contents = new ContentsParentEntity();
				Element content_info = (Element) it.next();
				contents.setName(content_info.getAttributeValue("name"));
				contents.setPath(content_info.getAttributeValue("path"));
				Log.v("Contents", String.valueOf(contents.getName()));
				List list2 = content_info.getChildren();
				// An entry with child elements becomes level 2 and gets those children as items;
				// one without children stays level 1. For <book name="B"><c name="A"><i
				// name="A1"/></c><c name="C"/></book>, A is level 2 with one item and C is level
				// 1. Missing name or path attributes are stored as null.
				if (list2.size() != 0) {
					List<ContentsChildEntity> list_item = new ArrayList<ContentsChildEntity>();
					contents.setContentLev(2);
					for (Iterator it2 = list2.iterator(); it2.hasNext();) {
						ContentsChildEntity contentsItem = new ContentsChildEntity();
						Element cItem = (Element) it2.next();
						contentsItem.setName(cItem.getAttributeValue("name"));
						contentsItem.setPath(cItem.getAttributeValue("path"));
						list_item.add(contentsItem);
					}
					contents.setList(list_item);
				} else {
					contents.setContentLev(1);
				}
				list_contents.add(contents);
			}
			entity.setContentInfo(list_contents);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;

	}
}
