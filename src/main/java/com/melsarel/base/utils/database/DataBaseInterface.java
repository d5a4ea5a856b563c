package com.melsarel.base.utils.database;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 接口
 * <p class="info">
 * 所有数据库操作的接口
 * </p>
 */
public interface DataBaseInterface<T, PK extends Serializable> {
	
	/** 或 */
	String OPERATION_OR = "or";
	/** 与 */
	String OPERATION_AND = "and";
	
	
	/********************* 添加数据库基本操作 **************************/
	
	/**
	 * 新增记录
	 * @param Entity 记录实体
	 * @return 返回是否添加成功，-1表示添加失败，非负数表示添加成功
	 */
	long add(T Entity) throws Exception;
	
	/**
	 * 依据非重复条件，新增记录
	 * @param Entity 记录实体
	 * @param where 写条件
	 * @return 返回是否添加成功，-1表示添加失败，非负数表示添加成功
	 */
	long addNotRepeat(T Entity, String where) throws Exception;
	
	/**
	 * 批量新增记录
	 * @param list 记录实体集合
	 * @return 返回添加结果
	 */
	int addAll(List<T> list) throws Exception;
	
	/**
	 * 依据非重复条件，批量新增记录
	 * @param list 记录实体集合
	 * @param wheres 写条件集合
	 * @return 返回添加结果
	 */
	int addNotRepeatAll(List<T> list, List<String> wheres) throws Exception;
	
	/*********************END 增加数据库基本操作 END*************************/

	
	/********************* 删除数据库基本操作 **************************/
	
	/**
	 * 删除记录
	 * @param where 写条件
	 * @return 返回影响数据库行数
	 */
	int delete(String where) throws Exception;
	
	/**
	 * 删除多条数据
	 * @param list 候选删除条件集合
	 * @return 返回影响数据库行数
	 */
	int deleteAll(List<String> list) throws Exception;
	
	/*********************END 删除数据库基本操作 END*************************/
	
	
	/********************* 更新数据库基本操作 **************************/
	
	/**
	 * 依照条件更新相应字段
	 * @param map 字段 -- >值集合 
	 * @param where 写条件
	 * @return 返回影响数据库行数
	 */
	int update(Map<String, Object> map, String where);
	
	/**
	 * 更新记录
	 * @param Entity 记录实体
	 * @param where 写条件
	 * @return 返回影响数据库行数
	 */
	int update(T Entity, String where) throws Exception;
	
	/**
	 * 更新多条记录
	 * @param list 记录实体集合
	 * @param wheres 写条件集合
	 * @return 返回影响数据库行数
	 */
	int updateAll(List<T> list, List<String> wheres) throws Exception;
	
	/*********************END 更新数据库基本操作 END*************************/
	

	/********************* 查询数据库基本操作 **************************/
	
	
	List<Map<String, Object>> query(String sql, String[] value);
	/**
	 * 查询记录
	 * @param columns 查询的列
	 * @param selection 写条件
	 * @param selectionArgs 条件参数
	 * @return 返回实体集合
	 */
	List<T> query(String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having,
            String orderBy, String limit);

	/**
	 * Unlike delete and update, which take only a where condition, this takes a whole SQL
	 * statement. It has no argument array, so any values must already be written into the string.
	 */
	int getCount(String sql);
	
	/*********************END 查询数据库基本操作 END*************************/
	
	/*********************执行数据库语句开始*************************/
	int sqlCmd(String sqlCmd);
	
	/*********************执行数据库语句END*************************/
	
	/********************* 清除数据库所有数据 **************************/

	void clear();

	/********************* 清除数据库所有数据 END **************************/
}
