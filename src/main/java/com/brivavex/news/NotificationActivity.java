/*
 * Lists the notifications stored in the local TableNews table and opens one in
 * NotificationPageActivity when tapped. Each row shows the TITLE value, the DATE value passed
 * through CommonUtil with a date pattern, and an image that ImageLoader fetches from a URL built
 * from IMG_URL. The toolbar carries the Breaking news title, and the options menu opens about,
 * contact, share and settings.
 */
package com.brivavex.news;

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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivavex.news.database.TableNews;
import com.brivavex.news.image.ImageLoader;
import com.brivavex.news.pages.NotificationPageActivity;
import com.quavavo.lib_project.CommonUtil;

import java.util.LinkedList;

public class NotificationActivity extends AppCompatActivity {

	private ListView lvNews;
	Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_page);
		toolbar =GlobalData.initToolBar(this,getString(R.string.app_name));
		initComponent();
	}

	private void initComponent() {
		lvNews = findViewById(R.id.lvNotification);
		toolbar.setTitle(GlobalData.nameBreakingNews);
		loadMoreFlag = true;
		deleteFlag = true;
		offset = 0;
		loadDataFromTable();
	}

	private static final int MAX_LIMIT = 10;
	private boolean loadMoreFlag;
	private boolean deleteFlag;
	private int preLast;
	private int offset = 0;

	/**
	 * Reads the notifications from the local table, through selectAllNotification.
	 */
	private void loadDataFromTable() {
		// The adapter is created once; later loads swap its list and notify, and a null list
		// leaves the screen as it was, which is empty on the first load.
		loadMoreFlag = false;
		TableNews db = new TableNews(this);
		LinkedList<ContentValues> nList = db.selectAllNotification();

		if (nList != null) {
			if (adapter == null) {
				adapter = new MyAdapter(nList);
				lvNews.setAdapter(adapter);
				lvNews.setOnItemClickListener(adapter);
			} else {
				adapter.list = nList;
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.news_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Any item returns true, including ids with no case here.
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
		}
		return true;
	}

	private class MyAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

		LinkedList<ContentValues> list;
		public ImageLoader imageLoader;

		public MyAdapter(LinkedList<ContentValues> list) {
			this.list = list;
			imageLoader = new ImageLoader(NotificationActivity.this);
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
			// Rows have no stable id, so the position itself is returned.
			return position;
		}

		Holder h;

		@Override
		public View getView(final int position, View v, ViewGroup parent) {

			// A recycled row reuses the Holder stored in its tag instead of searching for its
			// views again.
			if (v == null) {
				v = getLayoutInflater().inflate(R.layout.adapter_news, parent,
						false);
				h = new Holder();
				h.tvTitle = v.findViewById(R.id.tvTitle);
				h.tvDate = v.findViewById(R.id.tvDate);
				h.ivImage = v.findViewById(R.id.ivImage);
				v.setTag(h);
			} else
				h = (Holder) v.getTag();
			ContentValues bean = list.get(position);

			h.tvTitle.setText(bean.getAsString("TITLE"));
			h.tvDate.setText(CommonUtil.convertToDateString(
					bean.getAsString("DATE"), "yyyy-MM-dd hh:mm:ss"));
			String url = GlobalData
					.getFormatURL("http://news.example/admin/"
							+ bean.getAsString("IMG_URL"));
			Log.i("NewsListActivity", url);
			imageLoader.DisplayImage(url, h.ivImage);
			return v;
		}

		class Holder {

			TextView tvTitle, tvDate;
			ImageView ivImage;

		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ContentValues bean = list.get(position);
			Bundle b = new Bundle();
			// ContentValues is Parcelable, so the whole row travels under BUNDLE_CATEGORY, along
			// with its list position as INDEX.
			b.putParcelable(GlobalData.BUNDLE_CATEGORY, bean);
			b.putInt("INDEX", position);
			startActivity(new Intent(NotificationActivity.this,
					NotificationPageActivity.class).putExtras(b));
		}

	}

	MyAdapter adapter;

}
