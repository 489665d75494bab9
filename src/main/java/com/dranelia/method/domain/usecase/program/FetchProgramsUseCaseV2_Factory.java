/*
 * Builds FetchProgramsUseCaseV2 objects from three repositories held as providers: the local
 * program repository, the remote program repository and the general repository. create() wraps the
 * providers, and get() resolves each one and passes the results to newInstance(). newInstance()
 * calls the use case constructor directly, so code that already holds the repositories can skip
 * the providers.
 */
package com.dranelia.method.domain.usecase.program;

import com.dranelia.method.data.local.program.LocalProgramRepository;
import com.dranelia.method.data.remote.repository.general.GeneralRepository;
import com.dranelia.method.data.remote.repository.program.RemoteProgramRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FetchProgramsUseCaseV2_Factory implements Factory<FetchProgramsUseCaseV2> {
  private final Provider<LocalProgramRepository> localProgramRepositoryProvider;

  private final Provider<RemoteProgramRepository> remoteProgramRepositoryProvider;

  private final Provider<GeneralRepository> generalRepositoryProvider;

  private FetchProgramsUseCaseV2_Factory(
      Provider<LocalProgramRepository> localProgramRepositoryProvider,
      Provider<RemoteProgramRepository> remoteProgramRepositoryProvider,
      Provider<GeneralRepository> generalRepositoryProvider) {
    this.localProgramRepositoryProvider = localProgramRepositoryProvider;
    this.remoteProgramRepositoryProvider = remoteProgramRepositoryProvider;
    this.generalRepositoryProvider = generalRepositoryProvider;
  }

  @Override
  public FetchProgramsUseCaseV2 get() {
    // Each call asks all three providers again, in constructor order, and builds a new use case.
    // Whether the repositories are shared between calls depends on how their bindings are scoped.
    return newInstance(localProgramRepositoryProvider.get(), remoteProgramRepositoryProvider.get(), generalRepositoryProvider.get());
  }

  public static FetchProgramsUseCaseV2_Factory create(
      Provider<LocalProgramRepository> localProgramRepositoryProvider,
      Provider<RemoteProgramRepository> remoteProgramRepositoryProvider,
      Provider<GeneralRepository> generalRepositoryProvider) {
    return new FetchProgramsUseCaseV2_Factory(localProgramRepositoryProvider, remoteProgramRepositoryProvider, generalRepositoryProvider);
  }

  public static FetchProgramsUseCaseV2 newInstance(LocalProgramRepository localProgramRepository,
      RemoteProgramRepository remoteProgramRepository, GeneralRepository generalRepository) {
    // Argument order must match the FetchProgramsUseCaseV2 constructor: local repository, then
    // remote repository, then general repository.
    return new FetchProgramsUseCaseV2(localProgramRepository, remoteProgramRepository, generalRepository);
  }
}
