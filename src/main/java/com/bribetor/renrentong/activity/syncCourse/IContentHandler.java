/*
 * Parses a SAX XML stream into a ResponseHead, and is the base for handlers whose subclasses build
 * result lists. The text of each element is gathered in one shared CharArrayWriter. While inside a
 * tvmresponse element, the text of the action, response, application and time elements is copied
 * into the head. startDocument must run before any element event, because it creates the writer
 * that startElement and characters use.
 */
package com.bribetor.renrentong.activity.syncCourse;

import com.bribetor.renrentong.handler.ResponseHead;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * web参数解析
 * 
 */
public abstract class IContentHandler implements ContentHandler {

	/** 当前分析的字符节点 */
	protected String element;
	/** 头部数据 */
	protected ResponseHead responseHead;
	/** 标记当前是否处于head数据中 */
	private boolean head;
	/** 标记当前是否位于元素开始标签之后、结束标签之前 */
	private boolean inElement;
	/** 存储字符 */
	protected CharArrayWriter charWrite;
	/** 只分析http->data->默认的内容，不考虑extends_data */
	protected boolean is_ok;

	/**
	 * 获取head部分数据
	 * 
	 * @return
	 */
	public ResponseHead getResponseHead() {
		// Stays null until a tvmresponse start tag has been seen.
		return responseHead;
	}

	/**
	 * 子类负责解析
	 * 
	 * @param parentId
	 * @return
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public abstract ArrayList<?> getLevelThreeList(String parentId)
			throws MalformedURLException, IOException;

	/**
	 * 子类负责解析
	 * 
	 * @return
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public abstract ArrayList<?> getValueList() throws MalformedURLException,
			IOException;

	/**
	 * @param namespaceURI
	 *            xml的标签的namespaceURI部分如没有设为名为""
	 * @param localName
	 *            当设置为解析namespaces时为名称的本地名（无前缀），否则为空字符串
	 * @param qName
	 *            名称的修饰名（前缀：本地名称），当没有前缀时不能使用，没有有效的qNames时为空字符串
	 */
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// The buffer holds only the text since the latest opening tag, so a parent's text before a
		// child tag is dropped.
		charWrite.reset(); // 清空结果集
		// Uses the local name when the parser is namespace-aware, and the qualified name
		// otherwise.
		element = localName.length() > 0 ? localName : qName;
		inElement = true;
		// A second tvmresponse start tag replaces the earlier head with a new, empty one.
		if (element.equals("tvmresponse")) {
			responseHead = new ResponseHead();
			head = true;
		}
	};

	/**
	 * 处理的主要逻辑，子父类需要继续实现
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// SAX may deliver one text node over several calls, and each call appends to the buffer.
		// The head fields below are reassigned with the whole buffer each time, so the last call
		// leaves the full text: "ab" then "cd" gives "abcd".
		charWrite.write(ch, start, length); // 将元素标签内的字符串写入缓存

		// 1：1、提取action，2、提取response
		if (head && inElement) {
			// Tag names are matched case-sensitively.
			if (element.equals("action")) {
				responseHead.action = charWrite.toString();
			} else if (element.equals("response")) {
				responseHead.response = charWrite.toString();
			} else if (element.equals("application")) {
				responseHead.application = charWrite.toString();
			} else if (element.equals("time")) {
				responseHead.time = charWrite.toString();
			}
		}
	}

	/**
	 * 获取解析数据
	 * 
	 * xml 文件开始解析从这里开始
	 */
	@Override
	public void startDocument() throws SAXException {
		// A new writer is created for each parsed document.
		charWrite = new CharArrayWriter();
	}

	/**
	 * 获取解析数据 解析结束
	 */
	@Override
	public void endDocument() throws SAXException {
	}

	/**
	 * 获取解析数据 xml 文件标签结束
	 */
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		// Text that follows any end tag is still buffered but no longer goes into the head fields,
		// so whitespace after a child element leaves action and the other fields unchanged.
		inElement = false;
		// Only the closing tvmresponse tag ends head mode, so nested end tags keep it on.
		if ((localName.length() > 0 ? localName : qName).equals("tvmresponse")) // 带有tvmresponse标签的结束，表示head数据解析完毕
			head = false;
	}

	/**
	 * These callbacks accept the event and do nothing; subclasses may override them.
	 */
	@Override
	public void endPrefixMapping(String prefix) throws SAXException {
	}

	@Override
	public void ignorableWhitespace(char[] ch, int start, int length)
			throws SAXException {
		// 忽略空白
	}

	@Override
	public void processingInstruction(String target, String data)
			throws SAXException {
		// 处理指令，不做处理
	}

	@Override
	public void setDocumentLocator(Locator locator) {
	}

	@Override
	public void skippedEntity(String name) throws SAXException {
		// 跳过的实体
	}

	@Override
	public void startPrefixMapping(String prefix, String uri)
			throws SAXException {
	}

	/**
	 * 与参数0比较，判断是否有效数据
	 * 
	 * @param numHits
	 * @return true:有效
	 */
	protected boolean hasData(String numHits) {
		// Only null or exactly "0" counts as empty; "", "00" or " 0" count as data.
		return numHits != null && !numHits.equals("0");
	}
}
