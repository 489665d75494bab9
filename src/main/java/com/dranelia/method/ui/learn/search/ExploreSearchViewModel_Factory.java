/*
 * Creates ExploreSearchViewModel instances from providers of Gson and of the toast-and-dialog use
 * case. It wraps both in lazy, memoizing holders, so neither is resolved until the view model
 * first asks for it.
 */
package com.dranelia.method.ui.learn.search;

import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ExploreSearchViewModel_Factory implements Factory<ExploreSearchViewModel> {
  private final Provider<Gson> gsonProvider;

  private final Provider<AppToastAndDialogUseCase> toastUseCaseProvider;

  private ExploreSearchViewModel_Factory(Provider<Gson> gsonProvider,
      Provider<AppToastAndDialogUseCase> toastUseCaseProvider) {
    this.gsonProvider = gsonProvider;
    this.toastUseCaseProvider = toastUseCaseProvider;
  }

  @Override
  public ExploreSearchViewModel get() {
    // Each call builds a fresh pair of Lazy wrappers, so each view model resolves each dependency
    // at most once, on its own first use.
    return newInstance(DoubleCheck.lazy(gsonProvider), DoubleCheck.lazy(toastUseCaseProvider));
  }

  public static ExploreSearchViewModel_Factory create(Provider<Gson> gsonProvider,
      Provider<AppToastAndDialogUseCase> toastUseCaseProvider) {
    return new ExploreSearchViewModel_Factory(gsonProvider, toastUseCaseProvider);
  }

  public static ExploreSearchViewModel newInstance(Lazy<Gson> gson,
      Lazy<AppToastAndDialogUseCase> toastUseCase) {
    return new ExploreSearchViewModel(gson, toastUseCase);
  }
}
