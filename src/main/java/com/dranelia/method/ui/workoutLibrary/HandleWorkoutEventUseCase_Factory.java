/*
 * Creates HandleWorkoutEventUseCase for Dagger from a single AppEventStore provider. create stores
 * the provider. Each get resolves the provider and passes the store to newInstance, which calls
 * the constructor, so every request builds a new use case.
 */
package com.dranelia.method.ui.workoutLibrary;

import com.dranelia.method.domain.appEvent.AppEventStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HandleWorkoutEventUseCase_Factory implements Factory<HandleWorkoutEventUseCase> {
  private final Provider<AppEventStore> appEventStoreProvider;

  private HandleWorkoutEventUseCase_Factory(Provider<AppEventStore> appEventStoreProvider) {
    this.appEventStoreProvider = appEventStoreProvider;
  }

  @Override
  public HandleWorkoutEventUseCase get() {
    return newInstance(appEventStoreProvider.get());
  }

  public static HandleWorkoutEventUseCase_Factory create(
      Provider<AppEventStore> appEventStoreProvider) {
    return new HandleWorkoutEventUseCase_Factory(appEventStoreProvider);
  }

  public static HandleWorkoutEventUseCase newInstance(AppEventStore appEventStore) {
    return new HandleWorkoutEventUseCase(appEventStore);
  }
}
