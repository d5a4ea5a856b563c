package com.melsarel.learn.resources.lib.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melsarel.learn.resources.lib.R;

/**
 * 带标题的列表对话框
 */
public class BookListDialog extends Dialog {

	private String mTitle;
	private BaseAdapter mAdapter;
	private ListView mListView;

	public BookListDialog(Context context, String title, BaseAdapter adapter) {
		super(context);
		this.mTitle = title;
		this.mAdapter = adapter;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_liststview_book);
		((TextView) findViewById(R.id.tv_book_dialog_title)).setText(mTitle);
		mListView = (ListView) findViewById(R.id.list_book_dialog);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 再次显示时列表数据可能已更新
		mAdapter.notifyDataSetChanged();
	}

	public ListView getListView() {
		return mListView;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListView.setOnItemClickListener(listener);
	}
}
