/*
 * Data access for the BookEntity table on top of LearnAbstractDataBaseDao, which supplies query,
 * add, update and delete. The id and serviceId lookups return the first matching row or null.
 * getBookList runs one raw SQL join that pairs each book with its localized subject name and
 * bookmark count. The delete and save methods catch exceptions and signal failure through their
 * return value. saveOfUpdate decides between update and insert by serviceId, not by id.
 */
package com.melsarel.learn.resources.lib.dao;

import android.content.Context;
import android.content.res.Resources;

import com.melsarel.learn.resources.lib.control.SyncTutorialsControl;
import com.melsarel.learn.resources.lib.entity.BookEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookDao extends LearnAbstractDataBaseDao<BookEntity>
{
    /**
     * Keys of the maps that getBookList returns; callers read each row under these names.
     */
    public static  final String BOOKMARK_COUNT = "bookmarkCount";
    public static  final String SUBJECT = "subject";
    public static  final String ENTITY = "entity";
    /**
     * The table name is the entity's simple class name, the same BookEntity table the raw SQL
     * below names.
     */
    private static final String tableName = BookEntity.class.getSimpleName();
    private static final String COLUMNNAME_ID = "id";
    private static final String COLUMNNAME_NAME = "name";
    private static final String COLUMNNAME_SUBJECT_ID = "subjectId";
    private static final String COLUMNNAME_TYPE = "type";
    private static final String COLUMNNAME_READED = "readed";
    private static final String COLUMNNAME_SUBJECT = "subject";
    private static final String COLUMNNAME_BOOKMARK_COUNT = "bookmarkCount";
    private static final String COLUMNNAME_LOCAL_PATH = "localPath";
    private static final String COLUMNNAME_LOCAL_ZIP_PATH = "localZipPath";

    public BookDao(Context context)
    {
        super(tableName, context);
    }
    /**
     * 根据ID查询教材.
     */
    public BookEntity getBookEntityById(int id)
    {
        // The id is written straight into the where clause. No match, or a null query result,
        // gives null.
        String where = "id=" + id;
        List<BookEntity> books = query(null, where, null, null, null, null, null);

        BookEntity book = null;
        if (books != null && !books.isEmpty()) {
            book = books.get(0);
        }
        return book;
    }

    /**
     * 获取指定类型的教材列表
     * @param context
     * @param type 教材类型
     * @param subjectId 科目id, 为全部科目时不按科目过滤.
     * @return 项目列表以{entity, subject, bookmarkCount}形式返回.
     */
    public ArrayList<Map<String, Object>> getBookList(Context context,int type, int subjectId) {
        // Columns are aliased to the lower-case names that the loop below reads back from each row
        // map.
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT book.ID AS ").append(COLUMNNAME_ID);
        sql.append(", book.LOCALPATH as ").append(COLUMNNAME_LOCAL_PATH);
        sql.append(", book.LOCALZIPPATH as ").append(COLUMNNAME_LOCAL_ZIP_PATH);
        sql.append(", book.NAME as ").append(COLUMNNAME_NAME);
        sql.append(", book.READED as ").append(COLUMNNAME_READED);
        sql.append(", book.SUBJECTID as ").append(COLUMNNAME_SUBJECT_ID);
        sql.append(", book.TYPE as ").append(COLUMNNAME_TYPE);
        sql.append(", subject.NAME as ").append(COLUMNNAME_SUBJECT);
        // The correlated subquery counts each book's bookmarks, so a book with none gets 0.
        sql.append(",( SELECT count(bookmark.ID)")
        .append(" FROM BookmarkEntity AS bookmark WHERE bookmark.BOOKID == book.ID")
        .append(") AS ").append(COLUMNNAME_BOOKMARK_COUNT);
        // The LEFT JOIN keeps books whose subject id matches no subject row; their subject column
        // is null.
        sql.append(" FROM BookEntity AS book LEFT JOIN SubjectEntity AS subject ON subject.ID == book.SUBJECTID")
        .append(" WHERE book.TYPE = ").append(type);
        // For example, type 0 with subjectId 2 ends the query "WHERE book.TYPE = 0 AND
        // book.SUBJECTID = 2", while subjectId -1 keeps only the type filter.
        if(subjectId != SyncTutorialsControl.BOOK_SUBJECT_ALL_ID)
        {
            sql.append(" AND book.SUBJECTID = ").append(subjectId);
        }
        List<Map<String, Object>> listBooks = query(sql.toString(), null);

        ArrayList<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
        // A null query result gives an empty list, not null.
        if (listBooks != null) {
            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            Map<String, Object> map = null;
            BookEntity bookEntity = null;
            for (Map<String, Object> bookMap : listBooks) {
                map = new HashMap<String, Object>();
                bookEntity = new BookEntity();
                bookEntity.setId(Integer.valueOf(bookMap.get(COLUMNNAME_ID).toString()));
                // These columns are read with toString and the numeric ones parsed with
                // Integer.valueOf, so a null path or name, or a non-numeric number column, throws.
                bookEntity.setLocalPath(bookMap.get(COLUMNNAME_LOCAL_PATH).toString());
                bookEntity.setLocalZipPath(bookMap.get(COLUMNNAME_LOCAL_ZIP_PATH).toString());
                bookEntity.setName(bookMap.get(COLUMNNAME_NAME).toString());
                bookEntity.setReaded(Integer.valueOf(bookMap.get(COLUMNNAME_READED).toString()));
                bookEntity.setSubjectId(Integer.valueOf(bookMap.get(COLUMNNAME_SUBJECT_ID).toString()));
                bookEntity.setType(Integer.valueOf(bookMap.get(COLUMNNAME_TYPE).toString()));
                map.put(ENTITY, bookEntity);
                // 获得科目资源数据并添加到数据列表中.
                Object subject = bookMap.get(COLUMNNAME_SUBJECT);
                // The stored subject name is a string resource name. It is looked up in this
                // package and replaced by the localized text; a book without a subject row gets "".
                map.put(SUBJECT, subject == null ? "" : resources.getString(resources.getIdentifier(subject.toString(), "string", packageName)));
                // The bookmark count is passed on as the raw object from the query, unconverted.
                map.put(BOOKMARK_COUNT, bookMap.get(COLUMNNAME_BOOKMARK_COUNT));
                listData.add(map);
            }

        }
        return listData;
    }
    /**
     * 按id删除教材.
     */
    public int deletekEntityById(int id)
    {
        // -1 means delete threw; otherwise delete's own result is returned.
        int result = -1;
        try
        {
            result = delete("id = " + id);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * 按service id查询教材信息.
     * */
    public BookEntity getBookEntityByServiceId(int serviceId)
    {
        // Unlike the id-based lookups, serviceId is bound as a selection argument.
        String where = "serviceId = ?";
        String[] selectionArgs = new String[] { serviceId + "" };
        List<BookEntity> tutorialsEntities = query(null, where, selectionArgs, null, null, null, null);

        BookEntity tutorialsEntity = null;
        if (tutorialsEntities != null && !tutorialsEntities.isEmpty()) {
            tutorialsEntity = tutorialsEntities.get(0);
        }
        return tutorialsEntity;
    }
    /**
     * 更新或添加教材.
     * 
     * @param bookEntity 书籍
     * @return 影响行
     * */
    public synchronized int saveOfUpdate(BookEntity bookEntity)
    {
        // Returns 0 for a null entity or when the update or insert throws. The lock is on this
        // BookDao instance, so the lookup and the write are serialized only among calls on the
        // same object.
        int result = 0;
        if (bookEntity != null) {
            BookEntity bookEntityDB = getBookEntityByServiceId(bookEntity.getServiceId());
            if (bookEntityDB != null) {
                try
                {
                    // The update matches on serviceId, so it applies to every row with that
                    // serviceId.
                    result = update(bookEntity, "serviceId = " + bookEntityDB.getServiceId());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else {
                try
                {
                    result = (int) add(bookEntity);
                    // 新记录的id交回实体, 阅读器按id重新读取已下载的书
                    bookEntity.setId(result);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
    
}
