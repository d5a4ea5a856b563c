/*
 * Shows one app-market application's details and, depending on the ACTION_FROM extra, drives
 * either its download, install, update and launch (mode 0) or a parent recommendation toggle (mode
 * 1). onCreate reads the extras, binds the views and asks AppMarketControl for the details;
 * dataCallBack then stores them in appInfo, fills the views and screenshot strip, and calls
 * initButtonState. initButtonState rebuilds the button and download panel from appInfo, the
 * download task manager, pauseDownloadEntity and the installed package, and it sets ableUpdate
 * before appendMessage reads it. Clicks change that state and send a broadcast, and the receiver
 * registered in setValue reruns initButtonState on those broadcasts and on package add or remove
 * events until onDestroy unregisters it.
 */
package com.melsarel.app.market.lib.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.control.AppMarketControl;
import com.melsarel.app.market.lib.control.AppMarketControl.DataCallBack;
import com.melsarel.app.market.lib.entity.AppMarketApplicationEntity;
import com.melsarel.app.market.lib.entity.AppMarketApplicationEntity.ScreenShots;
import com.melsarel.app.market.lib.util.AppMarketUtil;
import com.melsarel.app.market.lib.util.UpdateDownloadBytesBy3g;
import com.melsarel.app.market.lib.util.image.AppMarketImageLoader;
import com.melsarel.app.market.lib.util.image.AppMarketImageLoader.OnImageLoadListener;
import com.melsarel.app.market.lib.views.ImageShowcase;
import com.melsarel.app.market.lib.views.PercentageProgressBar;
import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.SharedPreferenceUtil;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.base.utils.download.DownloadTask;
import com.melsarel.base.utils.download.DownloadTaskManager;
import com.melsarel.base.utils.download.DownloadTaskUtil;
import com.melsarel.base.utils.download.interfaces.UpdateDownloadBytesInterface;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate.BackgroundCall;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate.IProgressListener;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate.PostCall;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate.PrepareCall;
import com.melsarel.library.BaseActivity;
import com.melsarel.library.util.DialogConfirm;
import com.melsarel.library.util.LibDownloadUtil;
import com.melsarel.library.version.upgrade.VersionUpgradeUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * Its state is shared between the details callback, the click listeners and the broadcast
 * receiver, and most of it stays empty until appInfo has arrived.
 */
public class AppMarketAppDetailsActivity extends BaseActivity {
    
    private TextView tvTitleBarMainTitle;
    private RelativeLayout rlTitleBg;
    private LinearLayout llAppInfo;
    private ImageView ivArrowLeft;
    private ImageView ivIcon;
    private TextView tvSoftwareName;
    private TextView tvInstallCount;
    private RatingBar mRatingBar;
    private Button btnInstall;
    private ImageShowcase imgShowcase;
    private TextView tvDesc;
    private TextView tvMessage;
    private LinearLayout llyScreenShots;
    /**
     * Its tag is set to the apk URL in initButtonState, and the listeners from DownloadTaskUtil
     * draw progress into it.
     */
    private PercentageProgressBar progressbar;
    private TextView tvPercentage;
    private LinearLayout llIsDownloading;
    private Button btPause; //暂停按钮
    private Button btCancel;//取消按钮
    //是否可以更新
    private boolean ableUpdate;
    //暂停后保存下载信息
    private DownloadEntity pauseDownloadEntity;
    
    //点击界面入口：0 下载安装，1 推荐
    private int actionFrom;
    /**
     * 点击应用图标，打开这个Activity，从getIntent中获取ID
     */
    private int applicationId;
    /**
     * 当前应用详细信息
     */
    private AppMarketApplicationEntity appInfo;
    //暂停，按钮改变广播接受者
    private ButtonChangedBroadCastReceiver receiver;
    
