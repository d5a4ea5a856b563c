/*
 * Wraps the message-board server calls: list, mark read, delete, send and attachment upload.
 * Unlike the other factories here, the first five methods take a ready-made paramsMap from the
 * caller and add nothing to it, so the caller must supply the base parameters. Results come back
 * as maps from a parser or RetStatus, with state 0 as the only success path. The last two methods
 * create and delegate to WorkAnswerCommitFactory and SchoolMainFactory.
 */
package com.melsarel.school.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;
import com.melsarel.school.json.parse.MessageJsonParse;
import com.melsarel.school.json.parse.WorkAnswerCommitJsonParse;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title:MessageFactory
 * </p>
 * <p>
 * Description:留言板（公告通知/家校留言）相关接口访问相关数据
 * </p>
 */

public class MessageFactory extends LibAbstractServiceDataSynch {

	/**
	 * 获取留言列表(公告通知/家校留言)
	 * 
	 * @param context
	 *            上下文
	 * @param paramsMap
	 *            参数
	 * @return
	 */
	public Map<String, Object> getMessageInfo(Context context,
			Map<String, Object> paramsMap) {

		// Uses the same path as AnnouncementFactory's list call, but parses with MessageJsonParse.
		RetObj retObj;
		retObj = (RetObj) super.downloadServiceDataByFunction(context,
				"/school/message/get", paramsMap,
				1);

		if (0 == retObj.getState()) {
			return new MessageJsonParse().getMessageInfo(retObj);
		} else {
			return new RetStatus().exceptionMessage(retObj);
		}
	}

	/**
	 * 将公告标记为已读
	 * 
	 * @param context						上下文
	 * @param paramsMap						参数
	 * @return								返回数据
	 */
	public Map<String, Object> changeMessageMark(Context context, Map<String, Object> paramsMap) {

		RetObj retObj;
		retObj = (RetObj) super.downloadServiceDataByFunction(context,
				"/school/message/read", paramsMap,
				1);

		// Mark-read, delete and send expect no payload to parse, so success builds a plain status
		// map through RetStatus.simpleMessage.
		if (0 == retObj.getState()) {
			return new RetStatus().simpleMessage(retObj);
		} else {
			return new RetStatus().exceptionMessage(retObj);
		}
	}

	/**
	 * 删除某条公告
	 * 
	 * @param context				上下文
	 * @param paramsMap				参数
	 * @return						返回数据
	 */
	public Map<String, Object> deleteMessage(Context context, Map<String, Object> paramsMap) {

        RetObj retObj;
        retObj = (RetObj) super.downloadServiceDataByFunction(context, "/school/message/del", paramsMap,
                1);

        if (0 == retObj.getState()) {
            return new RetStatus().simpleMessage(retObj);
        } else {
            return new RetStatus().exceptionMessage(retObj);
        }
    }
	
	/**
	 * 发送留言
	 * 
	 * @param context						上下文
	 * @param paramsMap						参数
	 * @return								返回数据
	 */
	public Map<String, Object> sendMessage(Context context, Map<String, Object> paramsMap) {

        RetObj retObj;
        retObj = (RetObj) super.downloadServiceDataByFunction(context, "/school/message/add", paramsMap, 1);

        if (0 == retObj.getState()) {
            return new RetStatus().simpleMessage(retObj);
        } else {
            return new RetStatus().exceptionMessage(retObj);
        }
    }
	
	/**
	 * 提交公告附件
	 * 
	 * @param context			上下文
	 * @param paramsMap			参数
	 * @return					返回数据
	 */
	public Map<String, Object> sendMessageAttach(Context context, Map<String, Object> paramsMap) {

        RetObj retObj;
        // Shares its path and its parser's submitAttach with WorkAnswerCommitFactory's map-based
        // commitAttach.
        retObj = (RetObj) super.downloadServiceDataByFunction(context, "/school/attachment/upload", paramsMap, 1);

        if (0 == retObj.getState()) {
            return new WorkAnswerCommitJsonParse().submitAttach(retObj);
        } else {
            return new RetStatus().exceptionMessage(retObj);
        }
    }

	/**
	 * 上传附件(逐个文件)
	 * 
	 * @param context			上下文
	 * @param fileUpList		文件路径列表
	 * @return					返回数据(ids)
	 */
	public Map<String, Object> commitAttach(Context context, List<String> fileUpList) {
		// Uploads one file per path through WorkAnswerCommitFactory, returning the collected ids
		// under its ATTACH_IDS key.
		return new WorkAnswerCommitFactory().commitAttach(context, fileUpList);
	}

	/**
	 * 获取学生信息
	 * 
	 * @param context			上下文
	 * @return					返回数据
	 */
	public Map<String, Object> getStuInfo(Context context) {
		// Returns exactly what SchoolMainFactory.getStuInfo returns.
		return new SchoolMainFactory().getStuInfo(context);
	}
}
