/*
 * Persists drawer application records (ApplicationInfo) and their review and deletion state in a
 * table named after that class. addApplicationList inserts rows and stamps each new row's id into
 * its serialNum and serviceId. Later updates find rows by serialNum, serviceId, intent or a column
 * the caller names. Deletion can be two-step: updateApplicationDelState sets isDel = 1,
 * selectApplicationByFieldValue hides flagged rows, and deleteApplicationInfoByFieldValueAndIsDel
 * removes only flagged rows. Most methods log and swallow exceptions, returning 0, -1, null or an
 * empty list.
 */
package com.melsarel.child.dao;

import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.library.entity.ApplicationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用管理Dao
 *
 */
public class SoftwareManageDao extends AbstractDataBaseDao<ApplicationInfo> {
    private static final String tableName = ApplicationInfo.class.getSimpleName();
    private static final String TAG = "SoftwareManageDao";
    private static final String icon = "icon";
    /** 应用自增 */
    public static final String serviceIdField = "serviceId";
    /** 应用的意图 */
    public static final String IntentField = "intent";
    /** 应用时间 */
    public static final String datetimeField = "datetime";
    /** 命中次数 */
    public static final String hitCountField = "hitCount";
    /** 应用审核状态字段 */
    public static final String reviewStatusField = "reviewStatus";
    /** 应用包名 */
    public static final String iconPackageField = "iconPackage";
    /** 应用标题 */
    public static final String letterField = "title";
    /** 应用类名 */
    public static final String classNameField = "className";
    public static final String asc = "asc";
    public static final String desc = "desc";

    public SoftwareManageDao(Context context) {
        super(tableName, context);
    }

    /**
     * 记录抽屉软件居到数据库
     *
     * @param applicationList
     * @return
     */
    public int addApplicationList(List<ApplicationInfo> applicationList) {
        int count = 0;
        try {
            for (int i = 0; i < applicationList.size(); i++) {

                ApplicationInfo applicationInfo = applicationList.get(i);

                // 检查数据库中是否已经有相同应用记录（标题中的单引号需转义）
                String where = "(" + iconPackageField + "=" + sqlValue(applicationInfo.iconPackage) + " and " + letterField + "=" + " '" + String.valueOf(applicationInfo.title).replace("'", "''") + "')";
                // A duplicate means the same iconPackage and title among rows with isDel = 0,
                // because selectApplicationByFieldValue adds that filter; a flagged twin does not
                // block the insert.
                List<ApplicationInfo> listApp = selectApplicationByFieldValue(where);

                if (listApp != null && listApp.size() > 0) {

                    // The first duplicate ends the whole call. With three apps where the second
                    // already exists, one row is inserted, 1 is returned and the third is never
                    // tried.
                    FileUtil.FileLogUtil.writeLogtoSdcard("software", "重复插入应用， 应用名称 ： " + applicationInfo.title + ", 应用本地 serialNum：" + applicationInfo.serialNum);
                    // 如果存在当前记录,终止循环,并返回结果
                    return count;
                } else {
                    // 插入数据库

                    // 本表的行号由数据库生成，桌面条目的id（未保存时为-1）不作本表主键
                    long itemId = applicationInfo.id;
                    applicationInfo.id = 0;
                    // add's return value is taken as the new row's id, and the update below finds
                    // the row again by that id.
                    int a = (int) add(applicationInfo);
                    count++;
                    // The caller's own id is restored, so on the passed object only serialNum and
                    // serviceId change.
                    applicationInfo.id = itemId;
                    applicationInfo.serialNum = a;
                    applicationInfo.serviceId = String.valueOf(a);
                    // 行号同时写入该行的 serialNum 和 serviceId，之后按 serialNum 更新审核状态
                    Map<String, Object> ids = new HashMap<String, Object>();
                    ids.put("serialNum", a);
                    ids.put(serviceIdField, applicationInfo.serviceId);
                    update(ids, "id = " + a);

                    Log.i(TAG, "插入抽屉软件 ， 应用名称 ： " + applicationInfo.title + ", 应用本地 serialNum：" + applicationInfo.serialNum);
                    FileUtil.FileLogUtil.writeLogtoSdcard("software", "插入抽屉软件 ， 应用名称 ： " + applicationInfo.title + ", 应用本地 serialNum：" + applicationInfo.serialNum);
                }
            }
        } catch (Exception e) {
            // Any exception turns the whole result into -1, even though rows inserted earlier in
            // the loop stay in the table.
            count = -1;

            Log.e(TAG, e.toString(), e);
        }

        return count;
    }

