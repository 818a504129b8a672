/*
 * Adapts MainModule.provideDatabaseHandler to Dagger's Factory interface. Each get returns the
 * module's single handler, and a null result is rejected with a NullPointerException carrying the
 * message below.
 */
package ru.evnemex.faktyfull.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.evnemex.faktyfull.DatabaseHandler;

public final class MainModule_ProvideDatabaseHandlerFactory implements Factory<DatabaseHandler> {
  private final MainModule module;

  public MainModule_ProvideDatabaseHandlerFactory(MainModule module) {
    // This check runs only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public DatabaseHandler get() {
    return Preconditions.checkNotNull(
        module.provideDatabaseHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DatabaseHandler> create(MainModule module) {
    return new MainModule_ProvideDatabaseHandlerFactory(module);
  }
}
