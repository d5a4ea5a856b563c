/*
 * Fetches the child's school profile from "/school/mobile/getinfo" through the base class's
 * download, using the common HTTP parameters. The request parameters and the response object are
 * both logged to the SD card. State 0 is parsed as profile data and any other state as an error
 * map.
 */
package com.melsarel.child.factory;

import android.content.Context;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.child.json.parse.ChildUserInfoJsonParse;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.Map;

/**
 * 孩子详细信息
 */
public class ChildUserInfoFactory extends LibAbstractServiceDataSynch {

    /**
     * One parser instance serves every call on this factory.
     */
    private ChildUserInfoJsonParse mUserInfoJsonParse = new ChildUserInfoJsonParse();

    public Map<String, Object> getSchoolUserInfo(Context context) {
        Map<String, Object> map;
        try {
            // 公共参数
            Map<String, Object> httpMapParameter = ChildCommonUtil.getHttpMapParameter(context);
            FileUtil.FileLogUtil.writeLogtoSdcard("SchoolUserInfo", httpMapParameter.toString(), true);
            RetObj retObj = (RetObj)super.downloadServiceDataByFunction(context,
                    "/school/mobile/getinfo", httpMapParameter, 1);

            if (retObj.getObj() != null) {
                FileUtil.FileLogUtil.writeLogtoSdcard("SchoolUserInfo", retObj.getObj().toString(), true);
            }
            // State 0 means success; any other state is turned into an error map by
            // exceptionMessage.
            if (retObj.getState() == 0) {
                map = mUserInfoJsonParse.schoolMobileInfoJsonParse(retObj);
            } else {
                map = mUserInfoJsonParse.exceptionMessage(retObj);
            }
        } catch (Exception e) {
            // Any failure, including a null result from the download, yields null.
            e.printStackTrace();
            map = null;
        }
        return map;
    }

}
