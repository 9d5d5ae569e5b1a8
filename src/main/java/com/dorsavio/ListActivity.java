/*
 * Shows a parsed news feed as a list and lets the user open, share, delete, reshuffle or refetch
 * its items. onCreate takes the RSSFeed passed in the launching intent and binds it to
 * CustomListAdapter. Whether a network is active at that moment decides if a tap opens
 * ViewActivity or OfflineActivity. The refresh handlers parse feeds with DOMParser on a plain
 * Thread, then use runOnUiThread to replace the shared feed field and call notifyDataSetChanged,
 * since the adapter reads feed on every call. onCreate also schedules a repeating broadcast to
 * MyReceiver and loads an interstitial ad, which several actions show if it has finished loading.
 */
package com.dorsavio;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsavio.image.ImageLoader;
import com.dorsavio.parser.DOMParser;
import com.dorsavio.parser.RSSFeed;
import com.dorsavio.parser.RSSItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ListActivity extends AppCompatActivity {
	
	/**
	 * Shared by the adapter, the click listeners and every menu handler; the refresh paths replace
	 * the whole reference on the UI thread, while the context-menu delete edits it in place.
	 */
	RSSFeed feed;
	CustomListAdapter adapter;
	ListView lv;
	ArrayList<String> links = new ArrayList<String>();
	Intent myIntent;
	AlarmManager alarmManager;
	InterstitialAd	mInterstitialAd;
	PendingIntent pendingIntent;
	/**
	 * Filled in onCreate from SplashActivity instance fields and read from the background threads
	 * started by the menu handlers.
	 */
	String feedLink,feedLink1,feedLink2;
	/**
	 * Exactly one of the three is true after onCreate sets bbcOnTop, and each LATEST or
	 * about_latest run hands the true value on: bbcOnTop to gOnTop, gOnTop to sOnTop, sOnTop back
	 * to bbcOnTop. They are null until onCreate assigns them.
	 */
	Boolean bbcOnTop,gOnTop,sOnTop;

	//MENU ITEMS
	private static final int OFFLINE = 1;
	/**
	 * Item ids passed to menu.add in onCreateOptionsMenu and matched by the switch in
	 * onOptionsItemSelected, next to the ids from the inflated XML menu.
	 */
	private static final int	INFO = 2;
	private static final int	SHUFFLE = 3;
	private static final int	LATEST = 4;
	private static final int	RELOAD = 5;
	/**
	 * Start index of the date part when refreshList splits a formatted timestamp at its comma.
	 */
	private static final int leftx = 0;

	//TIME
	private static final SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy,HH:mm:ss a", Locale.getDefault());
	private static final String datex = df.format(Calendar.getInstance().getTime());
	private static final int rightx = datex.indexOf(",");
	private static final String timey = datex.substring(rightx + 1);
	private static final String datey = datex.substring(leftx, rightx);

	//SharedPreferences
	public static final String PREFS_NAME = "MyPrefsFile";
	String onlyUrl = "www.huffingtonpost.com";

	//Title used for the notification
	public static String titleforNotification = "Check out the latest Science/Climate News";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_list);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);


		// Any exception thrown in this block is only logged, so a missing extra or a failed
		// service lookup leaves the activity on screen with no adapter set.
		try {
			Calendar calSet = Calendar.getInstance();
			// Sets today's date at 14:30:00 local time, whatever the current hour is.
			calSet.set(Calendar.HOUR_OF_DAY,14 );
			calSet.set(Calendar.MINUTE, 30);
			calSet.set(Calendar.SECOND, 0);

			// 1000 * 60 * 60 * 24 = 86,400,000 ms, which still fits in an int; dayPeriod is
			// 172,800,000 ms, two days.
			long aDay = 1000 * 60 * 60 * 24;
			long dayPeriod = 2 * aDay;
			// Today's 14:30 plus one day, so a launch at 09:00 or at 20:00 both put the first
			// alarm at 14:30 tomorrow, then every two days after that.
			Long nextDate = calSet.getTimeInMillis() + aDay;

			ConnectivityManager connManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();

			// getActiveNetworkInfo gives null when no default network is active; that one check
			// picks the online or the offline branch for the whole session.
			if (activeNetwork != null) {
				// connected to the internet
				feedLink = new SplashActivity().RSSFEEDURL1;
				feedLink1 = new SplashActivity().RSSFEEDURL2;
				feedLink2 = new SplashActivity().RSSFEEDURL3;
				// The feed arrives as a Serializable extra under "feed"; if the intent has no
				// extras this throws and lands in the catch below.
				feed =(RSSFeed) getIntent().getExtras().get("feed");
				bbcOnTop = true;
				gOnTop = false;
				sOnTop = false;
				// The first item's title is kept in the public static field and, in this branch
				// only, also saved to the shared preferences under "title".
				titleforNotification = feed.getItem(0).getTitle();

				if (titleforNotification != null) {
					setPreference(getApplicationContext(), titleforNotification, "title");
				}

				lv = findViewById(R.id.listView);
				// Registering the list lets a long press reach onCreateContextMenu and
				// onContextItemSelected.
				registerForContextMenu(lv);
				lv.setVerticalFadingEdgeEnabled(true);

				adapter = new CustomListAdapter(this);
				lv.setAdapter(adapter);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
											long id) {
						final int pos = position;
						Bundle bundle = new Bundle();
						// The whole feed travels with the tapped position; key 1 goes with
						// ViewActivity here, while the offline paths send key 100 to
						// OfflineActivity.
						bundle.putSerializable("feed", feed);
						Intent intent = new Intent(ListActivity.this, ViewActivity.class);
						intent.putExtras(bundle);
						intent.putExtra("key", 1);
						intent.putExtra("pos", pos);
						startActivity(intent);
					}
				});

			}else {
				//not connected: items open in the offline mode
				feedLink = new SplashActivity().RSSFEEDURL1;
				feedLink1 = new SplashActivity().RSSFEEDURL2;
				feedLink2 = new SplashActivity().RSSFEEDURL3;
				feed =(RSSFeed) getIntent().getExtras().get("feed");

				//title for the notification
				titleforNotification = feed.getItem(0).getTitle();

				bbcOnTop = true;
				gOnTop = false;
				sOnTop = false;

				lv = findViewById(R.id.listView);
				registerForContextMenu(lv);
				lv.setVerticalFadingEdgeEnabled(true);

				adapter = new CustomListAdapter(this);
				lv.setAdapter(adapter);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
											long id) {
						final int pos = position;
						Bundle bundle = new Bundle();
						bundle.putSerializable("feed", feed);
						Intent intent = new Intent(ListActivity.this, OfflineActivity.class);
						intent.putExtras(bundle);
						intent.putExtra("key", 100);
						intent.putExtra("pos", pos);
						startActivity(intent);
					}
				});

			}

			//NOTIFICATION CODE
			//schedule a repeating alarm for MyReceiver
			myIntent = new Intent(ListActivity.this, MyReceiver.class);
			// Request code 0 and flags 0 give the same PendingIntent identity on every launch,
			// which is what lets cancel below find an earlier alarm.
			pendingIntent = PendingIntent.getBroadcast(ListActivity.this, 0,  myIntent , 0);

			AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
			// Clears any alarm already set for this PendingIntent before the new schedule is set,
			// so repeated launches leave a single repeating alarm.
			alarmManager.cancel(pendingIntent);
			// RTC_WAKEUP uses wall-clock time and wakes the device when the alarm is due.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,nextDate, dayPeriod, pendingIntent);

			// Create an ad.
			mInterstitialAd = new InterstitialAd(this);
			mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

			AdRequest adRequest = new AdRequest.Builder().build();

			// Begin loading your interstitial.
			mInterstitialAd.loadAd(adRequest);

			// onAdClosed loads a fresh ad, so the next showInterstitial call can find one ready.
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {

				}

				@Override
				public void onAdClosed() {
					//Load the next interstitial
					requestNewInterstitial();
				}

			});

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Climate News", String.valueOf(e.getMessage()));
		}

	}


	//Request a new interstitial (ad)
	private void requestNewInterstitial() {
		// Reloads the same ad unit so the next call to showInterstitial has an ad to show.
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inf1 = new MenuInflater(ListActivity.this);
		inf1.inflate(R.menu.activity_main, menu);

		//MENU ITEMS
		menu.add(1, OFFLINE, 1, "Offline Mode");
		menu.add(2, INFO, 2, "More Info");
		menu.add(3, SHUFFLE, 3,"Shuffle news");
		// The fourth argument is the sort order, so LATEST (order 4) appears above RELOAD (order
		// 5) even though it is added afterwards.
		menu.add(5, RELOAD, 5, "Reload");
		menu.add(4, LATEST, 4, "Latest News");


		return true;
	}

	/**
	 * Does nothing when no ad has finished loading; the caller goes on either way.
	 */
	private void showInterstitial() {
		// Show the ad if it's ready.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {



			// Opens the offline reader at the first item, with the current feed and key 100.
			case OFFLINE:
				Bundle bundle = new Bundle();
				bundle.putSerializable("feed", feed);
				Intent intent = new Intent(ListActivity.this, OfflineActivity.class);
				intent.putExtras(bundle);
				intent.putExtra("key", 100);
				intent.putExtra("pos", 0);
				startActivity(intent);
				return true;


			case	INFO:
				Intent about = new Intent(ListActivity.this, InfoActivity.class);
				startActivity(about);
				return true;

			// Fetches on a background thread, shuffles the result and shows it; without a network
			// it only shows a toast.
			case	SHUFFLE:
				ConnectivityManager connManager1 = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork1 = connManager1.getActiveNetworkInfo();

				if (activeNetwork1 != null) {

					// connected to the internet
					Thread thread = new Thread(new Runnable() {

						public void run() {
							DOMParser tmpDOMParser = new DOMParser();
							tmpDOMParser.parseXml(feedLink);
							final RSSFeed fresh = tmpDOMParser.parseXml(feedLink1);

							if (fresh!=null) {
								// Shuffling happens on the worker thread, before the feed is
								// handed to the UI thread.
								fresh.shuffleList();

							}

							runOnUiThread(new Runnable() {

								public void run() {
									// A null or empty parse leaves the current list untouched, so
									// a failed fetch never blanks the screen.
									if (fresh != null) {
										if (fresh.getItemCount() > 0) {
											feed = fresh;
											// Cached thumbnails are dropped before
											// notifyDataSetChanged redraws the rows from the new
											// feed.
											adapter.imageLoader.clearCache();
											adapter.notifyDataSetChanged();
											// Scrolls back to the first row of the new list.
											lv.setSelection(0);
										}

									}
								}
							});
						}
					});

					thread.start();
					// Called right after start, so the ad may appear while the fetch is still
					// running.
					showInterstitial();

				}else {
					Toast.makeText(getApplicationContext(), "Please turn your Wi-Fi or data on.", Toast.LENGTH_LONG).show();
				}

				return true;

			// Rotates the top-source flags and shows the feed returned by the last parse in the
			// chosen branch.
			case    LATEST:
				ConnectivityManager connManager6 = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork6 = connManager6.getActiveNetworkInfo();

				if (activeNetwork6 != null) {


					// connected to the internet
					Thread thread6 = new Thread(new Runnable() {

						public void run() {
							DOMParser tmpDOMParser = new DOMParser();
							// Starts as the current feed, so the UI update below still has a value
							// to check if no flag is true.
							RSSFeed parsed = feed;

							// The flags are read and written on this worker thread; the next run
							// starts from the flag set here.
							if (bbcOnTop) {

								parsed = tmpDOMParser.parseXml(feedLink1);
								parsed = tmpDOMParser.parseXml(feedLink);
								parsed = tmpDOMParser.parseXml(feedLink2);
								bbcOnTop = false;
								gOnTop = true;
								sOnTop = false;

							} else if (gOnTop) {

								parsed = tmpDOMParser.parseXml(feedLink2);
								parsed = tmpDOMParser.parseXml(feedLink1);
								parsed = tmpDOMParser.parseXml(feedLink);
								bbcOnTop = false;
								gOnTop = false;
								sOnTop = true;

							} else if (sOnTop) {

								parsed = tmpDOMParser.parseXml(feedLink);
								parsed = tmpDOMParser.parseXml(feedLink1);
								parsed = tmpDOMParser.parseXml(feedLink2);
								bbcOnTop = true;
								gOnTop = false;
								sOnTop = false;

							}
							final RSSFeed fresh = parsed;

							runOnUiThread(new Runnable() {
								public void run() {
									if (fresh != null) {
										if (fresh.getItemCount() > 0) {
											feed = fresh;
											adapter.imageLoader.clearCache();
											adapter.notifyDataSetChanged();
											lv.setSelection(0);
										}

									}
								}
							});

						}
					});

					// The toast is queued before the thread starts, so it appears whether or not
					// the fetch succeeds.
					Toast.makeText(getApplicationContext(), "Displaying the latest news from different sources on top.", Toast.LENGTH_LONG).show();
					thread6.start();
					showInterstitial();

				}else {
					Toast.makeText(getApplicationContext(), "Please turn your Wi-Fi or data on.", Toast.LENGTH_LONG).show();
				}

				return true;
			// Starts SplashActivity again rather than refetching in place.
			case    RELOAD:
				Intent intent1 = new Intent(ListActivity.this, SplashActivity.class);
				startActivity(intent1);

				return true;


			// Shows four toasts in each branch; Android queues toasts, so they appear one after
			// another.
			case R.id.about_option:
				ConnectivityManager connManager4 = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork4 = connManager4.getActiveNetworkInfo();

				if (activeNetwork4 == null) {
					Toast.makeText(getApplicationContext(), "Please turn on Wi-Fi or mobile data from the device's settings", Toast.LENGTH_LONG).show();
					Toast.makeText(getApplicationContext(), "TIP: Try the offline mode to read short versions of the news when offline", Toast.LENGTH_LONG).show();
					Toast.makeText(getApplicationContext(), "TIP: Long press on a news item for more options", Toast.LENGTH_LONG).show();
					Toast.makeText(getApplicationContext(), "TIP: Touch the up arrow button to get the latest news from different sources on top.", Toast.LENGTH_LONG).show();

				} else {
					// Any active network other than TYPE_MOBILE falls into the Wi-Fi message,
					// Ethernet included.
					if (activeNetwork4.getType() == ConnectivityManager.TYPE_MOBILE) {
						Toast.makeText(getApplicationContext(), "You are connected using mobile data", Toast.LENGTH_LONG).show();
						Toast.makeText(getApplicationContext(), "TIP: Touch the up arrow button to get the latest news from different sources on top.", Toast.LENGTH_LONG).show();
						Toast.makeText(getApplicationContext(), "TIP: Try the offline mode to read short versions of the news", Toast.LENGTH_LONG).show();
						Toast.makeText(getApplicationContext(), "TIP: Long press on a news item for more options.", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getApplicationContext(), "You are connected using Wi-Fi", Toast.LENGTH_LONG).show();
						Toast.makeText(getApplicationContext(), "TIP: Touch the up arrow button to get the latest news from different sources on top.", Toast.LENGTH_LONG).show();
						Toast.makeText(getApplicationContext(), "TIP: Try the offline mode to read short versions of the news", Toast.LENGTH_LONG).show();
						Toast.makeText(getApplicationContext(), "TIP: Long press on a news item for more options.", Toast.LENGTH_LONG).show();

					}
				}
				return true;


			// Like SHUFFLE, but it keeps the image cache and shows no ad.
			case R.id.refresh_option:
				ConnectivityManager connManager5 = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork5 = connManager5.getActiveNetworkInfo();

				if (activeNetwork5 != null) {
					Thread thread5 = new Thread(new Runnable() {

						public void run() {
							DOMParser tmpDOMParser = new DOMParser();
							tmpDOMParser.parseXml(feedLink);
							tmpDOMParser.parseXml(feedLink1);
							final RSSFeed fresh = tmpDOMParser.parseXml(feedLink2);


							if (fresh!=null) {
								fresh.shuffleList();

							}

							runOnUiThread(new Runnable() {

								public void run() {
									if (fresh != null) {
										if (fresh.getItemCount() > 0) {
											feed = fresh;
											adapter.notifyDataSetChanged();
											lv.setSelection(0);
										}

									}
								}
							});

						}
					});

					Toast.makeText(getApplicationContext(),"Displaying news in random order. Press the up arrow to get the latest on top.", Toast.LENGTH_LONG).show();
					thread5.start();

				}else {
					Toast.makeText(getApplicationContext(), "Please turn your Wi-Fi or data on.", Toast.LENGTH_LONG).show();
				}

				return true;

			// Same flag rotation and UI update as LATEST, with a log line naming the branch taken.
			case R.id.about_latest:
				ConnectivityManager connManager7 = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork7 = connManager7.getActiveNetworkInfo();

				if (activeNetwork7 != null) {


					// connected to the internet
					Thread thread7 = new Thread(new Runnable() {

						public void run() {
							DOMParser tmpDOMParser = new DOMParser();
							RSSFeed parsed = feed;

							if (bbcOnTop) {

								parsed = tmpDOMParser.parseXml(feedLink1);
								parsed = tmpDOMParser.parseXml(feedLink);
								parsed = tmpDOMParser.parseXml(feedLink2);
								bbcOnTop = false;
								gOnTop = true;
								sOnTop = false;
								Log.e("BBC LOOP", "I AM HERE");

							} else if (gOnTop) {

								parsed = tmpDOMParser.parseXml(feedLink2);
								parsed = tmpDOMParser.parseXml(feedLink1);
								parsed = tmpDOMParser.parseXml(feedLink);
								bbcOnTop = false;
								gOnTop = false;
								sOnTop = true;
								Log.e("GOOG LOOP", "I AM HERE");

							} else if (sOnTop) {

								parsed = tmpDOMParser.parseXml(feedLink);
								parsed = tmpDOMParser.parseXml(feedLink1);
								parsed = tmpDOMParser.parseXml(feedLink2);
								bbcOnTop = true;
								gOnTop = false;
								sOnTop = false;
								Log.e("SCIENCE LOOP", "I AM HERE");

							}
							final RSSFeed fresh = parsed;

							runOnUiThread(new Runnable() {
								public void run() {
									if (fresh != null) {
										if (fresh.getItemCount() > 0) {
											feed = fresh;
											adapter.imageLoader.clearCache();
											adapter.notifyDataSetChanged();
											lv.setSelection(0);
										}

									}
								}
							});

						}
					});

					Toast.makeText(getApplicationContext(), "Displaying the latest news from different sources on top.", Toast.LENGTH_LONG).show();
					thread7.start();
					showInterstitial();

				}else {
					Toast.makeText(getApplicationContext(),"Please turn your Wi-Fi or data on.", Toast.LENGTH_LONG).show();
				}

				return true;


			default:
				return super.onOptionsItemSelected(item);
		}
	}


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
									ContextMenu.ContextMenuInfo menuInfo) {
		// Inflates R.menu.popup for the long-pressed row; the row's position comes back through
		// getMenuInfo in onContextItemSelected.
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.popup, menu);


	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// For a ListView registered with registerForContextMenu this is an AdapterContextMenuInfo
		// whose position is the long-pressed row.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		switch(item.getItemId()) {
			case R.id.action1:
				// The position indexes feed directly, which works because getItemId and getItem
				// return the row position.
				String url = feed.getItem(info.position).getURL();
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
						"Science/Climate News for Android");
				String shareBody = feed.getItem(info.position).getTitle()+ "\n"+url+"\nShared with Science/Climate News for Android: https://play.google.com/store/apps/details?id=com.dorsavio";
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(sharingIntent, "Share via"));

				return true;


			// Opens the offline reader at the pressed row rather than at the top.
			case R.id.action3:
				Log.e("ACTION3", " "+info.position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("feed", feed);
				Intent intent = new Intent(ListActivity.this, OfflineActivity.class);
				intent.putExtras(bundle);
				intent.putExtra("key", 100);
				intent.putExtra("pos", info.position);
				startActivity(intent);
				return true;

			case R.id.action4:
				RSSItem itemDel = feed.getItem(info.position);
				// Removes the item from the in-memory feed only; the next fetch or relaunch brings
				// back whatever the source still lists.
				feed.removeItem(itemDel);
				adapter.imageLoader.clearCache();
				adapter.notifyDataSetChanged();
				showInterstitial();
				return true;

			default:
				return super.onContextItemSelected(item);
		}


	}


	/**
	 * Swaps the menu item's icon for a spinning view, fetches on a background thread and stops the
	 * spinner on the UI thread once the fetch returns.
	 */
	public void refreshList(final MenuItem item) {

		// Do animation start
		ConnectivityManager connManager1 = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork1 = connManager1.getActiveNetworkInfo();

		if (activeNetwork1 == null) {
			Toast.makeText(getApplicationContext(), "Please turn on Wi-Fi or mobile data from the device's settings", Toast.LENGTH_LONG).show();
		} else {

			SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy,HH:mm:ss a", Locale.getDefault());
			String date1 = df1.format(Calendar.getInstance().getTime());
			// The pattern has exactly one comma, so the text before it is the date and the text
			// after it is the time with its AM/PM marker.
			int right1 = date1.indexOf(",");
			String time1 = date1.substring(right1 + 1);
			String date2 = date1.substring(leftx, right1);

			// The title reads "At <time> on <date>" from the moment the refresh starts, not when
			// it ends.
			setTitle("At " + time1 + " on " + date2);

			LayoutInflater inflater = (LayoutInflater) getApplication()
					.getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent because it becomes the menu item's action view.
			ImageView iv = (ImageView) inflater.inflate(R.layout.action_refresh, null);

			Animation rotation = AnimationUtils.loadAnimation(getApplication(), R.anim.refresh_rotate);
			// With INFINITE the icon spins until the action view is cleared when the load ends.
			rotation.setRepeatCount(Animation.INFINITE);
			iv.startAnimation(rotation);
			// The action view replaces the icon until it is set back to null in the UI-thread
			// callback.
			item.setActionView(iv);


			Thread thread = new Thread(new Runnable() {
				//thread to update the list with the latest items
				public void run() {
					DOMParser tmpDOMParser = new DOMParser();
					tmpDOMParser.parseXml(feedLink);
					final RSSFeed fresh = tmpDOMParser.parseXml(feedLink1);

					runOnUiThread(new Runnable() {
						public void run() {
							// The feed is replaced only when the parse gives a non-empty result;
							// the image cache is kept.
							if (fresh != null) {
								if (fresh.getItemCount() > 0) {
									feed = fresh;
									adapter.notifyDataSetChanged();
								}

							}
							// Runs outside the null check, so the spinner stops even when the
							// fetch fails.
							item.getActionView().clearAnimation();
							item.setActionView(null);
						}
					});

				}
			});

			thread.start();
		}
	}

	@Override
	protected void onDestroy() {
		// The image cache is tied to the adapter, so it is cleared here only when onCreate got far
		// enough to create one.
		super.onDestroy();
		// This releases the cached thumbnails when the activity goes away; a failed onCreate set no adapter.
		if (adapter != null) {
			adapter.imageLoader.clearCache();
			adapter.notifyDataSetChanged();
		}


	}

	/**
	 * Reads the outer feed field on every call, so swapping feed and calling notifyDataSetChanged
	 * is all a refresh needs.
	 */
	class CustomListAdapter extends BaseAdapter {

		private LayoutInflater layoutInflater;
		public ImageLoader imageLoader;

		public CustomListAdapter(ListActivity activity) {
			// Uses the application context for the image loader, so the loader does not hold on to
			// this activity.
			layoutInflater = (LayoutInflater)activity.getSystemService(LAYOUT_INFLATER_SERVICE);
			imageLoader=new ImageLoader(activity.getApplicationContext());
		}

		@Override
		public int getCount() {
			// The row count follows whichever feed is current, including after an in-place delete.
			return feed.getItemCount();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the RSSItem; callers look items up in feed by
			// position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View listItem = convertView;
			final int pos = position;
			// Reuses a recycled row when the ListView offers one and inflates a new row only when
			// convertView is null.
			if (listItem == null) {
				listItem = layoutInflater.inflate(R.layout.list_item, null);
			}
			ImageView iv = listItem.findViewById(R.id.thumb);
			TextView tvTitle = listItem.findViewById(R.id.title);
			TextView tvDate = listItem.findViewById(R.id.date);
			// Hands the item's image reference and the row's thumbnail view to imageLoader; title
			// and date are set straight from the same item.
			imageLoader.DisplayImage(feed.getItem(pos).getImage(), iv);


			tvTitle.setText(feed.getItem(pos).getTitle());
			tvDate.setText(feed.getItem(pos).getDate());
			return listItem;
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens SplashActivity instead of finishing this activity, and returning true
		// consumes the key; other keys go to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			Intent go = new Intent(ListActivity.this, SplashActivity.class);
			startActivity(go);
			return true;
		}
		return super.onKeyDown(keyCode, event);  
	}

	/**
	 * Finds which row holds the clicked view and shares that item's title and URL through a
	 * chooser.
	 */
	public void openShare(View v) {

		try {

			// getPositionForView returns AdapterView.INVALID_POSITION for a view outside the list;
			// anything thrown from here on is caught and printed.
			String url = feed.getItem(lv.getPositionForView(v)).getURL();
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
					"Science/Climate News for Android");
			String shareBody = feed.getItem(lv.getPositionForView(v)).getTitle()+ "\n"+url+"\nShared with Science/Climate News for Android: https://play.google.com/store/apps/details?id=com.dorsavio";
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share via"));
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static float getAPIVerison() {
		float f;
		// Parses the first one or two characters of the release string, so "8.1" gives "8." and
		// then 8.0, "10" gives 10.0 and "9" gives 9.0.
		try{
			// releases such as "9" are shorter than two characters
			f = Float.valueOf(Build.VERSION.RELEASE.substring(0, Math.min(2, Build.VERSION.RELEASE.length())));
		}catch (NumberFormatException e) {
			// A release string that does not start with a number falls back to 1.
			f = 1;
			Log.e("myApp", "error retriving api version" + e.getMessage());
		}
		return f;
	}

	/**
	 * The value comes before the key in the argument list.
	 */
	public static boolean setPreference(Context context, String prefValue, String key) {
		// commit writes synchronously and returns whether the write succeeded, which is what this
		// method returns.
		SharedPreferences.Editor prefsEditor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		prefsEditor.putString(key, prefValue);

		return prefsEditor.commit();
	}

}
