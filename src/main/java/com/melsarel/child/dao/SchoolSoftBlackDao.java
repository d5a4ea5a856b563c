/*
 * Keeps a table of software blacklist keywords and mirrors its keyword column into the static list
 * ChildSystemInfo.schoolSoftBlack. addSoftBlackList replaces the stored rows and then rebuilds
 * that list.
 */
package com.melsarel.child.dao;

import android.content.Context;

import com.melsarel.child.entity.SchoolSoftBlackEntity;
import com.melsarel.child.util.ChildSystemInfo;

import java.util.ArrayList;
import java.util.List;

public class SchoolSoftBlackDao extends AbstractDataBaseDao<SchoolSoftBlackEntity>{
    public SchoolSoftBlackDao(Context context) {
        super(tableName, context);
    }

    private static final String tableName = SchoolSoftBlackEntity.class.getSimpleName();

    /**
     * 查询软件黑名单并载入 ChildSystemInfo.schoolSoftBlack
     */
    public void setSoftBlackList() {

        try {
            // The static list is replaced before the query runs, so if the query throws the list
            // stays empty rather than keeping the old keywords.
            ChildSystemInfo.schoolSoftBlack = new ArrayList<String> ();
            List<SchoolSoftBlackEntity> schoolSoftBlackEntityList = query(null, null, null, null, null, null, null);
            if(schoolSoftBlackEntityList != null && !schoolSoftBlackEntityList.isEmpty()){
                for (int i = 0; i < schoolSoftBlackEntityList.size(); i++) {
                    ChildSystemInfo.schoolSoftBlack.add(schoolSoftBlackEntityList.get(i).getKeyword());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加软件抽屉黑名单到数据库
     *
     * @param schoolSoftBlackEntityList 要添加的软件抽屉黑名单
     */
    public void addSoftBlackList(List<SchoolSoftBlackEntity> schoolSoftBlackEntityList) {
        try {
            // The stored list is replaced, not merged: the table is emptied, refilled, then
            // reloaded, in that order. A failure after clear() leaves the table emptied and skips
            // the reload.
            clear();
            addAll(schoolSoftBlackEntityList);
            setSoftBlackList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
