/*
 * Supplies the presenter's view state by returning a new ListView$$State on every call, so view
 * commands from ListPresenter are routed through that object.
 */
package ru.evnemex.faktyfull.presentation.presenter.blank;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

import ru.evnemex.faktyfull.presentation.view.blank.ListView$$State;

public class ListPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ListView$$State();
    }
}
