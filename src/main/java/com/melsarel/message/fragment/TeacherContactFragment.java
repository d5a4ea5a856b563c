/*
 * Shows a contact list inside a ContactActivity using the shared list layout. onCreateView
 * inflates it, removes the selection highlight and the scroll bar, keeps the host activity and
 * then calls setAdapter, which wraps ContactUtils.getBean(1) in a new ContactListAdapter and binds
 * it to the list.
 */
package com.melsarel.message.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melsarel.message.R;
import com.melsarel.message.activity.ContactActivity;
import com.melsarel.message.adapter.ContactListAdapter;
import com.melsarel.message.control.ContactControl;
import com.melsarel.school.entity.ContactEntity;
import com.melsarel.message.util.ContactUtils;

public class TeacherContactFragment extends Fragment{
	
	private ListView listView;
	private ContactListAdapter mContactAdapter;
	private ContactActivity mActivity;
	private ContactControl contactFactory;
	private ContactListAdapter mAdapter;
	private ContactEntity mBeanTeacher;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
		View view = inflater.inflate(R.layout.common_contact_list, container, false);
		listView = (ListView) view.findViewById(R.id.contact_list);
		listView.setSelector(new ColorDrawable(0));
		listView.setVerticalScrollBarEnabled(false);
		// Must be set before setAdapter runs, since the adapter is built with it; the cast fails
		// for any other host type.
		mActivity = (ContactActivity) getActivity();
		
		setAdapter();
		return view;  
	}
	
	public void setAdapter() {
		mBeanTeacher = ContactUtils.getBean(1);
		mContactAdapter = new ContactListAdapter(mActivity,mBeanTeacher);
		listView.setAdapter(mContactAdapter);
	}
	
	/**
	 * Null until onCreateView has called setAdapter; each later view creation replaces it with a
	 * new adapter.
	 */
	public ContactListAdapter getAdapter() {
		return mContactAdapter;
	}

	
}
