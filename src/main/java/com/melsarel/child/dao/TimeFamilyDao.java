/*
 * Stores time-period rows for the table named after TimeFamilyEntity, through the base DAO. Most
 * methods work by id or serviceId, or filter on startDatetime and endDatetime with bound string
 * parameters. Several writers use the clause id > -1 to reach every row. saveOrUpdate and
 * updateTimePeriodEntity together keep a current record: the first checks getTimePeriodEntity for
 * any row, and the second updates all rows, inserting when nothing was changed. The remove methods
 * and updateTimePeriodEntityById print and swallow exceptions, so their callers get no failure
 * signal.
 */
package com.melsarel.child.dao;

import android.content.Context;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.child.entity.TimeFamilyEntity;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeFamilyDao extends
        AbstractDataBaseDao<TimeFamilyEntity> {
    private static final String tableName = TimeFamilyEntity.class
            .getSimpleName();

    public TimeFamilyDao(Context context) {
        super(tableName, context);
    }

    public TimeFamilyEntity getTimePeriodEntity() {
        List<TimeFamilyEntity> timePeriodEntitys = query(null, null,
                null, null, null, null, null);

        // Returns the first row the unordered query yields, or null when the table is empty;
        // saveOrUpdate uses it only to test whether any row exists.
        return timePeriodEntitys != null && !timePeriodEntitys.isEmpty() ? timePeriodEntitys.get(0)
                : null;
    }

    public long updateTimePeriodEntity(TimeFamilyEntity timePeriodEntity) {
        long ret = -1;

        try {
            // id > -1 matches every row with a non-negative id, so this overwrites all of them. A
            // result of 0, as with an empty table, triggers the insert below, and any exception
            // makes the method return -1.
            ret = update(timePeriodEntity, " id > -1 ");
            if (ret <= 0) {
                long rowId = add(timePeriodEntity);
                ret = rowId;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        }

        return ret;
    }

    public void removeTimePeriodEntityByServiceId(int serviceId) {

        try {
            delete(" serviceId = " + serviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void removeTimePeriodEntityById(int id) {
        try {
            delete(" id = " + id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateTimePeriodEntityById(TimeFamilyEntity timePeriodEntity, int id) {
        try {
            update(timePeriodEntity, " id = " + id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int updateEnable(int enabled) {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("enabled", enabled);
        // Unlike the other writers, this does not catch exceptions; it sets enabled on every row
        // with id > -1 and returns the base update's result.
        return update(values,
                " id > -1");
    }

    public List<TimeFamilyEntity> queryTimePeriodEntitiesByDate(Date queryDate) {
        String strDate = DateTimeUtil.dateConvertDateString(queryDate);

        String[] whereValue = {strDate, strDate};

        // The same date string is bound twice, so only periods that started strictly before it and
        // end strictly after it match; a period starting exactly at that instant is left out.
        List<TimeFamilyEntity> timePeriodEntities = query(null, " startDatetime < ? AND endDatetime > ? ", whereValue, null, null, null, null);

        return timePeriodEntities;
    }


    public List<TimeFamilyEntity> queryTimePeriodEntitiesByStartDateTime(
            String startDateTime) {


        List<TimeFamilyEntity> timePeriodEntities = query(null, " STARTDATETIME = ? ", new String[]{startDateTime}, null, null, null, null);

        return timePeriodEntities;
    }

    public TimeFamilyEntity queryTimePeriodEntitiesById(int id) {
        String[] whereValue = {String.valueOf(id)};

        List<TimeFamilyEntity> timePeriodEntities = query(null, " id = ? ", whereValue, null, null, null, null);

        return timePeriodEntities != null && !timePeriodEntities.isEmpty() ? timePeriodEntities.get(0) : null;
    }

    public List<TimeFamilyEntity> queryTimePeriodEntitiesByTimeArea(String start, String end) {
        //开始时间或结束时间落在区间内
        String where = " startDatetime > ? AND startDatetime < ?"
                + " OR endDatetime > ? AND endDatetime < ?" + " ";
        String[] whereValue = {start, end, start, end};

        return query(null, where, whereValue, null, null, null, null);
    }


    public int saveOrUpdate(TimeFamilyEntity timeFamilyEntity) {
        TimeFamilyEntity timeFamilyEntityDB = getTimePeriodEntity();
        int ret = 0;
        if (timeFamilyEntityDB == null) {
            try {
                ret = (int) add(timeFamilyEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The existing row's id is not used: updateTimePeriodEntity rewrites every row, and
            // its long result is cast to int.
            ret = (int) updateTimePeriodEntity(timeFamilyEntity);
        }
        return ret;
    }

}
