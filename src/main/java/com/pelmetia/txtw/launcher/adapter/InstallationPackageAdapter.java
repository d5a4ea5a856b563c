/*
 * Lists installation packages as rows with a checkbox, icon and title so that packages can be
 * selected. The check state lives in each entry's checked flag: getView copies it to the box and
 * tags the box with the entry. The listener, set once at inflation, flips the flag of whichever
 * entry the box is tagged with. Because the tag is reset on every bind, a recycled row toggles the
 * entry it currently shows.
 */
package com.pelmetia.txtw.launcher.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetia.txtw.activity.R;
import com.melsarel.library.entity.ApplicationEntity;

import java.util.ArrayList;

/**
 * 安装包管理的适配器
 *
 */
public class InstallationPackageAdapter extends BaseAdapter {
    private ArrayList<ApplicationEntity> appInfos;
    private LayoutInflater inflater;
    
    
    
    public InstallationPackageAdapter(Context mContext,
            ArrayList<ApplicationEntity> appInfos) {
        this.appInfos = appInfos;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return appInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return appInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHold hold = null;
		if (convertView == null) {
			hold = new ViewHold();
			convertView = inflater.inflate(R.layout.installation_package_item, null);
			convertView.setTag(hold);
			hold.checkbox = (CheckBox)convertView.findViewById(com.melsarel.child.R.id.checkbox);
			hold.ivIcon = (ImageView)convertView.findViewById(com.melsarel.message.R.id.iv_icon);
			hold.tvTitle=(TextView)convertView.findViewById(com.melsarel.message.R.id.tv_title);
			hold.checkbox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Reads the entry from the tag set during binding. Flipping the flag on every
					// click keeps it in step with the box, which the click also toggles; for
					// example, a checked box for a checked entry becomes unchecked and the flag
					// becomes false.
					ApplicationEntity appInfo= (ApplicationEntity)view.getTag();
					appInfo.setChecked(!appInfo.isChecked());
				}
			});
		} else {
			hold = (ViewHold)convertView.getTag();
		}
		ApplicationEntity appInfo = appInfos.get(position);
		// Restored on every bind so a recycled row does not keep the previous entry's check.
		hold.checkbox.setChecked(appInfo.isChecked());
		//应用图标
		Drawable d=appInfo.getApplicationInfo().icon;
		// Entries without an icon fall back to the launcher icon resource.
		if(d!=null){
			hold.ivIcon.setBackgroundDrawable(d);
		}else{
			hold.ivIcon.setBackgroundResource(com.melsarel.child.R.drawable.ic_launcher);
		}
		//应用名称
		hold.tvTitle.setText(appInfo.getApplicationInfo().title);
		
		// Set on every bind because the click listener finds the entry to toggle only through this
		// tag.
		hold.checkbox.setTag(appInfo);
		return convertView;
	}
	
	public static class ViewHold {
		public ImageView ivIcon;
		public TextView tvTitle;
		public CheckBox checkbox;
	}
}
