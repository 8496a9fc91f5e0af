/*
 * Holds the app's fixed strings and numbers: its identity, the feed endpoints with a query that
 * selects the project, the user messages, the tab titles and two delay values. Page and
 * notification URLs are formed by appending a number to the constants that end in an equals sign.
 */
package com.norlevex.company.grillrecipes;

public class WebAggConstants {
    public static final String PROJECTID = String.valueOf(11);

    public static final String DEVELOPER_NAME = "Sample+Developer";
    public static final String APPNAME = "Grill Recipes";
    // apps package
    public static final String PACKAGE_NAME = "com.norlevex.company.grillrecipes";
    public static final String  INTESTRIAL_ID="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public static final String TOP_LIST_URL = "http://www.recipefeed.example/getAllArticle.php?projectid=672";

    public static final String ALL_LIST_URL = "http://www.recipefeed.example/getAllWebsites.php?projectid=672";

    /**
     * The notification id is appended to the end. NOTIFICATION_FULLURL is this same URL with id 0.
     */
    public static final String NOTIFICATION_URL = "http://www.recipefeed.example/getNotification.php?projectid=672&nid=";

    public static final String NOTIFICATION_FULLURL = "http://www.recipefeed.example/getNotification.php?projectid=672&nid=0";

    /**
     * Equal to TOP_LIST_URL_NEXTX with page number 2 appended.
     */
    public static final String TOP_LIST_URL_NEXT1 = "http://www.recipefeed.example/getAllArticle.php?projectid=672&pageno=2";

    /**
     * TopListFragment appends its page counter here to form sUrlRssNext.
     */
    public static final String TOP_LIST_URL_NEXTX = "http://www.recipefeed.example/getAllArticle.php?projectid=672&pageno=";

    public static final String MSG_ADD_FAV = "Added to Favourites ";
    public static final String MSG_CONTENT_LOADING = "Fetching data.. Will take some more minutes";
    public static final String MSG_SUCCESS = "Saved Succesfully";
    public static final String MSG_DELETE = "Deleted Succesfully";

    public static final String MSG_ITEM_ALREADY_FAV = "Item already in Favourites";
    public static final String MSG_DELETE_FAV = "Delete Favourite, Do you want to Delete the Favourite?";

    public static final String MSG_LOADING="Loading..";

    public static final String MSG_INTERNET_DISABLE="Internet Connection is Disabled";

    public static final String TITLE_TAB1 = "Recipes";
    public static final String TITLE_TAB2 = "Favourites";
    public static final String TITLE_TAB3 = "Latest News";

    public static final Integer DELAY = 3000;
    public static final Integer NOTIFICATION_DELAY = 600000;
}
