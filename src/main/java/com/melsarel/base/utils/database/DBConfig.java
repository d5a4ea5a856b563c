package com.melsarel.base.utils.database;

import java.util.ArrayList;

/**
 * 数据库配置：名称、版本和其中各表对应的实体类
 */
public class DBConfig {

	private String dbName;

	private int dbVersion;

	private ArrayList<Class<? extends AbstractBaseModel>> dbTables;

	public DBConfig(String dbName, int dbVersion, ArrayList<Class<? extends AbstractBaseModel>> dbTables) {
		this.dbName = dbName;
		this.dbVersion = dbVersion;
		this.dbTables = dbTables;
	}

	public String getDbName() {
		return dbName;
	}

	public int getDbVersion() {
		return dbVersion;
	}

	public ArrayList<Class<? extends AbstractBaseModel>> getDbTables() {
		return dbTables;
	}
}
