/*
 * Reads the GradeEntity table in three ways: the top-level grades (parentPos -1) in descending pos
 * order, the children of one parent in id order with their names turned into string resource text,
 * and a single grade by id, or null when none matches.
 */
package com.melsarel.learn.resources.lib.dao;

import android.content.Context;
import android.content.res.Resources;

import com.melsarel.learn.resources.lib.entity.GradeEntity;

import java.util.List;

public class GradeDao extends LearnAbstractDataBaseDao<GradeEntity>
{
    private static final String tableName = GradeEntity.class.getSimpleName();

    public GradeDao(Context context)
    {
        super(tableName, context);
    }
    
    /**
     * 获取所有父级年级列表
     */
    public List<GradeEntity> getAllParentGradeEntities(Context context)
    {
        // 获取所有的父类年级
        List<GradeEntity> gradeEntities = query(null, "parentPos = -1", null, null, null,
                "pos desc", "");
        // Parent grade names are returned as stored; unlike the child list, they are not resolved
        // through resources.
        return gradeEntities;
    }

    /**
     * 获取所有父级年级下的子年级列表
     */
    public List<GradeEntity> getGradeEntitiesByLevelId(Context context,int level)
    {
        // 父级年级下所有的子年级
        List<GradeEntity> gradeEntities = query(null, "parent = " + level, null, null, null,
                "id asc", "");
        // A null query result gives null. Otherwise each stored name is a string resource name
        // replaced by its text; a name with no resource gives identifier 0 and getString throws.
        if (gradeEntities != null) {
            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            for (GradeEntity gradeEntity : gradeEntities) {
                // 获取年级名字对应的资源
                String gradeName = gradeEntity.getName();
                String value = resources.getString(resources.getIdentifier(gradeName, "string", packageName));
                gradeEntity.setName(value);
            }
            return gradeEntities;
        }
        return null;
    }
    /**
     * 按ID取得年级对象.
     * */
    public GradeEntity getGradeEntityById(int gradeId)
    {
        // The id goes straight into the where clause, and only the first matching row is returned.
        String where = "id = " + gradeId;
        List<GradeEntity> gradeEntities = query(null, where, null, null, null,
                null, null);
        GradeEntity gradeEntity = null;
        if (gradeEntities != null && !gradeEntities.isEmpty()) {
            gradeEntity = gradeEntities.get(0);
            
        }
        return gradeEntity;
    }
    
}