    /**
     * 更新应用的删除状态
     *
     * @param app
     * @return
     */
    public int updateApplicationDelState(ApplicationInfo app) {
        int count = 0;
        try {

            // 条件 ： intent
            String whereArgs = IntentField + " = " + sqlValue(app.intent);

            Map<String, Object> testValues = new HashMap<String, Object>();
            testValues.put("isDel", 1);

            // This is a soft delete: every row sharing the intent keeps its data but is flagged,
            // and is then skipped by selectApplicationByFieldValue.
            count = update(testValues, whereArgs);

        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }

        return count;
    }

    /**
     * 删除多条应用记录
     *
     * @param ids 应用ID
     * @return
     */
    public int deleteApplicationListByIds(String... ids) {
        int count = 0;
        try {

            // For ids "3" and "7" this builds " id in(3,7," and then trims it to " id in(3,7 )".
            // Ids go in unquoted, so each must be numeric text.
            String whereArgs = " id in(";
            for (int i = 0; i < ids.length; i++) {
                String nunber = ids[i];
                whereArgs = whereArgs + nunber + ",";
            }

            // 去掉末尾多余的逗号
            whereArgs = whereArgs.substring(0, whereArgs.length() - 1);
            whereArgs = whereArgs + " )";
            count += delete(whereArgs);

        } catch (Exception e) {

            Log.e(TAG, e.toString(), e);
        }

        return count;
    }


    /**
     * 按条件删除记录
     *
     * @param fieldValue  字段名
     * @param contentType 值
     * @return
     */
    public int deleteApplicationInfoByFieldValueAndIsDel(String fieldValue, String contentType) {
        int count = 0;
        try {

            // fieldValue is inserted as a raw column name and only the value is escaped. isDel = 1
            // limits removal to rows already flagged by updateApplicationDelState.
            String whereArgs = " " + fieldValue + " =" + sqlValue(contentType) + " and isDel = 1";

            count = delete(whereArgs);
        } catch (Exception e) {

            Log.e(TAG, e.toString(), e);
        }

        return count;
    }


    /**
     * 按条件删除记录
     *
     * @param fieldValue  字段名
     * @param contentType 字段值
     * @return
     */
    public int deleteApplicationInfoByFieldValue(String fieldValue, String contentType) {
        int count = 0;
        try {

            // This is the same match without the isDel filter, so flagged and live rows are both
            // removed.
            String whereArgs = " " + fieldValue + " =" + sqlValue(contentType);
            count = delete(whereArgs);
        } catch (Exception e) {

            Log.e(TAG, e.toString(), e);
        }

        return count;
    }

    /**
     * 更新应用的审核状态，通过serialNum
     *
     * @param applicationList 抽屉软件集合
     * @param bindId          当前应用所属的小孩
     * @return
     */
    public int updateApplicationApprovedBySerialNum(List<ApplicationInfo> applicationList, int bindId) {
        int count = 0;
        if (applicationList != null) {
            for (int i = 0; i < applicationList.size(); i++) {
                try {
                    ApplicationInfo app = applicationList.get(i);
                    Map<String, Object> testValues = new HashMap<String, Object>();
                    testValues.put(serviceIdField, app.serviceId);
                    testValues.put(reviewStatusField, app.reviewStatus);
                    testValues.put("bindId", bindId);

                    // Rows are found by the serialNum stamped at insert time. Each app is updated
                    // in its own try, so one failure does not stop the rest, and the result is the
                    // summed row count.
                    count += update(testValues, " serialNum = '" + app.serialNum + "'");
                } catch (Exception e) {

                    Log.e(TAG, e.toString(), e);
                }
            }
        }
        return count;
    }

