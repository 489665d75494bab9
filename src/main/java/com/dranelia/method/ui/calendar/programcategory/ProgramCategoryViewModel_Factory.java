/*
 * Builds ProgramCategoryViewModel instances for Dagger from seven providers captured at
 * construction. get() resolves six dependencies eagerly on every call: app context, internet
 * checker, saved-state handle, tag checker, API handler and category query use case. The
 * event-handling use case is wrapped in a memoizing Lazy, so it is built only when the view model
 * first uses it. Because the providers are queried on every get(), each view model receives
 * whatever instances those providers return at that moment. create() is the public entry point,
 * and newInstance() holds the actual constructor call.
 */
package com.dranelia.method.ui.calendar.programcategory;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.domain.program.programList.usecase.GetProgramsByCategoryUseCase;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.payment.ProgramTagChecker;
import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.ui.calendar.programcategory.usecase.HandleEventsProgramCategoryUseCase;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProgramCategoryViewModel_Factory implements Factory<ProgramCategoryViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  /**
   * Queried afresh on every get(), so each view model gets the handle its provider supplies at
   * construction time rather than one cached in this factory.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Type is ProgramTagChecker; its value fills the view model's programTypeExtractor parameter.
   */
  private final Provider<ProgramTagChecker> programTypeExtractorProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerUseCaseProvider;

  private final Provider<GetProgramsByCategoryUseCase> getProgramsByCategoryUseCaseProvider;

  /**
   * Kept as a provider so get() can wrap it in a Lazy instead of resolving it immediately.
   */
  private final Provider<HandleEventsProgramCategoryUseCase> handleEventUseCaseProvider;

  private ProgramCategoryViewModel_Factory(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ProgramTagChecker> programTypeExtractorProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerUseCaseProvider,
      Provider<GetProgramsByCategoryUseCase> getProgramsByCategoryUseCaseProvider,
      Provider<HandleEventsProgramCategoryUseCase> handleEventUseCaseProvider) {
    this.appContextProvider = appContextProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.programTypeExtractorProvider = programTypeExtractorProvider;
    this.apiHandlerUseCaseProvider = apiHandlerUseCaseProvider;
    this.getProgramsByCategoryUseCaseProvider = getProgramsByCategoryUseCaseProvider;
    this.handleEventUseCaseProvider = handleEventUseCaseProvider;
  }

  @Override
  public ProgramCategoryViewModel get() {
    // Argument order must match the view model constructor exactly; the last argument is a Lazy
    // from DoubleCheck, which calls the provider at most once and reuses that value afterwards.
    return newInstance(appContextProvider.get(), internetCheckerProvider.get(), savedStateHandleProvider.get(), programTypeExtractorProvider.get(), apiHandlerUseCaseProvider.get(), getProgramsByCategoryUseCaseProvider.get(), DoubleCheck.lazy(handleEventUseCaseProvider));
  }

  /**
   * The factory constructor is private, so wiring code must come through here.
   */
  public static ProgramCategoryViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ProgramTagChecker> programTypeExtractorProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerUseCaseProvider,
      Provider<GetProgramsByCategoryUseCase> getProgramsByCategoryUseCaseProvider,
      Provider<HandleEventsProgramCategoryUseCase> handleEventUseCaseProvider) {
    return new ProgramCategoryViewModel_Factory(appContextProvider, internetCheckerProvider, savedStateHandleProvider, programTypeExtractorProvider, apiHandlerUseCaseProvider, getProgramsByCategoryUseCaseProvider, handleEventUseCaseProvider);
  }

  /**
   * Lets callers with ready dependencies build the view model directly, supplying the event
   * handler as a Lazy.
   */
  public static ProgramCategoryViewModel newInstance(Context appContext,
      InternetChecker internetChecker, SavedStateHandle savedStateHandle,
      ProgramTagChecker programTypeExtractor, ApiHandlerUseCaseV2 apiHandlerUseCase,
      GetProgramsByCategoryUseCase getProgramsByCategoryUseCase,
      Lazy<HandleEventsProgramCategoryUseCase> handleEventUseCase) {
    return new ProgramCategoryViewModel(appContext, internetChecker, savedStateHandle, programTypeExtractor, apiHandlerUseCase, getProgramsByCategoryUseCase, handleEventUseCase);
  }
}
