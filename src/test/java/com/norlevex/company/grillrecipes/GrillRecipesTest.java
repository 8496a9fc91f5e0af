package com.norlevex.company.grillrecipes;

import static com.norlevex.company.grillrecipes.StartApp.fragment;
import static com.norlevex.company.grillrecipes.StartApp.launch;
import static com.norlevex.company.grillrecipes.StartApp.shown;
import static com.norlevex.company.grillrecipes.StartApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.norlevex.company.grillrecipes.classes.RSSItem;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The jobs of the app, started from its launcher against the feed stand-in (40 recipes: 4 pages). */
@RunWith(RobolectricTestRunner.class)
public class GrillRecipesTest {
    static Process feed;
    static File log;

    @BeforeClass
    public static void startFeed() throws Exception {
        StringBuilder recipes = new StringBuilder();
        for (int i = 1; i <= 40; i++) {
            recipes.append(i).append("\tRecipe ").append(i).append("\thttp://www.recipefeed.example/r/").append(i).append("\t2026-01-01\t\t\n");
        }
        File data = File.createTempFile("recipes", ".tsv");
        Files.write(data.toPath(), recipes.toString().getBytes());
        log = File.createTempFile("feed", ".log");
        String port = freePort();
        feed = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/FeedServer.java", port, data.getPath())
                .redirectErrorStream(true).redirectOutput(log).start();
        for (int i = 0; i < 300 && !requests().contains("listening"); i++) {
            Thread.sleep(100);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
    }

    @AfterClass
    public static void stopFeed() {
        feed.destroy();
    }

    @Before
    public void emptyList() {
        MyApp.setRSSDb(null);
        MyApp.setiRSSPosition(0);
        TopListFragment.iCounter = 2;
    }

    static String freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return String.valueOf(socket.getLocalPort());
        }
    }

    static String requests() throws Exception {
        return new String(Files.readAllBytes(log.toPath()));
    }

    static ActivityController<?> launchWithDeadFeed() throws Exception {
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", freePort());
        try {
            return launch();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    static void scroll(ListView list, int position) throws Exception {
        list.setSelection(position);
        waitFor(() -> true);
    }

    static String title(ListView list, int position) {
        return ((RSSItem) list.getItemAtPosition(position)).getTitle();
    }

    /** The list shows Recipe 1 to count, each once and in order. */
    static void assertListsRecipes(ListView list, int count) {
        assertEquals(count, list.getCount());
        for (int i = 0; i < count; i++) {
            assertEquals("Recipe " + (i + 1), title(list, i));
        }
    }

    @Test
    public void startListsPagesOneTwoThree() throws Exception {
        ActivityController<?> app = launch();
        assertListsRecipes(fragment(app).rssListView, 30);
        // Made again, as on rotation, the list goes on with page 4 and fetches no page twice.
        app.recreate();
        waitFor(() -> !fragment(app).bCanProcess);
        assertListsRecipes(fragment(app).rssListView, 40);
        app.pause().stop().destroy();
    }

    @Test
    public void scrollFetchesNextPageUntilOneIsEmpty() throws Exception {
        ActivityController<?> app = launch();
        TopListFragment fragment = fragment(app);
        ListView list = fragment.rssListView;
        scroll(list, 14);
        waitFor(() -> !fragment.bCanProcess);
        assertEquals(40, list.getCount());
        assertEquals("Recipe 40", title(list, 39));
        scroll(list, 24);
        waitFor(() -> !fragment.bCanProcess);
        assertTrue(requests().contains("pageno=5"));
        scroll(list, 24);
        waitFor(() -> !fragment.bCanProcess);
        assertFalse(requests().contains("pageno=6"));
        assertEquals(40, list.getCount());
        app.pause().stop().destroy();
    }

    @Test
    public void tapOpensRecipeAndListKeepsRow() throws Exception {
        ActivityController<?> app = launch();
        ListView list = fragment(app).rssListView;
        scroll(list, 3);
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as the user's tap does
        list.performItemClick(list.getChildAt(2), 5, 5);
        assertEquals(3, MyApp.getiRSSPosition());
        Intent intent = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(WebNews.class.getName(), intent.getComponent().getClassName());
        assertEquals("RSS", intent.getStringExtra("TABID"));
        assertEquals("5", intent.getStringExtra("POS"));
        ActivityController<WebNews> news = Robolectric.buildActivity(WebNews.class, intent).setup();
        assertEquals("Recipe 6", news.get().getSupportActionBar().getTitle());
        WebView page = (WebView) ((ViewGroup) news.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://www.recipefeed.example/r/6", shadowOf(page).getLastLoadedUrl());
        news.pause().stop().destroy();

        ActivityController<?> again = launch();
        assertEquals(3, fragment(again).rssListView.getFirstVisiblePosition());
        again.pause().stop().destroy();
        app.pause().stop().destroy();
    }

    @Test
    public void deadFeedShowsErrorPage() throws Exception {
        ActivityController<?> app = launchWithDeadFeed();
        assertTrue(ShadowToast.showedToast("Bad Internet Connection"));
        assertTrue(shown(app) instanceof ErrorFragment);
        app.pause().stop().destroy();
    }

    @Test
    public void offlineRetriesUntilErrorPage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<?> app = launchWithDeadFeed();
        assertTrue(ShadowToast.showedToast(WebAggConstants.MSG_CONTENT_LOADING));
        assertTrue(shown(app) instanceof ErrorFragment);
        app.pause().stop().destroy();
    }

    @Test
    public void pullToRefreshStopsSpinnerAndLoadsNothing() throws Exception {
        ActivityController<?> app = launch();
        SwipeRefreshLayout swipe = fragment(app).mSwipeRefreshLayout;
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        waitFor(() -> true);
        assertFalse(swipe.isRefreshing());
        assertEquals(30, fragment(app).rssListView.getCount());
        app.pause().stop().destroy();
    }

    @Test
    public void optionsMenuComesFromMenuMain() throws Exception {
        ActivityController<?> app = launch();
        AppCompatActivity activity = (AppCompatActivity) app.get();
        PopupMenu menu = new PopupMenu(activity, fragment(app).rssListView);
        assertTrue(activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu.getMenu()));
        assertTrue(fragment(app).hasOptionsMenu());
        assertEquals(0, menu.getMenu().size());
        app.pause().stop().destroy();
    }

    @Test
    public void msgDialogSetsChoice() throws Exception {
        ActivityController<?> app = launch();
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            TopListFragment.ShowMsgDialog(app.get(), "Title", "Message");
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Title", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
            assertEquals("Message", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(button).performClick();
            waitFor(() -> true);
            assertEquals(button == DialogInterface.BUTTON_POSITIVE ? 0 : 1, TopListFragment.choice);
        }
        app.pause().stop().destroy();
    }

    @Test
    public void parseRules() {
        ArrayList<RSSItem> page = TopListFragment.ParseJSONNextListItem(
                "{\"posts\":[{\"id\":\"7\",\"title\":\"Ribs\",\"url\":\"u\",\"pub_date\":\"d\"},{\"id\":\"8\"}]}");
        assertEquals(2, page.size());
        assertEquals("Ribs", page.get(0).getTitle());
        assertEquals("u", page.get(0).getLink());
        assertEquals("d", page.get(0).getPubdate());
        assertEquals("", page.get(1).getTitle());
        assertEquals("", page.get(1).getLink());
        assertNull(TopListFragment.ParseJSONNextListItem("not json"));
        assertNull(TopListFragment.ParseJSONNextListItem("{\"items\":[]}"));
    }
}
