/*
 * Binds a list of application entries to rows that show an icon, a title and an uninstall button.
 * getView inflates a row once, keeps its views in a holder stored as the row's tag, and rebinds
 * that holder when the row is reused. The button's click listener is attached only when a row is
 * first inflated. It reads the package name from the button's tag, which getView resets on every
 * bind, so a recycled row uninstalls the package it currently shows.
 */
package com.pelmetia.txtw.launcher.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetia.txtw.activity.R;
import com.melsarel.library.entity.ApplicationEntity;

import java.util.ArrayList;

/**
 * 应用卸载列表的适配器
 *
 */
public class ApplicationAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list is held by reference, and getCount and getItem read it directly, so changes made by
     * the caller appear once the adapter is notified.
     */
    private ArrayList<ApplicationEntity> appInfos;
    private LayoutInflater inflater;

    public ApplicationAdapter(Context mContext, ArrayList<ApplicationEntity> appInfos) {
        this.appInfos = appInfos;
        this.mContext = mContext;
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
        // The position doubles as the row id, so ids do not stay with an entry when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHold hold = null;
        if (convertView == null) {
            hold = new ViewHold();
            convertView = inflater.inflate(R.layout.application_manage_item, null);
            convertView.setTag(hold);
            hold.ivIcon = (ImageView) convertView.findViewById(com.melsarel.message.R.id.iv_icon);
            hold.tvTitle = (TextView) convertView.findViewById(com.melsarel.message.R.id.tv_title);
            hold.btnUninstall = (Button) convertView.findViewById(R.id.btn_uninstall);
            hold.btnUninstall.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent delIntent = new Intent();   
                    // Builds a "package:<name>" URI from the tag set in getView; ACTION_DELETE
                    // with this data asks the system to start its uninstall flow for that package.
                    Uri uri = Uri.parse("package:" + v.getTag());
                    delIntent.setAction(Intent.ACTION_DELETE);  
                    delIntent.setData(uri); 
                    // NEW_TASK is required when the stored context is not an Activity, because
                    // starting an activity from a non-activity context otherwise throws.
                    delIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(delIntent); 
                }
            });
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        ApplicationEntity appInfo = appInfos.get(position);
        hold.ivIcon.setBackgroundDrawable(appInfo.getApplicationInfo().icon);
        hold.tvTitle.setText(appInfo.getApplicationInfo().title);
        // Re-tagging on every bind keeps the shared listener aimed at this row's package; for
        // example, a row recycled from position 3 to position 10 uninstalls the entry at position
        // 10.
        hold.btnUninstall.setTag(appInfo.getApplicationInfo().iconPackage);
        return convertView;
    }

    private static class ViewHold {
        public ImageView ivIcon;
        public TextView  tvTitle;
        public Button btnUninstall;
    }
}
