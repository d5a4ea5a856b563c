/*
 * Uploads the device's area through DeviceAreaFactory and stores the outcome in shared
 * preferences. A ret of 0 marks the bind-phone lookup as successful, but only while a user is
 * logged in, and when type is 0 it also saves any returned phone_num. Any other ret records
 * failure and clears the stored bind phone. A null or empty result map changes nothing.
 */
package com.melsarel.child.control;

import android.content.Context;

import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.factory.DeviceAreaFactory;

import java.util.Map;

public class DeviceAreaControl {

    /**
     * 上传手机所在区域，并记录绑定手机号码
     *
     * @param context
     * @param imei
     * @param type
     */
    public void downLoadDeviceArea(Context context, String imei, int type) {
        DeviceAreaFactory deviceAreaFactory = new DeviceAreaFactory();
        Map<String, Object> map = null;
        //上传所在区域
        map = deviceAreaFactory.uploadDeviceArea(context, imei, type);

        boolean isSucessful = false;
        if (map != null && map.size() > 0) {
            isSucessful = Integer.valueOf(map.get("ret").toString()) == 0;
            if (isSucessful) {
                // With no logged-in user a success leaves the stored flag as it was instead of
                // setting it.
                if (ChildConstantSharedPreference.getUserIsLogin(context)) {
                    ChildConstantSharedPreference.setGetBindPhoneSuccess(context, isSucessful);
                }
                if (type == 0) {
                    //保存返回的绑定手机号码
                    if (map.containsKey("phone_num") && map.get("phone_num") != null) {
                        String userPhone = map.get("phone_num").toString();
                        ChildConstantSharedPreference.setBindPhone(context, userPhone);
                    }
                }
            } else {
                // Failure is written first and may then be overwritten: ret -5 leaves the flag
                // false, while ret -38 with a logged-in user turns it back to true; the bind phone
                // is emptied in both cases.
                ChildConstantSharedPreference.setGetBindPhoneSuccess(context, isSucessful);
                boolean isReg = Integer.valueOf(map.get("ret").toString()) == -38;
                if (isReg) {
                    if (ChildConstantSharedPreference.getUserIsLogin(context)) {
                        ChildConstantSharedPreference.setGetBindPhoneSuccess(context, true);
                    }
                }
                ChildConstantSharedPreference.setBindPhone(context, "");
            }
        }
    }
}
