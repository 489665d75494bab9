/*
 * Supplies a WorkoutTimerServiceHelper built from an application Context and an AppEvent, each
 * taken from its own provider when get runs.
 */
package com.dranelia.method.di;

import android.content.Context;

import com.dranelia.method.event.AppEvent;
import com.dranelia.method.service.workout.WorkoutTimerServiceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideWorkoutTimerServiceHelperFactory implements Factory<WorkoutTimerServiceHelper> {
    private final Provider<Context> appContextProvider;
    private final Provider<AppEvent> appEventProvider;

    /**
     * Private so instances come from create, which only stores the two providers without calling
     * them.
     */
    private AppModule_ProvideWorkoutTimerServiceHelperFactory(Provider<Context> appContextProvider, Provider<AppEvent> appEventProvider) {
        this.appContextProvider = appContextProvider;
        this.appEventProvider = appEventProvider;
    }

    @Override
    public WorkoutTimerServiceHelper get() {
        // Each call queries both providers afresh and builds through the module again, so repeated
        // calls may give distinct helpers unless the module or an outer wrapper reuses one.
        return provideWorkoutTimerServiceHelper(appContextProvider.get(), appEventProvider.get());
    }

    public static AppModule_ProvideWorkoutTimerServiceHelperFactory create(
            Provider<Context> appContextProvider, Provider<AppEvent> appEventProvider) {
        return new AppModule_ProvideWorkoutTimerServiceHelperFactory(appContextProvider, appEventProvider);
    }

    public static WorkoutTimerServiceHelper provideWorkoutTimerServiceHelper(Context appContext, AppEvent appEvent) {
        // A null from the module ends in a NullPointerException rather than a null injection.
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideWorkoutTimerServiceHelper(appContext, appEvent));
    }
}
