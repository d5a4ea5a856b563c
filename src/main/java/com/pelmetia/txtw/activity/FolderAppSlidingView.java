/*
 * Shows the apps of one opened launcher folder as a transparent grid, filled from the launcher
 * database. Preset folders that are still empty fetch their app rows from a server in the
 * background and reopen the folder once rows exist. setUserFolderInfo must run first: it stores
 * the folder that the click, long-click and drop callbacks read, and it fills the contents and the
 * adapter. Measuring shrinks the view to the rows its items need. Taps launch or download apps,
 * long presses start a copy drag, and the drop callbacks add or remove folder items.
 */
package com.pelmetia.txtw.activity;

import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.pelmetia.txtw.launcher.util.CommonUtil;
import com.pelmetia.txtw.launcher.util.MyApplicationUtils;
import com.melsarel.app.market.lib.entity.AppMarketApplicationEntity;
import com.melsarel.app.market.lib.entity.AppMarketCategoryEntity;
import com.melsarel.base.dao.DownloadDao;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.base.utils.download.DownloadTaskManager;
import com.melsarel.base.utils.download.DownloadTaskUtil;
import com.melsarel.base.utils.download.interfaces.CompleteListener;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.service.data.SoftwareManageSysnch;
import com.melsarel.child.util.presetfolder.LauncherPresetFolder;
import com.melsarel.child.util.presetfolder.OnLoadLauncherPresetFolderCompleteListener;
import com.melsarel.library.entity.ApplicationInfo;

import java.util.ArrayList;
import java.util.Map;

public class FolderAppSlidingView extends AllAppsSlidingView {

    private Context mContext;

    private static final int VERTICAL_SPACING_DP = 20;
    /**
     * Pixel form of VERTICAL_SPACING_DP, set in init; for example, density 2 gives 40 px of
     * spacing per row.
     */
    private int VERTICAL_SPACING;
    private static final int MIN_HEIGHT = 58;
    private int MIN_MEASUARE_HEIGHT;

    /**
     * Item taken by the latest long press; onDropCompleted removes this item from the folder.
     */
    protected ApplicationInfo mDragItem;

    /**
     * Folder being shown; the long-click and drop handlers dereference it, so setUserFolderInfo
     * must be called before them.
     */
    OpenFolderInfo mInfo;

    /**
     * Created on the first fill and reused by later fills.
     */
    ApplicationsAdapter adapter = null;
    private ApplicationInfo application;

    public FolderAppSlidingView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FolderAppSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FolderAppSlidingView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Shared by all three constructors. Makes the background transparent and converts the dp
     * spacing to pixels using the screen density.
     */
    private void init(Context context) {
         mContext = context;
         setBgColor(Color.TRANSPARENT);
         setBgAlpha(0);
        float density = ScreenUtil.getScreenDensity(context);
        VERTICAL_SPACING = (int) (VERTICAL_SPACING_DP * density);
        MIN_MEASUARE_HEIGHT = getPagerHeight() + getPaddingTop()
                + getPaddingBottom();
    }

    /**
     * Treats the folder as preset when its display name matches a prefabricated app name. The
     * tools folder is the exception and is always filled as a normal folder.
     */
    public void setUserFolderInfo(OpenFolderInfo info) {
        this.mInfo = info;

        boolean isPresetFolder = CommonUtil.isTeenagerPrefabricatedApp(mContext, info.getDisplayName());
        if(info.getDisplayName().equals(mLauncher.getString(R.string.str_tool))) {
            isPresetFolder = false;
        }
        initFolderContents(info, isPresetFolder);
    }

