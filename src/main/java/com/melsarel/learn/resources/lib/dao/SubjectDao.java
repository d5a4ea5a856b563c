/*
 * Reads subjects from the SubjectEntity table and turns each stored name, a string resource name,
 * into its text. getAllSubjectEntities returns the entities except the id -1 row.
 * getSubjectEntities returns every subject row as a map holding the entity and the number of books
 * of the given type in that subject; the control classes use these maps for the shelf and exam
 * subject lists.
 */
package com.melsarel.learn.resources.lib.dao;

import android.content.Context;
import android.content.res.Resources;

import com.melsarel.learn.resources.lib.entity.SubjectEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectDao extends LearnAbstractDataBaseDao<SubjectEntity>
{
    /**
     * Public map keys for getSubjectEntities rows; SyncTutorialsControl uses the same keys for the
     * "all" entry it adds.
     */
    public static final String COUNT = "count";
    public static final String ENTITY = "entity";
    private static final String tableName = SubjectEntity.class.getSimpleName();
    private static final String COLUMNNAME_COUNT = "count";
    private static final String COLUMNNAME_ID = "id";
    private static final String COLUMNNAME_NAME = "name";
    private static final String COLUMNNAME_HAVE = "have";
    private static final String COLUMNNAME_ALLOWREMOVE = "allowRemove";
    private static final String COLUMNNAME_CHINESE = "chinese";
    
    public SubjectDao(Context context)
    {
        super(tableName, context);
    }

    /**
     * 取得所有科目列表
     * */
    public List<SubjectEntity> getAllSubjectEntities(Context context)
    {
        // 除了全部科目
        List<SubjectEntity> subjectEntities = query(null, "id > ?", new String[] { String.valueOf(-1) },
                null, null, "id asc", null);
        // A name with no string resource makes getIdentifier return 0, and getString then throws.
        if (subjectEntities != null) {
            for (SubjectEntity subjectEntity : subjectEntities) {
                // 获取科目名字对应的资源
                String subjectName = subjectEntity.getName();
                Resources resources = context.getResources();
                String packageName = context.getPackageName();
                String gradeName = resources.getString(resources.getIdentifier(subjectName, "string", packageName));
                subjectEntity.setName(gradeName);
            }
        }
        return subjectEntities;
    }
    
    /**
     * 取得指定书籍类型的科目列表
     * */
    public ArrayList<Map<String, Object>> getSubjectEntities(Context context, int type)
    {
        // Unlike getAllSubjectEntities, there is no id filter, so every subject row, including any
        // with id -1, is returned.
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT subject.ID AS ").append(COLUMNNAME_ID);
        sql.append(", subject.NAME AS ").append(COLUMNNAME_NAME);
        sql.append(", subject.HAVE AS ").append(COLUMNNAME_HAVE);
        sql.append(", subject.ALLOWREMOVE as ").append(COLUMNNAME_ALLOWREMOVE);
        sql.append(", subject.CHINESE AS ").append(COLUMNNAME_CHINESE);
        // The subquery counts books of the given type in each subject, so subjects without such
        // books still appear, with count 0. For example, type 0 with two type-0 books in subject 3
        // gives subject 3 a count of 2.
        sql.append(", ( SELECT count(book.ID)");
        sql.append(" FROM BookEntity AS book WHERE book.TYPE == ").append(type)
                .append(" AND book.SUBJECTID == subject.ID");
        sql.append(" ) AS ").append(COLUMNNAME_COUNT);
        sql.append(" FROM SubjectEntity AS subject ");

        List<Map<String, Object>> subjectsList = query(sql.toString(), null);

        ArrayList<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
        // A null query result gives an empty list.
        if (subjectsList != null) {
            Map<String, Object> map = null;
            SubjectEntity subjectEntity = null;
            for (Map<String, Object> subjectMap : subjectsList) {
                map = new HashMap<String, Object>();
                subjectEntity = new SubjectEntity();
                subjectEntity.setId(Integer.valueOf(subjectMap.get(COLUMNNAME_ID).toString()));
                String subjectName = subjectMap.get(COLUMNNAME_NAME).toString();
                subjectEntity.setName(context.getResources().getString(
                        context.getResources().getIdentifier(subjectName, "string", context.getPackageName())));
                // have and allowRemove are read with toString, so those columns must not be null;
                // chinese is cast instead and may be null.
                subjectEntity.setHave(subjectMap.get(COLUMNNAME_HAVE).toString());
                subjectEntity.setAllowRemove(Integer.valueOf(subjectMap.get(COLUMNNAME_ALLOWREMOVE).toString()));
                // The bookstore asks for a subject's books by its Chinese name.
                subjectEntity.setChinese((String) subjectMap.get(COLUMNNAME_CHINESE));
                // 获得科目下书籍的数量.
                map.put(COUNT, subjectMap.get(COLUMNNAME_COUNT));
                map.put(ENTITY, subjectEntity);
                listData.add(map);
            }
        }
        return listData;
    }
}
