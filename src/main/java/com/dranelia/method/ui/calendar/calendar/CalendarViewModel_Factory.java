/*
 * Builds CalendarViewModel instances from seven providers that are fixed when create runs and kept
 * for the factory's lifetime. Each get resolves the context, saved state, internet checker and
 * event use case at once. It wraps the workout repository, API handler and date converter in lazy
 * holders, then passes all seven to newInstance. newInstance calls the constructor with the same
 * arguments in the same order, and it can also be called on its own with ready values.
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

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class CalendarViewModel_Factory implements Factory<CalendarViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<RemoteWorkoutRepository> workoutRepositoryProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<DateTimeConverter> dateTimeConverterProvider;

  private final Provider<HandleCalendarEventUseCase> handleEventUseCaseProvider;

  // Private, so create is the only way to get a factory; the providers are stored without checks
  // and are first used in get.
  private CalendarViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<RemoteWorkoutRepository> workoutRepositoryProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<DateTimeConverter> dateTimeConverterProvider,
      Provider<HandleCalendarEventUseCase> handleEventUseCaseProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.workoutRepositoryProvider = workoutRepositoryProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.dateTimeConverterProvider = dateTimeConverterProvider;
    this.handleEventUseCaseProvider = handleEventUseCaseProvider;
  }

  @Override
  public CalendarViewModel get() {
    // Java evaluates these arguments left to right, so the context, saved state and internet
    // checker providers are asked first and the event use case provider last. Each
    // DoubleCheck.lazy wrapper calls its provider only on the first get of that Lazy and reuses
    // the value afterwards, so building the ViewModel resolves none of those three. Every call to
    // get asks the four eager providers again.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), DoubleCheck.lazy(workoutRepositoryProvider), DoubleCheck.lazy(apiHandlerProvider), DoubleCheck.lazy(dateTimeConverterProvider), handleEventUseCaseProvider.get());
  }

  public static CalendarViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<RemoteWorkoutRepository> workoutRepositoryProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<DateTimeConverter> dateTimeConverterProvider,
      Provider<HandleCalendarEventUseCase> handleEventUseCaseProvider) {
    return new CalendarViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, workoutRepositoryProvider, apiHandlerProvider, dateTimeConverterProvider, handleEventUseCaseProvider);
  }

  // Takes values that are already resolved, so the caller must supply the three Lazy holders
  // itself; the argument order matches the CalendarViewModel constructor.
  public static CalendarViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker,
      Lazy<RemoteWorkoutRepository> workoutRepository, Lazy<ApiHandlerUseCaseV2> apiHandler,
      Lazy<DateTimeConverter> dateTimeConverter, HandleCalendarEventUseCase handleEventUseCase) {
    return new CalendarViewModel(appContext, savedStateHandle, internetChecker, workoutRepository, apiHandler, dateTimeConverter, handleEventUseCase);
  }
}
