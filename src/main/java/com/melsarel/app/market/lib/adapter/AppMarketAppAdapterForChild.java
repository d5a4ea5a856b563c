/*
 * Binds a list of market apps to rows showing an icon, title, install count or rating, size and
 * one action button. The button's label reflects whether the app is installed and current,
 * installed with a newer market version, downloading, or not installed. A click opens the app,
 * cancels a running download, or asks AppMarketControl to install it. InstallAppDataCallback then
 * uses the network type, an allowance setting and a monthly byte counter kept in shared
 * preferences to either start at once through startdownload or first show a confirm dialog. The
 * constructor registers a broadcast receiver so each instance rebinds on package changes, on other
 * instances' download starts and on install-count changes, until unregisterBroadCastReceiver
 * releases it. The button's tag carries the installed state from binding to the click.
 */
package com.melsarel.app.market.lib.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.control.AppMarketControl;
import com.melsarel.app.market.lib.entity.AppMarketApplicationEntity;
import com.melsarel.app.market.lib.util.AppMarketUtil;
import com.melsarel.app.market.lib.util.UpdateDownloadBytesBy3g;
import com.melsarel.app.market.lib.util.image.AppMarketImageLoader;
import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.SharedPreferenceUtil;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.base.utils.download.DownloadTask;
import com.melsarel.base.utils.download.DownloadTaskManager;
import com.melsarel.base.utils.download.DownloadTaskUtil;
import com.melsarel.base.utils.download.interfaces.UpdateDownloadBytesInterface;
import com.melsarel.base.utils.image.AsyncImageLoader;
import com.melsarel.base.utils.image.SyncImageLoader;
import com.melsarel.library.util.DialogConfirm;
import com.melsarel.library.util.LibDownloadUtil;
import com.melsarel.library.version.upgrade.VersionUpgradeUtil;
import com.melsarel.library.view.AsyncImageListView;

import java.util.List;
import java.util.Map;

public class AppMarketAppAdapterForChild extends AppMarketAppAdapter implements AsyncImageListView.AsyncImageAdapter {

    private Context mContext;
    private ButtonChangedBroadCastReceiver receiver;
    private LayoutInflater inflater;
    private List<AppMarketApplicationEntity> entitys;
    /**
     * An instance field rather than a local, so it always refers to the holder of whichever row is
     * being bound at the moment.
     */
    private ViewHold hold = null;
    private AppMarketImageLoader imageLoader;
    private SyncImageLoader syncImageLoader;
    private Drawable defaultIcon;
    /**
     * When true, rows show the rating bar in place of the install count; only the three-argument
     * constructor sets it.
     */
    private boolean isShowRating = false;
    /**
     * Holds the dialog most recently created by InstallAppDataCallback; its button listeners read
     * this field at click time to dismiss it.
     */
    private DialogConfirm dialogConfirmDownload;

    private AppMarketControl.DataCallBack countUpdateCallBack = new AppMarketControl.DataCallBack() {

        @Override
        public void callBack(Map<String, Object> map) {

            if (null != map && map.size() > 0) {
                map.get("ret").equals(0);
            }
        }

    };

    /**
     * Registers the broadcast receiver at once, so every adapter built this way must later have
     * unregisterBroadCastReceiver called on it.
     */
    public AppMarketAppAdapterForChild(Context ctx, List<AppMarketApplicationEntity> entitys) {
        mContext = ctx;
        this.entitys = entitys;
        this.imageLoader = new AppMarketImageLoader(ctx);
        this.inflater = LayoutInflater.from(ctx);
        registerButtonChangedBroadCastReceive();
        this.syncImageLoader = new SyncImageLoader();
        this.defaultIcon = mContext.getResources().getDrawable(R.drawable.app_market_ic_widget_app_market_folder);
    }

    public AppMarketAppAdapterForChild(Context ctx, List<AppMarketApplicationEntity> entitys, boolean isShowRating) {
        mContext = ctx;
        this.entitys = entitys;
        this.imageLoader = new AppMarketImageLoader(ctx);
        this.inflater = LayoutInflater.from(ctx);
        registerButtonChangedBroadCastReceive();
        this.syncImageLoader = new SyncImageLoader();
        this.defaultIcon = mContext.getResources().getDrawable(R.drawable.app_market_ic_widget_app_market_folder);
        this.isShowRating = isShowRating;
    }

