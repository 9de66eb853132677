package com.android.shengame.zsg185;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;

import gamehost.GameHost;
import gamehost.ShadowXtools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameClientGDTest {
	@Test
	public void launchMakesGameFolderAndTellsNetwork() {
		GameHost.launch();
		File folder = new File(Environment.getExternalStorageDirectory(), "com.android.shengame.qmdsg185");
		assertTrue(new File(folder, ".nomedia").isFile());
		assertTrue(new File(folder, "1.0.0.dat").isFile());
		assertEquals("NetWork_0", ShadowXtools.sent.get(0));
	}
}
