/*
 * Drives a list screen of DummyContent items: it filters them by read flag, by search text or by
 * table, and records read-flag changes. Items come from the static MyAPP.DB lists or from
 * dataHelper, and land in the static temp_contents; results reach the view through
 * getViewState().updateList. getData runs on a new background thread each time, while clicks
 * update temp_contents, MyAPP.DB and dataHelper directly. State survives recreation through
 * getBundle and setRetainObjects: onStop stores the bundle in dataHelper, and onDestroy clears it.
 * setArguments must run before setRetainObjects, because the restore compares the argument table
 * name with the saved one.
 */
package ru.evnemex.faktyfull.presentation.presenter.blank;

import android.os.Bundle;
import android.util.Log;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;

import java.util.ArrayList;

import javax.inject.Inject;

import ru.evnemex.faktyfull.CustomExceptionHandler;
import ru.evnemex.faktyfull.MyAPP;
import ru.evnemex.faktyfull.R;
import ru.evnemex.faktyfull.dagger.MainComponent;
import ru.evnemex.faktyfull.dummy.DummyContent;
import ru.evnemex.faktyfull.model.IDataHelper;
import ru.evnemex.faktyfull.presentation.view.blank.ListView;

@InjectViewState
public class ListPresenter extends MvpPresenter<ListView> {

    /**
     * Stays -1 until setArguments; Bundle.getInt then gives 0 when "selID" is missing. getBundle
     * does not save it, so setRetainObjects never restores it.
     */
    private int selID = -1;

    /**
     * Only set when a saved state is restored; getBundle writes the dummy* keys only while it is
     * non-null.
     */
    private DummyContent dummyContent;

    @Inject
    IDataHelper dataHelper;

    /**
     * Static, so every ListPresenter instance reads and replaces the same list. searchData and
     * sortBy filter whatever it currently holds.
     */
    private static ArrayList<DummyContent> temp_contents = new ArrayList<>();

    /**
     * An empty string makes onCreateView load the full list. A restored bundle without the key
     * yields null, which onCreateView also treats as no search.
     */
    private String search_text = "";

    private String Table_name;

    private String mode;

    private boolean mDualPane;

    private String subTitle;

    public ListPresenter(MainComponent mainComponent) {
        mainComponent.inject(this);
    }

    public void performChangeTitle() {
        if (subTitle != null && subTitle.length() > 0) {
            getViewState().changeTitle(subTitle, selID);
        }
    }

    /**
     * Reads the launch arguments; the Bundle getters give null or false for missing keys, so a
     * missing table name leaves Table_name null.
     */
    public void setArguments(Bundle arguments) {
        subTitle = arguments.getString("subTitle");
        selID = arguments.getInt("selID");
        Table_name = arguments.getString(MyAPP.table_name);
        mode = arguments.getString(MyAPP.mode);
        mDualPane = arguments.getBoolean("multiTab");
    }

    /**
     * When the argument table differs from the saved one, the saved bundle is dropped and the
     * argument values are kept. Otherwise, including when Table_name is null, every field but
     * selID is overwritten from savedState. A missing dummyId becomes 0.
     */
    public void setRetainObjects(Bundle savedState) {
        Log.e("Debug", "set mode " + mode);
        Log.e("Debug", "set table " + Table_name);
        Log.e("Debug", "search text " + search_text);

        if (Table_name != null && !Table_name.equals(savedState.getString(MyAPP.table_name))) {
            Log.e("Debug", "clean saved data ");
            dataHelper.setTempBundle(null);
        } else {
            subTitle = savedState.getString("subTitle");
            mDualPane = savedState.getBoolean("multiTab");
            Table_name = savedState.getString(MyAPP.table_name);
            mode = savedState.getString(MyAPP.mode);
            search_text = savedState.getString("search_text");
            dummyContent = new DummyContent(savedState.getInt("dummyId"), savedState.getString("dummyName"),
                    savedState.getString("dummyTextName"), savedState.getString("dummyImg"),
                    savedState.getString("dummyRead"));


            Log.e("Debug", "set mode " + mode);
            Log.e("Debug", "set table " + Table_name);
            Log.e("Debug", "search text " + search_text);

        }
    }

    /**
     * Builds the bundle that setRetainObjects reads back, using the same keys. selID is not
     * written.
     */
    public Bundle getBundle() {

        Log.e("Debug", "get mode " + mode);
        Log.e("Debug", "get search text " + search_text);

        Bundle outState = new Bundle();
        outState.putString("subTitle", subTitle);
        outState.putString(MyAPP.table_name, Table_name);
        outState.putString(MyAPP.mode, mode);
        outState.putString("search_text", search_text);
        outState.putBoolean("multiTab", mDualPane);
        if (dummyContent != null) {
            outState.putInt("dummyId", dummyContent.getId());
            outState.putString("dummyName", dummyContent.getContent());
            outState.putString("dummyTextName", dummyContent.getText_name());
            outState.putString("dummyRead", dummyContent.getRead());
            outState.putString("dummyImg", dummyContent.getPhotoId());
        }
        return outState;
    }

