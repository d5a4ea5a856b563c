/*
 * Shows finished downloads, reusing the shared download row layout with the progress bar and
 * action button hidden. Each bind shows the display name, an icon and the server-reported size.
 * For apk files the icon is read from the saved package file, and if that yields nothing, an icon
 * chosen by file extension is used. In delete mode each row shows a checkbox bound to the entry's
 * checked flag, and the broadcast receiver hooks do nothing here.
 */
package com.pelmetia.txtw.launcher.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.util.FileInfoUtil;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.download.DownloadEntity;

import java.io.File;
import java.util.List;

public class DownloadedAdapter extends DownloadManagerAdapter {

    public DownloadedAdapter(Activity activity, List<DownloadEntity> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold = null;
        if (convertView == null) {
            hold = new ViewHold();
            convertView = inflater.inflate(R.layout.download_manager_item, null);
            hold.tvTitle = (TextView) convertView.findViewById(com.melsarel.message.R.id.tv_title);
            hold.ivIcon = (ImageView) convertView.findViewById(com.melsarel.message.R.id.iv_icon);
            hold.tvVelocity = (TextView) convertView.findViewById(R.id.tv_velocity);
            hold.checkBox = (CheckBox) convertView.findViewById(com.melsarel.child.R.id.checkbox);
            // Hidden once at inflation; no code path here shows them again, so recycled rows need
            // no reset.
            convertView.findViewById(com.melsarel.child.R.id.progressbar).setVisibility(View.GONE);
            convertView.findViewById(R.id.button).setVisibility(View.GONE);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        DownloadEntity entity = list.get(position);
        hold.tvTitle.setText(entity.getDisplayName());
        // Here the extension is taken from the saved file name, not the download url.
        String postfix = FileInfoUtil.getExtensionName(entity.getSaveFileName());
        Drawable d = null;
        // Only apk files have their icon read from disk, using the save directory and file name
        // joined into one absolute path.
        if (postfix.equals("apk")) {
        	File apkFile = new File(entity.getSaveDirPath(), entity.getSaveFileName());
        	d = ApplicationManageUtil.getUninstallApkIcon(mContext, apkFile.getAbsolutePath());
        }
        // A null result from the apk lookup, or any non-apk file, falls back to the drawable id
        // mapped from the extension.
        if (d == null) {
        	d = mContext.getResources().getDrawable(FileInfoUtil.getDrawableId(postfix));	
        }
        hold.ivIcon.setImageDrawable(d);
        // Shows the server-reported byte count, converted by the platform formatter into a
        // readable size.
        hold.tvVelocity.setText(Formatter.formatFileSize(mContext, entity.getWebFileLength()));
        // In delete mode the base class's checkbox listener receives the list, position and row;
        // parent is cast to ListView, so this adapter must be attached to a ListView.
        if (isDel) {
            hold.checkBox.setVisibility(View.VISIBLE);
            hold.checkBox.setOnClickListener(new DownloadManagerAdapter.WidgetOnClickListener((ListView) parent, position,
                    convertView));
            hold.checkBox.setChecked(entity.isChecked());
        } else {
            hold.checkBox.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Left empty: finished rows have no start or cancel button whose state would need syncing.
     */
    @Override
    public void registerButtonChangedBroadCastReceive() {
    
    }

    @Override
    public void unregisterBroadCastReceiver() {
    
    }

    public static class ViewHold {
        public ImageView ivIcon;
        public TextView  tvTitle;
        public TextView  tvVelocity;
        public CheckBox  checkBox;
    }

}
