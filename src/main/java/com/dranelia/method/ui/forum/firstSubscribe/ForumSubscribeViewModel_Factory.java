/*
 * Builds ForumSubscribeViewModel instances for Dagger from three providers stored at construction.
 * Because the constructor is private, create is the only way to obtain a factory. Each get call
 * resolves all three providers eagerly, with no Lazy wrapping, and hands the values to
 * newInstance, which calls the ViewModel constructor directly.
 */
package com.dranelia.method.ui.forum.firstSubscribe;

import android.content.Context;

import com.dranelia.method.domain.usecase.forum.FetchForumSubscriptionsUseCase;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ForumSubscribeViewModel_Factory implements Factory<ForumSubscribeViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<FetchForumSubscriptionsUseCase> fetchUseCaseProvider;

  private ForumSubscribeViewModel_Factory(Provider<Context> appContextProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<FetchForumSubscriptionsUseCase> fetchUseCaseProvider) {
    this.appContextProvider = appContextProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.fetchUseCaseProvider = fetchUseCaseProvider;
  }

  @Override
  public ForumSubscribeViewModel get() {
    // Providers are read in constructor order: context, then api handler, then the subscriptions
    // fetch use case. If any lookup throws, creation stops before the ViewModel exists.
    return newInstance(appContextProvider.get(), apiHandlerProvider.get(), fetchUseCaseProvider.get());
  }

  public static ForumSubscribeViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<FetchForumSubscriptionsUseCase> fetchUseCaseProvider) {
    return new ForumSubscribeViewModel_Factory(appContextProvider, apiHandlerProvider, fetchUseCaseProvider);
  }

  public static ForumSubscribeViewModel newInstance(Context appContext,
      ApiHandlerUseCaseV2 apiHandler, FetchForumSubscriptionsUseCase fetchUseCase) {
    return new ForumSubscribeViewModel(appContext, apiHandler, fetchUseCase);
  }
}
