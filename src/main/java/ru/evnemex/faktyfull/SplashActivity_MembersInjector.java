/*
 * Fills SplashActivity's injected dataHelper field from a Provider of IDataHelper. This happens
 * either through an instance made by create and its injectMembers, or through the static
 * injectDataHelper.
 */
package ru.evnemex.faktyfull;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.evnemex.faktyfull.model.IDataHelper;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<IDataHelper> dataHelperProvider;

  public SplashActivity_MembersInjector(Provider<IDataHelper> dataHelperProvider) {
    assert dataHelperProvider != null;
    this.dataHelperProvider = dataHelperProvider;
  }

  public static MembersInjector<SplashActivity> create(Provider<IDataHelper> dataHelperProvider) {
    return new SplashActivity_MembersInjector(dataHelperProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // A null activity fails at once with a clear message instead of failing later on the field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataHelper = dataHelperProvider.get();
  }

  /**
   * Static variant with no null check; it asks the provider for a helper on each call.
   */
  public static void injectDataHelper(SplashActivity instance, Provider<IDataHelper> dataHelperProvider) {
    instance.dataHelper = dataHelperProvider.get();
  }
}
