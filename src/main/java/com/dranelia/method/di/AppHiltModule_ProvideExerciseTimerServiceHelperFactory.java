/*
 * Dagger factory that builds a WorkoutTimerServiceHelper from an application Context and an
 * AppEvent, each supplied by its own provider. create only stores the two providers; nothing is
 * resolved until get runs.
 */
package com.dranelia.method.di;

import android.content.Context;

import com.dranelia.method.event.AppEvent;
import com.dranelia.method.service.workout.WorkoutTimerServiceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppHiltModule_ProvideExerciseTimerServiceHelperFactory implements Factory<WorkoutTimerServiceHelper> {
  private final Provider<Context> appContextProvider;

  private final Provider<AppEvent> appEventProvider;

  private AppHiltModule_ProvideExerciseTimerServiceHelperFactory(
      Provider<Context> appContextProvider, Provider<AppEvent> appEventProvider) {
    this.appContextProvider = appContextProvider;
    this.appEventProvider = appEventProvider;
  }

  @Override
  public WorkoutTimerServiceHelper get() {
    // Each get reads both providers again, so whether the helper shares its AppEvent with other
    // consumers depends on how the AppEvent provider is scoped.
    return provideExerciseTimerServiceHelper(appContextProvider.get(), appEventProvider.get());
  }

  public static AppHiltModule_ProvideExerciseTimerServiceHelperFactory create(
      Provider<Context> appContextProvider, Provider<AppEvent> appEventProvider) {
    return new AppHiltModule_ProvideExerciseTimerServiceHelperFactory(appContextProvider, appEventProvider);
  }

  public static WorkoutTimerServiceHelper provideExerciseTimerServiceHelper(Context appContext,
      AppEvent appEvent) {
    // The module's result is null-checked; a null becomes a NullPointerException at injection
    // time.
    return Preconditions.checkNotNullFromProvides(AppHiltModule.INSTANCE.provideExerciseTimerServiceHelper(appContext, appEvent));
  }
}
