/*
 * Builds HandleEventsViewProgramUseCase instances for Dagger from three providers that are stored
 * at construction and left unresolved until get(). Each get() resolves the event store and the
 * custom-program handler at once. It wraps the cache-refresh provider in a memoizing Lazy, so that
 * dependency is built only when the use case first asks for it. Wiring code obtains the factory
 * through create(); newInstance() is the plain constructor call that get() delegates to.
 */
package com.dranelia.method.ui.calendar.program.viewProgram.usecase;

import com.dranelia.method.domain.appEvent.AppEventStore;
import com.dranelia.method.domain.program.programList.usecase.GetRefreshProgramDetailsCacheUseCase;
import com.dranelia.method.domain.program.programList.usecase.HandleCustomProgramEventsUseCase;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HandleEventsViewProgramUseCase_Factory implements Factory<HandleEventsViewProgramUseCase> {
  private final Provider<AppEventStore> appEventStoreProvider;

  private final Provider<HandleCustomProgramEventsUseCase> handleCustomProgramEventsUseCaseProvider;

  private final Provider<GetRefreshProgramDetailsCacheUseCase> getRefreshDataUseCaseProvider;

  /**
   * Private, so create() is the only way in; storing the providers instead of their values keeps
   * all dependency construction deferred to get().
   */
  private HandleEventsViewProgramUseCase_Factory(Provider<AppEventStore> appEventStoreProvider,
      Provider<HandleCustomProgramEventsUseCase> handleCustomProgramEventsUseCaseProvider,
      Provider<GetRefreshProgramDetailsCacheUseCase> getRefreshDataUseCaseProvider) {
    this.appEventStoreProvider = appEventStoreProvider;
    this.handleCustomProgramEventsUseCaseProvider = handleCustomProgramEventsUseCaseProvider;
    this.getRefreshDataUseCaseProvider = getRefreshDataUseCaseProvider;
  }

  @Override
  public HandleEventsViewProgramUseCase get() {
    // DoubleCheck.lazy yields a Lazy that calls the provider at most once, under double-checked
    // locking, and returns that cached value on every later call.
    return newInstance(appEventStoreProvider.get(), handleCustomProgramEventsUseCaseProvider.get(), DoubleCheck.lazy(getRefreshDataUseCaseProvider));
  }

  public static HandleEventsViewProgramUseCase_Factory create(
      Provider<AppEventStore> appEventStoreProvider,
      Provider<HandleCustomProgramEventsUseCase> handleCustomProgramEventsUseCaseProvider,
      Provider<GetRefreshProgramDetailsCacheUseCase> getRefreshDataUseCaseProvider) {
    return new HandleEventsViewProgramUseCase_Factory(appEventStoreProvider, handleCustomProgramEventsUseCaseProvider, getRefreshDataUseCaseProvider);
  }

  /**
   * Usable directly with already-built dependencies, for example in tests, bypassing providers
   * entirely.
   */
  public static HandleEventsViewProgramUseCase newInstance(AppEventStore appEventStore,
      HandleCustomProgramEventsUseCase handleCustomProgramEventsUseCase,
      Lazy<GetRefreshProgramDetailsCacheUseCase> getRefreshDataUseCase) {
    return new HandleEventsViewProgramUseCase(appEventStore, handleCustomProgramEventsUseCase, getRefreshDataUseCase);
  }
}
