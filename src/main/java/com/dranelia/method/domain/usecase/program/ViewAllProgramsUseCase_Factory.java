/*
 * Builds ViewAllProgramsUseCase objects from the local program repository, a
 * FetchProgramsUseCaseV2 and the general repository. It sits between the fetch use case and
 * GetProgramOverviewUseCase, which takes a ViewAllProgramsUseCase. create() stores the three
 * providers, get() resolves them, and newInstance() calls the constructor.
 */
package com.dranelia.method.domain.usecase.program;

import com.dranelia.method.data.local.program.LocalProgramRepository;
import com.dranelia.method.data.remote.repository.general.GeneralRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ViewAllProgramsUseCase_Factory implements Factory<ViewAllProgramsUseCase> {
  private final Provider<LocalProgramRepository> localProgramRepositoryProvider;

  /**
   * Each get() on this provider may build a fresh FetchProgramsUseCaseV2, which itself resolves
   * the local, remote and general repositories.
   */
  private final Provider<FetchProgramsUseCaseV2> fetchProgramUseCaseProvider;

  private final Provider<GeneralRepository> generalRepositoryProvider;

  private ViewAllProgramsUseCase_Factory(
      Provider<LocalProgramRepository> localProgramRepositoryProvider,
      Provider<FetchProgramsUseCaseV2> fetchProgramUseCaseProvider,
      Provider<GeneralRepository> generalRepositoryProvider) {
    this.localProgramRepositoryProvider = localProgramRepositoryProvider;
    this.fetchProgramUseCaseProvider = fetchProgramUseCaseProvider;
    this.generalRepositoryProvider = generalRepositoryProvider;
  }

  @Override
  public ViewAllProgramsUseCase get() {
    return newInstance(localProgramRepositoryProvider.get(), fetchProgramUseCaseProvider.get(), generalRepositoryProvider.get());
  }

  public static ViewAllProgramsUseCase_Factory create(
      Provider<LocalProgramRepository> localProgramRepositoryProvider,
      Provider<FetchProgramsUseCaseV2> fetchProgramUseCaseProvider,
      Provider<GeneralRepository> generalRepositoryProvider) {
    return new ViewAllProgramsUseCase_Factory(localProgramRepositoryProvider, fetchProgramUseCaseProvider, generalRepositoryProvider);
  }

  public static ViewAllProgramsUseCase newInstance(
      LocalProgramRepository localProgramRepository, FetchProgramsUseCaseV2 fetchProgramUseCase,
      GeneralRepository generalRepository) {
    // Arguments go in constructor order: local repository, fetch use case, general repository. The
    // general repository reaches the use case both here and inside the fetch use case.
    return new ViewAllProgramsUseCase(localProgramRepository, fetchProgramUseCase, generalRepository);
  }
}
