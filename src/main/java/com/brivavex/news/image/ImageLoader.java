/*
 * DisplayImage records which URL each view last asked for and serves a cached bitmap at once.
 * Otherwise it shows a placeholder and downloads on GlobalData's pool. The result goes into the
 * shared cache and, through a main-thread Handler, into the view only if the view still wants that
 * URL.
 */
package com.brivavex.news.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.brivavex.news.GlobalData;
import com.brivavex.news.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images from their URLs off the main thread, with a placeholder until then, and keeps them
 * in memory. A recycled ImageView shows only the image last asked for it.
 */
public class ImageLoader {
	/**
	 * Static and unbounded, so every loader shares it and bitmaps stay until the process ends.
	 */
	private static final Map<String, Bitmap> cache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Weak keys let recycled or discarded views be garbage-collected without their entries being
	 * removed by hand.
	 */
	private final Map<ImageView, String> requested = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler;

	public ImageLoader(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		requested.put(imageView, url);
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(R.drawable.bg_edittext);
		GlobalData.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = download(url);
				// Failures are not cached, so the next request for the URL tries again, and the
				// placeholder stays meanwhile.
				if (loaded == null) {
					return;
				}
				cache.put(url, loaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(requested.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	private static Bitmap download(String url) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(15000);
			con.setReadTimeout(30000);
			try {
				InputStream in = con.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				return bitmap;
			} finally {
				con.disconnect();
			}
		} catch (Exception e) {
			GlobalData.printError(e);
			return null;
		}
	}
}
