/*
 * Shows the article list in a RecyclerView and serves as the passive view of ListPresenter. User
 * input goes to the presenter: taps, long taps, search text, and the sort and settings menu items.
 * The presenter drives the screen back through ListView methods such as updateList, updateElement
 * and showDetails. On first creation the presenter gets the fragment arguments; on recreation it
 * gets the bundle saved under sData. The list's scroll state travels in mListState under
 * list_state and is applied only when updateList asks for it. Article selection and title changes
 * reach the host activity through the two callback interfaces at the end.
 */
package ru.evnemex.faktyfull.ui.fragment.blank;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.arellomobile.mvp.MvpAppCompatFragment;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ru.evnemex.faktyfull.MyAPP;
import ru.evnemex.faktyfull.R;
import ru.evnemex.faktyfull.SettingActivity;
import ru.evnemex.faktyfull.SplashActivity;
import ru.evnemex.faktyfull.dummy.DummyContent;
import ru.evnemex.faktyfull.presentation.presenter.blank.ListPresenter;
import ru.evnemex.faktyfull.presentation.view.blank.ListView;

public class ListFragment extends MvpAppCompatFragment implements ListView{

    /**
     * Fragments need a public no-argument constructor so the system can re-create them.
     */
    public ListFragment() {
    }

    // ----------------------------------------------------------------------------------------------------------------------

    // Callback
    OnLoadNewItemListener onLoadNewItemListener;

    // ----------------------------------------------------------------------------------------------------------------------

    // Parcelable
    Parcelable mListState;

    // ----------------------------------------------------------------------------------------------------------------------

    // SearchView
    SearchView searchView;

    // Toolbar
    Toolbar toolbar;

    // Interface for communicate with activity
    OnSelectedArticleListener mCallBack;

    // RecyclerVIEW
    RecyclerView recyclerView;

    // Manager
    LinearLayoutManager linearLayoutManager;

    // Adapter
    RecyclerViewAdapter recyclerViewAdapter;

    // ----------------------------------------------------------------------------------------------------------------------

    // LIst rootView
    View rootView;

    // ----------------------------------------------------------------------------------------------------------------------

    // Presenters

    @InjectPresenter
    public ListPresenter mListPresenter;

    @ProvidePresenter
    ListPresenter provideListPresenter() {
        // Moxy calls this through the binder; the application object must be MyAPP and the
        // fragment must be attached.
        return new ListPresenter(((MyAPP) getActivity().getApplicationContext()).getMainComponent());
    }

