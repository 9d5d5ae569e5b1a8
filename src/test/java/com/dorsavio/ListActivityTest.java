/*
 * Drives ListActivity under Robolectric with a feed parsed from three local test sources. It
 * checks each user path: the rows, the menu actions that reload, shuffle or reorder sources,
 * opening items online and offline, sharing, deleting with an interstitial ad, and the repeating
 * notification alarm. start() hands the activity the parsed feed and then points its three source
 * links at the same local files, so any reload reads those files. Reloads run on background
 * threads, so menu() waits for them with settle() before a test reads the list.
 */
package com.dorsavio;

import static com.dorsavio.Feeds.offline;
import static com.dorsavio.Feeds.parse;
import static com.dorsavio.Feeds.rows;
import static com.dorsavio.Feeds.settle;
import static com.dorsavio.Feeds.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

	/**
	 * Robolectric's application context, used to reach the same preferences and system services
	 * that the activity uses.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	private static ListActivity start() {
		// Three sources give four items in source order: A1 and A2, then B1, then C1.
		Intent intent = new Intent().putExtra("feed", parse("a.xml", "b.xml", "c.xml"));
		ListActivity activity = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
		// Set after setup, so the first screen shows the intent's feed and only later reloads use
		// these links.
		activity.feedLink = url("a.xml");
		activity.feedLink1 = url("b.xml");
		activity.feedLink2 = url("c.xml");
		return activity;
	}

	private static boolean menu(ListActivity activity, int id) throws InterruptedException {
		// Runs the toolbar menu item as a tap would; the flag returned tells whether any item
		// handled the id.
		boolean done = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
		// Waits for threads a reload may have started and runs what they posted back, so the rows
		// are current.
		settle();
		return done;
	}

	private static void longPress(ListActivity activity, int id, final int position) {
		// A context-menu item whose menu info carries the given position, so the activity treats
		// that row as the long-pressed one.
		activity.onContextItemSelected(new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, position, position);
			}
		});
	}

	/**
	 * For shuffled results, where only the set of titles can be compared.
	 */
	private static List<String> sorted(List<String> rows) {
		Collections.sort(rows);
		return rows;
	}

	private Intent next(ListActivity activity, Class<?> started) {
		// Takes one started intent off the shadow's record and fails unless it targets the
		// expected class.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(started.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void showsTheRowsAndStoresTheFirstTitle() {
		ListActivity activity = start();
		assertEquals("[A1, A2, B1, C1]", rows(activity, R.id.title).toString());
		assertEquals("Mon, 14 Dec 2026 10:00:00 GMT", rows(activity, R.id.date).get(0));
		assertEquals("A1", app.getSharedPreferences(ListActivity.PREFS_NAME, 0).getString("title", null));
		assertTrue(activity.mInterstitialAd.isLoaded());
		// Expects 15 from the activity's API-level helper under this test setup.
		assertEquals(15f, ListActivity.getAPIVerison(), 0);
	}

	@Test
	public void aTapOnlineOpensThePage() {
		ListActivity activity = start();
		// Lays out the rows so that a touch can hit one; before this the list has no children.
		shadowOf(activity.lv).populateItems();
		View row = activity.lv.getChildAt(1);
		long time = System.currentTimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			// A down then an up at the second row's top, so the click lands on A2.
			activity.lv.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 10, row.getTop() + 10, 0));
		}
		// A click made by touch is posted for later, so the looper first runs a second's worth of
		// delayed tasks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent intent = next(activity, ViewActivity.class);
		// Builds the started viewer from the intent itself, which checks that feed and position
		// survive the trip.
		WebView page = Robolectric.buildActivity(ViewActivity.class, intent).setup().get().findViewById(R.id.webView);
		assertEquals("http://a.test/2", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void offlineTheItemsOpenInTheOfflineReader() throws InterruptedException {
		// With no active network, the list must open items in OfflineActivity instead of the page
		// viewer.
		offline();
		ListActivity activity = start();
		activity.lv.performItemClick(null, 0, 0);
		Intent intent = next(activity, OfflineActivity.class);
		OfflineActivity reader = Robolectric.buildActivity(OfflineActivity.class, intent).setup().get();
		assertEquals("A1", ((TextView) reader.findViewById(R.id.title)).getText().toString());
		assertEquals("Mon, 14 Dec 2026 10:00:00 GMT", ((TextView) reader.findViewById(R.id.date)).getText().toString());
		// Markup in the description is stripped, leaving only its text.
		assertEquals("Alpha text", ((TextView) reader.findViewById(R.id.text)).getText().toString());

		// Menu id 1 opens the offline reader at the first row; the context action opens it at the
		// long-pressed row, here 2.
		menu(activity, 1);
		assertEquals(0, next(activity, OfflineActivity.class).getIntExtra("pos", -1));
		longPress(activity, R.id.action3, 2);
		assertEquals(2, next(activity, OfflineActivity.class).getIntExtra("pos", -1));
	}

	@Test
	public void moreInfoShowsTheInfoText() throws InterruptedException {
		ListActivity activity = start();
		menu(activity, 2);
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, next(activity, InfoActivity.class)).setup().get();
		assertEquals(app.getString(R.string.info), ((TextView) info.findViewById(R.id.text)).getText().toString());
	}

	@Test
	public void shuffleReloadsSourcesOneAndTwo() throws InterruptedException {
		ListActivity activity = start();
		// Reloading through sources one and two replaces the list, so C1 is gone; the order is
		// random, hence the sort.
		menu(activity, 3);
		assertEquals("[A1, A2, B1]", sorted(rows(activity, R.id.title)).toString());
		// Without a network, the same action shows a toast instead of reloading.
		offline();
		menu(activity, 3);
		assertEquals("Please turn your Wi-Fi or data on.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void latestAndTheUpArrowRotateTheSources() throws InterruptedException {
		ListActivity activity = start();
		// The expected orders trace each action: id 4 puts B first, about_latest then puts C
		// first, and 4 again restores A, B, C.
		menu(activity, 4);
		assertEquals("[B1, A1, A2, C1]", rows(activity, R.id.title).toString());
		menu(activity, R.id.about_latest);
		assertEquals("[C1, B1, A1, A2]", rows(activity, R.id.title).toString());
		menu(activity, 4);
		assertEquals("[A1, A2, B1, C1]", rows(activity, R.id.title).toString());
	}

	@Test
	public void randomOrderReloadsAllSources() throws InterruptedException {
		ListActivity activity = start();
		// Dropping A1 first shows that the refresh rebuilds the list from all three sources
		// instead of keeping the trimmed feed.
		activity.feed.removeItem(activity.feed.getItem(0));
		menu(activity, R.id.refresh_option);
		assertEquals("[A1, A2, B1, C1]", sorted(rows(activity, R.id.title)).toString());
	}

	@Test
	public void refreshSpinsWhileSourcesOneAndTwoReload() throws InterruptedException {
		ListActivity activity = start();
		MenuItem refresh = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.refresh);
		menu(activity, R.id.refresh);
		// The refresh rewrites the title with the time and the date, and the rows become sources
		// one and two only.
		assertTrue(activity.getTitle().toString().matches("At \\d\\d:\\d\\d:\\d\\d .+ on \\d\\d-\\d\\d-\\d{4}"));
		assertEquals("[A1, A2, B1]", rows(activity, R.id.title).toString());
		// Once the reload ends, the spinning action view is removed again.
		assertNull(refresh.getActionView());

		// Unreadable sources make the reload yield nothing, which must leave the current rows in
		// place.
		activity.feedLink = activity.feedLink1 = url("missing.xml");
		// Called directly so the spinner can be checked before settle lets the thread finish.
		activity.refreshList(refresh);
		assertNotNull(refresh.getActionView());
		settle();
		assertNull(refresh.getActionView());
		assertEquals("[A1, A2, B1]", rows(activity, R.id.title).toString());
	}

	@Test
	public void closesAfterStartingWithoutAFeed() {
		// Without a feed extra, the activity must get through setup and destroy without throwing.
		Robolectric.buildActivity(ListActivity.class).setup().destroy();
	}

	@Test
	public void tipsTellTheConnection() throws InterruptedException {
		ListActivity activity = start();
		// The tips action toasts the connection state, first with no network and then with a
		// simulated Wi-Fi connection.
		offline();
		menu(activity, R.id.about_option);
		assertTrue(ShadowToast.showedToast("Please turn on Wi-Fi or mobile data from the device's settings"));
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		menu(activity, R.id.about_option);
		assertTrue(ShadowToast.showedToast("You are connected using Wi-Fi"));
	}

	@Test
	public void reloadAndBackStartTheSplash() throws InterruptedException {
		ListActivity activity = start();
		// Menu id 5 and the back key each start the launcher screen again.
		menu(activity, 5);
		next(activity, SplashActivity.class);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		next(activity, SplashActivity.class);
	}

	@Test
	public void shareSendsTheTitleAndTheLink() {
		ListActivity activity = start();
		longPress(activity, R.id.action1, 1);
		// The share action wraps an ACTION_SEND intent in a chooser; its text starts with the
		// title and link of row 1, A2.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("A2\nhttp://a.test/2\n"));

		shadowOf(activity.lv).populateItems();
		((ViewGroup) activity.lv.getChildAt(2)).getChildAt(2).performClick();
		send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("B1\nhttp://b.test/1\n"));
	}

	@Test
	public void deleteRemovesTheRowAndShowsAnAd() {
		ListActivity activity = start();
		// An array, so that the anonymous listener can count closes.
		final int[] closed = {0};
		activity.mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				closed[0]++;
			}
		});
		// Deleting row 0 removes A1 and shows the ad once, which the ad class here reports as one
		// close.
		longPress(activity, R.id.action4, 0);
		assertEquals("[A2, B1, C1]", rows(activity, R.id.title).toString());
		assertEquals(1, closed[0]);
	}

	@Test
	public void theAlarmPostsTheNotificationEveryTwoDays() throws Exception {
		start();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		// The first alarm fires tomorrow at 14:30 local time; only the minute is compared, since
		// the seconds are not fixed.
		tomorrow.set(Calendar.HOUR_OF_DAY, 14);
		tomorrow.set(Calendar.MINUTE, 30);
		SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		assertEquals(minute.format(tomorrow.getTime()), minute.format(alarm.triggerAtTime));
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// Two days in milliseconds: 2 × 24 × 3600 × 1000 = 172,800,000.
		assertEquals(2 * 24 * 3600 * 1000L, alarm.interval);

		// Firing the alarm's pending intent delivers the broadcast to MyReceiver, which posts the
		// notification with the stored title A1.
		alarm.operation.send();
		settle();
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals("A1", shadowOf(notification).getContentText().toString());
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
	}
}
