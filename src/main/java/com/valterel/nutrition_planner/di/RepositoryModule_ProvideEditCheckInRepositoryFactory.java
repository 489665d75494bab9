/*
 * get() resolves an NPApiClient and an NPDraneliaDotNetApi from their providers and passes them,
 * in that order, to RepositoryModule.provideEditCheckInRepository. The two dependencies have
 * different types, so swapping their order fails to compile rather than mixing them up.
 * EditCheckInRepository is also the type that NPUseCaseHiltModule_ProvideEditCheckInUseCaseFactory
 * takes as its repository dependency.
 */
package com.valterel.nutrition_planner.di;

import com.valterel.nutrition_planner.data.repository.editcheckin.EditCheckInRepository;
import com.valterel.nutrition_planner.utils.NPApiClient;
import com.valterel.nutrition_planner.utils.NPDraneliaDotNetApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies EditCheckInRepository from RepositoryModule using two clients, NPApiClient and
 * NPDraneliaDotNetApi.
 */
public final class RepositoryModule_ProvideEditCheckInRepositoryFactory implements Factory<EditCheckInRepository> {
  private final RepositoryModule module;

  /**
   * This provider supplies the NPApiClient type, which ApiModule_ProviderNPApiClientFactory also
   * produces from ApiModule.
   */
  private final Provider<NPApiClient> apiClientProvider;

  /**
   * Despite its name, this provider yields NPDraneliaDotNetApi, not NPDotNetApiClient.
   */
  private final Provider<NPDraneliaDotNetApi> dotNetApiClientProvider;

  private RepositoryModule_ProvideEditCheckInRepositoryFactory(RepositoryModule module,
      Provider<NPApiClient> apiClientProvider,
      Provider<NPDraneliaDotNetApi> dotNetApiClientProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
    this.dotNetApiClientProvider = dotNetApiClientProvider;
  }

  @Override
  public EditCheckInRepository get() {
    // Both providers are resolved on every call, first the API client and then the dotNet API.
    return provideEditCheckInRepository(module, apiClientProvider.get(), dotNetApiClientProvider.get());
  }

  public static RepositoryModule_ProvideEditCheckInRepositoryFactory create(
      RepositoryModule module, Provider<NPApiClient> apiClientProvider,
      Provider<NPDraneliaDotNetApi> dotNetApiClientProvider) {
    return new RepositoryModule_ProvideEditCheckInRepositoryFactory(module, apiClientProvider, dotNetApiClientProvider);
  }

  public static EditCheckInRepository provideEditCheckInRepository(RepositoryModule instance,
      NPApiClient apiClient, NPDraneliaDotNetApi dotNetApiClient) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideEditCheckInRepository(apiClient, dotNetApiClient));
  }
}
