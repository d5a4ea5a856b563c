/*
 * Fetches announcement lists and the unread count from the school server. Each method starts from
 * the context's base HTTP parameters, adds its own keys, calls downloadServiceDataByFunction on a
 * fixed path, and branches on the returned state. State 0 is handed to AnnouncementJsonParse; any
 * other state becomes an error map. Callers always get a Map, never the raw RetObj.
 */
package com.melsarel.school.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;
import com.melsarel.school.json.parse.AnnouncementJsonParse;

import java.util.Map;

/**
 * <p>
 * Title:AnnouncementFactory
 * </p>
 * <p>
 * Description:公告相关接口访问相关数据
 * </p>
 */
public class AnnouncementFactory extends LibAbstractServiceDataSynch {

    /**
     * One parser is created per factory and reused by both methods instead of being built per
     * call.
     */
    private AnnouncementJsonParse mAnnouncementJsonParse = new AnnouncementJsonParse();

    /**
     * 获取最新公告列表
     * 
     * @param context
     *            上下文
     * @param strLastTime
     *            最后时间
     * @param type
     *            列表数据类型
     * @param msgStatus
     *            消息状态
     * @param showType
     *            显示列表类型
     * @param page_size
     *            每页最大显示条数
     * @param cur_page
     *            当前页
     * @return 返回数据
     */
    public Map<String, Object> getNewAnnouncementEntities(Context context, String strLastTime, int type, int msgStatus,
            int showType, int page_size, int cur_page) {

        RetObj retObj;

        // The base map comes from the context; the six list filters are added on top, so a key
        // with the same name here replaces the base value.
        Map<String, Object> paramMap = LibCommonUtil.getHttpMapParameter(context);
        paramMap.put("last_time", strLastTime);
        paramMap.put("type", type);
        paramMap.put("msg_status", msgStatus);
        paramMap.put("page_size", page_size);
        paramMap.put("cur_page", cur_page);
        paramMap.put("show_type", showType);

        retObj = (RetObj) super.downloadServiceDataByFunction(context, "/school/message/get", paramMap, 1);

        // On failure the list call builds its error map with the parser's exceptionMessage, while
        // the unread count uses RetStatus.
        if (0 == retObj.getState()) {
            return mAnnouncementJsonParse.announcementJsonParse(retObj);
        } else {
            return mAnnouncementJsonParse.exceptionMessage(retObj);
        }
    }

    /**
     * 获取未读公告信息数量
     * 
     * @param context
     *            上下文
     * @return 返回数据
     */
    public Map<String, Object> getUnReadMessageCount(Context context) {

        RetObj retObj;

        Map<String, Object> paramsMap = LibCommonUtil.getHttpMapParameter(context);

        retObj = (RetObj) super.downloadServiceDataByFunction(context, "/school/message/unreadcount", paramsMap, 1);

        if (0 == retObj.getState()) {
            return mAnnouncementJsonParse.getUnReadMessageCount(retObj);
        } else {
            return new RetStatus().exceptionMessage(retObj);
        }
    }
}