    /**
     * 更新应用的审核状态
     *
     * @param applicationList
     * @return
     */
    public int updateApplicationApprovedByServiceId(List<ApplicationInfo> applicationList) {
        int count = 0;
        if (applicationList != null) {
            for (int i = 0; i < applicationList.size(); i++) {
                ApplicationInfo app = applicationList.get(i);
                // Each app is matched on its serviceId; an app that fails adds 0 and the loop
                // continues.
                count += updateApplicationApproved(app);
            }
        }
        return count;
    }

    /**
     * 更新单一字段值
     *
     * @param fieldValue
     * @return
     */
    public int updateApplicationFieldValue(String field, String fieldValue, int serialNum) {
        int count = 0;
        try {
            Map<String, Object> testValues = new HashMap<String, Object>();
            testValues.put(field, fieldValue);

            // field is used as a raw column name, and the row is found by serialNum.
            count = update(testValues, " serialNum = " + serialNum);

        } catch (Exception e) {

            Log.e(TAG, e.toString(), e);
        }

        return count;
    }

    public int updateApplicationFieldValueByIconPackage(String field, String value, Map<String, Object> map) {
        int count = 0;
        try {
            // The match column is whatever field names, compared with the escaped value. Every
            // matching row receives all the values in map.
            count = update(map, " " + field + " = " + sqlValue(value));

        } catch (Exception e) {

            Log.e(TAG, e.toString(), e);
        }

        return count;
    }

    /**
     * 按条件查询未删除的应用记录
     *
     * @param fileName 查询条件
     * @return
     */
    public List<ApplicationInfo> selectApplicationByFieldValue(String fileName) {
        List<ApplicationInfo> applicationInfoList = null;
        try {
            String selectQuery = " isDel = 0";

            if (!StringUtil.isEmpty(fileName)) {
                // fileName is a raw SQL condition placed before the isDel filter. An empty one
                // leaves only isDel = 0, which selects every unflagged row.
                selectQuery = fileName + " AND " + selectQuery;
            }

            applicationInfoList = query(null, selectQuery, null, null, null, null, null);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);

            // On failure an empty list is returned instead of null, so addApplicationList treats
            // the app as not a duplicate.
            applicationInfoList = new ArrayList<ApplicationInfo>();
        }

