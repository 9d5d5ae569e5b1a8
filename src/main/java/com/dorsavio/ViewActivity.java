package com.dorsavio;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorsavio.parser.RSSFeed;

/** The online reader: the page of item "pos" of "feed". */
public class ViewActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view);
		RSSFeed feed = (RSSFeed) getIntent().getExtras().get("feed");
		WebView webView = findViewById(R.id.webView);
		// pages and their redirects open here, not in the browser
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(feed.getItem(getIntent().getIntExtra("pos", 0)).getURL());
	}
}
