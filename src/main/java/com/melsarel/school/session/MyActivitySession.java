/*
 * Keeps one process-wide map from string keys to Activity instances behind an eagerly created
 * singleton. setActivity replaces any activity stored under the same key, and getActivity returns
 * null for an unknown key.
 */
package com.melsarel.school.session;

import android.app.Activity;

import java.util.HashMap;

public class MyActivitySession
{
    private static MyActivitySession myActivitySession = new MyActivitySession();

    private MyActivitySession() {
    }

    public static MyActivitySession getMyActivitySession() {
        return myActivitySession;
    }

    private HashMap<String, Activity> map = new HashMap<String, Activity>();

    public void setActivity(String key, Activity value)
    {
        map.put(key, value);
    }

    public Activity getActivity(String key)
    {
        return map.get(key);
    }
}
