/*
 * Drives the article screen that opens when a list row is tapped. In one pane (multiTab off) the
 * article replaces the list in frame_main; in two panes it appears in frame_second beside the
 * list. Each test starts fresh through the welcome dialog and checks four things: the read status
 * written to the database and to MyAPP.DB, the HTML built from the reading settings, the best
 * toggle and share action, and what survives Back, recreation and a second activity.
 */
package ru.evnemex.faktyfull;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.Collections;

import ru.evnemex.faktyfull.ui.fragment.blank.CustomWebViewFragment;
import ru.evnemex.faktyfull.ui.fragment.blank.ListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article, from a row click in MainActivity. */
public class ArticleTest extends AppTestBase {

    /**
     * Goes through the welcome dialog with the given pane mode, then taps the named row of the
     * first section and waits until its page is loaded.
     */
    private static MainActivity openArticle(boolean multiTab, String name) throws Exception {
        return openArticle(firstStart(multiTab), name);
    }

    /**
     * frame_main holds the list, or the article in one pane; frame_second holds the article in two
     * panes.
     */
    private static Fragment fragmentIn(MainActivity main, int frameId) {
        return main.getSupportFragmentManager().findFragmentById(frameId);
    }

    private static CharSequence bestTitle(Toolbar toolbar) {
        return toolbar.getMenu().findItem(R.id.action_best).getTitle();
    }

    @Test
    public void readingInOnePaneReplacesTheListUntilBack() throws Exception {
        MainActivity main = openArticle(false, "Железная маска");
        TextView customTitle = main.findViewById(R.id.customTitle);

        // Opening the article marks it read. "0" means read and "1" unread, as the long-press
        // tests in ListsTest show. In MyAPP.DB this article is section 0, row 1.
        assertEquals("0", status("content", "Железная маска"));
        assertEquals("0", MyAPP.DB.get(0).get(1).getRead());
        assertTrue(fragmentIn(main, R.id.frame_main) instanceof CustomWebViewFragment);
        assertEquals(View.VISIBLE, customTitle.getVisibility());
        assertEquals("Железная маска", customTitle.getText().toString());
        // With no settings chosen, the page uses text #131313 on #F8F8FF, the times-new-roman
        // asset font and size 16. The space before the semicolon is part of the generated CSS, so
        // the match must keep it.
        String html = shownHtml(main);
        assertTrue(html.contains("<h3>Железная маска</h3>"));
        assertTrue(html.contains("color: #131313;"));
        assertTrue(html.contains("background-color: #F8F8FF;"));
        assertTrue(html.contains("file:///android_asset/font/times-new-roman.ttf"));
        assertTrue(html.contains("font-size: 16 ;"));

        // Back puts a new list into frame_main, which is why waitForList is needed, and hides the
        // custom title. The first section comes back with all three of its articles.
        main.onBackPressed();
        waitForList(main);
        assertTrue(fragmentIn(main, R.id.frame_main) instanceof ListFragment);
        assertEquals(View.INVISIBLE, customTitle.getVisibility());
        assertEquals("Загадки истории", toolbar(main).getSubtitle());
        assertEquals(3, names(main).size());
    }

    @Test
    public void aSectionPickedWhileReadingLeavesNoArticleToGoBackTo() throws Exception {
        // Picking a section while reading swaps the list in, so Back has no article to return to
        // and finishes the activity. The subtitle still names the picked section.
        MainActivity main = openArticle(false, "Железная маска");
        openSection(main, R.id.item2);

        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals("Необъяснимые явления", toolbar(main).getSubtitle());
    }

    @Test
    public void anArticleLoadedAgainAfterAnotherOneIsShownOnce() throws Exception {
        MainActivity first = openArticle(false, "Железная маска");
        // Kept aside because startMainOver replaces mainController with the second activity's
        // controller.
        ActivityController<MainActivity> firstController = mainController;
        openArticle(startMainOver(first), "Пропавший легион");

        // After recreation, the first activity must reload its own article despite the second one
        // having loaded another since. indexOf equal to lastIndexOf proves the heading appears
        // exactly once in the page.
        firstController.recreate();
        settle();
        String html = shownHtml(firstController.get());
        assertEquals(html.indexOf("<h3>Железная маска</h3>"), html.lastIndexOf("<h3>Железная маска</h3>"));
    }

    @Test
    public void readingInTwoPanesOpensBesideTheList() throws Exception {
        // Two panes: the article opens in frame_second, with its title in titleTextWeb, while the
        // list stays in frame_main.
        MainActivity main = openArticle(true, "Пропавший легион");

        assertTrue(fragmentIn(main, R.id.frame_second) instanceof CustomWebViewFragment);
        assertTrue(fragmentIn(main, R.id.frame_main) instanceof ListFragment);
        assertEquals("Пропавший легион", ((TextView) main.findViewById(R.id.titleTextWeb)).getText().toString());
        assertTrue(shownHtml(main).contains("<h3>Пропавший легион</h3>"));
        assertEquals("0", status("content", "Пропавший легион"));
    }

