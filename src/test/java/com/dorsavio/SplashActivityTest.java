/*
 * Runs SplashActivity under Robolectric with its three source addresses pointed at local test
 * files. It checks the three outcomes: a fresh feed online, the saved copy offline, and a toast
 * when offline with nothing saved.
 */
package com.dorsavio;

import static com.dorsavio.Feeds.offline;
import static com.dorsavio.Feeds.settle;
import static com.dorsavio.Feeds.titles;
import static com.dorsavio.Feeds.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorsavio.parser.RSSFeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/** Starts the launcher on the test feeds and returns what it opened. */
	private static Intent splash() throws InterruptedException {
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
		// Addresses are changed on the built but not yet created activity, because onCreate starts
		// the fetch thread that reads them.
		controller.get().RSSFEEDURL1 = url("a.xml");
		controller.get().RSSFEEDURL2 = url("b.xml");
		controller.get().RSSFEEDURL3 = url("c.xml");
		controller.setup();
		// Waits for the fetch thread, then runs its UI-thread post that starts the list.
		settle();
		Intent intent = shadowOf(controller.get()).getNextStartedActivity();
		// Whenever the list was started, the splash must also have finished.
		assertTrue(intent == null || controller.get().isFinishing());
		return intent;
	}

	private static String feed(Intent intent) {
		assertEquals(ListActivity.class.getName(), intent.getComponent().getClassName());
		return titles((RSSFeed) intent.getExtras().get("feed")).toString();
	}

	@Test
	public void onlineOpensTheListWithTheThreeSourcesInOrder() throws InterruptedException {
		assertEquals("[A1, A2, B1, C1]", feed(splash()));
	}

	@Test
	public void offlineOpensTheListWithTheKeptCopy() throws InterruptedException {
		// The first, online run writes the saved copy that the offline run then reads.
		splash();
		offline();
		assertEquals("[A1, A2, B1, C1]", feed(splash()));
	}

	@Test
	public void offlineWithNoCopyOpensNothing() throws InterruptedException {
		// Relies on no copy having been saved in this test's fresh storage.
		offline();
		assertNull(splash());
		assertEquals("Please turn your Wi-Fi or data on.", ShadowToast.getTextOfLatestToast());
	}
}
