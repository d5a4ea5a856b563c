/*
 * Turns a GBK-encoded quiz XML, read from a local file or from a Base64 string, into
 * QuestionEntity objects whose question, answer and description hold HTML fragments. getTest walks
 * three levels below the root: groups, questions, and each question's parts. It routes each part,
 * by element name and the question's type attribute, into question, answer or description text,
 * and collects bmp and line child values along the way. After a question's parts are read,
 * newlines, spaces, image names and underlined text are rewritten as HTML, and the entity is
 * added. Parse errors are printed, and the questions built so far are returned.
 */
package com.lanveno.study.utils;

import android.util.Base64;
import android.util.Log;

import com.lanveno.study.entity.QuestionEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class TestXMLParser {
	/**
	 * isNative selects the local file at url. Otherwise content must be non-empty Base64; null or
	 * empty content returns null rather than an empty list.
	 */
	public static List<QuestionEntity> getTest(String url, String content,
			boolean isNative) {
		SAXBuilder builder = new SAXBuilder(false);
		// 不加载外部实体
		builder.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		StringReader contentReader = null;
		Document doc = null;
		List<QuestionEntity> questions = new ArrayList<QuestionEntity>();
		try {

			if (!isNative) {
				if (content == null || "".equals(content)) {
					return null;
				}
				String contentString = new String(Base64.decode(
						content.getBytes(), Base64.DEFAULT), "GBK");
				Log.e("content", contentString);
				contentReader = new StringReader(contentString);
			}
			if (isNative) {
				FileInputStream fin = new FileInputStream(new File(url));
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
			Element root = doc.getRootElement();
			List list = root.getChildren();
			// These per-question holders are declared once and reset at the start of every
			// question, so nothing carries over between questions.
			List<Element> contentList = null;
			String contentValue = "";
			String answerValue = "";
			String descriptionValue = "";
			List<String> quesImgs = null;
			List<String> quesLines = null;
			List<String> answerImgs = null;
			List<String> answerLines = null;
			List<String> desImgs = null;
			List<String> desLines = null;
			StringBuilder allContent = null;
			StringBuilder fillAnswer = null;
			for (Iterator questionlist = list.iterator(); questionlist.hasNext();) {
				Element questions_ele = (Element) questionlist.next();
				// Reassigning list does not affect the outer loop, whose iterator was already
				// taken from the root's children.
				list = questions_ele.getChildren();// 每种题型的题目
				for (Iterator compart = list.iterator(); compart.hasNext();) {
					allContent = new StringBuilder();
					fillAnswer = new StringBuilder();
					QuestionEntity entity = new QuestionEntity();
					Element questioninfo = (Element) compart.next();// 对应的每道题目
					contentList = questioninfo.getChildren();
					contentValue = "";
					answerValue = "";
					descriptionValue = "";
					quesImgs = new ArrayList<String>();
					quesLines = new ArrayList<String>();
					answerImgs = new ArrayList<String>();
					answerLines = new ArrayList<String>();
					desImgs = new ArrayList<String>();
					desLines = new ArrayList<String>();
					for (Iterator contentIt = contentList.iterator(); contentIt
							.hasNext();) {
						Element contentEle = (Element) contentIt.next();
						List innerList = contentEle.getChildren();
						// Type 4 builds its answer from answer elements nested inside parts, while
						// every other type reads answer and description as direct parts. JDOM
						// getValue returns the text of all descendants, so a content part's value
						// here already includes its nested answer text.
						if ("4".equals(questioninfo.getAttributeValue("type"))) {
							if ("content".equals(contentEle.getName())) {
								allContent.append(contentEle.getValue()
										+ "<br>");
								contentValue = allContent.toString();
							}
							for (Iterator innerContent = innerList.iterator(); innerContent
									.hasNext();) {
								Element innerele = (Element) innerContent
										.next();
								// Nested answer and qa elements stay out of the question text.
								// Only an exact lowercase answer adds to the answer, followed by
								// two non-breaking spaces, and qa is dropped. For
								// <content>A<answer>x</answer></content>, the question gets Ax<br>
								// and the answer gets x&nbsp;&nbsp;.
								if ("answer".equals(innerele.getName()
										.toLowerCase())
										|| "qa".equals(innerele.getName()
												.toLowerCase())) {
									if ("answer".equals(innerele.getName())) {
										fillAnswer.append(innerele.getValue()
												+ "&nbsp;&nbsp;");
										answerValue = fillAnswer.toString();
									}

								} else {
									allContent.append(innerele.getValue()
											+ "<br>");
									contentValue = allContent.toString();
								}
							}
						} else {
							// Any part other than answer and description, compared
							// case-insensitively, adds its full text plus <br> to the question and
							// contributes its bmp and line children.
							if (!"answer".equals(contentEle.getName()
									.toLowerCase())
									&& !"description".equals(contentEle
											.getName().toLowerCase())) {
								allContent.append(contentEle.getValue()
										+ "<br>");
								contentValue = allContent.toString();
							}
							if (!"answer".equals(contentEle.getName()
									.toLowerCase())
									&& !"description".equals(contentEle
											.getName().toLowerCase())) {
								for (Iterator multiContent = innerList
										.iterator(); multiContent.hasNext();) {
									Element multiEle = (Element) multiContent
											.next();
									boolean isExist = false;
									if ("bmp"
											.equals(multiEle.getName()
													.toLowerCase())) {
										// The first value is added here and then found by the loop
										// below. As a result, each bmp or line value is stored
										// once per list, however often it appears.
										if (quesImgs.size() == 0) {
											quesImgs.add(multiEle.getValue());
										}
										for (String img : quesImgs) {
											if (img
													.equals(multiEle.getValue())) {
												isExist = true;
												break;
											}
										}
										if (!isExist) {
											quesImgs.add(multiEle.getValue());
										}
									}

									if ("line"
											.equals(multiEle.getName()
													.toLowerCase())) {
										if (quesLines.size() == 0) {
											quesLines.add(multiEle.getValue());
										}
										for (String line : quesLines) {
											if (line.equals(multiEle.getValue())) {
												isExist = true;
												break;
											}
										}
										if (!isExist) {
											quesLines
													.add(multiEle.getValue());
										}
									}
								}
							}
							// The last answer part wins, since answerValue is replaced rather than
							// appended.
							if ("answer".equals(contentEle.getName()
									.toLowerCase())) {
								answerValue = contentEle.getValue();
								// For type 3, true and false in any case become fixed display
								// text, and bmp or line children of the answer are not collected.
								// Other answers keep their raw text.
								if ("3".equals(questioninfo
										.getAttributeValue("type"))) {
									if ("false".equals(contentEle.getValue()
											.toLowerCase())) {
										answerValue = "错误";
									} else if ("true".equals(contentEle
											.getValue().toLowerCase())) {
										answerValue = "正确";
									}
									continue;
								}
								for (Iterator multiAnswer = innerList
										.iterator(); multiAnswer.hasNext();) {
									Element multiEle = (Element) multiAnswer
											.next();
									boolean isExist = false;
									if ("bmp"
											.equals(multiEle.getName()
													.toLowerCase())) {
										if (answerImgs.size() == 0) {
											answerImgs.add(multiEle.getValue());
										}
										for (String img : answerImgs) {
											if (img
													.equals(multiEle.getValue())) {
												isExist = true;
												break;
											}
										}
										if (!isExist) {
											answerImgs.add(multiEle.getValue());
										}
									}

									if ("line"
											.equals(multiEle.getName()
													.toLowerCase())) {
										if (answerLines.size() == 0) {
											answerLines
													.add(multiEle.getValue());
										}
										for (String line : answerLines) {
											if (line.equals(multiEle.getValue())) {
												isExist = true;
												break;
											}
										}
										if (!isExist) {
											answerLines
													.add(multiEle.getValue());
										}
									}
								}
							}

							// Description works like the answer part: its full text is kept, and
							// its bmp and line values are collected.
							if ("description".equals(contentEle.getName()
									.toLowerCase())) {
								descriptionValue = contentEle.getValue();
								for (Iterator multiEle = innerList.iterator(); multiEle
										.hasNext();) {
									Element multi = (Element) multiEle.next();
									boolean isExist = false;
									if ("bmp"
											.equals(multi.getName()
													.toLowerCase())) {
										if (desImgs.size() == 0) {
											desImgs.add(multi.getValue());
										}
										for (String img : desImgs) {
											if (img.equals(multi.getValue())) {
												isExist = true;
												break;
											}
										}
										if (!isExist) {
											desImgs.add(multi.getValue());
										}
									}

									if ("line".equals(multi.getName()
											.toLowerCase())) {
										if (desLines.size() == 0) {
											desLines.add(multi.getValue());
										}
										for (String line : desLines) {
											if (line.equals(multi.getValue())) {
												isExist = true;
												break;
											}
										}
										if (!isExist) {
											desLines.add(multi.getValue());
										}
									}
								}
							}

						}
					}
					// The collected bmp and line values are passed to replaceAll, line values as
					// literal text. Each one replaces every occurrence in the text, after newlines
					// have become <br>.
					contentValue = contentValue.replaceAll("\n", "<br>");
					// Only type 6 turns each space in the question into two non-breaking spaces,
					// while answers get this for every type.
					if ("6".equals(questioninfo.getAttributeValue("type"))) {
						contentValue = contentValue.replaceAll(" ",
								"&nbsp;&nbsp;");
					}
					for (String quesImg : quesImgs) {
						contentValue = contentValue.replaceAll(quesImg,
								"<img src=\"" + quesImg + "\"/>");
					}
					for (String line : quesLines) {
						contentValue = contentValue.replaceAll(Pattern.quote(line),
								Matcher.quoteReplacement("<u>" + line + "</u>"));
					}
					answerValue = answerValue.replaceAll("\n", "<br>");
					// Spaces are replaced before the img tags are inserted, so the space inside
					// <img src= stays intact.
					answerValue = answerValue.replaceAll(" ", "&nbsp;&nbsp;");
					for (String ansImg : answerImgs) {
						answerValue = answerValue.replaceAll(ansImg,
								"<img src=\"" + ansImg + "\"/>");
					}
					for (String line : answerLines) {
						answerValue = answerValue.replaceAll(Pattern.quote(line),
								Matcher.quoteReplacement("<u>" + line + "</u>"));
					}
					descriptionValue = descriptionValue.replaceAll("\n", "<br>");
					for (String desImg : desImgs) {
						descriptionValue = descriptionValue.replaceAll(desImg,
								"<img src=\"" + desImg + "\"/>");
					}
					for (String line : desLines) {
						descriptionValue = descriptionValue.replaceAll(Pattern.quote(line),
								Matcher.quoteReplacement("<u>" + line + "</u>"));
					}
					entity.setType(questioninfo.getAttributeValue("type"));
					entity.setAnswer(answerValue);
					// An empty description is replaced by fixed placeholder text.
					if ("".equals(descriptionValue)) {
						entity.setDescription("无");
					} else {
						entity.setDescription(descriptionValue);
					}
					// The stored question ends with two extra <br>, which the log line below does
					// not show.
					entity.setQuestion(contentValue + "<br><br>");
					Log.v("question", contentValue);
					Log.v("answer", answerValue);
					Log.v("description", descriptionValue);
					questions.add(entity);

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return questions;

	}

}
