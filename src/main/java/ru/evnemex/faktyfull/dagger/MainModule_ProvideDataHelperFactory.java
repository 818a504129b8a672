/*
 * Adapts MainModule.provideDataHelper to Dagger's Factory interface. Each get call goes to the
 * module, and a null result is rejected with a NullPointerException carrying the message below.
 */
package ru.evnemex.faktyfull.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.evnemex.faktyfull.model.IDataHelper;

public final class MainModule_ProvideDataHelperFactory implements Factory<IDataHelper> {
  private final MainModule module;

  public MainModule_ProvideDataHelperFactory(MainModule module) {
    // This check runs only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public IDataHelper get() {
    return Preconditions.checkNotNull(
        module.provideDataHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IDataHelper> create(MainModule module) {
    return new MainModule_ProvideDataHelperFactory(module);
  }
}
