package com.melsarel.message.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.library.adapter.RefreshAdapter;
import com.melsarel.library.control.RefreshEntityController;
import com.melsarel.library.entity.CommonListEntity;
import com.melsarel.library.util.DialogDatePicker;
import com.melsarel.message.R;
import com.melsarel.message.activity.MessageActivity;
import com.melsarel.message.activity.MessageDetailActivity;
import com.melsarel.message.util.MessageSharedPreference;
import com.melsarel.message.view.MessageListView;

/**
 * Base for a paged record list: subclasses fetch a page and must pass the result to onGetComplete.
 */
public abstract class MessageRecordFragment<T> extends Fragment {
	private static final String TAG = "MessageRecordFragment";
	
	/** 主界面ListView **/
	protected MessageListView plvRecord;

	/** 用来展示记录列表的适配器 **/
	public RefreshAdapter<T> adapter;
	/**
	 * 实体控制器
	 */
	public RefreshEntityController<T> entityController;

	private MessageListView.OnRefreshListener onRefreshListener;

	/** 记录加载对话框 **/
	private ProgressDialog loadingDialog;

	private DialogDatePicker timePickerDialog;

	/** 当前选择的查询日期 默认为当天 **/
	private String chooseQueryDate;

	/** 数据正在加载者 **/
	protected boolean isRefreshing;

	/** 无数据空View **/
	private View emptyView;
	
	/**是否第一次加载数据 */
	private boolean isFirstLoad = true;
	
	private static boolean flag_is_first = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
		
		View view = inflater.inflate(R.layout.web_record, container, false);
		
		setView(view);
		
