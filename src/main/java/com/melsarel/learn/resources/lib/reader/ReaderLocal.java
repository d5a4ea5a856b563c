package com.melsarel.learn.resources.lib.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.learn.resources.lib.BookReaderWebView;
import com.melsarel.learn.resources.lib.R;
import com.melsarel.learn.resources.lib.ReaderQuestionView;
import com.melsarel.learn.resources.lib.entity.BookEntity;
import com.melsarel.learn.resources.lib.entity.OutlineEntity;
import com.melsarel.learn.resources.lib.entity.QuestionEntity;
import com.melsarel.learn.resources.lib.entity.UnitEntity;
import com.melsarel.learn.resources.lib.xml.BookReaderXMLParse;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 读取已下载并解压的教材: 目录结构与书城的预览相同, 大纲在localPath/index.xml,
 * 大纲和单元的path都相对于它所在的目录, 文本为GBK编码.
 */
public class ReaderLocal implements ReaderInterface {

	private static final String INDEX_FILE = "index.xml";
	private BookEntity mBookEntity;
	private BookReaderXMLParse mBookReaderXMLParse = new BookReaderXMLParse();

	public ReaderLocal(BookEntity bookEntity) {
		// 解压完成后control才设置localPath, 所以每次读取时再取目录
		this.mBookEntity = bookEntity;
	}

	@Override
	public ArrayList<OutlineEntity> getOutlineEntities() {
		InputStreamReader isr = openFile(new File(mBookEntity.getLocalPath(), INDEX_FILE));
		if (isr == null) {
			return new ArrayList<OutlineEntity>();
		}
		try {
			return mBookReaderXMLParse.parseOutlineEntities(isr);
		} finally {
			close(isr);
		}
	}

	@Override
	public ArrayList<UnitEntity> getUnitEntities(OutlineEntity outlineEntity) {
		InputStreamReader isr = openFile(new File(mBookEntity.getLocalPath(), outlineEntity.getPath()));
		if (isr == null) {
			return new ArrayList<UnitEntity>();
		}
		try {
			return mBookReaderXMLParse.parseUnitEntities(isr);
		} finally {
			close(isr);
		}
	}

	@Override
	public Map<String, Object> getContent(Context context, OutlineEntity outlineEntity, UnitEntity unitEntity) {
		if (outlineEntity == null) {
			return null;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		File file = null;
		String type = null;
		if (unitEntity == null) {
			if (!StringUtil.isEmpty(outlineEntity.getPath())) {
				type = "html";
				file = new File(mBookEntity.getLocalPath(), outlineEntity.getPath());
			}
		} else {
			file = new File(new File(mBookEntity.getLocalPath(), outlineEntity.getPath()).getParentFile(), unitEntity.getPath());
			type = unitEntity.getType();
		}
		if ("html".equals(type)) {
			map.put("loadFilePath", "file://" + file.getAbsolutePath());
		} else if ("question".equals(type)) {
			ArrayList<QuestionEntity> questionEntities = new ArrayList<QuestionEntity>();
			InputStreamReader isr = openFile(file);
			if (isr != null) {
				questionEntities = mBookReaderXMLParse.parseQuestionEntities(isr);
				close(isr);
			}
			map.put("questionEntities", questionEntities);
			map.put("questionDir", file.getParent());
		}
		return map;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getReaderContentView(Context context, String type, Map<String, Object> map) {
		View view = null;
		if ("html".equals(type)) {
			view = new BookReaderWebView(context, map.get("loadFilePath").toString());
		} else if ("question".equals(type)) {
			ReaderQuestionView readerQuestionView = (ReaderQuestionView) LayoutInflater.from(context)
					.inflate(R.layout.reader_question, null);
			readerQuestionView.setQuestionEntities((ArrayList<QuestionEntity>) map.get("questionEntities"),
					map.get("questionDir").toString());
			view = readerQuestionView;
		}
		return view;
	}

	/**
	 * 以GBK打开文件, 文件不存在时为null
	 */
	private InputStreamReader openFile(File file) {
		try {
			return new InputStreamReader(new FileInputStream(file), "GBK");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void close(InputStreamReader isr) {
		try {
			isr.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
