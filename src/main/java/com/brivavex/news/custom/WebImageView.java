/*
 * Downloads an image on GlobalData's pool into a cache file and decodes it there. Back on the UI
 * thread through post, it shows the bitmap, or the placeholder on failure. Either way the view
 * becomes visible and, inside MainActivity, its progress bar is hidden.
 */
package com.brivavex.news.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.brivavex.news.GlobalData;
import com.brivavex.news.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * MainActivity's advert image: fetched into a file of the cache folder, then shown. When it has
 * been fetched, or could not be, the advert's progress bar is hidden.
 */
public class WebImageView extends ImageView {
	/**
	 * 0 means no placeholder, and a failed download then leaves the current image as it is.
	 */
	private int placeHolder;

	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPlaceHolderImage(int resId) {
		placeHolder = resId;
		if (getDrawable() == null) {
			setImageResource(resId);
		}
	}

	public void setImageUrl(final String url, final String fileName, final Context context) {
		// Fetching again under the same fileName overwrites the earlier file.
		final File file = new File(context.getCacheDir(), fileName);
		GlobalData.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url, file);
				post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							setImageBitmap(bitmap);
						} else if (placeHolder != 0) {
							setImageResource(placeHolder);
						}
						setVisibility(View.VISIBLE);
						// The cast needs the Activity itself as the context. Any other context
						// leaves the progress bar alone.
						if (context instanceof MainActivity) {
							((MainActivity) context).pbProgress.setVisibility(View.GONE);
						}
					}
				});
			}
		});
	}

	private static Bitmap fetch(String url, File file) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(GlobalData.getFormatURL(url))
					.openConnection();
			con.setConnectTimeout(15000);
			con.setReadTimeout(30000);
			try {
				InputStream in = con.getInputStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
			} finally {
				con.disconnect();
			}
			// Decodes from the saved file rather than the stream. A file that is not an image
			// decodes to null and takes the placeholder path.
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			GlobalData.printError(e);
			return null;
		}
	}
}
