/*
 * Stores download records in a table named after DownloadEntity in download.db, on top of the
 * inherited query, add, update and delete calls. Records are looked up by url, package name or id.
 * The list queries split task type 0 into status 2 and all other statuses, newest id first. Most
 * methods catch exceptions and return a default (null, false, -1, 0 or an empty list), so an error
 * looks like an empty result.
 */
package com.melsarel.base.dao;

import android.content.Context;

import com.melsarel.base.utils.database.AbstractBaseModel;
import com.melsarel.base.utils.database.DBConfig;
import com.melsarel.base.utils.database.DataBaseDao;
import com.melsarel.base.utils.download.DownloadEntity;
import com.umeng.common.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description 下载数据库Dao
 */
public class DownloadDao extends DataBaseDao<DownloadEntity, Integer> {

	private static final String DB_NAME = "download.db";// 下载数据库名称
	private static final int DB_VERSION = 1;// 下载数据库版本号

	static ArrayList<Class<? extends AbstractBaseModel>> mBeanList = new ArrayList<Class<? extends AbstractBaseModel>>();
	static DBConfig config = new DBConfig(DB_NAME, DB_VERSION, mBeanList);
	static {
		mBeanList.add(DownloadEntity.class);
	}
	private static final String tableName = DownloadEntity.class.getSimpleName();// 下载
																						// 表名称
	private static final String TAG = DownloadDao.class.getSimpleName();

	public DownloadDao(Context context) {
		super(tableName, context, config);
	}

	/**
	 * 通过url查询下载实体
	 * 
	 * @param url
	 * @return
	 */
	public DownloadEntity getDownloadEntityByUrl(String url) {
		DownloadEntity downloadEntity = null;
		try {
			List<DownloadEntity> list = null;
			String where = "url = ?";
			String[] whereArgs = { url };
			// The url is bound as an argument, and when several rows match, only the first is
			// returned.
			list = query(null, where, whereArgs, null, null, null, null);

			if (list != null && !list.isEmpty()) {
				downloadEntity = list.get(0);
			}
		} catch (Exception e) {
			Log.e(TAG, "getDownloadEntityByUrl exception " + e.toString(), e);
		}
		return downloadEntity;
	}

	/**
	 * 通过包名查询下载实体是否已存在
	 * 
	 * @return
	 */
	public boolean isDownloadEntityExistByPackageName(String packageName) {
		try {
			List<DownloadEntity> list = null;
			String where = "packageName = ?";
			String[] whereArgs = { packageName };
			list = query(null, where, whereArgs, null, null, null, null);
			if (list != null && !list.isEmpty()) {
				return true;
			}
		} catch (Exception e) {
			Log.e(TAG, "isDownloadEntityExistByPackageName exception"
					+ e.toString(), e);
		}
		return false;
	}

	/**
	 * 查询所有下载实体
	 * 
	 * @return List<DownloadEntity>
	 */
	public List<DownloadEntity> getAllDownloadEntities() {
		List<DownloadEntity> downloadEntityList = null;
		try {
			String orderBy = "id desc";
			// Returns the newest entries first, or an empty list if the query throws.
			downloadEntityList = query(null, null, null, null, null, orderBy, null);
		} catch (Exception e) {
			Log.e(TAG, "getAllDownloadEntities exception" + e.toString(), e);
			downloadEntityList = new ArrayList<DownloadEntity>();
		}
		return downloadEntityList;
	}

