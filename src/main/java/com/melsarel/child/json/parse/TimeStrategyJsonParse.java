/*
 * Turns server responses for the family, school, holiday and leave time rules into the result maps
 * that TimePeriodSynch reads. Each parser copies the status "ret" and "msg" into the map. Only
 * when "ret" is 0 does it log the raw response and add either one TimeFamilyEntity under ENTITY or
 * an ArrayList of entities under LIST, plus LAST_UPDATE when the list has items. The school,
 * holiday and leave parsers use org.json and empty the whole map on a JSON or number error, while
 * the family parser reads fields through JsonUtils without catching anything.
 */
package com.melsarel.child.json.parse;

import android.content.Context;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.JsonUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.entity.HolidayEntity;
import com.melsarel.child.entity.LeaveEntity;
import com.melsarel.child.entity.TimeFamilyEntity;
import com.melsarel.child.entity.TimeSchoolEntity;
import com.melsarel.child.strategy.TimeStrategy;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 只要时间段解析类
 */
public class TimeStrategyJsonParse extends RetStatus {
    private static final String TAG = TimeStrategyJsonParse.class.getSimpleName();

    /**
     * 功能版
     */
    private static final String MODE = "mode";
    /**
     * Family response fields; the family object uses "enabled" where list items use "enable".
     */
    private static final String TIME_PERIOD = "time_period";
    private static final String TYPE = "type";
    private static final String TOTAL_TIME = "time_total";
    private static final String ENABLED = "enabled";
    
    /**
     * Map keys shared with TimePeriodSynch, which reads ENTITY, LIST and LAST_UPDATE from the
     * returned maps.
     */
    public static final String ENTITY = "entity";
    public static final String LIST = "list";
    public static final String LAST_UPDATE = "last_update";
    
    /**
     * 校园版
     */
    private static final String ID = "id";
    /**
     * Fields of each school list item; holiday and leave items read the same id, begin_time,
     * end_time and enable keys.
     */
    private static final String WEEK = "week";
    private static final String BEGIN_TIME = "begin_time";
    private static final String END_TIME = "end_time";
    private static final String NAME = "name";
    private static final String ENABLE = "enable";
    
    /**
     * 请假版
     */
    private static final String BEGIN = "begin";
    private static final String END = "end";
    private static final String REMARK = "remark";
    
    private static final String CMD_LIST = "cmd_list";

