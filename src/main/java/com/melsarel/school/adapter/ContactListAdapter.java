/*
 * Shows one tab's contacts as checkbox rows, topped by a select-all row, with optional substring
 * filtering and red highlighting of the search text. Checked state is not stored here: rows read
 * it from ContactUtils' selected list, and toggling a box updates the ContactUtils selected and
 * clicked lists. mAllList holds all rows for the current bean and mList the rows displayed;
 * filtNameByStr rebuilds mList from mAllList. The select-all row acts on the whole contact list of
 * the tab currently shown in the activity's ViewPager.
 */
package com.melsarel.school.adapter;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.school.R;
import com.melsarel.school.activity.ContactActivity;
import com.melsarel.school.entity.ContactEntity;
import com.melsarel.school.entity.ContactEntity.NameInfo;
import com.melsarel.school.util.ContactUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactListAdapter extends BaseAdapter {

	/**
	 * The select-all row followed by every contact of mBean; rebuilt by initNameInfoList.
	 */
	List<NameInfo> mAllList = new ArrayList<NameInfo>();
	/**
	 * Rows shown; getCount and getView read only this list.
	 */
	List<NameInfo> mList = new ArrayList<NameInfo>();
	List<NameInfo> filtList = new ArrayList<NameInfo>();
	
	LayoutInflater mInflater;
	ContactActivity mContext;
	ContactEntity mBean;
	
	/**
	 * Text highlighted in names. It is kept apart from the filter, so callers use setCompare to
	 * match the string passed to filtNameByStr.
	 */
	private String compare = "";

	public ContactListAdapter(ContactActivity context, ContactEntity bean) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mBean = bean;

		initNameInfoList();
	}
	
	public void setCompare(String str){
		this.compare = str;
	}
	
	public void initNameInfoList(){
		NameInfo ni = new NameInfo();
		ni.name = "全选";
		
		mList.clear();
		mAllList.clear();
		// The select-all row is added only when the bean has at least one contact, so an empty
		// bean shows no rows.
		if(mBean != null && mBean.list != null && mBean.list.size() > 0){
			if(!mAllList.contains(ni)){
				mAllList.add(0, ni);
			}
		}
		if(mBean != null && mBean.list != null){
			mAllList.addAll(mBean.list);
		}
		mList.addAll(mAllList);
		
	}

	public void setResources(ContactEntity bean) {
		mBean = bean;
		
		initNameInfoList();
		
		notifyDataSetChanged();
	}
	
	public void filtNameByStr(String str){
		Log.v("current_index", "compare==="+str);
		filtList = new ArrayList<NameInfo>();
		List<NameInfo> list = mAllList;
		for(NameInfo info : list){
			int result = -1;
			if(StringUtil.isEmpty(info.name)){
				result = -1;
			}else{
				// Plain case-sensitive substring test. An empty str matches every non-empty name,
				// and the select-all row stays only if its own text contains str.
				result = info.name.indexOf(str);
			}
			
			if(result != -1){
				filtList.add(info);
			}
		}
		mList.clear();
		Log.v("current_index", "filtList==="+filtList.size());
		mList.addAll(filtList);
		Log.v("current_index", "mList==="+mList.size());
		notifyDataSetChanged();
		Log.v("current_index", "notifyDataSetChanged===");
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final NameInfo ninfo = mList.get(position);
		List<NameInfo> list = ContactUtils.getContactListItems();

		if (null == view) {
			view = mInflater.inflate(R.layout.contact_list_item, null);
		}

		CheckBox box = (CheckBox) view.findViewById(R.id.checkbox_contact);
		box.setTag(ninfo);
		// The listener is removed while the stored state is applied, so binding a recycled row
		// cannot fire the selection logic; it is reattached at the end.
		box.setOnCheckedChangeListener(null);
		
		if(ninfo.name.equals("全选")){
			// The size check keeps the select-all box unchecked when it is the only row displayed.
			if(ContactUtils.isContains(list, mList) && mList.size()!=1){
				box.setChecked(true);
			}else{
				box.setChecked(false);
			}
		}else{
			if(isHasCheckedItem(list, ninfo)){//判断是否有选中
				box.setChecked(true);
			}else{
				box.setChecked(false);
			}
		}
		
		TextView tv = (TextView) view.findViewById(R.id.contact_name);
		
		if(!StringUtil.isEmpty(compare)){
			SpannableString s = new SpannableString(ninfo.name);
			// 搜索文字按字面匹配，与filtNameByStr的indexOf一致
			Pattern p = Pattern.compile(Pattern.quote(compare));
			Matcher m = p.matcher(s);
			while (m.find()) {
				int start = m.start();
				int end = m.end();
				s.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			tv.setText(s);
		}else{
			tv.setText(ninfo.name);
		}
		
		box.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
		
		return view;
	}
	

	public class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			NameInfo info = (NameInfo) buttonView.getTag();
			ViewPager viewPager = (ViewPager) mContext.findViewById(R.id.vPager);
			
			List<NameInfo> listclick = ContactUtils.getContactListForClickItems();
			// The clicked list is toggled on every change, whatever the new checked state.
			if(listclick.contains(info)){
				ContactUtils.rmvContactListForClickItem(info);
			}else{
				ContactUtils.addContactListForClickItem(info);
			}
			
			if(isChecked){
				if(info.name.equals("全选")){
					// Select-all uses the full contact list of the tab shown in the pager, not the
					// filtered rows. Only tabs 0 to 2 are handled; any other tab changes nothing
					// further.
					switch(viewPager.getCurrentItem()){
					case 0:
						clickAll(ContactUtils.getBean(0).list);
						break;
					case 1:
						clickAll(ContactUtils.getBean(1).list);
						break;
					case 2:
						clickAll(ContactUtils.getBean(2).list);
						break;
					}
				}else{
					ContactUtils.addContactListItem(info);
				}
				
				// Redraws so the select-all row and the other boxes reflect the updated selection.
				notifyDataSetChanged();
			}else{
				if(info.name.equals("全选")){
					
					switch(viewPager.getCurrentItem()){
					case 0:
						clickAllOff(ContactUtils.getBean(0).list);
						break;
					case 1:
						clickAllOff(ContactUtils.getBean(1).list);
						break;
					case 2:
						clickAllOff(ContactUtils.getBean(2).list);
						break;
					}
				}else{
					ContactUtils.rmvContactListItem(info);
				}
				notifyDataSetChanged();
			}
		}
		
	}
	
	public boolean isHasCheckedItem(List<NameInfo> list,NameInfo ninfo){
	
		return list.contains(ninfo);

	}

	/**
	 * Adds each contact to both the clicked list and the selected list.
	 */
	public void clickAll(List<NameInfo> list) {
		for(int i=0;i<list.size();i++){
			ContactUtils.addContactListForClickItem(list.get(i));
			ContactUtils.addContactListItem(list.get(i));
		}
	}

	/**
	 * Removes each contact from both lists, mirroring clickAll.
	 */
	public void clickAllOff(List<NameInfo> list) {
		for(int i=0;i<list.size();i++){
			ContactUtils.rmvContactListItem(list.get(i));
			ContactUtils.rmvContactListForClickItem(list.get(i));
		}
	}
	
}
