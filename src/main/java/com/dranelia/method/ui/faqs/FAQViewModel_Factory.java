/*
 * Builds FAQViewModel objects for Dagger from six providers that create stores in a new factory.
 * Each get() call pulls a fresh value from every provider and passes them, in constructor order,
 * to newInstance, which calls the FAQViewModel constructor. The factory keeps only the providers,
 * so whether two view models share a repository or context depends on how each provider is scoped.
 */
package com.dranelia.method.ui.faqs;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.data.remote.repository.general.GeneralRepository;
import com.dranelia.method.domain.usecase.faq.FAQUseCase;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.network.impl.InternetChecker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FAQViewModel_Factory implements Factory<FAQViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<GeneralRepository> repositoryProvider;

  private final Provider<FAQUseCase> faqUseCaseProvider;

  /**
   * Private, so instances come only through create; each provider is stored as given, with no null
   * check and without calling it.
   */
  private FAQViewModel_Factory(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<GeneralRepository> repositoryProvider,
      Provider<FAQUseCase> faqUseCaseProvider) {
    this.appContextProvider = appContextProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.repositoryProvider = repositoryProvider;
    this.faqUseCaseProvider = faqUseCaseProvider;
  }

  /**
   * Each call yields a new FAQViewModel; the six provider get() calls run left to right in the
   * order the constructor expects.
   */
  @Override
  public FAQViewModel get() {
    return newInstance(appContextProvider.get(), internetCheckerProvider.get(), savedStateHandleProvider.get(), apiHandlerProvider.get(), repositoryProvider.get(), faqUseCaseProvider.get());
  }

  public static FAQViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<GeneralRepository> repositoryProvider,
      Provider<FAQUseCase> faqUseCaseProvider) {
    return new FAQViewModel_Factory(appContextProvider, internetCheckerProvider, savedStateHandleProvider, apiHandlerProvider, repositoryProvider, faqUseCaseProvider);
  }

  /**
   * Lets callers build the view model from ready instances and skip the providers; the arguments
   * go unchanged to the constructor.
   */
  public static FAQViewModel newInstance(Context appContext, InternetChecker internetChecker,
      SavedStateHandle savedStateHandle, ApiHandlerUseCaseV2 apiHandler,
      GeneralRepository repository, FAQUseCase faqUseCase) {
    return new FAQViewModel(appContext, internetChecker, savedStateHandle, apiHandler, repository, faqUseCase);
  }
}
