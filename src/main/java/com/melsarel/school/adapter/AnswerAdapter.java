/*
 * Shows answer choices as checkbox rows and tracks the picked answers in single- or
 * multiple-choice mode. Each row's listener updates the entity's isChecked flag and the shared
 * chooseList, which callers read through getChooseList. In single-choice mode, checking a box
 * clears every other entity's flag and redraws the list.
 */
package com.melsarel.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melsarel.school.R;
import com.melsarel.school.entity.AnswerChoosenEntity;

import java.util.ArrayList;
import java.util.List;

public class AnswerAdapter extends BaseAdapter{
	Context mContext;
	List<AnswerChoosenEntity> listSource;
	LayoutInflater mInflater;
	boolean chooseType;
	/**
	 * Picked answer texts in pick order; getChooseList returns this same list object, so callers
	 * see later changes.
	 */
	List<String> chooseList = new ArrayList<String>();
	
	public AnswerAdapter(Context mContext,List<AnswerChoosenEntity> listSource){
		this.mContext = mContext;
		this.listSource = listSource;
		mInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return listSource.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	/**
	 * 设置数据源
	 * @param source
	 */
	public void setSource(List<AnswerChoosenEntity> source){
		// Swaps the list reference only; chooseList keeps its entries and no redraw is requested.
		listSource=source;
	}
	
	/**
	 * 设置是否为多选
	 * @param type
	 */
	public void setChooseType(int type){
		// Only type 2 selects multiple choice; any other value means single choice.
		if(type == 2){
			chooseType = true;
		}else{
			chooseType = false;
		}
	}
	
	public boolean getChooseType(){
		return chooseType;
	}

	public List<String> getChooseList() {
		return chooseList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AnswerChoosenEntity mBean = listSource.get(position);
		convertView = mInflater.inflate(R.layout.answer_item, null);
		CheckBox mBox =(CheckBox) convertView.findViewById(R.id.answer_item_checkbox);
		TextView mTV = (TextView) convertView.findViewById(R.id.answer_item_tv);
		convertView.setFocusable(false);
		
		//判断是否该选项是否被选中
		if(mBean!= null){
			// The stored state is applied before the listener is attached, so restoring it does
			// not run the selection logic.
			mBox.setChecked(mBean.isChecked);
			mBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The tag holds the answer text, set further down when the row is bound.
					String answer = (String) buttonView.getTag();
					if(chooseType){
						//判断是多选时的逻辑
						mBean.isChecked = isChecked;
						if(isChecked){
							chooseList.add(answer);
						}else{
							//删除未选中的数据
							for(int i=0;i<chooseList.size();i++){
								if(answer.equals(chooseList.get(i))){
									chooseList.remove(i);
								}
							}
						}
					}else{
						//判断是单选时的逻辑
						if(isChecked){
							// Entities are matched by answer text, so two choices with identical
							// text would both end up checked.
							chooseList.clear();
							chooseList.add(answer);
							for(int i=0;i<listSource.size();i++){
								if(!listSource.get(i).answer.equals(answer)){
									listSource.get(i).isChecked = false;
								}else{
									listSource.get(i).isChecked = true;
								}
							}
							// Redraws so the other rows show their cleared flags.
							notifyDataSetChanged();
						}else{
							chooseList.clear();
							for(int i=0;i<listSource.size();i++){
								listSource.get(i).isChecked = false;
							}
						}
					}
				}
			});
			mTV.setText(mBean.answer);
			mBox.setTag(mBean.answer);
		}else{
			convertView = null;
		}
		return convertView;
	}

}
