// Stand-in for the game's native library (libgame.so: the C++ engine and Lua scripts): a Robolectric
// shadow of xtools' natives that keeps, in order, and prints every message the Java side sends the game.
package gamehost;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowActivity;

import com.valsatra.xtools.xtools;

/**
 * Unlike the real natives, which enter libgame.so, these only record and print.
 */
@Implements(xtools.class)
public class ShadowXtools extends ShadowActivity {
	public static final List<String> sent = new ArrayList<String>();

	@Implementation
	protected static void onCallFunctionToDo(String strCallFunctionName) {
		receive(strCallFunctionName);
	}

	@Implementation
	protected static void onUncompressCompleted() {
		receive("onUncompressCompleted");
	}

	private static synchronized void receive(String message) {
		sent.add(message);
		System.out.println("game <- " + message);
	}

	@Resetter
	public static synchronized void reset() {
		sent.clear();
	}
}
