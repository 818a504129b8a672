/*
 * Robolectric tests of how the app starts. They cover a first start, a later start, an upgrade
 * from an older stored database version, and the application object itself. Each test drives the
 * splash screen and checks its results: the version in the package-named preferences, the tables
 * loaded into MyAPP.DB, the article files in the files directory and the activity that comes next.
 * They lean on helpers from AppTestBase such as launchSplash, settle and table.
 */
package ru.evnemex.faktyfull;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;

import ru.evnemex.faktyfull.dummy.DummyContent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First start, later start and upgrade, the app object. */
public class StartTest extends AppTestBase {

    /**
     * Returns the private preferences named after the package, where the splash keeps
     * "db_version". These are separate from the default preferences read for "multiTab".
     */
    private static SharedPreferences splashPreferences() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    @Test
    public void firstStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = firstStart(true);

        // A finished first start leaves version 4 stored. The default of -1 makes a missing key
        // fail the check.
        assertEquals(4f, splashPreferences().getFloat("db_version", -1), 0);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("multiTab", false));
        assertEquals(10, MyAPP.DB.size());
        assertEquals(3, table("content9").size());
        // Every asset listed under "lit" must now exist as a plain file of the same name in the
        // files directory.
        for (String file : app.getAssets().list("lit")) {
            assertTrue(file, new File(app.getFilesDir(), file).isFile());
        }
        assertNotNull(main.findViewById(R.id.frame_second));
        // Prints the shown names so a failing list comparison can be read from the test output.
        System.out.println("MainActivity shows: " + names(main));
        assertEquals(Arrays.asList("Библиотека Ивана Грозного", "Железная маска", "Пропавший легион"), names(main));
    }

    @Test
    public void turningTheSplashLoadsTheTablesOnce() throws Exception {
        SplashActivity splash = launchSplash();
        // Turning to landscape while the splash is still loading must not load the tables a second
        // time, which would make the size 20 rather than 10. The splash instance must also stay
        // the same one.
        RuntimeEnvironment.setQualifiers("+land");
        splashController.configurationChange();
        waitForWelcomeDialog();
        settle();

        assertEquals(10, MyAPP.DB.size());
        assertSame(splash, splashController.get());
    }

    @Test
    public void laterStartGoesStraightOn() throws Exception {
        firstStart(false);
        // Emptying DB and the dialog record means the size of 10 and the missing dialog below can
        // only come from this second launch.
        MyAPP.DB.clear();
        ShadowDialog.reset();

        SplashActivity splash = launchSplash();
        waitUntil(() -> splash.isFinishing());

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(10, MyAPP.DB.size());
    }

    @Test
    public void upgradeKeepsReadStatusesAndBest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = firstStart(false);
        // Opening this article sets its read status to "0"; the unopened ones keep "1".
        row(main, "Железная маска").performClick();
        settle();
        DatabaseHandler handler = new DatabaseHandler(app);
        // Best rows are copies of an opened article, so they carry its read status "0".
        DummyContent best = table("content").get(1);
        handler.addContent(best, "sel");
        handler.close();
        File article = new File(app.getFilesDir(), "content_1.htm");
        assertTrue(article.delete());
        // Storing 3 marks the install as older than 4, which sends the splash down the upgrade
        // path. commit writes at once, before the launch reads the value.
        splashPreferences().edit().putFloat("db_version", 3).commit();
        MyAPP.DB.clear();
        ShadowDialog.reset();

        launchSplash();
        waitForWelcomeDialog();

        assertEquals("0", status("content", "Железная маска"));
        assertEquals("1", status("content", "Пропавший легион"));
        assertEquals(1, table("sel").size());
        assertEquals(best.getText_name(), table("sel").get(0).getText_name());
        assertTrue(article.isFile());
        assertEquals(4f, splashPreferences().getFloat("db_version", -1), 0);
        assertEquals("0", MyAPP.DB.get(0).get(1).getRead());
    }

    @Test
    public void appObjectInstallsHandlerOnceAndInjectsOneDataHelper() {
        MyAPP app = (MyAPP) RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CustomExceptionHandler);
        // Running onCreate a second time must leave the handler installed first in place.
        app.onCreate();
        assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
        assertFalse(ShadowLog.getLogsForTag("Mint").isEmpty());

        // The presenters get theirs the same way; every list and article test runs through them.
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).create().get();
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).create().get();
        assertNotNull(first.dataHelper);
        assertSame(first.dataHelper, second.dataHelper);
    }
}
