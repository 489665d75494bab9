/*
 * Builds TopicProfileViewModel instances from nine dependency providers held by one factory. The
 * create method stores the providers, and each call to get resolves them and passes the results
 * through newInstance to the view model constructor. Eight dependencies are fetched immediately on
 * every get. Only GeneralRepository is wrapped so that it is resolved on first use. The factory
 * holds nothing but its final provider fields, so get can be called many times, and each call
 * produces a new view model.
 */
package com.dranelia.method.ui.forum.profile;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.common.dataHelper.utils.DateTimeConverter;
import com.dranelia.method.data.local.program.LocalProgramDataSource;
import com.dranelia.method.data.remote.repository.general.GeneralRepository;
import com.dranelia.method.domain.appEvent.AppEventStore;
import com.dranelia.method.domain.usecase.forum.UserWorkoutHistoryUseCase;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.network.impl.InternetChecker;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * The constructor is private, so instances come only from create. The field order matches the view
 * model constructor's parameter order.
 */
public final class TopicProfileViewModel_Factory implements Factory<TopicProfileViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<UserWorkoutHistoryUseCase> userWorkoutHistoryUseCaseProvider;

  private final Provider<DateTimeConverter> dateTimeConverterProvider;

  private final Provider<LocalProgramDataSource> localProgramDataSourceProvider;

  private final Provider<GeneralRepository> generalRepositoryProvider;

  private final Provider<AppEventStore> appEventStoreProvider;

  /**
   * Only stores references; no provider is queried until get runs.
   */
  private TopicProfileViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<UserWorkoutHistoryUseCase> userWorkoutHistoryUseCaseProvider,
      Provider<DateTimeConverter> dateTimeConverterProvider,
      Provider<LocalProgramDataSource> localProgramDataSourceProvider,
      Provider<GeneralRepository> generalRepositoryProvider,
      Provider<AppEventStore> appEventStoreProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.userWorkoutHistoryUseCaseProvider = userWorkoutHistoryUseCaseProvider;
    this.dateTimeConverterProvider = dateTimeConverterProvider;
    this.localProgramDataSourceProvider = localProgramDataSourceProvider;
    this.generalRepositoryProvider = generalRepositoryProvider;
    this.appEventStoreProvider = appEventStoreProvider;
  }

  @Override
  public TopicProfileViewModel get() {
    // The arguments are positional. The lazily wrapped GeneralRepository sits eighth of the nine,
    // between the local program data source and the event store. DoubleCheck.lazy delays
    // generalRepositoryProvider.get until the view model first calls Lazy.get, then returns that
    // cached object on later calls. Each call here makes a new wrapper, so the cache belongs to
    // one view model. The other eight providers are called on every get.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), apiHandlerProvider.get(), userWorkoutHistoryUseCaseProvider.get(), dateTimeConverterProvider.get(), localProgramDataSourceProvider.get(), DoubleCheck.lazy(generalRepositoryProvider), appEventStoreProvider.get());
  }

  /**
   * Pairs with get. Providers must be passed in field order, since the constructor assigns them by
   * position.
   */
  public static TopicProfileViewModel_Factory create(
      Provider<Context> appContextProvider, Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<UserWorkoutHistoryUseCase> userWorkoutHistoryUseCaseProvider,
      Provider<DateTimeConverter> dateTimeConverterProvider,
      Provider<LocalProgramDataSource> localProgramDataSourceProvider,
      Provider<GeneralRepository> generalRepositoryProvider,
      Provider<AppEventStore> appEventStoreProvider) {
    return new TopicProfileViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, apiHandlerProvider, userWorkoutHistoryUseCaseProvider, dateTimeConverterProvider, localProgramDataSourceProvider, generalRepositoryProvider, appEventStoreProvider);
  }

  /**
   * Builds the view model from already resolved values. The caller must supply its own Lazy
   * wrapper for the repository parameter.
   */
  public static TopicProfileViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker,
      ApiHandlerUseCaseV2 apiHandler, UserWorkoutHistoryUseCase userWorkoutHistoryUseCase,
      DateTimeConverter dateTimeConverter, LocalProgramDataSource localProgramDataSource,
      Lazy<GeneralRepository> lazyGeneralRepository, AppEventStore appEventStore) {
    return new TopicProfileViewModel(appContext, savedStateHandle, internetChecker, apiHandler, userWorkoutHistoryUseCase, dateTimeConverter, localProgramDataSource, lazyGeneralRepository, appEventStore);
  }
}
