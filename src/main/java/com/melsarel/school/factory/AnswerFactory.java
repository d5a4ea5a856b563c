/*
 * Loads the current quiz question and submits a chosen answer. Both calls start from the context's
 * base parameters, post to a courseware path, and parse state 0 with a fresh AnswerJsonParse; any
 * other state goes to RetStatus.exceptionMessage.
 */
package com.melsarel.school.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;
import com.melsarel.school.entity.AnswerEntity;
import com.melsarel.school.json.parse.AnswerJsonParse;

import java.util.Map;

/**
 * <p>
 * Title:AnswerFactory
 * </p>
 * <p>
 * Description:答题数据工厂
 * </p>
 */
public class AnswerFactory extends LibAbstractServiceDataSynch {
	
	public Map<String, Object> getQuestionInfo(Context context) {
		RetObj retObj;
        Map<String, Object> paramsMap = LibCommonUtil.getHttpMapParameter(context);
        retObj = (RetObj) super.downloadServiceDataByFunction(context, "/school/courseware/getquestion",
                paramsMap, 1);
        if (0 == retObj.getState()) {
            return new AnswerJsonParse().questionInfoJsonParse(retObj);
        } else {
            return new RetStatus().exceptionMessage(retObj);
        }
	}
	
	public Map<String, Object> submitAnswer(Context context, AnswerEntity mBean, String chooseString) {
		RetObj retObj;
		Map<String, Object> paramsMap = LibCommonUtil.getHttpMapParameter(context);
		// Only question_id is taken from the bean; the choice itself comes from chooseString, not
		// from the bean's answers list.
		paramsMap.put("question_id", mBean.question_id);
		paramsMap.put("answer", chooseString);
		retObj = (RetObj) super.downloadServiceDataByFunction(context, "/school/courseware/submit",
                paramsMap, 1);
		if (0 == retObj.getState()) {
            return new AnswerJsonParse().submitAnswer(retObj);
        } else {
            return new RetStatus().exceptionMessage(retObj);
        }
	}
}
