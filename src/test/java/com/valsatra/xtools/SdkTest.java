package com.valsatra.xtools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.game.syball.FloatWindowUtl;
import com.sdk185.main.SDK185Utl;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import gamehost.GameHost;
import gamehost.ShadowXtools;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
	@After
	public void tearDown() {
		// The singleton's userid outlives a test, so without this one test's signIn would make a
		// later login succeed.
		SDK185Utl.getIntence().loginout(null);
	}

	/**
	 * Drains the main looper after each bridge call so that anything the call posted to the main
	 * thread has run before the asserts.
	 */
	private static String call(String name) {
		String result = xtools.CallJavaPlatform(name);
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	@Test
	public void loginWithSignedInAccount() {
		GameHost.launch();
		SDK185Utl.getIntence().signIn("u42");
		call("login");
		assertEquals("u42", FloatWindowUtl.getIntence().shownUser);
		assertEquals("u42", call("Account"));
		assertEquals("PASSWORD_PLACEHOLDER", call("Password"));
		assertTrue(ShadowXtools.sent.contains("onLoginSuccess"));
	}

	@Test
	public void loginWithoutAccountPrintsFailure() {
		GameHost.launch();
		// Cleared so that messages from earlier tests or from the launch cannot hide a wrongly
		// sent onLoginSuccess.
		ShadowXtools.sent.clear();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The failure only reaches stdout, so stdout is captured and restored in finally even if
		// the call throws.
		System.setOut(new PrintStream(printed));
		try {
			call("login");
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("no account signed in"));
		assertTrue(ShadowXtools.sent.isEmpty());
		// After a failed login, Account is expected as an empty string, not null.
		assertEquals("", call("Account"));
	}

	@Test
	public void logoutForgetsAccount() {
		GameHost.launch();
		SDK185Utl.getIntence().signIn("u42");
		xtools.SDKdoLogOut();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(SDK185Utl.getIntence().userid);
	}

	@Test
	public void payHandsOrderToBilling() {
		GameHost.launch();
		SDK185Utl.getIntence().signIn("u42");
		call("login");
		// The name splits on underscores into a1..a8 with 600 as the fifth field. The expected
		// order is user, a1, 600, a3, a2, a8, then an order id joining a1, a2, a7, the amount and
		// 185, then two empty strings.
		call("sdkPay_a1_a2_a3_a4_600_a6_a7_a8");
		assertArrayEquals(new String[] { "u42", "a1", "600", "a3", "a2", "a8", "zsg_a1_a2_a7_600_185", "", "" },
				SDK185Utl.getIntence().order);
		assertFalse(SDK185Utl.getIntence().paid);
	}

	@Test
	public void payOrderReportPostsSignedForm() throws Exception {
		// A known digest for "abc" pins the output as 32 lowercase hex digits.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", xtools.getMD5("abc"));
		try (LocalServer server = new LocalServer()) {
			// JVM-wide proxy properties send java.net plain-HTTP requests to the local server,
			// which records the absolute target URL. They are cleared in finally so other tests
			// connect directly.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "" + server.port());
			try {
				xtools.sendPostURL("s", "c", "p", "g", "v", "i", "m", "o", "k");
			} finally {
				System.clearProperty("http.proxyHost");
				System.clearProperty("http.proxyPort");
			}
			// md5Str is the MD5 of the nine arguments joined in call order, here
			// "s"+"c"+"p"+"g"+"v"+"i"+"m"+"o"+"k" = "scpgvimok".
			assertEquals("POST http://203.0.113.10:89/waphc/pay/sdkSub.php "
					+ "sysCode=s&cpID=c&payCode=p&gCode=g&svrID=v&payID=i&payMoney=m&orderID=o&md5Str="
					+ xtools.getMD5("scpgvimok"), server.requests.get(0));
		}
	}
}
