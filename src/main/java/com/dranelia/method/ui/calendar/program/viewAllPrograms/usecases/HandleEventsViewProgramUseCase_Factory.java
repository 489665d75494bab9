/*
 * Builds HandleEventsViewProgramUseCase for the view-all-programs screen from two providers: an
 * app event store and a custom-program event handler. create stores the providers. Each get
 * resolves both and passes them to newInstance, which always calls the constructor, so every get
 * returns a new use case object.
 */
package com.dranelia.method.ui.calendar.program.viewAllPrograms.usecases;

import com.dranelia.method.domain.appEvent.AppEventStore;
import com.dranelia.method.domain.program.programList.usecase.HandleCustomProgramEventsUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HandleEventsViewProgramUseCase_Factory implements Factory<HandleEventsViewProgramUseCase> {
  private final Provider<AppEventStore> appEventStoreProvider;

  private final Provider<HandleCustomProgramEventsUseCase> handleCustomProgramEventsUseCaseProvider;

  private HandleEventsViewProgramUseCase_Factory(Provider<AppEventStore> appEventStoreProvider,
      Provider<HandleCustomProgramEventsUseCase> handleCustomProgramEventsUseCaseProvider) {
    this.appEventStoreProvider = appEventStoreProvider;
    this.handleCustomProgramEventsUseCaseProvider = handleCustomProgramEventsUseCaseProvider;
  }

  @Override
  public HandleEventsViewProgramUseCase get() {
    // Both dependencies are resolved eagerly, with no Lazy. Whether repeated calls share the store
    // or the handler depends only on how the providers are scoped.
    return newInstance(appEventStoreProvider.get(), handleCustomProgramEventsUseCaseProvider.get());
  }

  public static HandleEventsViewProgramUseCase_Factory create(
      Provider<AppEventStore> appEventStoreProvider,
      Provider<HandleCustomProgramEventsUseCase> handleCustomProgramEventsUseCaseProvider) {
    return new HandleEventsViewProgramUseCase_Factory(appEventStoreProvider, handleCustomProgramEventsUseCaseProvider);
  }

  /**
   * Direct constructor path. The argument order must match the HandleEventsViewProgramUseCase
   * constructor.
   */
  public static HandleEventsViewProgramUseCase newInstance(AppEventStore appEventStore,
      HandleCustomProgramEventsUseCase handleCustomProgramEventsUseCase) {
    return new HandleEventsViewProgramUseCase(appEventStore, handleCustomProgramEventsUseCase);
  }
}
