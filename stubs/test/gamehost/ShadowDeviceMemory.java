// Stand-in for the device's memory figures, which Robolectric's ActivityManager does not give: a
// shadow that answers getProcessMemoryInfo and getMemoryInfo from this JVM's own heap.
package gamehost;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * Android reports device RAM and per-process Dalvik pages; here totalMem is the JVM's max heap and
 * dalvikPrivateDirty its used heap in KB.
 */
@Implements(ActivityManager.class)
public class ShadowDeviceMemory extends ShadowActivityManager {
	private static long heapInUse() {
		Runtime runtime = Runtime.getRuntime();
		return runtime.totalMemory() - runtime.freeMemory();
	}

	@Implementation
	protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
		Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
		for (int i = 0; i < pids.length; i++) {
			infos[i] = new Debug.MemoryInfo();
			infos[i].dalvikPrivateDirty = (int) (heapInUse() / 1024);
		}
		return infos;
	}

	@Override
	@Implementation(maxSdk = 33)
	protected void getMemoryInfo(ActivityManager.MemoryInfo outInfo) {
		outInfo.totalMem = Runtime.getRuntime().maxMemory();
		outInfo.availMem = outInfo.totalMem - heapInUse();
	}

	@Override
	@Implementation(methodName = "getMemoryInfo", minSdk = 34)
	protected void getMemoryInfoU(ActivityManager.MemoryInfo outInfo) {
		getMemoryInfo(outInfo);
	}
}
