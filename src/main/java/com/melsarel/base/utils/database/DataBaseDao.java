package com.melsarel.base.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单表的数据库操作：表名为实体类名，库由DBConfig给出
 */
public class DataBaseDao<T, PK extends Serializable> implements DataBaseInterface<T, PK> {

	private static final String TAG = DataBaseDao.class.getSimpleName();

	private String tableName;

	private Context mContext;

	private DBConfig mConfig;

	private DataBaseHelper mDataBaseHelper;

	/** 表对应的实体类，取自子类的泛型参数或配置中同名的类 */
	private Class<T> entityClass;

	public DataBaseDao(String tableName, Context context, DBConfig config) {
		this.tableName = tableName;
		this.mContext = context;
		this.mConfig = config;
		this.mDataBaseHelper = new DataBaseHelper(mContext, config);
		this.entityClass = findEntityClass();
	}

	@SuppressWarnings("unchecked")
	private Class<T> findEntityClass() {
		for (Class<?> c = getClass(); c != DataBaseDao.class; c = c.getSuperclass()) {
			Type type = c.getGenericSuperclass();
			if (type instanceof ParameterizedType) {
				Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
				if (arg instanceof Class && AbstractBaseModel.class.isAssignableFrom((Class<?>) arg)) {
					return (Class<T>) arg;
				}
			}
		}
		if (mConfig.getDbTables() != null) {
			for (Class<? extends AbstractBaseModel> cls : mConfig.getDbTables()) {
				if (cls.getSimpleName().equals(tableName)) {
					return (Class<T>) cls;
				}
			}
		}
		return null;
	}

	private SQLiteDatabase db(boolean writable) {
		// 打开时才取应用的Context，所以界面的字段在onCreate之前即可创建DAO
		return mDataBaseHelper.openDatabase(mContext.getApplicationContext() == null ? mContext : mContext.getApplicationContext(), writable);
	}

	private ContentValues values(T entity, boolean withId) throws IllegalAccessException {
		return ((AbstractBaseModel) entity).toContentValues(withId);
	}

	@Override
	public long add(T entity) throws Exception {
		return db(true).insert(tableName, null, values(entity, true));
	}

	/**
	 * 满足where的记录已存在时不添加，返回-1
	 */
	@Override
	public long addNotRepeat(T entity, String where) throws Exception {
		if (getCount(" where " + where) > 0) {
			return -1;
		}
		return add(entity);
	}

	@Override
	public int addAll(List<T> list) throws Exception {
		int count = 0;
		SQLiteDatabase db = db(true);
		db.beginTransaction();
		try {
			for (T entity : list) {
				if (db.insert(tableName, null, values(entity, true)) != -1) {
					count++;
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return count;
	}

	@Override
	public int addNotRepeatAll(List<T> list, List<String> wheres) throws Exception {
		int count = 0;
		for (int i = 0; i < list.size(); i++) {
			if (addNotRepeat(list.get(i), wheres.get(i)) != -1) {
				count++;
			}
		}
		return count;
	}

	@Override
	public int delete(String where) throws Exception {
		return db(true).delete(tableName, where, null);
	}

	@Override
	public int deleteAll(List<String> list) throws Exception {
		int count = 0;
		for (String where : list) {
			count += delete(where);
		}
		return count;
	}

	@Override
	public int update(Map<String, Object> map, String where) {
		ContentValues values = new ContentValues();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			AbstractBaseModel.put(values, entry.getKey(), entry.getValue());
		}
		return values.size() == 0 ? 0 : db(true).update(tableName, values, where, null);
	}

	/**
	 * 以实体的各列更新满足where的记录（不改id）
	 */
	@Override
	public int update(T entity, String where) throws Exception {
		return db(true).update(tableName, values(entity, false), where, null);
	}

	@Override
	public int updateAll(List<T> list, List<String> wheres) throws Exception {
		int count = 0;
		for (int i = 0; i < list.size(); i++) {
			count += update(list.get(i), wheres.get(i));
		}
		return count;
	}

	/**
	 * 执行查询语句，每行为 列名->值（字符串，BLOB为byte[]）
	 */
	@Override
	public List<Map<String, Object>> query(String sql, String[] value) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Cursor cursor = db(false).rawQuery(sql, value);
		try {
			while (cursor.moveToNext()) {
				Map<String, Object> row = new HashMap<String, Object>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					row.put(cursor.getColumnName(i), cursor.getType(i) == Cursor.FIELD_TYPE_BLOB ? cursor.getBlob(i) : cursor.getString(i));
				}
				list.add(row);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * 查询本表，出错时记录日志并返回空列表
	 */
	@Override
	public List<T> query(String[] columns, String selection, String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		try {
			return queryOrThrow(columns, selection, selectionArgs, groupBy, having, orderBy, limit);
		} catch (Exception e) {
			Log.e(TAG, "query " + tableName, e);
			return new ArrayList<T>();
		}
	}

	/**
	 * 查询本表，出错时抛出异常
	 */
	public List<T> queryOrThrow(String[] columns, String selection, String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) throws Exception {
		List<T> list = new ArrayList<T>();
		Cursor cursor = db(false).query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy,
				limit == null ? null : limit.trim());
		try {
			while (cursor.moveToNext()) {
				list.add(AbstractBaseModel.fromCursor(entityClass, cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * 查询结果第一行第一列的图片，没有时为null
	 */
	public Bitmap rawQueryBitmap(String sql, String[] selectionArgs) {
		Cursor cursor = db(false).rawQuery(sql, selectionArgs);
		try {
			if (cursor.moveToFirst() && !cursor.isNull(0)) {
				byte[] data = cursor.getBlob(0);
				return BitmapFactory.decodeByteArray(data, 0, data.length);
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 表中满足条件的记录数，sql为带"where"的条件（可为空串）
	 */
	@Override
	public int getCount(String sql) {
		Cursor cursor = db(false).rawQuery("SELECT COUNT(*) FROM " + tableName + " " + (sql == null ? "" : sql), null);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 执行一条SQL语句，成功时返回1
	 */
	@Override
	public int sqlCmd(String sqlCmd) {
		db(true).execSQL(sqlCmd);
		return 1;
	}

	/**
	 * 清空本表的所有记录
	 */
	@Override
	public void clear() {
		db(true).delete(tableName, null, null);
	}
}