    // ----------------------------------------------------------------------------------------------------------------------

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("Debug", "onAttach");
        // Cast the container activity to the callback interfaces;
        // a failed cast is ignored
        try {
            // Both casts share one try: if the first fails, the second is skipped and both stay
            // null. showDetails and changeTitle check for null before use.
            mCallBack = (OnSelectedArticleListener) context;
            onLoadNewItemListener = (OnLoadNewItemListener) context;
        }
        catch (Exception e1) {
        }
    }

    // ----------------------------------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this object, its presenter and mListState across activity recreation, while
        // onCreateView still runs for each new view.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null bundle means a fresh start, and only then are the arguments sent. Otherwise the
        // saved list_state and sData entries are restored instead.
        if (savedInstanceState==null) {
            mListPresenter.setArguments(getArguments());
        } else {
            mListState = savedInstanceState.getParcelable("list_state");
            mListPresenter.setRetainObjects(savedInstanceState.getBundle("sData"));
        }

        // Runs before inflation; changeTitle needs only onLoadNewItemListener, not any view of
        // this fragment.
        mListPresenter.performChangeTitle();
        rootView = inflater.inflate(R.layout.fragment_list_content, container, false);

        setHasOptionsMenu(true);


        mListPresenter.prepareToolbar();
        recyclerView = rootView.findViewById(R.id.listView);

        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a full
        // layout pass.
        recyclerView.setHasFixedSize(true);

        recyclerView.setClickable(true);

        linearLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(linearLayoutManager);


        // Comes after the layout manager is attached, because updateList sets the adapter on
        // recyclerView and may restore linearLayoutManager's state.
        mListPresenter.onCreateView();

        Log.e("Debug", "onCreate View ListFragment");

        return rootView;
    }

    // ----------------------------------------------------------------------------------------------------------------------

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        try {
            // Получаем текущее состояние списка
            if (linearLayoutManager != null) {
                // Takes a fresh snapshot when the layout manager exists; otherwise the last value
                // in mListState is kept.
                mListState = linearLayoutManager.onSaveInstanceState();
            }
            // Сохрняем его как доп данные
            if (mListState != null) {
                outState.putParcelable("list_state", mListState);
            }

            if (mListPresenter!=null) {
                // Saves the presenter's state, which onCreateView reads back with
                // setRetainObjects.
                outState.putBundle("sData", mListPresenter.getBundle());
            }
        }
        catch (Exception e) {}


    }


    @Override
    public void onResume() {
        super.onResume();

        try {
            // Rebuilds only what is missing; when the list and its layout manager exist, nothing
            // changes here.
            if (isAdded()) {

                if (recyclerView == null) {
                    recyclerView = rootView.findViewById(R.id.listView);
                }

                if (linearLayoutManager == null) {
                    linearLayoutManager = new LinearLayoutManager(getActivity());

                    if (recyclerView!=null) {
                        recyclerView.setLayoutManager(linearLayoutManager);
                    }
                }
            }
        }
        catch (Exception e) {}
        Log.e("Debug", "onResume View ListFragment");
    }

    // ----------------------------------------------------------------------------------------------------------------------

    @Override
    public void inflateToolbar() {
        toolbar = getActivity().findViewById(R.id.toolbar);

        toolbar.getMenu().clear();
        // The presenter chooses the menu resource. It must contain menu_item_search with a
        // SearchView action view, which the following lines use.
        toolbar.inflateMenu(mListPresenter.getMenuResId());

        MenuItem ourSearchItem = toolbar.getMenu().findItem(R.id.menu_item_search);


        searchView = (SearchView) ourSearchItem.getActionView();

        int options = searchView.getImeOptions();
        // The OR keeps the existing options and adds the flag that stops the full-screen extract
        // editor in landscape.
        searchView.setImeOptions(options | EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // happens on each text change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every change goes to the presenter, including clearing the field to an empty
                // string.
                mListPresenter.onSearchData(newText);
                Log.e("Debug", "onTextChange");
                return false;
            }
        });


        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                int id = item.getItemId();

                if (id == R.id.action_settings) {
                    mListPresenter.onGetOpenSettings();
                } else {
                    if (id==R.id.menu_item_sort) {
                        mListPresenter.onGetOpenDialog();
                    }
                }
                // Reports every item as handled, even ids that match neither branch.
                return true;
            }
        });
    }

    // ----------------------------------------------------------------------------------------------------------------------

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    // ----------------------------------------------------------------------------------------------------------------------

    // Show dialog for choise all-read-unread articles
    @Override
    public void showDialog() {

        final String[] text = {getString(R.string.all) ,getString(R.string.read), getString(R.string.no_read)};

        // Runs parallel to text: index 0 (all) maps to a null mode, 1 to read and 2 to unread.
        final String[] data = {null,MyAPP.read_mode,MyAPP.no_read_mode};

        int pos = 0;

        // Finds the checked row. A null mode keeps 0, and so does a mode matching neither
        // constant, since data[0] is null and equals(null) is false. For example, no_read_mode
        // gives 2.
        if (mListPresenter.getMode()!=null) {
            for (int i = 0; i < data.length; i++) {
                if (mListPresenter.getMode().equals(data[i])) {
                    pos=i;
                }
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.sort_by))
                .setCancelable(true)
                .setSingleChoiceItems(text, pos, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        // Stores the chosen mode, which is null for all, and asks the presenter to
                        // reload before the dialog closes.
                        mListPresenter.setMode(data[item]);
                        mListPresenter.getData(null,false);

                        dialog.cancel();
                    }
                });
        builder.create();
        builder.show();
    }

    // ----------------------------------------------------------------------------------------------------------------------

    @Override
    public void updateList(final ArrayList<DummyContent> list, final boolean restoreLinearManagerState) {


        // Posted to the UI thread, so updateList can be called from a background thread. Each call
        // replaces the adapter with a new one over the given list.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                recyclerViewAdapter = new RecyclerViewAdapter(list);
                recyclerView.setAdapter(recyclerViewAdapter);

                // Applies the snapshot in mListState from onCreateView, saveLinearManagerState or
                // onSaveInstanceState, and only when the caller asks for it.
                if (restoreLinearManagerState) {
                    // Восстанавливание позиции list view
                    if (mListState != null && linearLayoutManager != null) {
                        linearLayoutManager.onRestoreInstanceState(mListState);
                    } else {
                        Log.e("Debug", "mLayoutManager == null");
                    }
                }
            }
        });

    }

    // ----------------------------------------------------------------------------------------------------------------------

    @Override
    public void showToast(String text) {
        Toast.makeText(getActivity().getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    // ----------------------------------------------------------------------------------------------------------------------

    @Override
    public void updateElement(int position) {
        // Before the first updateList there is no adapter, so the call does nothing.
        if (recyclerViewAdapter!=null) {
            recyclerViewAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void deleteElement(int position) {
        if (recyclerViewAdapter!=null) {
            recyclerViewAdapter.notifyItemRemoved(position);
            // Rebinds every row from position to the end so each row gets a new position tag,
            // which the click listeners read. With 10 items and position 3, rows 3 to 9 are
            // refreshed.
            recyclerViewAdapter.notifyItemRangeChanged(position, recyclerViewAdapter.getItemCount() - position);
        }
    }

    @Override
    public void saveLinearManagerState() {
        if (linearLayoutManager!=null) {
            // Stores the snapshot that a later updateList with restore set to true applies.
            mListState = linearLayoutManager.onSaveInstanceState();
        }
    }

    // ----------------------------------------------------------------------------------------------------------------------

    @Override
    public void setSearchText(String text) {
        Log.e("Debug","search view != null " +String.valueOf(searchView != null));
        if (searchView!=null) {
            // Expands the search field before setting the text. setQuery with submit true also
            // runs the query listener set in inflateToolbar.
            searchView.setIconified(false);

            searchView.setQuery(text, true);
        }
    }

    @Override
    public void setSearchViewUnIconified() {
        // Hides the soft keyboard from whichever view has focus and does nothing when no view has
        // focus.
        InputMethodManager inputManager =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        View v = getActivity().getCurrentFocus();
        if(v!=null){
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    // ----------------------------------------------------------------------------------------------------------------------

    @Override
    public void changeTitle(String subTitle, int selID) {
        if (onLoadNewItemListener!=null) {
            // Null or empty subtitles are dropped, so the activity title is replaced only with
            // real text.
            if (subTitle!=null && subTitle.length()>0) {
                onLoadNewItemListener.changeTitle(subTitle,selID);
            }
        }
    }

    // ----------------------------------------------------------------------------------------------------------------------

    @Override
    public void openSetting() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        // Start the new activity
        startActivity(intent);
        // Finishing the activity means leaving settings does not return to this list.
        getActivity().finish();
    }

    // ----------------------------------------------------------------------------------------------------------------------

    @Override
    public void showDetails(String Table_Name, DummyContent dummyContent, boolean mDualPane) {
        Log.e("Debug", "Show detail");
        // The host activity decides how to open the article; mDualPane is passed through
        // unchanged.
        if (mCallBack!=null) {
            mCallBack.onArticleSelected(Table_Name, dummyContent, mDualPane);
        }
    }

    // ----------------------------------------------------------------------------------------------------------------------

    @Override
    public void reOpenApp() {
        Intent intent = new Intent(getActivity(), SplashActivity.class);
        // Start the new activity
        startActivity(intent);
        // Restarts from SplashActivity and closes the current activity.
        getActivity().finish();
    }

    // ----------------------------------------------------------------------------------------------------------------------

    // Adapter
    class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {


        // Array list of dummy content
        private ArrayList<DummyContent> content;


        // Constructor
        RecyclerViewAdapter(ArrayList<DummyContent> list) {
            // Keeps the caller's list itself, so changes the presenter makes to it show up in
            // getItemCount and onBindViewHolder.
            content = list;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())

                    .inflate(R.layout.item, parent, false);

            return new ViewHolder(v);
        }


        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            holder.mTextView.setText(content.get(position).getContent());

            // Colours rows only when the presenter's read-status check is on: a read value of "1"
            // gives white, anything else gives gray. getRead must not return null here.
            if (mListPresenter.checkReadStatus()) {
                if (content.get(position).getRead().equals("1")) {
                    holder.mTextView.setTextColor(Color.WHITE);
                }
                else {
                    holder.mTextView.setTextColor(Color.GRAY);
                }
            }

            holder.mTextView.setText(content.get(position).getContent());
            // Stores the bound position as the tag that the click listeners read back.
            holder.itemView.setTag(position);
            /*
            Установка изображения
             */
            try {
                // Looks up a drawable by the field name held in photoId, so photoId cat reads
                // R.drawable.cat; getInt ignores its argument for a static field. An unknown name
                // throws NoSuchFieldException, which is ignored and leaves the image unchanged.
                Field f = R.drawable.class.getField(content.get(position).getPhotoId());
                holder.mImageView.setImageResource(f.getInt(getResources()));
            } catch (IllegalAccessException | NoSuchFieldException ignored) {}
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return content.size();
        }

        // ----------------------------------------------------------------------------------------------------------------------

        // Return current value from list
        DummyContent getItem(int position) {
            return content.get(position);
        }

        // ----------------------------------------------------------------------------------------------------------------------

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView mTextView;
            ImageView mImageView;


            // ----------------------------------------------------------------------------------------------------------------------

            ViewHolder(View v) {
                super(v);

                mTextView = v.findViewById(R.id.text);
                mImageView = v.findViewById(R.id.ivImage);

                // Add listeners
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Log.e("Debug", "OnClick on the RE view");
                        // Uses the tag set in onBindViewHolder rather than the holder's adapter
                        // position.
                        int position = (int) v.getTag();

                        mListPresenter.onGetListClick(getItem(position),position);
                    }
                });

                v.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        int position = (int) view.getTag();


                            mListPresenter.onGetLongItemClick(getItem(position),position);

                        // Returning true consumes the long press, so no normal click follows it.
                        return true;
                    }
                });
            }
        }
    }

    /*
    Interface implemented to communication with activity
     */
    public interface OnSelectedArticleListener {
        /**
         * The host activity implements this, and showDetails calls it.
         */
        void onArticleSelected(String tableName,DummyContent dummyContent, boolean mDualPane);
    }

    public interface OnLoadNewItemListener {
        /**
         * changeTitle calls this only with a non-empty name.
         */
        void changeTitle(String name,int selectedId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("Debug", "onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("Debug", "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("Debug", "onStop");
    }

}
