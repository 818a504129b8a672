/*
 * Drives SettingActivity, reached either from the drawer or from the list toolbar, and the way
 * back to MainActivity. Reading settings chosen there must appear in the next article's HTML.
 * Turning multiTab on warns on a narrow screen and restarts MainActivity at once on a wide one.
 * The drawer extras are also covered: share, rate, the developer page and the info dialog.
 */
package ru.evnemex.faktyfull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and the drawer extras. */
public class SettingsTest extends AppTestBase {

    /**
     * Checks that the started intent targets SettingActivity, then builds it through setup so its
     * preference fragment is in place.
     */
    private static ActivityController<SettingActivity> openSettings(Intent intent) {
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, intent).setup();
    }

    private static SettingPrefFragment settings(SettingActivity activity) {
        return (SettingPrefFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static SettingActivity turnMultiTabOn(MainActivity main) throws Exception {
        pickFromDrawer(main, R.id.sett);
        SettingActivity activity = openSettings(shadowOf(main).getNextStartedActivity()).get();
        CheckBoxPreference multiTab = (CheckBoxPreference) settings(activity).findPreference("multiTab");
        // Unchecking first guarantees that the stored value changes to true whatever it was, so
        // the settings code reacts to the switch.
        multiTab.setChecked(false);
        multiTab.setChecked(true);
        settle();
        return activity;
    }

    @Test
    public void settingsOpenFromDrawerAndToolbarAndBackReturnsToTheLists() throws Exception {
        MainActivity main = firstStart(false);
        pickFromDrawer(main, R.id.sett);
        // From the drawer MainActivity stays open; from the toolbar it is finished, which is why
        // Back must start it again.
        assertFalse(main.isFinishing());
        SettingActivity fromDrawer = openSettings(shadowOf(main).getNextStartedActivity()).get();
        assertNotNull(settings(fromDrawer).findPreference("multiTab"));

        clickToolbarItem(toolbar(main), R.id.action_settings);
        assertTrue(main.isFinishing());
        SettingActivity fromToolbar = openSettings(shadowOf(main).getNextStartedActivity()).get();

        fromToolbar.onBackPressed();
        assertTrue(fromToolbar.isFinishing());
        MainActivity back = startMain(shadowOf(fromToolbar).getNextStartedActivity());
        // The MainActivity started by Back shows the first section with its three rows.
        assertEquals(3, names(back).size());
    }

    @Test
    public void chosenSettingsAreWhatTheArticleUses() throws Exception {
        MainActivity main = firstStart(false);
        pickFromDrawer(main, R.id.sett);
        SettingPrefFragment fragment = settings(openSettings(shadowOf(main).getNextStartedActivity()).get());
        ((ListPreference) fragment.findPreference("color2")).setValue("#5B4636");
        ((ListPreference) fragment.findPreference("color")).setValue("#FBF0D9");
        ((ListPreference) fragment.findPreference("size")).setValue("20");
        // A value set through a ListPreference is stored at once in the default shared
        // preferences.
        assertEquals("20", PreferenceManager.getDefaultSharedPreferences(main).getString("size", null));

        String html = shownHtml(openArticle(main, "Железная маска"));
        // The article page uses the chosen text colour, background and size; the font is not among
        // these settings and stays the same.
        assertTrue(html.contains("color: #5B4636;"));
        assertTrue(html.contains("background-color: #FBF0D9;"));
        assertTrue(html.contains("font-size: 20 ;"));
        assertTrue(html.contains("font/times-new-roman.ttf"));
    }

    @Test
    public void multiTabOnANarrowScreenWarnsAndKeepsTheModeOrClearsIt() throws Exception {
        SettingActivity activity = turnMultiTabOn(firstStart(false));
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        // On a narrow screen a warning dialog appears. The positive button keeps two panes,
        // finishes settings and starts a MainActivity that has frame_second.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(activity.isFinishing());
        MainActivity main = startMain(shadowOf(activity).getNextStartedActivity());
        assertNotNull(main.findViewById(R.id.frame_second));

        activity = turnMultiTabOn(main);
        // The negative button stores multiTab false and starts SettingActivity again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("multiTab", true));
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void multiTabOnAWideScreenRestartsMainAtOnce() throws Exception {
        // At 700dp wide no warning is shown: settings finish at once and the new MainActivity has
        // two panes.
        RuntimeEnvironment.setQualifiers("w700dp-h1000dp");
        SettingActivity activity = turnMultiTabOn(firstStart(false));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.isFinishing());
        assertNotNull(startMain(shadowOf(activity).getNextStartedActivity()).findViewById(R.id.frame_second));
    }

    @Test
    public void drawerExtrasShareRateAndShowTheVersion() throws Exception {
        MainActivity main = firstStart(false);
        pickFromDrawer(main, R.id.nav_share);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text carries the app's package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=ru.evnemex.faktyfull"));

        pickFromDrawer(main, R.id.rate);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate opens the app's store page; the developer item opens a developer page on the same
        // store.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=ru.evnemex.faktyfull"), rate.getData());

        pickFromDrawer(main, R.id.tnvdev);
        Intent developer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, developer.getAction());
        assertTrue(developer.getDataString().startsWith("https://play.google.com/store/apps/dev?id="));

        pickFromDrawer(main, R.id.info);
        android.support.v7.app.AlertDialog info = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        info.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(info.isShowing());
        // Closing the info dialog with its negative button leaves the shown section unchanged.
        assertEquals("Загадки истории", toolbar(main).getSubtitle());
    }
}
