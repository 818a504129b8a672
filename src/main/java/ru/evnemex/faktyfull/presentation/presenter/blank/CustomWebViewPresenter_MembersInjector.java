/*
 * Sets the package-visible dataHelper field of a CustomWebViewPresenter from a Provider, calling
 * get() on each injection so each presenter receives whatever the provider returns at that moment.
 */
package ru.evnemex.faktyfull.presentation.presenter.blank;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.evnemex.faktyfull.model.IDataHelper;

public final class CustomWebViewPresenter_MembersInjector implements MembersInjector<CustomWebViewPresenter> {
  private final Provider<IDataHelper> dataHelperProvider;

  public CustomWebViewPresenter_MembersInjector(Provider<IDataHelper> dataHelperProvider) {
    assert dataHelperProvider != null;
    this.dataHelperProvider = dataHelperProvider;
  }

  public static MembersInjector<CustomWebViewPresenter> create(
      Provider<IDataHelper> dataHelperProvider) {
    return new CustomWebViewPresenter_MembersInjector(dataHelperProvider);
  }

  @Override
  public void injectMembers(CustomWebViewPresenter instance) {
    // A null instance fails here with a clear message; injectDataHelper below has no such check,
    // so there a null instance throws without it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataHelper = dataHelperProvider.get();
  }

  public static void injectDataHelper(
      CustomWebViewPresenter instance, Provider<IDataHelper> dataHelperProvider) {
    instance.dataHelper = dataHelperProvider.get();
  }
}
