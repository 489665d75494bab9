/*
 * Supplies an ExerciseRepository through the module method provideExerciseMigrationRepository,
 * passing it a DraneliaApi, an ApiErrorConverter and a DraneliaDotNetApi drawn from the three
 * stored providers. The static method of the same name makes the module call and the non-null
 * check. get() only resolves the providers and delegates to it, so both paths apply the same
 * check.
 */
package com.dranelia.method.di.repositories;

import com.dranelia.method.data.remote.DraneliaApi;
import com.dranelia.method.data.remote.DraneliaDotNetApi;
import com.dranelia.method.data.repository.exercise.ExerciseRepository;
import com.dranelia.method.network.base.ApiErrorConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings("cast")
public final class RepositoryModule_ProvideExerciseMigrationRepositoryFactory implements Factory<ExerciseRepository> {
  private final Provider<DraneliaApi> draneliaApiProvider;

  private final Provider<ApiErrorConverter> apiErrorConverterProvider;

  private final Provider<DraneliaDotNetApi> dotNetApiProvider;

  private RepositoryModule_ProvideExerciseMigrationRepositoryFactory(
      Provider<DraneliaApi> draneliaApiProvider, Provider<ApiErrorConverter> apiErrorConverterProvider,
      Provider<DraneliaDotNetApi> dotNetApiProvider) {
    this.draneliaApiProvider = draneliaApiProvider;
    this.apiErrorConverterProvider = apiErrorConverterProvider;
    this.dotNetApiProvider = dotNetApiProvider;
  }

  @Override
  public ExerciseRepository get() {
    // Providers are asked in argument order (draneliaApi, converter, dotNetApi), and a fresh
    // repository is requested from the module on every call.
    return provideExerciseMigrationRepository(draneliaApiProvider.get(), apiErrorConverterProvider.get(), dotNetApiProvider.get());
  }

  public static RepositoryModule_ProvideExerciseMigrationRepositoryFactory create(
      Provider<DraneliaApi> draneliaApiProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider,
      Provider<DraneliaDotNetApi> dotNetApiProvider) {
    return new RepositoryModule_ProvideExerciseMigrationRepositoryFactory(draneliaApiProvider, apiErrorConverterProvider, dotNetApiProvider);
  }

  public static ExerciseRepository provideExerciseMigrationRepository(DraneliaApi draneliaApi,
      ApiErrorConverter apiErrorConverter, DraneliaDotNetApi dotNetApi) {
    // A null result from the module throws here instead of being returned.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideExerciseMigrationRepository(draneliaApi, apiErrorConverter, dotNetApi));
  }
}
