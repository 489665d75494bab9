/*
 * Creates OverlayLogWorkoutManager objects from a Context provider and an AppDataStore provider.
 * create stores both providers, and get resolves them together and hands them to newInstance for
 * construction.
 */
package com.dranelia.method.domain.usecase.workout.logWorkout;

import android.content.Context;

import com.dranelia.method.domain.common.AppDataStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OverlayLogWorkoutManager_Factory implements Factory<OverlayLogWorkoutManager> {
  private final Provider<Context> appContextProvider;

  private final Provider<AppDataStore> appStoreProvider;

  private OverlayLogWorkoutManager_Factory(Provider<Context> appContextProvider,
      Provider<AppDataStore> appStoreProvider) {
    this.appContextProvider = appContextProvider;
    this.appStoreProvider = appStoreProvider;
  }

  @Override
  public OverlayLogWorkoutManager get() {
    // Both dependencies are resolved eagerly on every call, unlike the Lazy-wrapped ones in
    // CompleteWorkoutUseCase_Factory. Any cost of obtaining the data store is therefore paid when
    // the manager is created.
    return newInstance(appContextProvider.get(), appStoreProvider.get());
  }

  public static OverlayLogWorkoutManager_Factory create(Provider<Context> appContextProvider,
      Provider<AppDataStore> appStoreProvider) {
    return new OverlayLogWorkoutManager_Factory(appContextProvider, appStoreProvider);
  }

  public static OverlayLogWorkoutManager newInstance(Context appContext, AppDataStore appStore) {
    return new OverlayLogWorkoutManager(appContext, appStore);
  }
}
