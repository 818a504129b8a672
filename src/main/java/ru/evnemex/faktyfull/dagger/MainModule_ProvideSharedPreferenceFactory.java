/*
 * Adapts MainModule.provideSharedPreference to Dagger's Factory interface. Each get returns the
 * module's default preferences, and a null result is rejected with a NullPointerException carrying
 * the message below.
 */
package ru.evnemex.faktyfull.dagger;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_ProvideSharedPreferenceFactory implements Factory<SharedPreferences> {
  private final MainModule module;

  public MainModule_ProvideSharedPreferenceFactory(MainModule module) {
    // This check runs only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return Preconditions.checkNotNull(
        module.provideSharedPreference(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(MainModule module) {
    return new MainModule_ProvideSharedPreferenceFactory(module);
  }
}