    /**
     * Remembers the query so getBundle can save it, then filters the current temp_contents on a
     * background thread.
     */
    public void onSearchData(String search_query) {
        search_text = search_query;
        getData(search_query, true);
    }

    public void onStop() {
        dataHelper.setTempBundle(getBundle());
    }

    @Override
    public void onDestroy() {
        dataHelper.setTempBundle(null);
    }

    /**
     * With saved search text, the view is told to restore its search field, which is expected to
     * trigger onSearchData. Otherwise, the list for the current mode is loaded.
     */
    public void onCreateView() {
        Log.e("Debug", "search text " + search_text);
        if (search_text != null && search_text.length() > 0) {
            getViewState().setSearchText(search_text);
        } else {
            getData(null, true);
        }
    }

    public void onGetOpenDialog() {
        getViewState().showDialog();
    }

    public void onGetOpenSettings() {
        getViewState().openSetting();
    }

    /**
     * Each call starts a new thread, and view commands are issued from that thread. A non-null
     * query only filters the current temp_contents, so something must have loaded it first. An
     * empty or null MyAPP.DB asks the view to reopen the app, but execution still continues.
     * read_mode and no_read_mode load the table and filter it by read flag; best_mode loads
     * table_names[10] from dataHelper; a null mode shows the whole table. resumeFragment is passed
     * to the view unchanged.
     */
    public void getData(final String search_query, final boolean resumeFragment) {
        Log.e("Debug", "mode " + mode);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Installs CustomExceptionHandler as the process-wide default once; the instanceof
                // check stops later calls from replacing it again.
                if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CustomExceptionHandler)) {
                    Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(dataHelper.getApplicationContext()));
                }

                if (search_query != null) {
                    searchData(search_query, resumeFragment);
                } else {
                    if (MyAPP.DB == null || MyAPP.DB.size() == 0) {
                        getViewState().reOpenApp();
                    }
                    if (mode != null) {
                        if (mode.equals(MyAPP.read_mode) || mode.equals(MyAPP.no_read_mode)) {
                            setDataInArrayList();
                            sortBy();
                        } else if (mode.equals(MyAPP.best_mode)) {
                            getBest();
                        }
                    } else {
                        Log.e("Debug", "onResume setDataInArrayList");
                        setDataInArrayList();
                        getViewState().updateList(temp_contents, true);
                    }
                }
            }
        };

        Thread thread = new Thread(r);
        thread.start();
    }

    /**
     * Replaces the shared temp_contents with dataHelper's content for table_names[10] and shows it
     * unfiltered.
     */
    private void getBest() {
        temp_contents = dataHelper.getAllContent(null, MyAPP.table_names[10]);
        getViewState().updateList(temp_contents, true);

    }

    /**
     * read_mode keeps items whose read flag is "0", and no_read_mode keeps those with "1". For
     * example, flags "0","1","0" give two rows in read_mode. temp_contents itself stays
     * unfiltered.
     */
    private void sortBy() {

        if (mode == null) {
            getViewState().updateList(temp_contents, true);

        } else {

            ArrayList<DummyContent> filtered_list = new ArrayList<>();

            for (int i = 0; i < temp_contents.size(); i++) {

                if (mode.equals(MyAPP.read_mode) && temp_contents.get(i).getRead().equals("0")) {
                    filtered_list.add(temp_contents.get(i));
                } else if (mode.equals(MyAPP.no_read_mode) && temp_contents.get(i).getRead().equals("1")) {
                    filtered_list.add(temp_contents.get(i));
                }

            }
            getViewState().updateList(filtered_list, true);


        }

    }

    /**
     * The match is a case-insensitive substring test on getContent: the query "Cat" matches "black
     * cat". Mode then decides which items pass: null, all_mode and best_mode keep every match, and
     * the other two apply the same read-flag rule as sortBy.
     */
    private void searchData(String search_query, boolean resumeFragment) {
        ArrayList<DummyContent> temp_list = new ArrayList<>();
        for (int i = 0; i < temp_contents.size(); i++) {
            if (temp_contents.get(i).getContent().toLowerCase().contains(search_query.toLowerCase())) {
                if (mode == null || mode.equals(MyAPP.all_mode) || mode.equals(MyAPP.best_mode)) {
                    temp_list.add(temp_contents.get(i));
                } else if (mode.equals(MyAPP.read_mode) && temp_contents.get(i).getRead().equals("0")) {
                    temp_list.add(temp_contents.get(i));
                } else if (mode.equals(MyAPP.no_read_mode) && temp_contents.get(i).getRead().equals("1")) {
                    temp_list.add(temp_contents.get(i));
                }
            }
        }
        getViewState().updateList(temp_list, resumeFragment);
    }

    /**
     * Points temp_contents at the MyAPP.DB entry whose index matches Table_name's position in
     * table_names. With no match, temp_contents keeps its previous list. Any exception is printed
     * and swallowed, so a failed lookup leaves the list unchanged.
     */
    private void setDataInArrayList() {
        try {
            for (int i = 0; i < MyAPP.table_names.length; i++) {
                if (Table_name.equals(MyAPP.table_names[i])) {
                    Log.e("Debug", "The same table is found. The name of Table is " + Table_name);
                    temp_contents = MyAPP.DB.get(i);
                    Log.e("DEbug", "Count of static list " + MyAPP.DB.get(i).size());
                    Log.e("DEbug", "Table name from setDataInArrayList " + MyAPP.table_names[i]);
                    Log.e("Debug", "Count of temp list " + temp_contents.size());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * table_names[10] gets the menu without sorting, and every other table or a null name gets the
     * main menu.
     */
    public int getMenuResId() {
        if (Table_name != null && Table_name.equals(MyAPP.table_names[10])) {
            return R.menu.main_without_sort;
        } else {
            return R.menu.main;
        }
    }

    public String getMode() {
        return mode;
    }

    /**
     * Outside dual pane, the search view is reset before details open. An item flagged "1" is
     * switched to "0", saved through dataHelper, and written back into temp_contents and the
     * matching MyAPP.DB list, at index item.getId(). This relies on an item's id equal to its list
     * position. The view state is saved before showDetails, so the scroll position can be
     * restored.
     */
    public void onGetListClick(DummyContent item, int position) {
        Log.e("Debug", "item which was got from adapter " + item.toString());
        //first step press on Item we change his read status

        if (!mDualPane) {
            getViewState().setSearchViewUnIconified();
        }

        if (item.getRead().equals("1")) {

            Log.e("Debug", "that item is no read");
            item.setRead("0");
            dataHelper.updateContent(item, Table_name);

            temp_contents.set(item.getId(), item);

            Log.e("Debug", "Table name " + Table_name);
            try {
                // The loop stops before the last entry of table_names, so only the earlier tables
                // are searched.
                for (int x = 0; x < MyAPP.table_names.length - 1; x++) {
                    if (Table_name.equals(MyAPP.table_names[x])) {

                        Log.e("Debug", "found table name " + MyAPP.table_names[x]);
                        MyAPP.DB.get(x).set(item.getId(), item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (mDualPane) {
                // update ListItem display in listView
                getViewState().updateElement(position);
            }
        }
        getViewState().saveLinearManagerState();
        getViewState().showDetails(Table_name, item, mDualPane);

    }

    /**
     * Has no effect for table_names[10] or for items not flagged "0". Otherwise, it sets the flag
     * to "1" and stores it in the same places as onGetListClick. The item no longer passes the
     * read_mode filter, so that mode reloads the list; other modes refresh just the row. The
     * item's "scroll_of" entry is then deleted, and the view shows a toast.
     */
    public void onGetLongItemClick(DummyContent item, int position) {
        if (!Table_name.equals(MyAPP.table_names[10])) {
            if (item.getRead().equals("0")) {

                Log.e("Debug", "that item is  read");
                item.setRead("1");
                dataHelper.updateContent(item, Table_name);

                temp_contents.set(item.getId(), item);

                Log.e("Debug", "Table name " + Table_name);
                try {
                    for (int x = 0; x < MyAPP.table_names.length - 1; x++) {
                        if (Table_name.equals(MyAPP.table_names[x])) {

                            Log.e("Debug", "found table name " + MyAPP.table_names[x]);
                            MyAPP.DB.get(x).set(item.getId(), item);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mode != null && mode.equals(MyAPP.read_mode)) {
                    getViewState().saveLinearManagerState();
                    getData(null, true);
                } else {
                    getViewState().updateElement(position);
                }
                dataHelper.deleteSharedItem("scroll_of" + item.getText_name());
                getViewState().showToast(dataHelper.getStringByID(R.string.toastItemRecover));
            }
        }
    }

    public void prepareToolbar() {
        getViewState().inflateToolbar();
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * False only for table_names[10]; a null table name counts as true.
     */
    public boolean checkReadStatus() {
        return Table_name == null || !Table_name.equals(MyAPP.table_names[10]);

    }
}
