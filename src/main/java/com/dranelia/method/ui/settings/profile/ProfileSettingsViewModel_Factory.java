/*
 * Builds ProfileSettingsViewModel objects from six providers. On each get call, the repository,
 * the API handler and the second repository are resolved immediately. The toast, file and image
 * helpers are wrapped with DoubleCheck.lazy, so each is fetched only when the view model first
 * asks for it and is then reused. create only stores the providers, and newInstance calls the
 * constructor with values that are already resolved.
 */
package com.dranelia.method.ui.settings.profile;

import com.dranelia.method.androidHelper.image.ImageHandler;
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase;
import com.dranelia.method.common.dataHelper.utils.FileHandler;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.repositories.UserProfileRepository;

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
public final class ProfileSettingsViewModel_Factory implements Factory<ProfileSettingsViewModel> {
  // Two providers of the same UserProfileRepository type are kept separately and feed the first
  // and last constructor parameters. Whether they yield one object or two depends on how that
  // binding is scoped.
  private final Provider<UserProfileRepository> repositoryProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<AppToastAndDialogUseCase> toastUseCaseProvider;

  private final Provider<FileHandler> fileHandlerProvider;

  private final Provider<ImageHandler> imageHandlerProvider;

  private final Provider<UserProfileRepository> userProfileRepositoryProvider;

  // Only stores the providers; nothing is resolved until get is called.
  private ProfileSettingsViewModel_Factory(Provider<UserProfileRepository> repositoryProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<AppToastAndDialogUseCase> toastUseCaseProvider,
      Provider<FileHandler> fileHandlerProvider, Provider<ImageHandler> imageHandlerProvider,
      Provider<UserProfileRepository> userProfileRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.toastUseCaseProvider = toastUseCaseProvider;
    this.fileHandlerProvider = fileHandlerProvider;
    this.imageHandlerProvider = imageHandlerProvider;
    this.userProfileRepositoryProvider = userProfileRepositoryProvider;
  }

  @Override
  public ProfileSettingsViewModel get() {
    // The argument order must match newInstance and the view model constructor exactly. Because
    // the two repositories share a type, swapping them would still compile. A new Lazy is made on
    // each call, so the lazily fetched helpers are cached per view model, not across view models.
    return newInstance(repositoryProvider.get(), apiHandlerProvider.get(), DoubleCheck.lazy(toastUseCaseProvider), DoubleCheck.lazy(fileHandlerProvider), DoubleCheck.lazy(imageHandlerProvider), userProfileRepositoryProvider.get());
  }

  public static ProfileSettingsViewModel_Factory create(
      Provider<UserProfileRepository> repositoryProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<AppToastAndDialogUseCase> toastUseCaseProvider,
      Provider<FileHandler> fileHandlerProvider, Provider<ImageHandler> imageHandlerProvider,
      Provider<UserProfileRepository> userProfileRepositoryProvider) {
    return new ProfileSettingsViewModel_Factory(repositoryProvider, apiHandlerProvider, toastUseCaseProvider, fileHandlerProvider, imageHandlerProvider, userProfileRepositoryProvider);
  }

  // Lets a caller build the view model from values it already holds, bypassing the providers; the
  // three Lazy arguments must be passed in already wrapped.
  public static ProfileSettingsViewModel newInstance(UserProfileRepository repository,
      ApiHandlerUseCaseV2 apiHandler, Lazy<AppToastAndDialogUseCase> toastUseCase,
      Lazy<FileHandler> fileHandler, Lazy<ImageHandler> imageHandler,
      UserProfileRepository userProfileRepository) {
    return new ProfileSettingsViewModel(repository, apiHandler, toastUseCase, fileHandler, imageHandler, userProfileRepository);
  }
}
