/*
 * Checks the native-crash path end to end under Robolectric. The upload URL must survive in
 * pathcrashUrl.bin, so that a newly created CrashApp reads it back. A reported native stack must
 * land in crash.trace and open JniCrashHandler from the running game activity. On that screen the
 * report button must post the trace to a LocalServer and finish, and the close button must finish
 * without posting. The game is launched first because the crash screen is read back as the
 * activity that GameClientGD started.
 */
package com.valsatra.xtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.shengame.qmdsg185.R;
import com.android.shengame.zsg185.CrashApp;
import com.android.shengame.zsg185.GameClientGD;
import com.android.shengame.zsg185.JniCrashHandler;

import java.io.File;

import gamehost.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class CrashTest {
	@Test
	public void nativeCrashIsSavedShownAndReported() throws Exception {
		// The controller's get() is the live GameClientGD, whose shadow later yields the intent it
		// started for the crash screen.
		GameClientGD game = GameHost.launch().get();
		try (LocalServer server = new LocalServer()) {
			xtools.setCrashUploadPath(server.url("/crash"));
			Application app = RuntimeEnvironment.getApplication();
			assertEquals(server.url("/crash"), xtools.readSDFile(new File(app.getFilesDir(), "pathcrashUrl.bin").getPath()));
			// Blanking the static field before a new CrashApp's onCreate proves that the URL comes
			// back from the saved file and not from the earlier setter.
			CrashApp.pathcrashUrl = "";
			CrashApp fresh = new CrashApp();
			// attachBaseContext is protected, so reflection gives the fresh CrashApp the
			// Robolectric app's base context, and with it the same files directory the URL was
			// saved to.
			ReflectionHelpers.callInstanceMethod(ContextWrapper.class, fresh, "attachBaseContext",
					ClassParameter.from(Context.class, app.getBaseContext()));
			fresh.onCreate();
			assertEquals(server.url("/crash"), CrashApp.pathcrashUrl);

			xtools.onNativeCrashed("native stack: boom");
			String trace = xtools.readSDFile(CrashHandler.PATH + "crash.trace");
			assertTrue(trace.contains("native stack: boom"));
			assertTrue(trace.contains("Model: "));
			assertTrue(trace.contains("crashed here"));
			Intent started = shadowOf(game).getNextStartedActivity();
			assertEquals(JniCrashHandler.class.getName(), started.getComponent().getClassName());

			// A second activity built from the captured intent must show exactly the saved trace
			// in its text view.
			JniCrashHandler screen = Robolectric.buildActivity(JniCrashHandler.class, started).setup().get();
			assertEquals(trace, ((TextView) screen.findViewById(R.id.txtView)).getText().toString());
			screen.findViewById(R.id.report).performClick();
			// Polls for up to 10 s (10,000,000,000 ns), draining the main looper every 20 ms, so
			// work posted back to the main thread after the click can run and finish the screen.
			long end = System.nanoTime() + 10000000000L;
			while (!screen.isFinishing() && System.nanoTime() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			assertTrue(screen.isFinishing());
			// LocalServer records "METHOD URI BODY", so this pins both the path and a body equal
			// to the whole trace.
			assertEquals("POST /crash " + trace, server.requests.get(0));

			// A fresh screen from the same intent tests the close button on its own; the request
			// count staying at 1 shows that close posts nothing.
			JniCrashHandler closed = Robolectric.buildActivity(JniCrashHandler.class, started).setup().get();
			assertFalse(closed.isFinishing());
			closed.findViewById(R.id.close).performClick();
			assertTrue(closed.isFinishing());
			assertEquals(1, server.requests.size());
		}
	}
}
