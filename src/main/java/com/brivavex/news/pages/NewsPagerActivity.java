/*
 * Pages through the stored news rows of one category, starting at the position tapped in the list.
 * The category and index come from intent extras, and the rows are read from the local news table
 * and handed to the pager adapter. A sliding tab strip is bound to the pager. Selecting the ninth
 * page while exactly ten rows are held fetches another page from the SOAP service. When that page
 * yields rows, they are stored, the category's rows are reread, and the adapter and tabs are
 * refreshed.
 */
package com.brivavex.news.pages;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.brivavex.news.GlobalData;
import com.brivavex.news.R;
import com.brivavex.news.custom.SlidingTabLayout;
import com.brivavex.news.database.BeanCategory;
import com.brivavex.news.database.DatabaseHandler;
import com.brivavex.news.database.TableNews;
import com.brivavex.news.webservice.JSONParser;
import com.quavavo.lib_project.CommonUtil;
import com.quavavo.lib_project.WebCommunicator;
import com.quavavo.lib_project.custom.MyAsyncTask;

import java.util.LinkedList;

public class NewsPagerActivity extends  AppCompatActivity  implements ViewPager.OnPageChangeListener{

    ViewPager pager;
    NewsPagerAdapter adapter;
    int index = 0;
    /**
     * Stored rows of the category as last read from the table; onPageSelected uses its size to
     * decide whether to fetch more.
     */
    LinkedList<ContentValues> list;
    private BeanCategory bean;
    SlidingTabLayout tabs;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_entry);
        toolbar = GlobalData.initToolBar(this, getString(R.string.app_name));

        Bundle b = getIntent().getExtras();
        // A missing extras bundle makes this throw, and the activity returns with no pager set up;
        // an absent INDEX reads as 0.
        try {
            bean = (BeanCategory) b.getSerializable(GlobalData.BUNDLE_CATEGORY);
            index = b.getInt("INDEX");
        } catch (Exception e) {
            bean = null;
            return;
        }

        toolbar.setTitle(bean.getName());

        initTabBar();

        DatabaseHandler dbh = new DatabaseHandler(this);
        dbh.initDatabase();

    }

    private void initTabBar() {
        TableNews db = new TableNews(this);
        list = db.selectAll(bean.getName());
        pager = findViewById(R.id.pager);
        adapter = new NewsPagerAdapter(getSupportFragmentManager(),list);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        // Opens on the tapped row; the index refers to the same stored ordering the list showed.
        pager.setCurrentItem(index);

        tabs = findViewById(R.id.tabs);

        // Every tab indicator gets the same color, whatever its position.
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.primary_light);
            }
        });
        tabs.setViewPager(pager);
    }

    private void loadDataFromServer() {

        // Unlike the list screen, offset and limit are fixed at 10, so this always asks for rows
        // from offset 10; id -1 again sends no parameters.
        if (bean.getCatId() == 0) {
            new NewsAsyncTask().executeContent("offset", String.valueOf(10),
                    "limit", String.valueOf(10));
        } else if (bean.getCatId() == -1) {

            new NewsAsyncTask().executeContent();
        } else {
            new NewsAsyncTask().executeContent("offset", String.valueOf(10),
                    "limit", String.valueOf(10), "category",
                    bean.getCatId() + "");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Example: after opening with 10 stored rows, reaching index 8 (the ninth page) fetches
        // rows from offset 10; once the list holds more than 10 rows this no longer fires.
        if (position == 8 && list.size() == 10) {
            loadDataFromServer();
        }
    }

    class NewsAsyncTask extends MyAsyncTask<String, Void, String> {

        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params) {
            // Returned when the SOAP call throws, so onPostExecute still gets a string to parse.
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
            // The field keeps the stored rows and is replaced by the full stored set only when the
            // parsed page is non-empty.
            LinkedList<ContentValues> page = JSONParser.parseNews(
                    NewsPagerActivity.this, result, bean.getName());

            // New rows are inserted without clearing the table, and the category's whole stored
            // set is reread, so the pager shows old and new rows together.
            if (page != null && page.size() > 0) {
                TableNews db = new TableNews(NewsPagerActivity.this);
                db.insertAll(page);
                list = db.selectAll(bean.getName());

                // Adding data in adapter
                if (adapter == null) {
                    adapter = new NewsPagerAdapter(getSupportFragmentManager(), list);
                    pager.setAdapter(adapter);
                } else {
                    adapter.list = list;
                    adapter.notifyDataSetChanged();
                }
                tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                    @Override
                    public int getIndicatorColor(int position) {
                        return getResources().getColor(R.color.primary_light);
                    }
                });
                // Binds the tab strip to the pager again so its tabs follow the new page count.
                tabs.setViewPager(pager);
            }
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
                pd = null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each task owns its dialog, which onPostExecute dismisses and clears.
            if (pd == null) {
                pd = ProgressDialog.show(NewsPagerActivity.this, "", "Loading...");
            }
        }
    }
}
