package ru.evnemex.faktyfull.presentation.presenter.blank;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.inject.Inject;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import ru.evnemex.faktyfull.CustomExceptionHandler;
import ru.evnemex.faktyfull.MyAPP;
import ru.evnemex.faktyfull.dagger.MainComponent;
import ru.evnemex.faktyfull.dummy.DummyContent;
import ru.evnemex.faktyfull.dummy.TempData;
import ru.evnemex.faktyfull.model.IDataHelper;
import ru.evnemex.faktyfull.presentation.view.blank.CustomWebViewView;

/**
 * Reads the file for the item's text name on a worker thread and posts it to the view with display
 * settings from shared preferences. It also toggles the item in table_names[10] and shares the
 * text as plain text.
 */
@InjectViewState
public class CustomWebViewPresenter extends MvpPresenter<CustomWebViewView> {
    @Inject
    IDataHelper dataHelper;

    private WorkThread workThread;
    private Handler mHandler;
    private String html;
    // True if the view is shown in dual pane mode
    private boolean mDualPane = false;
    // Boolean value, that shows if either text is already in the favourites(best) table.
    private boolean selected;

    // Display settings for the web view
    private String color = "";
    private String bg_color = "";
    private String font_file = "";
    private int size = 10;

    // Name of the table passed in the arguments
    private String table_name;
    // Information about text in dummy detail
    private DummyContent dummyContent = null;
    // Runs object of sharing procedure
    private GetTextForSharing getTextForSharing;

    /**
     * html starts empty because WorkThread appends every line to it, and sharing is enabled only
     * once html is non-empty.
     */
    public CustomWebViewPresenter(MainComponent mainComponent) {
        this.html = "";
        this.selected = false;
        this.mHandler = new Handler();
        mainComponent.inject(this);
    }

    public void prepareToolbar() {
        getViewState().initToolbar(mDualPane);
    }

    //get arguments for fragment from system to fill the intern field
    public void setArguments(Bundle bundle){
        // A missing int key gives 0 and a missing string gives null.
        mDualPane = bundle.getBoolean("mDualPane");
        table_name = bundle.getString(MyAPP.table_name);
        dummyContent = new DummyContent(bundle.getInt("dummyId"),
                bundle.getString("dummyName"),
                bundle.getString("dummyTextName"),
                bundle.getString("dummyImg"),
                bundle.getString("dummyRead"));
    }

    //get saved arguments for fragment after destroy from presenter to fill the intern field
    public void setRetainObjects(Bundle bundle){
        // Unlike setArguments, this does not read mDualPane, so the field keeps its current value.
        table_name = bundle.getString(MyAPP.table_name);
        dummyContent = new DummyContent(bundle.getInt("dummyId"),
                bundle.getString("dummyName"),
                bundle.getString("dummyTextName"),
                bundle.getString("dummyImg"),
                bundle.getString("dummyRead"));
    }

    /**
     * save arguments for fragment before destroying
     * @return Bundle with some arguments to save in view
     */
    public Bundle getRetainObject() {
        // Writes the keys that setRetainObjects reads. dummyContent must already be set by
        // setArguments or setRetainObjects.
        Bundle bundle = new Bundle();
        bundle.putString(MyAPP.table_name,table_name);
        bundle.putInt("dummyId", dummyContent.getId());
        bundle.putString("dummyName", dummyContent.getContent());
        bundle.putString("dummyTextName", dummyContent.getText_name());
        bundle.putString("dummyRead", dummyContent.getRead());
        bundle.putString("dummyImg", dummyContent.getPhotoId());
        return bundle;
    }

    //function that will call show method in view that actually show the title
    public void requestTitle(){
        getViewState().showTitle(dummyContent.getContent(), mDualPane);
    }

    /**
     * Initialize all the information to show in webview and begin trying to load it.
     * @param file_path (String)path to the folder that contains text
     */
    public void startLoad(String file_path) {
        Log.e("Debug", "IDataHelper != null" + String.valueOf(dataHelper != null));
        if (dataHelper != null)
            Log.e("Debug", "database handler is not null" + String.valueOf(dataHelper != null));
        // A non-zero count for this text name in table_names[10] marks the text as selected.
        // onBestBtnClick writes to the same table.
        Cursor cursor = dataHelper.fetchRecordsByQuery_Text_Name(dummyContent.getText_name(), MyAPP.table_names[10]);
        selected = cursor.getCount() > 0;
        cursor.close();
        getViewState().inflateToolbar(selected);
        color = dataHelper.getStringFromSharedPreferences("color2", "#131313");
        bg_color = dataHelper.getStringFromSharedPreferences("color", "#F8F8FF");
        font_file = dataHelper.getStringFromSharedPreferences("font", "times-new-roman.ttf");
        // size is stored as a string. A value that is not a number makes Integer.valueOf throw
        // NumberFormatException.
        size = Integer.valueOf(dataHelper.getStringFromSharedPreferences("size", "16"));
        // Only one load runs at a time. A new thread starts only when none exists or the previous
        // one is no longer running.
        if (workThread == null || !workThread.isRunning()) {
            workThread = new WorkThread(file_path);
            workThread.start();
        }
    }

