/*
 * Creates ProgramsByCategoryViewModel objects for Dagger from nine dependency providers. create
 * builds the factory, whose private constructor only stores the providers. Each get call then
 * resolves them and hands the results to newInstance, which calls the view model constructor.
 * Eight dependencies are fetched at once. HandleEventsProgramCategoryUseCase is instead passed as
 * a Lazy made by DoubleCheck.lazy, so its provider is not called until the view model first asks
 * for it, and the Lazy keeps returning that first instance afterwards.
 */
package com.dranelia.method.ui.programsByCategory;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.data.local.program.LocalProgramDataSource;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.payment.ProgramTagChecker;
import com.dranelia.method.domain.usecase.program.GetProgramsByCategoryUseCase;
import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.repositories.UserProfileRepository;
import com.dranelia.method.ui.programsByCategory.usecase.HandleEventsProgramCategoryUseCase;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProgramsByCategoryViewModel_Factory implements Factory<ProgramsByCategoryViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ProgramTagChecker> programTypeExtractorProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerUseCaseProvider;

  private final Provider<GetProgramsByCategoryUseCase> getProgramsByCategoryUseCaseProvider;

  private final Provider<LocalProgramDataSource> localProgramDataSourceProvider;

  /**
   * Kept as a provider rather than a resolved value so get can wrap it in a fresh Lazy for each
   * view model it builds.
   */
  private final Provider<HandleEventsProgramCategoryUseCase> handleEventUseCaseProvider;

  private final Provider<UserProfileRepository> userProfileRepositoryProvider;

  /**
   * Private, so create is the only way to build the factory; it stores the providers without
   * calling any of them, so no dependency is created here.
   */
  private ProgramsByCategoryViewModel_Factory(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ProgramTagChecker> programTypeExtractorProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerUseCaseProvider,
      Provider<GetProgramsByCategoryUseCase> getProgramsByCategoryUseCaseProvider,
      Provider<LocalProgramDataSource> localProgramDataSourceProvider,
      Provider<HandleEventsProgramCategoryUseCase> handleEventUseCaseProvider,
      Provider<UserProfileRepository> userProfileRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.programTypeExtractorProvider = programTypeExtractorProvider;
    this.apiHandlerUseCaseProvider = apiHandlerUseCaseProvider;
    this.getProgramsByCategoryUseCaseProvider = getProgramsByCategoryUseCaseProvider;
    this.localProgramDataSourceProvider = localProgramDataSourceProvider;
    this.handleEventUseCaseProvider = handleEventUseCaseProvider;
    this.userProfileRepositoryProvider = userProfileRepositoryProvider;
  }

  @Override
  public ProgramsByCategoryViewModel get() {
    // Each call returns a new view model. The eight plain providers are queried on every call, and
    // a new DoubleCheck Lazy is made each time, so the Lazy's cached use case belongs to that one
    // view model.
    return newInstance(appContextProvider.get(), internetCheckerProvider.get(), savedStateHandleProvider.get(), programTypeExtractorProvider.get(), apiHandlerUseCaseProvider.get(), getProgramsByCategoryUseCaseProvider.get(), localProgramDataSourceProvider.get(), DoubleCheck.lazy(handleEventUseCaseProvider), userProfileRepositoryProvider.get());
  }

  /**
   * Static entry point for the component: it takes the same nine providers in constructor order
   * and returns a new factory without resolving any of them.
   */
  public static ProgramsByCategoryViewModel_Factory create(
      Provider<Context> appContextProvider, Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ProgramTagChecker> programTypeExtractorProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerUseCaseProvider,
      Provider<GetProgramsByCategoryUseCase> getProgramsByCategoryUseCaseProvider,
      Provider<LocalProgramDataSource> localProgramDataSourceProvider,
      Provider<HandleEventsProgramCategoryUseCase> handleEventUseCaseProvider,
      Provider<UserProfileRepository> userProfileRepositoryProvider) {
    return new ProgramsByCategoryViewModel_Factory(appContextProvider, internetCheckerProvider, savedStateHandleProvider, programTypeExtractorProvider, apiHandlerUseCaseProvider, getProgramsByCategoryUseCaseProvider, localProgramDataSourceProvider, handleEventUseCaseProvider, userProfileRepositoryProvider);
  }

  /**
   * Builds the view model directly from resolved values, bypassing the providers; get uses it, and
   * any other caller must supply the event use case as a Lazy itself.
   */
  public static ProgramsByCategoryViewModel newInstance(Context appContext,
      InternetChecker internetChecker, SavedStateHandle savedStateHandle,
      ProgramTagChecker programTypeExtractor, ApiHandlerUseCaseV2 apiHandlerUseCase,
      GetProgramsByCategoryUseCase getProgramsByCategoryUseCase,
      LocalProgramDataSource localProgramDataSource,
      Lazy<HandleEventsProgramCategoryUseCase> handleEventUseCase,
      UserProfileRepository userProfileRepository) {
    return new ProgramsByCategoryViewModel(appContext, internetChecker, savedStateHandle, programTypeExtractor, apiHandlerUseCase, getProgramsByCategoryUseCase, localProgramDataSource, handleEventUseCase, userProfileRepository);
  }
}
