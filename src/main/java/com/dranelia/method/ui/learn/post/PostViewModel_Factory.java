/*
 * Builds PostViewModel instances from three providers. Gson is passed on inside a lazy, memoizing
 * holder, while the API handler and the explore repository are resolved right away on each call to
 * get.
 */
package com.dranelia.method.ui.learn.post;

import com.dranelia.method.data.remote.repository.explore.ExploreRepository;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PostViewModel_Factory implements Factory<PostViewModel> {
  private final Provider<Gson> gsonProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<ExploreRepository> repositoryProvider;

  /**
   * Private, so instances come only through create. It stores the providers and resolves none of
   * them.
   */
  private PostViewModel_Factory(Provider<Gson> gsonProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<ExploreRepository> repositoryProvider) {
    this.gsonProvider = gsonProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PostViewModel get() {
    // Each call makes a new view model and a new Lazy around the Gson provider, so that view model
    // resolves Gson at most once, on first use.
    return newInstance(DoubleCheck.lazy(gsonProvider), apiHandlerProvider.get(), repositoryProvider.get());
  }

  public static PostViewModel_Factory create(Provider<Gson> gsonProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<ExploreRepository> repositoryProvider) {
    return new PostViewModel_Factory(gsonProvider, apiHandlerProvider, repositoryProvider);
  }

  /**
   * Constructs the view model directly from already-resolved arguments, bypassing the providers.
   */
  public static PostViewModel newInstance(Lazy<Gson> gson, ApiHandlerUseCaseV2 apiHandler,
      ExploreRepository repository) {
    return new PostViewModel(gson, apiHandler, repository);
  }
}
