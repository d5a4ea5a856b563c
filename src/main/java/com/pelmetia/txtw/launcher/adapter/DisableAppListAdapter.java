/*
 * Lists disabled applications with their icon and title, plus an uninstall button that is visible
 * only when the app can be uninstalled. Each bind attaches a fresh click listener that carries
 * that row's entry and position. A click opens a confirmation dialog. Its left button uninstalls
 * by package name, removes the entry from the backing list by the captured position and refreshes
 * the list, while its right button only dismisses the dialog. The dialog created last is kept in a
 * field so both buttons can dismiss it.
 */
package com.pelmetia.txtw.launcher.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.util.MyApplicationUtils;
import com.pelmetia.txtw.launcher.view.DisableAppListActivity;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.library.entity.ApplicationInfo;
import com.melsarel.library.util.DialogConfirm;
import com.melsarel.library.util.LibCommonUtil;

import java.util.List;

/**
 * 禁用应用
 */
public class DisableAppListAdapter extends BaseAdapter {

    /**
     * Reassigned on every getView call; it only refers to the row being bound at that moment.
     */
    private ViewHolder      holder;
    private List<ApplicationInfo> disableAppList;
    private DisableAppListActivity mContext;
    /**
     * Holds the dialog opened most recently; each click replaces it, and the confirm handler
     * checks it for null before acting.
     */
    private DialogConfirm mDialogConfirm;
    
    
    public DisableAppListAdapter(List<ApplicationInfo> packageList, DisableAppListActivity context) {
        this.disableAppList = packageList;
        this.mContext = context;
    }
    
    @Override
    public int getCount() {
        return disableAppList.size();
    }

    @Override
    public Object getItem(int position) {
        return disableAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.disableapp_list_item, null);
            holder = new ViewHolder();
            holder.tvIcon = (TextView)convertView.findViewById(R.id.disableapp_icon);
            holder.btnUninstall = (Button)convertView.findViewById(R.id.disableapp_uninstall);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        
        ApplicationInfo applicationInfo = disableAppList.get(position);
        if(applicationInfo.icon != null){
            holder.tvIcon.setCompoundDrawablesWithIntrinsicBounds(applicationInfo.icon, null, null, null);
        }else{
            // Falls back to a resource icon when the entry has none; this overload takes resource
            // ids, with 0 meaning no drawable on that side.
            holder.tvIcon.setCompoundDrawablesWithIntrinsicBounds(com.melsarel.child.R.drawable.ic_launcher, 0, 0, 0);
        }
        holder.tvIcon.setText(applicationInfo.title);
        
        // If canBeUninstall throws, the exception is printed and the button keeps whatever
        // visibility the row had before. INVISIBLE rather than GONE leaves the row's layout
        // unchanged.
        try {
            boolean canbeuninstall = MyApplicationUtils.canBeUninstall(mContext, applicationInfo.iconPackage);
            holder.btnUninstall.setVisibility(canbeuninstall ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // A new listener is set on each bind so a recycled row's button acts on the entry it now
        // shows, not the one bound before.
        holder.btnUninstall.setOnClickListener(new WidgetOnClickListener(applicationInfo, position));
        
        return convertView;
    }

    private class WidgetOnClickListener implements View.OnClickListener {
        private ApplicationInfo applicationInfo;
        private int position = -1;

        private WidgetOnClickListener(ApplicationInfo applicationInfo,
                int position) {
            this.applicationInfo = applicationInfo;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            String dialogTitle = mContext.getString(R.string.str_disableapp_alert_title);
            // The format string receives the application title as its argument, so the prompt
            // names the app being removed.
            String appTitle = String.format(mContext.getString(R.string.str_disableapp_alert_delete_title), applicationInfo.title);
            DialogConfirm.DialogConfirmConfig config = new DialogConfirm.DialogConfirmConfig(dialogTitle, appTitle,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // The left button confirms. Nothing happens unless a dialog is stored;
                            // an empty package name skips the uninstall and the list removal but
                            // still dismisses the dialog.
                            if (v.getId() == com.melsarel.message.R.id.btn_dialog_confirm_left) {
                                if (mDialogConfirm != null) {
                                    if (!StringUtil.isEmpty(applicationInfo.iconPackage)) {
                                        LibCommonUtil.unInstallByPackageName(mContext, applicationInfo.iconPackage);
                                        // Removes by the position captured at bind time, and the
                                        // refresh then rebinds the rows. For example, removing
                                        // index 2 of 5 leaves 4 rows, and the former index 3 is
                                        // now at 2.
                                        disableAppList.remove(position);
                                        notifyDataSetChanged();
                                    }
                                    mDialogConfirm.dismiss();
                                }
                            } else if (v.getId() == com.melsarel.child.R.id.btn_dialog_confirm_right) {
                                mDialogConfirm.dismiss();
                            }

                        }
                    });

            // Stored before it is shown so the inner listener, which runs later, can dismiss this
            // same instance.
            mDialogConfirm = new DialogConfirm(mContext, config);
            mDialogConfirm.show();
        }
    }
    
    
    private class ViewHolder{
        public TextView tvIcon;
        public Button btnUninstall;
    }
}