    /**
     * 点击图片放大显示
     */
    private OnClickListener imgClickListener = new OnClickListener() {

        // The child index matches the position in imgList only because setScreenShotsView adds one
        // child and one URL per screenshot, in the same loop and order.
        @Override
        public void onClick(View v) {
            int position = llyScreenShots.indexOfChild(v);
            imgShowcase.showImage(position);
        }
    };
    /**
     * The order matters: setView must bind the views before setValue and setListener use them, and
     * setListener reads actionFrom, so the extras must be read first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing ACTION_FROM falls back to 0 (download mode), and a missing APPLICATION_ID
        // falls back to -1, which is still sent to the details request.
        actionFrom = this.getIntent().getIntExtra("ACTION_FROM", 0);
        applicationId = this.getIntent().getIntExtra("APPLICATION_ID", -1);
        // Android requires requestWindowFeature before setContentView, and the custom title layout
        // can only be set with setFeatureInt after the content is set.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        this.setContentView(R.layout.app_market_application_detail);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar_common);
        setView();
        setValue();
        setListener();
    }
    
    private void setView() {
        tvTitleBarMainTitle =  (TextView) this.findViewById(R.id.txt_title_bar_main_title);
        rlTitleBg = (RelativeLayout) this.findViewById(R.id.content_title_bar);
        llAppInfo = (LinearLayout) this.findViewById(R.id.ll_appInfo);
        ivArrowLeft = (ImageView) this.findViewById(R.id.img_title_bar_main_back);
        ivIcon = (ImageView) this.findViewById(R.id.iv_icon);
        tvSoftwareName = (TextView) this.findViewById(R.id.tv_software_name);
        mRatingBar = (RatingBar) this.findViewById(R.id.ratingBar);
        tvInstallCount = (TextView) this.findViewById(R.id.tv_install_count);
        tvMessage = (TextView) this.findViewById(R.id.tv_message);
        btnInstall = (Button) this.findViewById(R.id.btn_install);
        llyScreenShots = (LinearLayout) this.findViewById(R.id.lly_screenshots);
        tvDesc = (TextView) this.findViewById(R.id.tv_desc);
        progressbar = (PercentageProgressBar) this.findViewById(R.id.progressbar_app_detail);
        tvPercentage = (TextView) this.findViewById(R.id.tv_percentage);
        llIsDownloading = (LinearLayout) findViewById(R.id.ll_is_downloading);
        btPause = (Button) findViewById(R.id.bt_pause);
        btCancel = (Button) findViewById(R.id.bt_cancel);
        // The showcase gets its URL list later, in setScreenShotsView, once the details have
        // loaded.
        imgShowcase = new ImageShowcase(this);
    }
    /**
     * Starts the one details request and registers the receiver, which is why onDestroy has to
     * unregister it.
     */
    private void setValue() {
        
        // Only mode 1 gets the black title bar; every other value keeps the layout's default
        // background.
        if(actionFrom == 1) {
            rlTitleBg.setBackgroundResource(R.drawable.title_bar_bg_black);
        }
        
        tvTitleBarMainTitle.setText(this.getString(R.string.title_app_detail));
        ivArrowLeft.setImageResource(R.drawable.app_market_go_back);
        progressbar.setTvPercentage(tvPercentage);
        
        // appInfo stays null until dataCallBack stores the result, so the receiver and the child
        // click listener both check for null before using it.
        new AppMarketControl().downloadAppMarketAppDetails(this, applicationId, dataCallBack);
        
        // Broadcasts that arrive before the details do are dropped by the receiver's null check,
        // so the button is first drawn by dataCallBack.
        registerButtonChangedBroadCastReceive();
    }
    /**
     * Rebuilds the button from scratch on each call, because the receiver calls it again after
     * every matching broadcast. In mode 0, an active task shows the progress panel; a paused
     * entity keeps the panel; an installed package shows update or open; anything else shows
     * install. In mode 1, only the recommend text and background change.
     */
    private void initButtonState() {
        System.out.println("apk==="+appInfo.getApkUrl());
        if(actionFrom == 0) {
            // Tasks are keyed by apk URL, so a download started from another screen for the same
            // URL is found here as well.
            DownloadTask downloadTask = DownloadTaskManager.getInstance(this).getDownloadTask(appInfo.getApkUrl());
            if (downloadTask != null) {
                llIsDownloading.setVisibility(View.VISIBLE);
                btnInstall.setVisibility(View.GONE);
                progressbar.setTag(appInfo.getApkUrl());
                //设置进度条
                DownloadEntity downloadEntity = AppMarketUtil.getDownloadEntity(appInfo);
                // The new progress listener is built from a fresh entity made from appInfo, so the
                // progress bar follows the running task.
                downloadTask.addDownloadTaskProgressUpdateListener(DownloadTaskUtil.getDownloadFileProgressUpdateListener(
                        downloadEntity, progressbar));
            } else {
                // pauseDownloadEntity is set by the pause click and cleared by cancel and resume,
                // so a paused download keeps the panel in view and can still be resumed.
                if (pauseDownloadEntity != null) { //显示下载中界面
                    llIsDownloading.setVisibility(View.VISIBLE);
                    btnInstall.setVisibility(View.GONE);
                } else {
                    if(ApplicationManageUtil.checkIsIntalledByPkgName(this, appInfo.getPackageName())) {
                        btnInstall.setVisibility(View.VISIBLE);
                        try {
                            //设置按钮状态
                            if(appInfo.getVersionName() != null && VersionUpgradeUtil.compareVersion(appInfo.getVersionName(), getPackageManager().getPackageInfo(appInfo.getPackageName(), 0).versionName) > 0) {
                                btnInstall.setText(R.string.str_update);
                                btnInstall.setBackgroundResource(R.drawable.button_orange_bg_market);
                                // OnClickListenerForChild reads this tag: only
                                // "installed_no_update" launches the app, and every other tag,
                                // including null, goes through the install or download path.
                                btnInstall.setTag("installed_update");
                                progressbar.setTag(appInfo.getApkUrl());
                                // appendMessage reads this flag at the end of this method to color
                                // the version and add the current installed version.
                                ableUpdate = true;
                            } else {
                                btnInstall.setText(R.string.str_open);
                                btnInstall.setBackgroundResource(R.drawable.button_gray_bg_market);
                                btnInstall.setTag("installed_no_update");
                                ableUpdate = false;
                            }
                        } catch (NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        llIsDownloading.setVisibility(View.GONE);
                    } else {
                        btnInstall.setVisibility(View.VISIBLE);
                        btnInstall.setText(R.string.label_btn_setup_big);
                        btnInstall.setBackgroundResource(R.drawable.button_green_bg_market);
                        // A null tag sends the next click to installAppByApkFileName, which either
                        // installs an existing file or starts the download.
                        btnInstall.setTag(null);
                        //设置进度条
                        progressbar.setTag(appInfo.getApkUrl());
                        llIsDownloading.setVisibility(View.GONE);
                    }
                }
            }
        } else if(actionFrom == 1) {
            btnInstall.setVisibility(View.VISIBLE);
        
            // A recomParent of 1 is treated as already recommended, so the button offers to
            // cancel; any other value offers to recommend.
            if(appInfo.getRecomParent() == 1) {
                btnInstall.setText(R.string.str_cancel_recommend);
                btnInstall.setBackgroundResource(R.drawable.app_market_btn_bg_disable);
            } else {
                btnInstall.setText(R.string.str_recommend);
                btnInstall.setBackgroundResource(R.drawable.save_setting_btn_bg_market);
            }
        }
        // This must come last because appendMessage depends on the ableUpdate value chosen above.
        tvMessage.setText(Html.fromHtml(appendMessage()));
    }
    /**
     * In mode 0, a single listener instance serves all three buttons, so its downloadTask and
     * entity fields are shared between install, pause and cancel. In mode 1, only the install
     * button gets a listener, and other modes get none.
     */
    private void setListener() {
        if(actionFrom == 0) {
            OnClickListenerForChild onClickListenerForChild = new OnClickListenerForChild();
            btnInstall.setOnClickListener(onClickListenerForChild);
            btPause.setOnClickListener(onClickListenerForChild);
            btCancel.setOnClickListener(onClickListenerForChild);
        } else if(actionFrom == 1) {
            btnInstall.setOnClickListener(new OnClickListenerForParent());
        }
        ivArrowLeft.setOnClickListener(new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                AppMarketAppDetailsActivity.this.finish();
            }
        });
    }
    /**
     * 按钮被点击，发送广播通知上一界面
     */
    private void sendBroadcastForButtonChanged() {
        // The intent carries a package: URI in both branches because the receiver's filter
        // declares a package data scheme, and Android only matches an intent to such a filter if
        // its data has that scheme. This activity's own receiver also picks these up and redraws
        // the button.
        Intent intent = new Intent();
        if(actionFrom == 1) {
            intent.setAction("com.pelmetia.txtw_lib.ACTION_RECOMMEND_CHANGED");
            //更新
            intent.putExtra("APPLICATION_ID", appInfo.getId());
            // In mode 1 the intent also carries the application id, a flag value of -2 and the new
            // recomParent state, so the listening screen can update that one entry.
            intent.putExtra("BROADCAST_ACTION_FROM_FLAG", -2);
            intent.setData(Uri.parse("package://sample.sample.example"));
            intent.putExtra("AppLICATION_PARENT_RECOMMEND_STATE", appInfo.getRecomParent());
            
        } else {
            intent.setAction("com.pelmetia.txtw_lib.ACTION_DOWNLOAD_START");
            intent.setData(Uri.parse("package://com.sample.example"));
        }
        sendBroadcast(intent);
    }  

    /**
     * 注册一个监听——button状态改变的广播接收者。注册的作用：暂停下载时，收到广播后，恢复按钮的显示
     */
    private void registerButtonChangedBroadCastReceive() {
        receiver = new ButtonChangedBroadCastReceiver();
        // The custom actions and the system package add and remove actions share one filter, so
        // each of them triggers initButtonState.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelmetia.txtw_lib.ACTION_DOWNLOAD_START");
        filter.addAction("com.pelmetia.txtw_lib.ACTION_RECOMMEND_CHANGED");
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        // PACKAGE_ADDED and PACKAGE_REMOVED arrive with package: URIs, and the same scheme must be
        // present on the custom broadcasts sent by sendBroadcastForButtonChanged.
        filter.addDataScheme("package");
        this.registerReceiver(receiver, filter);
    }
    
    private class ButtonChangedBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // initButtonState dereferences appInfo right away, so any broadcast received before
            // the details arrive is ignored.
            if(appInfo == null) return;
            initButtonState();
        }
    }
    
    private DataCallBack dataCallBack = new DataCallBack() {
        
        @Override
        public void callBack(Map<String, Object> data) {
            // A new loader is built on each callback from the application context, so it doesn't
            // hold a reference to the activity.
            AppMarketImageLoader imageLoader = new AppMarketImageLoader(AppMarketAppDetailsActivity.this.getApplicationContext());
            // A null or empty result is ignored without any message, so the info block stays
            // hidden.
            if(data != null && data.size() >0) {
                // equals(0) compares against a boxed Integer, so only an Integer zero counts as
                // success, and a missing "ret" key throws.
                if(data.get("ret").equals(0)) {
                    appInfo = (AppMarketApplicationEntity) data.get("ENTITY");
                    // The id is overwritten with the requested id because the install count update
                    // and the recommend broadcast both read appInfo.getId().
                    appInfo.setId(applicationId);
                    String icon = AppMarketUtil.analyLink(AppMarketAppDetailsActivity.this,appInfo.getIconUrl());
                    // The tag records which URL the view expects, which is the same convention
                    // shotImgLoadListener checks.
                    ivIcon.setTag(icon);
                    imageLoader.loadBitmap(ivIcon,icon);
                    tvSoftwareName.setText(appInfo.getTitle());
                    tvDesc.setText(Html.fromHtml(appInfo.getDesc()));
                    mRatingBar.setRating(appInfo.getRatings());
                    tvInstallCount.setText(AppMarketUtil.transCount(appInfo.getInstalledCount(),"人安装"));
                    llAppInfo.setVisibility(View.VISIBLE);
                    // The screenshots are built before initButtonState, and initButtonState then
                    // fills the message text, which needs appInfo and ableUpdate.
                    setScreenShotsView();
                    //初始化按钮状态
                    initButtonState();
                } else {
                    // Any non-zero ret shows the server's msg text, and the detail block stays
                    // hidden.
                    ToastUtil.ToastLengthShort(AppMarketAppDetailsActivity.this, data.get("msg").toString());
                }
            }
        }
    };

    /**
     * Inflates one clickable thumbnail per screenshot and collects the URLs in the same order for
     * the showcase. A null or empty list hides the strip.
     */
    private void setScreenShotsView() {
        ArrayList<ScreenShots> screenShots = appInfo.getScreenShots();
        AppMarketImageLoader imageLoader = new AppMarketImageLoader(this.getApplicationContext());
        if(screenShots != null && screenShots.size() > 0) {
            ArrayList<String> imgList = new ArrayList<String>();
            for (ScreenShots screenShot : screenShots) {
                View view = this.getLayoutInflater().inflate(R.layout.app_market_application_screenshots, null);
                ImageView ivScreenShot = (ImageView) view.findViewById(R.id.iv_screenshots);
                String screenUrl = AppMarketUtil.analyLink(this, screenShot.getScreenUrl());
                ivScreenShot.setTag(screenUrl);
                // The shared listener rotates landscape images before showing them.
                imageLoader.loadBitmap(ivScreenShot, screenUrl, shotImgLoadListener);
                //该图片点击，放大显示
                view.setOnClickListener(imgClickListener);
                //添加视图
                llyScreenShots.addView(view);
                imgList.add(screenUrl);
            }
            // The showcase indexes into this list with the child position from imgClickListener.
            imgShowcase.setData(imgList);
        } else {
            // Hiding the strip keeps an empty screenshot area out of the layout when the app has
            // no screenshots.
            llyScreenShots.setVisibility(View.GONE);
        }
    }
    //截图下载监听
    private OnImageLoadListener shotImgLoadListener = new OnImageLoadListener() {
        
        @Override
        public void onSuccess(ImageView imageView, String imageUrl, Bitmap bitmap) {
            // The tag check drops a bitmap that arrives for a view whose tag now holds a different
            // URL.
            if(bitmap != null) {
                if(imageUrl.equals(imageView.getTag())) {
                    Bitmap rotateBitmap = bitmap;
                    // Wider-than-tall images are passed to rotateImage with 90, so an 800 by 480
                    // shot is shown in the portrait strip as 480 by 800.
                    if(bitmap.getWidth() > bitmap.getHeight()) {
                        rotateBitmap = AppMarketUtil.rotateImage(bitmap, 90);
                    }
                    imageView.setImageBitmap(rotateBitmap);
                }
            }
        }
    };

    /**
     * 
     * @return String 在详细信息后追加什么信息
     */
    private String appendMessage() {
        // Builds HTML for Html.fromHtml; "&nbsp;" and "<br>" are used because plain spaces and
        // newlines would collapse.
        StringBuilder message = new StringBuilder();
        message.append(getString(R.string.label_version_code)).append("&nbsp;");
        // When the server gives no version, the label is followed by nothing and the line ends at
        // the break.
        String versionName = "";
        if(appInfo.getVersionName() != null) {
            versionName = appInfo.getVersionName();
            // ableUpdate is only set in mode 0, so mode 1 always shows the plain version. With an
            // update and versions 2.1 and 2.0, the line reads label, 2.1 in orange, three spaces,
            // the current label, then 2.0.
            if(ableUpdate) {//如果当前版本低于最新版本
                versionName = "<font color='#FF7200'>"+versionName+"</font>&nbsp;&nbsp;&nbsp;";
                message.append(versionName).append(getString(R.string.label_version_code_cur)).append("&nbsp;")
                    .append(getCurVersion());
            } else {
                message.append(appInfo.getVersionName());
            }
        }
        message.append("<br>");
        
        message.append(getString(R.string.str_software_size)).append("&nbsp;");
        if(appInfo.getSize() != null) {
            message.append(appInfo.getSize());
        }
        message.append("<br>");
        
        message.append(getString(R.string.str_update_time)).append("&nbsp;");
        if(appInfo.getUpdateTime() != null) {
            // Keeps only the text before the first space, so a date followed by a time prints just
            // the date; with no space, the whole string is printed.
            message.append(appInfo.getUpdateTime().split(" ")[0]);
        }
        message.append("<br>");
     
        // The developer line is the last one and gets no trailing break.
        message.append(getString(R.string.str_develop_businessman)).append("&nbsp;");
        if(appInfo.getDevelopers() != null) {
            message.append(appInfo.getDevelopers());
        }
        return message.toString();
    }
    
    /**
     * Returns an empty string when the package isn't installed, so the current version slot is
     * then left blank.
     */
    private String getCurVersion() {
        String versionName = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(appInfo.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
    
    /**
     * Toggles the parent recommendation for this app. The control field keeps the progress dialog
     * so the post call can dismiss the same dialog the prepare call opened.
     */
    private class OnClickListenerForParent implements OnClickListener{
        
        //progressDialog控制类
        private AppMarketControl control = new AppMarketControl();
        @Override
        public void onClick(View v) {
            // The prepare call shows the dialog, the background call sends the request, and the
            // post call applies the result; the trailing null is the last argument of
            // startAsyncTask.
            AsyncTaskEmulate.startAsyncTask(new PrepareCall<Void>() {

                @Override
                public Void call() {
                    control.showProgressDialog(AppMarketAppDetailsActivity.this, null);
                    return null;
                }
            }, new BackgroundCall<Map<String, Object>>() {

                @Override
                public Map<String, Object> call(IProgressListener progressListener) {
                    Context context = AppMarketAppDetailsActivity.this.getApplicationContext();
                    // The request sends appInfo as it is, so recomParent still holds the old
                    // state, and the local flip happens only after success.
                    return control.updateAppMarketParentRecommAppStatus(context, appInfo);
                }
            }, new PostCall<Map<String, Object>>() {

                @Override
                public void handle(Map<String, Object> result) {
                    if(result.get("ret").equals(0)) {
                        // On success, 1 becomes 0 and any other value becomes 1; then the button
                        // is redrawn and the new state is broadcast.
                        appInfo.setRecomParent(appInfo.getRecomParent() != 1 ? 1: 0);
                        initButtonState();
                        sendBroadcastForButtonChanged();
                    } else {
                        ToastUtil.ToastLengthShort(AppMarketAppDetailsActivity.this, result.get("msg").toString());
                        // On failure, the activity closes after the toast, so the screen never
                        // shows a recommend state the server rejected.
                        AppMarketAppDetailsActivity.this.finish();
                    }
                    // Runs on both branches, including after finish() has been called on failure.
                    DialogUtil.dismissProgressDialog(AppMarketAppDetailsActivity.this, control.progressDialog);
                }
            }, null);
        }
    }
    
    /**
     * Receives the result of installAppByApkFileName and only acts when "is_downloaded" is false.
     * On a mobile network it checks the user's permission and the monthly quota, then starts the
     * download or asks for confirmation first. The dialog field is kept so its click handlers can
     * dismiss it.
     */
    private class InstallAppDataCallback implements DataCallBack {

        private DownloadTask downloadTask;
        private UpdateDownloadBytesInterface updateDownloadBytes;
        private int appId;
        private DialogConfirm dialogConfirm;
        private Context mContext;
        private double appSize;

        public InstallAppDataCallback(Context mContext, int appId,double appSize,
                DownloadTask downloadTask, UpdateDownloadBytesInterface updateDownloadBytes) {
            this.downloadTask = downloadTask;
            this.updateDownloadBytes = updateDownloadBytes;
            this.mContext = mContext;
            this.appId = appId;
            this.appSize = appSize;
        }

        @Override
        public void callBack(Map<String, Object> data) {
            // A missing key throws when unboxed; when the value is true, this callback does
            // nothing further.
            if (!(Boolean) data.get("is_downloaded")) {// 如果没下载
                // When no setting is stored, mobile downloads are not allowed, so the user is
                // asked for confirmation each time.
                boolean flag = SharedPreferenceUtil.getBoolean(mContext,
                        "app_market_config", "is_allow_3g_download", false);
                // A network type of 2 takes the metered path, where is2gOr3g is true and the byte
                // meter is attached; any other type is marked wifi in the code and starts at once.
                if(NetWorkUtil.getNetType(mContext) == 2) {
                    if(flag) {
                        int totalDownload3g = SharedPreferenceUtil.getInt(mContext, "app_market_config"
                                , "download_bytes_limit_by_3g", 0);//限定3g流量
                        int downloadBytes3g = SharedPreferenceUtil.getInt(mContext, "app_market_config"
                                , "download_bytes_by_3g", 0);//以3g流量下载数据量
                        
                        // The default of -1 never matches a real month, so the first check always
                        // resets the counter.
                        int updateTime = SharedPreferenceUtil.getInt(mContext, "app_market_config", "download_bytes_by_3g_update_time", -1);
                        int thisMonth = DateTimeUtil.getThisMonth();
                        
                        // The usage counter is reset whenever the stored month differs from the
                        // current one, which gives a monthly quota without any scheduled job.
                        if(updateTime != thisMonth) {
                            SharedPreferenceUtil.setIntValue(mContext, "app_market_config", "download_bytes_by_3g", 0);
                            downloadBytes3g = 0;
                            SharedPreferenceUtil.setIntValue(mContext, "app_market_config", "download_bytes_by_3g_update_time", DateTimeUtil.getThisMonth());
                        }
                        // Multiplying by 1024L does the math in long, so it can't overflow an int.
                        // For a limit of 50, the dialog shows when appSize is over 51200 or the
                        // stored usage is at least 52428800. With the default limit of 0, any
                        // positive size or any usage shows the dialog.
                        if(appSize > totalDownload3g * 1024L || downloadBytes3g >= totalDownload3g * 1024L * 1024) {//如果超出了app大小或者已经超出了本月限定流量值
                            //提示超出流量
                            OnClickListener listener = new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogConfirm.dismiss();
                                    startDownload(true, appId, downloadTask, updateDownloadBytes);
                                    sendBroadcastForButtonChanged();
                                }
                            };
                            DialogConfirm.DialogConfirmConfig dialogConfirmConfig = new DialogConfirm.DialogConfirmConfig(mContext.getResources().getString(R.string.str_download_confirm),
                                    mContext.getResources().getString(R.string.str_2g_3g_download_over_limit), listener );
                            dialogConfirm = new DialogConfirm(mContext, dialogConfirmConfig);
                            dialogConfirm.show();
                            return;
                        } else {
                            // This path sends no broadcast of its own; the onClick that started
                            // the install check sends one.
                            startDownload(true, appId, downloadTask, updateDownloadBytes);
                        }
                    } else {
                        // Mobile downloads aren't allowed, so the user must confirm before a
                        // metered download starts.
                        OnClickListener listener = new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogConfirm.dismiss();
                                startDownload(true, appId, downloadTask, updateDownloadBytes);
                                sendBroadcastForButtonChanged();
                            }
                        };
                        DialogConfirm.DialogConfirmConfig dialogConfirmConfig = new DialogConfirm.DialogConfirmConfig(mContext.getResources().getString(R.string.str_download_confirm),
                                mContext.getResources().getString(R.string.str_2g_3g_confirm_download), listener );
                        dialogConfirm = new DialogConfirm(mContext, dialogConfirmConfig);
                        dialogConfirm.show();
                        return;
                    }
                } else {  //wifi
                    // On the other network types, no byte meter is attached.
                    startDownload(false, appId, downloadTask, updateDownloadBytes);
                }
            }
        }
    }
    
    /**
     * Each click looks the task up again by apk URL; entity is only assigned when a task exists,
     * so it can still hold the entity from an earlier click.
     */
    private class OnClickListenerForChild implements OnClickListener {

        private DownloadTask downloadTask;
        DownloadEntity entity = null;
        private Context mContext = AppMarketAppDetailsActivity.this;
        /**
         * This one meter instance is passed to every download started or resumed through this
         * listener.
         */
        private UpdateDownloadBytesInterface updateDownloadBytes = new UpdateDownloadBytesBy3g(mContext);

        @Override
        public void onClick(View v) {
            if (appInfo != null) {
                downloadTask = DownloadTaskManager.getInstance(AppMarketAppDetailsActivity.this).getDownloadTask(appInfo.getApkUrl());
                if (downloadTask != null) {
                    entity = downloadTask.getDownloadEntity();
                }
                // Only the "installed_no_update" tag launches the app; every other tag goes
                // through installAppByApkFileName.
                if (v == btnInstall) {// 安装事件
                    if (btnInstall.getTag() != null
                            && "installed_no_update".equals(btnInstall.getTag()
                                    .toString())) {
                        System.out.println("软件版本：====="+appInfo.getVersionName());
                        //已经下载安装状态，直接启动
                        Intent intent = getPackageManager()
                                .getLaunchIntentForPackage(appInfo.getPackageName());
                        // Packages with no launcher activity return a null intent, and then
                        // nothing is started.
                        if (intent != null) {
                            startActivity(intent);
                        }
                    } else {
                        //获取安装包文件名，并根据文件名判断，要安装的软件是否已下载，如果已下载，直接安装，否则提示下载并下载
                        new AppMarketControl()
                                .installAppByApkFileName(mContext, appInfo.getApkUrl(),
                                        new InstallAppDataCallback(mContext, appInfo.getId(), appInfo.getSizeValue(), downloadTask, updateDownloadBytes));
                    }
                    // Sent after both the launch and the install request, so the receiver redraws
                    // the button right away; a download that starts later goes through
                    // startDownload.
                    sendBroadcastForButtonChanged();
                } else if (v == btCancel) {// 永久删除事件
                    // The stored download is deleted only when an entity is known; the UI is reset
                    // in either case.
                    if (entity != null) {
                        DownloadTaskManager
                                .getInstance(
                                        AppMarketAppDetailsActivity.this
                                                .getApplicationContext())
                                .deleteDownloadFileTask(
                                        AppMarketAppDetailsActivity.this
                                                .getApplicationContext(),
                                        entity);
                    }
                    progressbar.setProgress(0);

                    btnInstall.setVisibility(View.VISIBLE);
                    btnInstall.setText(getString(R.string.label_btn_setup_big));
                    llIsDownloading.setVisibility(View.GONE);
                    btPause.setText(getResources().getString(R.string.str_pause));
                    // Clearing the paused entity makes initButtonState show the install button
                    // instead of the panel.
                    pauseDownloadEntity = null;
                    sendBroadcastForButtonChanged();
                } else if (v == btPause) {
                    //处理的事件，当前下载状态，如果是点击暂停
                    if (btPause.getText().toString()
                            .equals(getResources().getString(R.string.str_pause))
                            && downloadTask != null) {
                        DownloadTaskManager
                                .getInstance(AppMarketAppDetailsActivity.this.getApplicationContext())
                                .stopDownload(
                                        downloadTask.getDownloadEntity().getUrl());
                        // Keeping the entity here lets initButtonState keep the panel visible
                        // while no task is running.
                        pauseDownloadEntity = downloadTask.getDownloadEntity();
                        btPause.setText(getResources().getString(R.string.str_go_on));
                    } else {//处理的事件，当前下载状态，如果是点击继续
                        //根据应用信息重新创建下载任务
                        llIsDownloading.setVisibility(View.VISIBLE);
                        btnInstall.setVisibility(View.GONE);
                        //设置进度条
                        DownloadEntity downloadEntity = AppMarketUtil.getDownloadEntity(appInfo);
                        downloadTask = DownloadTaskManager.getInstance(
                                AppMarketAppDetailsActivity.this.getApplicationContext())
                                .startDownloadEntitys(
                                        downloadEntity,
                                        DownloadTaskUtil
                                                .getDownloadFileCompleteListener(AppMarketAppDetailsActivity.this
                                                        .getApplicationContext()));
                        // Unlike startDownload, the meter is set here without checking the network
                        // type.
                        downloadTask.setUpdateDownloadBytes(updateDownloadBytes);
                        downloadTask
                                .addDownloadTaskProgressUpdateListener(DownloadTaskUtil
                                        .getDownloadFileProgressUpdateListener(
                                                downloadEntity, progressbar));
                        btPause.setText("暂停");
                        pauseDownloadEntity = null;
                    }
                }
            }
        }
    }

    /**
     * 开始下载应用
     */
    public void startDownload(boolean is2gOr3g, int appId,
            DownloadTask downloadTask,
            UpdateDownloadBytesInterface updateDownloadBytes) {
        
        // Reassigning the downloadTask parameter doesn't change the listener's field; the click
        // listener finds the new task again by URL on the next click.
        llIsDownloading.setVisibility(View.VISIBLE);
        btnInstall.setVisibility(View.GONE);
        // The tip interface is set on DownloadTaskUtil before the task starts, so it is in place
        // when the download runs.
        DownloadTaskUtil.setDownloadTipInterface(LibDownloadUtil.downloadTip);
        DownloadEntity downloadEntity = AppMarketUtil.getDownloadEntity(appInfo);
        downloadTask = DownloadTaskManager.getInstance(getApplicationContext())
                .startDownloadEntitys(
                        downloadEntity,
                        DownloadTaskUtil
                                .getDownloadFileCompleteListener(AppMarketAppDetailsActivity.this
                                        .getApplicationContext()));
        // Only metered downloads get the byte meter, which is how mobile usage can add to the
        // monthly counter read by InstallAppDataCallback.
        if(is2gOr3g) {
            downloadTask.setUpdateDownloadBytes(updateDownloadBytes);
        }
        
        downloadTask.addDownloadTaskProgressUpdateListener(DownloadTaskUtil
                .getDownloadFileProgressUpdateListener(
                        downloadEntity, progressbar));
        // The install count is reported when the download starts, not when installation finishes.
        new AppMarketControl().updateInstallCount(getApplicationContext(), appId, countUpdateCallBack);
        
    }
    /**
     * Receives the response to the install count update sent by startDownload.
     */
    private DataCallBack countUpdateCallBack = new DataCallBack() {
        
        @Override
        public void callBack(Map<String, Object> data) {
            if(data != null && data.size() > 0) {
                data.get("ret").equals(0);
            }
        }
    };
    /**
     * Unregisters before super.onDestroy; the null check covers an activity destroyed before
     * setValue registered the receiver.
     */
    @Override
    public void onDestroy() {
        if(receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
}
