/*
 * Lists the news items of one category in a paged list. Each page is fetched from a SOAP service
 * in a background task, saved to the local news table, and then every stored row of that category
 * is shown. The category arrives as a serialized extra: its id picks the request parameters and
 * its service name picks the remote method. Reaching the end of the list asks for the next page by
 * advancing an offset. The scroll listener is detached while a request runs and reattached only
 * when a full list came back. When a response yields no rows, the rows stored earlier are shown
 * instead, and tapping a row opens the pager on the same category and position.
 */
package com.brivavex.news.pages;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivavex.news.AboutUsActivity;
import com.brivavex.news.CommonMethods;
import com.brivavex.news.GlobalData;
import com.brivavex.news.R;
import com.brivavex.news.SettingsActivity;
import com.brivavex.news.database.BeanCategory;
import com.brivavex.news.database.TableNews;
import com.brivavex.news.image.ImageLoader;
import com.brivavex.news.webservice.JSONParser;
import com.quavavo.lib_project.CommonUtil;
import com.quavavo.lib_project.WebCommunicator;
import com.quavavo.lib_project.custom.MyAsyncTask;

import java.util.LinkedList;

public class NewsListActivity extends AppCompatActivity implements
		AbsListView.OnScrollListener {

	/**
	 * Page size sent as the limit and the step by which offset grows; also the size below which
	 * paging stops.
	 */
	private static final int MAX_LIMIT = 10;
	MyAdapter adapter;

	/**
	 * Start of the next page to request; it grows by MAX_LIMIT after each response whose stored
	 * list reaches MAX_LIMIT, e.g. 0, then 10, then 20.
	 */
	private int offset = 0;

	private BeanCategory bean;

	private ListView lvNews;

	/**
	 * Stays true until the first non-empty response, so the category's stored rows are wiped once
	 * per screen and later pages are appended instead of replacing earlier ones.
	 */
	private boolean deleteFlag;

	Toolbar toolbar;

	/**
	 * Whether reaching the list end may start another request; cleared while a request runs and
	 * for the category with id -1, which is fetched in a single call.
	 */
	private boolean loadMoreFlag;
	/**
	 * End position seen by the previous onScroll call, so repeated callbacks at the same end start
	 * only one request.
	 */
	private int preLast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_list);
		toolbar = GlobalData.initToolBar(this, getString(R.string.app_name));
		initComponent();
	}

	private void initComponent() {
		Bundle b = getIntent().getExtras();
		// A missing extras bundle makes this throw; the screen then returns without loading
		// anything.
		try {
			bean = (BeanCategory) b.getSerializable(GlobalData.BUNDLE_CATEGORY);
		} catch (Exception e) {
			bean = null;
			return;
		}

		lvNews = findViewById(R.id.lvNews);
		toolbar.setTitle(bean.getName());
		loadMoreFlag = true;
		deleteFlag = true;
		offset = 0;
		loadDataFromServer();
	}

	private void loadDataFromServer() {
		// Id 0 requests a page with no category filter, id -1 calls the method with no parameters
		// and disables paging, and any other id is added as the category parameter; parameters go
		// as alternating names and values.
		if (bean.getCatId() == 0) {
			new NewsAsyncTask().executeContent("offset", String.valueOf(offset),
					"limit", String.valueOf(MAX_LIMIT));
		} else if (bean.getCatId() == -1) {
			loadMoreFlag = false;
			new NewsAsyncTask().executeContent();
		} else {
			new NewsAsyncTask().executeContent("offset", String.valueOf(offset),
					"limit", String.valueOf(MAX_LIMIT), "category",
					bean.getCatId() + "");
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: with first visible 12 and 8 visible rows, currentLast is 20; if the adapter
		// holds 20 rows the end of the list is on screen.
		int currentLast = firstVisibleItem + visibleItemCount;
		if (currentLast == totalItemCount && loadMoreFlag) {
			// Only the first callback at a new end triggers loading; the listener is also removed
			// until onPostExecute decides whether more pages exist.
			if (preLast != currentLast) {
				loadMoreFlag = false;
				lvNews.setOnScrollListener(null);
				Log.e("NewsListActivity",
						"Calling loadDataFromServer. Offset value is "
								+ offset);
				loadDataFromServer();
				preLast = currentLast;
			}
		} else {
			preLast = currentLast;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.news_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
		case R.id.menu_about:
			intent = new Intent(NewsListActivity.this, AboutUsActivity.class);
			startActivity(intent);
			break;

		case R.id.menu_contact:
			GlobalData.showContactUs(NewsListActivity.this);
			break;

		case R.id.menu_share:
			CommonMethods.shareApp(NewsListActivity.this);
			break;
		case R.id.menu_setting:
			intent = new Intent(NewsListActivity.this, SettingsActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * Binds stored news rows to the list and opens the pager on tap; the activity swaps its list
	 * reference after each load.
	 */
	private class MyAdapter extends BaseAdapter implements
			AdapterView.OnItemClickListener {
		LinkedList<ContentValues> list;
		public ImageLoader imageLoader;

		public MyAdapter(LinkedList<ContentValues> list) {
			this.list = list;
			imageLoader = new ImageLoader(NewsListActivity.this);
		}

		class Holder {
			TextView tvTitle, tvDate;
			ImageView ivImage;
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
			View v = convertView;
			Holder h;
			// Child views are inflated and looked up only for a new row view; recycled views reuse
			// the holder kept in their tag.
			if (v == null) {
				v = getLayoutInflater().inflate(R.layout.adapter_news, parent,
						false);
				h = new Holder();
				h.tvTitle = v.findViewById(R.id.tvTitle);
				h.tvDate = v.findViewById(R.id.tvDate);
				h.ivImage = v.findViewById(R.id.ivImage);
				v.setTag(h);
			} else {
				h = (Holder) v.getTag();
			}

			ContentValues bean = list.get(position);

			h.tvTitle.setText(bean.getAsString("TITLE"));
			h.tvDate.setText(CommonUtil.convertToDateString(
					bean.getAsString("DATE"), "yyyy-MM-dd hh:mm:ss"));

			// The stored image path is appended to a fixed server base and passed through
			// GlobalData.getFormatURL before the loader fetches it into the row's image.
			String urlImage = GlobalData.getFormatURL("http://portal.example/admin/"
					+ bean.getAsString("IMG_URL"));
			Log.i("NewsListActivity", urlImage);
			imageLoader.DisplayImage(urlImage, h.ivImage);
			return v;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Bundle b = new Bundle();
			// The pager reads the same stored rows of this category, so the position selects the
			// same item as long as the table is unchanged in between.
			b.putSerializable(GlobalData.BUNDLE_CATEGORY, bean);
			b.putInt("INDEX", position);
			startActivity(new Intent(NewsListActivity.this,
					NewsPagerActivity.class).putExtras(b));
		}
	}

	class NewsAsyncTask extends MyAsyncTask<String, Void, String> {

		ProgressDialog pd;

		@Override
		protected String doInBackground(String... params) {
			// Returned unchanged when the SOAP call throws, so onPostExecute always gets a string
			// to parse.
			String data = GlobalData.ERR_NETWORK_SLOW_OR_NO_CONNECTION;
			try {
				data = WebCommunicator.setWebServiceSOAPCall(
						"http://portal.example/NewTest/service.php?wsdl",
						"http://portal.example/NewTest/service.php/",
						"http://portal.example/NewTest/service.php/",
						bean.getServiceName(), params);
			} catch (Exception e) {
			}
			CommonUtil.printMessage(data);
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			LinkedList<ContentValues> list = JSONParser.parseNews(
					NewsListActivity.this, result, bean.getName());

			if (list != null && list.size() > 0) {
				TableNews db = new TableNews(NewsListActivity.this);
				// Stored rows of the category are deleted only before the first non-empty page is
				// inserted.
				if (deleteFlag) {
					db.deleteAll(bean.getName());
					deleteFlag = false;
				}
				db.insertAll(list);
				// Rereads all stored rows of the category, so the adapter gets the whole
				// accumulated list and not just the new page.
				list = db.selectAll(bean.getName());

				// Adding data in adapter
				if (adapter == null) {
					adapter = new MyAdapter(list);
					lvNews.setAdapter(adapter);
					lvNews.setOnItemClickListener(adapter);
				} else {
					adapter.list = list;
					adapter.notifyDataSetChanged();
				}

				// The size checked is of the whole stored list; e.g. a first page of 7 rows gives
				// 7 < 10 and paging stops, while 10 rows keep the listener and move offset to 10.
				if (list.size() < MAX_LIMIT) {
					loadMoreFlag = false;
					lvNews.setOnScrollListener(null);
				} else {
					loadMoreFlag = true;
					lvNews.setOnScrollListener(NewsListActivity.this);
					offset = offset + MAX_LIMIT;
				}
			} else {
				// On an empty or unparsable response paging stops and the rows already stored for
				// the category are shown.
				loadMoreFlag = false;
				lvNews.setOnScrollListener(null);
				TableNews db = new TableNews(NewsListActivity.this);
				list = db.selectAll(bean.getName());
				// Adding data in adapter
				if (adapter == null) {
					adapter = new MyAdapter(list);
					lvNews.setAdapter(adapter);
					lvNews.setOnItemClickListener(adapter);
				} else {
					adapter.list = list;
					adapter.notifyDataSetChanged();
				}
			}

			// The category with id -1 never pages, even if its single response holds MAX_LIMIT
			// rows or more.
			if (bean.getCatId() == -1) {
				loadMoreFlag = false;
				lvNews.setOnScrollListener(null);
			}
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
				pd = null;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Each task instance owns its dialog; onPostExecute dismisses and clears it.
			if (pd == null) {
				pd = ProgressDialog.show(NewsListActivity.this, "", "Loading...");
			}
		}
	}
}
