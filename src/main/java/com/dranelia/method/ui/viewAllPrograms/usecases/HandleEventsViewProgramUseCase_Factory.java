/*
 * Creates HandleEventsViewProgramUseCase objects for Dagger from an AppEventStore provider and a
 * HandleCustomProgramEventsUseCase provider. create wraps the two providers. Each get() asks each
 * provider once and passes the results to newInstance, which calls the use case constructor with
 * the store first and the custom-program handler second.
 */
package com.dranelia.method.ui.viewAllPrograms.usecases;

import com.dranelia.method.domain.appEvent.AppEventStore;
import com.dranelia.method.domain.usecase.program.HandleCustomProgramEventsUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HandleEventsViewProgramUseCase_Factory implements Factory<HandleEventsViewProgramUseCase> {
  private final Provider<AppEventStore> appEventStoreProvider;

  private final Provider<HandleCustomProgramEventsUseCase> handleCustomProgramEventsUseCaseProvider;

  /**
   * The constructor is private, so the factory is built only through create.
   */
  private HandleEventsViewProgramUseCase_Factory(Provider<AppEventStore> appEventStoreProvider,
      Provider<HandleCustomProgramEventsUseCase> handleCustomProgramEventsUseCaseProvider) {
    this.appEventStoreProvider = appEventStoreProvider;
    this.handleCustomProgramEventsUseCaseProvider = handleCustomProgramEventsUseCaseProvider;
  }

  @Override
  public HandleEventsViewProgramUseCase get() {
    // Both dependencies are requested eagerly on every call, with no lazy wrapper, so each use
    // case receives whatever the providers return at that moment.
    return newInstance(appEventStoreProvider.get(), handleCustomProgramEventsUseCaseProvider.get());
  }

  public static HandleEventsViewProgramUseCase_Factory create(
      Provider<AppEventStore> appEventStoreProvider,
      Provider<HandleCustomProgramEventsUseCase> handleCustomProgramEventsUseCaseProvider) {
    return new HandleEventsViewProgramUseCase_Factory(appEventStoreProvider, handleCustomProgramEventsUseCaseProvider);
  }

  /**
   * Lets callers that already hold both dependencies build the use case without going through
   * providers.
   */
  public static HandleEventsViewProgramUseCase newInstance(AppEventStore appEventStore,
      HandleCustomProgramEventsUseCase handleCustomProgramEventsUseCase) {
    return new HandleEventsViewProgramUseCase(appEventStore, handleCustomProgramEventsUseCase);
  }
}
