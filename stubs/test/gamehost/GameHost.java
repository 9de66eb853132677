// The start: stands in for the device and the game's native side. Under Robolectric it launches
// GameClientGD as the launcher does, on a device whose SD card is mounted, then makes each game call
// given in -Dcalls (separated by ';') through xtools.CallJavaPlatform, printing each call's return.
package gamehost;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.android.shengame.zsg185.GameClientGD;
import com.valsatra.xtools.xtools;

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

	@Test
	public void start() {
		launch();
		for (String call : System.getProperty("calls", "").split(";")) {
			if (call.isEmpty()) {
				continue;
			}
			System.out.println(call + " -> " + xtools.CallJavaPlatform(call));
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
