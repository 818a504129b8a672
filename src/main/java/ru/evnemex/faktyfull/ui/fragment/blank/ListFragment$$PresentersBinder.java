package ru.evnemex.faktyfull.ui.fragment.blank;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import ru.evnemex.faktyfull.presentation.presenter.blank.ListPresenter;

// Binds presenters to the fragment
public class ListFragment$$PresentersBinder extends PresenterBinder<ListFragment> {
    @Override
    public List<PresenterField<?, ? super ListFragment>> getPresenterFields() {
        List<PresenterField<?, ? super ListFragment>> presenters = new ArrayList<>();

        presenters.add(new mListPresenterBinder());

        return presenters;
    }


    /**
     * Token for bind mListPresenter
     */
    public class mListPresenterBinder extends PresenterField {
        public mListPresenterBinder() {
            // The presenter is LOCAL, with no tag or id, so each ListFragment instance owns its
            // ListPresenter.
            super(null, PresenterType.LOCAL, null, ListPresenter.class);
            // for instance, global and weak
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((ListFragment) target).mListPresenter = (ListPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            // The fragment's provider method is named provideListPresenter, and this call
            // must match that name.
            return ((ListFragment) delegated).provideListPresenter();
        }
    }
}
