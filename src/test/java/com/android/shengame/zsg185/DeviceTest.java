/*
 * Robolectric tests that drive the game through xtools.CallJavaPlatform command strings, whose
 * fields are joined by underscores. They check either the Android shadows or the replies recorded
 * in ShadowXtools.sent. Each test launches a fresh GameClientGD, clears the recorded replies and
 * uses the game folder on external storage. Work the game posts to the main looper only runs when
 * a test idles that looper, so most checks follow call or an explicit idle.
 */
package com.android.shengame.zsg185;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.VideoView;

import com.valsatra.xtools.xtools;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import gamehost.GameHost;
import gamehost.ShadowXtools;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
	private GameClientGD game;
	private File folder;

	/** Stands in for the device's media provider: scans the camera file, answers the picked image's path. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * A test sets this before delivering an album result. query returns it as the single DATA
		 * row, so the game resolves the picked image to this file.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable("uri", Uri.parse("content://media/external/file/1"));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() {
		game = GameHost.launch().get();
		ShadowXtools.sent.clear();
		folder = new File(Environment.getExternalStorageDirectory(), "com.android.shengame.qmdsg185");
	}

	/**
	 * Returns the synchronous answer of the command, then idles the main looper so posted work has
	 * run before the caller asserts.
	 */
	private static String call(String name) {
		String result = xtools.CallJavaPlatform(name);
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	/**
	 * A 200x100 PNG, larger than the 64x32 the commands ask for, so the saved picture proves it
	 * was resized.
	 */
	private static void writePicture(File file) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/**
	 * Registers MediaProvider under the media authority first, then asks for pic.png at 64 by 32.
	 * As the tests below show, type 0 starts the camera and type 1 the album.
	 */
	private void photo(int type) {
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		call("onLaunchCamera_pic.png_" + type + "_64_32_0");
	}

	/**
	 * Expects the first reply to name the saved file, and the file to decode at exactly 64 by 32.
	 */
	private void assertSavedPicture() {
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("onLaunchCamera_pic.png", ShadowXtools.sent.get(0));
		Bitmap saved = BitmapFactory.decodeFile(new File(folder, "pic.png").getPath());
		assertEquals(64, saved.getWidth());
		assertEquals(32, saved.getHeight());
	}

	@Test
	public void photoChooserOffersCameraAndAlbum() {
		// Type 2 asks the user to choose between camera and album in a list dialog.
		call("onLaunchCamera_pic.png_2_64_32_0");
		assertArrayEquals(new CharSequence[] { "拍照", "从相册选择" },
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
	}

	@Test
	public void photoFromCamera() throws Exception {
		photo(0);
		Intent camera = shadowOf(game).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera result carries no data, so the capture is placed in syscamera.jpg in the game
		// folder before the result is delivered.
		writePicture(new File(folder, "syscamera.jpg"));
		shadowOf(game).receiveResult(camera, Activity.RESULT_OK, null);
		assertSavedPicture();

		ShadowXtools.sent.clear();
		// A target inside a directory that doesn't exist must end with no reply at all.
		call("onLaunchCamera_lost/pic.png_0_64_32_0");
		shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivity(), Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowXtools.sent.isEmpty());
	}

	@Test
	public void photoFromAlbum() throws Exception {
		photo(1);
		Intent album = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		assertEquals("image/*", album.getType());
		File picked = new File(folder, "picked.png");
		writePicture(picked);
		// Must be set before the result is handled, because the game looks the picked uri up
		// through the provider.
		MediaProvider.path = picked.getPath();
		shadowOf(game).receiveResult(album, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertSavedPicture();
	}

	@Test
	public void clipboardRoundTrip() {
		// The get reply comes back through sent, prefixed with ClipBoard_, not as the return
		// value.
		call("SetClipBoardText_hi");
		call("GetClipBoardText");
		assertEquals("ClipBoard_hi", ShadowXtools.sent.get(0));
	}

	@Test
	public void openUrlStartsView() {
		call("openURL_http://example.com/page");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://example.com/page"), view.getData());
	}

	@Test
	public void batteryLevelIsReported() {
		call("GetElectricity");
		// Level 30 of scale 60 is reported as a percentage: 30 * 100 / 60 = 50.
		game.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30).putExtra("scale", 60));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("GetElectricity_50", ShadowXtools.sent.get(0));
	}

	@Test
	public void shakeStartsAndStops() {
		SensorManager sm = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(accelerometer);
		// Strong is about 3.26 g, above the detector's threshold of 2; gentle is about 1.00 g,
		// below it.
		SensorEventBuilder strong = SensorEventBuilder.newBuilder(accelerometer, new float[] { 30f, 5f, 9.8f });
		SensorEventBuilder gentle = SensorEventBuilder.newBuilder(accelerometer, new float[] { 0.5f, 0.5f, 9.8f });

		call("ShakeDetectorStart");
		shadowOf(sm).sendSensorEventToListeners(gentle.build());
		assertTrue(ShadowXtools.sent.isEmpty());
		shadowOf(sm).sendSensorEventToListeners(strong.build());
		assertEquals("onShakeDetector", ShadowXtools.sent.get(0));

		ShadowXtools.sent.clear();
		// After stop, the same strong event must give no reply, and a new start must bring replies
		// back.
		call("ShakeDetectorStop");
		shadowOf(sm).sendSensorEventToListeners(strong.build());
		assertTrue(ShadowXtools.sent.isEmpty());

		call("ShakeDetectorStart");
		shadowOf(sm).sendSensorEventToListeners(strong.build());
		assertEquals("onShakeDetector", ShadowXtools.sent.get(0));
	}

	@Test
	public void touchVibrates() {
		call("TouchVibrator");
		assertEquals(50, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void keepScreenOnClearsAndSets() {
		call("SetKeepScreenOn_0");
		// An argument of 0 clears the keep-screen-on window flag and 1 sets it; both cases are
		// checked by masking the flags.
		assertEquals(0, game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		call("SetKeepScreenOn_1");
		assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void videoPlaysOverGameAndReportsFinish() {
		assertTrue(xtools.PlayVideo("/sdcard/intro.mp4"));
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = game.findViewById(android.R.id.content);
		// The player is added last to the content view, so it is the final child.
		VideoView video = (VideoView) content.getChildAt(content.getChildCount() - 1);
		assertEquals("/sdcard/intro.mp4", shadowOf(video).getVideoPath());
		// Invoked by hand with a null player; the game's listener must then remove the view and
		// send the finish reply.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(video.getParent());
		assertEquals("onVideoViewPlayFinish", ShadowXtools.sent.get(0));
	}

	@Test
	public void rendererSettings() {
		call("setAnimationInterval_30");
		// An interval of 30 becomes 1/30 of a second per frame.
		assertEquals(1.0f / 30, Cocos2dxRenderer.sAnimationInterval, 0);
		// The mode is static, so it is reset first. The game must leave it off when given the
		// current SDK level and turn it on when given one above that.
		Cocos2dxGLSurfaceView.setInputFullscreenMode(false);
		call("inputfullscreenmode_" + Build.VERSION.SDK_INT);
		assertFalse(Cocos2dxGLSurfaceView.sInputFullscreenMode);
		call("inputfullscreenmode_" + (Build.VERSION.SDK_INT + 1));
		assertTrue(Cocos2dxGLSurfaceView.sInputFullscreenMode);
	}

	@Test
	public void deviceAndAppInfo() throws Exception {
		// The second field of the first /proc/meminfo line is the total in kB, read here from the
		// machine running the tests.
		String total = Files.readAllLines(Paths.get("/proc/meminfo")).get(0).split("\\s+")[1];
		assertEquals(total, call("GetTotalMemory"));
		assertTrue(Integer.parseInt(call("GetUsedMemory")) > 0);
		assertTrue(Long.parseLong(call("GetAvailableMemory")) > 0);
		// Counts the cpu0 to cpu9 entries in the kernel's cpu directory, the figure GetCpuNumCores
		// must match.
		assertEquals("" + new File("/sys/devices/system/cpu/").list((dir, name) -> name.matches("cpu[0-9]")).length,
				call("GetCpuNumCores"));
		assertEquals("0", call("GetNetType"));
		assertEquals("1", call("SdkType"));
		assertEquals("1.0.0", xtools.getVersion());
		assertEquals("com.android.shengame.qmdsg185", xtools.getAppPackageName());
	}

	@Test
	public void fileHelpers() throws Exception {
		String dir = folder + "/saves/a";
		// Makes the nested saves/a path in one call.
		assertTrue(xtools.android_mkdir(dir));
		String file = dir + "/slot.txt";
		assertTrue(xtools.createSDFile(file).exists());
		// The argument order is text first, then path, unlike readSDFile.
		xtools.writeSDFile("level 3", file);
		assertEquals("level 3", xtools.readSDFile(file));
		// Chinese text written straight to disk checks that readSDFile decodes UTF-8.
		Files.write(Paths.get(file), "关卡 3".getBytes("UTF-8"));
		assertEquals("关卡 3", xtools.readSDFile(file));
		assertTrue(xtools.deleteSDFile(file));
		assertFalse(xtools.fileIsExists(file));
	}
}