		setValue();
		setListener();
		return view;  
	}
	
	protected void setView(View view){
		plvRecord = (MessageListView) view.findViewById(R.id.plv_record);
		emptyView =  view.findViewById(R.id.rl_no_info);
	}
	
	private void setValue(){
		// Runs once per instance. When the view is recreated, the existing controller is kept and
		// only the adapter is reattached.
		if(isFirstLoad == true){
			isFirstLoad = false;
			entityController = new RefreshEntityController<T>();
			// Sets the default date to today before the first load, so the query date is never
			// null.
			getChooseQueryDate();
			plvRecord.prepareForRefreshMore();
			loadRecordFromServer(chooseQueryDate);
		}

		setAdapter();
	}
	
	private void setListener(){
		if (onRefreshListener == null) {
			onRefreshListener = new MessageListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// A pull from the head reloads without changing the page. Load-more bumps the
					// page number first.
					if (plvRecord.isHeadRefreshing()) {
						loadNewRecordFromServer(chooseQueryDate);

					} else {
						entityController.addPageNum();
						loadRecordFromServer(chooseQueryDate);
					}
				}
			};
		}
		plvRecord.setOnLoadMoreListener(onRefreshListener);
		plvRecord.setonRefreshListener(onRefreshListener);
	}

	/**
	 * 从网络加载记录
	 * 
	 * @param queryDate
	 *            查询日期 格式为YYYY-MM-DD
	 */
	protected abstract void loadRecordFromServer(String queryDate);

	protected abstract void loadNewRecordFromServer(String queryDate);

	/**
	 * 如果未设定过指定查询日期，则返回当天日期
	 * 
	 * @return 格式为YYYY-MM-DD的日期字符串
	 */
	public String getChooseQueryDate() {
		if (chooseQueryDate == null) {
			chooseQueryDate = DateTimeUtil.getNowTime("yyyy-MM-dd");
		}
		return chooseQueryDate;
	}

	/**
	 * 改变消息编号数量（包括验证码）
	 */
	public void changeMessageCodeNum(CommonListEntity<T> result) {
		if(MessageActivity.currentSelectedBox == 0){
			Log.v(TAG, "result.getTotalNumber():"+result.getTotalNumber());
			Log.v(TAG, "LibConstantSharedPreference.getMessageCount(getContext()):"+MessageSharedPreference.getMessageCount(getActivity()));
			// For example, a stored count of 10 and a total of 13 adds 3 to the code count and
			// stores 13. A smaller total subtracts instead.
			if (getActivity() != null && result.getTotalNumber() != MessageSharedPreference.getMessageCount(getActivity())) {
				int codeCount = result.getTotalNumber() - MessageSharedPreference.getMessageCount(getActivity());
				Log.v(TAG, "codeCount:"+codeCount);
				MessageSharedPreference.setMessageCount(getActivity(), result.getTotalNumber());
				MessageSharedPreference.setMessageCodeCount(getActivity(), MessageSharedPreference.getMessageCodeCount(getActivity()) + codeCount);
				Log.v(TAG, "LibConstantSharedPreference.getMessageCodeCount(getActivity()):"+MessageSharedPreference.getMessageCodeCount(getActivity()));
	
			}
		}
	}

	
	/**获取验证码数(目前始终返回0) */
	private int getCodeCount(CommonListEntity<T> result){
		result.getTotalNumber();
		return 0;
	}
	
	public void onGetComplete(CommonListEntity<T> result) {
		plvRecord.onRefreshComplete();
		// Cleared before setAdapter so the no-more check below can run for this result.
		isRefreshing = false;
		entityController.addAll(result);
		setAdapter();		
		plvRecord.onLoadMoreComplete();
		
	}

	
	/** 获取記錄Adapter
	 */
	protected abstract RefreshAdapter<T> getAdapter();
	/**
	 * 设置记录列表
	 */
	protected void setAdapter() {
		if (adapter == null) {
			adapter = getAdapter();
			plvRecord.setAdapter(adapter);
		}
		// A recreated view has no adapter, so the existing one is reattached instead of refreshed.
		if (plvRecord.getAdapter() == null) {
			plvRecord.setAdapter(adapter);
		} else {
			adapter.refresh(entityController.getList());
		}
		// With 20 records in total and 20 shown, the footer is hidden. This is skipped while a
		// load is still running.
		if (!isRefreshing && entityController.getTotalNumber() <= adapter.getCount()) {
			plvRecord.hideFotterMoreView();
			plvRecord.setIsNoMore(true);
		}
		if (entityController.getTotalNumber() == 0) {
			plvRecord.setEmptyView(emptyView);
		}
	}

	public void showDialog() {
		// Any earlier dialog is closed first, so only one is ever shown.
		dismissDialog();
		if (!getActivity().isFinishing()) {
			loadingDialog = DialogUtil.getProgressDialog(getActivity(), getString(R.string.str_web_loading));
			loadingDialog.show();
		}
	}

	public void dismissDialog() {
		if (loadingDialog != null && loadingDialog.isShowing() && !getActivity().isFinishing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

	}

	/**
	 * 弹出选择日期对话框
	 */
	public void popupSelectDateDialog(final Button btnRight) {
		// Built once and reused, so the confirm listener keeps the button passed on the first
		// call.
		if (timePickerDialog == null) {
			// 日期只允许选择7天内
			Toast toast = Toast.makeText(getActivity(), getString(R.string.str_only_allow_query_record_within_seven_days), Toast.LENGTH_SHORT);

			DialogDatePicker.DialogDatePickerConfig config = new DialogDatePicker.DialogDatePickerConfig();
			// An offset of -6 plus today gives the seven-day window the toast refers to.
			config.setBtnConfirmContent(getString(R.string.str_confirm)).setBtnCancelContent(getString(R.string.str_cancel))
					.setLimitedIntervalDay(-6)
					.setOnConfirmListener(new DialogDatePicker.OnConfirmListener() {
						@Override
						public void onConfirmCall(String selectDate) {
							btnRight.setText(selectDate);
							refreshSinceSelectOtherDate(selectDate);
						}

						@Override
						public void onResetCall(String willResetDate) {
							btnRight.setText(willResetDate);
						}
					})
					.setTitle(getString(R.string.str_select_query_date))
					.setToastWhenLimitDay(toast);
			timePickerDialog = new DialogDatePicker(getActivity(), config);
		}
		timePickerDialog.show();
	}

	/**
	 * 重新查询选中日期的记录，会在加载记录后刷新列表。
	 * 
	 * @param newDate
	 *            查询日期 格式为YYYY-MM-DD
	 */
	public void refreshSinceSelectOtherDate(String newDate) {
		// 加载另一天消息
		chooseQueryDate = newDate;
		// The old day's rows are emptied before loading, so they never mix with the new date's.
		entityController.clear();
		adapter.refresh(entityController.getList());
		loadRecordFromServer(chooseQueryDate);
	}


	@Override
	public void onDestroyView() {
		// Kept so that setAdapter after view recreation does not mark the list as finished during
		// a load.
		isRefreshing = plvRecord.isRefreshing();
		super.onDestroyView();
	}

	/**
	 * 获取页数
	 */
	public int getPageNum() {
		return entityController.getPageNum();
	}



	/**
	 * 获取設置的要加载的记录條数
	 */
	public int getPageSize() {
		// 与详情页翻页的每页条数一致，详情页才能接着列表取下一页
		return MessageDetailActivity.PAGE_SIZE;
	}


}
