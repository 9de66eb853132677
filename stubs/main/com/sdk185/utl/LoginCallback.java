// Stand-in for the 185 platform SDK's login callback (sign-in service, not rebuilt).
package com.sdk185.utl;

public interface LoginCallback {
	void success(String token, String userid);

	void fail(String msg);
}
