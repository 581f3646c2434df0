/*
 * Handles the push callbacks. A registration is sent with the device's IMEI to ServerUtilities,
 * and each message runs through onMessage, fetchNews and notify in turn. fetchNews maps the link
 * to a news id and table, asks the server for that news by SOAP, parses it with JSONParser and
 * stores it through TableNews. The row it returns decides where a tap on the notification leads.
 * The only shared state is the static notification counter.
 */
package com.brivavex.news;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.brivavex.news.database.BeanNotificationNews;
import com.brivavex.news.database.TableNews;
import com.brivavex.news.pages.NotificationPageActivity;
import com.brivavex.news.webservice.JSONParser;
import com.google.android.gcm.GCMBaseIntentService;
import com.quavavo.lib_project.WebCommunicator;

import java.util.LinkedList;

/**
 * The app's push service. A registration is recorded on the app's server. A message (extras
 * "message", its text, and "link", the page it tells of) is broadcast to the open home screen,
 * its news is fetched and stored as a notification row, and it is shown as a notification.
 */
public class GCMIntentService extends GCMBaseIntentService {
	static final String DISPLAY_MESSAGE = "com.androidhive.pushnotifications.DISPLAY_MESSAGE";
	private static final String CHANNEL = "news";
	/**
	 * Incremented before use, so ids start at 1. Being static, it starts again at 0 whenever the
	 * process starts.
	 */
	private static int notificationId = 0;

	@Override
	protected void onRegistered(Context context, String registrationId) {
		ServerUtilities.register(context, new String[] { "imei", GlobalData.getIMEI(context),
				"deviceid", registrationId, "status", "0" });
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		String link = intent.getStringExtra("link");
		// The broadcast goes out before the network fetch, so an open home screen sees the message
		// even when the fetch is slow or fails. setPackage keeps the broadcast inside this app.
		context.sendBroadcast(new Intent(DISPLAY_MESSAGE).setPackage(context.getPackageName())
				.putExtra("message", message));

		ContentValues row = null;
		if (link != null) {
			row = fetchNews(context, link);
		}
		Intent open;
		if (row != null) {
			// The stored row opens on its own page.
			open = new Intent(context, NotificationPageActivity.class)
					.putExtra(GlobalData.BUNDLE_CATEGORY, row)
					.putExtra("NOTIFICATION_FLAG", true);
		} else {
			// A link that names no stored news opens as a page behind the home screen.
			open = new Intent(context, HomePage.class);
			if (link != null) {
				Bundle b = new Bundle();
				b.putString("NAME", context.getString(R.string.app_name));
				b.putString("URL", link);
				open.putExtras(b);
			}
		}
		notify(context, message, open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/**
	 * The news that link names, fetched from the server and stored as a notification row; null
	 * when parseLink cannot map the link or the server has no such news.
	 */
	private ContentValues fetchNews(Context context, String link) {
		BeanNotificationNews news;
		try {
			// A link that makes parseLink throw StringIndexOutOfBoundsException is treated like a
			// link it cannot map.
			news = GlobalData.parseLink(link);
		} catch (StringIndexOutOfBoundsException e) {
			news = null;
		}
		if (news == null) {
			return null;
		}
		// Keeps the network error text when the SOAP call throws, so parseNotiNews always gets a
		// string.
		String data = GlobalData.ERR_NETWORK_SLOW_OR_NO_CONNECTION;
		try {
			data = WebCommunicator.setWebServiceSOAPCall(GlobalData.URL, GlobalData.SOAP,
					GlobalData.NAMESPACE, "GetNotificationNews", new String[] { "id_news",
							String.valueOf(news.getNewsId()), "table", news.getTableName() });
		} catch (Exception e) {
			GlobalData.printError(e);
		}
		// Only a row that parses is stored, as a one-element batch that goes through insertAll's
		// transaction.
		ContentValues row = JSONParser.parseNotiNews(context, data, GlobalData.nameBreakingNews);
		if (row != null) {
			LinkedList<ContentValues> list = new LinkedList<ContentValues>();
			list.add(row);
			new TableNews(context).insertAll(list);
		}
		return row;
	}

	private static void notify(Context context, String message, Intent open) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist only from Android O. Creating the same channel id again on later messages
		// does not add a second channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		}
		int id = ++notificationId;
		// The id doubles as the request code, so each PendingIntent stays distinct. With one
		// shared code, FLAG_UPDATE_CURRENT would overwrite the extras of an earlier notification's
		// intent.
		PendingIntent pending = PendingIntent.getActivity(context, id, open,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		manager.notify(id, new NotificationCompat.Builder(context, CHANNEL)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message).setContentIntent(pending).setAutoCancel(true).build());
	}
}
