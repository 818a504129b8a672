/*
 * Shows one article as styled HTML in a CustomWebView and serves as the passive view of
 * CustomWebViewPresenter, which Moxy injects. onCreateView passes the presenter the newInstance
 * arguments and any saved bundle, inflates the layout, then asks it to prepare the toolbar,
 * request the title and start loading from the app's files directory. The toolbar field is set
 * only by initToolbar, so that call must come before inflateToolbar or a single-pane showTitle. On
 * pause and stop the scroll position goes to the presenter, and its retained bundle is saved under
 * the key webViewData.
 */
package ru.evnemex.faktyfull.ui.fragment.blank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.arellomobile.mvp.MvpAppCompatFragment;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import ru.evnemex.faktyfull.CustomWebView;
import ru.evnemex.faktyfull.MyAPP;
import ru.evnemex.faktyfull.R;
import ru.evnemex.faktyfull.dummy.DummyContent;
import ru.evnemex.faktyfull.presentation.presenter.blank.CustomWebViewPresenter;
import ru.evnemex.faktyfull.presentation.view.blank.CustomWebViewView;

public class CustomWebViewFragment extends MvpAppCompatFragment implements CustomWebViewView {

    /**
     * putScrollDataToPresenter treats -1 from getCustomScrollY as having no scroll value to save.
     */
    CustomWebView customWebView;
    /**
     * Holds either the activity's shared toolbar (single pane) or this fragment's own webToolbar
     * (dual pane), as chosen in initToolbar.
     */
    Toolbar toolbar;
    View rootView;
    /**
     * Holds the host activity as OnUpdateBest. It stays null when the activity does not implement
     * that interface, because onAttach ignores the failed cast.
     */
    OnUpdateBest mCallback;

    /**
     *  Boolean value show that have been load data or no
     */
    boolean doneLoad = false;

    // ----------------------------------------------------------------------------------------------------------------------

    @InjectPresenter
    CustomWebViewPresenter mCustomWebViewPresenter;

    @ProvidePresenter
    CustomWebViewPresenter provideCustomWebViewPresenter() {
        // Moxy calls this through the binder when it needs a new presenter. The cast requires the
        // application object to be MyAPP and the fragment to be attached.
        return new CustomWebViewPresenter(((MyAPP) getActivity().getApplicationContext()).getMainComponent());
    }

    // ----------------------------------------------------------------------------------------------------------------------

    public interface OnUpdateBest {
        void updateBestView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("Debug", "onAttach");
        try {
            mCallback = (OnUpdateBest) context;
        }
        catch (Exception e1) {
        }
    }

    // ----------------------------------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment object survives activity recreation, and so do doneLoad and the view
        // fields, while onCreateView still runs again for each new view.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

        Log.e("Debug", " onCreateView");
        Log.e("Debug", "Presenter ref " + mCustomWebViewPresenter.toString());

        if (getArguments() != null) {
            // Arguments are forwarded on every view creation, not only the first.
            mCustomWebViewPresenter.setArguments(getArguments());
        }
        // -------------------------------------------------------------

        // Set retain value
        if (savedInstanceState != null && savedInstanceState.getBundle("webViewData")!=null) {
            // Reads back the bundle that onSaveInstanceState stores under the same webViewData
            // key.
            mCustomWebViewPresenter.setRetainObjects(savedInstanceState.getBundle("webViewData"));
        }

        // ------------------------------------------------------------------------------------

        rootView = inflater.inflate(R.layout.fragment_web_view, container, false);

        // Comes after the inflate because initToolbar and the dual-pane branch of showTitle look
        // up views inside rootView.
        mCustomWebViewPresenter.prepareToolbar();

        customWebView = rootView.findViewById(R.id.webView);

        customWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress can report 100 more than once. The flag lets stopLoad run only once per
                // load: reports of 40, 100 and 100 call it on the first 100 only.
                if(newProgress==100 && !doneLoad) {
                    doneLoad = true;

                    // Load done
                    mCustomWebViewPresenter.stopLoad();
                }
            }
        });

        // Reset before startLoad because the retained instance may still hold true from the
        // previous view, which would block stopLoad for this load.
        doneLoad = false;

        mCustomWebViewPresenter.requestTitle();

        // Passes the absolute path of the app's internal files directory.
        mCustomWebViewPresenter.startLoad(getActivity().getFilesDir().getAbsolutePath());


        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    // ----------------------------------------------------------------------------------------------------------------------

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With a retained instance this runs when the fragment is really destroyed, not on
        // rotation, so the presenter is told only then.
        mCustomWebViewPresenter.onDestroy();
        Log.e("Debug", "onDestroy CustomWebViewFragment");
    }

    // ----------------------------------------------------------------------------------------------------------------------

    @Override
    public void showDataInWebView(String html, String color, String bg_color, String font_file, int size) {
        // Wraps the body HTML in a page whose CSS loads font_file from the app's font assets and
        // inserts size, color and bg_color as given. With size 16 the rule reads font-size: 16 ;.
        // The base and history URLs are null, and the data is read as UTF-8.
        customWebView.loadDataWithBaseURL(null, "<html>\n" +
                "<head>\n" +
                "<style type=\"text/css\">\n" +
                "@font-face {\n" +
                "    font-family: MyFont;\n" +
                "    src: url(\"file:///android_asset/font/"+font_file+"\")\n" +
                "}\n" +
                "body {\n" +
                "    font-family: MyFont;\n" +
                        "    font-size: " + size + " ;\n"+
                "    text-align: justify;\n" +
                " color: "+color+"; \n" +
                "background-color: "+bg_color+";\n"+
                "}\n" +
                "</style>\n" +
                "</head>\n" +
                "<body>\n" +
                html+
                "\n" +
                "</body>\n" +
                "</html>", "text/html", "UTF-8", null);
    }

    // ----------------------------------------------------------------------------------------------------------------------

    @Override
    public void scrollContentToSavedPosition(float scrollY) {
         // The cast drops the fraction, so 120.7 scrolls to 120.
         customWebView.setScrollY((int) scrollY);
    }

    // ----------------------------------------------------------------------------------------------------------------------


    @Override
    public void showTitle(String title, boolean mDualPane) {
        // In single pane it blanks the shared toolbar title and writes into the activity's
        // customTitle view. In dual pane it writes into titleTextWeb inside this fragment's
        // layout. The single-pane branch needs toolbar from initToolbar.
        if (!mDualPane) {
            toolbar.setTitle("");
            TextView titleText = getActivity().findViewById(R.id.customTitle);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        } else {
            TextView titleText = rootView.findViewById(R.id.titleTextWeb);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
    }

    // ----------------------------------------------------------------------------------------------------------------------

    @Override
    public void inflateToolbar(boolean selected) {
            // Clearing first keeps repeated calls from stacking menu items; selected picks the
            // alternative menu resource.
            toolbar.getMenu().clear();
            // ------------------------------------------------------------------------------------
            //Включаем все возмжные пункты меню
            if (selected) {
                toolbar.inflateMenu(R.menu.menu_for_webview_selected);
            } else {
                toolbar.inflateMenu(R.menu.menu_for_webview);
            }
    }

    // ----------------------------------------------------------------------------------------------------------------------

    @Override
    public void shareItem(String text) {
        try {
            // Builds a plain-text share intent. Any exception from starting it shows the
            // fileIsSoLarge toast instead of propagating.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }
        catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.fileIsSoLarge), Toast.LENGTH_LONG).show();
        }
    }

    // ----------------------------------------------------------------------------------------------------------------------

    @Override
    public void updateBestFragment() {
        // Requires the host activity to implement OnUpdateBest, since mCallback is otherwise null.
        mCallback.updateBestView();
    }

    // ----------------------------------------------------------------------------------------------------------------------

    @Override
    public void initToolbar(boolean mDualPane) {

        // Single pane hides the fragment's own toolbar and borrows the activity's toolbar,
        // clearing its subtitle; dual pane shows the fragment's own toolbar instead.
        if (!mDualPane) {

            rootView.findViewById(R.id.webToolbar).setVisibility(View.GONE);
            toolbar = getActivity().findViewById(R.id.toolbar);
            toolbar.setSubtitle("");

        } else {
            toolbar = rootView.findViewById(R.id.webToolbar);
            toolbar.setVisibility(View.VISIBLE);
        }


        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {


                if (item.getItemId() == R.id.action_share_webpage) {
                    mCustomWebViewPresenter.onShareBtnClick();
                } else if (item.getItemId() == R.id.action_best) {
                    mCustomWebViewPresenter.onBestBtnClick();
                    Log.e("Debug", "Data changed");
                }

                // Share and best clicks go to the presenter, and returning false reports the click
                // as not handled.
                return false;
            }
        });
    }

    // ----------------------------------------------------------------------------------------------------------------------

    public static CustomWebViewFragment newInstance(String tableName, DummyContent dummyContent, boolean mDualPane) {
                // Flattens the DummyContent into bundle entries that onCreateView later hands to
                // the presenter; dummyContent must not be null.
                CustomWebViewFragment f = new CustomWebViewFragment();
        // Supply the article data as arguments.
        Bundle args = new Bundle();
        args.putString(MyAPP.table_name, tableName);
        args.putInt("dummyId",dummyContent.getId());
        args.putString("dummyName",dummyContent.getContent());
        args.putString("dummyTextName",dummyContent.getText_name());
        args.putString("dummyRead",dummyContent.getRead());
        args.putString("dummyImg",dummyContent.getPhotoId());
        args.putBoolean("mDualPane", mDualPane);
        f.setArguments(args);
        return f;
    }

    // ----------------------------------------------------------------------------------------------------------------------

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("first",true);
        // Stores the presenter's retained objects, which onCreateView reads back; the first entry
        // is always written as true.
        outState.putBundle("webViewData", mCustomWebViewPresenter.getRetainObject());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs after the save in onPause, so the presenter ends up with the latest scroll value.
        putScrollDataToPresenter();
        Log.e("Debug", "onStop WebFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        putScrollDataToPresenter();
        Log.e("Debug", "onPause WebFragment");
    }

    void putScrollDataToPresenter() {
        // Skipping -1 means a missing value never overwrites a scroll position that was already
        // saved.
        if (customWebView.getCustomScrollY()!=-1) {
            mCustomWebViewPresenter.saveScrollData(customWebView.getCustomScrollY());
        }
    }


}
