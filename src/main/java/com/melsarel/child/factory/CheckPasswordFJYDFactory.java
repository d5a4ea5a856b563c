/*
 * Checks a username and password with the server through a GET request whose URL-encoded query
 * also carries type=logout. checkPasswordNet returns the body as one string, and
 * CheckPasswordFJYDJsonParse turns it into a map. Null is returned when the request fails or the
 * body is empty.
 */
package com.melsarel.child.factory;

import android.content.Context;

import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.child.json.parse.CheckPasswordFJYDJsonParse;
import com.melsarel.library.util.LibSystemInfo;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 验证密码功能
 */
public class CheckPasswordFJYDFactory extends LibAbstractServiceDataSynch {
    /**
     * The two %s slots take the username, then the password, both already URL-encoded.
     */
    private final static String CHECK_PASSWORD_FORMAT = "username=%s&password=%s" +
            "&type=logout";

    public Map<String, Object> checkPassword(Context context, String userName,
                                                     String password) {
        // A null name or password stays null from encodeParam, and String.format then writes it as
        // the text "null".
        String checkPasswordStr = String.format(CHECK_PASSWORD_FORMAT, encodeParam(userName),
                encodeParam(password));
        String json = checkPasswordNet(context,checkPasswordStr);
        Map<String, Object> map;
        if (StringUtil.isEmpty(json)) {
            return null;
        } else {
            CheckPasswordFJYDJsonParse parse = new CheckPasswordFJYDJsonParse();
            map = parse.checkPassword(json);
        }
        return map;
    }

    /**
     * URL-encodes as UTF-8, so "a b&c" becomes "a+b%26c"; if UTF-8 were unsupported, the raw value
     * is returned unchanged.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private String checkPasswordNet(Context context ,String checkPasswordStr){
        HttpURLConnection conn = null;
        InputStreamReader inputStream = null;
        BufferedReader reader = null;
        try {
            // The URL is the address LibSystemInfo returns followed by the authentication path;
            // the query string is appended after "?".
            String  INDEX_URL  = LibSystemInfo.getIcServiceAddress(context, "/fjyd/fjydAction!authentication")
                    + "/fjyd/fjydAction!authentication";
            String url_str =  INDEX_URL+"?"+checkPasswordStr;
            // 参数含密码，日志只记地址
            Log.v(CheckPasswordFJYDFactory.class.getSimpleName(),INDEX_URL);
            conn = NetWorkUtil.BestNetConnection(context, url_str);
            inputStream = new InputStreamReader(conn.getInputStream());
            reader = new BufferedReader(inputStream);
            StringBuilder buffer = new StringBuilder();
            String line;
            // Lines are joined with no separator, which keeps a JSON body intact but drops line
            // breaks.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            String tempjson = buffer.toString();

            return tempjson;
        }catch (IOException e){
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the InputStreamReader it wraps; disconnect then
            // releases the connection. After an IOException the method returns null.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }

        }
        return null;
    }
}
