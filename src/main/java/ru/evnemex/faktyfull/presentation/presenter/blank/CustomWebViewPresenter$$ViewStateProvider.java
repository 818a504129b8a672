/*
 * Gives Moxy a new CustomWebViewView$$State on each getViewState call, the view state that replays
 * commands to the presenter's view.
 */
package ru.evnemex.faktyfull.presentation.presenter.blank;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

import ru.evnemex.faktyfull.presentation.view.blank.CustomWebViewView$$State;

public class CustomWebViewPresenter$$ViewStateProvider extends ViewStateProvider
{
	@Override
	public MvpViewState<? extends MvpView> getViewState ()
	{
		return new CustomWebViewView$$State();
	}
}
