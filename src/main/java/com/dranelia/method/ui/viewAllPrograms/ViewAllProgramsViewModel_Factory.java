/*
 * Builds ViewAllProgramsViewModel instances for Dagger from eight providers captured by create.
 * Each get() pulls one value from seven of the providers and wraps the program repository provider
 * in a lazy holder. It then hands all eight to newInstance, which calls the view model constructor
 * in a fixed argument order. Because of the lazy holder, the repository is not requested until the
 * view model first asks for it.
 */
package com.dranelia.method.ui.viewAllPrograms;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.domain.repository.program.ProgramRepository;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.payment.ProgramTagChecker;
import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.repositories.UserProfileRepository;
import com.dranelia.method.ui.viewAllPrograms.usecases.HandleEventsViewProgramUseCase;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ViewAllProgramsViewModel_Factory implements Factory<ViewAllProgramsViewModel> {
  /**
   * The providers are stored rather than their values, so every get() call asks each of them
   * again.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  /**
   * Despite its name, this holds the ProgramTagChecker binding, which fills the view model's
   * programTypeExtractor parameter.
   */
  private final Provider<ProgramTagChecker> programTypeExtractorProvider;

  private final Provider<ProgramRepository> programRepositoryProvider;

  private final Provider<HandleEventsViewProgramUseCase> handleEventsUseCaseProvider;

  private final Provider<UserProfileRepository> userProfileRepositoryProvider;

  /**
   * The constructor is private, so factories come only from create.
   */
  private ViewAllProgramsViewModel_Factory(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<ProgramTagChecker> programTypeExtractorProvider,
      Provider<ProgramRepository> programRepositoryProvider,
      Provider<HandleEventsViewProgramUseCase> handleEventsUseCaseProvider,
      Provider<UserProfileRepository> userProfileRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.programTypeExtractorProvider = programTypeExtractorProvider;
    this.programRepositoryProvider = programRepositoryProvider;
    this.handleEventsUseCaseProvider = handleEventsUseCaseProvider;
    this.userProfileRepositoryProvider = userProfileRepositoryProvider;
  }

  @Override
  public ViewAllProgramsViewModel get() {
    // DoubleCheck.lazy defers the repository provider call until the first Lazy.get() and returns
    // that same result on later calls to the same holder. A new holder is made for each view
    // model. The arguments are positional and must stay in newInstance's parameter order.
    return newInstance(appContextProvider.get(), internetCheckerProvider.get(), savedStateHandleProvider.get(), apiHandlerProvider.get(), programTypeExtractorProvider.get(), DoubleCheck.lazy(programRepositoryProvider), handleEventsUseCaseProvider.get(), userProfileRepositoryProvider.get());
  }

  /**
   * Wraps the eight providers in that same order without calling any of them, so no dependency is
   * created until get() runs.
   */
  public static ViewAllProgramsViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<ProgramTagChecker> programTypeExtractorProvider,
      Provider<ProgramRepository> programRepositoryProvider,
      Provider<HandleEventsViewProgramUseCase> handleEventsUseCaseProvider,
      Provider<UserProfileRepository> userProfileRepositoryProvider) {
    return new ViewAllProgramsViewModel_Factory(appContextProvider, internetCheckerProvider, savedStateHandleProvider, apiHandlerProvider, programTypeExtractorProvider, programRepositoryProvider, handleEventsUseCaseProvider, userProfileRepositoryProvider);
  }

  /**
   * Builds the view model directly without providers, for callers that already hold every
   * dependency. The repository must already be wrapped in a Lazy.
   */
  public static ViewAllProgramsViewModel newInstance(Context appContext,
      InternetChecker internetChecker, SavedStateHandle savedStateHandle,
      ApiHandlerUseCaseV2 apiHandler, ProgramTagChecker programTypeExtractor,
      Lazy<ProgramRepository> programRepository, HandleEventsViewProgramUseCase handleEventsUseCase,
      UserProfileRepository userProfileRepository) {
    return new ViewAllProgramsViewModel(appContext, internetChecker, savedStateHandle, apiHandler, programTypeExtractor, programRepository, handleEventsUseCase, userProfileRepository);
  }
}