    /**
     * Replaces the folder's contents with a new list, so info must be a UserFolderInfo. An empty
     * preset folder shows the progress indicator and starts a server fetch. A stored serviceId
     * fetches directly. With serviceId 0, the classic-application folder fetches with -1, and any
     * other folder downloads the folder list so that its listener can store server ids first.
     */
    private void initFolderContents(OpenFolderInfo info, boolean isPresetFolder) {
        ((UserFolderInfo) info).contents = new ArrayList<ApplicationInfo>();
        ArrayList<ApplicationInfo> folderAppList;
        if (isPresetFolder) {

            //获取表格中预置文件夹的ServerID
            int serviceId = LauncherModel.getFolderServiceIdByID(LauncherProvider.getDatabase(), (int) info.folderID());
            folderAppList = new LauncherModel().getPresetFolderContentByID(mLauncher, info.folderID());
            if (folderAppList.isEmpty()) {
                OpenUserFolder.showPbVisibility();
                if (serviceId == 0) {
                        if(info.getDisplayName().equals(mLauncher.getString(R.string.str_classic_application))){
                            getFolderContentById(info,-1);
                        }else{
                        // Listener is registered before the download starts so the completion
                        // callbacks reach this folder's listener.
                        LauncherPresetFolder.getInstance(mContext).setOnLoadLauncherPresetFolderLisener(new LauncherPresetFolderListener(info));
                        LauncherPresetFolder.getInstance(mContext).downloadFolderInfos();
                        }

                } else {
                    getFolderContentById(info, serviceId);
                }


            }

            // Runs even while a fetch is pending, so the grid first shows whatever rows exist,
            // possibly none.
            setAdapter(info, folderAppList, isPresetFolder);
        } else {
            folderAppList = new LauncherModel().getFolderContentByID(mLauncher, info.folderID());
            setAdapter(info, folderAppList, isPresetFolder);
        }

    }

    /**
     * Appends the rows to the freshly reset contents list, builds the adapter over
     * info.getContents() only if none exists yet, forces black text, and installs it through the
     * inherited setAdapter.
     */
    private void setAdapter(OpenFolderInfo info, ArrayList<ApplicationInfo> folderAppList, boolean isPresetFolder) {
        for (int i = 0; i < folderAppList.size(); i++) {
            ((UserFolderInfo) info).contents.add(folderAppList.get(i));
        }

        if(adapter == null){
            adapter = new ApplicationsAdapter(getLauncher(), info.getContents(), isPresetFolder);
        }

        adapter.setTextColor(Color.BLACK);
        setAdapter(adapter);

    }

