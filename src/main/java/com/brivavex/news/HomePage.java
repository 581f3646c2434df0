package com.brivavex.news;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.brivavex.news.anim.AnimationClass;
import com.brivavex.news.database.AllCategories;
import com.brivavex.news.database.BeanCategory;
import com.brivavex.news.database.DatabaseHandler;
import com.brivavex.news.pages.NewsListActivity;
import com.brivavex.news.pages.NewsPageActivity;
import com.brivavex.news.webservice.JSONParser;
import com.quavavo.lib_project.CommonUtil;
import com.quavavo.lib_project.WebCommunicator;
import com.quavavo.lib_project.custom.MyAsyncTask;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Home screen that shows the category grid and a scrolling breaking-news line, and registers for
 * push messages.
 */
public class HomePage extends AppCompatActivity {
	private GridView gvCategory;

	boolean animationFlag;

	Toolbar toolbar;
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;

	AsyncTask<String, Void, Void> mRegisterTask;

	
	private WebView wvBreakingNews;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// This is null on a plain launch. The getString calls then throw, the catch leaves name
		// and url null, and the home page builds as usual.
		Bundle b = getIntent().getExtras();

		String name = null;
		String url = null;
		try {
			name = b.getString("NAME");
			url = b.getString("URL");
		} catch (Exception e) {
			name = null;
		}

		// Opened from a notification: show the linked page.
		if (name != null || url != null) {
			// The home page is still built behind the linked page, so going back returns here.
			Intent intent = new Intent(this, NewsPageActivity.class);
			startActivity(intent.putExtras(b));
		}

		// Init Tool Bar.
		toolbar = GlobalData.initToolBar(this, getString(R.string.app_name));

		// Initialise the database.
		DatabaseHandler db = new DatabaseHandler(this);
		db.initDatabase();
		
		init();
		
		initGCM();
		// Check if users wants to show animation.
		SharedPreferences pf = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Defaults to true when the user has never changed the setting.
		animationFlag = pf.getBoolean("ANIMATION", true);
		