    /**
     * Stops the loading thread and drops the sharing task.
     */
    @Override
    public void onDestroy() {
        // stopRunning makes the read loop exit before its next line, so partial text is not stored
        // in TempData.
        if (workThread != null) {
            workThread.stopRunning();
            workThread = null;
        }
        getTextForSharing = null;
    }

    /**
     * Launches sharing procedure.
     */
    public void onShareBtnClick() {
        // With html still empty, the click does nothing.
        if (html != null && html.length() > 0) {
            getTextForSharing = new GetTextForSharing();
            getTextForSharing.start();
        }
    }

    /**
     * Saves the position of scroll.
     */
    public void saveScrollData(float scrollY) {
        // The key is per text: for text name x.htm the key is "scroll_ofx.htm".
        dataHelper.putDataToSharedPreferences("scroll_of"+dummyContent.getText_name(), scrollY);
    }


    /**
     * If text is already in the best, then undo this, if text was unstarred, then add this text to best.
     */
    public void onBestBtnClick() {
        // The toolbar changes before the table write, so the icon shows the new state at once.
        if (selected) {
            selected = false;
            getViewState().inflateToolbar(selected);
            dataHelper.delete(dummyContent, MyAPP.table_names[10]);
        } else {
            selected = true;
            getViewState().inflateToolbar(selected);
            dataHelper.addContent(dummyContent, MyAPP.table_names[10]);
        }

        // In dual pane the best list is visible next to this view, so it is told to refresh.
        if (mDualPane) {
            getViewState().updateBestFragment();
        }
    }

    public void stopLoad(){
        // Reads the key written by saveScrollData, or 0 if nothing was saved.
        getViewState().scrollContentToSavedPosition(dataHelper.getFloatFromSharedPreferences("scroll_of"+dummyContent.getText_name(),0f));
    }

    /**
     * Extracts plain text from the loaded html and passes it to the view to share.
     */
    private class GetTextForSharing extends Thread {
        @Override
        public void run() {
            // The instanceof check installs the process-wide handler only once instead of on every
            // thread start.
            if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CustomExceptionHandler))
                Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(dataHelper.getApplicationContext()));
            // Parsing and then calling text() drops the tags, leaving plain text to share.
            final Document doc = Jsoup.parse(html);
            Log.e("DEbug", "text from the html " + doc.text());
            // mHandler belongs to the thread that built the presenter, so view calls run there and
            // not on this worker.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    getViewState().shareItem(doc.text());
                }
            });
        }
    }

    /**
     * Thread to load long-time operations.
     */
    private class WorkThread extends Thread {
        final String file_path;
        boolean running = false;

        WorkThread(String file_path) {
            this.file_path = file_path;
        }

        @Override
        public void run() {
            if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CustomExceptionHandler))
                Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(dataHelper.getApplicationContext()));

            // Reuses the cached text when its name matches, skipping the file read. running stays
            // false, so startLoad may start a new thread.
            if (dataHelper.getTempData() != null && dataHelper.getTempData().getName().equals(dummyContent.getText_name())) {
                html = dataHelper.getTempData().getContent();
                running = false;
                Log.e("Debug", "content was retained");
            } else {
                running = true;
                html = "";
                FileInputStream myInput = null;
                BufferedReader myReader = null;

                File file = new File(file_path + "/" + dummyContent.getText_name());

                // A missing file leaves myInput null. Nothing is read, and html stays empty.
                try {
                    myInput = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                }
                if (myInput != null) {
                    myReader = new BufferedReader(new InputStreamReader(myInput));
                }
                if (myReader != null) {
                    String TextLine;
                    try {
                        // running is checked before each line, so stopRunning ends the loop early.
                        // readLine drops the line break, so "\n" is added back.
                        while ((TextLine = myReader.readLine()) != null && running) {
                            html = html + TextLine + "\n";
                        }
                    } catch (IOException e) {
                    }
                }
                if (myReader != null) {
                    try {
                        myReader.close();
                    } catch (IOException e) {
                    }
                }
                // Only a read that was not stopped is cached, so the name check above never reuses
                // partial text.
                if (running) dataHelper.setTempData(new TempData(dummyContent.getText_name(), html));
                running = false;
            }
            Log.e("Debug", "content from file " + html);

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    getViewState().showDataInWebView(html, color, bg_color, font_file, size);
                }
            });
        }

        boolean isRunning() {
            return running;
        }

        void stopRunning() {
            running = false;
        }
    }

}