    /**
     * 功能版
     * @param retObj
     * @return
     */
    public Map<String, Object> familyTimePeriodJsonParse(RetObj retObj) {
        Map<String, Object> returnMap = new HashMap<String, Object>();
        // A null response object yields an empty map, which TimePeriodSynch treats as a failed
        // sync because "ret" is missing.
        if (retObj.getObj() != null) {
            // ret is read with Integer.parseInt on the JsonUtils value with no try, so a missing
            // or non-numeric status throws out of this method rather than producing a map.
            String returnString = retObj.getObj().toString();
            //状态码
            int ret =Integer.parseInt(JsonUtils.getJsonValue(returnString, "ret")); 
            //返回的提示信息
            String msg = JsonUtils.getJsonValue(returnString, "msg");
            
            returnMap.put("ret", ret);
            returnMap.put("msg", msg);
            
            if (ret == 0) {
                // The full response text is appended to the file log before the fields are read.
                FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "同步到家庭假期时间规则：" + retObj.getObj().toString(), true);
                TimeFamilyEntity timePeriodEntity = new TimeFamilyEntity();
                // mode and enabled go through Integer.valueOf and throw the same way if absent or
                // non-numeric; time_period and time_total stay raw strings, and TimePeriodSynch
                // indexes time_period by slot after dropping its commas.
                timePeriodEntity.setMode(Integer.valueOf(JsonUtils.getJsonValue(returnString, MODE)));
                timePeriodEntity.setTimePeriod(JsonUtils.getJsonValue(returnString, TIME_PERIOD));
                timePeriodEntity.setEnabled(Integer.valueOf(JsonUtils.getJsonValue(returnString, ENABLED)));
                timePeriodEntity.setTotalTime(JsonUtils.getJsonValue(returnString, TOTAL_TIME));
                returnMap.put(ENTITY, timePeriodEntity);
            }
        }
        return returnMap;
    }
    
    /**
     * 校园版
     * @param retObj
     * @return
     */
    public Map<String, Object> schoolTimePeriodJsonParse(RetObj retObj) {
        Map<String, Object> returnMap = new HashMap<String, Object>();
        if (retObj.getObj() != null) {
            String returnString = retObj.getObj().toString();
            try {
                // If parsing fails after "ret" 0 is stored, the map is cleared so TimePeriodSynch
                // treats the response as failure because "ret" is missing.
                JSONObject jsonObject = new JSONObject(returnString);
                //状态码
                int ret =jsonObject.getInt("ret"); 
                //返回的提示信息
                String msg = jsonObject.getString("msg");
                
                // getInt and getString throw JSONException when "ret" or "msg" is missing, and the
                // catch leaves the map empty.
                returnMap.put("ret", ret);
                returnMap.put("msg", msg);
                
                if (ret == 0) {
                    FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "同步到校园时间规则：" + retObj.getObj().toString(), true);
                    
                    ArrayList<TimeSchoolEntity> timeSchoolEntities = new ArrayList<TimeSchoolEntity>();
                    // getJSONArray throws when "list" is absent; an empty array still puts an
                    // empty LIST but no LAST_UPDATE, so the stored last-get time is kept.
                    JSONArray timeSchoolJsonArray = jsonObject.getJSONArray(LIST);
                    if (timeSchoolJsonArray != null && timeSchoolJsonArray.length() > 0) {
                        // last_update is required only when the list has items, and getString
                        // throws if it is absent then.
                        String lastDatetime = jsonObject.getString(LAST_UPDATE);
                        returnMap.put(LAST_UPDATE, lastDatetime);
                        for (int i = 0; i < timeSchoolJsonArray.length(); i++) {
                            JSONObject jsonArrayItem = timeSchoolJsonArray.getJSONObject(i);
                            TimeSchoolEntity timeSchool = new TimeSchoolEntity();
                            timeSchool.setMode(jsonArrayItem.getInt(MODE));
                            timeSchool.setBeginTime(jsonArrayItem.getString(BEGIN_TIME));
                            timeSchool.setEndTime(jsonArrayItem.getString(END_TIME));
                            // week is read as text and converted with Integer.valueOf, so a
                            // non-numeric week raises NumberFormatException, which the catch below
                            // handles.
                            timeSchool.setWeek(Integer.valueOf(jsonArrayItem.getString(WEEK)));
                            timeSchool.setName(jsonArrayItem.getString(NAME));
                            timeSchool.setEnable(jsonArrayItem.getInt(ENABLE));
                            // The item's id becomes the service id the DAOs use to find, update or
                            // delete the matching row.
                            timeSchool.setServiceId(jsonArrayItem.getInt(ID));
                            timeSchoolEntities.add(timeSchool);
                        }
                    }
                    returnMap.put(LIST, timeSchoolEntities);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                returnMap.clear();
            } catch (JSONException e) {
                e.printStackTrace();
                returnMap.clear();
            }
        }
        return returnMap;
    }
    
    /**
     * 节日版
     * @param retObj
     * @return
     */
    public Map<String, Object> holidayTimeStrategyJsonParse(Context context, RetObj retObj) {
        Map<String, Object> returnMap = new HashMap<String, Object>();
        if (retObj.getObj() != null) {
            String returnString = retObj.getObj().toString();
            try {
                JSONObject jsonObject = new JSONObject(returnString);
                //状态码
                int ret =jsonObject.getInt("ret"); 
                //返回的提示信息
                String msg = jsonObject.getString("msg");
                
                returnMap.put("ret", ret);
                returnMap.put("msg", msg);
                
                if (ret == 0) {
                    FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "同步到假期时间规则：" + retObj.getObj().toString(), true);
                
                    ArrayList<HolidayEntity> holidayEntities = new ArrayList<HolidayEntity>();
                    // Same structure as the school parser: a missing "list" or a bad item empties
                    // the map, and LAST_UPDATE is put only when the array has items.
                    JSONArray holidayJsonArray = jsonObject.getJSONArray(LIST);
                    if (holidayJsonArray != null && holidayJsonArray.length() > 0) {
                        String lastDatetime = jsonObject.getString(LAST_UPDATE);
                        returnMap.put(LAST_UPDATE, lastDatetime);
                        for (int i = 0; i < holidayJsonArray.length(); i++) {
                            JSONObject jsonArrayItem = holidayJsonArray.getJSONObject(i);
                            HolidayEntity holidayEntity = new HolidayEntity();
                            // Begin and end are stored without seconds; text that DateTimeUtil
                            // cannot parse becomes an empty string rather than an error.
                            holidayEntity.setBeginDatetime(getDatetimeRemoveSecond(jsonArrayItem.getString(BEGIN_TIME)));
                            holidayEntity.setEndDatetime(getDatetimeRemoveSecond(jsonArrayItem.getString(END_TIME)));
                            holidayEntity.setServiceId(jsonArrayItem.getInt(ID));
                            holidayEntity.setName(jsonArrayItem.getString(NAME));
                            holidayEntity.setEnable(jsonArrayItem.getInt(ENABLE));
                            holidayEntities.add(holidayEntity);
                        }
                    }
                    returnMap.put(LIST, holidayEntities);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                returnMap.clear();
            } catch (JSONException e) {
                e.printStackTrace();
                returnMap.clear();
            }
        }
        return returnMap;
    }
    
    /**
     * 请假版
     * @param retObj
     * @return
     */
    public Map<String, Object> leaveTimeStrategyJsonParse(Context context, RetObj retObj) {
        Map<String, Object> returnMap = new HashMap<String, Object>();
        if (retObj.getObj() != null) {
            String returnString = retObj.getObj().toString();
            try {
                JSONObject jsonObject = new JSONObject(returnString);
                //状态码
                int ret =jsonObject.getInt("ret"); 
                //返回的提示信息
                String msg = jsonObject.getString("msg");
                
                returnMap.put("ret", ret);
                returnMap.put("msg", msg);
                
                if (ret == 0) {
                    FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "同步到请假时间规则：" + retObj.getObj().toString(), true);
                
                    ArrayList<LeaveEntity> leaveEntities = new ArrayList<LeaveEntity>();
                    JSONArray leaveJsonArray = jsonObject.getJSONArray(LIST);
                    if (leaveJsonArray != null && leaveJsonArray.length() > 0) {
                        String lastDatetime = jsonObject.getString(LAST_UPDATE);
                        returnMap.put(LAST_UPDATE, lastDatetime);
                        for (int i = 0; i < leaveJsonArray.length(); i++) {
                            JSONObject jsonArrayItem = leaveJsonArray.getJSONObject(i);
                            LeaveEntity leaveEntity = new LeaveEntity();
                            // Leave items use the same begin_time, end_time, id and enable keys as
                            // holidays, with remark in place of name.
                            leaveEntity.setBeginDatetime(getDatetimeRemoveSecond(jsonArrayItem.getString(BEGIN_TIME)));
                            leaveEntity.setEndDatetime(getDatetimeRemoveSecond(jsonArrayItem.getString(END_TIME)));
                            leaveEntity.setServiceId(jsonArrayItem.getInt(ID));
                            leaveEntity.setRemark(jsonArrayItem.getString(REMARK));
                            leaveEntity.setEnable(jsonArrayItem.getInt(ENABLE));
                            leaveEntities.add(leaveEntity);
                        }
                    }
                    returnMap.put(LIST, leaveEntities);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                returnMap.clear();
            } catch (JSONException e) {
                e.printStackTrace();
                returnMap.clear();
            }
        }
        return returnMap;
    }
    
    /**
     * Converts the text to a Date, drops the seconds through TimeStrategy.getDateWithOutSecond and
     * formats it back with DateTimeUtil, so stored datetimes share one format; empty input or a
     * null from either step returns an empty string.
     */
    private String getDatetimeRemoveSecond(String datetimeString) {
        String datetimeStrNoSecond = "";
        if (StringUtil.isEmpty(datetimeString)) {
            return datetimeStrNoSecond;
        }
        
        Date beginDate = DateTimeUtil.stringConvertDateTime(datetimeString);
        if (beginDate == null) {
            return datetimeStrNoSecond;
        }
        
        beginDate = TimeStrategy.getDateWithOutSecond(beginDate);
        if (beginDate == null) {
            return datetimeStrNoSecond;
        }
        
        datetimeStrNoSecond = DateTimeUtil.dateConvertDateTimeString(beginDate);
        
        return datetimeStrNoSecond;
    }
}