	/**
	 * 保存下载实体
	 * 
	 * @param downloadEntity
	 * @return
	 */
	public int saveDownloadEntity(DownloadEntity downloadEntity) {
		// For a new url the entity is inserted, its id is set from the insert result, and that id
		// is returned. If a row already exists, nothing is written and -1 is returned, but the
		// passed entity takes the stored file name, directory, status and id.
		int index = -1;
		DownloadEntity downloadEntityDB = getDownloadEntityByUrl(downloadEntity
				.getUrl());
		if (downloadEntityDB == null) {// 下载表中不存在记录
			try {
				index = (int) add(downloadEntity);
				downloadEntity.setId(index);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// 数据库存在记录
			// 下面状态保持数据库值与内存值一致
			downloadEntity.setSaveFileName(downloadEntityDB.getSaveFileName());
			downloadEntity.setSaveDirPath(downloadEntityDB.getSaveDirPath());
			downloadEntity.setStatus(downloadEntityDB.getStatus());
			downloadEntity.setId(downloadEntityDB.getId());
			// 状态2：已下载完成
			if (downloadEntity.getStatus() == 2) {
				// 保持文件完整性
				File file = new File(downloadEntityDB.getSaveDirPath(), downloadEntityDB.getSaveFileName());
				// A finished download whose file is missing gets status 12 only in memory, because
				// this method writes nothing to the table.
				if (!file.exists()) {
					downloadEntity.setStatus(12);
				}
			}
		}

		return index;
	}

	/**
	 * 修改下载实体不变的属性外的属性状态 主要用于下载过程中的一些状态保存
	 * 
	 * @param downloadEntity
	 * @return
	 */
	public int updateDownloadState(DownloadEntity downloadEntity) {
		int result = 0;
		try {

			// Only these six progress columns are written, leaving url, id, packageName and
			// taskType as stored.
			Map<String, Object> cl = new HashMap<String, Object>();
			cl.put("webFileLength", downloadEntity.getWebFileLength());
			cl.put("saveFileName", downloadEntity.getSaveFileName());
			cl.put("saveDirPath", downloadEntity.getSaveDirPath());
			cl.put("saveFileDate", downloadEntity.getSaveFileDate());
			cl.put("percentage", downloadEntity.getPercentage());
			cl.put("status", downloadEntity.getStatus());

			// 转义单引号，避免url破坏SQL语句
			String url = downloadEntity.getUrl();
			// update takes a raw where clause, so quotes are doubled here. For example, a'b gives
			// url = 'a''b', and a null url gives url = 'null'.
			result = update(cl, "url = '" + (url == null ? null : url.replace("'", "''")) + "'");

		} catch (Exception e) {
			Log.e(TAG, "updateDownloadState exception " + e.toString(), e);
		}
		return result;
	}

	/**
	 * 根据id删除下载实体
	 * 
	 * @param id
	 * @return
	 */
	public int deleteDownloadEntityById(int id) {
		int result = -1;
		try {

			// The int id is concatenated into the clause, and -1 comes back if the delete throws.
			result = delete(" id = " + id);
		} catch (Exception e) {
			Log.e(TAG, "deleteDownloadEntityById exception " + e.toString(), e);
		}
		return result;
	}

	/**
	 * 获取下载中的列表
	 * 
	 * @return
	 */
	public List<DownloadEntity> getDownloadingTaskList() {
		List<DownloadEntity> list = null;
		try {
			// This matches every status except 2 for task type 0.
			String where = "status != 2 AND taskType == 0";
			String orderBy = "id desc";
			list = query(null, where, null, null, null, orderBy, null);
		} catch (Exception e) {
			Log.e(TAG,
					"getDownloadingTaskList exception " + e.toString(), e);
			list = new ArrayList<DownloadEntity>();
		}
		return list;
	}
	
	/**
	 * 获取下载完成的列表
	 * 
	 * @return
	 */
	public List<DownloadEntity> getDownloadedTaskList() {
		List<DownloadEntity> list = null;
		try {
			String where = "status == 2 AND taskType == 0";
			String orderBy = "id desc";
			list = query(null, where, null, null, null, orderBy, null);
		} catch (Exception e) {
			// Errors go to the stack trace rather than to TAG, and an empty list is returned.
			e.printStackTrace();
			list = new ArrayList<DownloadEntity>();
		}
		
		return list;
	}

}
