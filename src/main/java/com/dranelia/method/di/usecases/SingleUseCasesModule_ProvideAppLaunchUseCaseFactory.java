/*
 * Assembles the AppLaunchUseCase from three other graph bindings: the V2 API handler, a
 * CommonConfigFetcher and a FetchUserProfileUseCase. create keeps the providers, and get resolves
 * each in turn and hands them to SingleUseCasesModule.INSTANCE. The static provide method fails on
 * a null module result. The inputs match what the neighbouring factories for ApiHandlerUseCaseV2
 * and CommonConfigFetcher produce, so building this use case pulls those bindings in as well.
 */
package com.dranelia.method.di.usecases;

import com.dranelia.method.domain.appLaunch.AppLaunchUseCase;
import com.dranelia.method.domain.config.CommonConfigFetcher;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.user.FetchUserProfileUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SingleUseCasesModule_ProvideAppLaunchUseCaseFactory implements Factory<AppLaunchUseCase> {
  // Typed to ApiHandlerUseCaseV2 and not the older ApiHandlerUseCase, so swapping the handler
  // version means changing this type and the module signature together.
  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<CommonConfigFetcher> commonConfigFetcherProvider;

  private final Provider<FetchUserProfileUseCase> fetchUserProfileUseCaseProvider;

  private SingleUseCasesModule_ProvideAppLaunchUseCaseFactory(
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<CommonConfigFetcher> commonConfigFetcherProvider,
      Provider<FetchUserProfileUseCase> fetchUserProfileUseCaseProvider) {
    this.apiHandlerProvider = apiHandlerProvider;
    this.commonConfigFetcherProvider = commonConfigFetcherProvider;
    this.fetchUserProfileUseCaseProvider = fetchUserProfileUseCaseProvider;
  }

  @Override
  public AppLaunchUseCase get() {
    // The providers are called in the order of the module parameters, and any of them may build
    // its own dependency chain at this point.
    return provideAppLaunchUseCase(apiHandlerProvider.get(), commonConfigFetcherProvider.get(), fetchUserProfileUseCaseProvider.get());
  }

  public static SingleUseCasesModule_ProvideAppLaunchUseCaseFactory create(
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<CommonConfigFetcher> commonConfigFetcherProvider,
      Provider<FetchUserProfileUseCase> fetchUserProfileUseCaseProvider) {
    return new SingleUseCasesModule_ProvideAppLaunchUseCaseFactory(apiHandlerProvider, commonConfigFetcherProvider, fetchUserProfileUseCaseProvider);
  }

  public static AppLaunchUseCase provideAppLaunchUseCase(ApiHandlerUseCaseV2 apiHandler,
      CommonConfigFetcher commonConfigFetcher, FetchUserProfileUseCase fetchUserProfileUseCase) {
    // checkNotNullFromProvides throws NullPointerException if the module yields null.
    return Preconditions.checkNotNullFromProvides(SingleUseCasesModule.INSTANCE.provideAppLaunchUseCase(apiHandler, commonConfigFetcher, fetchUserProfileUseCase));
  }
}
