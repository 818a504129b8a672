/*
 * Fills the dataHelper field of a ListPresenter with the value from the IDataHelper provider
 * passed to create or to the constructor. Each injection calls provider.get() again.
 */
package ru.evnemex.faktyfull.presentation.presenter.blank;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.evnemex.faktyfull.model.IDataHelper;

public final class ListPresenter_MembersInjector implements MembersInjector<ListPresenter> {
    private final Provider<IDataHelper> dataHelperProvider;

    public ListPresenter_MembersInjector(Provider<IDataHelper> dataHelperProvider) {
        // Checked only when the JVM runs with assertions enabled; otherwise, a null provider fails
        // later, in injectMembers.
        assert dataHelperProvider != null;
        this.dataHelperProvider = dataHelperProvider;
    }

    public static MembersInjector<ListPresenter> create(Provider<IDataHelper> dataHelperProvider) {
        return new ListPresenter_MembersInjector(dataHelperProvider);
    }

    @Override
    public void injectMembers(ListPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.dataHelper = dataHelperProvider.get();
    }

    /**
     * Unlike injectMembers, it skips the null check, so a null instance throws when the field is
     * assigned.
     */
    public static void injectDataHelper(ListPresenter instance, Provider<IDataHelper> dataHelperProvider) {
        instance.dataHelper = dataHelperProvider.get();
    }
}