    @Test
    public void bestButtonAddsAndRemovesTheArticle() throws Exception {
        MainActivity main = openArticle(false, "Железная маска");
        Toolbar toolbar = toolbar(main);
        // Each click flips the item title between best_add and best_remove and writes or deletes
        // the article's row in table sel. The third click adds it again, so the best section lists
        // it after Back.
        assertEquals(main.getString(R.string.best_add), bestTitle(toolbar));

        clickToolbarItem(toolbar, R.id.action_best);
        assertEquals(main.getString(R.string.best_remove), bestTitle(toolbar));
        assertEquals("Железная маска", table("sel").get(0).getContent());

        clickToolbarItem(toolbar, R.id.action_best);
        assertEquals(main.getString(R.string.best_add), bestTitle(toolbar));
        assertEquals(0, table("sel").size());

        clickToolbarItem(toolbar, R.id.action_best);
        main.onBackPressed();
        waitForList(main);
        openSection(main, R.id.THE_BEST);
        assertEquals(Collections.singletonList("Железная маска"), names(main));
    }

    @Test
    public void bestInTwoPanesRebuildsTheShowingBestList() throws Exception {
        MainActivity main = openArticle(true, "Пропавший легион");
        // The best list starts empty. In two panes, clicking best on the web toolbar rebuilds the
        // best list shown beside the article, so waitForList sees a new adapter holding that one
        // article.
        openSection(main, R.id.THE_BEST);
        assertEquals(Collections.emptyList(), names(main));

        clickToolbarItem(main.findViewById(R.id.webToolbar), R.id.action_best);
        waitForList(main);
        assertEquals(Collections.singletonList("Пропавший легион"), names(main));
    }

    @Test
    public void shareSendsThePlainText() throws Exception {
        MainActivity main = openArticle(false, "Железная маска");
        clickToolbarItem(toolbar(main), R.id.action_share_webpage);
        // The share intent starts only after the text is ready, so the test waits for it instead
        // of checking at once.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent sent = shadowOf(main).getNextStartedActivity();

        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        // EXTRA_TEXT is the title, one space, then the article's plain text with no markup.
        assertEquals("Железная маска Узник в маске провёл в заключении больше тридцати лет, и его имя так и не было названо.",
                sent.getStringExtra(Intent.EXTRA_TEXT));

        // A recreated activity starts no second share intent, so the share request is not replayed
        // from saved state.
        mainController.recreate();
        settle();
        assertNull(shadowOf(mainController.get()).getNextStartedActivity());
    }

    @Test
    public void shareBeforeAnyTextIsLoadedDoesNothing() throws Exception {
        MainActivity main = firstStart(false);
        // With that article file deleted from the files dir, the article opened next has no text
        // loaded, and sharing must start no activity.
        assertTrue(new File(main.getFilesDir(), "content_3.htm").delete());
        openArticle(main, "Библиотека Ивана Грозного");
        clickToolbarItem(toolbar(main), R.id.action_share_webpage);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void scrollPositionIsSavedAndRestoredOnceLoaded() throws Exception {
        MainActivity main = openArticle(false, "Железная маска");
        // Back stores the offset as a float under "scroll_of" plus the article's file name, here
        // content_2.htm. Reopening starts at 0, and 250 is applied only once the chrome client
        // reports progress 100.
        webView(main).setScrollY(250);
        main.onBackPressed();
        waitForList(main);
        assertEquals(250f, PreferenceManager.getDefaultSharedPreferences(main).getFloat("scroll_ofcontent_2.htm", 0), 0);

        openArticle(main, "Железная маска");
        CustomWebView webView = webView(main);
        assertEquals(0, webView.getScrollY());
        // The cast selects the WebView shadow, which exposes the chrome client that the activity
        // installed.
        ShadowWebView shadow = shadowOf((android.webkit.WebView) webView);
        shadow.getWebChromeClient().onProgressChanged(webView, 100);
        settle();
        assertEquals(250, webView.getScrollY());
    }

    @Test
    public void recreationKeepsTheOpenArticle() throws Exception {
        MainActivity main = openArticle(false, "Железная маска");
        // The recreated activity must show the same article again; the wait uses the new
        // activity's own web view.
        mainController.recreate();
        MainActivity recreated = mainController.get();
        waitUntil(() -> webView(recreated) != null && shadowOf(webView(recreated)).getLastLoadDataWithBaseURL() != null);

        assertEquals("Железная маска", ((TextView) recreated.findViewById(R.id.customTitle)).getText().toString());
        assertTrue(shownHtml(recreated).contains("<h3>Железная маска</h3>"));
    }
}
