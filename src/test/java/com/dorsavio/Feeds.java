package com.dorsavio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.dorsavio.parser.DOMParser;
import com.dorsavio.parser.RSSFeed;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The test feeds under src/test/resources, served from this machine as file: addresses. */
public class Feeds {

	public static String url(String name) {
		return new File("src/test/resources", name).toURI().toString();
	}

	public static List<String> titles(RSSFeed feed) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < feed.getItemCount(); i++) {
			titles.add(feed.getItem(i).getTitle());
		}
		return titles;
	}

	public static RSSFeed parse(String... names) {
		DOMParser parser = new DOMParser();
		RSSFeed feed = null;
		for (String name : names) {
			feed = parser.parseXml(url(name));
		}
		return feed;
	}

	/** The texts of view id in the list's rows. */
	static List<String> rows(ListActivity activity, int id) {
		shadowOf(activity.lv).populateItems();
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < activity.lv.getChildCount(); i++) {
			texts.add(((TextView) activity.lv.getChildAt(i).findViewById(id)).getText().toString());
		}
		return texts;
	}

	static void offline() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Waits for the app's own threads (Thread-N) to end, then runs what they posted. */
	static void settle() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith("Thread-")) {
				thread.join(10000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
