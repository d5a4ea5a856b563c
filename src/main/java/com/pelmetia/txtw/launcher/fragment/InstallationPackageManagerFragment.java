/*
 * Scans the external storage roots in the background for .apk files and lists each one it can
 * read, with a checkbox, so that checked files can be deleted after a confirmation dialog. Found
 * entries are posted one by one from the background scan to the handler. The handler appends them
 * to appInfos on the fragment's thread and refreshes the adapter, so the list fills while the scan
 * runs. onCreateView calls setValue before setAdapter because setValue creates appInfos and pm,
 * which the adapter and the scan both need. When the scan ends, its post-call hides the progress
 * view and refreshes the list once more.
 */
package com.pelmetia.txtw.launcher.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.adapter.InstallationPackageAdapter;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.library.entity.ApplicationEntity;

import java.io.File;
import java.util.ArrayList;

/**
 * 安装包管理子模块UI
 */
public class InstallationPackageManagerFragment extends Fragment{
	private ListView mListView;
	private LinearLayout llyProgress;

	private InstallationPackageAdapter adapter;
	private ArrayList<ApplicationEntity> appInfos;
	private PackageManager pm;

	private AsyncTask<Void, String, ArrayList<ApplicationEntity>> task;
	private static final int    NEW_DATA          = 0;
	private static final String APK_PACKAGE_NAME = "com.pelmetia.";

