/*
 * Produces CreateOwnWorkoutClickProcessor objects from a Context provider. create builds the
 * factory, and get resolves the Context and constructs the processor through newInstance.
 */
package com.dranelia.method.domain.usecase.workout.createOwnWorkout;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateOwnWorkoutClickProcessor_Factory implements Factory<CreateOwnWorkoutClickProcessor> {
  private final Provider<Context> appContextProvider;

  private CreateOwnWorkoutClickProcessor_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public CreateOwnWorkoutClickProcessor get() {
    return newInstance(appContextProvider.get());
  }

  public static CreateOwnWorkoutClickProcessor_Factory create(
      Provider<Context> appContextProvider) {
    return new CreateOwnWorkoutClickProcessor_Factory(appContextProvider);
  }

  /**
   * Lets a caller build a processor from a Context it already holds, without going through any
   * provider.
   */
  public static CreateOwnWorkoutClickProcessor newInstance(Context appContext) {
    return new CreateOwnWorkoutClickProcessor(appContext);
  }
}
