/*
 * Drives the lists of MainActivity: the drawer sections and the best section, read and unread row
 * colours, long press to mark an article unread, search by name, and the sort dialog. In the sort
 * dialog, choice 0 shows all, 1 read and 2 unread articles. Further tests cover what survives
 * recreation or a second activity, a list requested after MyAPP.DB was emptied, and the
 * DatabaseHandler queries behind the modes.
 */
package ru.evnemex.faktyfull;

import android.app.AlertDialog;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.SearchView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lists, and a list without MyAPP.DB, driven from MainActivity. */
public class ListsTest extends AppTestBase {

    /**
     * Read rows are drawn grey and unread rows white, so the text colour shows the status on
     * screen.
     */
    private static int textColor(MainActivity main, String name) {
        return ((TextView) row(main, name).findViewById(R.id.text)).getCurrentTextColor();
    }

    private static SearchView searchView(MainActivity main) {
        return (SearchView) toolbar(main).getMenu().findItem(R.id.menu_item_search).getActionView();
    }

    private static void search(MainActivity main, String text) throws Exception {
        // With submit false the query text still reaches the list, which is rebuilt with a new
        // adapter that waitForList waits for.
        searchView(main).setQuery(text, false);
        waitForList(main);
    }

    /**
     * Clicking a choice must both reload the list and close the dialog.
     */
    private static void chooseFilter(MainActivity main, int choice) throws Exception {
        clickToolbarItem(toolbar(main), R.id.menu_item_sort);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(choice);
        waitForList(main);
        assertFalse(dialog.isShowing());
    }

    /**
     * Opens the sort dialog only to read which choice is checked, then dismisses it so it does not
     * stay open over the list.
     */
    private static int checkedFilter(MainActivity main) throws Exception {
        clickToolbarItem(toolbar(main), R.id.menu_item_sort);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        int checked = dialog.getListView().getCheckedItemPosition();
        dialog.dismiss();
        return checked;
    }

    @Test
    public void drawerOpensEachSectionAndTheBest() throws Exception {
        MainActivity main = firstStart(false);
        NavigationView navigationView = main.findViewById(R.id.nav_view);
        assertEquals("Загадки истории", toolbar(main).getSubtitle());
        // On first start the first section is shown and its drawer item is checked.
        assertTrue(navigationView.getMenu().findItem(R.id.item1).isChecked());

        openSection(main, R.id.item2);
        assertEquals("Необъяснимые явления", toolbar(main).getSubtitle());
        assertTrue(navigationView.getMenu().findItem(R.id.item2).isChecked());
        assertEquals(Arrays.asList("Поющие пески", "Огни Хессдалена", "Шаровая молния"), names(main));
        assertEquals(Color.WHITE, textColor(main, "Поющие пески"));
        ImageView image = row(main, "Поющие пески").findViewById(R.id.ivImage);
        // Rows of the second section carry the pic1 image, and sections offer the sort item.
        assertEquals(R.drawable.pic1, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertNotNull(toolbar(main).getMenu().findItem(R.id.menu_item_sort));

        openSection(main, R.id.item10);
        assertEquals("Невероятные люди", toolbar(main).getSubtitle());
        assertEquals(Arrays.asList("Графиня Батори", "Человек-компас", "Каспар Хаузер"), names(main));

        openSection(main, R.id.THE_BEST);
        assertEquals("Избранное", toolbar(main).getSubtitle());
        assertTrue(navigationView.getMenu().findItem(R.id.THE_BEST).isChecked());
        assertEquals(Collections.emptyList(), names(main));
        // The best section, still empty here, hides the sort item but keeps search.
        assertNull(toolbar(main).getMenu().findItem(R.id.menu_item_sort));
        assertNotNull(toolbar(main).getMenu().findItem(R.id.menu_item_search));
    }

    @Test
    public void longPressMakesAReadArticleUnreadAgain() throws Exception {
        MainActivity main = firstStart(true);
        row(main, "Железная маска").performClick();
        settle();
        assertEquals(Color.GRAY, textColor(main, "Железная маска"));
        assertEquals(Color.WHITE, textColor(main, "Пропавший легион"));
        // A saved scroll offset for the read article, which making it unread must remove.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putFloat("scroll_ofcontent_2.htm", 40f).commit();

        // A long press on an unread row is a mistake the code ignores.
        row(main, "Пропавший легион").performLongClick();
        // Nothing is shown and the status stays "1": an unread article is left unread.
        assertNull(ShadowToast.getLatestToast());
        assertEquals("1", status("content", "Пропавший легион"));

        row(main, "Железная маска").performLongClick();
        settle();
        // A read article becomes "1" in both the database and MyAPP.DB, turns white, shows the
        // recover toast and loses its saved scroll offset.
        assertEquals("1", status("content", "Железная маска"));
        assertEquals("1", MyAPP.DB.get(0).get(1).getRead());
        assertEquals(Color.WHITE, textColor(main, "Железная маска"));
        assertEquals(main.getString(R.string.toastItemRecover), ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).contains("scroll_ofcontent_2.htm"));
    }

