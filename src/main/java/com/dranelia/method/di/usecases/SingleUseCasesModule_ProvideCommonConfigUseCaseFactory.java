/*
 * Builds the CommonConfigFetcher from Gson, the AppDataStore and a GeneralRepository. The factory
 * keeps the three providers from create, resolves them on every get, and passes them to
 * SingleUseCasesModule.INSTANCE. A null result is rejected. The method is named as a use case but
 * returns a CommonConfigFetcher.
 */
package com.dranelia.method.di.usecases;

import com.dranelia.method.data.repository.general.GeneralRepository;
import com.dranelia.method.domain.common.AppDataStore;
import com.dranelia.method.domain.config.CommonConfigFetcher;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SingleUseCasesModule_ProvideCommonConfigUseCaseFactory implements Factory<CommonConfigFetcher> {
  private final Provider<Gson> gsonProvider;

  private final Provider<AppDataStore> dataStoreProvider;

  // GeneralRepository comes from the data repository package, so this fetcher's input depends on
  // that layer's binding being present in the graph.
  private final Provider<GeneralRepository> repositoryProvider;

  private SingleUseCasesModule_ProvideCommonConfigUseCaseFactory(Provider<Gson> gsonProvider,
      Provider<AppDataStore> dataStoreProvider, Provider<GeneralRepository> repositoryProvider) {
    this.gsonProvider = gsonProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CommonConfigFetcher get() {
    // No instance is held here, so each get yields whatever the module and the providers' scopes
    // produce.
    return provideCommonConfigUseCase(gsonProvider.get(), dataStoreProvider.get(), repositoryProvider.get());
  }

  public static SingleUseCasesModule_ProvideCommonConfigUseCaseFactory create(
      Provider<Gson> gsonProvider, Provider<AppDataStore> dataStoreProvider,
      Provider<GeneralRepository> repositoryProvider) {
    return new SingleUseCasesModule_ProvideCommonConfigUseCaseFactory(gsonProvider, dataStoreProvider, repositoryProvider);
  }

  public static CommonConfigFetcher provideCommonConfigUseCase(Gson gson, AppDataStore dataStore,
      GeneralRepository repository) {
    // Throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(SingleUseCasesModule.INSTANCE.provideCommonConfigUseCase(gson, dataStore, repository));
  }
}
