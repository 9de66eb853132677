// Stand-in for cocos2d-x's Cocos2dxHelper: it learns the activity's package name.
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Real init also sets up assets.
 */
public class Cocos2dxHelper {
	private static String sPackageName = "";

	static void init(Activity activity) {
		sPackageName = activity.getApplicationInfo().packageName;
	}

	public static String getCocos2dxPackageName() {
		return sPackageName;
	}
}
