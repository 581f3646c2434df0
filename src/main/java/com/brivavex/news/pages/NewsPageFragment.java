/*
 * Shows one stored news row in full: title, formatted date, an image loaded from the server, and
 * the description rendered from HTML, plus a menu action that shares the text. The row reaches the
 * fragment through initData before its view is built. After recreation, onCreate restores the row
 * from the arguments.
 */
package com.brivavex.news.pages;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavex.news.CommonMethods;
import com.brivavex.news.GlobalData;
import com.brivavex.news.R;
import com.brivavex.news.image.ImageLoader;
import com.quavavo.lib_project.CommonUtil;

public class NewsPageFragment extends Fragment {

	private TextView tvTitle, tvDate, tvDetails;
	private ImageView ivImage;
	View rootView;

	ContentValues cv;

	/**
	 * Must be called before the view is created; with no data the views stay blank. The row is
	 * kept in the arguments too, so that a fragment which the system recreates still has it.
	 */
	public void initData(ContentValues cv) {
		this.cv = cv;
		Bundle args = new Bundle();
		args.putParcelable("NEWS", cv);
		setArguments(args);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Reads back the row stored by initData; without arguments cv keeps whatever initData
			// set, or null.
			cv = getArguments().getParcelable("NEWS");
		}
		// Required for onCreateOptionsMenu below to be called for this fragment.
		setHasOptionsMenu(true);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_news_page, container, false);
		initFragment();
		return rootView;
	}

	private void initFragment() {
		tvTitle = rootView.findViewById(R.id.tvTitle);
		tvDate = rootView.findViewById(R.id.tvDate);
		tvDetails = rootView.findViewById(R.id.tvDetails);
		ivImage = rootView.findViewById(R.id.ivImg);
		// Without a row every view stays blank; the image URL is built the same way as in the list
		// rows.
		if (cv != null) {
			tvTitle.setText(cv.getAsString("TITLE"));
			tvDate.setText(CommonUtil.convertToDateString(
					cv.getAsString("DATE"), "yyyy-MM-dd hh:mm:ss"));

			String urlImage = GlobalData.getFormatURL("http://portal.example/admin/"
					+ cv.getAsString("IMG_URL"));
			Log.i("NewsListActivity", urlImage);
			ImageLoader imageLoader = new ImageLoader(getActivity());
			imageLoader.DisplayImage(urlImage, ivImage);
			tvDetails.setText(Html.fromHtml(cv.getAsString("DESCRIPTION")));
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.news_page_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Shares the rendered description, preceded by two line breaks, under the row's title.
		CommonMethods.shareApp(getActivity(), "\n\n" + tvDetails.getText().toString(),
				cv.getAsString("TITLE"));
		return true;
	}
}
