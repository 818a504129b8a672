package ru.evnemex.faktyfull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ru.evnemex.faktyfull.dummy.DummyContent;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would (launcher intent, welcome dialog, MainActivity) and waits for the
 * worker threads that the app's classes start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void clearProcessState() {
        // Static state outlives a test under Robolectric, as it outlives an activity on a device.
        MyAPP.DB.clear();
        ShadowDialog.reset();
        shownAdapter = null;
    }

    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Waits for the presenters' worker threads and the posts they make. */
    static void settle() throws Exception {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static ActivityController<SplashActivity> splashController;

    static SplashActivity launchSplash() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        splashController = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        return splashController.get();
    }

    static Dialog waitForWelcomeDialog() throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** First start through the welcome dialog; returns the MainActivity it opens, with its list shown. */
    static MainActivity firstStart(boolean multiTab) throws Exception {
        SplashActivity splash = launchSplash();
        Dialog dialog = waitForWelcomeDialog();
        ((CheckBox) dialog.findViewById(R.id.checkBoxDialog)).setChecked(multiTab);
        dialog.findViewById(R.id.goAhead).performClick();
        return startMain(shadowOf(splash).getNextStartedActivity());
    }

    /** The controller of the MainActivity last started, for recreating it. */
    static ActivityController<MainActivity> mainController;

    static MainActivity startMain(Intent intent) throws Exception {
        mainController = Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitForList(mainController.get());
        return mainController.get();
    }

    /** Starts a second MainActivity over the first, as switching two panes on in the settings does. */
    static MainActivity startMainOver(MainActivity first) throws Exception {
        return startMain(new Intent(first, MainActivity.class));
    }

    /** Picks a drawer item as a user would. */
    static void pickFromDrawer(MainActivity main, int itemId) throws Exception {
        NavigationView navigationView = main.findViewById(R.id.nav_view);
        navigationView.getMenu().performIdentifierAction(itemId, 0);
        settle();
    }

    static void openSection(MainActivity main, int itemId) throws Exception {
        pickFromDrawer(main, itemId);
        waitForList(main);
    }

    static Toolbar toolbar(Activity activity) {
        return activity.findViewById(R.id.toolbar);
    }

    /** Clicks an item of the toolbar's menu as a user would. */
    static void clickToolbarItem(Toolbar toolbar, int itemId) throws Exception {
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        settle();
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.listView);
    }

    /** The adapter of the list last waited for: each list the presenter sends comes with a new one. */
    static RecyclerView.Adapter<?> shownAdapter;

    static void waitForList(Activity activity) throws Exception {
        waitUntil(() -> list(activity) != null && list(activity).getAdapter() != null
                && list(activity).getAdapter() != shownAdapter);
        settle();
        shownAdapter = list(activity).getAdapter();
        list(activity).measure(0, 0);
        list(activity).layout(0, 0, 1000, 2000);
    }

    static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        return names;
    }

    static View row(Activity activity, String name) {
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.text)).getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " in " + names(activity));
    }

    /** Taps a row and waits until its article's page is in the web view. */
    static MainActivity openArticle(MainActivity main, String name) throws Exception {
        row(main, name).performClick();
        waitUntil(() -> webView(main) != null && shadowOf(webView(main)).getLastLoadDataWithBaseURL() != null);
        return main;
    }

    static CustomWebView webView(MainActivity main) {
        return main.findViewById(R.id.webView);
    }

    static String shownHtml(MainActivity main) {
        return shadowOf(webView(main)).getLastLoadDataWithBaseURL().data;
    }

    /** What the database file holds now, read through a connection of its own. */
    static ArrayList<DummyContent> table(String table) {
        DatabaseHandler handler = new DatabaseHandler(RuntimeEnvironment.getApplication());
        try {
            return handler.getAllContent(null, table);
        } finally {
            handler.close();
        }
    }

    static String status(String table, String name) {
        for (DummyContent content : table(table)) {
            if (content.getContent().equals(name)) return content.getRead();
        }
        throw new AssertionError("no " + name + " in " + table);
    }
}
