/*
 * Fetches contacts through ContactFactory behind a progress dialog, then has ContactActivity build
 * its pager adapter. The background step makes two requests, and handle does not read the returned
 * map; it only dismisses the dialog and calls showAdapter.
 */
package com.melsarel.school.control;

import android.app.ProgressDialog;
import android.support.v4.view.ViewPager;

import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.school.activity.ContactActivity;
import com.melsarel.school.factory.ContactFactory;

import java.util.Map;

public class ContactControl {
	public void getContact(final ContactActivity contactActivity,final ViewPager viewPager) {
		final ProgressDialog progressDialog = DialogUtil.getProgressDialogCancelIsFalse(contactActivity, null);
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {

			@Override
			public Void call() {
				progressDialog.show();
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				// The two requests run one after the other in the same background step, type 1
				// first; only the type-0 map is returned.
				new ContactFactory().getContact(contactActivity,1);
				return new ContactFactory().getContact(contactActivity,0);
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

			@Override
			public void handle(Map<String, Object> result) {
				progressDialog.dismiss();
				contactActivity.showAdapter(contactActivity,viewPager);
			}
		}, null);
	}

}
