/*
 * Builds CreateCustomProgramFirstStepViewModel instances from a single Context provider. create
 * wraps the provider, and each get call asks it for a Context and passes that to newInstance.
 * newInstance calls the constructor and can also be used directly with a resolved Context.
 */
package com.dranelia.method.ui.workout.ownWorkout;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateCustomProgramFirstStepViewModel_Factory implements Factory<CreateCustomProgramFirstStepViewModel> {
  private final Provider<Context> appContextProvider;

  private CreateCustomProgramFirstStepViewModel_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public CreateCustomProgramFirstStepViewModel get() {
    return newInstance(appContextProvider.get());
  }

  public static CreateCustomProgramFirstStepViewModel_Factory create(
      Provider<Context> appContextProvider) {
    return new CreateCustomProgramFirstStepViewModel_Factory(appContextProvider);
  }

  public static CreateCustomProgramFirstStepViewModel newInstance(Context appContext) {
    return new CreateCustomProgramFirstStepViewModel(appContext);
  }
}
