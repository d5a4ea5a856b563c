/*
 * Shows every contact in a ContactActivity page. onCreateView inflates the shared contact list
 * layout and hides the selector and scrollbar. It then stores the host activity in a static field
 * and binds an adapter built from ContactUtils.getBean(0). getAdapter lets other code reuse that
 * adapter, or build one if none exists yet. onDestroyView clears the static activity only when it
 * still belongs to this fragment.
 */
package com.melsarel.school.fragment_view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melsarel.school.R;
import com.melsarel.school.activity.ContactActivity;
import com.melsarel.school.adapter.ContactListAdapter;
import com.melsarel.school.control.ContactControl;
import com.melsarel.school.entity.ContactEntity;
import com.melsarel.school.util.ContactUtils;

/**
 * @function:所有联系人
 * 
 */
public class AllContactFragment extends Fragment {

	private ContactControl     contactFactory;
	private ListView           listView;
	private ContactEntity      mBeanAll;
	private ContactListAdapter mAdapter;
	/**
	 * The field is static, so every instance shares it and the most recently created view
	 * overwrites it.
	 */
	public static ContactActivity  mActivity;
	
	private ContactListAdapter mContactAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.common_contact_list, container, false);
        listView = (ListView) view.findViewById(R.id.contact_list);
        // ColorDrawable(0) is fully transparent, so pressing a row shows no highlight.
        listView.setSelector(new ColorDrawable(0));
        listView.setVerticalScrollBarEnabled(false);
        // This must be assigned before setAdapter, which passes this activity to the new adapter.
        mActivity = (ContactActivity)getActivity();
		setAdapter();
		return view;
	}
	
	@Override
	public void onDestroyView() {
		// The comparison keeps a reference that another instance set for a different activity.
		if (mActivity == getActivity()) {
			mActivity = null;
		}
		super.onDestroyView();
	}
	
	public void setAdapter(){
		mBeanAll = ContactUtils.getBean(0);
		mContactAdapter = new ContactListAdapter(mActivity,mBeanAll);
		listView.setAdapter(mContactAdapter);
	}
	
	/**
	 * The parameter hides the static field. It is used only when no adapter exists, and an
	 * existing adapter is returned as it is.
	 */
	public ContactListAdapter getAdapter(final ContactActivity mActivity) {
		if (mContactAdapter == null) {
			mBeanAll = ContactUtils.getBean(0);
			mContactAdapter = new ContactListAdapter(mActivity, mBeanAll);
		}
		return mContactAdapter;
	}
}
