/*
 * Keeps a static reference to the last Activity passed to initJni.
 */
package com.valsatra.xtools;

import android.app.Activity;

//给 native 层保存当前的 Activity
public class MRUtilityJni {
	private static Activity mActivity = null;

	public static void initJni(Activity activity) {
		mActivity = activity;
	}
}
