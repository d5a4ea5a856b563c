/*
 * Stores a whitelist of ScreenLockAppEntity rows in a table named after that class.
 * updateWhiteList replaces the whole set, and rows can be looked up by packageName.
 */
package com.melsarel.child.dao;

import android.content.Context;

import com.melsarel.child.entity.ScreenLockAppEntity;

import java.util.List;

public class ScreenLockAppManageDao extends AbstractDataBaseDao<ScreenLockAppEntity> {
    private static final String tableName = ScreenLockAppEntity.class.getSimpleName();
    private static final String TAG = ScreenLockAppManageDao.class.getSimpleName();
    private static final String PackageName = "packageName";

    public ScreenLockAppManageDao(Context context) {
        super(tableName, context);
    }

    public void updateWhiteList(List<ScreenLockAppEntity> list) {

        try {
            // Clearing first makes the table hold exactly the new list. The insert count is only
            // printed to standard output.
            super.clear();
            int addCount = super.addAll(list);

            System.out.println(TAG + " addCount----" + addCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<ScreenLockAppEntity> queryWhiteAppByPackageName(String packageName) {
        String where = "packageName = ?";
        // String.valueOf turns a null package name into the text "null", so the query still runs
        // and looks for that text.
        return query(null, where, new String[]{String.valueOf(packageName)}, null, null, null, null);
    }

}
