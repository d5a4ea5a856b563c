/*
 * Calls one endpoint, CommonURl.yixinpath, and picks the operation with the optId value: token,
 * group list or single class info. Each request starts from BaseClient's map of province, role,
 * user and class. A response counts as success only when its "code" field is the string "200".
 * getToken catches every exception and returns null. The other two let exceptions propagate and
 * return null for an empty reply or a non-200 code.
 */
package com.bribetor.renrentong.client;

import com.bribetor.renrentong.constant.CommonURl;
import com.bribetor.renrentong.domain.YixinGroup;
import com.bribetor.renrentong.util.SocketHttpRequester;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class V2YixinService extends BaseClient {

    //获取一键通讯token
    public String getToken() {
        Map<String, String> req = new HashMap<String, String>();
        req.putAll(getRequestBaseMap());
        // Timestamp is local time to the second, e.g. 14:05:09 gives a string ending in "140509".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateString = formatter.format(new Date());
        req.put("timestamp", dateString);
        req.put("optId", "10119102");
        String path = CommonURl.yixinpath;
        try {
            byte[] returnstr = SocketHttpRequester.post(path, req, "utf-8");
            if (returnstr != null) {
                String data = new String(returnstr);
                JSONObject obj = new JSONObject(data);
                // A missing "code" or unparsable JSON throws, is caught below, and ends in null.
                if (obj.getString("code").equals("200")) {
                    return obj.getString("token");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * @desc 获取一键通讯的群组
     */
    public ArrayList<YixinGroup> getYixinGroupList() throws Exception {
        // A successful reply whose "data" array is empty yields this empty, non-null list.
        ArrayList<YixinGroup> data = new ArrayList<YixinGroup>();
        Map<String, String> req = new HashMap<String, String>();
        req.putAll(getRequestBaseMap());
        // Unlike getToken and getYixinClassInfo, this request sends no timestamp.
        req.put("optId", "10119101");
        String path = CommonURl.yixinpath;
        byte[] returnstr = SocketHttpRequester.post(path, req, "utf-8");
        if (returnstr != null) {
            String result = new String(returnstr);
            JSONObject jobj = new JSONObject(result);
            if (jobj.getString("code").equals("200")) {
                // getJSONArray throws if "data" is absent, and the exception reaches the caller.
                JSONArray jarr = jobj.getJSONArray("data");
                for (int i = 0; i < jarr.length(); i++) {
                    JSONObject obj = jarr.getJSONObject(i);
                    YixinGroup yg = new YixinGroup();
                    // The server's "id" is stored as the YXT class id, distinct from
                    // "yixinClassId".
                    yg.setYxtClassId(obj.getString("id"));//YXT
                    yg.setName(obj.getString("name"));
                    yg.setYixinClassId(obj.getString("yixinClassId"));
                    data.add(yg);
                }
            } else {
                return null;
            }
            return data;
        } else {
            return null;
        }
    }


    /**
     * 获取易信群信息
     *
     * @throws Exception
     */
    public YixinGroup getYixinClassInfo() throws Exception {
        YixinGroup yg = new YixinGroup();
        Map<String, String> req = new HashMap<String, String>();
        req.putAll(getRequestBaseMap());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateString = formatter.format(new Date());
        req.put("timestamp", dateString);
        req.put("optId", "20102101");
        String path = CommonURl.yixinpath;
        byte[] returnstr = SocketHttpRequester.post(path, req, "utf-8");
        if (returnstr != null) {
            String result = new String(returnstr);
            JSONObject jobj = new JSONObject(result);
            // Name, ids and token are read from the top level of the reply, not from a nested
            // "data" object.
            if (jobj.getString("code").equals("200")) {
                yg.setName(jobj.getString("name"));
                yg.setYixinClassId(jobj.getString("yixinClassId"));
                yg.setYxtClassId(jobj.getString("id"));
                yg.setToken(jobj.getString("token"));
            } else {
                return null;
            }
            return yg;
        } else {
            return null;
        }
    }
}
