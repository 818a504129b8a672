/*
 * Builds a new DataHelper on every get() call by pulling a Context, a DatabaseHandler and
 * SharedPreferences from three Providers, so no instance is cached at this level.
 */
package ru.evnemex.faktyfull.model;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.evnemex.faktyfull.DatabaseHandler;

public final class DataHelper_Factory implements Factory<DataHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<DatabaseHandler> databaseHandlerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public DataHelper_Factory(
      Provider<Context> contextProvider,
      Provider<DatabaseHandler> databaseHandlerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // These asserts run only when JVM assertions are enabled; otherwise a null provider is stored
    // and fails later at get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert databaseHandlerProvider != null;
    this.databaseHandlerProvider = databaseHandlerProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public DataHelper get() {
    return new DataHelper(
        contextProvider.get(), databaseHandlerProvider.get(), sharedPreferencesProvider.get());
  }

  /**
   * Static entry point that returns the same object as the constructor, typed as Factory.
   */
  public static Factory<DataHelper> create(
      Provider<Context> contextProvider,
      Provider<DatabaseHandler> databaseHandlerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new DataHelper_Factory(
        contextProvider, databaseHandlerProvider, sharedPreferencesProvider);
  }
}
