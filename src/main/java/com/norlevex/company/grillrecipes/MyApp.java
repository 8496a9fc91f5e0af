package com.norlevex.company.grillrecipes;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norlevex.company.grillrecipes.classes.RSSItem;

import java.util.ArrayList;

/**
 * Holds the state the screens share: the feed list, the page fetched ahead and the first visible
 * row of the list.
 */
public class MyApp extends Application {
    private static Context context;
    /** Null until the start has loaded page 1. */
    private static ArrayList<RSSItem> rssDb;
    private static ArrayList<RSSItem> rssDbNext;
    private static int iRSSPosition = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    /** True when there is an active, connected network. */
    public static boolean getInternetState() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static ArrayList<RSSItem> getRSSDb() {
        return rssDb;
    }

    public static void setRSSDb(ArrayList<RSSItem> items) {
        rssDb = items;
    }

    public static ArrayList<RSSItem> getRss_DbNext() {
        return rssDbNext;
    }

    public static void setRss_DbNext(ArrayList<RSSItem> items) {
        rssDbNext = items;
    }

    public static int getiRSSPosition() {
        return iRSSPosition;
    }

    public static void setiRSSPosition(int position) {
        iRSSPosition = position;
    }
}
