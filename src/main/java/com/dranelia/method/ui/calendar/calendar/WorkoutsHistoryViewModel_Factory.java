/*
 * Builds WorkoutsHistoryViewModel objects for Dagger from six providers. On each get, the
 * application context, saved state handle and internet checker are resolved right away. The remote
 * workout repository, API handler and date-time converter are handed over as Lazy wrappers, so the
 * view model obtains each one only when it first asks for it. newInstance calls the constructor
 * with that mix of plain and Lazy arguments.
 */
package com.dranelia.method.ui.calendar.calendar;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.common.dataHelper.utils.DateTimeConverter;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WorkoutsHistoryViewModel_Factory implements Factory<WorkoutsHistoryViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<RemoteWorkoutRepository> workoutRepositoryProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<DateTimeConverter> dateTimeConverterProvider;

  private WorkoutsHistoryViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<RemoteWorkoutRepository> workoutRepositoryProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<DateTimeConverter> dateTimeConverterProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.workoutRepositoryProvider = workoutRepositoryProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.dateTimeConverterProvider = dateTimeConverterProvider;
  }

  @Override
  public WorkoutsHistoryViewModel get() {
    // DoubleCheck.lazy wraps each provider in a Lazy that calls the provider at most once, on its
    // first get, and returns the same object afterwards; new wrappers are made per call, so two
    // view models never share a memoized value through them. For example, if the view model never
    // reads the date-time converter, that provider is never called.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), DoubleCheck.lazy(workoutRepositoryProvider), DoubleCheck.lazy(apiHandlerProvider), DoubleCheck.lazy(dateTimeConverterProvider));
  }

  public static WorkoutsHistoryViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<RemoteWorkoutRepository> workoutRepositoryProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<DateTimeConverter> dateTimeConverterProvider) {
    return new WorkoutsHistoryViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, workoutRepositoryProvider, apiHandlerProvider, dateTimeConverterProvider);
  }

  /**
   * The last three parameters are Lazy, so a caller building the view model directly must wrap
   * those dependencies itself.
   */
  public static WorkoutsHistoryViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker,
      Lazy<RemoteWorkoutRepository> lazyWorkoutRepository,
      Lazy<ApiHandlerUseCaseV2> lazyApiHandler, Lazy<DateTimeConverter> lazyDateTimeConverter) {
    return new WorkoutsHistoryViewModel(appContext, savedStateHandle, internetChecker, lazyWorkoutRepository, lazyApiHandler, lazyDateTimeConverter);
  }
}
