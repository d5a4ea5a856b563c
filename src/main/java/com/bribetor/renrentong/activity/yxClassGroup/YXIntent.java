/*
 * Holds the intent action names, extra keys and a broadcast permission string in the "im.yixin"
 * namespace. They open a P2P, team or PA session and pass app id, mobile, token and session
 * identifiers.
 */
package com.bribetor.renrentong.activity.yxClassGroup;

public interface YXIntent {
    /**
     * Each action constant pairs with the EXTRA_SESSION_* key that carries that session's target.
     */
    String ACTION_SESSION_P2P = "im.yixin.intent.action.launcher.SESSION_P2P";
    String ACTION_SESSION_TEAM = "im.yixin.intent.action.launcher.SESSION_TEAM";
    String ACTION_SESSION_PA = "im.yixin.intent.action.launcher.SESSION_PA";
    String EXTRA_APPID = "im.yixin.intent.extra.launcher.YIXIN_APPID";
    String EXTRA_MOBILE = "im.yixin.intent.extra.launcher.YIXIN_MOBILE";
    String EXTRA_TOKEN = "im.yixin.intent.extra.launcher.YIXIN_TOKEN";
    String EXTRA_SESSION_MOBILE = "im.yixin.intent.extra.launcher.YIXIN_SESSION_MOBILE";
    String EXTRA_SESSION_PID = "im.yixin.intent.extra.launcher.YIXIN_SESSION_PID";
    String EXTRA_SESSION_TID = "im.yixin.intent.extra.launcher.YIXIN_SESSION_TEAM_ID";
    String PERMISSION_BROADCAST = "im.yixin.permission.YIXIN_BROADCAST";
}
