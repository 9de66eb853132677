// Stand-in for the 185 platform SDK (sign-in and billing services, not rebuilt). Login fails unless
// a test's own call signed an account in; buy keeps the order and answers unpaid.
package com.sdk185.main;

import android.app.Activity;
import android.content.Context;

import com.sdk185.utl.LoginCallback;

public class SDK185Utl {
	private static final SDK185Utl sInstance = new SDK185Utl();

	public Context context;
	public String userid;
	public String[] order;
	public final boolean paid = false;

	public static SDK185Utl getIntence() {
		return sInstance;
	}

	/** For a test's own call only: signs an account in on this stand-in. */
	public void signIn(String userid) {
		this.userid = userid;
	}

	public void init(Context context) {
		this.context = context;
	}

	public void login(Activity activity, LoginCallback callback) {
		if (userid == null) {
			callback.fail("185 SDK stand-in: no account signed in");
		} else {
			callback.success("token-" + userid, userid);
		}
	}

	public void loginout(Activity activity) {
		userid = null;
	}

	public void buy(Activity activity, String... order) {
		this.order = order;
		System.out.println("185 SDK stand-in: order " + order[6] + " unpaid");
	}
}