    @Override
    public int getCount() {
        return entitys.size();
    }

    @Override
    public Object getItem(int location) {
        return entitys.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        // Rows are inflated once and then reused; the holder kept in the view's tag spares
        // recycled rows the findViewById lookups.
        if (convertView == null) {
            hold = new ViewHold();
            convertView = inflater.inflate(R.layout.app_market_application_item, null);
            hold.tvInstallCount = (TextView) convertView.findViewById(R.id.tv_install_count);
            hold.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            hold.btnInstall = (Button) convertView.findViewById(R.id.btn_install);
            hold.tvSize = (TextView) convertView.findViewById(R.id.tv_size);
            hold.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            hold.btnInstall.setBackgroundResource(R.drawable.app_market_button);
            hold.progressbar = (ProgressBar) convertView.findViewById(R.id.progressbar);
            hold.rbStar = (RatingBar) convertView.findViewById(R.id.rb_star);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        final AppMarketApplicationEntity appInfo = entitys.get(position);
        // The field is set only at construction, so every row of one adapter takes the same branch
        // here.
        if (isShowRating) {
            hold.tvInstallCount.setVisibility(View.GONE);
            hold.rbStar.setRating(appInfo.getRatings());
            hold.rbStar.setVisibility(View.VISIBLE);
        }

        String iconUrl = AppMarketUtil.analyLink(mContext, appInfo.getIconUrl());
        // The icon view carries its URL as its tag, the same tag imageLoadListener checks before
        // it applies an image that arrives later.
        hold.ivIcon.setTag(iconUrl);
        Bitmap bitmap = imageLoader.loadBitmap(hold.ivIcon, iconUrl);
        if (bitmap == null) {
            hold.ivIcon.setImageDrawable(defaultIcon);
        } else {
            hold.ivIcon.setImageBitmap(bitmap);
        }

        hold.tvTitle.setText(appInfo.getTitle());
        hold.tvInstallCount.setText(AppMarketUtil.transCount(appInfo.getInstalledCount(), "人安装"));
        hold.tvSize.setText(appInfo.getSize());

        // 获取当前应用的按钮和进度条并设置状态
        ProgressBar progressbar = hold.progressbar;
        progressbar.setTag(appInfo.getApkUrl());
        // 设置默认的标签为空
        hold.btnInstall.setTag(null);
        if (ApplicationManageUtil.checkIsIntalledByPkgName(mContext, appInfo.getPackageName())) {

            // Installed: the button shows update when the market version is numerically newer than the
            // installed versionName, otherwise open. A null market version shows open. If the
            // package lookup fails, the tag stays null and a click takes the download path.
            hold.btnInstall.setEnabled(true);
            // 如果当前应用已经安装，则检测版本是否一致
            try {
                // 市场中的版本比已安装的版本大时，compareVersion返回值大于0
                if (appInfo.getVersionCode() != null
                        && VersionUpgradeUtil.compareVersion(appInfo.getVersionCode(),
                        mContext.getPackageManager().getPackageInfo(appInfo.getPackageName(), 0).versionName) > 0) {
                    // 版本不一样，显示更新
                    hold.btnInstall.setText(R.string.str_update);
                    hold.btnInstall.setBackgroundResource(R.drawable.button_orange_bg_market);
                    hold.btnInstall.setTag("installed_update");
                } else {
                    // 版本一样，显示打开
                    hold.btnInstall.setText(R.string.str_open);
                    hold.btnInstall.setBackgroundResource(R.drawable.button_gray_bg_market);
                    hold.btnInstall.setTag("installed_no_update");
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A failed package lookup only logs, leaving the tag null and the text and
                // background the recycled row already had.
                e.printStackTrace();
            }
            progressbar.setVisibility(View.GONE);
        } else {
            // 如果当前应用没有安装，先检测是否有在下载，如果有在下载中，则显示取消按钮和下载
            // 的进度，直到下载完成或者点击后不下载应用了，才显示安装按钮，否则显示安装按钮
            DownloadTask downloadTask = DownloadTaskManager.getInstance(mContext).getDownloadTask(appInfo.getApkUrl());
            // A task registered under this apk URL means a download is running. The row shows
            // cancel with its progress bar, and a progress listener is attached for this row's
            // bar.
            if (downloadTask != null) {
                // 如果当前任务已经在下载中，显示取消按钮和进度条
                hold.btnInstall.setEnabled(true);
                hold.btnInstall.setText(R.string.str_cancel);
                hold.btnInstall.setBackgroundResource(R.drawable.app_market_btn_bg_disable);
                progressbar.setVisibility(View.VISIBLE);
                DownloadEntity downloadEntity = AppMarketUtil.getDownloadEntity(appInfo);
                downloadTask.addDownloadTaskProgressUpdateListener(DownloadTaskUtil.getDownloadFileProgressUpdateListener(
                        downloadEntity, progressbar));
            } else {
                // 显示安装按钮和进度条
                hold.btnInstall.setEnabled(true);
                hold.btnInstall.setText(R.string.str_install);
                hold.btnInstall.setBackgroundResource(R.drawable.save_setting_btn_bg_market);
                progressbar.setVisibility(View.GONE);
            }
        }

        // A new listener is set on each bind so it captures this row's appInfo and progress bar.
        // It decides from the tag and from the live download task at click time, not from the
        // state shown when the row was bound.
        hold.btnInstall.setOnClickListener(new View.OnClickListener() {

            // Created per listener and handed through InstallAppDataCallback to startdownload,
            // which attaches it to the task only when flag is true.
            private UpdateDownloadBytesInterface updateDownloadBytes = new UpdateDownloadBytesBy3g(mContext);
            private DownloadTask downloadTask;

            @Override
            public void onClick(View v) {
                // An installed, up-to-date app is launched. getLaunchIntentForPackage returns null
                // for packages without a launcher activity, hence the null check.
                if (v.getTag() != null && "installed_no_update".equals(v.getTag().toString())) {
                    System.out.println("软件版本：=====" + appInfo.getVersionName());
                    Intent in = mContext.getPackageManager().getLaunchIntentForPackage(appInfo.getPackageName());
                    if (in != null) {
                        mContext.startActivity(in);
                    }

                } else {
                    downloadTask = DownloadTaskManager.getInstance(mContext).getDownloadTask(appInfo.getApkUrl());
                    // Looked up again here because a download may have started or ended since the
                    // row was bound.
                    if (downloadTask != null) {
                        // 如果该任务已经在下载中，再次点击则删除该下载任务
                        progressbar.setVisibility(View.GONE);
                        // 不下载应用的时候，要先判断是否已经安装，
                        // 如果已经安装了则显示更新按钮，否则显示安装按钮
                        if (v.getTag() != null && "installed_update".equals(v.getTag().toString())) {
                            ((Button) v).setText(R.string.str_update);
                            v.setBackgroundResource(R.drawable.button_orange_bg_market);
                        } else {
                            ((Button) v).setText(R.string.str_install);
                            v.setBackgroundResource(R.drawable.save_setting_btn_bg_market);
                        }
                        // Stops by the URL held in the task's own entity. Before that, the label
                        // is restored to update when the row was tagged installed_update, and to
                        // install otherwise.
                        DownloadTaskManager.getInstance(mContext).stopDownload(downloadTask.getDownloadEntity().getUrl());
                    } else {
                        // 未下载，则开始下载apk
                        final DownloadEntity downloadEntity = AppMarketUtil.getDownloadEntity(appInfo);
                        final AppMarketControl appMarketControl = new AppMarketControl();
                        // The downloadTask passed on is null here, since this branch runs only
                        // when the lookup found none; startdownload gets the real task from
                        // startDownloadEntitys.
                        appMarketControl.installAppByApkFileName(mContext, appInfo.getApkUrl(), new InstallAppDataCallback(appInfo.getId(), appInfo.getSizeValue(), downloadEntity, progressbar, v, downloadTask,
                                updateDownloadBytes));
                    }

                    // Tells other adapter instances to rebind. This adapter's own receiver skips
                    // the broadcast because it carries the same flag.
                    sendBroadcastForButtonChanged();
                }
            }
        });

        return convertView;
    }

    /**
     * Switches the row to its downloading look, starts the download with DownloadTaskUtil's
     * complete listener, attaches updateDownloadBytes only when flag is true, adds a progress
     * listener for the row's bar, and calls AppMarketControl.updateInstallCount for id.
     * InstallAppDataCallback passes flag true on the paths where getNetType returns 2, and false
     * otherwise.
     */
    public void startdownload(boolean flag, int id, View v, ProgressBar progressbar, DownloadTask downloadTask, DownloadEntity downloadEntity, UpdateDownloadBytesInterface updateDownloadBytes) {
        progressbar.setVisibility(View.VISIBLE);
        ((Button) v).setText(R.string.str_cancel);
        v.setBackgroundResource(R.drawable.app_market_btn_bg_disable);

        // 如果允许3G下载的话，直接先判断是否是3g网络，
        // 如果是3g网路，则记录当前的下载量，并显示到通知栏
        DownloadTaskUtil.setDownloadTipInterface(LibDownloadUtil.downloadTip);
        downloadTask = DownloadTaskManager.getInstance(mContext).startDownloadEntitys(downloadEntity,
                DownloadTaskUtil.getDownloadFileCompleteListener(mContext));
        if (flag) {
            downloadTask.setUpdateDownloadBytes(updateDownloadBytes);

        }

        // 添加任务中每次更新进度的监听器
        downloadTask.addDownloadTaskProgressUpdateListener(DownloadTaskUtil.getDownloadFileProgressUpdateListener(downloadEntity,
                progressbar));
        // 更新下载次数
        AppMarketControl appMarketControl = new AppMarketControl();
        appMarketControl.updateInstallCount(mContext, id, countUpdateCallBack);
    }

    protected void sendBroadcastForButtonChanged() {
        Intent intent = new Intent();
        // The receiver's filter declares the package data scheme, and Android matches an intent to
        // such a filter only if the intent's data has that scheme, so this URI is what lets the
        // broadcast arrive.
        intent.setData(Uri.parse("package://com.xiaode.xiaode"));
        intent.setAction("com.pelmetia.txtw_lib.ACTION_DOWNLOAD_START");
        // The sender's flag lets each receiver tell its own broadcast apart from those of other
        // adapters.
        intent.putExtra("BROADCAST_ACTION_FROM_FLAG", receiver.flag);
        mContext.sendBroadcast(intent);
    }

    /**
     * 注册按钮状态改变广播接收器
     */
    private void registerButtonChangedBroadCastReceive() {
        receiver = new ButtonChangedBroadCastReceiver();
        // The value from getFlag is stored on the receiver and stamped on outgoing broadcasts by
        // sendBroadcastForButtonChanged.
        receiver.flag = getFlag();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelmetia.txtw_lib.ACTION_DOWNLOAD_START");
        filter.addAction("com.pelmetia.txtw_lib.ACTION_DOWNLOAD_COUNT_CHANGED");
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);// 更新
        // Because the filter has a data scheme, only intents whose data uses the package scheme
        // match, which holds for the system package broadcasts and for the URI set in
        // sendBroadcastForButtonChanged.
        filter.addDataScheme("package");
        mContext.registerReceiver(receiver, filter);
    }

    /**
     * 解注册广播接收器
     */
    @Override
    public void unregisterBroadCastReceiver() {
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this must run once per constructed adapter.
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
        }
    }

