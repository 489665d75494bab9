/*
 * Builds ProfileViewModel instances from an application Context provider and a SavedStateHandle
 * provider. create() stores both providers. get() resolves them and calls newInstance(), which
 * runs the view model constructor with the two values in that order.
 */
package com.dranelia.method.ui.profile;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private ProfileViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Each call resolves both providers again and returns a new view model.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ProfileViewModel_Factory(appContextProvider, savedStateHandleProvider);
  }

  public static ProfileViewModel newInstance(Context appContext, SavedStateHandle savedStateHandle) {
    return new ProfileViewModel(appContext, savedStateHandle);
  }
}
