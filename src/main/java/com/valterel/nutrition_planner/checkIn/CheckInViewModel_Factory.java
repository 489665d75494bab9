/*
 * Builds CheckInViewModel objects for Dagger. The factory keeps two providers, and each get() call
 * takes an application Context and a SavedStateHandle from them and passes both to the constructor
 * through newInstance. create stores the providers. newInstance lets a caller that already holds
 * both values build the model directly.
 */
package com.valterel.nutrition_planner.checkIn;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings("deprecation")
public final class CheckInViewModel_Factory implements Factory<CheckInViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private CheckInViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public CheckInViewModel get() {
    // Each get() call reaches the constructor, so it returns a new view model and not a cached
    // one.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get());
  }

  public static CheckInViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new CheckInViewModel_Factory(appContextProvider, savedStateHandleProvider);
  }

  public static CheckInViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle) {
    return new CheckInViewModel(appContext, savedStateHandle);
  }
}
