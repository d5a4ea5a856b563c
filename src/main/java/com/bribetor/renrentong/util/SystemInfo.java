/*
 * Holds the package name of an external child-lock app, plus the class names of its password-check
 * activity and the activity opened after installation.
 */
package com.bribetor.renrentong.util;

public class SystemInfo {

    // 乐玩童锁内容
    // 乐玩包名
    public static final String lwPackageName = "com.pelmetia.txtw.activity";
    // 乐玩校验密码的Activity名称
    public static final String lwLoginClassName = "com.melsarel.child.activity.LoginActivity";
    // 乐玩安装成功时需要打开的Activity名称
    public static final String lwMainClassName = "com.melsarel.child.activity.LauncherGuidePage";
}
