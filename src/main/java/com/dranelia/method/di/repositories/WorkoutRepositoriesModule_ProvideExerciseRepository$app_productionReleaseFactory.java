/*
 * Supplies an ExerciseRepository to the dependency graph by drawing four dependencies from their
 * providers and passing them to WorkoutRepositoriesModule.INSTANCE. The graph builds this factory
 * through create, which keeps the four providers. Each get call then asks every provider for a
 * value, in the same order as the module method's parameters, and passes the values to the static
 * provide method. That method delegates to the module and rejects a null result. Nothing is cached
 * here, so whether repeated get calls share one repository depends on the providers and on the
 * module.
 */
package com.dranelia.method.di.repositories;

import com.dranelia.method.api.AppApiHandler;
import com.dranelia.method.data.remote.DraneliaApi;
import com.dranelia.method.data.remote.DraneliaDotNetApi;
import com.dranelia.method.domain.exercise.repositories.ExerciseRepository;
import com.dranelia.method.network.base.ApiErrorConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Implements Factory so the graph can ask for an ExerciseRepository without knowing how its four
 * inputs are built.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WorkoutRepositoriesModule_ProvideExerciseRepository$app_productionReleaseFactory implements Factory<ExerciseRepository> {
  private final Provider<DraneliaApi> draneliaApiProvider;

  private final Provider<AppApiHandler> apiHandlerProvider;

  private final Provider<ApiErrorConverter> apiErrorConverterProvider;

  private final Provider<DraneliaDotNetApi> dotNetApiProvider;

  private WorkoutRepositoriesModule_ProvideExerciseRepository$app_productionReleaseFactory(
      Provider<DraneliaApi> draneliaApiProvider, Provider<AppApiHandler> apiHandlerProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider,
      Provider<DraneliaDotNetApi> dotNetApiProvider) {
    this.draneliaApiProvider = draneliaApiProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.apiErrorConverterProvider = apiErrorConverterProvider;
    this.dotNetApiProvider = dotNetApiProvider;
  }

  @Override
  public ExerciseRepository get() {
    // Providers are resolved on every call, so a scoped provider gives back its shared instance
    // while an unscoped one builds a new one for each get.
    return provideExerciseRepository$app_productionRelease(draneliaApiProvider.get(), apiHandlerProvider.get(), apiErrorConverterProvider.get(), dotNetApiProvider.get());
  }

  // The constructor is private, so this is the only way to obtain the factory, and each call makes
  // a new factory around the given providers.
  public static WorkoutRepositoriesModule_ProvideExerciseRepository$app_productionReleaseFactory create(
      Provider<DraneliaApi> draneliaApiProvider, Provider<AppApiHandler> apiHandlerProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider,
      Provider<DraneliaDotNetApi> dotNetApiProvider) {
    return new WorkoutRepositoriesModule_ProvideExerciseRepository$app_productionReleaseFactory(draneliaApiProvider, apiHandlerProvider, apiErrorConverterProvider, dotNetApiProvider);
  }

  public static ExerciseRepository provideExerciseRepository$app_productionRelease(
      DraneliaApi draneliaApi, AppApiHandler apiHandler, ApiErrorConverter apiErrorConverter,
      DraneliaDotNetApi dotNetApi) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // caller cannot receive a null repository.
    return Preconditions.checkNotNullFromProvides(WorkoutRepositoriesModule.INSTANCE.provideExerciseRepository$app_productionRelease(draneliaApi, apiHandler, apiErrorConverter, dotNetApi));
  }
}
