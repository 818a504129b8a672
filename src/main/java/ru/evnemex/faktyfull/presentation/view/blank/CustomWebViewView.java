/*
 * Declares the web content screen's view operations; the interface-level AddToEndStrategy makes
 * calls replay on reattach, and only shareItem and updateBestFragment override it with one-shot
 * delivery.
 */
package ru.evnemex.faktyfull.presentation.view.blank;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

@StateStrategyType(value = AddToEndStrategy.class)
public interface CustomWebViewView extends MvpView {
    void showDataInWebView(String html, String color, String bg_color, String font_file, int size);
    void scrollContentToSavedPosition(float scrollY);
    void showTitle(String title, boolean mDualPane);
    void inflateToolbar(boolean selected);
    /**
     * One-shot so a share request is not repeated when a view reattaches.
     */
    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void shareItem(String text);
    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void updateBestFragment();
    void initToolbar(boolean mDualPane);
}
