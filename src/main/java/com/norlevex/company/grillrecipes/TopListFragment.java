/*
 * Shows a paged list of feed items from a JSON web service and keeps fetching further pages into a
 * list shared through MyApp. When online, onCreateView appends any page already prefetched, binds
 * an RSSAdapter to the shared list and starts GetRssTaskTopListNextListItem for the next page
 * number; otherwise onResume starts a polling thread that keeps requesting pages. Each request
 * increments the static iCounter, builds sUrlRssNext and runs the task, which parses the page with
 * ParseJSONNextListItem and appends it in onPostExecute. The flags bCanProcess and bExecuteUrl
 * gate all three request paths, and a tapped row opens WebNews with its position.
 */
package com.norlevex.company.grillrecipes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.norlevex.company.grillrecipes.adapter.RSSAdapter;
import com.norlevex.company.grillrecipes.classes.RSSItem;
import com.norlevex.company.grillrecipes.db.RssDAO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopListFragment extends Fragment implements AdapterView.OnItemClickListener {
    ListView rssListView;
    RssDAO rssDAO;
    RSSAdapter rssListAdapter;
    /**
     * Set in the task's onPreExecute and cleared in its onPostExecute; every request path checks
     * it on the main thread, so a new page is not requested while one is in flight.
     */
    boolean bCanProcess=false;
    String sUrlRssNext="";
    /**
     * Number of the last page requested. It is incremented before each request and, like the
     * shared list, kept for all instances, so a new instance asks for the page after the last one
     * requested; the first request asks for page 3.
     */
    static int iCounter=2;

    String data="";
    int start=0;
    Activity activity;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Answer of the last ShowMsgDialog: 0 for OK, 1 for Cancel, -1 before any press; static, so it
     * is shared by all instances.
     */
    static int choice = -1;
    private int pageCount = 0;
    private boolean loadingMore = false;

    /**
     * Turned off once a page parses to null or to an empty list, which ends paging for this
     * instance; a failed download with a null response leaves it on.
     */
    private boolean bExecuteUrl=true;
    private boolean bIsLastPage=false;
    /**
     * Set in onCreateView when online; since onCreateView runs before onResume, runThread then
     * sees it and skips its polling loop.
     */
    private boolean bIsRssLoaded=false;
    @Nullable
    @Override

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View vw=inflater.inflate(R.layout.rss_list, container, false);
        findViewsById(vw);
        if (MyApp.getInternetState()==true) {
            bIsRssLoaded = true;
            // Appends the page prefetched into MyApp, if any, to the shared list before the
            // adapter is built over that list.
            LoadRemainingData(MyApp.getRss_DbNext());
            Log.i("internet", "Failed");
            rssListAdapter = new RSSAdapter(activity, MyApp.getRSSDb());
            rssListView.setAdapter(rssListAdapter);
            // With iCounter at its start value 2 this gives TOP_LIST_URL_NEXTX + "3".
            iCounter=iCounter+1;
            sUrlRssNext = WebAggConstants.TOP_LIST_URL_NEXTX + String.valueOf(iCounter);
            new GetRssTaskTopListNextListItem().execute();
        }

        rssListView.setFocusableInTouchMode(true);
        // Restores the first visible row saved by onItemClick, so coming back from the detail
        // screen keeps the scroll position.
        rssListView.setSelection(MyApp.getiRSSPosition());
        rssListView.requestFocus();
        rssDAO = new RssDAO(activity);
        rssListView.setOnItemClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshContent();
            }
        });

        rssListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                int threshold = 1;
                int count = rssListView.getCount();

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                    if (rssListView.getLastVisiblePosition() >= count
                            - threshold) {
                        if (pageCount < 2) {
                            Log.i("Loading ", "loading more data");

                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                int lastInScreen = firstVisibleItem + visibleItemCount;
                bIsLastPage=false;
                Log.i("Loading ", "loading 2 more data");
                // When the last visible row is the final item, bIsLastPage makes onPostExecute
                // rebuild the adapter and keep the position.
                if (lastInScreen == totalItemCount) {
                    bIsLastPage=true;
                    if(!loadingMore){
                        start=lastInScreen-1;
                    }
                }
                // Prefetch trigger: the row 15 from the end must lie strictly inside the visible
                // range. With 40 rows iListCount is 25; rows 20 to 29 on screen give
                // firstVisibleItem 20 and lastInScreen 30, so 20 < 25 < 30 and a page is
                // requested.
                int iListCount=rssListView.getCount() - 15;
                if (iListCount > firstVisibleItem && iListCount < lastInScreen) {

                    Log.i("Loading",String.valueOf(lastInScreen));
                    if (bCanProcess==false && bExecuteUrl==true) {
                        // executeURLThread advances the page counter itself
                        executeURLThread();
                    }
                }

            }
        });

        return vw;
    }

    @Override
    public void onResume() {

        super.onResume();
        runThread();
    }

    /**
     * Posts the guarded request to the main thread; the Thread object serves only as the Runnable
     * and is never started, so its run executes on the main thread, where onPreExecute can set
     * bCanProcess before the next check.
     */
    private void executeURLThread(){
     if (this.getActivity() != null) {
            getActivity().runOnUiThread(new Thread(new Runnable() {
                public void run() {
                    try {
                        // Checked again here because the flags may have changed between posting
                        // and running.
                        if (bCanProcess==false && bExecuteUrl==true) {
                            iCounter=iCounter+1;
                            sUrlRssNext = WebAggConstants.TOP_LIST_URL_NEXTX + String.valueOf(iCounter);
                            new GetRssTaskTopListNextListItem().execute();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }));
        }
    }

    private void findViewsById(View view) {
        rssListView = view.findViewById(R.id.rsslist);
        mSwipeRefreshLayout = view.findViewById(R.id.activity_main_swipe_refresh_layout);
    }

    /**
     * Appends items to the shared MyApp list in order, then empties the passed list; null is only
     * logged, and an empty list is just cleared.
     */
    private void LoadRemainingData(ArrayList<RSSItem> items){

        Log.i("Error","Test1");
        if (items != null) {

            Log.i("Error",String.valueOf(items.size()));
            if (items.size()>0) {
                for(int i=0;i<items.size();i++) {
                    Log.i("Error",items.get(i).getTitle());
                    MyApp.getRSSDb().add(items.get(i));
                }
            }
            items.clear();
            }

        else {
            Log.i("Error", "Test2");
        }
        }


    /**
     * Ends the swipe spinner at once without loading anything.
     */
    private void refreshContent(){
        mSwipeRefreshLayout.setRefreshing(false);
    }

    public TopListFragment() {
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        try {

            // Saved for onCreateView to restore later.
            int iVisiblePosition = rssListView.getFirstVisiblePosition();
            MyApp.setiRSSPosition(iVisiblePosition);
            RSSItem item = (RSSItem) l.getItemAtPosition(position);
            Bundle args = new Bundle();
            args.putString("TABID", "LIST");
            args.putString("POS", String.valueOf(position));

            // WebNews receives only the tab marker and the row position as a string; URL and TITLE
            // are empty.
            Intent intent = new Intent(getActivity(), WebNews.class);
            intent.putExtra("TABID", "RSS");
            intent.putExtra("POS", String.valueOf(position));
            intent.putExtra("URL", "");
            intent.putExtra("TITLE", "");
            startActivity(intent);
        } catch (Exception e) {
            // Any failure while opening the detail screen swaps in the error fragment instead.
            GotoErrorPage();
        }
    }

    /**
     * Replaces the content of containerView with an ErrorFragment given POS "2"; getActivity() is
     * dereferenced, so the fragment must be attached.
     */
    private void GotoErrorPage() {
        Bundle args = new Bundle();
        args.putString("POS", "2");
        ErrorFragment detail = new ErrorFragment();
        detail.setArguments(args);
        FragmentManager mFragmentManager;
        mFragmentManager = getActivity().getSupportFragmentManager();
        mFragmentManager.beginTransaction().replace(R.id.containerView, detail).commit();
    }

    /**
     * show() returns at once, so choice is set later, when a button is pressed, not by the time
     * this method returns.
     */
    public static void ShowMsgDialog(Context self, String title, String Msg) {

        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(self);
        dlgAlert.setTitle(title);
        dlgAlert.setMessage(Msg);

        dlgAlert.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        choice = 0;
                    }
                });
        dlgAlert.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        choice = 1;
                    }
                });
        dlgAlert.show();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This context is the one the adapters are built with.
        activity = getActivity();
        rssDAO = new RssDAO(activity);
        // Needed for onCreateOptionsMenu to be called, so menu_main is inflated.
        setHasOptionsMenu(true);
    }

    /**
     * Fetches one page from whatever sUrlRssNext holds when the background step runs. The caller
     * sets it just before execute().
     */
    public class GetRssTaskTopListNextListItem extends AsyncTask<Void, Void, ArrayList<RSSItem>>   {
        ArrayList<RSSItem> rssList;
        ProgressDialog pDialog;
        protected void onPreExecute() {
            // onPreExecute runs on the main thread inside execute(), so the flag is set before any
            // other request path can check it.
            bCanProcess=true;
            // The toast shows only while no shared list exists yet.
            if (MyApp.getRSSDb() == null) {
                Toast.makeText(getContext(), WebAggConstants.MSG_CONTENT_LOADING, Toast.LENGTH_LONG)
                        .show();
            }
            super.onPreExecute();
        }
        protected ArrayList<RSSItem> doInBackground(Void... unused) {
            rssList = null;
            if (rssList == null ) {
                WebRequest webreq = new WebRequest();

                // sUrlRssNext is read here on the worker thread, so it holds whatever the last
                // caller set before execute().
                String jsonStr = webreq.makeWebServiceCall(sUrlRssNext,
                        1);

                Log.d("Response566: ", "> " + jsonStr);

                if (jsonStr != null) {
                    rssList = ParseJSONNextListItem(jsonStr);
                    // A null result from bad JSON and an empty page both mean no further pages, so
                    // paging stops.
                    if (rssList == null)
                        bExecuteUrl = false;
                    else {
                        if (rssList.size() == 0)
                            bExecuteUrl = false;
                    }
                } else {
                    // UI work has to run on the main thread, not on the background worker
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getContext(), "Bad Internet Connection", Toast.LENGTH_LONG)
                                        .show();
                                GotoErrorPage();
                            }
                        });
                    }
                }
                // The parsed page, null on failure, is also stored in MyApp as the next page,
                // which onCreateView of a later instance appends.
                MyApp.setRss_DbNext(rssList);
            }

            return rssList;
        }

        protected void onPostExecute(ArrayList<RSSItem> result) {
            super.onPostExecute(result);
                // Appends the page before refreshing the view; a null result adds nothing.
                LoadRemainingData(result);
                if (bIsLastPage == true) {
                    int currentPosition = rssListView.getFirstVisiblePosition();
                    rssListAdapter = new RSSAdapter(activity, MyApp.getRSSDb());
                    rssListView.setAdapter(rssListAdapter);
                    rssListAdapter.notifyDataSetChanged();
                    // Keeps the view one row further on: first visible row 20 becomes row 21 at
                    // the top after the adapter is replaced.
                    rssListView.setSelectionFromTop(currentPosition + 1, 0);
                } else {
                    rssListAdapter.notifyDataSetChanged();
                }
                // Cleared last, so the next request starts only after this page is in the list.
                bCanProcess=false;

        }

    }

    /**
     * Expects an object with a "posts" array; each entry's id, title, url, pub_date, content and
     * image fields become an RSSItem, and optString reads missing fields as empty strings. An
     * empty array yields an empty list; malformed JSON or null input yields null.
     */
    static ArrayList<RSSItem> ParseJSONNextListItem(String json) {
        JSONArray posts ;
        ArrayList<RSSItem> rssList =new ArrayList<RSSItem>();

        if (json != null) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                posts =jsonObj.getJSONArray("posts");
                for (int i = 0; i < posts.length(); i++) {
                    JSONObject jsonChildNodeRss = posts.getJSONObject(i);
                    String id = jsonChildNodeRss.optString("id");
                    String name = jsonChildNodeRss.optString("title");
                    String url = jsonChildNodeRss.optString("url");
                    String pubdate = jsonChildNodeRss.optString("pub_date");
                    String rssdesc=jsonChildNodeRss.optString("content");
                    String imageurl=jsonChildNodeRss.optString("image");
                    RSSItem item=new RSSItem();
                    // The id field must hold an integer in text form for parseInt.
                    item.set_id(Integer.parseInt(id));
                    item.setTitle(name);
                    item.setDescription(rssdesc);
                    item.set_imgurl(imageurl);
                    item.setPubdate(pubdate);
                    item.setLink(url);
                    rssList.add(item);
                }
            } catch (final JSONException e) {
                e.printStackTrace();
                rssList=null;
            }
        }
         else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
            rssList=null;
        }
        return rssList;
    }

    /**
     * Runs only when onCreateView found no connection: a background thread posts the guarded
     * request to the main thread up to 1000 times, sleeping 300 ms after each post while the
     * fragment is attached, so pages load one after another for about five minutes.
     */
    private void runThread() {
        if (bIsRssLoaded==false) {
            new Thread() {
                public void run() {

                    for (int i = 0; i < 1000; i++) {

                        try {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (bCanProcess==false && bExecuteUrl==true) {
                                            iCounter = iCounter + 1;
                                            sUrlRssNext = WebAggConstants.TOP_LIST_URL_NEXTX + String.valueOf(iCounter);
                                            new GetRssTaskTopListNextListItem().execute();
                                        }
                                    }
                                });
                                // Sleep (time) in ms
                                Thread.sleep(300);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        }
    }
}
