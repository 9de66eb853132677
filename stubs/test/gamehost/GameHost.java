// The start: stands in for the device and the game's native side. Under Robolectric it launches
// GameClientGD as the launcher does, on a device whose SD card is mounted, then makes each game call
// given in -Dcalls (separated by ';'), printing each call's return: a call written name(arg,...) is
// xtools' public static method of that name, taking those Strings; any other goes to
// xtools.CallJavaPlatform. -Dwait=<seconds> keeps the main looper running after the last call.
package gamehost;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.android.shengame.zsg185.GameClientGD;
import com.valsatra.xtools.xtools;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameHost {
	public static ActivityController<GameClientGD> launch() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(GameClientGD.class, intent).setup();
	}

	private static Object call(String call) throws Exception {
		int open = call.indexOf('(');
		if (open < 0 || !call.endsWith(")")) {
			return xtools.CallJavaPlatform(call);
		}
		String inner = call.substring(open + 1, call.length() - 1);
		String[] args = inner.isEmpty() ? new String[0] : inner.split(",", -1);
		Class<?>[] types = new Class<?>[args.length];
		Arrays.fill(types, String.class);
		Method method = xtools.class.getMethod(call.substring(0, open), types);
		return method.invoke(null, (Object[]) args);
	}

	@Test
	public void start() throws Exception {
		launch();
		for (String call : System.getProperty("calls", "").split(";")) {
			if (call.isEmpty()) {
				continue;
			}
			System.out.println(call + " -> " + call(call));
			shadowOf(Looper.getMainLooper()).idle();
		}
		long end = System.currentTimeMillis() + 1000 * Long.parseLong(System.getProperty("wait", "0"));
		while (System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
