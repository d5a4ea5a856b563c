/*
 * Shows the teacher contacts in a ContactActivity page. onCreateView inflates the shared contact
 * list layout and hides the selector and scrollbar. It then keeps the host activity in an instance
 * field and binds an adapter built from ContactUtils.getBean(1). getAdapter returns that adapter,
 * which is null until the view has been created.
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
 * @function:教师联系人
 * 
 */
public class TeacherContactFragment extends Fragment {

	private ContactControl     contactFactory;
	private ListView           listView;
	private ContactEntity      mBeanTeacher;
	private ContactListAdapter mAdapter;
	private ContactActivity  mActivity;
	
	private ContactListAdapter mContactAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.common_contact_list, container, false);
        listView = (ListView) view.findViewById(R.id.contact_list);
        // ColorDrawable(0) is fully transparent, so pressing a row shows no highlight.
        listView.setSelector(new ColorDrawable(0));
        listView.setVerticalScrollBarEnabled(false);
        // This must be set before setAdapter, which passes this activity to the adapter.
        mActivity = (ContactActivity )getActivity();
		setAdapter();
		return view;
	}
	
	public void setAdapter(){
		// Index 1 selects the teacher group; the student and all-contacts fragments use 2 and 0.
		mBeanTeacher = ContactUtils.getBean(1);
		mContactAdapter = new ContactListAdapter(mActivity,mBeanTeacher);
		listView.setAdapter(mContactAdapter);
	}
	
	/**
	 * Builds nothing, so calls made before onCreateView return null.
	 */
	public ContactListAdapter getAdapter() {
		return mContactAdapter;
	}
}
