/*
 * Builds CompletedCheckInViewModel objects from a CheckInRepository and an ApiHandlerUseCaseV2.
 * Both go to the constructor, and no member injection follows. create stores the two providers.
 * get() reads each provider per call and passes the values to newInstance, which a caller can also
 * use directly when both values are at hand.
 */
package com.valterel.nutrition_planner.completedCheckIn;

import com.valterel.nutrition_planner.data.repository.checkin.CheckInRepository;
import com.valterel.nutrition_planner.domain.usecase.general.ApiHandlerUseCaseV2;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings("deprecation")
public final class CompletedCheckInViewModel_Factory implements Factory<CompletedCheckInViewModel> {
  private final Provider<CheckInRepository> repositoryProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private CompletedCheckInViewModel_Factory(Provider<CheckInRepository> repositoryProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.apiHandlerProvider = apiHandlerProvider;
  }

  @Override
  public CompletedCheckInViewModel get() {
    // The repository is fetched before the API handler, in the same order as the constructor's
    // arguments.
    return newInstance(repositoryProvider.get(), apiHandlerProvider.get());
  }

  public static CompletedCheckInViewModel_Factory create(
      Provider<CheckInRepository> repositoryProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    return new CompletedCheckInViewModel_Factory(repositoryProvider, apiHandlerProvider);
  }

  public static CompletedCheckInViewModel newInstance(CheckInRepository repository,
      ApiHandlerUseCaseV2 apiHandler) {
    return new CompletedCheckInViewModel(repository, apiHandler);
  }
}
