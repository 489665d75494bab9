/*
 * Fills the qswUseCase field of a WorkoutTimerService from a Provider. create wraps the provider.
 * Each injectMembers call fetches one QuickStartWorkoutUseCase and hands it to the static setter.
 */
package com.dranelia.method.service.workout;

import com.dranelia.method.domain.usecase.quickstartworkout.QuickStartWorkoutUseCase;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class WorkoutTimerService_MembersInjector implements MembersInjector<WorkoutTimerService> {
  private final Provider<QuickStartWorkoutUseCase> qswUseCaseProvider;

  private WorkoutTimerService_MembersInjector(
      Provider<QuickStartWorkoutUseCase> qswUseCaseProvider) {
    this.qswUseCaseProvider = qswUseCaseProvider;
  }

  @Override
  public void injectMembers(WorkoutTimerService instance) {
    // The provider is asked anew on every injection, so whether two services share one use case
    // depends only on how that provider is scoped.
    injectQswUseCase(instance, qswUseCaseProvider.get());
  }

  public static MembersInjector<WorkoutTimerService> create(
      Provider<QuickStartWorkoutUseCase> qswUseCaseProvider) {
    return new WorkoutTimerService_MembersInjector(qswUseCaseProvider);
  }

  /**
   * Assigns the field directly, so qswUseCase cannot be private on WorkoutTimerService. Callers
   * can also use this without any provider.
   */
  public static void injectQswUseCase(WorkoutTimerService instance,
      QuickStartWorkoutUseCase qswUseCase) {
    instance.qswUseCase = qswUseCase;
  }
}
