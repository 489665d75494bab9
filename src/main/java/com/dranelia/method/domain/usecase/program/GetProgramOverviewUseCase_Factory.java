/*
 * Builds GetProgramOverviewUseCase objects from the local program repository and a
 * ViewAllProgramsUseCase. get() resolves both providers and hands the results to newInstance(),
 * which calls the constructor. Because ViewAllProgramsUseCase in turn needs a
 * FetchProgramsUseCaseV2, building one here pulls in that whole chain of use cases and
 * repositories.
 */
package com.dranelia.method.domain.usecase.program;

import com.dranelia.method.data.local.program.LocalProgramRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetProgramOverviewUseCase_Factory implements Factory<GetProgramOverviewUseCase> {
  private final Provider<LocalProgramRepository> localProgramRepositoryProvider;

  /**
   * Supplies a ViewAllProgramsUseCase, which newInstance() passes as the constructor's second
   * argument, named fetchAllProgramsUseCase.
   */
  private final Provider<ViewAllProgramsUseCase> fetchAllProgramsUseCaseProvider;

  private GetProgramOverviewUseCase_Factory(
      Provider<LocalProgramRepository> localProgramRepositoryProvider,
      Provider<ViewAllProgramsUseCase> fetchAllProgramsUseCaseProvider) {
    this.localProgramRepositoryProvider = localProgramRepositoryProvider;
    this.fetchAllProgramsUseCaseProvider = fetchAllProgramsUseCaseProvider;
  }

  @Override
  public GetProgramOverviewUseCase get() {
    // Both providers are queried on every call, so each call yields a new use case.
    return newInstance(localProgramRepositoryProvider.get(), fetchAllProgramsUseCaseProvider.get());
  }

  public static GetProgramOverviewUseCase_Factory create(
      Provider<LocalProgramRepository> localProgramRepositoryProvider,
      Provider<ViewAllProgramsUseCase> fetchAllProgramsUseCaseProvider) {
    return new GetProgramOverviewUseCase_Factory(localProgramRepositoryProvider, fetchAllProgramsUseCaseProvider);
  }

  public static GetProgramOverviewUseCase newInstance(
      LocalProgramRepository localProgramRepository, ViewAllProgramsUseCase fetchAllProgramsUseCase) {
    return new GetProgramOverviewUseCase(localProgramRepository, fetchAllProgramsUseCase);
  }
}
