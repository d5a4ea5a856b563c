/*
 * Shows downloads that are in progress or paused; each row has progress, size and a start/cancel
 * button, or a checkbox in delete mode. A row counts as running when the task manager holds a task
 * for its url. In that case getView attaches a progress listener, plus a prepare listener if the
 * size is unknown, and labels the button cancel. A click toggles the task: starting creates a task
 * through the manager, while stopping halts it and clears its notification, and both send a
 * broadcast. The receiver set up by registerButtonChangedBroadCastReceive refreshes the list for
 * that broadcast unless the flag the broadcast carries equals its own, and the caller must pair
 * registration with unregisterBroadCastReceiver.
 */
package com.pelmetia.txtw.launcher.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.util.FileInfoUtil;
import com.melsarel.app.market.lib.util.DownloadUtil;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.base.utils.download.DownloadTask;
import com.melsarel.base.utils.download.DownloadTaskManager;
import com.melsarel.base.utils.download.DownloadTaskUtil;

import java.util.List;

public class DownloadingAdapter extends DownloadManagerAdapter {

    public DownloadingAdapter(Context ctx, List<DownloadEntity> list) {
        super(ctx, list);
    }
    
    /**
     * Null until registration; whether it is set also decides if the click broadcast carries the
     * source flag.
     */
    public ButtonChangedBroadCastReceiver receiver;
    protected static final String TAG = "DownloadingAdapter";

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold = null;
        if (convertView == null) {
            hold = new ViewHold();
            convertView = inflater.inflate(R.layout.download_manager_item, null);
            hold.tvTitle = (TextView) convertView.findViewById(com.melsarel.message.R.id.tv_title);
            hold.ivIcon = (ImageView) convertView.findViewById(com.melsarel.message.R.id.iv_icon);
            hold.progressBar = (ProgressBar) convertView.findViewById(com.melsarel.child.R.id.progressbar);
            hold.tvVelocity = (TextView) convertView.findViewById(R.id.tv_velocity);
            hold.button = (Button) convertView.findViewById(R.id.button);
            hold.checkBox = (CheckBox) convertView.findViewById(com.melsarel.child.R.id.checkbox);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        final DownloadEntity download = list.get(position);
        hold.progressBar.setProgress(download.getPercentage());
        hold.tvTitle.setText(download.getDisplayName());
        // Unlike finished downloads, the extension here comes from the url, because the file has
        // not been saved yet.
        String postfix = FileInfoUtil.getExtensionName(download.getUrl());
        Drawable d = mContext.getResources().getDrawable(FileInfoUtil.getDrawableId(postfix));
        hold.ivIcon.setImageDrawable(d);
        // The extension icon is cast to a bitmap drawable so its bitmap can be passed to the
        // progress listener that starts on click.
        final BitmapDrawable bmpDw = (BitmapDrawable) d;
        // Null means neither a server length nor a display size is known, and the row then shows
        // the unknown-size string.
        String fileLength = getFileLength(download);
        if (fileLength != null) {
            hold.tvVelocity.setText(fileLength);
        } else {
            hold.tvVelocity.setText(com.melsarel.child.R.string.str_unknown_size);
        }
        final ProgressBar progressBar = hold.progressBar;
        final TextView tvVelocity = hold.tvVelocity;
        progressBar.setTag(download.getUrl());
        tvVelocity.setTag(download.getUrl());
        // A non-null task is treated as a running download: listeners are attached to it and the
        // button is offered as cancel.
        DownloadTask downloadTask = DownloadTaskManager.getInstance(mContext).getDownloadTask(download.getUrl());
        if (downloadTask != null) {
            downloadTask.addDownloadTaskProgressUpdateListener(DownloadTaskUtil
                    .getDownloadFileProgressUpdateListener(download, progressBar));
            // The prepare listener is added only when no size could be shown, and it receives the
            // size text view.
            if (fileLength == null) {
                downloadTask.addDownloadTaskPrepareListener(DownloadTaskUtil.getDownloadFilePrepareListener(mContext, download,
                        tvVelocity));
            }
            hold.button.setText(com.lanveno.study.R.string.str_cancel);
            hold.button.setBackgroundResource(com.melsarel.child.R.drawable.app_market_btn_bg_disable);
        } else {
            hold.button.setText(com.melsarel.child.R.string.str_start);
            hold.button.setBackgroundResource(com.melsarel.child.R.drawable.save_setting_btn_bg);
        }

        // Delete mode hides the action button and shows a checkbox bound to the entry's checked
        // flag; parent must be a ListView for the cast.
        if (isDel) {
            hold.button.setVisibility(View.GONE);
            hold.checkBox.setVisibility(View.VISIBLE);
            hold.checkBox.setOnClickListener(new DownloadManagerAdapter.WidgetOnClickListener((ListView) parent, position,
                    convertView));
            hold.checkBox.setChecked(download.isChecked());
        } else {
            hold.checkBox.setVisibility(View.GONE);
            hold.button.setVisibility(View.VISIBLE);
            hold.button.setOnClickListener(new View.OnClickListener() {

                @Override
                public synchronized void onClick(View v) {
                    Button button = (Button) v;
                    DownloadTask downloadTask = DownloadTaskManager.getInstance(mContext).getDownloadTask(download.getUrl());
                    if (downloadTask == null) {
                    	Log.e(TAG, "开始任务");
                        button.setText(com.lanveno.study.R.string.str_cancel);
                        button.setBackgroundResource(com.melsarel.child.R.drawable.app_market_btn_bg_disable);
                        // Starts the download with the completion listener, then adds a progress
                        // listener built from the row's bar, the icon bitmap and a pending intent.
                        downloadTask = DownloadTaskManager.getInstance(mContext).startDownloadEntitys(download,
                                DownloadUtil.getDownloadFileCompleteListener(mContext));
                        downloadTask.addDownloadTaskProgressUpdateListener(DownloadUtil.getSimpleProgressListener(download,
                                progressBar, mContext, bmpDw.getBitmap(), DownloadUtil.getPendingItent(mContext)));
                        sendBroadcastForButtonChanged();
                    } else {
                    	Log.e(TAG, "暂停任务");
                        button.setText(com.melsarel.child.R.string.str_start);
                        button.setBackgroundResource(com.melsarel.child.R.drawable.save_setting_btn_bg);
                        // The url used for stopping comes from the task's own entity, and the
                        // notification is cleared by that entity's id.
                        DownloadEntity downloadEntity = downloadTask.getDownloadEntity();
                        DownloadTaskManager.getInstance(mContext).stopDownload(downloadEntity.getUrl());
                        DownloadUtil.stopTaskNotify(mContext, downloadEntity.getId());
                        sendBroadcastForButtonChanged();
                    }
                }
            });
        }

        return convertView;
    }
    
    
    private void  sendBroadcastForButtonChanged(){
        Intent intent = new Intent();
        intent.setAction("com.pelmetia.txtw_lib.ACTION_DOWNLOAD_START");
        // Package-scheme data is needed because the receiver's filter declares a "package" data
        // scheme, and an intent without matching data would not match that filter.
        intent.setData(Uri.parse("package://com.xiaode.xiaode"));
        //1001 表示是通过点击按钮发送的广播
        if(receiver != null){
            // With no registered receiver the extra is absent, and a receiver reading it falls
            // back to -1.
            intent.putExtra("BROADCAST_ACTION_FROM_FLAG", FLAG_FROM_BUTTON);
        }
        mContext.sendBroadcast(intent);
    }

