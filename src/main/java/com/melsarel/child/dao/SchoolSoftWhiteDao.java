/*
 * Keeps a table of software whitelist keywords and mirrors the keyword column into the static list
 * ChildSystemInfo.schoolSoftWhite. addSoftWhiteList replaces the stored rows and then reloads that
 * static copy.
 */
package com.melsarel.child.dao;

import android.content.Context;

import com.melsarel.child.entity.SchoolSoftWhiteEntity;
import com.melsarel.child.util.ChildSystemInfo;

import java.util.ArrayList;
import java.util.List;

public class SchoolSoftWhiteDao extends AbstractDataBaseDao<SchoolSoftWhiteEntity>{

    public SchoolSoftWhiteDao(Context context) {
        super(tableName, context);
    }

    private static final String tableName = SchoolSoftWhiteEntity.class.getSimpleName();

    /**
     * 查询软件白名单并载入 ChildSystemInfo.schoolSoftWhite
     */
    public void setWhiteKeywordList() {

        try {
            List<SchoolSoftWhiteEntity> schoolSoftWhiteEntityList = query(null, null, null, null, null, null, null);
            // The list is created only after the query succeeds, so a failing query leaves the
            // previous keywords in place. An empty table yields an empty list.
            ChildSystemInfo.schoolSoftWhite = new ArrayList<String>();
            if(schoolSoftWhiteEntityList != null && !schoolSoftWhiteEntityList.isEmpty()){
                for (int i = 0; i < schoolSoftWhiteEntityList.size(); i++) {
                    SchoolSoftWhiteEntity schoolSoftWhiteEntity = schoolSoftWhiteEntityList.get(i);
                    ChildSystemInfo.schoolSoftWhite.add(schoolSoftWhiteEntity.getKeyword());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加软件抽屉白名单到数据库
     *
     * @param schoolSoftWhiteEntityList 要添加的软件抽屉白名单
     */
    public void addSoftWhiteList(ArrayList<SchoolSoftWhiteEntity> schoolSoftWhiteEntityList) {
        try {
            // Same order as the blacklist: clear, insert all, then reload the static list. An
            // exception part way through skips the reload.
            clear();
            addAll(schoolSoftWhiteEntityList);
            setWhiteKeywordList();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
