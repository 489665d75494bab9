/*
 * Supplies GetCurrentProgramUseCase objects from four providers: an application Context, a remote
 * and a local program repository, and a GeneralRepository. The private constructor only stores the
 * providers, and create() is the public way to obtain a factory. get() resolves all four providers
 * on each call and hands them to newInstance(), which calls the use case constructor directly. No
 * state is kept besides the provider references.
 */
package com.dranelia.method.ui.calendar.workoutsHome.usecases;

import android.content.Context;

import com.dranelia.method.data.repository.general.GeneralRepository;
import com.dranelia.method.data.repository.program.RemoteProgramRepository;
import com.dranelia.method.domain.program.programList.repository.LocalProgramRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetCurrentProgramUseCase_Factory implements Factory<GetCurrentProgramUseCase> {
  /**
   * The factory passes through whatever Context this provider yields, without checking or
   * converting it.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<RemoteProgramRepository> remoteProgramRepositoryProvider;

  private final Provider<LocalProgramRepository> localProgramRepositoryProvider;

  private final Provider<GeneralRepository> generalRepositoryProvider;

  private GetCurrentProgramUseCase_Factory(Provider<Context> appContextProvider,
      Provider<RemoteProgramRepository> remoteProgramRepositoryProvider,
      Provider<LocalProgramRepository> localProgramRepositoryProvider,
      Provider<GeneralRepository> generalRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.remoteProgramRepositoryProvider = remoteProgramRepositoryProvider;
    this.localProgramRepositoryProvider = localProgramRepositoryProvider;
    this.generalRepositoryProvider = generalRepositoryProvider;
  }

  @Override
  public GetCurrentProgramUseCase get() {
    // Providers are resolved left to right in constructor order. A fresh use case is built every
    // time, so repeated calls yield distinct instances.
    return newInstance(appContextProvider.get(), remoteProgramRepositoryProvider.get(), localProgramRepositoryProvider.get(), generalRepositoryProvider.get());
  }

  public static GetCurrentProgramUseCase_Factory create(Provider<Context> appContextProvider,
      Provider<RemoteProgramRepository> remoteProgramRepositoryProvider,
      Provider<LocalProgramRepository> localProgramRepositoryProvider,
      Provider<GeneralRepository> generalRepositoryProvider) {
    return new GetCurrentProgramUseCase_Factory(appContextProvider, remoteProgramRepositoryProvider, localProgramRepositoryProvider, generalRepositoryProvider);
  }

  public static GetCurrentProgramUseCase newInstance(Context appContext,
      RemoteProgramRepository remoteProgramRepository,
      LocalProgramRepository localProgramRepository, GeneralRepository generalRepository) {
    return new GetCurrentProgramUseCase(appContext, remoteProgramRepository, localProgramRepository, generalRepository);
  }
}
