package com.pelmetia.txtw.launcher.view;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetia.txtw.activity.LauncherModel;
import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.adapter.DisableAppListAdapter;
import com.pelmetia.txtw.launcher.util.MyApplicationUtils;
import com.melsarel.child.ChildBaseActivity;
import com.melsarel.child.service.data.SoftwareManageSysnch;
import com.melsarel.library.entity.ApplicationInfo;

import java.util.ArrayList;

/**
 * 受限应用: 家长未批准或禁用的应用, 可以卸载
 */
public class DisableAppListActivity extends ChildBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disableapp_list);
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.str_limit_application));
		ArrayList<ApplicationInfo> disabled = new ArrayList<ApplicationInfo>();
		for (ApplicationInfo app : new LauncherModel().getApplicationInfoListByDB(this)) {
			if (app.reviewStatus != SoftwareManageSysnch.approved) {
				MyApplicationUtils.getApplicationIcon(this, app);
				disabled.add(app);
			}
		}
		ListView listView = (ListView) findViewById(R.id.lv_disableapp);
		listView.setEmptyView(findViewById(R.id.tv_empty));
		listView.setAdapter(new DisableAppListAdapter(disabled, this));
	}
}
