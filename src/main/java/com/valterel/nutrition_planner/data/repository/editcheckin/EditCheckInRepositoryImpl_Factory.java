/*
 * Supplies EditCheckInRepositoryImpl objects to Dagger. create stores one provider for NPApiClient
 * and one for NPDraneliaDotNetApi. Each get call reads both providers and passes the values to
 * newInstance, which calls the repository constructor, so every get yields a new repository.
 */
package com.valterel.nutrition_planner.data.repository.editcheckin;

import com.valterel.nutrition_planner.utils.NPApiClient;
import com.valterel.nutrition_planner.utils.NPDraneliaDotNetApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EditCheckInRepositoryImpl_Factory implements Factory<EditCheckInRepositoryImpl> {
  private final Provider<NPApiClient> npApiClientProvider;

  private final Provider<NPDraneliaDotNetApi> dotNetApiClientProvider;

  private EditCheckInRepositoryImpl_Factory(Provider<NPApiClient> npApiClientProvider,
      Provider<NPDraneliaDotNetApi> dotNetApiClientProvider) {
    this.npApiClientProvider = npApiClientProvider;
    this.dotNetApiClientProvider = dotNetApiClientProvider;
  }

  @Override
  public EditCheckInRepositoryImpl get() {
    // Both providers are read on every call, NPApiClient first to match the constructor order.
    // Whether the clients themselves are reused is up to the providers.
    return newInstance(npApiClientProvider.get(), dotNetApiClientProvider.get());
  }

  public static EditCheckInRepositoryImpl_Factory create(Provider<NPApiClient> npApiClientProvider,
      Provider<NPDraneliaDotNetApi> dotNetApiClientProvider) {
    return new EditCheckInRepositoryImpl_Factory(npApiClientProvider, dotNetApiClientProvider);
  }

  /**
   * Static entry point that skips the providers, for callers that already hold both clients.
   */
  public static EditCheckInRepositoryImpl newInstance(NPApiClient npApiClient,
      NPDraneliaDotNetApi dotNetApiClient) {
    return new EditCheckInRepositoryImpl(npApiClient, dotNetApiClient);
  }
}
