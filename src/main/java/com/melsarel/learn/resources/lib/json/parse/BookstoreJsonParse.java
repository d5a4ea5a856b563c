/*
 * Turns the JSON text held by a RetObj into a plain map for the bookstore list. ret and msg are
 * copied first; only when ret is 0 are record_count, host and a list of BookEntity added. Parse
 * errors are caught and printed, so the map can come back partly filled, for example with ret and
 * msg but no list.
 */
package com.melsarel.learn.resources.lib.json.parse;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.learn.resources.lib.entity.BookEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookstoreJsonParse extends RetStatus {

    /** 主机url        */
    public static final String HOST = "host";
    /**
     * COUNT and LIST name both the JSON fields and the keys of the returned map; BookstoreFactory
     * reads LIST back from it.
     */
    public static final String COUNT = "record_count";
    public static final String LIST = "list";
    /** 电子书id      */
    private static final String ID = "id";
    /** 电子书名字       */
    private static final String TITLE = "title";
    private static final String DOWNLOAD_PATH = "download_path";
    private static final String PREVIEW_PATH = "preview_path";
    /** 文件大小          */
    private static final String SIZE = "size";
    

    /**
     * 书店json解析
     */
    public Map<String, Object> bookListJsonParse(RetObj retObj) {

        // A reply with no payload gives null rather than an empty map.
        Object objData = retObj.getObj();
        if (objData == null) {
            return null;
        }

        JSONObject jsonObject = null;
        JSONArray jsonArray = null;
        JSONObject jsonObjTemp = null;

        Map<String, Object> map = new HashMap<String, Object>();
        String str = objData.toString();
        try {
            int ret = -1;
            jsonObject = new JSONObject(str);
            ret = jsonObject.getInt("ret");
            map.put("ret", ret);
            map.put("msg", jsonObject.getString("msg"));
            if (ret == 0) {

                // Keys are added in this order, so a missing host field leaves record_count in the
                // map without a list.
                int count = jsonObject.getInt(COUNT);
                map.put(COUNT, count);
                jsonArray = jsonObject.getJSONArray(LIST);
                map.put(HOST, jsonObject.getString(HOST));
                int lengthArr = jsonArray.length();
                List<BookEntity> listBookEntities = new ArrayList<BookEntity>();
                for (int i = 0; i < lengthArr; i++) {
                    BookEntity bookEntity = new BookEntity();
                    jsonObjTemp = jsonArray.getJSONObject(i);
                    bookEntity.setName(jsonObjTemp.getString(TITLE));
                    bookEntity.setPreviewPath(jsonObjTemp.getString(PREVIEW_PATH));
                    bookEntity.setDownloadPath(jsonObjTemp.getString(DOWNLOAD_PATH));
                    // size arrives as a string. A non-numeric value throws NumberFormatException,
                    // which is caught below, and the whole list is dropped rather than just that
                    // book.
                    bookEntity.setSize(Integer.parseInt(jsonObjTemp.getString(SIZE)));
                    // The service id is what BookstoreFactory uses to match a book against the
                    // local database.
                    bookEntity.setServiceId(jsonObjTemp.getInt(ID));
                    listBookEntities.add(bookEntity);
                }

                map.put(LIST, listBookEntities);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
