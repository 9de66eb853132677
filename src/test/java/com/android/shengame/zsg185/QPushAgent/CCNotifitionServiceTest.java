/*
 * Checks the push path from the setPushMessage command to notifications. The game starts one
 * CCNotifitionService per hour and text pair sharing the title, and each service runs a timer
 * thread. A notification shows when the clock reaches the message's hour, with time taken from
 * SystemClock, which Robolectric lets the test set.
 */
package com.android.shengame.zsg185.QPushAgent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.android.shengame.zsg185.GameClientGD;
import com.valsatra.xtools.xtools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import gamehost.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class CCNotifitionServiceTest {
	/**
	 * Sets the clock to the given hour, minute 0 and the given second of a fixed day.
	 */
	private static void setClock(int hour, int second) {
		Calendar at = Calendar.getInstance();
		at.set(2026, Calendar.DECEMBER, 16, hour, 0, second);
		at.set(Calendar.MILLISECOND, 0);
		SystemClock.setCurrentTimeMillis(at.getTimeInMillis());
	}

	/**
	 * Polls every 50 ms until a notification exists or millis pass, since timer threads post
	 * outside the main looper.
	 */
	private static List<Notification> waitForNotifications(NotificationManager nm, long millis) throws Exception {
		long end = System.nanoTime() + millis * 1000000L;
		while (shadowOf(nm).size() == 0 && System.nanoTime() < end) {
			Thread.sleep(50);
		}
		return shadowOf(nm).getAllNotifications();
	}

	@Test
	public void pushMessagesQueueAndShowAtTheirHour() throws Exception {
		GameClientGD game = GameHost.launch().get();
		xtools.CallJavaPlatform("setPushMessage_Title_9_morning_21_evening");
		shadowOf(Looper.getMainLooper()).idle();

		List<Intent> started = new ArrayList<Intent>();
		// Drains every started service intent; the command's two pairs must give two.
		for (Intent it; (it = shadowOf(game).getNextStartedService()) != null;) {
			started.add(it);
		}
		assertEquals(2, started.size());
		NotificationModel second = (NotificationModel) started.get(1).getSerializableExtra(GameClientGD.SER_KEY);
		assertEquals("Title", second.getTitleStr());
		assertEquals("evening", second.getMessage());
		assertEquals(21, second.getMark());

		setClock(9, 0);
		// Threads are snapshotted before the services start, so the timers they create can be told
		// apart later.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		List<ServiceController<CCNotifitionService>> services = new ArrayList<ServiceController<CCNotifitionService>>();
		for (Intent it : started) {
			services.add(Robolectric.buildService(CCNotifitionService.class, it).create().startCommand(0, 1));
		}
		CCNotifitionService service = services.get(1).get();
		// The message list is static and shared, so both services must see both messages.
		assertEquals(2, CCNotifitionService.mMessageList.size());
		NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = waitForNotifications(nm, 3000);
		// At 9:00:00 only the message marked 9 may show, and tapping it opens GameClientGD.
		assertEquals(1, shown.size());
		assertEquals("Title", shadowOf(shown.get(0)).getContentTitle());
		assertEquals("morning", shadowOf(shown.get(0)).getContentText());
		assertEquals(GameClientGD.class.getName(),
				shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

		setClock(9, 1);
		nm.cancelAll();
		// One second later, after clearing, nothing may appear again within 1.5 s.
		assertEquals(0, waitForNotifications(nm, 1500).size());

		Set<Thread> timers = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		timers.removeAll(before);
		timers.removeIf(thread -> !thread.getName().startsWith("Timer-"));
		// java.util.Timer names its threads Timer-N. Exactly one must exist per service, and
		// destroying the services must end each within 2 s.
		assertEquals(2, timers.size());
		for (ServiceController<CCNotifitionService> controller : services) {
			controller.destroy();
		}
		for (Thread timer : timers) {
			timer.join(2000);
			assertFalse(timer.isAlive());
		}
	}
}
