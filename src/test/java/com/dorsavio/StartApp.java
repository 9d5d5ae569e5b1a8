package com.dorsavio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * README's start command, not part of the default test run: starts the launcher, SplashActivity,
 * in Robolectric, as Android would, and prints the rows of the list that it opens.
 * -Dfeeds=url1,url2,url3 points RSSFEEDURL1-3 at other addresses.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws InterruptedException {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class);
		String feeds = System.getProperty("feeds");
		if (feeds != null) {
			String[] urls = feeds.split(",");
			splash.get().RSSFEEDURL1 = urls[0];
			splash.get().RSSFEEDURL2 = urls[1];
			splash.get().RSSFEEDURL3 = urls[2];
		}
		splash.setup();
		Feeds.settle();
		Intent list = shadowOf(splash.get()).getNextStartedActivity();
		if (list == null) {
			System.out.println(ShadowToast.getTextOfLatestToast());
			return;
		}
		ListActivity activity = Robolectric.buildActivity(ListActivity.class, list).setup().get();
		List<String> titles = Feeds.rows(activity, R.id.title), dates = Feeds.rows(activity, R.id.date);
		for (int i = 0; i < titles.size(); i++) {
			System.out.println(titles.get(i) + " | " + dates.get(i));
		}
	}
}
