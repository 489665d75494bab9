/*
 * Builds RefreshViewProgramUseCase for Dagger from a single ProgramRepository provider. create
 * stores the provider, and get resolves it and constructs the use case.
 */
package com.dranelia.method.ui.viewProgram.usecase;

import com.dranelia.method.domain.repository.program.ProgramRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RefreshViewProgramUseCase_Factory implements Factory<RefreshViewProgramUseCase> {
  private final Provider<ProgramRepository> programRepositoryProvider;

  private RefreshViewProgramUseCase_Factory(
      Provider<ProgramRepository> programRepositoryProvider) {
    this.programRepositoryProvider = programRepositoryProvider;
  }

  @Override
  public RefreshViewProgramUseCase get() {
    // Resolved eagerly: each get fetches the repository from its provider right away, so
    // constructing the use case also constructs the repository whenever the provider has none
    // cached.
    return newInstance(programRepositoryProvider.get());
  }

  public static RefreshViewProgramUseCase_Factory create(
      Provider<ProgramRepository> programRepositoryProvider) {
    return new RefreshViewProgramUseCase_Factory(programRepositoryProvider);
  }

  public static RefreshViewProgramUseCase newInstance(ProgramRepository programRepository) {
    return new RefreshViewProgramUseCase(programRepository);
  }
}
