package com.lanveno.study.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lanveno.study.R;
import com.lanveno.study.dao.ExperimentInfoDao;
import com.lanveno.study.entity.ExperimentInfoEntity;
import com.lanveno.study.utils.MyFileUtil;
import com.lanveno.study.utils.StudySystemInfo;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.base.utils.download.DownloadFileState;
import com.melsarel.base.utils.download.DownloadTask;
import com.melsarel.base.utils.download.DownloadTaskManager;
import com.melsarel.base.utils.download.interfaces.CompleteListener;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 仿真实验: 初中、高中的生物、物理、化学各一套（experiment_name的顺序）.
 * 未下载的先向实验服务器取得资源包的路径, 下载后解压并记入ExperimentInfoDao;
 * 已下载的找到其中的flash文件交给FlashPlayer播放.
 */
public class EmulationExperiment extends Activity {

	/** 实验包中要播放的flash文件 */
	private static final String FLASH_FILE = "main.swf";
	private static final int[] SUBJECTS = { StudySystemInfo.SUBJECT_ID_BIOLOGY, StudySystemInfo.SUBJECT_ID_PHYSICS,
			StudySystemInfo.SUBJECT_ID_CHEMISTORY };

	private String[] mNames;
	private ExperimentInfoDao mDao;
	private BaseAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emulation_experiment);
		mNames = getResources().getStringArray(R.array.experiment_name);
		mDao = new ExperimentInfoDao(this);
		for (int i = 0; i < StudySystemInfo.mNumOfSubject; i++) {
			ExperimentInfoEntity entity = mDao.getById(i + 1);
			if (entity != null && new File(entity.getFilePath()).exists()) {
				StudySystemInfo.mState[i] = StudySystemInfo.UNCOMPRESS_DONE;
			} else if (StudySystemInfo.mState[i] != StudySystemInfo.DOWNLOAD_DOING) {
				StudySystemInfo.mState[i] = StudySystemInfo.DOWNLOAD_NONE;
			}
		}
		GridView gridView = (GridView) findViewById(R.id.gridview_base);
		mAdapter = new ExperimentAdapter();
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (StudySystemInfo.mState[position]) {
				case StudySystemInfo.UNCOMPRESS_DONE:
					play(position);
					break;
				case StudySystemInfo.DOWNLOAD_NONE:
				case StudySystemInfo.DOWNLOAD_STOP:
					download(position);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 播放已解压实验中的flash文件
	 */
	private void play(int position) {
		ExperimentInfoEntity entity = mDao.getById(position + 1);
		String path = MyFileUtil.getEnglisthPath(new File(entity.getFilePath()), FLASH_FILE, position + 1, this);
		if (path == null) {
			ToastUtil.ToastLengthShort(this, getString(R.string.no_file_please_reload));
			return;
		}
		Intent intent = new Intent(this, FlashPlayer.class);
		intent.putExtra("path", getString(R.string.file_protocol_head) + path);
		startActivity(intent);
	}

	/**
	 * 取得实验包的路径并下载, 完成后解压
	 */
	private void download(final int position) {
		setState(position, StudySystemInfo.DOWNLOAD_DOING);
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				Map<String, Object> args = new HashMap<String, Object>();
				args.put("stage", position < 3 ? StudySystemInfo.STAGE_JUNIOR : StudySystemInfo.STAGE_SENIOR);
				args.put("subject_id", SUBJECTS[position % 3]);
				try {
					RetObj retObj = (RetObj) new LibAbstractServiceDataSynch().downloadServiceDataByFunction(
							EmulationExperiment.this, StudySystemInfo.URL_APPEND_RESOURCE_LIST, args, 2);
					JSONObject json = new JSONObject(retObj.getObj().toString());
					if (json.getInt("ret") == 0) {
						return json.getString("path");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String path) {
				if (path == null) {
					ToastUtil.ToastLengthShort(EmulationExperiment.this, getString(R.string.load_failed));
					setState(position, StudySystemInfo.DOWNLOAD_NONE);
					return;
				}
				DownloadEntity downloadEntity = new DownloadEntity();
				downloadEntity.setUrl(StudySystemInfo.getExperimentAddress(EmulationExperiment.this) + path);
				downloadEntity.setDisplayName(mNames[position]);
				downloadEntity.setAutoChooseFilePath(DownloadTask.AUTO_CHOOSE_FILE_PATH);
				DownloadTaskManager.getInstance(EmulationExperiment.this).startDownloadEntitys(downloadEntity,
						new CompleteListener() {
							@Override
							public void onPostExecute(DownloadFileState state) {
								if (state.state == DownloadFileState.STATE_SUCCESS) {
									unzip(position, state.savePath);
								} else {
									ToastUtil.ToastLengthShort(EmulationExperiment.this, getString(R.string.download_fail));
									setState(position, StudySystemInfo.DOWNLOAD_STOP);
								}
							}
						});
			}
		}.execute();
	}

	private void unzip(final int position, final String zipPath) {
		setState(position, StudySystemInfo.UNCOMPRESS_DOING);
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String dir = zipPath.substring(0, zipPath.lastIndexOf('.'));
				try {
					MyFileUtil.unZipFile(zipPath, dir);
					new File(zipPath).delete();
					ExperimentInfoEntity entity = new ExperimentInfoEntity();
					entity.setId(position + 1);
					entity.setName(mNames[position]);
					entity.setFilePath(dir);
					if (mDao.getById(position + 1) == null) {
						mDao.addExperimentInfoEntity(entity);
					} else {
						mDao.updateById(entity);
					}
					return dir;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String dir) {
				if (dir == null) {
					ToastUtil.ToastLengthShort(EmulationExperiment.this, getString(R.string.no_file_please_reload));
					setState(position, StudySystemInfo.DOWNLOAD_NONE);
				} else {
					setState(position, StudySystemInfo.UNCOMPRESS_DONE);
				}
			}
		}.execute();
	}

	private void setState(int position, int state) {
		StudySystemInfo.mState[position] = state;
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 实验列表: 名称和下载状态
	 */
	private class ExperimentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mNames.length;
		}

		@Override
		public Object getItem(int position) {
			return mNames[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(EmulationExperiment.this).inflate(R.layout.item_emulation_experiment, null);
			}
			((TextView) convertView.findViewById(R.id.tv_subject_name)).setText(mNames[position]);
			int stateText;
			switch (StudySystemInfo.mState[position]) {
			case StudySystemInfo.UNCOMPRESS_DONE:
				stateText = R.string.downloaded;
				break;
			case StudySystemInfo.DOWNLOAD_DOING:
				stateText = R.string.is_downloading;
				break;
			case StudySystemInfo.UNCOMPRESS_DOING:
				stateText = R.string.unZip_file;
				break;
			default:
				stateText = R.string.start_download;
				break;
			}
			((TextView) convertView.findViewById(R.id.tv_download_state)).setText(stateText);
			return convertView;
		}
	}
}
