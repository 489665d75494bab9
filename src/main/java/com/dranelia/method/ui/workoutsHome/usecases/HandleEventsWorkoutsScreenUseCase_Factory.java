/*
 * Supplies HandleEventsWorkoutsScreenUseCase to Dagger, built from a single AppEventStore provider
 * that is resolved each time get() runs.
 */
package com.dranelia.method.ui.workoutsHome.usecases;

import com.dranelia.method.domain.appEvent.AppEventStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HandleEventsWorkoutsScreenUseCase_Factory implements Factory<HandleEventsWorkoutsScreenUseCase> {
  private final Provider<AppEventStore> appEventStoreProvider;

  private HandleEventsWorkoutsScreenUseCase_Factory(Provider<AppEventStore> appEventStoreProvider) {
    this.appEventStoreProvider = appEventStoreProvider;
  }

  @Override
  public HandleEventsWorkoutsScreenUseCase get() {
    // Resolves the event store on each call and delegates to newInstance().
    return newInstance(appEventStoreProvider.get());
  }

  public static HandleEventsWorkoutsScreenUseCase_Factory create(
      Provider<AppEventStore> appEventStoreProvider) {
    return new HandleEventsWorkoutsScreenUseCase_Factory(appEventStoreProvider);
  }

  /**
   * Constructs the use case directly from an event store obtained elsewhere.
   */
  public static HandleEventsWorkoutsScreenUseCase newInstance(AppEventStore appEventStore) {
    return new HandleEventsWorkoutsScreenUseCase(appEventStore);
  }
}
