/*
 * Declares the operations of the list screen, with strategy annotations that decide what
 * ListView$$State replays; each method marked OneExecutionStateStrategy is delivered once, either
 * at call time or to the first view that attaches.
 */
package ru.evnemex.faktyfull.presentation.view.blank;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.ArrayList;

import ru.evnemex.faktyfull.dummy.DummyContent;

/**
 * The default AddToEndStrategy covers updateList and inflateToolbar, so every call to them is
 * replayed in order on each reattach.
 */
@StateStrategyType(value = AddToEndStrategy.class)
public interface ListView extends MvpView {

    /**
     * One-shot, so the dialog is not shown again each time a view reattaches.
     */
    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void showDialog();
    void updateList(ArrayList<DummyContent> itemList, boolean setRestoreLinearManagerState);
    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void showToast(String text);
    /**
     * Row updates and deletions carry only an index and are never replayed, so they act on
     * whatever list the view holds when they arrive.
     */
    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void updateElement(int position);
    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void deleteElement(int position);
    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void saveLinearManagerState();
    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void setSearchText(String newText);
    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void setSearchViewUnIconified();
    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void changeTitle(String subTitle, int mSelId);
    /**
     * Opening settings is one-shot, so a reattach does not open them again.
     */
    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void openSetting();
    void inflateToolbar();
    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void showDetails(String Table_Name, DummyContent item, boolean mDualPane);
    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void reOpenApp();
}
