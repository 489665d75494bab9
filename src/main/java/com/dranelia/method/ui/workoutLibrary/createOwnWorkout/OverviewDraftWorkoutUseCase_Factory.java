/*
 * Builds OverviewDraftWorkoutUseCase instances for Dagger from a Context provider and a Gson
 * provider stored by create. Each get fetches the Context at once but passes Gson as a Lazy holder
 * through newInstance to the constructor, so every call returns a new use case.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout;

import android.content.Context;

import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OverviewDraftWorkoutUseCase_Factory implements Factory<OverviewDraftWorkoutUseCase> {
  private final Provider<Context> appContextProvider;

  private final Provider<Gson> gsonProvider;

  private OverviewDraftWorkoutUseCase_Factory(Provider<Context> appContextProvider,
      Provider<Gson> gsonProvider) {
    this.appContextProvider = appContextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public OverviewDraftWorkoutUseCase get() {
    // A new Lazy is made per call and asks the Gson provider only on its first get, then reuses
    // that value for this use case alone.
    return newInstance(appContextProvider.get(), DoubleCheck.lazy(gsonProvider));
  }

  public static OverviewDraftWorkoutUseCase_Factory create(Provider<Context> appContextProvider,
      Provider<Gson> gsonProvider) {
    return new OverviewDraftWorkoutUseCase_Factory(appContextProvider, gsonProvider);
  }

  public static OverviewDraftWorkoutUseCase newInstance(Context appContext, Lazy<Gson> gsonLazy) {
    return new OverviewDraftWorkoutUseCase(appContext, gsonLazy);
  }
}
