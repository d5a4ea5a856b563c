package com.melsarel.learn.resources.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.library.BaseActivity;

/**
 * 书城搜索: 输入关键字后打开搜索结果; 由搜索结果页打开时（backResult）把新关键字返回给它
 */
public class SearchActivity extends BaseActivity {

	private EditText mEtKeyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		mEtKeyword = (EditText) findViewById(R.id.et_search_keywords);
		mEtKeyword.setText(getIntent().getStringExtra("oldKeyword"));
		findViewById(R.id.btn_search).setOnClickListener(onClickListener);
		findViewById(R.id.btn_cancel).setOnClickListener(onClickListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_cancel) {
				finish();
			} else if (v.getId() == R.id.btn_search) {
				String keyword = mEtKeyword.getText().toString().trim();
				if (StringUtil.isEmpty(keyword)) {
					Toast.makeText(SearchActivity.this, R.string.str_input_keyword, Toast.LENGTH_SHORT).show();
					return;
				}
				if (getIntent().getBooleanExtra("backResult", false)) {
					Intent data = new Intent();
					data.putExtra("newKeyword", keyword);
					setResult(RESULT_OK, data);
				} else {
					// 书城的类型、年级、级别、科目原样交给搜索结果
					Intent intent = new Intent(getIntent());
					intent.setClass(SearchActivity.this, BookstoreSearchResultActivity.class);
					intent.putExtra("newKeyword", keyword);
					startActivity(intent);
				}
				finish();
			}
		}
	};
}
