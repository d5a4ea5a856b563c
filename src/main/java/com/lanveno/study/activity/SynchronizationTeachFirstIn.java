package com.lanveno.study.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanveno.study.R;

/**
 * 同步教学入口: 先选择年级, 再进入该年级的书城.
 * 年级id为arr_grade中的位置加1（1一年级 ... 12高三）.
 */
public class SynchronizationTeachFirstIn extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_synchronization_teach_first_in);
		ListView gradeList = (ListView) findViewById(R.id.grade_child_selector);
		gradeList.setAdapter(new ArrayAdapter<String>(this, R.layout.item_read_detail_menu, R.id.tv_menu,
				getResources().getStringArray(R.array.arr_grade)));
		gradeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SynchronizationTeachFirstIn.this, BookCity.class);
				intent.putExtra("gradeId", position + 1);
				startActivity(intent);
				finish();
			}
		});
	}
}
