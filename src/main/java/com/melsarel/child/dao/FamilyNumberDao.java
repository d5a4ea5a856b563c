/*
 * Stores parent phone numbers in a table named after FamilyNumberEntity and answers paging, lookup
 * and time-window queries through the query, add, update and delete helpers of
 * AbstractDataBaseDao. Rows are matched by number alone or by number together with type. Most
 * methods catch exceptions, print them and return null or 0 rather than throwing. The two
 * isFamilyNumber checks and the time-window check do not catch.
 */
package com.melsarel.child.dao;

import android.content.Context;
import android.database.DatabaseUtils;

import com.melsarel.base.utils.database.PageUtil;
import com.melsarel.child.entity.FamilyNumberEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 家长号码
 */
public class FamilyNumberDao extends AbstractDataBaseDao<FamilyNumberEntity>{
    public FamilyNumberDao(Context context) {
        super(tableName, context);
    }

    /**
     * Static, so it is set when the class loads, before any constructor passes it to the
     * superclass; the table name is the entity's simple class name.
     */
    private static String tableName = FamilyNumberEntity.class.getSimpleName();

    /**
     * 家长电话查询
     * @param currentPage 当前页
     * @param pageSize 每页条数
     * @return
     */
    public List<FamilyNumberEntity> getFamilyNumberList(int currentPage,
                                                        int pageSize) {

        List<FamilyNumberEntity> familyNumList = null;
        try {
            int[] limit = PageUtil.getlimit(currentPage, pageSize);
            // The two paging values are joined as "a,b", which SQLite reads as LIMIT offset,count.
            // With no selection this returns one page of all rows, or null if anything throws.
            familyNumList = query(null, null, null, null,
                    null, null, " " + limit[0] + ","+ limit[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return familyNumList;
    }


    /**
     * 删除家长号
     * @param familyNumberEntityList
     */
    public void deleteFamilyEntitys(List<FamilyNumberEntity> familyNumberEntityList) {

        // Each number is deleted in its own try, so one failed delete does not stop the rest. Rows
        // match on number only, so every type stored for that number is removed.
        for(FamilyNumberEntity familyNumberEntity : familyNumberEntityList){
            try {
                delete("number = " + sqlValue(familyNumberEntity.getNumber()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除家长号
     * @param familyNumberEntity
     */
    public int deleteFamilyEntityByNumber(FamilyNumberEntity familyNumberEntity) {

        int i = 0;
        try {
            // Unlike deleteFamilyEntitys, this matches number and type together, so other types of
            // the same number stay. It returns the deleted row count, or 0 on failure.
            i = delete("number = " + sqlValue(familyNumberEntity.getNumber()) + " and type = " + familyNumberEntity.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }




    public void addFamilyEntitys(ArrayList<FamilyNumberEntity> familyNumberEntityList) {
        try {
            addAll(familyNumberEntityList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int addFamilyEntity(FamilyNumberEntity familyNumberEntity) {

        int flag = 0;
        try {
            // add's result is narrowed to int; 0 means the add threw.
            flag = (int) add(familyNumberEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }


    public boolean isFamilyNumber(String number){
        String where = "number = ?";
        String[] parameters = new String[]{number};
        // The number is bound as a parameter, so it needs no escaping, and a row of any type
        // counts as a match.
        List<FamilyNumberEntity> familyNumList = query(null, where, parameters, null, null, null, null);
        return familyNumList != null && !familyNumList.isEmpty();
    }

    public int saveOrUpdateFamilyEntity(FamilyNumberEntity familyNumberEntity){
        int flag = 0;
        // Existence is checked on number plus type: a match is updated in place, otherwise a new
        // row is added. The result is an updated-row count in one branch and add's result in the
        // other, and 0 in either means nothing was written.
        if(isFamilyNumber(familyNumberEntity)){
            try {
                flag = update(familyNumberEntity, " number =" + sqlValue(familyNumberEntity.getNumber()) + " and type = " + familyNumberEntity.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            flag = addFamilyEntity(familyNumberEntity);
        }

        return flag;
    }


    public boolean isFamilyNumber(FamilyNumberEntity familyNumberEntity){
        String where = "number = ? and type = ?";
        String[] parameters = new String[]{String.valueOf(familyNumberEntity.getNumber()),
                String.valueOf(familyNumberEntity.getType())};
        List<FamilyNumberEntity> familyNumList = query(null, where, parameters, null, null, null, null);
        return familyNumList != null && !familyNumList.isEmpty();
    }


    public boolean isFamilyNumberAtSpecifiedTime(final String familyNumber, Date specifiedTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(specifiedTime);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        // Zero-padded "HH:mm" lets the text columns compare as strings: 14:30 gives "14:30", which
        // sorts between "08:00" and "17:00" just as the times do.
        String strHoursAndMinutes = getStrHourMinute(hour, minute);
        // The window includes beginTime and excludes endTime. A row whose endTime is not after its
        // beginTime matches no time at all.
        String where = "number = ? and beginTime <= ? and endTime > ?";
        String[] parameters = new String[]{familyNumber, strHoursAndMinutes, strHoursAndMinutes};
        List<FamilyNumberEntity> familyNumList = query(null, where, parameters, null, null, null, null);
        return familyNumList != null && !familyNumList.isEmpty();
    }

    private static String sqlValue(Object value) {
        // sqlEscapeString wraps the text in single quotes and doubles any inner quote, so O'Neil
        // becomes 'O''Neil'. A null value becomes the literal 'null'.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    private String getStrHourMinute(int hour,int minute) {
        String strHourAndMinute;
        String strHour = String.valueOf(hour);
        String strMinute = String.valueOf(minute);
        // Example: hour 9 and minute 5 give "09:05"; values of 10 or more are used as they are.
        if(hour < 10) {
            strHour = "0" + strHour;
        }
        if(minute < 10) {
            strMinute = "0" + strMinute;
        }
        strHourAndMinute = strHour + ":" + strMinute;
        return strHourAndMinute;
    }

    /**
     * 按类型分页查询家长号码
     * @param type 号码类型
     * @param currentPage 当前页
     * @param pageSize 每页记录数
     * @return
     */
    public List<FamilyNumberEntity> getFamilyNumberListByType(int type, int currentPage, int pageSize) {
        List<FamilyNumberEntity> familyNumList = null;
        try {
            int[] limit = PageUtil.getlimit(currentPage, pageSize);
            String where = "type=?";
            String[] parameters = {String.valueOf(type)};
            // This is the same paging as getFamilyNumberList, restricted to one type through a
            // bound parameter; it returns null on failure.
            familyNumList = query(null, where, parameters, null, null, null,
                    " " + limit[0] + ","+ limit[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return familyNumList;
    }


    public FamilyNumberEntity getFamilyNumberByNumber(String number) {
        try {
            String where = "number=?";
            String[] parameters = {number};
            List<FamilyNumberEntity> familyNumList = query(null, where, parameters, null, null,
                "type asc", null);
            if(familyNumList != null && !familyNumList.isEmpty()) {
                return familyNumList.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
