package com.melsarel.base.utils.database;

import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.melsarel.base.utils.BitmapUtils;
import com.melsarel.base.utils.DateTimeUtil;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 数据表实体的基类：表名为类名，列为实体的非static、非transient字段（字段名即列名），
 * 整型字段 id 为自增主键。支持的字段类型：整数、浮点、布尔、String、Date（存为"yyyy-MM-dd HH:mm:ss"）、byte[]
 * 和Drawable（存为PNG），
 * 其他类型的字段不入表。
 */
public abstract class AbstractBaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String ID = "id";

	/**
	 * 建表语句
	 */
	public String generateCreateSqlstatement() {
		StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getClass().getSimpleName()).append(" (");
		boolean first = true;
		for (Field field : columnFields(getClass())) {
			sb.append(first ? "" : ", ").append(field.getName()).append(' ').append(columnType(field));
			if (isId(field)) {
				sb.append(" PRIMARY KEY AUTOINCREMENT");
			}
			first = false;
		}
		return sb.append(')').toString();
	}

	/**
	 * 删表语句
	 */
	public String generateDeleteSqlstatement() {
		return "DROP TABLE IF EXISTS " + getClass().getSimpleName();
	}

	/**
	 * 类及其父类中入表的字段
	 */
	static List<Field> columnFields(Class<?> cls) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = cls; c != null && c != AbstractBaseModel.class && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int m = field.getModifiers();
				if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !field.isSynthetic() && columnType(field) != null) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static boolean isId(Field field) {
		return ID.equals(field.getName()) && "INTEGER".equals(columnType(field));
	}

	private static String columnType(Field field) {
		Class<?> t = field.getType();
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
				|| t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		} else if (t == float.class || t == Float.class) {
			return "FLOAT";
		} else if (t == double.class || t == Double.class) {
			return "DOUBLE";
		} else if (t == String.class || t == Date.class) {
			return "TEXT";
		} else if (t == byte[].class || t == Drawable.class) {
			return "BLOB";
		}
		return null;
	}

	/**
	 * 实体的列值；id为0（未保存）时不写，由数据库生成
	 */
	ContentValues toContentValues(boolean withId) throws IllegalAccessException {
		ContentValues values = new ContentValues();
		for (Field field : columnFields(getClass())) {
			Object value = field.get(this);
			if (isId(field) && (!withId || value == null || ((Number) value).longValue() == 0)) {
				continue;
			}
			put(values, field.getName(), value);
		}
		return values;
	}

	/**
	 * 按Java类型写入ContentValues
	 */
	static void put(ContentValues values, String key, Object value) {
		if (value == null) {
			values.putNull(key);
		} else if (value instanceof Boolean) {
			values.put(key, (Boolean) value ? 1 : 0);
		} else if (value instanceof Date) {
			values.put(key, DateTimeUtil.dateConvertDateTimeString((Date) value));
		} else if (value instanceof byte[]) {
			values.put(key, (byte[]) value);
		} else if (value instanceof Drawable) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			BitmapUtils.drawableToBitmap((Drawable) value).compress(Bitmap.CompressFormat.PNG, 100, bos);
			values.put(key, bos.toByteArray());
		} else if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
			values.put(key, ((Number) value).longValue());
		} else if (value instanceof Float || value instanceof Double) {
			values.put(key, ((Number) value).doubleValue());
		} else {
			values.put(key, value.toString());
		}
	}

	/**
	 * 由当前行生成实体，只填查询到的列（列名不分大小写）
	 */
	static <T> T fromCursor(Class<T> cls, Cursor cursor) throws Exception {
		T entity = cls.newInstance();
		for (Field field : columnFields(cls)) {
			int index = -1;
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				if (cursor.getColumnName(i).toLowerCase(Locale.US).equals(field.getName().toLowerCase(Locale.US))) {
					index = i;
				}
			}
			if (index < 0 || (cursor.isNull(index) && !field.getType().isPrimitive())) {
				continue;
			}
			Class<?> t = field.getType();
			if (t == int.class || t == Integer.class) {
				field.set(entity, cursor.getInt(index));
			} else if (t == long.class || t == Long.class) {
				field.set(entity, cursor.getLong(index));
			} else if (t == short.class || t == Short.class) {
				field.set(entity, cursor.getShort(index));
			} else if (t == byte.class || t == Byte.class) {
				field.set(entity, (byte) cursor.getInt(index));
			} else if (t == boolean.class || t == Boolean.class) {
				field.set(entity, cursor.getInt(index) != 0);
			} else if (t == float.class || t == Float.class) {
				field.set(entity, cursor.getFloat(index));
			} else if (t == double.class || t == Double.class) {
				field.set(entity, cursor.getDouble(index));
			} else if (t == String.class) {
				field.set(entity, cursor.getString(index));
			} else if (t == Date.class) {
				field.set(entity, DateTimeUtil.stringConvertDateTime(cursor.getString(index)));
			} else if (t == byte[].class) {
				field.set(entity, cursor.getBlob(index));
			} else if (t == Drawable.class) {
				byte[] data = cursor.getBlob(index);
				field.set(entity, new BitmapDrawable(Resources.getSystem(), BitmapFactory.decodeByteArray(data, 0, data.length)));
			}
		}
		return entity;
	}
}
