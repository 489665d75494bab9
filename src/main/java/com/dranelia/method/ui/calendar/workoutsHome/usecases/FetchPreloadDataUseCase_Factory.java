/*
 * Builds FetchPreloadDataUseCase instances by holding one Provider per constructor dependency and
 * resolving them only when get() is called. create() wraps the three providers. get() pulls a
 * HomeRepository, a LocalProgramRepository and a ProgramTagChecker from them in constructor order.
 * newInstance() makes the plain constructor call, so the same construction is available with or
 * without providers.
 */
package com.dranelia.method.ui.calendar.workoutsHome.usecases;

import com.dranelia.method.data.repository.dashboard.HomeRepository;
import com.dranelia.method.domain.program.programList.repository.LocalProgramRepository;
import com.dranelia.method.domain.usecase.payment.ProgramTagChecker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FetchPreloadDataUseCase_Factory implements Factory<FetchPreloadDataUseCase> {
  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<LocalProgramRepository> localProgramRepositoryProvider;

  private final Provider<ProgramTagChecker> programTagCheckerProvider;

  private FetchPreloadDataUseCase_Factory(Provider<HomeRepository> homeRepositoryProvider,
      Provider<LocalProgramRepository> localProgramRepositoryProvider,
      Provider<ProgramTagChecker> programTagCheckerProvider) {
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.localProgramRepositoryProvider = localProgramRepositoryProvider;
    this.programTagCheckerProvider = programTagCheckerProvider;
  }

  @Override
  public FetchPreloadDataUseCase get() {
    // Each call asks every provider again. Whether repeated get() calls share dependency objects
    // therefore depends on how those providers are scoped, not on this factory.
    return newInstance(homeRepositoryProvider.get(), localProgramRepositoryProvider.get(), programTagCheckerProvider.get());
  }

  public static FetchPreloadDataUseCase_Factory create(
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<LocalProgramRepository> localProgramRepositoryProvider,
      Provider<ProgramTagChecker> programTagCheckerProvider) {
    return new FetchPreloadDataUseCase_Factory(homeRepositoryProvider, localProgramRepositoryProvider, programTagCheckerProvider);
  }

  /**
   * Argument order must match the FetchPreloadDataUseCase constructor; all three arguments are
   * passed through unchanged.
   */
  public static FetchPreloadDataUseCase newInstance(HomeRepository homeRepository,
      LocalProgramRepository localProgramRepository, ProgramTagChecker programTagChecker) {
    return new FetchPreloadDataUseCase(homeRepository, localProgramRepository, programTagChecker);
  }
}