	/**
	 * Each NEW_DATA message carries one ApplicationEntity built by searchFiles. The progress view
	 * is hidden on every message, so the list shows as soon as the first package is found rather
	 * than when the scan ends.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			llyProgress.setVisibility(View.GONE);
		switch (msg.what) {
		case NEW_DATA:
			ApplicationEntity appInfo = (ApplicationEntity) msg.obj;
			appInfos.add(appInfo);
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
		}
	};


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View  view			 = inflater.inflate(R.layout.application_manage, container, false);
		setView(view);
		setValue();
		setAdapter();
		setLinstener();
	 return view;
	}

	/**
	 * A tap flips the entity's checked flag, which deleteIntallationPackage later reads. It then
	 * updates only the tapped row's checkbox through its ViewHold tag instead of refreshing the
	 * whole adapter.
	 */
	private void setLinstener() {//item点击选择处理
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ApplicationEntity appInfo     = (ApplicationEntity) adapter.getItem(position);
				appInfo.setChecked(!appInfo.isChecked());	// 取反
				InstallationPackageAdapter.ViewHold hold = (InstallationPackageAdapter.ViewHold) view.getTag();
				hold.checkbox.setChecked(appInfo.isChecked());
			}
		});
	}


	private void setView(View view) {
		mListView                 	 = (ListView) 	 view.findViewById(com.melsarel.child.R.id.listview);
		llyProgress               	 = (LinearLayout)view.findViewById(R.id.lly_progress);
	}

	private void setValue() {
		appInfos                  	 = new ArrayList<ApplicationEntity>();
		mListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);	// 子控件不获取焦点，否则无法处理item点击事件
		pm 							 = getActivity().getPackageManager();
		// The scan starts here, so pm must already be set, because searchFiles reads it on the
		// background thread.
		getInstallationPackageInfos();
	}

	private void setAdapter() {
		adapter                   	 =new InstallationPackageAdapter(getActivity(),appInfos);
		mListView.setAdapter(adapter);
	}

	/**
	 * 在外部存储目录中搜索安装包
	 */
	private void getInstallationPackageInfos(){
		// The prepare step does nothing and the background step returns null. Found packages reach
		// the list only through handler messages, not through the task's return value.
		task = AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<ArrayList<ApplicationEntity>>() {
			@Override
			public ArrayList<ApplicationEntity> call(AsyncTaskEmulate.IProgressListener iProgressListener) {
				// Each returned root is walked recursively. A null array skips the walk, so the
				// list stays empty and only the post-call runs.
				String[] paths = FileUtil.getExternalStorageDirectory(getActivity());
				if(paths != null){
					for (String path : paths) {
						searchFiles(new File(path));
					}
				}
				return null;
			}
		}, new AsyncTaskEmulate.PostCall<ArrayList<ApplicationEntity>>() {
			@Override
			public void handle(ArrayList<ApplicationEntity> map) {
				llyProgress.setVisibility(View.GONE);
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
			}
		},null);
	}

	/**
	 * 检测指定文件路径的apk安装包
	 */
	private void searchFiles(File f) {
		// This check runs once per directory visited, so a scan still going after the fragment
		// detaches stops descending at the next directory.
		Activity activity						= getActivity();
		if(activity == null){
			return;
		}
		// listFiles returns null for a directory it cannot read, and that directory is then
		// skipped.
		File[] files 							= f.listFiles();

		if(files!=null){
			for (File tempF : files) {
				if(tempF.isDirectory()){
					searchFiles(tempF);
				} else{
					ApplicationEntity appInfo 	= null;
					String path               	= tempF.getPath();
					// The match is case-sensitive, so "game.apk" is parsed but "GAME.APK" is
					// ignored.
					if(path.endsWith(".apk")){
						// A file that cannot be parsed as a package gives null here, and no entry
						// is posted for it.
						PackageInfo info	   	= pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
						if(info != null){
							appInfo 		   	= ChildCommonUtil.getApplicationEntityFromApkFile(activity, path);
							if(appInfo == null){
								// 新系统没有旧的 PackageParser(String), 用公开接口读安装包
								appInfo = fromArchive(info, path);
							}
						}
						if(appInfo != null){
							// The entity is handed to the handler instead of being added to
							// appInfos here, because the list and its adapter are used on the
							// fragment's thread.
							Message msg      	= Message.obtain();
							msg.what         	= NEW_DATA;
							msg.obj          	= appInfo;
							handler.sendMessage(msg);
						}
					}
				}
			}
		}
	}

	/**
	 * 安装包的名称和图标, 由 getPackageArchiveInfo 读出 (没有名称时用文件名)
	 */
	private ApplicationEntity fromArchive(PackageInfo info, String path) {
		if (info.applicationInfo == null) {
			return null;
		}
		// Pointing sourceDir and publicSourceDir at the archive lets loadLabel and loadIcon read
		// resources from the uninstalled file.
		info.applicationInfo.sourceDir = path;
		info.applicationInfo.publicSourceDir = path;
		ApplicationEntity entity = new ApplicationEntity(new com.melsarel.library.entity.ApplicationInfo());
		CharSequence label = info.applicationInfo.loadLabel(pm);
		String name = new File(path).getName();
		// If there is no label, or the label equals the package name, the title falls back to the
		// file name without its extension. For example, "/sdcard/Download/chess.apk" becomes
		// "chess". Only ".apk" paths reach here, so lastIndexOf always finds a dot.
		entity.getApplicationInfo().title = label == null || label.toString().equals(info.packageName)
				? name.substring(0, name.lastIndexOf(".")) : label.toString();
		entity.getApplicationInfo().icon = info.applicationInfo.loadIcon(pm);
		entity.getApplicationInfo().iconPackage = info.packageName;
		entity.setFilePath(path);
		return entity;
	}

	/**
	 * 删除安装包前的确认dialog
	 */
	public void deleteIntallationPackage() {
		// Only checked entities are collected. With none checked, a toast asks the user to select
		// a package first and no dialog opens.
		final ArrayList<ApplicationEntity> deleteApkFilePath = new ArrayList<ApplicationEntity>();
		for (ApplicationEntity appInfo : appInfos) {
			if(appInfo.isChecked()){
				deleteApkFilePath.add(appInfo);
			}
		}
		if(deleteApkFilePath.size()>0){
			popupDeleteConfirmDialog(deleteApkFilePath);
		}else{
			ToastUtil.ToastLengthShort(getActivity(), getString(com.melsarel.child.R.string.str_please_selected_installation_package_then_delete));
		}
	}

	/**
	 * 确认删除dialog
	 */
	private void popupDeleteConfirmDialog(final ArrayList<ApplicationEntity> deleteApkFilePath) {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view               = inflater.inflate(com.melsarel.child.R.layout.dialog_add_contacts_confirm, null);
		((TextView)view.findViewById(com.melsarel.message.R.id.tv_title)).setText(com.melsarel.message.R.string.str_kindly_reminder);
		((TextView)view.findViewById(com.melsarel.child.R.id.tv_content)).setText(com.melsarel.child.R.string.str_whether_delete_selected_content);
		Button btnConfirm      	= (Button)view.findViewById(com.melsarel.child.R.id.btn_confirm);
		Button btnCancel       	= (Button)view.findViewById(com.melsarel.child.R.id.btn_cancel);
		// The dialog uses a custom layout whose title and content text were set above, and its two
		// buttons are wired below.
		final Dialog dialog     = new Dialog(getActivity(), com.melsarel.message.R.style.transparentDialogTheme);
		dialog.setContentView(view);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each selected file is deleted and its entity is removed from appInfos. A single
				// adapter refresh follows the loop.
				for (ApplicationEntity appInfo : deleteApkFilePath) {
					new File(appInfo.getFilePath()).delete();
					appInfos.remove(appInfo);
				}

				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		});

		dialog.show();

	}




}
