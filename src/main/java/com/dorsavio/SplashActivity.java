/*
 * Runs at start-up. When a network is active, a worker thread fetches the three sources into one
 * feed and saves it to private storage; otherwise it falls back to the last saved copy. The result
 * goes back to the UI thread, which either opens ListActivity with the feed as an extra and
 * finishes, or shows a toast when there is neither a fetched feed nor a saved copy. keepFeed and
 * keptFeed share FEED_FILE, so a copy written on one online start is what a later offline start
 * reads.
 */
package com.dorsavio;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.dorsavio.parser.DOMParser;
import com.dorsavio.parser.RSSFeed;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SplashActivity extends AppCompatActivity {

	// in the order that ListActivity's bbcOnTop, gOnTop and sOnTop name them
	public String RSSFEEDURL1 = "https://feeds.bbci.co.uk/news/science_and_environment/rss.xml";
	public String RSSFEEDURL2 = "https://news.google.com/rss/headlines/section/topic/SCIENCE";
	public String RSSFEEDURL3 = "https://www.sciencedaily.com/rss/earth_climate.xml";

	// the copy kept for offline use, in the app's private storage
	private static final String FEED_FILE = "feed";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		new Thread(new Runnable() {
			public void run() {
				RSSFeed feed = null;
				ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				if (connManager.getActiveNetworkInfo() != null) {
					DOMParser tmpDOMParser = new DOMParser();
					// The parser adds every call to one feed, so only the last return is needed;
					// it holds all three sources' items in call order.
					tmpDOMParser.parseXml(RSSFEEDURL1);
					tmpDOMParser.parseXml(RSSFEEDURL2);
					feed = tmpDOMParser.parseXml(RSSFEEDURL3);
					// An empty result, where every source failed, is treated like no network: the
					// saved copy is read and is not overwritten with nothing.
					if (feed.getItemCount() > 0) {
						keepFeed(feed);
					} else {
						feed = null;
					}
				}
				if (feed == null) {
					feed = keptFeed();
				}
				final RSSFeed result = feed;
				// Starting an activity and showing a toast have to happen on the UI thread, hence
				// the hop back from the worker.
				runOnUiThread(new Runnable() {
					public void run() {
						if (result == null) {
							Toast.makeText(getApplicationContext(), "Please turn your Wi-Fi or data on.", Toast.LENGTH_LONG).show();
							return;
						}
						Intent intent = new Intent(SplashActivity.this, ListActivity.class);
						intent.putExtra("feed", result);
						startActivity(intent);
						finish();
					}
				});
			}
		}).start();
	}

	private void keepFeed(RSSFeed feed) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(openFileOutput(FEED_FILE, MODE_PRIVATE));
			out.writeObject(feed);
			out.close();
		} catch (Exception e) {
			Log.e("SplashActivity", "could not keep the feed", e);
		}
	}

	private RSSFeed keptFeed() {
		try {
			ObjectInputStream in = new ObjectInputStream(openFileInput(FEED_FILE));
			try {
				return (RSSFeed) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Any failure, including a file that was never written, gives null, which the caller
			// turns into the toast.
			return null;
		}
	}
}
