/*
 * Submits homework and uploads its attachments. The per-path commitAttach uploads files one at a
 * time and collects server ids. commitWork then sends the work id, answer text, attachment type
 * and those ids joined by commas. The map-based commitAttach posts a prepared parameter map
 * instead. Every method returns a result map with state 0 treated as success, and exceptionMessage
 * converts a caught exception into the same ret/msg shape.
 */
package com.melsarel.school.factory;

import android.content.Context;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.LibSystemInfo;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;
import com.melsarel.school.entity.WorkAttachCommitEntity;
import com.melsarel.school.entity.WorkCommitEntity;
import com.melsarel.school.json.parse.WorkAnswerCommitJsonParse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title:WorkAnswerCommitFactory
 * </p>
 * <p>
 * Description:提交作业相关数据工厂
 */
public class WorkAnswerCommitFactory extends LibAbstractServiceDataSynch {

    /**
     * 提交附件
     * 
     * @param context
     *            上下文
     * @param paramsMap
     *            参数
     * @return 返回数据
     */
    public Map<String, Object> commitAttach(Context context, Map<String, Object> paramsMap) {

        RetObj retObj;
        retObj = (RetObj) super.downloadServiceDataByFunction(context, "/school/attachment/upload", paramsMap,
                1);

        if (0 == retObj.getState()) {
            return new WorkAnswerCommitJsonParse().submitAttach(retObj);
        } else {
            return new RetStatus().exceptionMessage(retObj);
        }

    }

    /**
     * 学生提交作业
     * 
     * @param context
     *            上下文
     * @param workCommitBean
     *            提交作业实体类
     * @param sendRet
     *            提交文件实体
     * @return 返回数据
     */
    public Map<String, Object> commitWork(Context context, final WorkCommitEntity workCommitBean,
            WorkAttachCommitEntity.SendRet sendRet) {

        // The base parameters come from the context; the work id and answer text go under work_id
        // and content.
        Map<String, Object> paramsMap = LibCommonUtil.getHttpMapParameter(context);
        paramsMap.put("work_id", workCommitBean.work_id);
        paramsMap.put("content", workCommitBean.answer_str);
        
        List<WorkAttachCommitEntity> attachList = workCommitBean.attach_list;
        // 1 means all attachments are pictures and 2 means at least one is not. For [a.jpg, b.doc]
        // the loop sets 1, then 2, and stops.
        int attachType = 0;
	    String addIds = "";
	    if((attachList != null) && !attachList.isEmpty()){
	        // 全部为图片时类型为1，否则为2
	        for(WorkAttachCommitEntity attach : attachList){
	            String strFile = attach.path;
	            if(FileUtil.isPicture(strFile)){
	                attachType = 1;
	                continue;
	            } else{
	                attachType = 2;
	                break;
	            }
	        }
	        WorkAttachCommitEntity workAttachCommitBean = attachList.get(0);
	        paramsMap.put("attach_type", attachType);
	        
	        int listCount = 0;
	        if(null != sendRet){
	            if(null != sendRet.id){
	                listCount = sendRet.id.size();
	            }
	        }
	        // Joins the server ids with commas: ids [12, 15] give "12,15". A null sendRet or id
	        // list leaves the string empty.
	        if(listCount > 0){
	            for (int i = 0; i < listCount; i++) {
	                if(0 == i){
	                    addIds += sendRet.id.get(i);
	                }else{
	                    addIds += "," + sendRet.id.get(i);
	                }
	            }
	        }
	    }
	    // attach_id is always sent, as an empty string when attach_list is null or empty, even if
	    // sendRet holds ids; attach_type is only sent when there are attachments.
	    paramsMap.put("attach_id", addIds);

        RetObj retObj;
        retObj = (RetObj) super.downloadServiceDataByFunction(context, "/school/homework/submitformobile", paramsMap,
                1);

        if (0 == retObj.getState()) {
            return new RetStatus().simpleMessage(retObj);
        } else {
            return new RetStatus().exceptionMessage(retObj);
        }
    }

    /** 提交作业附件的传输接口键** */
    public static final String ATTACH_IDS = "ids";

    /**
     * 上传Attach附件
     * 
     * @param ctx
     *            上下文
     * @param fileUpList
     *            上传文件路径的列表
     * @return 保存是否成功Map的数据返回
     */
    public Map<String, Object> commitAttach(Context ctx, List<String> fileUpList) {
        // Any exception during the uploads is caught and returned as an error map instead of being
        // thrown.
        try {
            Map<String, Object> resultMap = new HashMap<String, Object>();
            int bindId = LibConstantSharedPreference.getBindId(ctx);
            List<Integer> attachIds = new ArrayList<Integer>();
            // The ids list is put in the map first and filled in place, so successful ids appear
            // under ATTACH_IDS without another put.
            resultMap.put(ATTACH_IDS, attachIds);
            // A null or empty path list returns a map holding only the empty ids list and no ret
            // key.
            if (null != fileUpList && !fileUpList.isEmpty()) {
                for (String path : fileUpList) {

                    // Continues only while no ret is recorded or the last ret was 0. With three
                    // paths where the second returns ret 1, the ids hold only the first id and the
                    // third file is never uploaded.
                    if (!resultMap.containsKey("ret") || resultMap.get("ret").equals(0)) {

                        // Each file goes to the attachment service address plus /upload, with the
                        // transfer path and the bind id read from shared preferences.
                        RetObj retObj = (RetObj) super.uploadFileByFunction(ctx, LibSystemInfo
                                .getAttachServiceAddress(ctx)+ "/upload", path, "/school/attachment/transfer", bindId);

                        if (0 == retObj.getState()) {
                            Map<String, Object> retMap = new WorkAnswerCommitJsonParse()
                                    .commitAttachJsonParse(retObj);
                            int ret = (Integer) retMap.get("ret");
                            resultMap.put("ret", ret);
                            resultMap.put("msg", retMap.get("msg"));
                            // ret and msg are overwritten per file, so the map reflects the last
                            // file processed; an id is added only when that file's ret is 0.
                            if (ret == 0) {
                                attachIds.add((Integer) retMap.get("id"));
                            }
                        } else {
                            // A failed transport state replaces the whole result map with
                            // RetStatus's error map and stops the loop.
                            resultMap = new RetStatus().exceptionMessage(retObj);
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            return resultMap;

        } catch (Exception e) {
            return exceptionMessage(e);
        }
    }

    /**
     * 拼装接口访问异常的信息
     * 
     * @param e
     *            exception 实例
     * @return 保存提示信息的map
     */
    public Map<String, Object> exceptionMessage(Exception e) {
        // Sets ret to 1 and puts the exception's toString after a fixed prefix in msg, matching
        // the ret/msg keys the other result maps use.
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("ret", 1);
        resultMap.put("msg", "自定义异常信息:" + e.toString());
        return resultMap;
    }

}
