/*
 * Reads and writes downloaded-book rows in the table named after the BookInfoEntity class, through
 * the base DAO's query, add, delete and update methods. Most methods log exceptions and return
 * null or 0 instead of throwing. The two single-row lookups do not catch exceptions, so these
 * reach the caller.
 */
package com.lanveno.study.dao;

import android.content.Context;

import com.lanveno.study.entity.BookInfoEntity;

import java.util.List;

/**
 * @Description 已下载的教材 dao
 */
public class BookInfoDao extends AbstractDataBaseDao<BookInfoEntity>{

	private static final String tableName = BookInfoEntity.class.getSimpleName();
	public BookInfoDao(Context context) {
		super(tableName, context);
	}
	
	public List<BookInfoEntity> getBookInfoList(int bookId) {
		try {
			// -1 is the value that returns all rows; any other value filters on bookId.
			if (bookId == -1) {
				return query(null, null, null, null, null, null, null);
			}
			return query(null, "bookId="  + bookId, null, null, null, null,  null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public List<BookInfoEntity> getBookInfoList() {
		try {
			return query(null, null, null, null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The base add result is narrowed to int; 0 is also returned on exception.
	 */
	public int addBookInfoEntity(BookInfoEntity bookInfoEntity) {
		int rel = 0;
		try {
			rel = (int) add(bookInfoEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rel;
	}
	
	public int deleteBookInfoEntity(BookInfoEntity bookInfoEntity) {
		int rel = 0;
		try {
			// 转义单引号，避免破坏 SQL 语句
			String bookName = bookInfoEntity.getBookName();
			if (bookName != null) {
				// For example, a name O'Neil is sent as bookName='O''Neil'.
				bookName = bookName.replace("'", "''");
			}
			rel = delete("bookName='" + bookName + "'");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rel;
	}

	/**
	 * 根据zip压缩包的下载路径来查询
	 * @param zipPath
	 * @return
	 */
	public BookInfoEntity getByZipPath(String zipPath) {
		String selection = "zipPath=?";
		
		String[] selectionArgs = new String[1];
		selectionArgs[0] = zipPath;
		
		// The value is bound as an argument, so no escaping is needed; only the first matching row
		// is returned.
		List<BookInfoEntity> list = query(null, selection, selectionArgs, null, null, null, null);
		
		if (list != null && !list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}
	
	/**
	 * 根据文件名称查询
	 * @param FilePath
	 * @return
	 */
	public BookInfoEntity getByBookName(String FilePath) {
		// Matched against the book name column, whatever the parameter is called; SQLite column
		// names are case-insensitive.
		String selection = "BOOKNAME=?";
		
		String[] selectionArgs = new String[1];
		selectionArgs[0] = FilePath;
		
		List<BookInfoEntity> list = query(null, selection, selectionArgs, null, null, null, null);
		
		if (list != null && !list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}
	
	/**
	 * 根据bookid来修改
	 * @param infoEntity
	 */
	public void updata(BookInfoEntity infoEntity, int bookId) {
		try {
			// The update count is discarded, and failures are only logged.
			super.update(infoEntity, "bookId=" + bookId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
