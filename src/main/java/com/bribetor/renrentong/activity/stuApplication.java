/*
 * Application subclass that keeps a static application Context and an in-memory role string;
 * getContext returns null until onCreate has run, and the role stays null until set.
 */
package com.bribetor.renrentong.activity;

import android.app.Application;
import android.content.Context;

public class stuApplication extends Application{
	private String Current_Role_Type;
	public String getCurrent_Role_Type() {
		return Current_Role_Type;
	}

	public void setCurrent_Role_Type(String current_Role_Type) {
		Current_Role_Type = current_Role_Type;
	}

	private static Context mContext;
	
	public static Context getContext() {
		return mContext;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
	}

}
