/*
 * Lets the user search installed applications by typed text and launch one. onCreate shows a
 * progress dialog and loads the list in the background, copying the system application map's
 * entries and filling in missing icons. The post step then builds the adapter and filters it with
 * whatever text is already in the field. Each later edit filters again. A click records the
 * launch, checks whether the app may be opened and, if it may, starts it and closes this screen.
 */
package com.pelmetia.txtw.launcher.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelmetia.txtw.activity.LauncherModel;
import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.adapter.SearchAdapter;
import com.pelmetia.txtw.launcher.util.MyApplicationUtils;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.ChildBaseActivity;
import com.melsarel.child.service.data.SoftwareManageSysnch;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.launcher.theme.ThemeManager;
import com.melsarel.library.entity.ApplicationInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * 
 * @Description: 工具栏搜索窗口
 * 
 */
public class SearchActivity extends ChildBaseActivity implements TextWatcher, AdapterView.OnItemClickListener {

    /**
     * 搜索标题栏
     */
    private LinearLayout lly_search_header;

    /**
     * 搜索图标
     */
    private ImageView choose;

    /**
     * 应用列表Adapter
     */
    private SearchAdapter mAdapter;

    /**
     * 应用列表
     */
    private ListView lvAppList;

    /**
     * 输入框
     */
    private EditText editKeyword;

    /**
     * 进度条
     */
    private ProgressDialog mProgressDialog;

    /*
     * (non-Javadoc)
     * @see com.melsarel.child.ChildBaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.app_search);
        setView();
        setValue();
        setAdapter();
        setListener();
    }

    /**
     * 初始化控件
     */
    private void setView() {
        lly_search_header = (LinearLayout) this.findViewById(R.id.lly_search_header);
        editKeyword = (EditText) this.findViewById(com.melsarel.child.R.id.edit_keyword);
        choose = (ImageView) this.findViewById(R.id.iv_choose_search);
        lvAppList = (ListView) this.findViewById(R.id.lv_search);

    }

    /**
     * 设置主题资源
     */
    private void setValue() {
        // Each drawable is fetched through the theme manager's resource getter, so the list
        // selector, header, input field and icon follow the active launcher theme.
        lvAppList.setSelector(ThemeManager.getLauncherThemeResourceGetter().getDrawable(this, com.melsarel.child.R.drawable.item_selected));
        lly_search_header.setBackgroundDrawable(ThemeManager.getLauncherThemeResourceGetter().getDrawable(this,
                com.melsarel.child.R.drawable.search_title_bar_bg));
        editKeyword.setBackgroundDrawable(ThemeManager.getLauncherThemeResourceGetter().getDrawable(this,
                com.melsarel.child.R.drawable.ic_search_custom_title_input));
        choose.setImageDrawable(ThemeManager.getLauncherThemeResourceGetter().getDrawable(this, com.melsarel.child.R.drawable.google_logo));
    }

    /**
     * 后台加载应用列表并设置适配器
     */
    private void setAdapter() {
        mProgressDialog = DialogUtil.getProgressDialog(this);

        // Shown before loading starts; it stays up until the post step or onDestroy dismisses it.
        mProgressDialog.show();

        AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {

            @Override
            public Void call() {
                // Nothing to prepare; all the work happens in the background step.
                return null;
            }
        }, new AsyncTaskEmulate.BackgroundCall<ArrayList<ApplicationInfo>>() {

            @Override
            public ArrayList<ApplicationInfo> call(AsyncTaskEmulate.IProgressListener arg0) {
                // The entries are copied into a new list, so the adapter gets its own ArrayList,
                // though the ApplicationInfo objects themselves are shared with the map.
                ArrayList<ApplicationInfo> mDefaultAllApps = new ArrayList<ApplicationInfo>();
                new LauncherModel().setSysApplicationLinkMap(SearchActivity.this);
                Collection<ApplicationInfo> values = ChildSystemInfo.SysApplicationHashMap.values();
                for (Iterator<ApplicationInfo> iterator = values.iterator(); iterator.hasNext();) {
                    ApplicationInfo applicationInfo = iterator.next();
                    // Icons are requested here, during the background step, only for entries whose
                    // icon is still null; entries that already have one keep it.
                    if (applicationInfo.icon == null) {
                        MyApplicationUtils.getApplicationIcon(SearchActivity.this, applicationInfo);
                    }
                    mDefaultAllApps.add(applicationInfo);
                }
                return mDefaultAllApps;
            }

        }, new AsyncTaskEmulate.PostCall<ArrayList<ApplicationInfo>>() {

            @Override
            public void handle(ArrayList<ApplicationInfo> arg0) {
                // mAdapter becomes non-null only here, which is why afterTextChanged checks it
                // before filtering.
                mAdapter = new SearchAdapter(arg0, SearchActivity.this);
                lvAppList.setAdapter(mAdapter);
                // Runs an initial filter with the text already typed, so the first list shown
                // matches the field. The adapter treats an empty field as no constraint.
                mAdapter.getFilter().filter(editKeyword.getText().toString());
                // The field is cleared after dismissing so that onDestroy does not dismiss the
                // dialog again; if onDestroy already ran, the field is null and this is skipped.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }

        }, null);

    }

    /**
     * 设置监听
     */
    private void setListener() {
        // The activity itself is the text watcher and the item-click listener; of the watcher
        // callbacks only afterTextChanged does work.
        editKeyword.addTextChangedListener(this);

        lvAppList.setOnItemClickListener(this);
    }

    /*
     * (non-Javadoc)
     * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Text typed before the list has loaded is not filtered here. The first filter pass after
        // loading uses the field's current text.
        if (mAdapter != null) {
            mAdapter.getFilter().filter(s.toString());
        }
    }

    /*
     * (non-Javadoc)
     * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    /*
     * (non-Javadoc)
     * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /*
     * (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int,
     * long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mAdapter is set here, because rows exist only after it is attached. The usage record
        // below is written before the permission check, so it is updated even when the launch is
        // refused.
        ApplicationInfo info = mAdapter.getItem(position);
        // 更新应用信息
        new SoftwareManageSysnch(getApplicationContext()).updateApplicationDateTimeAndHitcount(info);
        // 检测是否绑定(是否有权限)
        if (ChildConstantSharedPreference.customMachineIsBind(getApplicationContext())) {
            // 是否有权限启动应用
            if (ChildCommonUtil.isAllowOpenApp(this, info, info.title, true)) {
                // finish() removes the search screen once the chosen app has been started.
                startActivity(info.intent);
                finish();
            }
        } else {
            // The unbound branch runs the same isAllowOpenApp check with the same arguments, so in
            // both states the app starts only when that check returns true.
            if (ChildCommonUtil.isAllowOpenApp(this, info, info.title, true)) {
                startActivity(info.intent);
                finish();
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // 界面销毁关闭进度框
        if (mProgressDialog != null) {
            // Closes a dialog that is still showing when the activity goes away before loading
            // ends, and clears the field so that the post step skips it.
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        super.onDestroy();
    }
}
