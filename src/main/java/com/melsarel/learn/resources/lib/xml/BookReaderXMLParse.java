/*
 * Turns book XML into entity lists with JDOM: outline trees from dir elements, unit lists from
 * content elements, and questions with their choices from nested question elements. Each public
 * parser has a String form and an InputStreamReader form. The String forms of the outline and unit
 * parsers repeat the reader logic, while the String question parser delegates to the reader one.
 * Every parse uses a builder from newSAXBuilder, and errors are printed and swallowed. Callers
 * therefore always get a list, which is empty or holds what was read before the failure.
 */
package com.melsarel.learn.resources.lib.xml;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.learn.resources.lib.entity.ChoiceQuestionEntity;
import com.melsarel.learn.resources.lib.entity.OutlineEntity;
import com.melsarel.learn.resources.lib.entity.QuestionEntity;
import com.melsarel.learn.resources.lib.entity.UnitEntity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class BookReaderXMLParse {
	private static final String DIR = "dir";
	private static final String NAME = "name";
	private static final String PATH = "path";
	private static final String CONTENT = "content";
	private static final String TYPE = "type";
	private static final String QUESTION = "question";
	private static final String ITEM = "item";
	private static final String ANSWER = "answer";
	private static final String DESCRIPTION = "description";

	/**
	 * Every external entity, such as a DTD named in a DOCTYPE, is answered with empty input
	 * instead of being fetched.
	 */
	private static SAXBuilder newSAXBuilder() {
		SAXBuilder sax = new SAXBuilder();
		sax.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		return sax;
	}

	/**
	 * Builds a two-level outline in which each dir child of the root becomes an entry with name
	 * and path, and its own dir children become child entries. Deeper dir levels are ignored. A
	 * missing attribute leaves its field unset.
	 */
	public ArrayList<OutlineEntity> parseOutlineEntities(String result) {
		SAXBuilder sax = newSAXBuilder();
		ArrayList<OutlineEntity> outLineList = new ArrayList<OutlineEntity>();
		try {
			// The builder reads the string as characters, so an encoding named in the declaration
			// is not applied.
			Document document = sax.build(new StringReader(result));
			Element rootElement = document.getRootElement();
			List<?> listFirst = rootElement.getChildren(DIR);
			for (int i = 0; i < listFirst.size(); i++) {
				OutlineEntity outlineEntityFirst = new OutlineEntity();
				Element elementFirst = (Element) listFirst.get(i);
				Attribute attNameFirst = elementFirst.getAttribute(NAME);
				Attribute attPathFirst = elementFirst.getAttribute(PATH);
				if (attNameFirst != null) {
					outlineEntityFirst.setName(attNameFirst.getValue());
				}
				if (attPathFirst != null) {
					outlineEntityFirst.setPath(attPathFirst.getValue());
				}
				// getChildren returns an empty list rather than null when nothing matches, so the
				// isEmpty test is what leaves childOutlines unset on a leaf entry.
				List<?> listSecond = elementFirst.getChildren(DIR);
				if (listSecond != null && !listSecond.isEmpty()) {
					ArrayList<OutlineEntity> outlineSecondList = new ArrayList<OutlineEntity>();
					for (int j = 0; j < listSecond.size(); j++) {
						OutlineEntity outlineEntitySecond = new OutlineEntity();
						Element elementSecond = (Element) listSecond.get(j);
						Attribute attNameSecond = elementSecond.getAttribute(NAME);
						Attribute attPathSecond = elementSecond.getAttribute(PATH);
						if (attNameSecond != null) {
							outlineEntitySecond.setName(attNameSecond.getValue());
						}
						if (attPathSecond != null) {
							outlineEntitySecond.setPath(attPathSecond.getValue());
						}
						outlineSecondList.add(outlineEntitySecond);
					}
					outlineEntityFirst.setChildOutlines(outlineSecondList);
				}
				outLineList.add(outlineEntityFirst);
			}
		} catch (JDOMException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return outLineList;
	}
	
	/**
	 * Same two-level walk as the String form, reading from isr, so the reader's charset governs
	 * decoding.
	 */
	public ArrayList<OutlineEntity> parseOutlineEntities(InputStreamReader isr) {
		SAXBuilder sax = newSAXBuilder();
		ArrayList<OutlineEntity> outLineList = new ArrayList<OutlineEntity>();
		try {
			Document document = sax.build(isr);
			Element rootElement = document.getRootElement();
			List<?> listFirst = rootElement.getChildren(DIR);
			for (int i = 0; i < listFirst.size(); i++) {
				OutlineEntity outlineEntityFirst = new OutlineEntity();
				Element elementFirst = (Element) listFirst.get(i);
				Attribute attNameFirst = elementFirst.getAttribute(NAME);
				Attribute attPathFirst = elementFirst.getAttribute(PATH);
				if (attNameFirst != null) {
					outlineEntityFirst.setName(attNameFirst.getValue());
				}
				if (attPathFirst != null) {
					outlineEntityFirst.setPath(attPathFirst.getValue());
				}
				List<?> listSecond = elementFirst.getChildren(DIR);
				if (listSecond != null && !listSecond.isEmpty()) {
					ArrayList<OutlineEntity> outlineSecondList = new ArrayList<OutlineEntity>();
					for (int j = 0; j < listSecond.size(); j++) {
						OutlineEntity outlineEntitySecond = new OutlineEntity();
						Element elementSecond = (Element) listSecond.get(j);
						Attribute attNameSecond = elementSecond.getAttribute(NAME);
						Attribute attPathSecond = elementSecond.getAttribute(PATH);
						if (attNameSecond != null) {
							outlineEntitySecond.setName(attNameSecond.getValue());
						}
						if (attPathSecond != null) {
							outlineEntitySecond.setPath(attPathSecond.getValue());
						}
						outlineSecondList.add(outlineEntitySecond);
					}
					outlineEntityFirst.setChildOutlines(outlineSecondList);
				}
				outLineList.add(outlineEntityFirst);
			}
		} catch (JDOMException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return outLineList;
	}
	
	/**
	 * Collects each content child of the root as a unit, copying name, path and type from
	 * attributes when present; nested content elements are not visited.
	 */
	public ArrayList<UnitEntity> parseUnitEntities(String result){
		SAXBuilder sax = newSAXBuilder();
		ArrayList<UnitEntity> unitList = new ArrayList<UnitEntity>();
		try {
			Document document = sax.build(new StringReader(result));
			Element rootElement = document.getRootElement();
			List<?> listFirst = rootElement.getChildren(CONTENT);
			for (int i = 0; i < listFirst.size(); i++) {
				UnitEntity unitEntity = new UnitEntity();
				Element elementFirst = (Element) listFirst.get(i);
				Attribute attNameFirst = elementFirst.getAttribute(NAME);
				Attribute attPathFirst = elementFirst.getAttribute(PATH);
				Attribute attTypeFirst = elementFirst.getAttribute(TYPE);
				if (attNameFirst != null) {
					unitEntity.setName(attNameFirst.getValue());
				}
				if (attPathFirst != null) {
					unitEntity.setPath(attPathFirst.getValue());
				}
				if (attTypeFirst != null) {
					unitEntity.setType(attTypeFirst.getValue());
				}
				unitList.add(unitEntity);
			}
		} catch (JDOMException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return unitList;
	}
	
	/**
	 * Reader form of the unit parse, with the same structure and the same handling of missing
	 * attributes.
	 */
	public ArrayList<UnitEntity> parseUnitEntities(InputStreamReader isr){
		SAXBuilder sax = newSAXBuilder();
		ArrayList<UnitEntity> unitList = new ArrayList<UnitEntity>();
		try {
			Document document = sax.build(isr);
			Element rootElement = document.getRootElement();
			List<?> listFirst = rootElement.getChildren(CONTENT);
			for (int i = 0; i < listFirst.size(); i++) {
				UnitEntity unitEntity = new UnitEntity();
				Element elementFirst = (Element) listFirst.get(i);
				Attribute attNameFirst = elementFirst.getAttribute(NAME);
				Attribute attPathFirst = elementFirst.getAttribute(PATH);
				Attribute attTypeFirst = elementFirst.getAttribute(TYPE);
				if (attNameFirst != null) {
					unitEntity.setName(attNameFirst.getValue());
				}
				if (attPathFirst != null) {
					unitEntity.setPath(attPathFirst.getValue());
				}
				if (attTypeFirst != null) {
					unitEntity.setType(attTypeFirst.getValue());
				}
				unitList.add(unitEntity);
			}
		} catch (JDOMException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return unitList;
	}
	
	/**
	 * Reads questions from two levels of question elements: root children named question only
	 * group, and each question child inside one becomes a QuestionEntity. A question directly
	 * under the root with no inner question produces nothing.
	 */
	public ArrayList<QuestionEntity> parseQuestionEntities(InputStreamReader isr){
		// Raw format serialises elements without reindenting, so the inner markup of items and
		// content, such as image tags, is kept as written.
		XMLOutputter xmlOut = new XMLOutputter(Format.getRawFormat());
		ArrayList<QuestionEntity> questionList = new ArrayList<QuestionEntity>();
		SAXBuilder sax = newSAXBuilder();
		try {
			Document document = sax.build(isr);
			Element rootElement = document.getRootElement();
			List<?> listFirst = rootElement.getChildren(QUESTION);
			for (int i = 0; i < listFirst.size(); i++) {
				Element elementFirst = (Element) listFirst.get(i);
				List<?> listSecond = elementFirst.getChildren(QUESTION);
				for (int j = 0; j < listSecond.size(); j++) {
					Element elementSecond = (Element) listSecond.get(j);
					QuestionEntity questionEntity = new QuestionEntity();
					Attribute attType = elementSecond.getAttribute(TYPE);
					Attribute attName = elementSecond.getAttribute(NAME);
					Element elementContent = elementSecond.getChild(CONTENT);
					Element elementAnswer = elementSecond.getChild(ANSWER);
					Element elementDescription = elementSecond.getChild(DESCRIPTION);
					List<?> listItem = elementSecond.getChildren(ITEM);
					// getChildren gives an empty list when there are no items, so every question
					// receives a choice list, possibly empty.
					if (listItem != null) {
						ArrayList<ChoiceQuestionEntity> choiceQuestionEntities = new ArrayList<ChoiceQuestionEntity>();
						for (int k = 0; k < listItem.size(); k++) {
							Element elementItem = (Element) listItem.get(k);
							if (elementItem != null) {
								ChoiceQuestionEntity choiceQuetionEntity = new ChoiceQuestionEntity();
								Attribute attItemName = elementItem.getAttribute(NAME);
								if (attItemName != null) {
									choiceQuetionEntity.setItem(attItemName.getValue());
								}
								// The item is serialised whole and its tags are cut off, which
								// keeps child markup in the content. For <item
								// name="A">x<bmp>p.png</bmp></item> the content becomes
								// x<bmp>p.png</bmp>. The pattern needs a name attribute, so an
								// item without one keeps its opening tag.
								String strItem = xmlOut.outputString(elementItem);
								if (!StringUtil.isEmpty(strItem)) {
									strItem = strItem.replaceAll("<item name=([^>]+)>", "");
									strItem = strItem.replace("</item>", "");
								}
								choiceQuetionEntity.setContent(strItem);
								choiceQuestionEntities.add(choiceQuetionEntity);
							}
						}
						questionEntity.setChoiceQuestionEntities(choiceQuestionEntities);
					}
					if (attName != null) {
						questionEntity.setName(attName.getValue());
					}
					if (attType != null) {
						// getIntValue throws DataConversionException, a JDOMException, for a
						// non-integer type. That ends the whole parse, and only the questions
						// already added are returned.
						questionEntity.setType(attType.getIntValue());
					}
					if (elementContent != null) {
						// Content is serialised and stripped of its outer content tags so inner
						// markup survives; answer and description below use getValue, which keeps
						// only their text.
						String content = xmlOut.outputString(elementContent);
						if (!StringUtil.isEmpty(content)) {
							content = content.replace("<content>", "");
							content = content.replace("</content>", "");
							questionEntity.setContent(content);
						}
					}
					if (elementAnswer != null) {
						questionEntity.setAnswer(elementAnswer.getValue());
					}
					if (elementDescription != null) {
						questionEntity.setDescription(elementDescription.getValue());
					}
					questionList.add(questionEntity);
				}
			}
		}  catch (JDOMException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return questionList;
	}
	
	/**
	 * Encodes result as UTF-8 bytes and reads them back through an InputStreamReader that uses the
	 * platform default charset, then delegates to the reader form. A null result ends in an empty
	 * list, because the exception is caught.
	 */
	public ArrayList<QuestionEntity> parseQuestionEntities(String result){
		ArrayList<QuestionEntity> questionList = new ArrayList<QuestionEntity>();
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(result.getBytes("UTF-8"));
			InputStreamReader isr = new InputStreamReader(bais);
			questionList = parseQuestionEntities(isr);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return questionList;
	}
}
