/*
 * Fills the title, date and text views from the item whose feed and position arrive in the intent,
 * so reading needs no network.
 */
package com.dorsavio;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.dorsavio.parser.RSSFeed;
import com.dorsavio.parser.RSSItem;

/** The offline reader: title, date and text of item "pos" of "feed". */
public class OfflineActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline);
		RSSFeed feed = (RSSFeed) getIntent().getExtras().get("feed");
		// A missing "pos" extra defaults to the first item; a position past the feed's end makes
		// List.get throw.
		RSSItem item = feed.getItem(getIntent().getIntExtra("pos", 0));
		((TextView) findViewById(R.id.title)).setText(item.getTitle());
		((TextView) findViewById(R.id.date)).setText(item.getDate());
		((TextView) findViewById(R.id.text)).setText(item.getDescription().replaceAll("<[^>]*>", ""));
	}
}