        return applicationInfoList;
    }

    /**
     * 更新应用的审核状态
     *
     * @param app 一个软件Bean
     * @return
     */
    public int updateApplicationApproved(ApplicationInfo app) {
        int count = 0;
        try {
            Map<String, Object> testValues = new HashMap<String, Object>();

            testValues.put(reviewStatusField, app.reviewStatus);

            count = update(testValues, serviceIdField + " = " + sqlValue(app.serviceId));
        } catch (Exception e) {

            Log.e(TAG, e.toString(), e);
        }

        return count;
    }

    /**
     * 按条件查询应用信息列表
     *
     * @return 应用集合列表
     */
    public List<ApplicationInfo> queryApplicationList(String selection, String[] selectionArgs, String groupBy, String sortField, String limit) {

        List<ApplicationInfo> applicationInfoList = null;
        try {
            // The having argument is always null here, and a failure returns an empty list.
            applicationInfoList = query(null, selection, selectionArgs, groupBy, null, sortField, limit);
        } catch (Exception e) {

            Log.e(TAG, e.toString(), e);

            applicationInfoList = new ArrayList<ApplicationInfo>();
        }
        return applicationInfoList;
    }

    /**
     * 根据serviceId获取APP应用
     */
    public ApplicationInfo getApplicationInfoByServiceId(String serviceId) {
        ApplicationInfo app = null;
        try {
            // serviceId is bound as a parameter; the first matching row is returned, or null if
            // there is none.
            List<ApplicationInfo> apps = query(null, " serviceId=?",
                    new String[] { serviceId }, null, null, null, null);
            return apps.isEmpty() ? null : apps.get(0);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
        return app;
    }

    /**
     * 更新字段（根据主键）
     *
     * @return
     */
    public int updateApplicationBySerialNum(int serialNum, Map<String, Object> map) {
        int count = 0;
        try {
            count = update(map, " serialNum = " + serialNum);
        } catch (Exception e) {

            Log.e(TAG, e.toString(), e);
        }
        return count;
    }

    /**
     * 删除所有软件信息
     *
     * @return
     */
    public int deleteAllApplications() {
        int result = -1;
        ArrayList<String> whereFields = new ArrayList<String>();
        whereFields.add(null);
        try {
            // result stays -1 only when deleteAll throws.
            result = deleteAll(whereFields);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
        return result;
    }

    /**
     * 更新信息 (通过intent)
     *
     * @param intent
     * @param map
     * @return
     */
    public int updateApplicationByIntent(String intent, Map<String, Object> map) {
        int count = 0;
        try {
            // intent is escaped as a literal, and every row with that intent receives the values
            // in map.
            count = update(map, " intent = " + sqlValue(intent));
        } catch (Exception e) {

            Log.e(TAG, e.toString(), e);
        }

        return count;
    }

    /**
     * 获取黑名单
     *
     * @return
     */
    public List<ApplicationInfo> queryDisablePackageNames() {
        List<ApplicationInfo> appInfos = null;
        try {
            String[] columns = new String[] { iconPackageField, letterField };
            String selectQuery = " reviewStatus != 1";
            // Only iconPackage and title are fetched, for rows whose reviewStatus is anything but
            // 1. Under SQL rules a NULL reviewStatus fails != and is left out.
            appInfos = query(columns, selectQuery, null, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            appInfos = new ArrayList<ApplicationInfo>();
        }
        return appInfos;
    }

    /**
     * 获取全部应用
     *
     * @return
     */
    public List<ApplicationInfo> getAllApplications() {
        List<ApplicationInfo> appInfos = null;
        try {
            String[] columns = new String[] { iconPackageField, letterField };
            // Fetches the same two columns for every row, including rows flagged with isDel.
            appInfos = query(columns, null, null, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            appInfos = new ArrayList<ApplicationInfo>();
        }
        return appInfos;
    }

    /**
     * 增加location表字段([RADIUS],FLOAT)及ParentSetEntity表字段([UPDATETIME],TEXT)
     */
    public int alterTableField() {
        int ret = 0;
        try {
            String sql = "alter table LocationEntity add RADIUS FLOAT";
            // Alters other tables through this DAO's sqlCmd, and ret keeps only the second
            // statement's result. If the first throws, for example because SQLite rejects adding a
            // column that already exists, the second is skipped and 0 is returned.
            ret = sqlCmd(sql);
            sql = "alter table ParentSetEntity add UPDATETIME TEXT";
            ret = sqlCmd(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取图标
     *
     * @param packageName
     * @return
     */
    public Bitmap getAppIconByPackageName(String packageName) {
        Bitmap bp = null;
        try {
            // Selects only the icon column for rows with that package. Escaping keeps quotes in
            // the name from breaking the statement, and the result is null on failure.
            String sql = "select icon from " + tableName + " where iconPackage=" + sqlValue(packageName);
            bp = rawQueryBitmap(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bp;
    }

    private static String sqlValue(Object value) {
        // Wraps the value in single quotes and doubles any inner quote, so O'Neil becomes
        // 'O''Neil'; null becomes 'null'.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
}
