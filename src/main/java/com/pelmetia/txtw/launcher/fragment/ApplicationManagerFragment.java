/*
 * Lists the third-party apps installed on the device, leaving out this app's own package. Each
 * onResume starts a load through AsyncTaskEmulate. The background step queries the app list and
 * turns each ResolveInfo into an ApplicationEntity with icon, label and package name, using the
 * PackageManager taken in onCreateView. The post step stores the result, hides the progress layout
 * and attaches a new adapter.
 */
package com.pelmetia.txtw.launcher.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.adapter.ApplicationAdapter;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.library.entity.ApplicationEntity;
import com.melsarel.library.entity.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用管理界面
 * 
 */
public class ApplicationManagerFragment extends Fragment {
	
	private ListView mListView;
	private LinearLayout llyProgress;
	/**
	 * Set in setValue during onCreateView and read on the background step when entries are
	 * converted, so it has to be set before a load starts.
	 */
	private PackageManager pm;
	private ArrayList<ApplicationEntity> appInfos;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root= inflater.inflate(R.layout.application_manage, container, false);
		setView(root);
		setValue();
		return root;
	}
	
	private void setView(View root) {
		llyProgress = (LinearLayout) root.findViewById(R.id.lly_progress);
		mListView = (ListView) root.findViewById(R.id.listview);
	}
	
	private void setValue() {
		pm = getActivity().getPackageManager();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		//获取用户手机上的第三方应用程序列表信息 
		getThirdPartyApplicationInfos();
	}
	
	/**
     * 获取应用程序相关信息
     * 
     */
    private void getThirdPartyApplicationInfos() {
    	// Reset to an empty list at the start of each reload; the post step replaces it with the
    	// loaded list.
    	appInfos = new ArrayList<ApplicationEntity>();
    	// The application context is captured here so the background step never calls getActivity,
    	// which returns null once the fragment is detached.
    	final Context appContext = getActivity().getApplicationContext();
    	
    	AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {

			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<ArrayList<ApplicationEntity>>() {

			@Override
			public ArrayList<ApplicationEntity> call(AsyncTaskEmulate.IProgressListener progressListener) {
				List<ResolveInfo> appList = ApplicationManageUtil.getThirdPartyApplicationInfo(appContext);
				ArrayList<ApplicationEntity> loaded = new ArrayList<ApplicationEntity>();
            	for (ResolveInfo i : appList) {
            		if (!"com.pelmetia.txtw.activity".equals(i.activityInfo.packageName)) {
            			ApplicationEntity app = resolveInfo2ApplicationEntity(i);
                		loaded.add(app);
					}
            	}
            	return loaded;
			}
		}, new AsyncTaskEmulate.PostCall<ArrayList<ApplicationEntity>>() {

			@Override
			public void handle(ArrayList<ApplicationEntity> t) {
				appInfos = t;
				llyProgress.setVisibility(View.GONE);
				setAdapter();//应用程序列表
			}
		}, null);
    }
    
	/**
	 * 设置列表适配器
	 * 
	 */
	private void setAdapter() {
		// The load finishes asynchronously, so the fragment may have lost its activity by then; in
		// that case no adapter is set.
		if (getActivity() != null) {
			mListView.setAdapter(new ApplicationAdapter(getActivity(),appInfos));
		}
	}
    
    private ApplicationEntity resolveInfo2ApplicationEntity(ResolveInfo info){
    	ApplicationEntity application=new ApplicationEntity(new ApplicationInfo());
    	application.getApplicationInfo().icon=info.activityInfo.loadIcon(pm);
    	application.getApplicationInfo().title=info.activityInfo.loadLabel(pm).toString();
    	application.getApplicationInfo().iconPackage=info.activityInfo.packageName;
    	return application;
    }
}
