package com.brivavex.news.pages;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.brivavex.news.CommonMethods;
import com.brivavex.news.GlobalData;
import com.brivavex.news.R;
import com.brivavex.news.database.BeanCategory;

import java.io.File;

// Shows a web page of the category in a WebView
public class NewsPageActivity extends AppCompatActivity {

	private WebView wvPage;
	private ProgressBar pbProgress;
	Toolbar toolbar;

	// Flag for open activity from notification
	Boolean notificationFlag = false;
	String title = "", url ="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_page);
		toolbar = GlobalData.initToolBar(this, getString(R.string.app_name));
		initComponent();
	}

	/**
	 * The category carries the page address in its service name. MainActivity and the
	 * notification starts hand the page over as NAME and URL instead.
	 */
	private void initComponent() {
		Bundle b = getIntent().getExtras();// get bundle from intent

		try {
			BeanCategory bean = (BeanCategory) b
					.getSerializable(GlobalData.BUNDLE_CATEGORY);
			if (bean == null && b.getString("URL") != null)
				bean = new BeanCategory(b.getString("NAME"), b.getString("URL"), 0, 0);
			title = bean.getName();
			url = bean.getServiceName();
		} catch (Exception e) {
			e.printStackTrace();
			// Fallback address and title used when neither the category extra nor a URL is given.
			url = "http://www.portal.example/index.php";
			title = "\u00e0\u00a4\u00ae\u00e0\u00a5?\u00e0\u00a4\u2013\u00e0\u00a5?\u00e0\u00a4\u00af\u00e0\u00a4\u00aa\u00e0\u00a4\u00be\u00e0\u00a4\u00a8";
		}

		toolbar.setTitle(title);

		try {
			// Check if the activity was opened from a notification
			notificationFlag = b.getBoolean("NOTIFICATION_FLAG");
		} catch (Exception e) {
			e.printStackTrace();
			notificationFlag = false;
		}

		wvPage = findViewById(R.id.wvPage);
		pbProgress = findViewById(R.id.pB1);

		// A cached copy is used whenever present, even if stale; the network is used only on a
		// cache miss.
		wvPage.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		// 1024 * 1024 * 8 = 8,388,608 bytes.
		wvPage.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
		wvPage.getSettings().setJavaScriptEnabled(true);
		wvPage.getSettings().setBuiltInZoomControls(true);
		wvPage.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		wvPage.setScrollbarFadingEnabled(true);
		wvPage.getSettings().setLoadsImagesAutomatically(true);

		wvPage.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// Show the bar while loading and hide it once the URL is
				// loaded
				if (progress < 100
						&& pbProgress.getVisibility() == ProgressBar.GONE) {
					pbProgress.setVisibility(ProgressBar.VISIBLE);
				}

				// Set the progress value//
				pbProgress.setProgress(progress);
				// The bar shows only below 100 and hides once loading reaches 100.
				if (progress == 100) {
					pbProgress.setVisibility(ProgressBar.GONE);
				}
			}
		});

		// Show a local error page when loading fails
		wvPage.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				// Any load error replaces the page with the bundled asset page.
				wvPage.loadUrl("file:///android_asset/myerrorpage.html");
			}
		});

		wvPage.loadUrl(url);
	}

	/**
	 * Cache lookups by this activity go to the application context's cache directory.
	 */
	@Override
	public File getCacheDir() {
		return this.getApplicationContext().getCacheDir();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.news_page_menu,menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item shares the page address with its title.
		CommonMethods.shareApp(this,url, title);
		return true;
	}
}
