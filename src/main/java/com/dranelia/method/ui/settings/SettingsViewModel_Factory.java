/*
 * Builds SettingsViewModel instances for Dagger from a single SavedStateHandle provider. create
 * only stores that provider. Each get() resolves the provider and passes the handle to
 * newInstance, which calls the constructor, so every get() returns a new view model.
 */
package com.dranelia.method.ui.settings;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private SettingsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public SettingsViewModel get() {
    return newInstance(savedStateHandleProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new SettingsViewModel_Factory(savedStateHandleProvider);
  }

  // Lets a caller construct the view model directly from a handle, without going through the
  // provider.
  public static SettingsViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new SettingsViewModel(savedStateHandle);
  }
}
