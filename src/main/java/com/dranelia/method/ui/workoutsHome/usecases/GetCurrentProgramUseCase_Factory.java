/*
 * Creates GetCurrentProgramUseCase for Dagger from five providers: an Android Context, remote and
 * local program data sources, a general repository and a date-time converter. The factory only
 * stores the providers; each get() resolves all five eagerly and hands them to newInstance(),
 * which calls the use case constructor in the same order. Because the parameters are positional,
 * the order of arguments in create(), the constructor, get() and newInstance() must stay
 * identical, or dependencies of matching types could be swapped.
 */
package com.dranelia.method.ui.workoutsHome.usecases;

import android.content.Context;

import com.dranelia.method.common.dataHelper.utils.DateTimeConverter;
import com.dranelia.method.data.local.program.LocalProgramDataSource;
import com.dranelia.method.data.remote.repository.general.GeneralRepository;
import com.dranelia.method.data.remote.repository.program.RemoteProgramDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetCurrentProgramUseCase_Factory implements Factory<GetCurrentProgramUseCase> {
  /**
   * Provider of the Context passed to the use case as appContext; which Context the graph binds
   * here is decided outside this factory.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<RemoteProgramDataSource> remoteProgramDataSourceProvider;

  private final Provider<LocalProgramDataSource> localProgramDataSourceProvider;

  private final Provider<GeneralRepository> generalRepositoryProvider;

  private final Provider<DateTimeConverter> dateTimeConverterProvider;

  private GetCurrentProgramUseCase_Factory(Provider<Context> appContextProvider,
      Provider<RemoteProgramDataSource> remoteProgramDataSourceProvider,
      Provider<LocalProgramDataSource> localProgramDataSourceProvider,
      Provider<GeneralRepository> generalRepositoryProvider,
      Provider<DateTimeConverter> dateTimeConverterProvider) {
    this.appContextProvider = appContextProvider;
    this.remoteProgramDataSourceProvider = remoteProgramDataSourceProvider;
    this.localProgramDataSourceProvider = localProgramDataSourceProvider;
    this.generalRepositoryProvider = generalRepositoryProvider;
    this.dateTimeConverterProvider = dateTimeConverterProvider;
  }

  @Override
  public GetCurrentProgramUseCase get() {
    // Every call resolves all five providers anew, including the remote and local data sources, so
    // repeated get() calls share objects only if their bindings are scoped.
    return newInstance(appContextProvider.get(), remoteProgramDataSourceProvider.get(), localProgramDataSourceProvider.get(), generalRepositoryProvider.get(), dateTimeConverterProvider.get());
  }

  /**
   * Static creation point used because the constructor is private; it wraps the providers without
   * resolving any of them.
   */
  public static GetCurrentProgramUseCase_Factory create(Provider<Context> appContextProvider,
      Provider<RemoteProgramDataSource> remoteProgramDataSourceProvider,
      Provider<LocalProgramDataSource> localProgramDataSourceProvider,
      Provider<GeneralRepository> generalRepositoryProvider,
      Provider<DateTimeConverter> dateTimeConverterProvider) {
    return new GetCurrentProgramUseCase_Factory(appContextProvider, remoteProgramDataSourceProvider, localProgramDataSourceProvider, generalRepositoryProvider, dateTimeConverterProvider);
  }

  /**
   * Builds the use case from already resolved dependencies; get() routes through here so both
   * paths construct the object the same way.
   */
  public static GetCurrentProgramUseCase newInstance(Context appContext,
      RemoteProgramDataSource remoteProgramDataSource,
      LocalProgramDataSource localProgramDataSource, GeneralRepository generalRepository,
      DateTimeConverter dateTimeConverter) {
    return new GetCurrentProgramUseCase(appContext, remoteProgramDataSource, localProgramDataSource, generalRepository, dateTimeConverter);
  }
}
