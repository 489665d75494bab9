/*
 * Creates HandleEventsProgramCategoryUseCase objects for Dagger from three providers: an
 * AppEventStore, a GetRefreshCacheProgramsByCategoryUseCase and a
 * HandleCustomProgramEventsUseCase. create builds the factory, and get resolves all three at once
 * and passes them to newInstance, which calls the use case constructor. Unlike the view model
 * factories, nothing here is wrapped in a Lazy.
 */
package com.dranelia.method.ui.programsByCategory.usecase;

import com.dranelia.method.domain.appEvent.AppEventStore;
import com.dranelia.method.domain.usecase.program.GetRefreshCacheProgramsByCategoryUseCase;
import com.dranelia.method.domain.usecase.program.HandleCustomProgramEventsUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HandleEventsProgramCategoryUseCase_Factory implements Factory<HandleEventsProgramCategoryUseCase> {
  private final Provider<AppEventStore> appEventStoreProvider;

  private final Provider<GetRefreshCacheProgramsByCategoryUseCase> observeRefreshCacheUseCaseProvider;

  private final Provider<HandleCustomProgramEventsUseCase> handleCustomProgramEventsUseCaseProvider;

  /**
   * Private so only create can build it; providers are stored here, not called.
   */
  private HandleEventsProgramCategoryUseCase_Factory(
      Provider<AppEventStore> appEventStoreProvider,
      Provider<GetRefreshCacheProgramsByCategoryUseCase> observeRefreshCacheUseCaseProvider,
      Provider<HandleCustomProgramEventsUseCase> handleCustomProgramEventsUseCaseProvider) {
    this.appEventStoreProvider = appEventStoreProvider;
    this.observeRefreshCacheUseCaseProvider = observeRefreshCacheUseCaseProvider;
    this.handleCustomProgramEventsUseCaseProvider = handleCustomProgramEventsUseCaseProvider;
  }

  @Override
  public HandleEventsProgramCategoryUseCase get() {
    // Every call asks each provider again, so the use case is new each time, while its
    // dependencies are new or shared depending on their own bindings.
    return newInstance(appEventStoreProvider.get(), observeRefreshCacheUseCaseProvider.get(), handleCustomProgramEventsUseCaseProvider.get());
  }

  public static HandleEventsProgramCategoryUseCase_Factory create(
      Provider<AppEventStore> appEventStoreProvider,
      Provider<GetRefreshCacheProgramsByCategoryUseCase> observeRefreshCacheUseCaseProvider,
      Provider<HandleCustomProgramEventsUseCase> handleCustomProgramEventsUseCaseProvider) {
    return new HandleEventsProgramCategoryUseCase_Factory(appEventStoreProvider, observeRefreshCacheUseCaseProvider, handleCustomProgramEventsUseCaseProvider);
  }

  /**
   * Lets the use case be built from already resolved dependencies, passed in the same order as its
   * constructor takes them.
   */
  public static HandleEventsProgramCategoryUseCase newInstance(AppEventStore appEventStore,
      GetRefreshCacheProgramsByCategoryUseCase observeRefreshCacheUseCase,
      HandleCustomProgramEventsUseCase handleCustomProgramEventsUseCase) {
    return new HandleEventsProgramCategoryUseCase(appEventStore, observeRefreshCacheUseCase, handleCustomProgramEventsUseCase);
  }
}
