/*
 * Shows contact names with checkboxes, headed by a "全选" (select all) row, and supports substring
 * filtering with red highlighting of the search text. Selection state lives in ContactUtils'
 * static lists rather than here: a checked list that getView reads, and a click list that is
 * toggled on every change. mAllList holds the full list including the select-all row, and mList
 * holds what is shown, either all of it or a filter result. The select-all row acts on the contact
 * list of the ViewPager's current page, 0 to 2, fetched through ContactUtils.getBean.
 */
package com.melsarel.message.adapter;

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
import com.melsarel.message.R;
import com.melsarel.message.activity.ContactActivity;
import com.melsarel.school.entity.ContactEntity;
import com.melsarel.school.entity.ContactEntity.NameInfo;
import com.melsarel.message.util.ContactUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * @description 通讯录ListAdapter
 */
public class ContactListAdapter extends BaseAdapter {
	
	ContactActivity mContext; 
	LayoutInflater mInflater;
	ContactEntity mBean;
	List<NameInfo> mAllList = new ArrayList<NameInfo>();
	List<NameInfo> mList = new ArrayList<NameInfo>();
	List<NameInfo> filtList = new ArrayList<NameInfo>();
	/**
	 * compare affects only highlighting, while filtering uses filtNameByStr's argument, so callers
	 * set both.
	 */
	private String compare = "";
	public void setCompare(String compare){
		this.compare = compare;
	}
	
	public ContactListAdapter(ContactActivity ctx, ContactEntity bean) {
		mContext = ctx;
		mInflater = LayoutInflater.from(ctx);
		mBean = bean;
		initNameInfoList();
	}
	
	//将全选和姓名列表合并
	public void initNameInfoList(){
		NameInfo ni = new NameInfo();
		ni.name = "全选";
		mList.clear();
		mAllList.clear();
		// mAllList has just been cleared, so in practice the select-all row is added only when the
		// bean has at least one name.
		if(mBean!=null && mBean.list!=null && mBean.list.size()>0 && !mAllList.contains(ni)){
			mAllList.add(0,ni);
		}
		if(mBean!=null && mBean.list!=null){
			mAllList.addAll(mBean.list);
		}
		// The shown list starts as an unfiltered copy of mAllList.
		mList.addAll(mAllList);
	}
	
	public void setResources(ContactEntity bean) {
		// Rebuilding the lists drops any active filter.
		mBean = bean;
		//根据传入的参数创建新的姓名列表
		initNameInfoList();
		notifyDataSetChanged();
	}
	
	//过滤出符合指定字符串的数据
	public void filtNameByStr(String str){
		Log.v("current_index",	"compare==="+str);
		filtList = new ArrayList<ContactEntity.NameInfo>();
		// The scan covers mAllList, so the select-all row stays only when the search text occurs
		// in "全选". An empty search text keeps every non-empty name, because indexOf("") returns 0.
		for(NameInfo info:mAllList){
			int result;
			if(StringUtil.isEmpty(info.name)){
				result = -1;
			}else{
				result = info.name.indexOf(str);
			}
			if(result!=-1){
				filtList.add(info);
			}
		}
		mList.clear();
		Log.v("current_index",	"filtList==="+filtList.size());
		mList.addAll(filtList);
		Log.v("current_index",	"mList==="+mList.size());
		notifyDataSetChanged();
		Log.v("current_index",	"notifyDataSetChanged===");
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		NameInfo info = mList.get(position);
		final List<NameInfo> list = ContactUtils.getContactListItems();
		
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.contact_list_item, null);
		}
		
		CheckBox box = (CheckBox) convertView
				.findViewById(R.id.checkbox_contact);
		box.setTag(info);
		// The old listener is cleared before setChecked so restoring a recycled row's state does
		// not toggle the selection lists.
		box.setOnCheckedChangeListener(null);
		
		if(info.name.equals("全选")){
			// The select-all box is checked only when ContactUtils.isContains holds and there is
			// more than one row, so a list holding just the select-all row shows it unchecked.
			if(ContactUtils.isContains(list, mList) && mList.size()!=1){
				box.setChecked(true);
			}else{
				box.setChecked(false);
			}
		}else{
			if(isHasCheckedItem(list, info)){
				box.setChecked(true);
			}else{
				box.setChecked(false);
			}
		}
		
		//显示联系人限定条件的字符为红色显示
		TextView tv = (TextView) convertView.findViewById(R.id.contact_name);
		if (!StringUtil.isEmpty(compare)) {
			SpannableString s = new SpannableString(info.name);
			// Pattern.quote makes characters such as "." or "(" in the search text match
			// literally, and every occurrence is colored red.
			Pattern p = Pattern.compile(Pattern.quote(compare));
			Matcher m = p.matcher(s);
			while (m.find()) {
				int start = m.start();
				int end = m.end();
				s.setSpan(new ForegroundColorSpan(Color.RED), start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			tv.setText(s);
		} else {
			tv.setText(info.name);
		}
		
		// The listener is attached only after the checked state is set, so drawing a row never
		// fires it.
		box.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
		return convertView;
	}
	
	//判断是否选中了该人员条目
	public boolean isHasCheckedItem(List<NameInfo> incList,NameInfo info){
		// Membership relies on NameInfo's equality, because it uses contains.
		return incList.contains(info) ? true:false;
	}
	
	
	//全部选中列表中的条目
	public void clickAll(List<NameInfo> mlist){
		// Adds each name to both the click list and the checked list. clickAllOff below removes
		// each name from both.
		for(int i=0;i<mlist.size();i++){
			ContactUtils.addContactListForClickItem(mlist.get(i));
			ContactUtils.addContactListItem(mlist.get(i));
		}
	}
	
	//监听器取消选中状态
	public void clickAllOff(List<NameInfo> mlist){
		for(int i=0;i<mlist.size();i++){
			ContactUtils.rmvContactListItem(mlist.get(i));
			ContactUtils.rmvContactListForClickItem(mlist.get(i));
		}
	}
	
	public class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			NameInfo info = (NameInfo) buttonView.getTag();
			ViewPager viewPager = (ViewPager) mContext.findViewById(R.id.vPager);
			List<NameInfo> listclick = ContactUtils.getContactListForClickItems();
			//勾选或取消勾选时切换该条目在点击列表中的状态：有就删除，没有就添加
			if(listclick.contains(info)){
				ContactUtils.rmvContactListForClickItem(info);
			}else{
				ContactUtils.addContactListForClickItem(info);
			}
			if(isChecked){
				if(info.name.equals("全选")){
					// Select all uses the full list of the current page's bean, not the filtered
					// rows, and page indices outside 0 to 2 do nothing.
					switch (viewPager.getCurrentItem()) {
					case 0:
						clickAll(ContactUtils.getBean(0).list);
						break;
					case 1:
						clickAll(ContactUtils.getBean(1).list);
						break;
					case 2:
						clickAll(ContactUtils.getBean(2).list);
						break;
					default:
						break;
					}
				}else{
					ContactUtils.addContactListItem(info);
				}
				// The redraw lets the select-all box and the individual boxes reflect the new
				// state together.
				notifyDataSetChanged();
			}else{
				if(info.name.equals("全选")){
					switch (viewPager.getCurrentItem()) {
					case 0:
						clickAllOff(ContactUtils.getBean(0).list);
						break;
					case 1:
						clickAllOff(ContactUtils.getBean(1).list);
						break;
					case 2:
						clickAllOff(ContactUtils.getBean(2).list);
						break;
					default:
						break;
					}
				}else{
					ContactUtils.rmvContactListItem(info);
				}
				notifyDataSetChanged();
			}
		}
	}

}
