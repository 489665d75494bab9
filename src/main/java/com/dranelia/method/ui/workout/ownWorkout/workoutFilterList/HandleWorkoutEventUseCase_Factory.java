/*
 * Builds HandleWorkoutEventUseCase objects for Dagger from one AppEventStore provider. create
 * stores the provider in a new factory, and get resolves it and passes the store to newInstance,
 * which calls the constructor directly.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList;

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
    // No caching at this level: two get calls construct two use cases, each with whatever the
    // provider returns.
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
