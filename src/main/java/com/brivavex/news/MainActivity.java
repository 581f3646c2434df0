/*
 * Builds the home grid of section buttons and, on creation, does three jobs in order. It forwards
 * a launch that carried NAME or URL extras straight to NewsPageActivity, sets up GCM push
 * registration, and fetches an advertisement image at most once per calendar day. Clicks go
 * through onClick, which fills a bundle from GlobalData name and url pairs and may switch the
 * target by matching the name against AllCategories. The receiver and registration task are held
 * in fields so onDestroy can release them, and DownloadTask fills the image overlay that the close
 * button hides.
 */
package com.brivavex.news;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.android.gcm.GCMRegistrar;
import com.brivavex.news.anim.AnimationClass;
import com.brivavex.news.custom.WebImageView;
import com.brivavex.news.database.AllCategories;
import com.brivavex.news.database.BeanCategory;
import com.brivavex.news.pages.NewsListActivity;
import com.brivavex.news.pages.NewsPageActivity;
import com.brivavex.news.webservice.MyWebCommunicator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen with one button per news section. Each button opens the section with its NAME and
 * URL extras: a page in NewsPageActivity, an operation name in its NewsListActivity; Breaking news
 * opens the notification list instead.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Section buttons found and wired by initComponent; onClick tells them apart by view id, not
	 * by these fields.
	 */
	private Button btBreakingNews, btBannerNews, btMainpage, btMumbai, btMaha,
			btPune, btMarathawada, btDesh, btVidesh, btJanPratinidhi,
			btSampadakiy, btVideo, btHealth, btYouthworld, btMyHome, btSahitya,
			btEnterten, btBusiness, btEatsome, btMahila, btRashi, btLifestyle,
			btTechnology, btCarrer;
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// getExtras() returns null for a plain launcher start, so the getString calls below throw
		// and the catch leaves both title and url null.
		Bundle b = getIntent().getExtras();
		String title = null;
		String url = null;
		try {
			title = b.getString("NAME");
			url = b.getString("URL");
		} catch (Exception e) {
		}
		// A launch with either extra opens the page screen at once, but the home screen is still
		// built underneath, so Back returns here.
		if (title != null || url != null) {
			Intent intent = new Intent(this, NewsPageActivity.class);
			startActivity(intent.putExtras(b));

		}
		setContentView(R.layout.activity_main_old);
		initComponent();
		initGCM();
		checkAdvertise();
	}

	/**
	 * The stored date string acts as a once-per-day gate: a first run compares against "" and
	 * always downloads.
	 */
	private void checkAdvertise() {
		SharedPreferences setting = PreferenceManager
				.getDefaultSharedPreferences(this);
		String lastDate = setting.getString(GlobalData.LAST_DATE, "");
		String todaysDate = GlobalData.getDateStringFromMiliSecond(System
				.currentTimeMillis());
		// The date is saved right after the task starts, whatever its outcome, so a failed
		// download is not retried until the date string changes.
		if (!lastDate.equals(todaysDate)) {
			// From Honeycomb on, executeOnExecutor runs the task on the shared GlobalData pool
			// instead of AsyncTask's default executor.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new DownloadTask()
						.executeOnExecutor(
								GlobalData.THREAD_POOL_EXECUTOR,
								new String[] { "GetAdvertiseUrl.php" });
			} else {
				new DownloadTask()
						.execute(new String[] { "GetAdvertiseUrl.php" });
			}
			SharedPreferences.Editor edit = setting.edit();
			edit.putString(GlobalData.LAST_DATE, todaysDate);
			edit.commit();
		}
	}

	/**
	 * Without a connection this returns before the receiver is registered, which is why onDestroy
	 * wraps unregisterReceiver in a try.
	 */
	private void initGCM() {
		cd = new ConnectionDetector(getApplicationContext());
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			alert.showAlertDialog(MainActivity.this,
					"Internet Connection Error",
					"Please connect to working Internet connection", false);
			// stop executing code by return
			return;
		}
		GCMRegistrar.checkDevice(this);
		// Make sure the manifest was properly set
		GCMRegistrar.checkManifest(this);
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				GCMIntentService.DISPLAY_MESSAGE));
		// An empty registration id means the device has no GCM id yet, so registration is
		// requested; otherwise the id is reported to the server if not yet recorded there.
		final String regId = GCMRegistrar.getRegistrationId(this);
		if (regId.equals("")) {
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		} else {

			if (GCMRegistrar.isRegisteredOnServer(this)) {

			} else {
				final Context activity = this;
				// Runs the server report off the main thread; the params array alternates keys and
				// values: imei, deviceid (the GCM id) and an empty status.
				mRegisterTask = new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {

						String[] param = new String[] { "imei",
								GlobalData.getIMEI(activity), "deviceid",
								regId, "status", "" };
						ServerUtilities.register(activity, param);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// Clearing the field on completion means onDestroy only cancels a task
						// that is still running.
						mRegisterTask = null;
					}

				};
				mRegisterTask.execute(null, null, null);
			}
		}

	}

	AsyncTask<Void, Void, Void> mRegisterTask;

	@Override
	protected void onDestroy() {
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		// unregisterReceiver throws IllegalArgumentException for a receiver that initGCM never
		// registered; the catch logs it so super.onDestroy still runs.
		try {
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);

		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
		super.onDestroy();
	}

	/**
	 * Reacts to DISPLAY_MESSAGE broadcasts by briefly acquiring and then releasing a wake lock
	 * through WakeLocker.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			intent.getExtras().getString("message");

			// Waking up mobile if it is sleeping
			WakeLocker.acquire(getApplicationContext());

			// Releasing wake lock
			WakeLocker.release();
		}
	};

	/**
	 * Every button starts hidden with an entry animation set by initView; the image overlay starts
	 * hidden until DownloadTask shows it.
	 */
	private void initComponent() {
		btMainpage = (Button) initView(R.id.btMainpage, true, 3);
		btBannerNews = (Button) initView(R.id.btBannerNews, true, 4);
		btBreakingNews = (Button) initView(R.id.btBreakingNews, true, 1);
		btPune = (Button) initView(R.id.btPune, false, 0);
		btMaha = (Button) initView(R.id.btMaha, false, 2);
		btMumbai = (Button) initView(R.id.btMumbai, false, 3);
		btMarathawada = (Button) initView(R.id.btMarathawada, true, 2);
		btDesh = (Button) initView(R.id.btDesh, true, 0);
		btVidesh = (Button) initView(R.id.btVidesh, true, 4);
		btSampadakiy = (Button) initView(R.id.btSampadakiy, false, 1);
		btJanPratinidhi = (Button) initView(R.id.btJanPratinidhi, false, 0);
		btVideo = (Button) initView(R.id.btVideo, false, 0);
		btHealth = (Button) initView(R.id.btHealth, true, 0);
		btYouthworld = (Button) initView(R.id.btYouthworld, true, 1);
		btMyHome = (Button) initView(R.id.btMyHome, true, 0);
		btSahitya = (Button) initView(R.id.btSahitya, false, 2);
		btBusiness = (Button) initView(R.id.btBusiness, false, 3);
		btEnterten = (Button) initView(R.id.btEnterten, false, 2);
		btEatsome = (Button) initView(R.id.btEatsome, true, 4);
		btMahila = (Button) initView(R.id.btMahila, true, 3);
		btRashi = (Button) initView(R.id.btRashi, true, 2);
		btLifestyle = (Button) initView(R.id.btLifestyle, false, 1);
		btTechnology = (Button) initView(R.id.btTechnology, false, 0);
		btCarrer = (Button) initView(R.id.btCarrer, false, 1);
		ivImageDownload = findViewById(R.id.ivImageDownload);
		btClose = findViewById(R.id.btClose);
		flImageDownload = findViewById(R.id.flImageDownload);
		flImageDownload.setVisibility(View.GONE);
		pbProgress = findViewById(R.id.pbProgress);
		btClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flImageDownload.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * flag picks animation type 2 when true and 1 when false, both with GlobalData.ANIM_TIME; the
	 * view is hidden before the animation is attached.
	 */
	private View initView(int id, boolean flag, int index) {
		View v = findViewById(id);
		v.setOnClickListener(this);
		v.setVisibility(View.GONE);
		if (flag)
			AnimationClass.setAnimation(v, this, 2, GlobalData.ANIM_TIME);
		else
			AnimationClass.setAnimation(v, this, 1, GlobalData.ANIM_TIME);
		return v;
	}

	@Override
	public void onClick(View v) {

		// NewsPageActivity is the default target; only Breaking news replaces it before the loop.
		// An id with no case leaves the bundle empty, so NAME is null and no category matches.
		Intent intent = new Intent(MainActivity.this, NewsPageActivity.class);
		Bundle b = new Bundle();
		switch (v.getId()) {
		case R.id.btMainpage:
			b.putString("NAME", GlobalData.nameMainpage);
			b.putString("URL", GlobalData.urlMainpage);
			break;
		case R.id.btBreakingNews:
			intent = new Intent(MainActivity.this, NotificationActivity.class);
			b.putString("NAME", GlobalData.nameBreakingNews);
			b.putString("URL", GlobalData.urlBreakingNews);
			break;
		case R.id.btBannerNews:
			b.putString("NAME", GlobalData.nameBannerNews);
			b.putString("URL", GlobalData.urlBannerNews);
			break;
		case R.id.btMaha:
			b.putString("NAME", GlobalData.nameMaha);
			b.putString("URL", GlobalData.urlMaha);
			break;
		case R.id.btMumbai:
			b.putString("NAME", GlobalData.nameMumbai);
			b.putString("URL", GlobalData.urlMumbai);
			break;
		case R.id.btPune:
			b.putString("NAME", GlobalData.namePune);
			b.putString("URL", GlobalData.urlPune);
			break;
		case R.id.btMarathawada:
			b.putString("NAME", GlobalData.nameMarathawada);
			b.putString("URL", GlobalData.urlMarathawada);
			break;
		case R.id.btDesh:
			b.putString("NAME", GlobalData.nameDesh);
			b.putString("URL", GlobalData.urlDesh);
			break;
		case R.id.btVidesh:
			b.putString("NAME", GlobalData.nameVidesh);
			b.putString("URL", GlobalData.urlVidesh);
			break;
		case R.id.btSampadakiy:
			b.putString("NAME", GlobalData.nameSampadakiy);
			b.putString("URL", GlobalData.urlSampadakiy);
			break;
		case R.id.btJanPratinidhi:
			b.putString("NAME", GlobalData.nameJanPratinidhi);
			b.putString("URL", GlobalData.urlJanPratinidhi);
			break;
		case R.id.btVideo:
			b.putString("NAME", GlobalData.nameVideo);
			b.putString("URL", GlobalData.urlVideo);
			break;
		case R.id.btHealth:
			b.putString("NAME", GlobalData.nameHealth);
			b.putString("URL", GlobalData.urlHealth);
			break;
		case R.id.btYouthworld:
			b.putString("NAME", GlobalData.nameYouthworld);
			b.putString("URL", GlobalData.urlYouthworld);
			break;
		case R.id.btMyHome:
			b.putString("NAME", GlobalData.nameMyHome);
			b.putString("URL", GlobalData.urlMyHome);
			break;
		case R.id.btSahitya:
			b.putString("NAME", GlobalData.nameSahitya);
			b.putString("URL", GlobalData.urlSahitya);
			break;
		case R.id.btBusiness:
			b.putString("NAME", GlobalData.nameBusiness);
			b.putString("URL", GlobalData.urlBusiness);
			break;
		case R.id.btEnterten:
			b.putString("NAME", GlobalData.nameEnterten);
			b.putString("URL", GlobalData.urlEnterten);
			break;
		case R.id.btEatsome:
			b.putString("NAME", GlobalData.nameEatsome);
			b.putString("URL", GlobalData.urlEatsome);
			break;
		case R.id.btRashi:
			b.putString("NAME", GlobalData.nameRashi);
			b.putString("URL", GlobalData.urlRashi);
			break;
		case R.id.btMahila:
			b.putString("NAME", GlobalData.nameMahila);
			b.putString("URL", GlobalData.urlMahila);
			break;
		case R.id.btCarrer:
			b.putString("NAME", GlobalData.nameCarrer);
			b.putString("URL", GlobalData.urlCarrer);
			break;
		case R.id.btTechnology:
			b.putString("NAME", GlobalData.nameTechnology);
			b.putString("URL", GlobalData.urlTechnology);
			break;
		case R.id.btLifestyle:
			b.putString("NAME", GlobalData.nameLifestyle);
			b.putString("URL", GlobalData.urlLifestyle);
			break;
		case R.id.btKrida:
			b.putString("NAME", GlobalData.nameKrida);
			b.putString("URL", GlobalData.urlKrida);
			break;
		case R.id.btReporter:
			b.putString("NAME", GlobalData.nameReporter);
			b.putString("URL", GlobalData.urlReporter);
			break;
		case R.id.btSanskutik:
			b.putString("NAME", GlobalData.nameSanskutik);
			b.putString("URL", GlobalData.urlSanskutik);
			break;
		}
		// A target that is an operation name, not a page, opens that section's news list with
		// the category that the home grid gives it.
		for (BeanCategory bean : AllCategories.getCategories())
			if (v.getId() != R.id.btBreakingNews && bean.getCatId() != -2
					&& bean.getName().equals(b.getString("NAME"))) {
				// Each match overwrites the previous one, so with duplicate names the last
				// category in the list wins; for example a button whose NAME equals a category's
				// name opens the list screen with that bean serialized.
				intent = new Intent(MainActivity.this, NewsListActivity.class);
				b.putSerializable(GlobalData.BUNDLE_CATEGORY, bean);
			}
		// Both targets receive the same NAME and URL extras; the list target additionally gets the
		// category bean.
		startActivity(intent.putExtras(b));
		AnimationClass.setActivityTransitionCenter(this);
	}

	public WebImageView ivImageDownload;
	public ProgressBar pbProgress;
	private FrameLayout flImageDownload;
	public Button btClose;

	/**
	 * Posts the given params through MyWebCommunicator off the main thread and loads the image
	 * named by the JSON reply.
	 */
	private class DownloadTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			return MyWebCommunicator.setHttpPOSTCall(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The overlay opens with only the progress bar showing; the image view stays hidden
			// until setImageUrl takes over.
			flImageDownload.setVisibility(View.VISIBLE);
			pbProgress.setVisibility(View.VISIBLE);
			ivImageDownload.setVisibility(View.GONE);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null reply skips parsing; a reply without a string "url" field raises
			// JSONException, which is only logged.
			if (result != null) {
				try {
					JSONObject jObj = new JSONObject(result);
					String url = jObj.getString("url");

					// The file name derived from the URL is handed to WebImageView alongside the
					// URL itself.
					String fileName = GlobalData.getFileNameFromURL(url);

					ivImageDownload.setImageUrl(url, fileName,
							MainActivity.this);
					ivImageDownload.setPlaceHolderImage(R.drawable.bg_edittext);
				} catch (JSONException e) {
					GlobalData.printError(e);
				}
			}
		}

	}
}
