/*
 * Fetches homework data for the list and detail screens. Every method follows one pattern: show a
 * progress dialog, call WorkFactory in the background step, then dismiss the dialog and read "ret"
 * from the returned map. When ret is 0 the entity stored under a WorkJsonParse key goes to the
 * activity; otherwise the "msg" text does. The methods are independent and share no state.
 */
package com.melsarel.school.control;

import android.app.ProgressDialog;

import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.school.activity.WorkDetailActivity;
import com.melsarel.school.activity.WorkListActivity;
import com.melsarel.school.entity.WorkDetailEntity;
import com.melsarel.school.entity.WorkEntity;
import com.melsarel.school.entity.WorkSubChildEntity;
import com.melsarel.school.factory.WorkFactory;
import com.melsarel.school.json.parse.WorkJsonParse;

import java.util.Map;

public class WorkControl {

	/**
	 * Loads the top-level list; success yields a WorkEntity under WORK_LIST_INFO, and failure goes
	 * to getWorkListDateFailed.
	 */
	public void getWorkDateListInfo(final WorkListActivity workListActivity) {

		final ProgressDialog progressDialog = DialogUtil.getProgressDialogCancelIsFalse(workListActivity, null);

		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {

						@Override
						public Void call() {
							progressDialog.show();
							return null;
						}

					},
					new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

						@Override
						public Map<String, Object> call(AsyncTaskEmulate.IProgressListener progressListener) {
							return new WorkFactory().getWorkListDateInfo(workListActivity);
						}
					},
					new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

						@Override
						public void handle(Map<String, Object> result) {
							// Dismissed before ret is parsed, so the dialog closes even if the map
							// lacks a numeric ret and parsing throws.
							progressDialog.dismiss();

							// ret is converted through its string form, so both an Integer and a
							// numeric String pass; a missing ret throws NullPointerException.
							if (Integer.valueOf(result.get("ret").toString()) == 0) {
								workListActivity.getWorkListDateSuccessed((WorkEntity) result.get(WorkJsonParse.WORK_LIST_INFO));
							} else {
								workListActivity.getWorkListDateFailed(workListActivity, result.get("msg").toString());
							}
						}
					}
					, null);

	}

	/**
	 * date is passed unchanged to the factory. Success yields a WorkSubChildEntity for that date,
	 * rendered through showDateWorkExpListView, and failure goes to getWorkListByDateFailed.
	 */
	public void getWorkByDate(final WorkListActivity workListActivity, final String date) {

		final ProgressDialog progressDialog = DialogUtil.getProgressDialogCancelIsFalse(workListActivity, null);

		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {

						@Override
						public Void call() {
							progressDialog.show();
							return null;
						}

					},
					new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

						@Override
						public Map<String, Object> call(AsyncTaskEmulate.IProgressListener progressListener) {
							return new WorkFactory().getWorkListByDate(workListActivity, date);
						}
					},
					new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

						@Override
						public void handle(Map<String, Object> result) {
							progressDialog.dismiss();

							if (Integer.valueOf(result.get("ret").toString()) == 0) {
								workListActivity.showDateWorkExpListView((WorkSubChildEntity) result.get(WorkJsonParse.WORK_LIST_DATE_INFO));
							} else {
								workListActivity.getWorkListByDateFailed(workListActivity, result.get("msg").toString());
							}
						}
					}
					, null);

	}
	
	//根据ID获取作业详细信息
		public void getWorkDetail(final WorkDetailActivity workDetailActivity,final String workId) {

			final ProgressDialog progressDialog = DialogUtil.getProgressDialogCancelIsFalse(workDetailActivity, null);

			AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {

							@Override
							public Void call() {
								progressDialog.show();
								return null;
							}

						},
						new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

							@Override
							public Map<String, Object> call(AsyncTaskEmulate.IProgressListener progressListener) {
								// workId goes to the factory as given; success passes the
								// WorkDetailEntity under WORK_DETAIL_INFO to
								// getWorkDetailSuccessed.
								return new WorkFactory().getWorkDetail(workDetailActivity, workId);
							}
						},
						new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

							@Override
							public void handle(Map<String, Object> result) {
								progressDialog.dismiss();

								// On failure only a toast is shown and the detail activity stays
								// open, unlike the score screen, which finishes on a failed load.
								if (Integer.valueOf(result.get("ret").toString()) == 0) {									
									workDetailActivity.getWorkDetailSuccessed((WorkDetailEntity) result.get(WorkJsonParse.WORK_DETAIL_INFO));
								} else {
									ToastUtil.ToastLengthLong(workDetailActivity, result.get("msg").toString());
								}
							}
						}
						, null);

		}

}
