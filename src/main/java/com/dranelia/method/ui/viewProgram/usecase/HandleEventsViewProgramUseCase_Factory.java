/*
 * Builds HandleEventsViewProgramUseCase for Dagger from three providers. Each get call resolves
 * the AppEventStore and HandleCustomProgramEventsUseCase at once. It wraps the
 * GetRefreshProgramDetailsCacheUseCase provider in a Lazy, so that use case is only built if the
 * new instance calls get on it.
 */
package com.dranelia.method.ui.viewProgram.usecase;

import com.dranelia.method.domain.appEvent.AppEventStore;
import com.dranelia.method.domain.usecase.program.GetRefreshProgramDetailsCacheUseCase;
import com.dranelia.method.domain.usecase.program.HandleCustomProgramEventsUseCase;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HandleEventsViewProgramUseCase_Factory implements Factory<HandleEventsViewProgramUseCase> {
  private final Provider<AppEventStore> appEventStoreProvider;

  private final Provider<HandleCustomProgramEventsUseCase> handleCustomProgramEventsUseCaseProvider;

  private final Provider<GetRefreshProgramDetailsCacheUseCase> getRefreshDataUseCaseProvider;

  /**
   * Private, so instances come only from create, which passes the three providers through in the
   * same order.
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
    // DoubleCheck.lazy memoizes, so the first Lazy.get resolves the refresh use case and later
    // calls return that same object. Each factory get makes a new Lazy, so memoization holds per
    // use case instance. A failure in the refresh provider surfaces only at that first Lazy.get,
    // not here.
    return newInstance(appEventStoreProvider.get(), handleCustomProgramEventsUseCaseProvider.get(), DoubleCheck.lazy(getRefreshDataUseCaseProvider));
  }

  public static HandleEventsViewProgramUseCase_Factory create(
      Provider<AppEventStore> appEventStoreProvider,
      Provider<HandleCustomProgramEventsUseCase> handleCustomProgramEventsUseCaseProvider,
      Provider<GetRefreshProgramDetailsCacheUseCase> getRefreshDataUseCaseProvider) {
    return new HandleEventsViewProgramUseCase_Factory(appEventStoreProvider, handleCustomProgramEventsUseCaseProvider, getRefreshDataUseCaseProvider);
  }

  /**
   * Arguments pass positionally to the constructor. Callers outside Dagger must supply the refresh
   * dependency already wrapped in a Lazy.
   */
  public static HandleEventsViewProgramUseCase newInstance(AppEventStore appEventStore,
      HandleCustomProgramEventsUseCase handleCustomProgramEventsUseCase,
      Lazy<GetRefreshProgramDetailsCacheUseCase> getRefreshDataUseCase) {
    return new HandleEventsViewProgramUseCase(appEventStore, handleCustomProgramEventsUseCase, getRefreshDataUseCase);
  }
}
