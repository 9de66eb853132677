/*
 * Tests the asset update command updataAssets, which downloads a zip from a LocalServer and
 * unpacks it into the game folder. It also tests unpacking zips bundled in assets. Progress and
 * results come back as replies in ShadowXtools.sent, partly from background work, so tests wait
 * for them instead of idling once.
 */
package com.valsatra.xtools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import gamehost.GameHost;
import gamehost.ShadowXtools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssetsTest {
	private File folder;
	/**
	 * Filled from a Random seeded with 1 in setUp, so the content is the same on every run.
	 */
	private final byte[] data = new byte[4000];

	@Before
	public void setUp() {
		GameHost.launch();
		ShadowXtools.sent.clear();
		folder = new File(Environment.getExternalStorageDirectory(), "com.android.shengame.qmdsg185");
		new Random(1).nextBytes(data);
	}

	private static byte[] zip(String entry, byte[] content) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry(entry));
		zip.write(content);
		zip.closeEntry();
		zip.close();
		return bytes.toByteArray();
	}

	/**
	 * Waits up to 15 s, idling the main looper every 50 ms so replies posted there get delivered.
	 * A last idle runs anything posted at the end.
	 */
	private static void waitFor(BooleanSupplier done) throws Exception {
		long end = System.nanoTime() + 15000000000L;
		while (!done.getAsBoolean() && System.nanoTime() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean told(String prefix) {
		// Holds the ShadowXtools class lock while scanning sent.
		synchronized (ShadowXtools.class) {
			for (String message : ShadowXtools.sent) {
				if (message.startsWith(prefix)) {
					return true;
				}
			}
			return false;
		}
	}

	@Test
	public void updateDownloadsAndUnpacks() throws Exception {
		try (LocalServer server = new LocalServer()) {
			server.content = zip("res/a/data.bin", data);
			xtools.CallJavaPlatform("updataAssets_2_" + server.url("/pack.zip") + "_0");
			waitFor(() -> told("updataAssets_3"));
			// The server must have seen exactly six requests for this one file.
			assertEquals(6, server.requests.size());
		}
		assertArrayEquals(data, Files.readAllBytes(new File(folder, "res/a/data.bin").toPath()));
		// Replies must come in this order: 1_1, one or more 1_2, 1_3, then 2_1, one or more 2_2,
		// and finally 3_3.
		assertTrue(String.join(" ", ShadowXtools.sent).matches("updataAssets_1_1_\\S+( updataAssets_1_2_\\S+)+"
				+ " updataAssets_1_3_\\S+ updataAssets_2_1_\\S+( updataAssets_2_2_\\S+)+ updataAssets_3_3_\\S+"));
	}

	@Test
	public void updateRules() throws Exception {
		List<String> sent = ShadowXtools.sent;
		try (LocalServer server = new LocalServer()) {
			// An empty second field must end with updataAssets_3 after a single idle.
			xtools.CallJavaPlatform("updataAssets__" + server.url("/pack.zip") + "_0");
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("updataAssets_3", sent.get(sent.size() - 1));

			sent.clear();
			// Each failure below must still end with updataAssets_3. The cases are a 2048-byte
			// body that is not a zip, an entry climbing out with .., a raw non-zip payload, and a
			// URL with no scheme.
			server.content = new byte[2048];
			xtools.CallJavaPlatform("updataAssets_2_" + server.url("/small.zip") + "_0");
			waitFor(() -> told("updataAssets_3"));
			assertEquals("updataAssets_3", sent.get(sent.size() - 1));

			sent.clear();
			server.content = zip("../evil.bin", data);
			xtools.CallJavaPlatform("updataAssets_2_" + server.url("/evil.zip") + "_0");
			waitFor(() -> told("updataAssets_3"));
			assertEquals("updataAssets_3", sent.get(sent.size() - 1));
			// The .. entry must not be written beside the game folder.
			assertFalse(new File(folder.getParentFile(), "evil.bin").exists());

			sent.clear();
			server.content = data;
			xtools.CallJavaPlatform("updataAssets_2_" + server.url("/broken.zip") + "_0");
			waitFor(() -> told("updataAssets_3"));
			assertEquals("updataAssets_3", sent.get(sent.size() - 1));

			sent.clear();
			xtools.CallJavaPlatform("updataAssets_2_127.0.0.1:" + server.port() + "/pack.zip_0");
			waitFor(() -> told("updataAssets_3"));
			// Without a scheme, only one 1_1 reply may come before the end reply.
			assertEquals("[updataAssets_1_1_1_1, updataAssets_3]", sent.toString());

			sent.clear();
			server.content = zip("quiet.bin", data);
			// A last field of 1 unpacks without any reply, so the test waits on the file size
			// instead.
			xtools.CallJavaPlatform("updataAssets_2_" + server.url("/quiet.zip") + "_1");
			File quiet = new File(folder, "quiet.bin");
			waitFor(() -> quiet.length() == data.length);
			assertTrue(quiet.exists());
			assertTrue(sent.isEmpty());
		}
	}

	@Test
	public void bundledAssetsUnpack() throws Exception {
		assertFalse(xtools.isAssetsFileExist("missing.zip"));
		assertTrue(xtools.isAssetsFileExist("bundle.zip"));
		// Read before unpacking, so the check below compares against it.
		int step = Integer.parseInt(xtools.CallJavaPlatform("GetUnZipStep"));
		xtools.unzipAssetsToSDCard("bundle.zip");
		waitFor(() -> told("onUncompressCompleted"));
		assertEquals("onUncompressCompleted", ShadowXtools.sent.get(0));
		assertEquals("res/c.txt", xtools.CallJavaPlatform("GetUnZipFileName"));
		// After unpacking, the counter must be exactly 3 higher and the last unpacked name must be
		// res/c.txt.
		assertEquals(step + 3, Integer.parseInt(xtools.CallJavaPlatform("GetUnZipStep")));
		assertEquals("bundled", xtools.readSDFile(new File(folder, "dir/b.txt").getPath()));
		assertEquals("nested", xtools.readSDFile(new File(folder, "res/c.txt").getPath()));
	}
}
