/*
 * Runs the login and bind-check flows through LoginFactory, and each flow starts with a connect
 * call. When the connect map's ret parses to 0, its token is saved with ConstantSharedPreference
 * and the follow-up call runs: user, parent, teacher or common login, or the child bind check.
 * Otherwise the connect map itself is returned, so callers read one ret either way. The boolean
 * wrappers turn these maps into success flags through RetStatus or a ret of 0. Parent and teacher
 * relogin rebuild credentials from stored preferences.
 */
package com.melsarel.library.control;

import android.content.Context;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.httputil.ConstantSharedPreference;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.LibApplication;
import com.melsarel.library.R;
import com.melsarel.library.entity.UserEntity;
import com.melsarel.library.factory.LoginFactory;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.util.HashMap;
import java.util.Map;

public class LibLoginControl {
    
    /**
     * Tag for the file-log lines written after a successful connect and after a successful parent
     * login.
     */
    private static final String TAG = LibLoginControl.class.getSimpleName();

    /**
     * 退出家长端
     * 1. 设置家长端退出
     * 2. 注销Activity
     */
    public void exitParentLogin(Context context) {
        //设置家长端退出
        LibConstantSharedPreference.setParentExit(context, true);
        
        //注销Activity
        LibApplication.getInstance().exit();
    }
    
    /**
     * 重新登录
     */
    public boolean reloginForParentIsSuccess(Context context) {
        // Gives the same result as reloginForParent.
        return reloginForParent(context);
    }
    
