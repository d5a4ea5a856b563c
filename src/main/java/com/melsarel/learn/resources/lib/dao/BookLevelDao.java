/*
 * Reads grade levels from the BookLevelEntity table in id order, skipping the id -1 row. Each
 * stored name is a string resource name, and it is replaced by that resource's text from the given
 * context's package.
 */
package com.melsarel.learn.resources.lib.dao;

import android.content.Context;
import android.content.res.Resources;

import com.melsarel.learn.resources.lib.entity.BookLevelEntity;

import java.util.List;

public class BookLevelDao extends LearnAbstractDataBaseDao<BookLevelEntity>
{
    private static final String tableName = BookLevelEntity.class.getSimpleName();

    public BookLevelDao(Context context)
    {
        super(tableName, context);
    }
    
    /**
     * 取得所有年级级别列表
     * */
    public List<BookLevelEntity> getAllBookLevelEntities(Context context)
    {
        //除了全部级别
        List<BookLevelEntity> bookLevelEntities = query(null, "id > ?", 
                                                    new String[]{String.valueOf(-1)}, null, null, "id asc", null);
        // A null query result is returned as null. A name with no matching string resource makes
        // getIdentifier return 0, and getString then throws.
        if(bookLevelEntities != null)
        {
            for(BookLevelEntity bookLevelEntity : bookLevelEntities)
            {
                String name = bookLevelEntity.getName();
                Resources resources = context.getResources();
                String packageName = context.getPackageName();
                String bookLevelName = resources.getString(resources.getIdentifier(name, "string", packageName));
                bookLevelEntity.setName(bookLevelName);
            }
            return bookLevelEntities;
        }else{
            return bookLevelEntities;
        }
    }
}
