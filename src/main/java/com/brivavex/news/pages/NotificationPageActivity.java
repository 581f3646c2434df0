/*
 * Shows one news item passed in the launching intent's extras as a ContentValues under
 * GlobalData.BUNDLE_CATEGORY. onCreate inflates the layout and builds the toolbar, then
 * initComponent reads the item once into cv, retitles the toolbar and fills the title, formatted
 * date, image and description. The options menu reuses cv and the displayed description to share
 * the item.
 */
package com.brivavex.news.pages;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavex.news.CommonMethods;
import com.brivavex.news.GlobalData;
import com.brivavex.news.R;
import com.brivavex.news.image.ImageLoader;
import com.quavavo.lib_project.CommonUtil;

public class NotificationPageActivity extends AppCompatActivity {

    Toolbar toolbar;
    Boolean notificationFlag = false;
    private TextView tvTitle, tvDate, tvDetails;
    private ImageView ivImage;
    /**
     * Set once in initComponent and read again by onOptionsItemSelected; when the extras hold no
     * item it stays null, the views keep their layout defaults and sharing does nothing.
     */
    ContentValues cv = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noti_news_page);

        // The toolbar must be set before initComponent, which retitles it from the item.
        toolbar = GlobalData.initToolBar(this, "Notification");

        initComponent();
    }


    private void initComponent() {

        Bundle b = getIntent().getExtras();
        cv = b.getParcelable(GlobalData.BUNDLE_CATEGORY);

        if (cv != null) {
            toolbar.setTitle(cv.getAsString("TITLE"));
        }

        try {
            // Bundle.getBoolean returns false when the key is absent, so a missing flag already
            // yields false and the catch only covers the lookup failing.
            notificationFlag = b.getBoolean("NOTIFICATION_FLAG");
        } catch (Exception e) {
            e.printStackTrace();
            notificationFlag = false;
        }
        tvTitle = findViewById(R.id.tvTitle);
        tvDate = findViewById(R.id.tvDate);
        tvDetails = findViewById(R.id.tvDetails);

        ivImage = findViewById(R.id.ivImg);

        if (cv != null) {
            tvTitle.setText(cv.getAsString("TITLE"));
            // The pattern matches the layout of the DATE value that JSONParser stores from the
            // server's date field.
            tvDate.setText(CommonUtil.convertToDateString(cv.getAsString("DATE"), "yyyy-MM-dd hh:mm:ss"));

            String url = GlobalData.getFormatURL("http://news-site.example/admin/" + cv.getAsString("IMG_URL"));
            Log.i("NewsListActivity", url);
            ImageLoader imageLoader = new ImageLoader(this);
            imageLoader.DisplayImage(url, ivImage);

            // Html.fromHtml turns the description's markup into styled text, so the view shows
            // formatting rather than tags.
            tvDetails.setText(Html.fromHtml(cv.getAsString("DESCRIPTION")));
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.news_page_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item shares the current news item
        if (cv != null) {
            // Shares the rendered text read back from tvDetails rather than the raw HTML in cv,
            // prefixed with two newlines, together with the item's title.
            CommonMethods.shareApp(this, "\n\n" + tvDetails.getText().toString(), cv.getAsString("TITLE"));
        }
        return true;
    }
}
