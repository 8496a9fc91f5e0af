package com.norlevex.company.grillrecipes;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.norlevex.company.grillrecipes.classes.RSSItem;

import java.util.ArrayList;

/**
 * The launcher activity. Online and with the shared list still empty, it loads pages 1 and 2 of
 * the feed, then shows TopListFragment in containerView; otherwise it shows it at once.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (MyApp.getInternetState() == true && MyApp.getRSSDb() == null) {
            new GetFirstPages().execute();
        } else {
            ShowList();
        }
    }

    private void ShowList() {
        getSupportFragmentManager().beginTransaction().replace(R.id.containerView, new TopListFragment()).commit();
    }

    /**
     * Fetches page 1 as the shared list and page 2 as the cached next page; a failed page is null.
     */
    class GetFirstPages extends AsyncTask<Void, Void, Void> {
        ArrayList<RSSItem> firstPage;
        ArrayList<RSSItem> nextPage;

        protected Void doInBackground(Void... unused) {
            WebRequest webreq = new WebRequest();
            firstPage = TopListFragment.ParseJSONNextListItem(webreq.makeWebServiceCall(WebAggConstants.TOP_LIST_URL, 1));
            nextPage = TopListFragment.ParseJSONNextListItem(webreq.makeWebServiceCall(WebAggConstants.TOP_LIST_URL_NEXT1, 1));
            return null;
        }

        protected void onPostExecute(Void result) {
            MyApp.setRSSDb(firstPage);
            MyApp.setRss_DbNext(nextPage);
            ShowList();
        }
    }
}