    /**
     * Prefers the server byte count. When that is 0 it falls back to the display size string, and
     * it returns null when that string is empty too; for example, 0 with "" gives null, and 0 with
     * "3.2M" gives "3.2M".
     */
    private String getFileLength(DownloadEntity downloadEntity) {
        String fileLength = null;
        long webFileLength = downloadEntity.getWebFileLength();
        if (webFileLength == 0) {
            if (!StringUtil.isEmpty(downloadEntity.getDisplaySize())) {
                fileLength = downloadEntity.getDisplaySize();
            }
        } else {
            fileLength = Formatter.formatFileSize(mContext, downloadEntity.getWebFileLength());
        }
        return fileLength;
    }

    @Override
    public void registerButtonChangedBroadCastReceive() {
        receiver = new ButtonChangedBroadCastReceiver();
        // The flag from the base class is what onReceive compares against the extra carried by
        // each broadcast.
        receiver.flag = getFlag();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelmetia.txtw_lib.ACTION_DOWNLOAD_START");
        // Matches the package-scheme data that sendBroadcastForButtonChanged attaches.
        filter.addDataScheme("package");
        mContext.registerReceiver(receiver, filter);
        
    }

    @Override
    public void unregisterBroadCastReceiver() {
       // Skips unregistering when registration never happened, because unregistering an unknown
       // receiver throws.
       if(receiver != null){
           mContext.unregisterReceiver(receiver);
       }
    }
    
    
    
    
    public class ButtonChangedBroadCastReceiver extends BroadcastReceiver{
        
        /**  与广播中的来源标识比较，用于区分广播的来源*/
        public int flag;
        
        
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as -1; any value other than the receiver's flag triggers a
            // refresh.
            int sendflag = intent.getIntExtra("BROADCAST_ACTION_FROM_FLAG", -1);
            if(flag != sendflag){
                //非点击Button发出的广播
                notifyDataSetChanged();
            }
        }
        
    }

    public static class ViewHold {
        public ProgressBar progressBar;
        public ImageView   ivIcon;
        public TextView    tvTitle;
        public TextView    tvVelocity;
        public Button      button;
        public CheckBox    checkBox;
    }
}
