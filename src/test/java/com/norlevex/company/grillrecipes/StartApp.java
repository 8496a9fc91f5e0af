package com.norlevex.company.grillrecipes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.norlevex.company.grillrecipes.classes.RSSItem;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app under Robolectric, the host here, from its launcher intent as Android does, and
 * prints the action bar's title and each row of the list once page 3 has arrived, or the error
 * page's message. Not part of the plain test run; see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        ActivityController<?> app = launch();
        AppCompatActivity activity = (AppCompatActivity) app.get();
        System.out.println(activity.getSupportActionBar().getTitle());
        Fragment shown = shown(app);
        if (shown instanceof TopListFragment) {
            ListView list = ((TopListFragment) shown).rssListView;
            for (int i = 0; i < list.getCount(); i++) {
                RSSItem item = (RSSItem) list.getItemAtPosition(i);
                System.out.println(item.getTitle() + "  " + item.getPubdate());
            }
        } else {
            System.out.println(((TextView) shown.getView()).getText());
        }
        app.pause().stop().destroy();
    }

    /** Starts the launcher activity and runs the looper until page 3 has arrived or the error page shows. */
    static ActivityController<?> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> start = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<?> app = Robolectric.buildActivity(start, intent).setup();
        waitFor(() -> shown(app) instanceof ErrorFragment || shown(app) instanceof TopListFragment
                && fragment(app).rssListAdapter != null && !fragment(app).bCanProcess);
        return app;
    }

    static Fragment shown(ActivityController<?> app) {
        return ((AppCompatActivity) app.get()).getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    static TopListFragment fragment(ActivityController<?> app) {
        return (TopListFragment) shown(app);
    }

    /** Runs the main looper, while the app's own threads go on, until done holds (ten seconds at most). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
        }
    }
}
