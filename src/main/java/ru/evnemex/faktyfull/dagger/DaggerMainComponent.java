/*
 * Builds a MainComponent. The Builder must receive a MainModule before build(), and the
 * constructor then runs initialize exactly once. Each inject call hands its target to a members
 * injector created there. All three members injectors are created from the same cached data helper
 * provider, so a SplashActivity, a ListPresenter and a CustomWebViewPresenter injected by one
 * component share one instance.
 */
package ru.evnemex.faktyfull.dagger;

import android.app.Application;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.evnemex.faktyfull.SplashActivity;
import ru.evnemex.faktyfull.SplashActivity_MembersInjector;
import ru.evnemex.faktyfull.model.IDataHelper;
import ru.evnemex.faktyfull.presentation.presenter.blank.CustomWebViewPresenter;
import ru.evnemex.faktyfull.presentation.presenter.blank.CustomWebViewPresenter_MembersInjector;
import ru.evnemex.faktyfull.presentation.presenter.blank.ListPresenter;
import ru.evnemex.faktyfull.presentation.presenter.blank.ListPresenter_MembersInjector;

/**
 * MainComponent built from MainModule. IDataHelper is @Singleton, so its provider is wrapped in
 * DoubleCheck and every injection gets the same DataHelper.
 */
public final class DaggerMainComponent implements MainComponent {
  private Provider<IDataHelper> provideDataHelperProvider;

  private MembersInjector<SplashActivity> splashActivityMembersInjector;

  private MembersInjector<ListPresenter> listPresenterMembersInjector;

  private MembersInjector<CustomWebViewPresenter> customWebViewPresenterMembersInjector;

  private DaggerMainComponent(Builder builder) {
    // The assert is evaluated only when the JVM runs with assertions enabled. Builder.build always
    // passes itself here, so this check cannot fail from that path.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // This must be assigned before the injectors below, because each injector is created with this
    // field. Moving it later would hand them a null provider.
    this.provideDataHelperProvider =
        DoubleCheck.provider(MainModule_ProvideDataHelperFactory.create(builder.mainModule));
    // Each injector keeps the provider it was given here, so every later inject call reads through
    // that same cached provider.
    this.splashActivityMembersInjector =
        SplashActivity_MembersInjector.create(provideDataHelperProvider);
    this.listPresenterMembersInjector =
        ListPresenter_MembersInjector.create(provideDataHelperProvider);
    this.customWebViewPresenterMembersInjector =
        CustomWebViewPresenter_MembersInjector.create(provideDataHelperProvider);
  }

  @Override
  public void inject(SplashActivity splashActivity) {
    splashActivityMembersInjector.injectMembers(splashActivity);
  }

  @Override
  public void inject(ListPresenter listPresenter) {
    listPresenterMembersInjector.injectMembers(listPresenter);
  }

  @Override
  public void inject(CustomWebViewPresenter customWebViewPresenter) {
    customWebViewPresenterMembersInjector.injectMembers(customWebViewPresenter);
  }

  @Override
  public void inject(Application application) {
    // Application has no injected members, so the no-op injector leaves it unchanged. The method
    // exists because MainComponent declares it.
    MembersInjectors.<Application>noOp().injectMembers(application);
  }

  public static final class Builder {
    private MainModule mainModule;

    private Builder() {}

    public MainComponent build() {
      // Fails fast, naming the module's class, when mainModule(...) was never called, instead of
      // building a component whose factory has no module.
      if (mainModule == null) {
        throw new IllegalStateException(MainModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerMainComponent(this);
    }

    public Builder mainModule(MainModule mainModule) {
      // Null is rejected at the setter, so build() reports a missing module only when the setter
      // was skipped.
      this.mainModule = Preconditions.checkNotNull(mainModule);
      return this;
    }
  }
}