		wvBreakingNews = findViewById(R.id.wvBreakingNews);
		// The web view is assigned before the task starts, because onPostExecute writes into it.
		new NewsAsyncTask().executeContent();
	}

	private void init() {
		// Set view.
		gvCategory = findViewById(R.id.gvCategory);
		CategoryAdapter adapter = new CategoryAdapter(AllCategories
				.getCategories());
		gvCategory.setAdapter(adapter);
		gvCategory.setOnItemClickListener(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.news_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.menu_about:
			startActivity(new Intent(this, AboutUsActivity.class));
			break;
		case R.id.menu_contact:
			GlobalData.showContactUs(this);
			break;
		case R.id.menu_share:
			CommonMethods.shareApp(this);
			break;
		case R.id.menu_setting:
			startActivity(new Intent(this, SettingsActivity.class));
			break;
		default:
			break;
		}
		return true;

	}

	// --------------Category Adapter-------------------

	private class CategoryAdapter extends BaseAdapter implements
			AdapterView.OnItemClickListener {
		LinkedList<BeanCategory> list;

		/**
		 * Starts at -1 so that position 0 animates too. Each position animates only the first time
		 * it scrolls into view, and scrolling back up does not replay it.
		 */
		int lastPosition = -1;
		@SuppressWarnings("unused")
		private int size;

		public CategoryAdapter(LinkedList<BeanCategory> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			Holder holder;
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.layout_category,
						parent, false);
				holder = new Holder();
				holder.tvName = view.findViewById(R.id.tvName);
				holder.ivImage = view.findViewById(R.id.ivImage);
				view.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
			}
			BeanCategory bean = list.get(position);
			holder.tvName.setText(bean.getName());
			
			// getDrawable holds a drawable resource id.
			holder.ivImage.setImageResource(list.get(position).getDrawable());
			

			if (animationFlag)
				setAnimation(view, position);
			return view;
		}

		private void setAnimation(View viewToAnimate, int position) {
			// If the bound view wasn't previously displayed on screen, it's
			// animated
			if (position > lastPosition) {
				Animation animation = AnimationUtils.loadAnimation(
						HomePage.this, R.anim.grow_center);
				viewToAnimate.startAnimation(animation);
				lastPosition = position;
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Bundle b = new Bundle();
			BeanCategory bean = list.get(position);
			b.putSerializable(GlobalData.BUNDLE_CATEGORY, bean);
			Intent intent;
			// The catId check runs first, so a -2 category opens its page directly even at
			// position 0. Otherwise position 0 opens notifications and every other position opens
			// a news list.
			if (bean.getCatId() == -2) {
				intent = new Intent(HomePage.this, NewsPageActivity.class);
			} else {
				if (position == 0) {
					intent = new Intent(HomePage.this,
							NotificationActivity.class);
				} else {
					intent = new Intent(HomePage.this, NewsListActivity.class);
				}
			}
			intent.putExtras(b);
			startActivity(intent);
			AnimationClass.setActivityTransitionCenter(HomePage.this);
		}

		class Holder {
			TextView tvName;
			ImageView ivImage;
		}
	}

	// -----------------------BroadCast----------------------
	/**
	 * Receiving push messages
	 * */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		// Registered in initGCM only when a connection exists. onDestroy therefore has to tolerate
		// a receiver that was never registered.
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getExtras().getString("message");
			// Waking up mobile if it is sleeping
			WakeLocker.acquire(getApplicationContext());

			// Releasing wake lock
			WakeLocker.release();
		}
	};

	// --------------------GCM---------------------------
	private void initGCM() {
		cd = new ConnectionDetector(getApplicationContext());
		// When offline, the dialog is shown and both receiver registration and GCM registration
		// are skipped.
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			alert.showAlertDialog(this, "Internet Connection Error",
					"Please connect to working Internet connection", false);

		} else {
			// Make sure the device has the proper dependencies.
			GCMRegistrar.checkDevice(this);

			// Make sure the manifest was properly set.
			GCMRegistrar.checkManifest(this);

			// Register custom Broadcast receiver to show messages on activity
			registerReceiver(mHandleMessageReceiver, new IntentFilter(
					GCMIntentService.DISPLAY_MESSAGE));

			// Get GCM registration id
			String regId = GCMRegistrar.getRegistrationId(this);

			// Check if regid already presents
			if (regId.equals("")) {
				// Registration is not present, register now with GCM
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			} else {
				// Device is already registered on GCM
				if (GCMRegistrar.isRegisteredOnServer(this)) {
					// Skips registration.

				} else {
					// Try to register again, but not in the UI thread.
					// It's also necessary to cancel the thread onDestroy(),
					// hence the use of AsyncTask instead of a raw thread.
					final Context page = this;
					// Runs only when GCM already holds an id but the app's server has not recorded
					// it.
					mRegisterTask = new AsyncTask<String, Void, Void>() {

						@Override
						protected Void doInBackground(String... params) {
							// Register on our server
							ServerUtilities.register(page, params);
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							// Cleared on completion, so onDestroy cancels only a task that is
							// still running.
							mRegisterTask = null;
						}

					};
					// Arguments alternate between key and value: imei, deviceid, status. getIMEI
					// may supply null here.
					mRegisterTask.execute("imei", GlobalData.getIMEI(this),
							"deviceid", regId, "status", "0");
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (mRegisterTask != null) {
			// true interrupts doInBackground if it is still running, so the registration does not
			// outlive the activity.
			mRegisterTask.cancel(true);
		}
		try {
			// Throws IllegalArgumentException when the receiver was never registered, as on the
			// offline path. The catch logs it so that super.onDestroy still runs.
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
		super.onDestroy();
	}
	
	
	// ----------------------- News Update-------------------------------
	class NewsAsyncTask extends MyAsyncTask<String, Void, String> {
		ProgressDialog pd;

		@Override
		protected String doInBackground(String... params) {
			// If the SOAP call throws, this error JSON is returned in place of a reply.
			String userData = GlobalData.ERR_NETWORK_SLOW_OR_NO_CONNECTION;
			try {

				userData = WebCommunicator.setWebServiceSOAPCall(GlobalData.URL,
						GlobalData.SOAP, GlobalData.NAMESPACE,
						"GetBreaking", params);
			} catch (Exception e) {
			}

			CommonUtil.printMessage(userData);

			return userData;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ArrayList<String> list = JSONParser.parseBreakingNews(
					HomePage.this, result, "Beaking News");
			// A null or empty list leaves the web view unchanged.
			if (list != null && list.size() > 0) {
				StringBuffer data = new StringBuffer(
						"<marquee scrollamount='2'>");
				for (int i = 0; i < list.size(); i++) {
					String item = list.get(i);
					// Each headline is HTML-escaped so that markup in a title cannot break the
					// ticker. A null entry prints as the text "null", and every item ends with
					// ".".
					data.append((item == null ? "null" : TextUtils.htmlEncode(item)) + ".");
				}
				data.append("</marquee></center>");
				// Loaded as a string with its encoding, not as a data URL, so that the '#' of an
				// escaped quote does not cut the rest off and Devanagari headlines render correctly.
				wvBreakingNews.loadDataWithBaseURL(null, data.toString(), "text/html", "utf-8", null);
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	
}
