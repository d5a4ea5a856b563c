/*
 * Turns the server's device-management responses into maps for callers. Each parse method reads
 * ret and msg from the raw text with JsonUtils and stores them under "ret" and "msg"; only when
 * ret is 0 does it build DeviceEntity objects with org.json. parentDeviceListJsonParse maps each
 * element of the "list" array. singleDeviceInfoJsonParse reads one device from the top-level
 * object and takes its bind id from LibConstantSharedPreference instead. Both methods read the
 * same required and optional keys, so a change to the device fields usually has to be made in both
 * places.
 */
package com.melsarel.library.json.parse;

import android.content.Context;

import com.melsarel.base.utils.httputil.JsonUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.entity.DeviceEntity;
import com.melsarel.library.util.LibConstantSharedPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家长和设备管理/添加设备-接口，解析类
 */
public class ParentDeviceManageJsonParse extends RetStatus {

    /**
     * Map keys under which callers find the parsed ArrayList of DeviceEntity and the single
     * DeviceEntity; the JSON_KEY_ constants below name fields in the response itself.
     */
    public static final String MAP_KEY_LIST = "list";
    public static final String ENTITY = "entity";
    private static final String JSON_KEY_LIST = "list";
    private static final String JSON_KEY_CLIENT = "client";
    private static final String JSON_KEY_TYPE = "type";
    private static final String JSON_KEY_DEVICEID = "device_id";
    private static final String JSON_KEY_BIND_ID = "bind_id";
    private static final String JSON_KEY_NICK = "nick";
    /**
     * The JSON names differ from the entity setters: locked fills the screen status, offnet the
     * network status and online the online flag.
     */
    private static final String JSON_KEY_SCREEN_STATUS = "locked";
    private static final String JSON_KEY_NETWORK_STATUS = "offnet";
    private static final String JSON_KEY_IS_ONLINE = "online";
    private static final String JSON_KEY_PHONE_NO = "phone_no";
    private static final String JSON_KEY_SIM_DIVISION = "sim_division";
    private static final String JSON_KEY_BIND_TIME = "bind_time";
    private static final String JSON_KEY_CHANGE_PHONE = "change_phone";
    private static final String JSON_KEY_POWER_OFF = "poweroff";
    private static final String JSON_KEY_OWEFEE = "owefee";
    private static final String JSON_KEY_SOFT_VERSION = "soft_version";

