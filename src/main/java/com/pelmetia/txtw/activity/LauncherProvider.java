package com.pelmetia.txtw.activity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 桌面数据库: 表 favorites 存放桌面上的应用、文件夹、文件夹内的应用和小部件。
 */
public class LauncherProvider extends SQLiteOpenHelper {

	static final String DATABASE_NAME = "launcher.db";
	static final String TABLE_FAVORITES = "favorites";
	private static final int DATABASE_VERSION = 1;

	private static LauncherProvider sHelper;

	private final Context mContext;

	private LauncherProvider(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}

	/**
	 * 每个应用(进程)一个数据库连接
	 */
	static synchronized LauncherProvider getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (sHelper == null || sHelper.mContext != app) {
			sHelper = new LauncherProvider(app);
		}
		return sHelper;
	}

	/**
	 * 桌面已打开(getInstance 已调用)后才可使用
	 */
	public static SQLiteDatabase getDatabase() {
		return sHelper.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_FAVORITES + " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "title TEXT,"
				+ "intent TEXT,"
				+ "container INTEGER,"
				+ "screen INTEGER,"
				+ "cellX INTEGER,"
				+ "cellY INTEGER,"
				+ "spanX INTEGER,"
				+ "spanY INTEGER,"
				+ "itemType INTEGER,"
				+ "appWidgetId INTEGER NOT NULL DEFAULT -1,"
				+ "iconPackage TEXT,"
				+ "serialNum INTEGER NOT NULL DEFAULT 0,"
				+ "serviceId INTEGER NOT NULL DEFAULT 0,"
				+ "reviewStatus INTEGER NOT NULL DEFAULT 0,"
				+ "downloadUrl TEXT,"
				+ "imageUrl TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITES);
		onCreate(db);
	}
}
