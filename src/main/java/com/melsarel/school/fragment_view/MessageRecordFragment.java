package com.melsarel.school.fragment_view;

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
import com.melsarel.school.R;
import com.melsarel.school.activity.MessageActivity;
import com.melsarel.school.activity.MessageDetailActivity;
import com.melsarel.school.util.SchoolConstantSharedPreference;
import com.melsarel.message.view.MessageListView;

/**
 * 消息记录列表
 * 
 */
public abstract class MessageRecordFragment<T> extends Fragment {

	private ProgressDialog loadingDialog;
	private DialogDatePicker timePickerDialog;
	protected boolean isRefreshing;// 是否処于刷新状态.
	/**
	 * Subclass refresh() replaces this controller. The refresh listener and setAdapter read the
	 * field on every call, so they always use the current one.
	 */
	public RefreshEntityController<T> entityController;
	public RefreshAdapter<T> adapter;
	private View emptyView;
	protected MessageListView plvRecord;
	private MessageListView.OnRefreshListener onRefreshListener;
	private String chooseQueryDate;
	private boolean isFirstLoad = true;
	private static boolean flag_is_first = true;
	private static final String TAG = "MessageRecordFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.web_record, container, false);
		setView(view);
		setValue();
		setListener();
		return view;
	}

	protected void setView(View view) {
		plvRecord = (MessageListView) view.findViewById(R.id.plv_record);
		emptyView = view.findViewById(R.id.rl_no_info);
	}

	private void setValue() {
		// This runs only on the first view creation for this instance. When the view is created
		// again, the loaded data is kept and only the adapter is reattached.
		if (isFirstLoad) {
			isFirstLoad = false;
			entityController = new RefreshEntityController<T>();
			getChooseQueryDate();
			plvRecord.prepareForRefreshMore();
			loadRecordFromServer(chooseQueryDate);
		}
		setAdapter();
	}

	private void setListener() {
		if (onRefreshListener == null) {
			onRefreshListener = new MessageListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// A header pull reloads. Otherwise this is a footer load-more, which advances
					// the page and then requests it with the same date.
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

	public String getChooseQueryDate() {
		if (chooseQueryDate == null) {
			chooseQueryDate = DateTimeUtil.getNowTime("yyyy-MM-dd");
		}
		return chooseQueryDate;
	}

	public void  changeMessageCodeNum(CommonListEntity<T> result) {
		// This applies only to box 0. The change in the server total is added to the stored badge
		// count. Example: stored total 10, new total 13, badge 2 becomes 5. A lower total reduces
		// the badge.
		if(MessageActivity.currentSelectedBox==0){ 
			Log.v(TAG,"result.getTotalNumber():"+result.getTotalNumber());
			Log.v(TAG,"LibConstantSharedPreference.getMessageCount(getContext()):"+SchoolConstantSharedPreference.getMessageCount(getActivity()));

			// The fragment may already be detached when the result arrives. In that case nothing
			// is stored.
			if(getActivity()==null){
				return;
			}
			if(result.getTotalNumber()!= SchoolConstantSharedPreference.getMessageCount(getActivity())){
				int codeCount = result.getTotalNumber()-SchoolConstantSharedPreference.getMessageCount(getActivity());
				Log.v(TAG,"codeCount:"+codeCount);
				SchoolConstantSharedPreference.setMessageCount(getActivity(), result.getTotalNumber());
				SchoolConstantSharedPreference.setMessageCodeCount(getActivity(), SchoolConstantSharedPreference.getMessageCodeCount(getActivity())+codeCount);
				Log.v(TAG,"LibConstantSharedPreference.getMessageCodeCount(getActivity()):"+SchoolConstantSharedPreference.getMessageCodeCount(getActivity()));

			}
		} 
	}

	public void onGetComplete(CommonListEntity<T> result) {
		// Both the header spinner and, after the merge, the footer spinner are stopped, whichever
		// gesture started the load.
		plvRecord.onRefreshComplete();
		isRefreshing = false;

		entityController.addAll(result);
		setAdapter();
		plvRecord.onLoadMoreComplete();
	}

	protected void setAdapter() {
		// The subclass adapter is fetched and bound only once. Later calls just push the
		// controller's list into it.
		if (adapter == null) {
			adapter = getAdapter();
			plvRecord.setAdapter(adapter);
		}
		if (plvRecord.getAdapter() == null) {
			plvRecord.setAdapter(adapter);
		} else {
			adapter.refresh(entityController.getList());
		}
		// The load-more footer is hidden once the rows reach the server total, for example 20 of
		// 20. It stays visible while a refresh is in progress.
		if (!isRefreshing
				&& entityController.getTotalNumber() <= adapter.getCount()) {
			plvRecord.hideFotterMoreView();
			plvRecord.setIsNoMore(true);
		}
		// The empty view is attached only when the server reports zero records.
		if (entityController.getTotalNumber() == 0) {
			plvRecord.setEmptyView(emptyView);
		}
	}

	protected abstract void loadRecordFromServer(String date);

	protected abstract void loadNewRecordFromServer(String date);
	
	protected abstract RefreshAdapter<T> getAdapter();
	 

	public void showDialog() {
		// Any earlier dialog is closed first, so at most one loading dialog is referenced.
		dismissDialog();
		if (!getActivity().isFinishing()) {
			loadingDialog = DialogUtil.getProgressDialog(getActivity(), getString(R.string.str_web_loading));
			loadingDialog.show();
		}
	}

	public void dismissDialog() {
		// If the activity is finishing, the dialog is neither dismissed nor released.
		if (loadingDialog != null && loadingDialog.isShowing()&& !getActivity().isFinishing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	public void popupSelectDateDialog(final Button btnRight) {

		// The picker is built once and reused. Later selections still update the button captured
		// on the first call.
		if (timePickerDialog == null) {

			Toast toast = Toast.makeText(getActivity(), getString(R.string.str_only_allow_query_record_within_seven_days), Toast.LENGTH_SHORT);

			DialogDatePicker.DialogDatePickerConfig config = new DialogDatePicker.DialogDatePickerConfig();
			// An interval of -6 days from today gives a seven-day window, which the toast message
			// refers to.
			config.setBtnConfirmContent(getString(R.string.str_confirm))
					.setBtnCancelContent(getString(R.string.str_cancel))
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
					}).setTitle(getString(R.string.str_select_query_date))
					.setToastWhenLimitDay(toast);
			timePickerDialog = new DialogDatePicker(getActivity(), config);
		}
		timePickerDialog.show();
	}

	public void refreshSinceSelectOtherDate(String newDate) {
		chooseQueryDate = newDate;
		// Rows for the previous date are cleared from view before the new date is loaded.
		entityController.clear();
		adapter.refresh(entityController.getList());
		loadRecordFromServer(chooseQueryDate);
	}

	@Override
	public void onDestroyView() {
		// This records whether a refresh was in progress, so setAdapter keeps the footer when the
		// view is rebuilt.
		isRefreshing = plvRecord.isRefreshing();
		super.onDestroyView();
	}

	public int getPageNum() {
		return entityController.getPageNum();
	}

	public int getPageSize() {
		// 与详情页翻页的每页条数一致，详情页才能接着列表取下一页
		return MessageDetailActivity.PAGE_SIZE;
	}
	
	private int getCodeCount(CommonListEntity<T>  result){
		result.getTotalNumber();
		return 0;
	}
	
}
