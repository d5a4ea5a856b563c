/*
 * Turns a video list XML document into VideoInfo objects as SAX events arrive. Nothing is
 * collected until an itemcount element ends with text that hasData accepts; that creates videoList
 * and enables handling of later elements. Each item outside category and propset sections becomes
 * one VideoInfo, filled from its child elements' text in charWrite and added to the list when the
 * item ends.
 */
package com.bribetor.renrentong.activity.syncCourse;

import com.bribetor.renrentong.entity.VideoInfo;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 视频SAX解析类
 * 
 */
public class VideoHandler extends IContentHandler {
	/**
	 * 解析的视频列表
	 */
	private ArrayList<VideoInfo> videoList;
	/**
	 * 解析的单条视频信息
	 */
	private VideoInfo videoInfo;
	/**
	 * True while inside a category element; items there are not added to videoList.
	 */
	private boolean isCategory;
	/**
	 * 是否处理属性节点
	 */
	private boolean isPropset;
	/**
	 * 是否存在可解析的数据
	 */
	private boolean hasData;

	@Override
	public ArrayList<VideoInfo> getValueList() {
		return videoList;
	}

	@Override
	public ArrayList<?> getLevelThreeList(String parentTreeId)
			throws MalformedURLException, IOException {
		return null;
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes atts) throws SAXException {
		super.startElement(uri, localName, name, atts);
		// Falls back to the qualified name when the parser reports an empty local name, as SAX
		// does without namespace processing.
		if (localName.length() == 0)
			localName = name;
		if (hasData) {
			if (localName.equals("category"))
				isCategory = true;
			else if (localName.equals("propset"))
				isPropset = true;
			else if (!isCategory && !isPropset && localName.equals("item")) {
				// A new VideoInfo starts only for a top-level item; items inside category or
				// propset keep filling the current object.
				videoInfo = new VideoInfo();
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);
		if (localName.length() == 0)
			localName = name;
		if (hasData) {
			if (localName.equals("category"))
				isCategory = false;
			else if (localName.equals("propset"))
				isPropset = false;
			else if (localName.equals("item")) {
				if (isCategory || isPropset) {
					// An item inside propset adds its text to cAliasName, joined by "-": texts "A"
					// then "B" give "A-B".
					if (isPropset)
						videoInfo.cAliasName = videoInfo.cAliasName == null ? charWrite
								.toString()
								: videoInfo.cAliasName
										+ "-"
										+ charWrite.toString();
				} else {
					videoList.add(videoInfo);
				}
			} else if (localName.equals("guid"))
				videoInfo.id = charWrite.toString();
			else if (localName.equals("name"))
				videoInfo.newsTitle = charWrite.toString();
			else if (localName.equals("description"))
				videoInfo.newsContent = charWrite.toString();
			else if (localName.equals("pic"))
				videoInfo.mp4ImagePath = charWrite.toString();
			else if (localName.equals("mp4_path"))
				videoInfo.mp4Path = charWrite.toString();
			else if (localName.equals("playtime"))
				videoInfo.timePlay = charWrite.toString();
			else if (localName.equals("cid"))
				videoInfo.cid = charWrite.toString();
			else if (localName.equals("terms"))
				videoInfo.terms = charWrite.toString();
			else if (localName.equals("duration"))
				videoInfo.duration = charWrite.toString();
			else if (localName.equals("filesize"))
				videoInfo.fileSize = charWrite.toString();
			// Runs on each end tag once an object exists, so every collected video carries resType
			// "1".
			if (videoInfo != null) {
				videoInfo.resType = "1";
			}
		} else if (localName.equals("itemcount")) {
			// itemcount is checked only while no data has been seen; its text decides through
			// hasData whether the list is created and later tags are handled.
			hasData = hasData(charWrite.toString());
			if (hasData)
				videoList = new ArrayList<VideoInfo>();
		}
	}
}
