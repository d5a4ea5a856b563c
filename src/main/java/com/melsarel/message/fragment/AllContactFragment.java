/*
 * Shows a contact list inside a ContactActivity. onCreateView inflates the shared list layout,
 * removes the selection highlight and the scroll bar, records the host activity and then calls
 * setAdapter, which binds ContactUtils.getBean(0) through a new ContactListAdapter. getAdapter
 * hands callers that same adapter, or builds one lazily against the activity they supply if no
 * view has been created yet. onDetach clears the static activity reference only while it still
 * points at this fragment's host.
 */
package com.melsarel.message.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melsarel.message.control.ContactControl;
import com.melsarel.message.R;
import com.melsarel.message.activity.ContactActivity;
import com.melsarel.message.adapter.ContactListAdapter;
import com.melsarel.school.entity.ContactEntity;
import com.melsarel.message.util.ContactUtils;

public class AllContactFragment extends Fragment {
	
	private ListView listView;
	private ContactListAdapter mContactAdapter;
	/**
	 * Static, so it is shared by every instance; cleared when its host detaches.
	 */
	public static ContactActivity mActivity;
	private ContactControl contactFactory;
	private ContactListAdapter mAdapter;
	private ContactEntity mBeanAll;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
		View view = inflater.inflate(R.layout.common_contact_list, container, false);
		listView = (ListView) view.findViewById(R.id.contact_list);
		listView.setSelector(new ColorDrawable(0));
		listView.setVerticalScrollBarEnabled(false);
		// Assigned before setAdapter because the adapter is built with this activity; the cast
		// fails if the host is not a ContactActivity.
		mActivity = (ContactActivity) getActivity();
		
		setAdapter();
		return view;  
	}
	
	@Override
	public void onDetach() {
		// Comparing first stops a detaching fragment from wiping a reference that another instance
		// has since set to its own host.
		if (mActivity == getActivity()) {
			mActivity = null;
		}
		super.onDetach();
	}
	
	public void setAdapter() {
		mBeanAll = ContactUtils.getBean(0);
		mContactAdapter = new ContactListAdapter(mActivity, mBeanAll);
		listView.setAdapter(mContactAdapter);
	}
	
	public ContactListAdapter getAdapter(ContactActivity activity) {
		if(mContactAdapter == null){
			mBeanAll = ContactUtils.getBean(0);
			mContactAdapter = new ContactListAdapter(activity, mBeanAll);
		}
		return mContactAdapter;
	}

	
}
