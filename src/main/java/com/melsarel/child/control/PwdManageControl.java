package com.melsarel.child.control;

import android.content.Context;

import com.melsarel.child.factory.PwdManageFactory;

import java.util.Map;

public class PwdManageControl {
    
    
    /**
     * Returns an empty string when the factory gives no map, otherwise the value under "pwd".
     */
    public String getRealPwdControl (Context context, String md5Pwd) {
        
        String strRealPwd = "";
        Map<String, Object> map = new PwdManageFactory().getRealPwd(context, md5Pwd);
        if (map != null ) {
            strRealPwd = map.get("pwd").toString(); 
        }
        
        return strRealPwd;
    }

}
