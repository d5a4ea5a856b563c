/*
 * True only for a non-null, non-empty string; spaces count as content.
 */
package com.bribetor.renrentong.util;

public class StringHelper {
	public static boolean isNotNullOrEmpty(String str){
		if(str==null||str.equals("")){
			return false;
		}else{
			return true;
		}
	}
}
