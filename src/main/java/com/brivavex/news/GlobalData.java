/*
 * Static constants and helpers shared across the app. They cover the service endpoints, the pairs
 * of category display names and targets, debug logging, network and device-id checks, and string
 * helpers for dates and links. A shared thread pool and toolbar setup live here too. parseLink
 * turns a notification link into a BeanNotificationNews, and showContactUs opens the contact page
 * by wrapping nameContact and urlContact in a BeanCategory under the BUNDLE_CATEGORY key, the same
 * key HomePage's category grid uses.
 */
package com.brivavex.news;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.brivavex.news.database.BeanCategory;
import com.brivavex.news.database.BeanNotificationNews;
import com.brivavex.news.pages.NewsPageActivity;

import java.util.Calendar;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class GlobalData {
	// Some Extra.
	public static final String BUNDLE_CATEGORY = "BUNDLE_CATEGORY";

	// URl or File Exrta
	public static final String LAST_DATE = "LAST_DATE";
	public static final String NEW_DATE = "NEW_DATE";
	public static final String FILE_URL = "http://newsportal.example/NewTest/";
	public static final String IMG_URL = "http://newsportal.example/admin/";
	public static final String URL = "http://newsportal.example/NewTest/service.php?wsdl";
	public static final String SOAP = "http://newsportal.example/NewTest/service.php/";
	public static final String NAMESPACE = "http://newsportal.example/NewTest/service.php/";
	public static final String SERVICE = "http://newsportal.example/NewTest/service.php";

	/**
	 * Public and not final, so a change made by any caller is seen by every later reader.
	 */
	public static int ANIM_TIME = 1500;

	// Name And Url of Menu items.
	public static String nameContact = "Contact Us";
	/**
	 * Each nameX pairs with the urlX of the same suffix, as showContactUs does with nameContact
	 * and urlContact.
	 */
	public static String nameMarathawada = "मराठवाडा";
	public static String nameDesh = "देश";
	public static String nameMainpage = "मुख्यपान";
	public static String namePune = "पुणे";
	public static String nameJanPratinidhi = "प्रतिनिधी";
	public static String nameCitizen = "सिटीझन";
	public static String nameMumbai = "मुंबई";
	public static String nameAd = "जाहिरात विषयक";
	public static String nameMaha = "महाराष्ट्र";
	public static String nameReporter = "वार्ताहार";
	public static String nameJobs = "रोजगार";

	public static String nameSampadakiy = "संपादकीय";
	public static String nameSampark = "संपर्क";
	public static String nameVideo = "टॉप व्हिडिओ ";
	public static String nameVidesh = "विदेश ";
	public static String nameKrida = "क्रीडा ";
	public static String nameEducation = "शैक्षणिक ";
	public static String nameSanskutik = "सांस्कृतिक ";
	public static String nameUdyog = "उद्योगनगरी ";

	public static String nameHealth = "आरोग्य ";
	public static String nameRashi = "राशीभविष्य ";
	public static String nameYouthworld = "युवा विश्व";
	public static String nameMahila = "महिला विश्व";
	public static String nameMyHome = "सुंदर माझे घर";
	public static String nameCarrer = "करियर ";
	public static String nameSahitya = "साहित्य ";
	public static String nameTechnology = "तंत्रज्ञान ";
	public static String nameBusiness = "बिझनेस ";
	public static String nameEnterten = "मनोरंजन ";
	public static String nameEatsome = "खाद्य भ्रमंती";
	public static String nameLifestyle = "लाईफ स्टाईल";

	public static String nameBannerNews = "बॅनर न्यूज";
	public static String nameBreakingNews = "नोटीफीकेशन";

	public static String urlContact = "http://newsportal.example/contact.php";
	/**
	 * A target is either a full page address or a short name of the same form as GetBreaking, the
	 * method name HomePage sends with URL, SOAP and NAMESPACE; several categories share
	 * GetSpecial.
	 */
	public static String urlMarathawada = "GetMarathwada";
	public static String urlDesh = "GetDesh";
	public static String urlMainpage = "http://www.newsportal.example/index.php";
	public static String urlPune = "GetPune";
	public static String urlJanPratinidhi = "http://newsportal.example/pratinidhi.php";
	public static String urlCitizen = "";
	public static String urlMumbai = "GetMumbai";
	public static String urlAd = "http://newsportal.example/advertise.php";
	public static String urlMaha = "GetMaharashtra";
	public static String urlReporter = "http://www.newsportal.example/";
	public static String urlJobs = "";

	public static String urlSampadakiy = "GetSampadakiy";
	public static String urlSampark = "";
	public static String urlVideo = "http://newsportal.example/all_top_video.php";
	public static String urlVidesh = "GetVidesh";
	public static String urlKrida = "";
	public static String urlEducation = "";
	public static String urlSanskutik = "";
	public static String urlUdyog = "";
	public static String urlHealth = "GetSpecial";
	public static String urlRashi = "GetSpecial";
	public static String urlYouthworld = "GetSpecial";
	public static String urlMahila = "GetSpecial";
	public static String urlMyHome = "GetSpecial";
	public static String urlCarrer = "GetSpecial";
	public static String urlSahitya = "GetSpecial";
	public static String urlTechnology = "GetSpecial";
	public static String urlBusiness = "GetSpecial";
	public static String urlEnterten = "GetSpecial";
	public static String urlEatsome = "GetSpecial";
	public static String urlLifestyle = "GetSpecial";

	public static String urlBannerNews = "GetBanner";
	public static String urlBreakingNews = "http://www.newsportal.example/index.php";

	// Debug Message
	public static void printError(Exception e) {
		e.printStackTrace();
	}

	public static void printMessage(String msg) {
		// Null messages are skipped so callers can log values that may be absent.
		if (msg != null) {
			Log.d("Meaasge", msg);
		}
	}

	/**
	 * Returns true if any WIFI or MOBILE network is connected, or if the active network is merely
	 * connecting, so a link that is still coming up already counts as available.
	 */
	public static boolean isNetworkAvailable(Context con) {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			// Types are matched by name, ignoring case, so other network types only count through
			// the active-network check below.
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = false;
		if (activeNetwork != null) {
			isConnected = activeNetwork.isConnectedOrConnecting();
		}
		return haveConnectedWifi || haveConnectedMobile || isConnected;

	}

	/**
	 * Falls back to Build.SERIAL when the device id is null or empty, and returns null when no
	 * TelephonyManager is available; HomePage sends this value as the imei parameter when
	 * registering.
	 */
	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = null;
		if (tm != null) {
			imei = tm.getDeviceId();
			if (imei == null || imei.length() == 0) {
				imei = Build.SERIAL;
			}
		}
		return imei;
	}

	/**
	 * HomePage's breaking-news task starts with this JSON, so when the SOAP call throws, the
	 * parser still receives a well-formed reply with status fail.
	 */
	public static final String ERR_NETWORK_SLOW_OR_NO_CONNECTION = "{\"message\":\"No response from server, Please try again or try after some time\",\"status\":\"fail\"}";

	/**
	 * Formats the time in the device's default time zone as year-month-day with a two-digit month
	 * and day; zero or negative input gives an empty string.
	 */
	public static String getDateStringFromMiliSecond(long date) {
		String newDate = "";
		try {
			printMessage("Date Time:" + date);
			if (date > 0) {
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(date);

				// Calendar months start at zero, so January is 0 + 1 = 1 and is written "01"; day
				// 5 becomes "05".
				int mm = c.get(Calendar.MONTH) + 1;
				int dd = c.get(Calendar.DATE);
				newDate = c.get(Calendar.YEAR) + "-"
						+ ((mm < 10) ? "0" + mm : mm) + "-"
						+ ((dd < 10) ? "0" + dd : dd);
			}
		} catch (Exception e) {
			GlobalData.printError(e);
		}
		return newDate;
	}

	public static String getFileNameFromURL(String url) {
		// Takes the text after the last '/': "a/b/c.jpg" gives "c.jpg", a trailing slash gives an
		// empty string, and no slash gives the whole string because -1 + 1 = 0.
		return url.substring(url.lastIndexOf('/') + 1, url.length());
	}

	// ------------------------------Background Thread-------------------------

	private static final int CORE_POOL_SIZE = 5;
	/**
	 * Up to 5 core threads run tasks first, and then up to 10 tasks wait in the queue; extra
	 * threads, up to 128, start only once the queue is full. Past 138 pending tasks the executor's
	 * default policy rejects new ones, and threads above the core count end after 1 second idle.
	 */
	private static final int MAXIMUM_POOL_SIZE = 128;
	private static final int KEEP_ALIVE = 1;

	private static final ThreadFactory sThreadFactory = new ThreadFactory() {
		// The counter is atomic because threads may be created from several submitting threads;
		// names run "AsyncTask #1", "#2" and so on.
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
		}
	};

	private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(
			10);

	/**
	 * An {@link Executor} that can be used to execute tasks in parallel.
	 */
	public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
			CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
			sPoolWorkQueue, sThreadFactory);

	public static String getFormatURL(String url) {
		// Only spaces are encoded; every other character passes through unchanged.
		return url.replaceAll(" ", "%20");
	}

	// ---------------------Small UI
	// Update--------------------------------------------

	public static Toolbar initToolBar(AppCompatActivity c, String title) {
		// The layout must contain the app_bar view; a null title keeps the toolbar's existing
		// title.
		Toolbar toolbar = c.findViewById(R.id.app_bar);
		if (title != null)
			toolbar.setTitle(title);
		c.setSupportActionBar(toolbar);
		c.getSupportActionBar().setDisplayShowHomeEnabled(true);
		c.getSupportActionBar().setLogo(R.drawable.ic_launcher);
		c.getSupportActionBar().setHomeButtonEnabled(true);
		return toolbar;
	}

	/**
	 * Example: a link ending in "middle-div1-readmore.php?id=42&x=1" gives the page name
	 * "middle-div1-readmore.php" and id 42, which yields an entry of (42, "middle_dive_news1",
	 * "0").
	 */
	public static BeanNotificationNews parseLink(String url) {
		BeanNotificationNews entry = null;
		int start = url.lastIndexOf('/') + 1;
		// A link without '?' makes substring throw, because only NumberFormatException is caught
		// below.
		int end = url.indexOf('?');

		String catCode = url.substring(start, end);

		// The value after the first '=' is read, up to the first '&', whatever that parameter is
		// named.
		start = url.indexOf('=') + 1;
		end = (url.indexOf('&') > 0) ? url.indexOf('&') : url.length();
		long newsId = 0l;

		try {

			// A non-numeric id is logged and yields null.
			newsId = Long.parseLong(url.substring(start, end));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return null;
		}

		// All the listed special pages map to the same "pcb_special" category; an unknown page
		// name returns null, so callers must handle null from both failure paths.
		switch (catCode) {
		case "middle-div1-readmore.php":
			entry = new BeanNotificationNews(newsId, "middle_dive_news1", "0");
			break;
		case "middle-div2-readmore.php":
			entry = new BeanNotificationNews(newsId, "middle_dive_news2", "0");
			break;
		case "middle-div3-readmore.php":
			entry = new BeanNotificationNews(newsId, "middle_dive_news3", "0");
			break;
		case "middle-div4-readmore.php":
			entry = new BeanNotificationNews(newsId, "middle_dive_news4", "0");
			break;
		case "middle-div7-readmore.php":
			entry = new BeanNotificationNews(newsId, "middle_dive_news7", "0");
			break;
		case "middle-div8-readmore.php":
			entry = new BeanNotificationNews(newsId, "middle_dive_news8", "0");
			break;
		case "middle-div9-readmore.php":
			entry = new BeanNotificationNews(newsId, "middle_dive_news9", "0");
			break;
		case "banner-news-readmore1.php":
			entry = new BeanNotificationNews(newsId, "bannernews", "0");
			break;
		case "yuthworld-readmore.php":
		case "house-readmore.php":
		case "womenworld-readmore.php":
		case "eatsome-readmore.php":
		case "lifestyle-readmore.php":
		case "technology-readmore.php":
		case "carrer-readmore.php":
		case "rashi-readmore.php":
		case "sahitya-readmore.php":
		case "health-readmore.php":
		case "enterten-readmore.php":
		case "business1-readmore.php":
			entry = new BeanNotificationNews(newsId, "pcb_special", "0");
			break;
		default:
			entry = null;
			break;
		}

		return entry;
	}

	public static void showContactUs(Context context) {
		// NewsPageActivity reads the category from BUNDLE_CATEGORY, matching what HomePage puts
		// there for grid items with catId -2.
		Intent intent = new Intent(context, NewsPageActivity.class);
		Bundle b = new Bundle();
		BeanCategory bean = new BeanCategory(GlobalData.nameContact, GlobalData.urlContact, 0, 0);
		b.putSerializable(GlobalData.BUNDLE_CATEGORY, bean);
		context.startActivity(intent.putExtras(b));
	}
}
