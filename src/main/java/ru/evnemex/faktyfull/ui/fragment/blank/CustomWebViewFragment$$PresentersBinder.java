/*
 * Tells the Moxy library how to create and inject the presenter of CustomWebViewFragment.
 * getPresenterFields returns one field descriptor. Its providePresenter calls the fragment's
 * provider method, and its bind writes the result into the fragment's mCustomWebViewPresenter
 * field.
 */
package ru.evnemex.faktyfull.ui.fragment.blank;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import ru.evnemex.faktyfull.presentation.presenter.blank.CustomWebViewPresenter;

// Binds presenters to the fragment
public class CustomWebViewFragment$$PresentersBinder extends PresenterBinder<CustomWebViewFragment> {
    @Override
    public List<PresenterField<?, ? super CustomWebViewFragment>> getPresenterFields() {
        List<PresenterField<?, ? super CustomWebViewFragment>> presenters = new ArrayList<>();

        presenters.add(new mCustomWebViewPresenterBinder());

        return presenters;
    }


    /**
     * Token for bind mCustomWebViewPresenter
     */
    public class mCustomWebViewPresenterBinder extends PresenterField {
        public mCustomWebViewPresenterBinder() {
            // Registers the presenter with LOCAL type and its class; the tag and presenter id
            // arguments are null.
            super(null, PresenterType.LOCAL, null, CustomWebViewPresenter.class);
            // for instance, global and weak
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((CustomWebViewFragment) target).mCustomWebViewPresenter = (CustomWebViewPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            // Creation goes through the @ProvidePresenter method, so the presenter receives the
            // application's main component.
            return ((CustomWebViewFragment) delegated).provideCustomWebViewPresenter();
        }
    }
}
