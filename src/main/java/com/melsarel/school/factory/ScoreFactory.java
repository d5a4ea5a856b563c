/*
 * Reads score data in two steps: first the year, semester, subject and exam lists, then the scores
 * for a chosen exam. Both calls parse success with the same getScoreJsonParse, so the result maps
 * share one shape.
 */
package com.melsarel.school.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;
import com.melsarel.school.json.parse.ScoreJsonParse;

import java.util.Map;

/**
 * <p>
 * Title:ScoreFactory
 * </p>
 * <p>
 * Description:成绩相关接口访问相关数据
 * </p>
 */

public class ScoreFactory extends LibAbstractServiceDataSynch {
    /**
     * 获取成绩（第一次获取：学年、学期、学科、考试名字集合）
     * 
     * @param context
     * @return
     */
    public Map<String, Object> getScoreInfo(Context context) {

        RetObj retObj;
        Map<String, Object> paramsMap = LibCommonUtil.getHttpMapParameter(context);
        retObj = (RetObj) super.downloadServiceDataByFunction(context, "/school/exam/getmobile", paramsMap,
                1);

        if (0 == retObj.getState()) {
            return new ScoreJsonParse().getScoreJsonParse(retObj);
        } else {
            return new RetStatus().exceptionMessage(retObj);
        }
    }

    /**
     * 获取成绩（点击考试之后的数据）
     * 
     * @param context
     * @return
     */
    public Map<String, Object> getScore(Context context, Map<String, Object> paramsMap) {

        RetObj retObj;
        // The caller supplies the whole parameter map here, including the base keys and the exam
        // selection; nothing is added.
        retObj = (RetObj) super.downloadServiceDataByFunction(context, "/school/score/get", paramsMap,
                1);

        if (0 == retObj.getState()) {
            return new ScoreJsonParse().getScoreJsonParse(retObj);
        } else {
            return new RetStatus().exceptionMessage(retObj);
        }
    }
}
