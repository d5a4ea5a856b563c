package com.lanveno.study.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanveno.study.R;
import com.lanveno.study.entity.BookEntity;
import com.lanveno.study.entity.BookInfoEntity;
import com.lanveno.study.entity.BookLessonEntity;
import com.lanveno.study.entity.ContentsChildEntity;
import com.lanveno.study.entity.ContentsParentEntity;
import com.lanveno.study.entity.LessonContentEntity;
import com.lanveno.study.entity.QuestionEntity;
import com.lanveno.study.factory.BookPreviewFactory;
import com.lanveno.study.utils.ContentsXMLParser;
import com.lanveno.study.utils.TestXMLParser;
import com.lanveno.study.utils.UnitContentXMLParser;
import com.melsarel.base.utils.component.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 教材阅读: 已下载的（"localZipPath"为解压目录）或在线预览的（"bookInfoEntity"）.
 * 目录在书的根目录index.xml, 章节的path相对根目录, 课时的path相对所在单元文件的目录.
 * 先列出目录, 点章节列出课时, 点课时显示讲解（html）或测试题（test）.
 */
public class ReadDetailActivity extends Activity {

	private TextView mTvName;
	private ListView mLvMenu;
	private WebView mWebView;
	private TextView mTvCurrQuestion;
	private Button mBtnShowAnswer;

	/** 本地的书根目录; 在线时为空 */
	private String mLocalRoot;
	/** 在线时书在服务器上的根路径与资源地址 */
	private String mOnlineRoot;
	private String mResHost;

	/** 列表当前显示的项: 目录的章节或单元的课时, 章标题行的path为null */
	private List<String> mMenuNames = new ArrayList<String>();
	private List<String> mMenuPaths = new ArrayList<String>();
	private List<String> mMenuTypes = new ArrayList<String>();
	/** 课时所在的目录（相对根目录） */
	private String mLessonDir;

