/*
 * Manages bookmarks in the BookmarkEntity table for each book: lists a book's bookmarks newest
 * first with their time as display text, deletes one or all of a book's bookmarks, and adds a
 * bookmark unless one with the same book, outline and unit exists. The delete and add methods
 * return -1 when the underlying call throws.
 */
package com.melsarel.learn.resources.lib.dao;

import android.content.Context;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.learn.resources.lib.entity.BookmarkEntity;

import java.util.Date;
import java.util.List;

public class BookmarkDao extends LearnAbstractDataBaseDao<BookmarkEntity> {

    private static final String tableName = BookmarkEntity.class.getSimpleName();

    public BookmarkDao(Context context)
    {
        super(tableName, context);
    }
    
    /**
     * Rows are sorted by addDatetime as stored. Each value, read as epoch milliseconds, is then
     * replaced by a formatted date string in the returned entities only, so it must parse as a
     * long or Long.valueOf throws.
     */
    public List<BookmarkEntity> getBookmarkEntitiesByBookId(int bookId) 
    {
        String where = "bookId=" + bookId;
         List<BookmarkEntity> bookmarkEntities = query(null, where, null, null, null, "addDatetime desc", null);
         for(BookmarkEntity bookmarkEntity : bookmarkEntities)
         {
            String addDateTime =  bookmarkEntity.getAddDatetime();
            Date date = DateTimeUtil.millisecondsConvertDate(Long.valueOf(addDateTime));
            String time = DateTimeUtil.dateConvertDateString(date);
            bookmarkEntity.setAddDatetime(time);
         }
         return bookmarkEntities;
    }
    
    /**
     * 按id删除书签.
     * */
    public int deleteBookmarkById(int id)
    {
        // -1 signals that delete threw; otherwise delete's result is returned.
        int result = -1;
        try
        {
            result = delete("id=" + id);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * 清除指定教材的所有书签.
     * */
    public int clearBookmark(int bookId)
    {
        int result = -1;
        try
        {
            // Removes every bookmark row of the given book in one delete. It returns -1 only when
            // that call throws.
            result = delete("bookId = " + bookId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
    
    
    /**
     * 添加书签.
     * */
    public int addBookmarkEntity(BookmarkEntity bookmarkEntity)
    {
        // A bookmark counts as existing when a row of the same book has the same outline and unit.
        // Returns -1 for a duplicate or a failed insert, otherwise add's result cast to int.
        String where = "bookId=? AND outline=? AND unit=?";
        // The book id is turned into a string because selection arguments are strings. Outline and
        // unit are compared exactly.
        String[] selectionArgs = new String[] { String.valueOf(bookmarkEntity.getBookId()), bookmarkEntity.getOutline() , bookmarkEntity.getUnit()};
        List<BookmarkEntity> bookmarkEntityList = query(null, where, selectionArgs, null, null, null, null);
        int result = -1;
        if(bookmarkEntityList != null && !bookmarkEntityList.isEmpty())
        {
            //书签已存在.
            return result;
        }else
        {
            try
            {
                result = (int) add(bookmarkEntity);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }
}