    /**
     * 根据服务器的id,去服务器下拉应用
     * @param info
     * @param serviceId
     */
    private void getFolderContentById(final OpenFolderInfo info,final int serviceId) {
        // Three steps: an empty prepare step, a background download that inserts each app as a
        // database row in this folder, and a post step on the result. The background step returns
        // true in every case, so the post step runs the same whether or not rows were added.
        AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
            @Override
            public Void call() {
                return null;
            }
        }, new AsyncTaskEmulate.BackgroundCall<Boolean>() {
            @Override
            public Boolean call(AsyncTaskEmulate.IProgressListener iProgressListener) {
                Map<String,Object> map = LauncherPresetFolder.getInstance(mContext).downloadFolderAppInfos(serviceId);
                // Rows are inserted only when the map is non-empty and its "ret" entry equals 0;
                // the apps come from the "list" entry.
                if(map != null && map.size() >  0){
                    if(map.get("ret").equals(0)){
                        @SuppressWarnings("unchecked")
                        ArrayList<AppMarketApplicationEntity> list = (ArrayList<AppMarketApplicationEntity>) map.get("list");
                        for(AppMarketApplicationEntity application : list){
                            ApplicationInfo appInfo = new ApplicationInfo();
                            // Keeping the download URL lets onItemClick download the app directly;
                            // container ties the row to this folder.
                            appInfo.downloadUrl = application.getApkUrl();
                            appInfo.title = application.getTitle();
                            appInfo.container = info.folderID();
                            appInfo.iconPackage = application.getPackageName();
                            appInfo.imageUrl = application.getIconUrl();
                            LauncherModel.addItemToDatabase(mContext, appInfo, false);
                        }
                    }
                }
                return true;
            }
        }, new AsyncTaskEmulate.PostCall<Boolean>() {
            @Override
            public void handle(Boolean aBoolean) {

                // The folder is reopened only while a folder is open and the database now holds
                // preset rows for it; the progress indicator is hidden in every case.
                if (mLauncher.isFolderOpened()) {
                    if (!new LauncherModel().getPresetFolderContentByID(mLauncher, info.folderID()).isEmpty())    {//已有数据时重新打开文件夹
                        mLauncher.openFolder(info, mLauncher.openFolderView);
                    }
                }
                OpenUserFolder.hiddenPbVisibility();
            }
        }, null);
    }

    /**
     * Rows needed for the adapter's items, rounded up and capped at getNumRows(). For example, 7
     * items in 4 columns give ceil(1.75) = 2, and 20 items with a cap of 3 give 3. An empty
     * adapter gives 0, and no adapter gives the cap.
     */
    @Override
    protected int getDisplayRowCount() {

        ApplicationsAdapter adapter = getAdapter();
        int maxRow = getNumRows();
        int row = maxRow;

        if (adapter != null) {

            int count = adapter.getCount();
            int maxCol = getNumColumns();

            row = (int) Math.ceil(count / (float) maxCol);

            if (row > maxRow) {
                row = maxRow;
            }
        }
        return row;
    }

    /**
     * After the parent measures, an adapter replaces the height with rows times (item height +
     * spacing). For example, 5 items in 4 columns give 2 rows, and with a 100 px item and 40 px
     * spacing the height is 280 px. Without an adapter the parent's height stands.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measureHeight = 0;
        ApplicationsAdapter adapter = getAdapter();

        if (adapter != null) {
            int count = adapter.getCount();
            int maxCol = getNumColumns();
            int maxRow = getNumRows();
            int row = (int) Math.ceil(count / (float) maxCol);
            if (row > maxRow) {
                row = maxRow;
            }
            // An empty folder is still laid out as one row, one desktop icon tall; the item block
            // below is skipped because the count is 0, so that icon size is the whole height.
            if(row != 0){
                setNumRows(row);
            }else{
                //文件夹内没有应用也要显示有一行的位置
                setNumRows(1);
                measureHeight += Utilities.getDesktopIconSize(mContext);
            }

            if (count > 0) {

                // Only the first item is measured: its width is exactly one column and its height
                // is unbounded, and every row is assumed to be that tall.
                LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);

                int marginLeft = getPaddingLeft() + getPageHorizontalMargin();
                int marginRight = getPaddingRight();

                // Inner width is split evenly over the columns; for example, 720 px less a 40 px
                // left margin and 20 px right padding over 4 columns gives 165 px.
                int actualWidth = getMeasuredWidth() - marginLeft - marginRight;
                int columnWidth = actualWidth / maxCol;

                View child = obtainView(0);
                child.setLayoutParams(p);
                child.setSelected(false);
                child.setPressed(false);

                int childheightSpec = getChildMeasureSpec(
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        0, p.height);
                int childwidthSpec = getChildMeasureSpec(
                        MeasureSpec.makeMeasureSpec(columnWidth,
                                MeasureSpec.EXACTLY), 0, p.width);
                child.measure(childwidthSpec, childheightSpec);
                measureHeight += ((child.getMeasuredHeight() + VERTICAL_SPACING) * row);
                // Only a single-row layout adds the pager height on top of the row height.
                if (row == 1) {
                    measureHeight += getPagerHeight();
                }
            }
            setMeasuredDimension(getMeasuredWidth(), measureHeight);
        }
    }

    /**
     * Records the tap time and hit count, then picks one path. An app with a stored download URL
     * is downloaded through the launcher, and the folder stays open. Otherwise, if
     * verifyReviewStatus returns false, the app is launched or downloaded and the folder is closed
     * afterwards. If it returns true, the tap does nothing more here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        ApplicationInfo app = (ApplicationInfo) getItemAtPosition(position);
        SoftwareManageSysnch softwareManageSysnch = new SoftwareManageSysnch(mLauncher);
        softwareManageSysnch.updateApplicationDateTimeAndHitcount(app);

        if (!StringUtil.isEmpty(app.downloadUrl)) {
            // 有下载地址的应用直接下载
            mLauncher.downloadAppByUrl(app.downloadUrl,app.title , CommonUtil.getRrtPreAppPackageName(mLauncher,app.title), null);
        }else if (!Launcher.verifyReviewStatus(mLauncher, app.reviewStatus, app.iconPackage)) {
            if (app.intent != null){
                // A successful preset-app launch ends the path; otherwise the intent's target
                // package decides what happens.
                if (CommonUtil.startPreAppActivity(mLauncher, app.title)) {

                } else {
                    if (app.intent.getComponent() != null){
                        // One package gets a fixed download URL set before the install check, so
                        // it can be downloaded when missing.
                        String packageName = app.intent.getComponent().getPackageName();

                        // iReader 使用固定的下载地址
                        if("com.chaozh.iReaderFree15".equals(packageName)){
                            app.downloadUrl = "http://up.zhangyue.com/u/ah/iReader_V2300_109040.apk";
                        }
                        
                        // Installed apps are started, missing apps with a URL go to downloadApk,
                        // and the rest get a not-found toast.
                        if(ApplicationManageUtil.checkIsIntalledByPkgName(mContext, packageName)){
                            mLauncher.startActivitySafely(app.intent);
                        }else if(!StringUtil.isEmpty(app.downloadUrl)){
                            downloadApk(app);
                        }else{
                            ToastUtil.ToastLengthLong(mContext, mContext.getString(R.string.activity_not_found));
                        }
                    }
                }
            }else if(app.iconPackage != null){
                // 没有intent时按包名启动,未安装则下载
                if(ApplicationManageUtil.checkIsIntalledByPkgName(mContext, app.iconPackage)){
                    // With no intent, the launch intent is looked up by package, then stored on
                    // the item and in the row's intent column as a URI (where "_id=42" for id 42)
                    // before it starts.
                    app.intent = MyApplicationUtils.getFirstLauncherIntentByPackageName(mContext, app.iconPackage);
                    if(app.intent!=null){
                        String where = "_id="+app.id;
                        LauncherModel.updateDatabaseFieldValue(mContext, "intent", app.intent.toURI(), where);
                        mLauncher.startActivitySafely(app.intent);
                    }
                }else if(app.downloadUrl != null){
                    downloadApk(app);
                }
            }
            //关闭文件夹
            getLauncher().mDragLayer.closeFolder(true);
        }
    }

    /**
     * 通过下载任务管理器下载apk
     * @param app
     */
    private void downloadApk(ApplicationInfo app) {
        // Queues a download only when the download table has no entry for this URL, so tapping the
        // same app again only shows the task-exists toast. The entry carries the title and package
        // plus a completion listener.
        DownloadDao dao = new DownloadDao(mContext);
        if(dao.getDownloadEntityByUrl(app.downloadUrl) == null){
            DownloadEntity downloadEntity = new DownloadEntity();
            downloadEntity.setUrl(app.downloadUrl);
            downloadEntity.setIsMemory(0);
            downloadEntity.setDisplayName(app.title);
            downloadEntity.setPackageName(app.iconPackage);
            downloadEntity.setAutoChooseFilePath(1);
            CompleteListener completeListener = DownloadTaskUtil.getDownloadFileCompleteListener(mContext);
            DownloadTaskManager.getInstance(mContext).startDownloadEntitys(downloadEntity, completeListener);
            // 提示添加到下载中心
            ToastUtil.ToastLengthShort(mContext,mContext.getString(R.string.str_add_to_download_manager));
        }else{
            ToastUtil.ToastLengthShort(mContext, mContext.getString(R.string.str_task_exist));
        }
            
    }

    /**
     * Outside touch mode it returns false, so the long press is not consumed; otherwise it returns
     * true. Apps in folders matched as prefabricated show a toast and cannot be moved. Other apps
     * are kept in mDragItem, dragged as a copy with this view as the source, and the folder is
     * closed after the drag starts.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position,
            long id) {


            if (!v.isInTouchMode()) {
                return false;
            }
            if(!CommonUtil.isChildPrefabricatedApp(mContext,mInfo.getDisplayName())){        //预置文件夹中的应用不可移动
                ApplicationInfo app = (ApplicationInfo) parent.getItemAtPosition(position);
                mDragItem = (ApplicationInfo) parent.getItemAtPosition(position);
                getDragger().startDrag(v, this, app, DragController.DRAG_ACTION_COPY);
                getDragLayer().closeFolder(true);
            }else{
                ToastUtil.ToastLengthLong(mContext,mContext.getString(R.string.str_prefabricated_folder_app_not_move));
            }

        return true;
    }

    /**
     * Only a successful drop with DeleteZone.isNotDel false removes mDragItem from the folder,
     * refreshes the adapter and asks the launcher to update the folder. A failed drop leaves the
     * folder as it was.
     */
    @Override
    public void onDropCompleted(View target, Object sourceObj,
            Object targetObj, boolean success) {
        if(success && mInfo instanceof UserFolderInfo){
            if(!DeleteZone.isNotDel){
                final ApplicationsAdapter adapter = this
                        .getAdapter();
                ((UserFolderInfo) mInfo).remove(mDragItem);
                adapter.notifyDataSetChanged();
                getLauncher().updateFolder((UserFolderInfo) mInfo);
            }
        }
    }

    /**
     * An ApplicationInfo dropped here is added through UserFolderInfo.add, followed by the same
     * adapter and launcher refresh as a removal.
     */
    @Override
    public void onDropOn(View target, DropTarget dropTarget, Object dragInfo) {
        if(mInfo instanceof UserFolderInfo && dragInfo instanceof ApplicationInfo){
            final ApplicationsAdapter adapter = this
                    .getAdapter();
            ((UserFolderInfo) mInfo).add((ApplicationInfo) dragInfo, mLauncher);
            adapter.notifyDataSetChanged();
            getLauncher().updateFolder((UserFolderInfo) mInfo);
        }
    }


    /**
     * Matches the transparent background set in init.
     */
    @Override
    public boolean isOpaque() {
        return false;
    }

    /**
     * Bound to one folder: once the folder list arrives it stores server ids, then fetches this
     * folder's apps.
     */
    private class LauncherPresetFolderListener implements OnLoadLauncherPresetFolderCompleteListener{
        private OpenFolderInfo info;

        public LauncherPresetFolderListener(OpenFolderInfo info){
            this.info = info;
        }

        /**
         * Writes each category id into the serviceId column of rows whose title equals the
         * category title, escaped as an SQL literal. For example, id 12 and title Games set "12"
         * where title = 'Games'. Returns false at the first update that returns -1; otherwise,
         * including for an empty list, returns true.
         */
        @Override
        public boolean onCompleteLauncherPresetFolderInfo(Context context, ArrayList<AppMarketCategoryEntity> list) {
            boolean result = true;
            for (AppMarketCategoryEntity category : list) {
                int serviceCode=LauncherModel.updateDatabaseFieldValue(context, "serviceId", String.valueOf(category.getId()),
                        "title = "+DatabaseUtils.sqlEscapeString(String.valueOf(category.getTitle())));
                if(serviceCode==-1){
                    result=false;
                    break;
                }

            }
            return result;
        }

        /**
         * Only on success does it re-read the folder's serviceId, now written by the callback
         * above, and start the app fetch.
         */
        @Override
        public void onLoadComplete(boolean isComplete) {
            if(isComplete){
                getFolderContentById(info,LauncherModel.getFolderServiceIdByID(LauncherProvider.getDatabase(), (int) info.folderID()));
            }

        }


    }
}
