/*
 * Hosts a navigation drawer whose section items each load a ListFragment for one database table
 * into frame_main, and opens chosen articles in a CustomWebViewFragment. The multiTab preference,
 * read once in onCreate, picks a two-pane or one-pane layout. In two panes the article fills
 * frame_second; in one pane it replaces the list and adds a back stack entry that onBackPressed
 * pops. The current subtitle and whether the "sel" table is shown are kept in fields. They are
 * saved across recreation and used to restore the toolbar and to let updateBestView reload that
 * table.
 */
package ru.evnemex.faktyfull;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import ru.evnemex.faktyfull.dummy.DummyContent;
import ru.evnemex.faktyfull.ui.fragment.blank.CustomWebViewFragment;
import ru.evnemex.faktyfull.ui.fragment.blank.ListFragment;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener , ListFragment.OnSelectedArticleListener
               , CustomWebViewFragment.OnUpdateBest, ListFragment.OnLoadNewItemListener {
    Toolbar toolbar;
    /**
     * Subtitle of the open section; it is shown again after Back leaves an article, and it is
     * saved in onSaveInstanceState.
     */
    String subTitle;
    NavigationView navigationView;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    DrawerLayout drawer;
    /**
     * True only while the list shows table_names[10]; set by openFragment and checked by
     * updateBestView.
     */
    boolean sel_table;
    /**
     * Copied from the "multiTab" preference in onCreate, so a change made later takes effect only
     * when the activity is created again.
     */
    boolean multiTab = false;
    CustomWebViewFragment webViewFragment;

    /**
     * Returns a fixed label for portrait or landscape and an empty string for any other
     * orientation value; callers compare against these exact labels.
     */
    private String getScreenOrientation() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? "Портретная ориентация"
                : getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? "Альбомная ориентация"
                : "";
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        editor = pref.edit();
        multiTab = pref.getBoolean("multiTab", false);
        // The layout must be chosen before any findViewById, since the toolbar, drawer and panes
        // all come from it.
        if(multiTab){
            setContentView(R.layout.activity_main_land);
        }  else {
            setContentView(R.layout.activity_main);
        }
        if (getScreenOrientation().equals("Альбомная ориентация")){

        }
        try {
            toolbar = findViewById(R.id.toolbar);
            // On recreation the subtitle and sel_table come back from the bundle; on a fresh start
            // the first section's title is used and sel_table keeps its default of false.
            if (savedInstanceState != null) {
                subTitle = savedInstanceState.getString("subTitle"); // распаковываем данные
                sel_table = savedInstanceState.getBoolean("sel_table"); // распаковываем данные
            } else {
                subTitle = getString(R.string.item1);
            }
            if (toolbar != null && subTitle != null)
                toolbar.setSubtitle(subTitle);

            drawer = findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            toggle.syncState();

            navigationView = findViewById(R.id.nav_view);
            if (navigationView != null) {
                navigationView.setNavigationItemSelectedListener(this);
            }

            // Only a fresh start opens the first table; on recreation the fragment manager
            // restores the fragments that were shown, and opening one here would replace them.
            if (savedInstanceState == null) {
                // открываем первую таблицу во фрагменте
                openFragment(MyAPP.table_names[0], null, R.id.item1);
                navigationView.setCheckedItem(R.id.item1);
            }
        } catch (Exception e) {
            Toast toast = Toast.makeText(getApplicationContext(),
                      "Unexpected error!!! Please, disable Xposed Framework, if you use it!!!", Toast.LENGTH_LONG);
            toast.show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("done", true);
        // These are the keys onCreate reads back on recreation.
        outState.putString("subTitle", subTitle); // упаковываем данные
        outState.putBoolean("sel_table", sel_table); // упаковываем данные
    }

    @Override
    public void onBackPressed() {
        try {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            if (drawer != null) {
                // Back first closes an open drawer; only with the drawer closed does it leave an
                // article or finish the activity.
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                else {
                    Log.e("Debug", "amount of elements in backstack " + getSupportFragmentManager().getBackStackEntryCount());
                    // openFragment keeps nothing on the back stack, so entries here come only from
                    // articles opened in one-pane mode; with none left, Back finishes the
                    // activity.
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        Log.e("Debug", "Pop back stack");
                        getSupportFragmentManager().popBackStack();
                        // In the one-pane layout the article title is cleared and hidden, since
                        // the list comes back in its place.
                        if (!multiTab){
                            TextView titleText = findViewById(R.id.customTitle);
                            titleText.setText("");
                            titleText.setVisibility(View.INVISIBLE);
                        }
                        //запись в тулбар последней подкатегории (sudtitle)
                        toolbar.setSubtitle(subTitle);
                    } else {
                        Log.e("Debug", "Finish activity");
                        finish();
                    }
                    // popBackStack is asynchronous, so this count is usually taken before the pop
                    // has run.
                    Log.e("Debug", "amount of elements in backstack after some ms " + getSupportFragmentManager().getBackStackEntryCount());
                }
            }
        } catch (Exception e) {
            Toast toast = Toast.makeText(getApplicationContext(),
                    "Unexpected error!!! Please, disable Xposed Framework, if you use it!!!", Toast.LENGTH_LONG);
            toast.show();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        try {
            // Handle navigation view item clicks here.
            int id = item.getItemId();
            navigationView.setCheckedItem(id);

            // Switching sections (the checkable items) clears any article title left in the
            // single-pane layout.
            if (!multiTab && item.isCheckable()){
                TextView titleText = findViewById(R.id.customTitle);
                titleText.setText("");
                titleText.setVisibility(View.INVISIBLE);
            }

            // Items item1 to item10 open table_names[0] to [9] with a null mode, and THE_BEST
            // opens table_names[10] with best_mode. The remaining items start other screens or
            // show a dialog, and leave the subtitle and list as they were.
            if (id == R.id.item1) {
                subTitle = getString(R.string.item1);
                openFragment(MyAPP.table_names[0], null,id);
                toolbar.setSubtitle(subTitle);
            } else if (id == R.id.item2) {
                subTitle = getString(R.string.item2);
                openFragment(MyAPP.table_names[1], null,id);
                toolbar.setSubtitle(subTitle);
            } else if (id == R.id.item3) {
                subTitle = getString(R.string.item3);
                openFragment(MyAPP.table_names[2], null,id);
                toolbar.setSubtitle(subTitle);
            } else if (id == R.id.item4) {
                subTitle = getString(R.string.item4);
                openFragment(MyAPP.table_names[3], null,id);
                toolbar.setSubtitle(subTitle);
            } else if (id == R.id.item5) {
                subTitle = getString(R.string.item5);
                openFragment(MyAPP.table_names[4], null,id);
                toolbar.setSubtitle(subTitle);
            } else if (id == R.id.item6) {
                subTitle = getString(R.string.item6);
                openFragment(MyAPP.table_names[5], null,id);
                toolbar.setSubtitle(subTitle);
            } else if (id == R.id.item7) {
                subTitle = getString(R.string.item7);
                openFragment(MyAPP.table_names[6], null,id);
                toolbar.setSubtitle(subTitle);
            } else if (id == R.id.item8) {
                subTitle = getString(R.string.item8);
                openFragment(MyAPP.table_names[7], null,id);
                toolbar.setSubtitle(subTitle);
            } else if (id == R.id.item9) {
                subTitle = getString(R.string.item9);
                openFragment(MyAPP.table_names[8], null,id);
                toolbar.setSubtitle(subTitle);
            } else if (id == R.id.item10) {
                subTitle = getString(R.string.item10);
                openFragment(MyAPP.table_names[9], null,id);
                toolbar.setSubtitle(subTitle);
            } else if (id == R.id.THE_BEST) {
                subTitle = getString(R.string.thebest);
                openFragment(MyAPP.table_names[10], MyAPP.best_mode,id);
                toolbar.setSubtitle(subTitle);
            } else if (id == R.id.sett) {
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
            } else if (id == R.id.nav_share) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Чужой мир. Факты - всё о неизвестном и мистическом  https://play.google.com/store/apps/details?id=ru.evnemex.faktyfull");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            } else if (id == R.id.rate) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=ru.evnemex.faktyfull"));
                startActivity(browserIntent);
            } else if (id == R.id.tnvdev) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
                startActivity(browserIntent);
            } else if (id == R.id.info) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // setCancelable(false) keeps Back and outside taps from dismissing the dialog, so
                // only the button closes it.
                builder.setTitle("Версия 4.0")
                        .setMessage("Всего статей - 2125")
                        .setIcon(R.mipmap.ic_launcher)
                        .setCancelable(false)
                        .setNegativeButton("ОК",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alert = builder.create();
                alert.show();
            }
            // The drawer is closed after every item, including those that start another activity.
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            if (drawer != null) drawer.closeDrawer(GravityCompat.START);
        } catch (Exception e) {
            Toast toast = Toast.makeText(getApplicationContext(),
                    "Unexpected error!!! Please, disable Xposed Framework, if you use it!!!", Toast.LENGTH_LONG);
            toast.show();
        }
    // Returning true, even after a caught exception, marks the item as the selected one.
    return true;
    }

    private void openFragment(String tableName, String mode, int _selID) {
        // The flag is derived from the table name, so it is right whichever menu path opened the
        // "sel" table.
        sel_table = tableName.equals(MyAPP.table_names[10]);
        // The bundle carries the table, mode, subtitle, menu item id and pane mode to the new
        // ListFragment.
        Bundle arguments = new Bundle();
        arguments.putString(MyAPP.table_name, tableName);
        arguments.putString(MyAPP.mode, mode);
        arguments.putString("subTitle", subTitle);
        arguments.putInt("selID", _selID);
        arguments.putBoolean("multiTab", multiTab);
        ListFragment fragmentMain = new ListFragment();
        fragmentMain.setArguments(arguments);
        // Drops the entry of an article left open in one pane, then replaces without the back
        // stack, so switching sections leaves no Back entries.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // commit runs later on the main thread, so the new list appears after this method returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_main, fragmentMain).commit();
    }

    @Override
    public  void onArticleSelected(String Table_Name, DummyContent dummyContent, boolean mDualPane){
        // A null table name makes the selection a no-op.
        if (Table_Name !=null){
            TextView titleText = findViewById(R.id.customTitle);
            Log.e("Debug", "title text ref " + titleText);
            Log.e("Debug","mDualPane mode is " + mDualPane);

            if (mDualPane){
             webViewFragment = (CustomWebViewFragment)
                        getSupportFragmentManager().findFragmentById(R.id.frame_second);
                // Without a content file name the second pane is left as it is, and
                // webViewFragment keeps the fragment found there.
                if (dummyContent !=null && dummyContent.getContent() != null) {
                    Log.e("Debug", "I have started a new Fragment");
                    Log.e("Debug","file name from dummy " + dummyContent.getContent());
                    webViewFragment = CustomWebViewFragment.newInstance(Table_Name,dummyContent, true);
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_second, webViewFragment).commit();
                }
            } else {
                webViewFragment = CustomWebViewFragment.newInstance(Table_Name,dummyContent, false);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_main, webViewFragment);
                // This entry is what onBackPressed pops to bring the list back.
                transaction.addToBackStack(null);
                transaction.commit();
            }
        }

    }

    @Override
    public void updateBestView() {
        Log.e("Debug", "table name is sel " + sel_table);
        // Reloads the list only when the "sel" table is the one shown, so calls made while another
        // section is open change nothing. The bundle lacks the subtitle and selID that
        // openFragment passes, and the replace does not touch the back stack.
        if (sel_table) {
            Bundle bundle = new Bundle();
            bundle.putString(MyAPP.table_name, MyAPP.table_names[10]);
            bundle.putString(MyAPP.mode, MyAPP.best_mode);
            bundle.putBoolean("multiTab", multiTab);
            ListFragment fragment = new ListFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_main, fragment).commit();
        }
    }

    @Override
    public void onDestroy(){
        // Drops the references to the toolbar and the fragment so they are not held after the
        // activity is destroyed.
        toolbar = null;
        webViewFragment = null;
        super.onDestroy();
    }

    @Override
    public void changeTitle(String _subtitle, int _selID) {
        // Updates only when both subtitles are non-null and differ, so while subTitle is null no
        // title passed in is ever taken; the drawer then checks the menu item _selID.
        if (_subtitle !=null && subTitle !=null) {
          if (!_subtitle.equals(subTitle)){
              subTitle = _subtitle;
              toolbar.setSubtitle(subTitle);
              navigationView.setCheckedItem(_selID);
            }
        }
    }
}
