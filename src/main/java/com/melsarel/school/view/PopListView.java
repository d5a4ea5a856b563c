package com.melsarel.school.view;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsarel.base.utils.OpenFilesUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.download.DownloadFileState;
import com.melsarel.base.utils.download.interfaces.CompleteListener;
import com.melsarel.message.view.ActionItem;
import com.melsarel.school.R;
import com.melsarel.school.entity.AttachEntity;
import com.melsarel.school.util.DownloadUtil;
import com.melsarel.school.util.SchoolCommonUtils;
import com.melsarel.school.util.SchoolSystemInfo;

/**
 * 学校模块的附件弹出列表：附件下载到作业目录(SDPathWork)，学校的附件列表在那里查找已下载的文件
 */
public class PopListView extends com.melsarel.message.view.PopListView {

	public PopListView(Context context) {
		super(context);
	}

	/**
	 * 附件打开、下载、取消
	 */
	@Override
	public void initAttachAction(final Context context, int m, final BaseAdapter adapter, final View item,
			final com.melsarel.message.view.PopListView popupView, final AttachEntity info, String[] strs) {
		String[] downedSoundArray = context.getResources().getStringArray(R.array.strsForWorkDetailDownloadedSound);
		String[] downedArray = context.getResources().getStringArray(R.array.strsForWorkDetailDownloaded);
		String[] downArray = context.getResources().getStringArray(R.array.strsForWorkDetailDownload);
		final String saveName = SchoolCommonUtils.getSaveName(info.attachUrl, info.attachName);
		for (int i = 0; i < strs.length; i++) {
			ActionItem mItem = new ActionItem();
			mItem.setTitle(strs[i]);
			if (strs[i].equals(downedArray[0]) || strs[i].equals(downedSoundArray[0])) {// 打开已下载的文件
				mItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupView.dismiss();
						String path = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
								? SchoolSystemInfo.SDPathWork + saveName : context.getFilesDir() + "/" + saveName;
						try {
							context.startActivity(OpenFilesUtil.openFile(path));
						} catch (Exception e) {
							ToastUtil.ToastLengthShort(context, context.getString(R.string.str_unknow_file));
						}
						SchoolCommonUtils.doPreviewAction(context, path, info.attachName);
					}
				});
			} else if (strs[i].equals(downArray[0])) {// 下载
				mItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupView.dismiss();
						String url = SchoolSystemInfo.getIcServiceAddress(context) + "/" + info.attachUrl.substring(1);
						final TextView tv = (TextView) item.findViewById(R.id.tv_download_state);
						tv.setVisibility(View.VISIBLE);
						tv.setText(R.string.str_work_attachment_downloading);
						DownloadUtil.startDownloadAttachFile(context, url, SchoolSystemInfo.SDPathWork, saveName,
								new CompleteListener() {
									@Override
									public void onPostExecute(DownloadFileState result) {
										tv.setVisibility(View.GONE);
										adapter.notifyDataSetChanged();
										// state 1 表示下载成功
										if (!StringUtil.isEmpty(result.message) && result.state != 1) {
											ToastUtil.ToastLengthShort(context, result.message);
										}
									}
								});
					}
				});
			} else if (strs[i].equals(downArray[1])) {// 取消
				mItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupView.dismiss();
					}
				});
			}
			popupView.addItem(mItem);
		}
	}
}
