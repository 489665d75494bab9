/*
 * Creates HandleEventsWorkoutsScreenUseCase objects from a single AppEventStore provider. create()
 * stores the provider, and get() resolves it and delegates to newInstance(), which calls the
 * constructor.
 */
package com.dranelia.method.ui.calendar.workoutsHome.usecases;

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
    // A new use case is built on every call, while the AppEventStore it receives may be shared if
    // its provider is scoped.
    return newInstance(appEventStoreProvider.get());
  }

  public static HandleEventsWorkoutsScreenUseCase_Factory create(
      Provider<AppEventStore> appEventStoreProvider) {
    return new HandleEventsWorkoutsScreenUseCase_Factory(appEventStoreProvider);
  }

  public static HandleEventsWorkoutsScreenUseCase newInstance(AppEventStore appEventStore) {
    return new HandleEventsWorkoutsScreenUseCase(appEventStore);
  }
}