    @Test
    public void longPressUnderTheReadFilterReloadsAndInTheBestChangesNothing() throws Exception {
        MainActivity main = firstStart(true);
        row(main, "Железная маска").performClick();
        row(main, "Пропавший легион").performClick();
        settle();
        // Both articles are read, so the read filter lists them both.
        chooseFilter(main, 1);
        assertEquals(Arrays.asList("Железная маска", "Пропавший легион"), names(main));

        row(main, "Пропавший легион").performLongClick();
        // Under the read filter, making an article unread reloads the list without it.
        waitForList(main);
        assertEquals(Collections.singletonList("Железная маска"), names(main));

        DatabaseHandler handler = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // Row 1 of the content table is the article read above. It is copied into sel through a
        // separate connection, so the best list holds a read article.
        handler.addContent(table("content").get(1), "sel");
        handler.close();
        openSection(main, R.id.THE_BEST);
        // Clears the toast from the earlier long press, so the null check below sees only what the
        // best list does.
        ShadowToast.reset();
        row(main, "Железная маска").performLongClick();
        assertNull(ShadowToast.getLatestToast());
        // In the best list a long press neither toasts nor changes the status in either table.
        assertEquals("0", status("sel", "Железная маска"));
        assertEquals("0", status("content", "Железная маска"));
    }

    @Test
    public void searchFiltersByNameIgnoringCaseWithinTheFilter() throws Exception {
        MainActivity main = firstStart(true);
        openSection(main, R.id.item3);
        search(main, "ЗВЕЗДА");
        // Upper-case "ЗВЕЗДА" finds "Звезда Табби", so matching ignores case; an empty query
        // brings back all three rows.
        assertEquals(Collections.singletonList("Звезда Табби"), names(main));

        search(main, "");
        assertEquals(3, names(main).size());

        row(main, "Тёмная материя").performClick();
        settle();
        chooseFilter(main, 2);
        search(main, "а");
        // With the unread filter, "а" finds only the two unread matches: "Тёмная материя" was read
        // and stays out.
        assertEquals(Arrays.asList("Звезда Табби", "Сигнал «Wow!»"), names(main));
    }

    @Test
    public void readingAFoundArticleMarksThatArticleInMyAppDb() throws Exception {
        MainActivity main = firstStart(true);
        search(main, "легион");
        // The one row found stands at position 0 but is the third article of the section.
        row(main, "Пропавший легион").performClick();
        settle();
        // Index 2 became read while index 0 kept "1", so the click was mapped from the found row
        // to its article, not applied by row position.
        assertEquals("0", MyAPP.DB.get(0).get(2).getRead());
        assertEquals("1", MyAPP.DB.get(0).get(0).getRead());
        assertEquals("0", status("content", "Пропавший легион"));
    }

    @Test
    public void sortDialogReloadsTheListInTheChosenMode() throws Exception {
        MainActivity main = firstStart(true);
        row(main, "Железная маска").performClick();
        settle();
        // The sort dialog starts on choice 0, all articles.
        assertEquals(0, checkedFilter(main));

        chooseFilter(main, 1);
        assertEquals(Collections.singletonList("Железная маска"), names(main));
        assertEquals(1, checkedFilter(main));

        chooseFilter(main, 2);
        // Choice 2 lists the two unread articles in section order.
        assertEquals(Arrays.asList("Библиотека Ивана Грозного", "Пропавший легион"), names(main));

        chooseFilter(main, 0);
        assertEquals(3, names(main).size());
    }

    @Test
    public void recreationKeepsSectionFilterAndSearch() throws Exception {
        MainActivity main = firstStart(false);
        openSection(main, R.id.item4);
        chooseFilter(main, 2);
        search(main, "камни");

        // Section, filter choice and search text all come back after recreation, and the list is
        // filtered by both.
        mainController.recreate();
        main = mainController.get();
        waitForList(main);

        assertEquals("Тайны природы", toolbar(main).getSubtitle());
        assertEquals("камни", searchView(main).getQuery().toString());
        assertEquals(Collections.singletonList("Движущиеся камни"), names(main));
        assertEquals(2, checkedFilter(main));
    }

    @Test
    public void aFilteredListShownAgainFiltersItsOwnSection() throws Exception {
        MainActivity first = firstStart(true);
        row(first, "Железная маска").performClick();
        settle();
        // The first activity's read filter belongs to its own section. After a second activity
        // switches to another section, recreating the first still shows only the read article of
        // the first section.
        chooseFilter(first, 1);
        ActivityController<MainActivity> firstController = mainController;
        openSection(startMainOver(first), R.id.item2);

        firstController.recreate();
        waitForList(firstController.get());
        assertEquals(Collections.singletonList("Железная маска"), names(firstController.get()));
    }

    @Test
    public void aListWithoutMyAppDbReopensTheSplash() throws Exception {
        MainActivity main = firstStart(false);
        // Emptying MyAPP.DB makes the next list request open SplashActivity and finish
        // MainActivity instead of showing a list.
        MyAPP.DB.clear();
        openSection(main, R.id.item2);
        settle();
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void databaseFiltersByStatusAndNumbersRowsInListOrder() throws Exception {
        MainActivity main = firstStart(true);
        row(main, "Железная маска").performClick();
        DatabaseHandler handler = new DatabaseHandler(main);
        try {
            // read_mode, no_read_mode and all_mode pick rows by status; the list's toString shows
            // the names. Null gives every row, numbered 0, 1, 2 in list order.
            assertEquals("[Железная маска]", handler.getAllContent(MyAPP.read_mode, "content").toString());
            assertEquals("[Библиотека Ивана Грозного, Пропавший легион]", handler.getAllContent(MyAPP.no_read_mode, "content").toString());
            assertEquals(3, handler.getAllContent(MyAPP.all_mode, "content").size());
            for (int i = 0; i < 3; i++) {
                assertEquals(i, handler.getAllContent(null, "content").get(i).getId());
            }
        } finally {
            handler.close();
        }
    }
}
