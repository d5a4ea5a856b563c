/*
 * Builds a dialog that shows a selectable list inside the container given by the ViewDialgUtil
 * base class, sized to nine tenths of screen width and seven tenths of height. The constructor
 * inflates the layout and makes the cancel text dismiss the dialog. Callers then supply the
 * entries through setListAdapter and the item handling through setOnListItemClickListener.
 */
package com.pelmetia.txtw.launcher.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.adapter.ListViewSetDialogAdapter;
import com.pelmetia.txtw.launcher.util.component.ViewDialgUtil;
import com.melsarel.base.utils.ScreenUtil;

public class ListViewSetDialog extends ViewDialgUtil {

	private ListViewSetDialogAdapter adapter;// 弹窗字段适配器
	private ListView lvDialog;// 弹窗字段列表
	private TextView tvCancle;// 取消
	private LinearLayout linearLayout;// 填充内容

	public ListViewSetDialog(String mTitle, Activity mActivity, int[] mRoundSize) {
		super(mTitle, mActivity, mRoundSize);
		// setView must run before setListener, because setListener uses tvCancle, which setView
		// assigns.
		setView(mActivity);
		setListener();
	}

	/**
	 * 初始化
	 */
	private void setView(Activity mActivity) {
		View view = LayoutInflater.from(mActivity).inflate(
				R.layout.listview_set_dialog_main, null);
		linearLayout = getLinearLayout();
		tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
		lvDialog = (ListView) view.findViewById(R.id.dialog_list_set);
		// 将阿拉丁的内容填充
		linearLayout.addView(view);
		// The integer division runs first, so a 1080-pixel width gives 1080 / 10 * 9 = 972, and a
		// 1085-pixel width also gives 972 because the remainder is dropped.
		setContentView(getView(), new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(mActivity) / 10 * 9,
				ScreenUtil.getScreenHeight(mActivity) / 10 * 7));
	}

	/**
	 * 添加监听
	 */
	private void setListener() {
		// 取消
		tvCancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismissViewDialog();
			}
		});
	}

	/**
	 * 设置ListAdapter
	 * 
	 * @param arrayList
	 *            内容列表
	 * @param context
	 * @param type
	 *            类型
	 */
	public void setListAdapter(String[] arrayList, Context context,
			int selected, int type) {
		// Each call builds a new adapter, so the list shows only the most recently passed array.
		adapter = new ListViewSetDialogAdapter(arrayList, context, selected,
				type);
		lvDialog.setAdapter(adapter);
	}

	/**
	 * 设置ListItem点击事件
	 * 
	 * @param onItemClickListener
	 */
	public void setOnListItemClickListener(
			AdapterView.OnItemClickListener onItemClickListener) {
		lvDialog.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * 获取内容列表
	 * 
	 * @return
	 */
	public ListView getListView() {
		return lvDialog;
	}

}
