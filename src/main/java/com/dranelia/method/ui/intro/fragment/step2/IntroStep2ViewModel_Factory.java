/*
 * Builds IntroStep2ViewModel instances for Dagger from three providers: an application Context, an
 * InternetChecker and a SavedStateHandle. create stores the providers once, and each get call asks
 * every provider for a value and passes them to newInstance, so each view model gets whatever the
 * providers return at that moment.
 */
package com.dranelia.method.ui.intro.fragment.step2;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.network.impl.InternetChecker;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class IntroStep2ViewModel_Factory implements Factory<IntroStep2ViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private IntroStep2ViewModel_Factory(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.appContextProvider = appContextProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public IntroStep2ViewModel get() {
    // Providers are read in constructor-argument order, and a new view model is built on every
    // call with no caching here.
    return newInstance(appContextProvider.get(), internetCheckerProvider.get(), savedStateHandleProvider.get());
  }

  public static IntroStep2ViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new IntroStep2ViewModel_Factory(appContextProvider, internetCheckerProvider, savedStateHandleProvider);
  }

  // Static so a caller already holding the three values can build the view model without a factory
  // instance.
  public static IntroStep2ViewModel newInstance(Context appContext,
      InternetChecker internetChecker, SavedStateHandle savedStateHandle) {
    return new IntroStep2ViewModel(appContext, internetChecker, savedStateHandle);
  }
}
