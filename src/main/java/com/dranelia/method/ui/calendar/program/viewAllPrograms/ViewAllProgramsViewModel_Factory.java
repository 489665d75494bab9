/*
 * Builds ViewAllProgramsViewModel instances from seven dependency providers held in final fields.
 * create wraps the providers without resolving any of them. Each get call then pulls a value from
 * six of them and wraps the program-list use case in a Lazy, so that use case is only built when
 * the view model first asks for it. Both get and direct callers go through newInstance, so the
 * constructor's argument order lives in one place.
 */
package com.dranelia.method.ui.calendar.program.viewAllPrograms;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.domain.program.programList.usecase.ViewAllProgramsUseCase;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.payment.ProgramTagChecker;
import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.ui.calendar.program.viewAllPrograms.usecases.HandleEventsViewProgramUseCase;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Implements Dagger's Factory, so whatever holds this object can ask it for a view model with get.
 */
public final class ViewAllProgramsViewModel_Factory implements Factory<ViewAllProgramsViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<ProgramTagChecker> programTypeExtractorProvider;

  /**
   * Kept as a raw provider rather than resolved in get. DoubleCheck.lazy wraps it on each get
   * call, so the use case is created at most once per Lazy, on that Lazy's first get.
   */
  private final Provider<ViewAllProgramsUseCase> getProgramsAndCategoriesUseCaseProvider;

  private final Provider<HandleEventsViewProgramUseCase> handleEventsUseCaseProvider;

  /**
   * Private, so instances come only from create. It only stores the providers and calls none of
   * them, so no dependency is built until get runs.
   */
  private ViewAllProgramsViewModel_Factory(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<ProgramTagChecker> programTypeExtractorProvider,
      Provider<ViewAllProgramsUseCase> getProgramsAndCategoriesUseCaseProvider,
      Provider<HandleEventsViewProgramUseCase> handleEventsUseCaseProvider) {
    this.appContextProvider = appContextProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.programTypeExtractorProvider = programTypeExtractorProvider;
    this.getProgramsAndCategoriesUseCaseProvider = getProgramsAndCategoriesUseCaseProvider;
    this.handleEventsUseCaseProvider = handleEventsUseCaseProvider;
  }

  @Override
  public ViewAllProgramsViewModel get() {
    // Arguments must stay in the ViewAllProgramsViewModel constructor's order.
    // programTypeExtractorProvider fills the ProgramTagChecker slot. Each call builds a fresh Lazy
    // wrapper, so two view models share a use case only if the provider itself returns a shared
    // instance.
    return newInstance(appContextProvider.get(), internetCheckerProvider.get(), savedStateHandleProvider.get(), apiHandlerProvider.get(), programTypeExtractorProvider.get(), DoubleCheck.lazy(getProgramsAndCategoriesUseCaseProvider), handleEventsUseCaseProvider.get());
  }

  /**
   * Only public entry point for building the factory. Passing the same providers twice yields two
   * factories that resolve from the same sources.
   */
  public static ViewAllProgramsViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<ProgramTagChecker> programTypeExtractorProvider,
      Provider<ViewAllProgramsUseCase> getProgramsAndCategoriesUseCaseProvider,
      Provider<HandleEventsViewProgramUseCase> handleEventsUseCaseProvider) {
    return new ViewAllProgramsViewModel_Factory(appContextProvider, internetCheckerProvider, savedStateHandleProvider, apiHandlerProvider, programTypeExtractorProvider, getProgramsAndCategoriesUseCaseProvider, handleEventsUseCaseProvider);
  }

  /**
   * Constructor path that uses no providers. A caller outside the get flow must build the Lazy for
   * the program-list use case itself.
   */
  public static ViewAllProgramsViewModel newInstance(Context appContext,
      InternetChecker internetChecker, SavedStateHandle savedStateHandle,
      ApiHandlerUseCaseV2 apiHandler, ProgramTagChecker programTypeExtractor,
      Lazy<ViewAllProgramsUseCase> getProgramsAndCategoriesUseCase,
      HandleEventsViewProgramUseCase handleEventsUseCase) {
    return new ViewAllProgramsViewModel(appContext, internetChecker, savedStateHandle, apiHandler, programTypeExtractor, getProgramsAndCategoriesUseCase, handleEventsUseCase);
  }
}