	private List<QuestionEntity> mQuestions;
	private String mQuestionBase;
	private int mQuestionIndex;
	private boolean mShowAnswer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read_detail);
		mTvName = (TextView) findViewById(R.id.tv_read_detail_name);
		mLvMenu = (ListView) findViewById(R.id.contents_list);
		mWebView = (WebView) findViewById(R.id.webView);
		mTvCurrQuestion = (TextView) findViewById(R.id.tv_curr_question);
		mBtnShowAnswer = (Button) findViewById(R.id.btn_show_answer);
		findViewById(R.id.btn_read_detail_back).setOnClickListener(onClickListener);
		findViewById(R.id.btn_pre_question).setOnClickListener(onClickListener);
		findViewById(R.id.btn_next_question).setOnClickListener(onClickListener);
		mBtnShowAnswer.setOnClickListener(onClickListener);
		mLvMenu.setOnItemClickListener(onMenuItemClickListener);

		mLocalRoot = getIntent().getStringExtra("localZipPath");
		BookInfoEntity bookInfoEntity = (BookInfoEntity) getIntent().getSerializableExtra("bookInfoEntity");
		if (mLocalRoot == null && bookInfoEntity != null) {
			String zipPath = bookInfoEntity.getZipPath();
			mOnlineRoot = zipPath.substring(0, zipPath.lastIndexOf('.'));
			mResHost = bookInfoEntity.getResHost();
			mTvName.setText(bookInfoEntity.getBookName());
		}
		showQuestion(null);
		loadContents();
	}

	private boolean isLocal() {
		return mLocalRoot != null;
	}

	/**
	 * 加载目录, 章有节时列出章标题和各节
	 */
	private void loadContents() {
		new AsyncTask<Void, Void, BookEntity>() {
			@Override
			protected BookEntity doInBackground(Void... params) {
				if (isLocal()) {
					return ContentsXMLParser.getContents(mLocalRoot + "/index.xml", null, true);
				}
				return BookPreviewFactory.getContents(ReadDetailActivity.this, mOnlineRoot + "/index.xml");
			}

			@Override
			protected void onPostExecute(BookEntity result) {
				if (result == null || result.getContentInfo() == null) {
					ToastUtil.ToastLengthShort(ReadDetailActivity.this, getString(R.string.load_content_failed));
					return;
				}
				mTvName.setText(result.getBookName());
				mLessonDir = null;
				List<String> names = new ArrayList<String>();
				List<String> paths = new ArrayList<String>();
				for (ContentsParentEntity parent : result.getContentInfo()) {
					names.add(parent.getName());
					paths.add(parent.getContentLev() == 1 ? parent.getPath() : null);
					if (parent.getList() != null) {
						for (ContentsChildEntity child : parent.getList()) {
							names.add("  " + child.getName());
							paths.add(child.getPath());
						}
					}
				}
				showMenu(names, paths, null);
			}
		}.execute();
	}

	/**
	 * 加载章节的课时列表
	 */
	private void loadLessons(final String unitPath) {
		new AsyncTask<Void, Void, BookLessonEntity>() {
			@Override
			protected BookLessonEntity doInBackground(Void... params) {
				if (isLocal()) {
					return UnitContentXMLParser.getUnitContent(mLocalRoot + "/" + unitPath, null, true);
				}
				return BookPreviewFactory.getUnitLesson(ReadDetailActivity.this, mOnlineRoot + "/" + unitPath);
			}

			@Override
			protected void onPostExecute(BookLessonEntity result) {
				if (result == null || result.getUnitContent() == null) {
					ToastUtil.ToastLengthShort(ReadDetailActivity.this, getString(R.string.load_unit_failed));
					return;
				}
				mLessonDir = new File(unitPath).getParent();
				List<String> names = new ArrayList<String>();
				List<String> paths = new ArrayList<String>();
				List<String> types = new ArrayList<String>();
				for (LessonContentEntity lesson : result.getUnitContent()) {
					names.add(lesson.getName());
					paths.add(lesson.getPath());
					types.add(lesson.getType());
				}
				showMenu(names, paths, types);
			}
		}.execute();
	}

	private void showMenu(List<String> names, List<String> paths, List<String> types) {
		mMenuNames = names;
		mMenuPaths = paths;
		mMenuTypes = types;
		mLvMenu.setAdapter(new ArrayAdapter<String>(this, R.layout.item_read_detail_menu, R.id.tv_menu, mMenuNames));
	}

	/**
	 * 显示课时: 讲解直接显示html, 测试题逐题显示
	 */
	private void loadLesson(final String lessonPath, final String type) {
		String dir = mLessonDir == null ? "" : mLessonDir + "/";
		final String relative = dir + lessonPath;
		final String base = isLocal() ? "file://" + new File(mLocalRoot, relative).getParent() + "/"
				: mResHost + new File(mOnlineRoot + "/" + relative).getParent() + "/";
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected Object doInBackground(Void... params) {
				if ("test".equals(type)) {
					if (isLocal()) {
						return TestXMLParser.getTest(mLocalRoot + "/" + relative, null, true);
					}
					return BookPreviewFactory.getQuestionPreview(ReadDetailActivity.this, mOnlineRoot + "/" + relative);
				}
				if (isLocal()) {
					return null;
				}
				return BookPreviewFactory.getDetail(ReadDetailActivity.this, mOnlineRoot + "/" + relative);
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecute(Object result) {
				mQuestionBase = base;
				if ("test".equals(type)) {
					showQuestion((List<QuestionEntity>) result);
				} else {
					showQuestion(null);
					if (isLocal()) {
						mWebView.loadUrl("file://" + new File(mLocalRoot, relative).getAbsolutePath());
					} else if (result != null) {
						mWebView.loadDataWithBaseURL(base, (String) result, "text/html", "utf-8", null);
					} else {
						ToastUtil.ToastLengthShort(ReadDetailActivity.this, getString(R.string.content_not_exists));
					}
				}
			}
		}.execute();
	}

	/**
	 * 显示测试题的第一题; null时隐藏题目的翻页按钮
	 */
	private void showQuestion(List<QuestionEntity> questions) {
		mQuestions = questions;
		mQuestionIndex = 0;
		int visibility = questions == null || questions.isEmpty() ? View.GONE : View.VISIBLE;
		findViewById(R.id.read_bottom_bar).setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			refreshQuestion(false);
		}
	}

	private void refreshQuestion(boolean showAnswer) {
		mShowAnswer = showAnswer;
		QuestionEntity question = mQuestions.get(mQuestionIndex);
		StringBuilder html = new StringBuilder(question.getQuestion());
		if (showAnswer) {
			html.append(getString(R.string.answer)).append(question.getAnswer()).append("<br>")
					.append(getString(R.string.answer_discription)).append(question.getDescription());
		}
		mWebView.loadDataWithBaseURL(mQuestionBase, html.toString(), "text/html", "utf-8", null);
		mTvCurrQuestion.setText((mQuestionIndex + 1) + "/" + mQuestions.size());
		mBtnShowAnswer.setText(showAnswer ? R.string.hide_answer : R.string.show_answer);
	}

	private AdapterView.OnItemClickListener onMenuItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String path = mMenuPaths.get(position);
			if (path == null) {
				return;
			}
			if (mMenuTypes == null) {
				loadLessons(path);
			} else {
				loadLesson(path, mMenuTypes.get(position));
			}
		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_read_detail_back) {
				onBackPressed();
			} else if (v.getId() == R.id.btn_pre_question && mQuestionIndex > 0) {
				mQuestionIndex--;
				refreshQuestion(false);
			} else if (v.getId() == R.id.btn_next_question && mQuestionIndex < mQuestions.size() - 1) {
				mQuestionIndex++;
				refreshQuestion(false);
			} else if (v.getId() == R.id.btn_show_answer) {
				refreshQuestion(!mShowAnswer);
			}
		}
	};

	@Override
	public void onBackPressed() {
		// 在课时列表时返回目录, 否则离开
		if (mMenuTypes != null) {
			loadContents();
		} else {
			super.onBackPressed();
		}
	}
}
