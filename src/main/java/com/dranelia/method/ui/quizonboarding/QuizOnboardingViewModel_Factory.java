/*
 * Builds QuizOnboardingViewModel instances for Dagger from five providers. create stores them, and
 * each get call asks every provider for a value, in the constructor's parameter order, then passes
 * the values to newInstance. The factory itself caches nothing, so whether a dependency is shared
 * between ViewModels depends only on the providers it was given.
 */
package com.dranelia.method.ui.quizonboarding;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.domain.appEvent.AppEventStore;
import com.dranelia.method.domain.usecase.quizonboarding.QuizOnboardingUseCase;
import com.dranelia.method.network.impl.InternetChecker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class QuizOnboardingViewModel_Factory implements Factory<QuizOnboardingViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<QuizOnboardingUseCase> quizOnboardingUseCaseProvider;

  private final Provider<AppEventStore> appEventStoreProvider;

  /**
   * Private, so instances come only from create; the providers are stored as given and are not
   * called until get runs.
   */
  private QuizOnboardingViewModel_Factory(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<QuizOnboardingUseCase> quizOnboardingUseCaseProvider,
      Provider<AppEventStore> appEventStoreProvider) {
    this.appContextProvider = appContextProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.quizOnboardingUseCaseProvider = quizOnboardingUseCaseProvider;
    this.appEventStoreProvider = appEventStoreProvider;
  }

  /**
   * Each call builds a distinct ViewModel and calls all five providers once, in the order of the
   * constructor's parameters.
   */
  @Override
  public QuizOnboardingViewModel get() {
    return newInstance(appContextProvider.get(), internetCheckerProvider.get(), savedStateHandleProvider.get(), quizOnboardingUseCaseProvider.get(), appEventStoreProvider.get());
  }

  public static QuizOnboardingViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<QuizOnboardingUseCase> quizOnboardingUseCaseProvider,
      Provider<AppEventStore> appEventStoreProvider) {
    return new QuizOnboardingViewModel_Factory(appContextProvider, internetCheckerProvider, savedStateHandleProvider, quizOnboardingUseCaseProvider, appEventStoreProvider);
  }

  /**
   * Constructs the ViewModel straight from ready values, so code that already holds the
   * dependencies can skip the providers; get also goes through here, so both paths share one
   * constructor call.
   */
  public static QuizOnboardingViewModel newInstance(Context appContext,
      InternetChecker internetChecker, SavedStateHandle savedStateHandle,
      QuizOnboardingUseCase quizOnboardingUseCase, AppEventStore appEventStore) {
    return new QuizOnboardingViewModel(appContext, internetChecker, savedStateHandle, quizOnboardingUseCase, appEventStore);
  }
}