    public class ButtonChangedBroadCastReceiver extends BroadcastReceiver {
        public int flag;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Download-start broadcasts carrying this adapter's own flag are skipped, so only
            // clicks in other instances trigger a rebind here; a missing extra reads as -1.
            if (flag != intent.getIntExtra("BROADCAST_ACTION_FROM_FLAG", -1)) {
                if ("com.pelmetia.txtw_lib.ACTION_DOWNLOAD_START".equals(action)) {
                    notifyDataSetChanged();
                }
            }

            // This local boolean shadows the flag field for the rest of the method.
            boolean flag = Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                    || Intent.ACTION_PACKAGE_REPLACED.equals(action);
            // 接收安装和卸载广播，刷新界面
            if (flag) {
                notifyDataSetChanged();
            }

            if (action.equals("com.pelmetia.txtw_lib.ACTION_DOWNLOAD_COUNT_CHANGED")) {
                // Each entity with the broadcast id has its installed count raised by one; with no
                // extra the id is -1.
                int id = intent.getIntExtra("APPLICATION_ID", -1);
                for (AppMarketApplicationEntity appInfo : entitys) {
                    if (appInfo.getId() == id) {
                        appInfo.setInstalledCount(appInfo.getInstalledCount() + 1);
                    }
                }

                notifyDataSetChanged();
            }
        }
    }


    /**
     * 应用程序Holder
     */
    private static class ViewHold {
        public ImageView ivIcon;
        public TextView tvTitle;
        public TextView tvInstallCount;
        public TextView tvSize;
        public Button btnInstall;
        public RatingBar rbStar;
        public ProgressBar progressbar;
    }

    @Override
    public AsyncImageLoader getImageLoader() {
        // Exposes the same AppMarketImageLoader that getView uses, typed as AsyncImageLoader.
        return imageLoader;
    }

    @Override
    public SyncImageLoader getAsyncImageLoader() {
        return syncImageLoader;
    }

    SyncImageLoader.OnImageLoadListener imageLoadListener = new SyncImageLoader.OnImageLoadListener() {
        @Override
        public void onImageLoad(ImageView imageView, String imageUrl, Integer position, Drawable drawable) {
            //如果view不为空，说明该view没有被回收利用
            View view = imageView.findViewWithTag(imageUrl);
            if (view != null) {
                imageView.setImageDrawable(drawable);
            } else {
                imageView.setImageDrawable(defaultIcon);
            }
        }

        @Override
        public void onError(ImageView imageView, String imageUrl, Integer postion) {
            //如果view不为空，说明该imageView没有被回收利用
            View view = imageView.findViewWithTag(imageUrl);
            // On error, only a view still tagged with the failed URL is reset to the folder icon.
            if (view != null) {
                imageView.setImageDrawable(defaultIcon);
            }
        }
    };

    /**
     * 安装应用程序时下载apk回调接口
     */
    private class InstallAppDataCallback implements AppMarketControl.DataCallBack {
        private int appId;
        private double appSize;
        private DownloadEntity downloadEntity;
        private ProgressBar progressbar;
        private View v;
        private DownloadTask downloadTask;
        private UpdateDownloadBytesInterface updateDownloadBytes;

        public InstallAppDataCallback(int appId, double appSize, DownloadEntity downloadEntity, ProgressBar progressbar, View v, DownloadTask downloadTask,
                                      UpdateDownloadBytesInterface updateDownloadBytes) {
            this.downloadEntity = downloadEntity;
            this.progressbar = progressbar;
            this.v = v;
            this.downloadTask = downloadTask;
            this.updateDownloadBytes = updateDownloadBytes;
            this.appId = appId;
            this.appSize = appSize;
        }

        /**
         * 检测是否已经下载到本地，未下载则根据网络情况开始下载或提示
         */
        @Override
        public void callBack(Map<String, Object> map) {
            // Nothing is started when the map reports the apk as already downloaded; only the
            // false case goes on to the network checks.
            boolean isDownloaded = (Boolean) map.get("is_downloaded");
            if (isDownloaded) {
                return;
            }
            boolean is3gNetType = SharedPreferenceUtil.getBoolean(mContext, "app_market_config",
                    "is_allow_3g_download", false);
            // Three paths. When getNetType returns 2 with the allowance setting on, the monthly
            // byte check runs. When it returns 2 with the setting off, confirmation is always
            // asked. Any other value starts at once with flag false, so no byte counter is
            // attached.
            if (NetWorkUtil.getNetType(mContext) == 2) {
                if (is3gNetType) {
                    // 获取允许提醒的下载流量值
                    int downloadBytesLimitBy3g = SharedPreferenceUtil.getInt(mContext, "app_market_config",
                            "download_bytes_limit_by_3g", 0);
                    // 获取当前已下载的流量值
                    int downloadBytesBy3g = SharedPreferenceUtil.getInt(mContext, "app_market_config",
                            "download_bytes_by_3g", 0);
                    // 获取记录下载流量的时间
                    int thisUpdateTime = SharedPreferenceUtil.getInt(mContext, "app_market_config",
                            "download_bytes_by_3g_update_time", -1);
                    // 如果流量已更新的时间保存的是非当前月份，则更新该月流量
                    if (thisUpdateTime != DateTimeUtil.getThisMonth()) {
                        // 如果之前保存的是非当前月份，则初始化流量为0
                        SharedPreferenceUtil.setIntValue(mContext, "app_market_config",
                                "download_bytes_by_3g", 0);
                        downloadBytesBy3g = 0;
                        SharedPreferenceUtil.setIntValue(mContext, "app_market_config",
                                "download_bytes_by_3g_update_time", DateTimeUtil.getThisMonth());
                    }
                    // 如果当前下载的应用的大小超过允许提醒的流量，或者当前已下载流量超过允许的流量值，则弹出确认对话框
                    if (appSize > downloadBytesLimitBy3g * 1024
                            || downloadBytesBy3g >= downloadBytesLimitBy3g * 1024L * 1024) {
                        // 显示下载超过流量限制的确认对话框
                        DialogConfirm.DialogConfirmConfig dialogConfirmConfig = new DialogConfirm.DialogConfirmConfig(mContext.getResources().getString(R.string.str_download_confirm), mContext
                                .getResources().getString(R.string.str_2g_3g_download_over_limit), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The cancel button only closes the dialog and leaves the row as
                                // it was bound.
                                dialogConfirmDownload.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogConfirmDownload.dismiss();
                                startdownload(true, appId, InstallAppDataCallback.this.v, InstallAppDataCallback.this.progressbar, InstallAppDataCallback.this.downloadTask,
                                        InstallAppDataCallback.this.downloadEntity, InstallAppDataCallback.this.updateDownloadBytes);
                                // Broadcasts again because the click handler's broadcast went out
                                // before the user confirmed.
                                sendBroadcastForButtonChanged();
                            }
                        }, mContext.getResources().getString(R.string.str_cancel), mContext.getResources().getString(R.string.str_confirm));

                        dialogConfirmDownload = new DialogConfirm(mContext, dialogConfirmConfig);
                        dialogConfirmDownload.show();
                    } else {
                        startdownload(true, appId, InstallAppDataCallback.this.v, InstallAppDataCallback.this.progressbar, InstallAppDataCallback.this.downloadTask, InstallAppDataCallback.this.downloadEntity,
                                InstallAppDataCallback.this.updateDownloadBytes);
                    }
                } else {
                    // With the allowance setting off, every download under network type 2 needs
                    // explicit confirmation, whatever the size or the counter.
                    DialogConfirm.DialogConfirmConfig dialogConfirmConfig = new DialogConfirm.DialogConfirmConfig(mContext.getResources().getString(R.string.str_download_confirm), mContext
                            .getResources().getString(R.string.str_2g_3g_confirm_download), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogConfirmDownload.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogConfirmDownload.dismiss();
                            startdownload(true, appId, InstallAppDataCallback.this.v, InstallAppDataCallback.this.progressbar, InstallAppDataCallback.this.downloadTask,
                                    InstallAppDataCallback.this.downloadEntity, InstallAppDataCallback.this.updateDownloadBytes);
                            sendBroadcastForButtonChanged();
                        }
                    }, mContext.getResources().getString(R.string.str_cancel), mContext.getResources().getString(R.string.str_confirm));

                    dialogConfirmDownload = new DialogConfirm(mContext, dialogConfirmConfig);
                    dialogConfirmDownload.show();
                }

            } else {
                // Uses the fields directly with flag false: no byte counter is attached and no
                // extra broadcast is sent.
                startdownload(false, appId, v, progressbar, downloadTask, downloadEntity, updateDownloadBytes);
            }
        }
    }

}
