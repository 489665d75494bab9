/*
 * Builds CheckActiveWorkoutCacheUseCase for Dagger from three providers held by the factory. Each
 * get() resolves the workout cache repository and the quick-start use case at once, while the
 * float workout controller is only wrapped in a Lazy and is not created then. Callers obtain the
 * factory through create() and call get(); newInstance() is the shared construction step used by
 * get() and usable directly when the dependencies are already in hand.
 */
package com.dranelia.method.ui.workoutsHome.usecases;

import com.dranelia.method.domain.usecase.quickstartworkout.QuickStartWorkoutUseCase;
import com.dranelia.method.domain.workout.logWorkout.repositories.WorkoutCacheRepository;
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutController;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CheckActiveWorkoutCacheUseCase_Factory implements Factory<CheckActiveWorkoutCacheUseCase> {
  private final Provider<WorkoutCacheRepository> workoutCacheRepositoryProvider;

  private final Provider<QuickStartWorkoutUseCase> quickStartWorkoutUseCaseProvider;

  /**
   * The use case does not receive this provider directly; get() turns it into a Lazy so the
   * controller is resolved on first use rather than at construction.
   */
  private final Provider<FloatWorkoutController> floatWorkoutControllerProvider;

  /**
   * Private so instances come only from create(); the providers are stored as given and are not
   * resolved here.
   */
  private CheckActiveWorkoutCacheUseCase_Factory(
      Provider<WorkoutCacheRepository> workoutCacheRepositoryProvider,
      Provider<QuickStartWorkoutUseCase> quickStartWorkoutUseCaseProvider,
      Provider<FloatWorkoutController> floatWorkoutControllerProvider) {
    this.workoutCacheRepositoryProvider = workoutCacheRepositoryProvider;
    this.quickStartWorkoutUseCaseProvider = quickStartWorkoutUseCaseProvider;
    this.floatWorkoutControllerProvider = floatWorkoutControllerProvider;
  }

  @Override
  public CheckActiveWorkoutCacheUseCase get() {
    // The first two providers are read on every get(), so whether each call shares objects depends
    // on how those bindings are scoped. DoubleCheck.lazy makes a Lazy that asks the controller
    // provider once, on its first get(), and returns that same object afterwards.
    return newInstance(workoutCacheRepositoryProvider.get(), quickStartWorkoutUseCaseProvider.get(), DoubleCheck.lazy(floatWorkoutControllerProvider));
  }

  public static CheckActiveWorkoutCacheUseCase_Factory create(
      Provider<WorkoutCacheRepository> workoutCacheRepositoryProvider,
      Provider<QuickStartWorkoutUseCase> quickStartWorkoutUseCaseProvider,
      Provider<FloatWorkoutController> floatWorkoutControllerProvider) {
    return new CheckActiveWorkoutCacheUseCase_Factory(workoutCacheRepositoryProvider, quickStartWorkoutUseCaseProvider, floatWorkoutControllerProvider);
  }

  /**
   * Takes a Lazy, not a controller, so the use case decides when the controller is actually
   * created.
   */
  public static CheckActiveWorkoutCacheUseCase newInstance(
      WorkoutCacheRepository workoutCacheRepository, QuickStartWorkoutUseCase quickStartWorkoutUseCase,
      Lazy<FloatWorkoutController> floatWorkoutController) {
    return new CheckActiveWorkoutCacheUseCase(workoutCacheRepository, quickStartWorkoutUseCase, floatWorkoutController);
  }
}
