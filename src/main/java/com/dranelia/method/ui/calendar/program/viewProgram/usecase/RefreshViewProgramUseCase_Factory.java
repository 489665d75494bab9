/*
 * Builds RefreshViewProgramUseCase instances for Dagger from providers of the local program
 * repository, the remote program repository and the program-fetching use case. Unlike the
 * event-handling factory, every dependency here is resolved eagerly on each get(), so all three
 * exist before the use case is constructed. create() is the only public way to obtain the factory,
 * and get() funnels through newInstance().
 */
package com.dranelia.method.ui.calendar.program.viewProgram.usecase;

import com.dranelia.method.data.repository.program.RemoteProgramRepository;
import com.dranelia.method.domain.program.programList.repository.LocalProgramRepository;
import com.dranelia.method.domain.program.programList.usecase.FetchProgramsUseCaseV2;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RefreshViewProgramUseCase_Factory implements Factory<RefreshViewProgramUseCase> {
  private final Provider<LocalProgramRepository> localProgramRepositoryProvider;

  private final Provider<RemoteProgramRepository> remoteProgramRepositoryProvider;

  private final Provider<FetchProgramsUseCaseV2> fetchAllProgramsUseCaseProvider;

  /**
   * Providers are held unresolved; nothing is built until get() runs.
   */
  private RefreshViewProgramUseCase_Factory(
      Provider<LocalProgramRepository> localProgramRepositoryProvider,
      Provider<RemoteProgramRepository> remoteProgramRepositoryProvider,
      Provider<FetchProgramsUseCaseV2> fetchAllProgramsUseCaseProvider) {
    this.localProgramRepositoryProvider = localProgramRepositoryProvider;
    this.remoteProgramRepositoryProvider = remoteProgramRepositoryProvider;
    this.fetchAllProgramsUseCaseProvider = fetchAllProgramsUseCaseProvider;
  }

  @Override
  public RefreshViewProgramUseCase get() {
    // Providers are called in argument order, local then remote then fetch, so a failure in the
    // local repository stops the remote one from being built.
    return newInstance(localProgramRepositoryProvider.get(), remoteProgramRepositoryProvider.get(), fetchAllProgramsUseCaseProvider.get());
  }

  public static RefreshViewProgramUseCase_Factory create(
      Provider<LocalProgramRepository> localProgramRepositoryProvider,
      Provider<RemoteProgramRepository> remoteProgramRepositoryProvider,
      Provider<FetchProgramsUseCaseV2> fetchAllProgramsUseCaseProvider) {
    return new RefreshViewProgramUseCase_Factory(localProgramRepositoryProvider, remoteProgramRepositoryProvider, fetchAllProgramsUseCaseProvider);
  }

  /**
   * Plain constructor call for callers that already hold all three dependencies.
   */
  public static RefreshViewProgramUseCase newInstance(
      LocalProgramRepository localProgramRepository,
      RemoteProgramRepository remoteProgramRepository,
      FetchProgramsUseCaseV2 fetchAllProgramsUseCase) {
    return new RefreshViewProgramUseCase(localProgramRepository, remoteProgramRepository, fetchAllProgramsUseCase);
  }
}
