/*
 * Builds HandleEventsProgramCategoryUseCase instances for Dagger's object graph. The factory holds
 * three providers, and each get() pulls one value from every provider and passes them to the use
 * case constructor through newInstance. The constructor is private, so create is the only way to
 * obtain a factory. newInstance lets code that already holds the three dependencies build the use
 * case without any providers.
 */
package com.dranelia.method.ui.calendar.programcategory.usecase;

import com.dranelia.method.domain.appEvent.AppEventStore;
import com.dranelia.method.domain.program.programList.usecase.GetRefreshCacheProgramsByCategoryUseCase;
import com.dranelia.method.domain.program.programList.usecase.HandleCustomProgramEventsUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HandleEventsProgramCategoryUseCase_Factory implements Factory<HandleEventsProgramCategoryUseCase> {
  /**
   * The provider is stored rather than its value, so the dependency is resolved on each get() and
   * not once when the factory is built.
   */
  private final Provider<AppEventStore> appEventStoreProvider;

  private final Provider<GetRefreshCacheProgramsByCategoryUseCase> observeRefreshCacheUseCaseProvider;

  private final Provider<HandleCustomProgramEventsUseCase> handleCustomProgramEventsUseCaseProvider;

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
    // Argument order must match the use case constructor: event store first, then the
    // refresh-cache use case, then the custom-program-events use case. This method keeps no
    // instance, so each call builds a new use case.
    return newInstance(appEventStoreProvider.get(), observeRefreshCacheUseCaseProvider.get(), handleCustomProgramEventsUseCaseProvider.get());
  }

  public static HandleEventsProgramCategoryUseCase_Factory create(
      Provider<AppEventStore> appEventStoreProvider,
      Provider<GetRefreshCacheProgramsByCategoryUseCase> observeRefreshCacheUseCaseProvider,
      Provider<HandleCustomProgramEventsUseCase> handleCustomProgramEventsUseCaseProvider) {
    return new HandleEventsProgramCategoryUseCase_Factory(appEventStoreProvider, observeRefreshCacheUseCaseProvider, handleCustomProgramEventsUseCaseProvider);
  }

  public static HandleEventsProgramCategoryUseCase newInstance(AppEventStore appEventStore,
      GetRefreshCacheProgramsByCategoryUseCase observeRefreshCacheUseCase,
      HandleCustomProgramEventsUseCase handleCustomProgramEventsUseCase) {
    return new HandleEventsProgramCategoryUseCase(appEventStore, observeRefreshCacheUseCase, handleCustomProgramEventsUseCase);
  }
}
