package com.melsarel.message.control;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.message.activity.ContactActivity;
import com.melsarel.message.util.ContactUtils;
import com.melsarel.school.entity.ContactEntity;
import com.melsarel.school.factory.ContactFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 联系人：从服务器获取老师、学生，并按传入的contactIds恢复已选联系人
 */
public class ContactControl {

	/**
	 * 后台获取老师和学生，完成后显示联系人列表
	 */
	public void getContact(final ContactActivity contactActivity, final ViewPager viewPager) {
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
				new ContactFactory().getContact(contactActivity, 1);
				return new ContactFactory().getContact(contactActivity, 0);
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

			@Override
			public void handle(Map<String, Object> result) {
				progressDialog.dismiss();
				contactActivity.showAdapter(contactActivity, viewPager);
			}
		}, null);
	}

	/**
	 * 已选联系人中只保留id在contactIds(以逗号分隔)内的；无contactIds时清空
	 */
	public void initContactIds(Intent intent) {
		String contactIds = intent.getStringExtra("contactIds");
		List<ContactEntity.NameInfo> kept = new ArrayList<ContactEntity.NameInfo>();
		if (!StringUtil.isEmpty(contactIds)) {
			String[] ids = contactIds.split(",");
			for (ContactEntity.NameInfo nameInfo : ContactUtils.getContactListItems()) {
				for (String id : ids) {
					if (!StringUtil.isEmpty(id) && nameInfo.id == Integer.parseInt(id)) {
						kept.add(nameInfo);
						break;
					}
				}
			}
		}
		ContactUtils.clearContactListItems();
		for (ContactEntity.NameInfo nameInfo : kept) {
			ContactUtils.addContactListItem(nameInfo);
		}
	}
}