    /**
     * 重新登录
     * @param context
     * @return
     */
    public boolean reloginForParent(Context context) {
        // The starting true is overwritten by the connect result on the next step.
        boolean retVal = true;

        // Login is tried only after the connect step has succeeded and stored a fresh token.
        retVal = connectInterface(context);
        if (retVal) {
            //执行登录
            UserEntity en = new UserEntity();
            // The user name and password come from stored parent data. The type is the apk OEM
            // type, not the value held in the string resource that teacher relogin uses.
            en.setUserName(LibConstantSharedPreference.getParentUserName(context));
            en.setPassword(LibCommonUtil.getParentLoginPwd(context));
            en.setMode(1);//1表示家长端登录
            en.setType(OemConstantSharedPreference.getApkOemType(context));
            
            Map<String, Object> retMap = new LoginFactory().login(context, en);
            // False covers both a failed connect and a failed login, so callers cannot tell the
            // two apart.
            retVal = RetStatus.isAccessServiceSucess(retMap);
            if (retVal) {
                FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "家长端登入成功", true);
            }
        }
        return retVal;
    }

    /**
     * 用户登录
     *
     * @param mContext
     * @param entity
     * @return Map<String,Object>
     */
    public Map<String, Object> login(Context mContext, UserEntity entity) {
        Map<String, Object> returnMap = null;
        // The connect call must return a non-null map holding a numeric ret; otherwise parseInt or
        // toString throws.
        Map<String, Object> connMap = new LoginFactory().connect(mContext, entity.getType());
        if(Integer.parseInt(connMap.get("ret").toString()) == 0) {
            //if connect success ,then getting token string value and store in sharedpreference
            String tokenString = connMap.get("token").toString();
            // The token is written only on this branch. After a failed connect, any earlier stored
            // token stays in place.
            ConstantSharedPreference.setTokenStringValue(mContext, tokenString);
            Map<String, Object> map = new HashMap<String, Object>();
            //login
            map = new LoginFactory().login(mContext, entity);
            returnMap = map;
        } else {
            // Returning the connect map lets the caller read the failing ret and any message from
            // it.
            returnMap = connMap;
        }
        
        return returnMap;
    }
    
    
    public boolean checkBindByBindId(Context mContext) {
        Map<String, Object> returnMap = null;
        // Unlike the other checks here, no connect step runs first.
        returnMap = new LoginFactory().checkBindByBindId(mContext);
        return RetStatus.isAccessServiceSucess(returnMap);
    }
    
    
    /**
     * 通过设备编码进行绑定认证
     * @param context
     * @return
     */
    public boolean checkBindByDeviceIdIsSuccess(Context context) {
        boolean retVal = false;
        
        //先连接接口再验证儿童端是否已绑定
        Map<String, Object> retMap = connectAndBindCheck(context, OemConstantSharedPreference.getApkOemType(context));
        // A null map or missing ret leaves the result false. A ret of "0" gives true, and "1"
        // gives false.
        if (null != retMap && retMap.get("ret") != null) {
            int checkBindRet = Integer.parseInt(retMap.get("ret").toString());
            if (checkBindRet == 0) {
                retVal = true;//儿童端已绑定
            } 
        }
        
        return retVal;
    }
    
    /**
     * 连接登录接口
     * @param context
     * @return
     */
    public boolean connectInterface(Context context) {
        boolean retVal = true;
        
        //连接接口中心
        Map<String, Object> retMap = connectInterfaceCenter(context, OemConstantSharedPreference.getApkOemType(context));
        retVal = RetStatus.isAccessServiceSucess(retMap);
        if (retVal) {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "连接接口中心成功", true);
        }
        
        return retVal;
    }
    
    /**
     * 连接并判断儿童端是否已绑定
     * @param mContext
     * @return
     */
    public Map<String, Object> connectAndBindCheck(Context mContext, String oemType) {
        // Returns the bind-check map when connect succeeds, otherwise the connect map, so ret
        // reports whichever step decided the outcome.
        Map<String, Object> returnMap = null;
        //连接接口中心
        Map<String, Object> connMap = connectInterfaceCenter(mContext, oemType);
        if(Integer.parseInt(connMap.get("ret").toString()) == 0) {
             //判断儿童端是否已绑定
            Map<String, Object> loginMap = new HashMap<String, Object>();
            loginMap = new LoginFactory().getChindIsBind(mContext);//儿童端是否已绑定
            returnMap = loginMap;
        } else {
            returnMap = connMap;
        }
        
        return returnMap;
    }
    
    /**
     * 连接接口中心
     * @param context
     * @return
     */
    public Map<String, Object> connectInterfaceCenter(Context context, String omeType) {
        //连接接口中心
        Map<String, Object> connMap = new LoginFactory().connect(context, omeType);
        // The connect map is always returned. The token is stored only when ret is 0.
        if(Integer.parseInt(connMap.get("ret").toString()) == 0) {
            //if connect success ,then getting token string value and store in sharedpreference
            String tokenString = connMap.get("token").toString();
            ConstantSharedPreference.setTokenStringValue(context, tokenString);
        }
        return connMap;
    }
    
    /**
     * 老师端重新登录
     * @param context
     * @return
     */
    public boolean reloginForTeacherIsSuccess(Context context) {
        boolean retVal = true;
        Map<String, Object> retMap = reloginForTeacher(context);
        // Guards against a null map and a missing ret before parsing. Only ret 0 counts as
        // success.
        retVal = retMap != null && retMap.get("ret") != null && Integer.parseInt(retMap.get("ret").toString()) == 0 ;
        return retVal;
    }
    /**
     * 老师端重新登录
     * @param context
     * @return
     */
    public Map<String, Object> reloginForTeacher(Context context) {
        // Teacher login uses a plain parameter map instead of a UserEntity. mode 0 here contrasts
        // with the 1 set for parent login.
        Map<String, Object> en = new HashMap<String, Object>();//登录参数
        en.put("user_name", LibConstantSharedPreference.getTeacherUserName(context));
        en.put("password", LibConstantSharedPreference.getTeacherPwd(context));
        // The OEM type comes from a string resource, not from preferences.
        en.put("oem_type", context.getResources().getString(R.string.str_oem_type));
        en.put("mode", 0);
        Map<String, Object> retMap = teacherLogin(context, en);
        return retMap;
    }
    
    private Map<String, Object> teacherLogin(Context mContext, Map<String, Object> entity) {
        Map<String, Object> returnMap = null;
        // The map must hold a non-null oem_type, or toString throws before connect runs.
        Map<String, Object> connMap = new LoginFactory().connect(mContext, entity.get("oem_type").toString());
        if(Integer.parseInt(connMap.get("ret").toString()) == 0) {
            //if connect success ,then getting token string value and store in sharedpreference
            String tokenString = connMap.get("token").toString();
            ConstantSharedPreference.setTokenStringValue(mContext, tokenString);
            Map<String, Object> map = new HashMap<String, Object>();
            //login
            map = new LoginFactory().TeacherLogin(mContext, entity);
            returnMap = map;
        } else {
            returnMap = connMap;
        }
        
        return returnMap;
    }
    
    /**
     * 通用登录
     */
    public Map<String,Object> loginCommon(Context mContext,UserEntity userEntity){
        Map<String, Object> loginMap = new HashMap<String, Object>();
        // Follows the same connect-then-login order as login, but finishes with
        // LoginFactory.loginCommon.
        Map<String, Object> connMap = new LoginFactory().connect(mContext, userEntity.getType());
        if(Integer.parseInt(connMap.get("ret").toString()) == 0){
            //if connect success ,then getting token string value and store in sharedpreference
            String tokenString = connMap.get("token").toString();
            ConstantSharedPreference.setTokenStringValue(mContext, tokenString);
            //login
            loginMap = new LoginFactory().loginCommon(mContext, userEntity);
           
        }else{
            // On connect failure the connect map replaces the empty map created above.
            loginMap = connMap;
        }
        return loginMap;
    }
}
