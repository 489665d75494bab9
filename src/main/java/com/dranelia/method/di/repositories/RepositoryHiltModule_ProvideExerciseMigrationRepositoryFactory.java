/*
 * Builds an ExerciseRepository for Dagger from a DraneliaApi, an ApiErrorConverter and a
 * DraneliaDotNetApi. The static method is named provideExerciseMigrationRepository, yet it yields
 * the ExerciseRepository type and forwards to the module method of the same name. get() resolves
 * the three providers and passes their values through, while create() only wraps the providers.
 */
package com.dranelia.method.di.repositories;

import com.dranelia.method.data.remote.DraneliaApi;
import com.dranelia.method.data.remote.DraneliaDotNetApi;
import com.dranelia.method.data.remote.repository.exercise.ExerciseRepository;
import com.dranelia.method.network.base.ApiErrorConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * A {@link Factory} for {@link ExerciseRepository} instances.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryHiltModule_ProvideExerciseMigrationRepositoryFactory implements Factory<ExerciseRepository> {
  private final Provider<DraneliaApi> draneliaApiProvider;

  private final Provider<ApiErrorConverter> apiErrorConverterProvider;

  private final Provider<DraneliaDotNetApi> dotNetApiProvider;

  // Only create() calls this; the providers are stored unresolved.
  private RepositoryHiltModule_ProvideExerciseMigrationRepositoryFactory(
      Provider<DraneliaApi> draneliaApiProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider,
      Provider<DraneliaDotNetApi> dotNetApiProvider) {
    this.draneliaApiProvider = draneliaApiProvider;
    this.apiErrorConverterProvider = apiErrorConverterProvider;
    this.dotNetApiProvider = dotNetApiProvider;
  }

  @Override
  public ExerciseRepository get() {
    // Providers are asked in argument order: DraneliaApi, then ApiErrorConverter, then
    // DraneliaDotNetApi. The factory itself caches nothing between calls.
    return provideExerciseMigrationRepository(draneliaApiProvider.get(), apiErrorConverterProvider.get(), dotNetApiProvider.get());
  }

  public static RepositoryHiltModule_ProvideExerciseMigrationRepositoryFactory create(
      Provider<DraneliaApi> draneliaApiProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider,
      Provider<DraneliaDotNetApi> dotNetApiProvider) {
    return new RepositoryHiltModule_ProvideExerciseMigrationRepositoryFactory(draneliaApiProvider, apiErrorConverterProvider, dotNetApiProvider);
  }

  public static ExerciseRepository provideExerciseMigrationRepository(DraneliaApi draneliaApi,
      ApiErrorConverter apiErrorConverter, DraneliaDotNetApi dotNetApi) {
    // Throws NullPointerException if the module hands back null.
    return Preconditions.checkNotNullFromProvides(RepositoryHiltModule.INSTANCE.provideExerciseMigrationRepository(draneliaApi, apiErrorConverter, dotNetApi));
  }
}