    /**
     * 解析设备列表
     *
     * @param retObj
     * @return Map<String, Object>    key:ret,msg,list
     */
    public Map<String, Object> parentDeviceListJsonParse(RetObj retObj) {
        // Starts empty, so a null response object yields an empty map with no "ret" key at all,
        // and callers have to check for its presence.
        Map<String, Object> map = new HashMap<String, Object>();
        if (retObj.getObj() != null) {
            String jsonString = retObj.getObj().toString();
            // ret is stored as an autoboxed Integer; Integer.parseInt throws NumberFormatException
            // if the extracted text is not a decimal integer, and that exception is not caught in
            // this method.
            int ret = Integer.parseInt(JsonUtils.getJsonValue(jsonString, "ret"));
            String str = JsonUtils.getJsonValue(jsonString, "msg");

            map.put("ret", ret);
            map.put("msg", str);

            // Any nonzero ret returns a map holding only ret and msg.
            if (ret == 0) {
                try {
                    JSONObject obj = new JSONObject(jsonString);
                    // isNull is true both for a missing key and for JSON null, so either case
                    // leaves the map without a "list" entry, whereas an empty array produces an
                    // empty list.
                    if (!obj.isNull(JSON_KEY_LIST)) {
                        JSONArray array = obj.getJSONArray(JSON_KEY_LIST);
                        if (array != null) {
                            ArrayList<DeviceEntity> list = new ArrayList<DeviceEntity>();
                            for (int i = 0; i < array.length(); i++) {
                                DeviceEntity entity = new DeviceEntity();
                                JSONObject object = array.getJSONObject(i);
                                // These eight fields are required: getInt and getString throw
                                // JSONException when a key is missing, which aborts the whole
                                // loop.
                                entity.setClient(object.getInt(JSON_KEY_CLIENT));
                                entity.setType(object.getInt(JSON_KEY_TYPE));
                                entity.setDeviceId(object.getString(JSON_KEY_DEVICEID));
                                entity.setBindId(object.getInt(JSON_KEY_BIND_ID));
                                entity.setNick(object.getString(JSON_KEY_NICK));
                                entity.setScreenStatus(object.getInt(JSON_KEY_SCREEN_STATUS));
                                entity.setNetworkStatus(object.getInt(JSON_KEY_NETWORK_STATUS));
                                entity.setIsOnline(object.getInt(JSON_KEY_IS_ONLINE));
                                // Optional fields: absent or null values are skipped, and the
                                // entity keeps whatever default DeviceEntity gives them.
                                if (!object.isNull(JSON_KEY_PHONE_NO)) {
                                    entity.setPhoneNo(object.getString(JSON_KEY_PHONE_NO));
                                }
                                if (!object.isNull(JSON_KEY_POWER_OFF)) {
                                    entity.setPowerOff(object.getInt(JSON_KEY_POWER_OFF));
                                }
                                if (!object.isNull(JSON_KEY_OWEFEE)) {
                                    entity.setOwefee(object.getInt(JSON_KEY_OWEFEE));
                                }
                                if (!object.isNull(JSON_KEY_SIM_DIVISION)) {
                                    entity.setSimDivision(object.getInt(JSON_KEY_SIM_DIVISION));
                                }
                                if (!object.isNull(JSON_KEY_CHANGE_PHONE)) {
                                    entity.setChangePhone(object.getInt(JSON_KEY_CHANGE_PHONE));
                                }
                                if (!object.isNull(JSON_KEY_BIND_TIME)) {
                                    entity.setBindTime(object.getString(JSON_KEY_BIND_TIME));
                                }
                                if (!object.isNull(JSON_KEY_SOFT_VERSION)) {
                                    entity.setSoftVersion(object.getString(JSON_KEY_SOFT_VERSION));
                                }
                                list.add(entity);
                            }
                            // The list is stored only after every element has parsed, so one
                            // malformed element drops all devices, not just that one.
                            map.put(MAP_KEY_LIST, list);
                        }
                    }
                } catch (JSONException e) {
                    // On failure the map still holds ret and msg, so callers see ret 0 with no
                    // list.
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * 获取单个设备信息
     *
     * @param retObj
     * @return Map
     * (String) ret    状态码
     * (String) msg    消息内容
     * (Object) entity    设备实体
     */
    public Map<String, Object> singleDeviceInfoJsonParse(RetObj retObj, Context context) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (retObj.getObj() != null) {
            String jsonString = retObj.getObj().toString();
            int ret = Integer.parseInt(JsonUtils.getJsonValue(jsonString, "ret"));
            String str = JsonUtils.getJsonValue(jsonString, "msg");

            map.put("ret", ret);
            map.put("msg", str);

            if (ret == 0) {
                JSONObject object;
                try {
                    // Unlike the list parser, the device fields are read from the top level of the
                    // response, not from an array element.
                    object = new JSONObject(jsonString);
                    DeviceEntity entity = new DeviceEntity();
                    entity.setClient(object.getInt(JSON_KEY_CLIENT));
                    entity.setType(object.getInt(JSON_KEY_TYPE));
                    entity.setDeviceId(object.getString(JSON_KEY_DEVICEID));
                    // bind_id is not read from the response; the entity carries the bind id last
                    // saved through LibConstantSharedPreference.
                    entity.setBindId(LibConstantSharedPreference.getBindId(context));
                    entity.setNick(object.getString(JSON_KEY_NICK));
                    entity.setScreenStatus(object.getInt(JSON_KEY_SCREEN_STATUS));
                    entity.setNetworkStatus(object.getInt(JSON_KEY_NETWORK_STATUS));
                    entity.setIsOnline(object.getInt(JSON_KEY_IS_ONLINE));
                    if (!object.isNull(JSON_KEY_PHONE_NO)) {
                        entity.setPhoneNo(object.getString(JSON_KEY_PHONE_NO));
                    }
                    if (!object.isNull(JSON_KEY_POWER_OFF)) {
                        entity.setPowerOff(object.getInt(JSON_KEY_POWER_OFF));
                    }
                    if (!object.isNull(JSON_KEY_OWEFEE)) {
                        entity.setOwefee(object.getInt(JSON_KEY_OWEFEE));
                    }
                    if (!object.isNull(JSON_KEY_SIM_DIVISION)) {
                        entity.setSimDivision(object.getInt(JSON_KEY_SIM_DIVISION));
                    }
                    if (!object.isNull(JSON_KEY_CHANGE_PHONE)) {
                        entity.setChangePhone(object.getInt(JSON_KEY_CHANGE_PHONE));
                    }
                    if (!object.isNull(JSON_KEY_BIND_TIME)) {
                        entity.setBindTime(object.getString(JSON_KEY_BIND_TIME));
                    }
                    if (!object.isNull(JSON_KEY_SOFT_VERSION)) {
                        entity.setSoftVersion(object.getString(JSON_KEY_SOFT_VERSION));
                    }
                    // Reached only if every required key parsed; otherwise the JSONException
                    // leaves the map without ENTITY while ret still reads 0.
                    map.put(ENTITY, entity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }
}
