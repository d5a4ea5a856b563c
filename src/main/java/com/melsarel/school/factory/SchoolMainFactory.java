/*
 * Fetches the student's school profile and the menu permissions. Each method builds the context's
 * base parameters, calls a fixed server path and, on state 0, hands the response to a new
 * SchoolMainJsonParse; any other state is turned into an error map by RetStatus.
 */
package com.melsarel.school.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;
import com.melsarel.school.json.parse.SchoolMainJsonParse;

import java.util.Map;

/**
 * <p>
 * Title:SchoolMainFactory
 * </p>
 * <p>
 * Description:访问数据工厂
 * </p>
 */
public class SchoolMainFactory extends LibAbstractServiceDataSynch {

    /**
     * 获取学校学生基本信息
     * @param context   上下文
     * @return          返回数据
     */
    public Map<String, Object> getStuInfo(Context context) {
        RetObj retObj;
        // The student path is called with the base parameters only; no method in this class adds
        // extra keys.
        Map<String, Object> paramsMap = LibCommonUtil
                .getHttpMapParameter(context);
        retObj = (RetObj) super.downloadServiceDataByFunction(context,
                "/school/student/get", paramsMap,
                1);
        if (0 == retObj.getState()) {
            return new SchoolMainJsonParse().stuInfoJsonParse(retObj);
        } else {
            return new RetStatus().exceptionMessage(retObj);
        }
    }
    
    /**
     * 获取权限等
     * @param context   上下文
     * @return          返回数据
     */
    public Map<String, Object> getSchoolPurview(Context context) {
        RetObj retObj;
        Map<String, Object> paramsMap = LibCommonUtil.getHttpMapParameter(context);
        // Permissions use the mobilepower path; the result is parsed by schoolPurviewJsonParse
        // rather than the student parser.
        retObj = (RetObj) super.downloadServiceDataByFunction(context,
                "/school/admin/mobilepower", paramsMap,
                1);
        if (0 == retObj.getState()) {
            return new SchoolMainJsonParse().schoolPurviewJsonParse(retObj);
        } else {
            return new RetStatus().exceptionMessage(retObj);
        }
    }

}
