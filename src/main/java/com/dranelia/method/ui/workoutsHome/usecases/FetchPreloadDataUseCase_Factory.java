/*
 * Wires FetchPreloadDataUseCase for Dagger from three providers: the home repository, the local
 * program data source and the program tag checker. A call to get() resolves all three at that
 * moment and passes them in that order to newInstance(), which runs the use case constructor. The
 * factory itself only keeps the providers, so it can be built before any dependency exists.
 */
package com.dranelia.method.ui.workoutsHome.usecases;

import com.dranelia.method.data.local.program.LocalProgramDataSource;
import com.dranelia.method.data.remote.repository.dashboard.HomeRepository;
import com.dranelia.method.domain.usecase.payment.ProgramTagChecker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FetchPreloadDataUseCase_Factory implements Factory<FetchPreloadDataUseCase> {
  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<LocalProgramDataSource> localProgramDataSourceProvider;

  private final Provider<ProgramTagChecker> programTagCheckerProvider;

  private FetchPreloadDataUseCase_Factory(Provider<HomeRepository> homeRepositoryProvider,
      Provider<LocalProgramDataSource> localProgramDataSourceProvider,
      Provider<ProgramTagChecker> programTagCheckerProvider) {
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.localProgramDataSourceProvider = localProgramDataSourceProvider;
    this.programTagCheckerProvider = programTagCheckerProvider;
  }

  @Override
  public FetchPreloadDataUseCase get() {
    // All three providers are asked on every call; nothing is cached here, so sharing of the
    // repository or data source between calls depends on their bindings' scopes.
    return newInstance(homeRepositoryProvider.get(), localProgramDataSourceProvider.get(), programTagCheckerProvider.get());
  }

  /**
   * Entry point for obtaining the factory, since the constructor is private; the provider order
   * must match the constructor and newInstance().
   */
  public static FetchPreloadDataUseCase_Factory create(
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<LocalProgramDataSource> localProgramDataSourceProvider,
      Provider<ProgramTagChecker> programTagCheckerProvider) {
    return new FetchPreloadDataUseCase_Factory(homeRepositoryProvider, localProgramDataSourceProvider, programTagCheckerProvider);
  }

  /**
   * Direct construction path that skips the providers, for when the three dependencies are already
   * resolved.
   */
  public static FetchPreloadDataUseCase newInstance(HomeRepository homeRepository,
      LocalProgramDataSource localProgramDataSource, ProgramTagChecker programTagChecker) {
    return new FetchPreloadDataUseCase(homeRepository, localProgramDataSource, programTagChecker);
  }
}
