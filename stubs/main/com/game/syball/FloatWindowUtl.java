// Stand-in for the 185 platform SDK's float window (sign-in service UI, not rebuilt): keeps the user shown.
package com.game.syball;

import android.app.Activity;

public class FloatWindowUtl {
	private static final FloatWindowUtl sInstance = new FloatWindowUtl();

	public String shownUser;

	public static FloatWindowUtl getIntence() {
		return sInstance;
	}

	public void show(Activity activity, String userid) {
		shownUser = userid;
	}
}
