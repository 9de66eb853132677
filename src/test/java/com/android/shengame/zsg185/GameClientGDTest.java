/*
 * Robolectric tests of how GameClientGD starts: it creates its folder, reports the network,
 * refuses to start without a network, recovers when one appears and refuses a second launcher
 * start. The SDK185Utl singleton's context is static and survives between tests. setUp therefore
 * clears it, so tests can check whether initialisation ran.
 */
package com.android.shengame.zsg185;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.sdk185.main.SDK185Utl;

import java.io.File;

import gamehost.GameHost;
import gamehost.ShadowXtools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameClientGDTest {
	private final File folder = new File(Environment.getExternalStorageDirectory(), "com.android.shengame.qmdsg185");

	@Before
	public void setUp() {
		SDK185Utl.getIntence().context = null;
	}

	@Test
	public void launchMakesGameFolderAndTellsNetwork() {
		GameHost.launch();
		// Launch must leave a .nomedia marker and a file named after the app version, 1.0.0, in
		// the game folder.
		assertTrue(new File(folder, ".nomedia").isFile());
		assertTrue(new File(folder, "1.0.0.dat").isFile());
		assertEquals("NetWork_0", ShadowXtools.sent.get(0));
	}

	private GameClientGD launchWithoutNetwork() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the game must show a no-network dialog and hold back both the
		// replies and the SDK setup.
		shadowOf(cm).setActiveNetworkInfo(null);
		GameClientGD game = GameHost.launch().get();
		assertEquals("没有可用的网络", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertTrue(ShadowXtools.sent.isEmpty());
		assertNull(SDK185Utl.getIntence().context);
		return game;
	}

	@Test
	public void noNetworkDialogNoQuits() {
		GameClientGD game = launchWithoutNetwork();
		// The negative button must dismiss the dialog, finish the activity and kill the process.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(game.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void noNetworkDialogYesOpensSettingsThenQuits() {
		GameClientGD game = launchWithoutNetwork();
		// The positive button first opens wireless settings, then quits the same way.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(game).getNextStartedActivity().getAction());
		assertTrue(game.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void networkComingBackRunsSdkInit() {
		GameClientGD game = launchWithoutNetwork();
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network stays null here. Only the per-type entries change, with wifi down and
		// mobile connected, before the connectivity broadcast is sent.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.DISCONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, State.CONNECTED));
		game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网络已连接", ShadowToast.getTextOfLatestToast());
		// Once the network is back, the game must unregister its receiver, leaving none for this
		// action.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
				new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).isEmpty());
		assertTrue(new File(folder, "1.0.0.dat").isFile());
		assertSame(RuntimeEnvironment.getApplication(), SDK185Utl.getIntence().context);
	}

	@Test
	public void secondLauncherStartFinishesAtOnce() {
		GameClientGD first = GameHost.launch().get();
		ShadowXtools.sent.clear();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ActivityController<GameClientGD> second = Robolectric.buildActivity(GameClientGD.class, intent);
		// A launcher intent on an activity that is not the task root marks a repeated launch.
		shadowOf(second.get()).setIsTaskRoot(false);
		second.create();
		assertTrue(second.get().isFinishing());
		// mCalled shows that super.onCreate still ran, which Android requires even when the
		// activity finishes at once.
		assertTrue((Boolean) ReflectionHelpers.getField(second.get(), "mCalled"));
		// The first instance must stay in mClient, and the second must send nothing.
		assertSame(first, GameClientGD.mClient);
		assertTrue(ShadowXtools.sent.isEmpty());
	}
}
