/*
 * Builds CreateTopicViewModel instances for Dagger from twelve providers that are stored when the
 * factory is made. Because the constructor is private, the static create method is the only way to
 * get a factory. Each call to get calls get on eight of the providers and wraps the other four in
 * Lazy handles. It then passes all twelve values, in the constructor's order, to newInstance.
 * newInstance can also be called directly with ready values, which bypasses the providers.
 */
package com.dranelia.method.ui.forum.createtopic;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase;
import com.dranelia.method.common.dataHelper.utils.FileHandler;
import com.dranelia.method.domain.appEvent.AppEventStore;
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase;
import com.dranelia.method.domain.common.AppDataStore;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.repositories.ForumRepository;
import com.dranelia.method.ui.forum.usecases.HandleMentionUseCase;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateTopicViewModel_Factory implements Factory<CreateTopicViewModel> {
  /**
   * Supplies the application Context; like every provider field here, it is set once in the
   * constructor and only read in get.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<FileHandler> fileHandlerProvider;

  private final Provider<AppLaunchUseCase> appLaunchUseCaseProvider;

  private final Provider<ForumRepository> forumRepositoryProvider;

  /**
   * This provider is never called directly in get. It is wrapped by DoubleCheck.lazy, so the
   * ViewModel receives a Lazy handle and the api handler is only fetched when that handle is first
   * used.
   */
  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<AppDataStore> dataStoreProvider;

  /**
   * Also handed over as a Lazy handle, so no Gson instance is obtained while the ViewModel is
   * being built.
   */
  private final Provider<Gson> gsonProvider;

  private final Provider<AppEventStore> appEventStoreProvider;

  /**
   * This and the next provider are also wrapped in Lazy handles in get. Each handle keeps the
   * first value it obtains, and later calls on that handle reuse it.
   */
  private final Provider<HandleMentionUseCase> handleMentionUseCaseProvider;

  private final Provider<AppToastAndDialogUseCase> toastDialogUseCaseProvider;

  /**
   * Only stores the twelve providers without calling any of them, so no dependency is resolved
   * until get runs.
   */
  private CreateTopicViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider, Provider<FileHandler> fileHandlerProvider,
      Provider<AppLaunchUseCase> appLaunchUseCaseProvider,
      Provider<ForumRepository> forumRepositoryProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider, Provider<AppDataStore> dataStoreProvider,
      Provider<Gson> gsonProvider, Provider<AppEventStore> appEventStoreProvider,
      Provider<HandleMentionUseCase> handleMentionUseCaseProvider,
      Provider<AppToastAndDialogUseCase> toastDialogUseCaseProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.fileHandlerProvider = fileHandlerProvider;
    this.appLaunchUseCaseProvider = appLaunchUseCaseProvider;
    this.forumRepositoryProvider = forumRepositoryProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.gsonProvider = gsonProvider;
    this.appEventStoreProvider = appEventStoreProvider;
    this.handleMentionUseCaseProvider = handleMentionUseCaseProvider;
    this.toastDialogUseCaseProvider = toastDialogUseCaseProvider;
  }

  @Override
  public CreateTopicViewModel get() {
    // DoubleCheck.lazy makes a new Lazy per call to get, so two ViewModels built here never share
    // one cached handle, though the providers themselves may hand back shared instances.
    // Evaluation runs left to right, so if an eager provider throws, creation stops before the
    // ViewModel exists.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), fileHandlerProvider.get(), appLaunchUseCaseProvider.get(), forumRepositoryProvider.get(), DoubleCheck.lazy(apiHandlerProvider), dataStoreProvider.get(), DoubleCheck.lazy(gsonProvider), appEventStoreProvider.get(), DoubleCheck.lazy(handleMentionUseCaseProvider), DoubleCheck.lazy(toastDialogUseCaseProvider));
  }

  public static CreateTopicViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider, Provider<FileHandler> fileHandlerProvider,
      Provider<AppLaunchUseCase> appLaunchUseCaseProvider,
      Provider<ForumRepository> forumRepositoryProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider, Provider<AppDataStore> dataStoreProvider,
      Provider<Gson> gsonProvider, Provider<AppEventStore> appEventStoreProvider,
      Provider<HandleMentionUseCase> handleMentionUseCaseProvider,
      Provider<AppToastAndDialogUseCase> toastDialogUseCaseProvider) {
    return new CreateTopicViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, fileHandlerProvider, appLaunchUseCaseProvider, forumRepositoryProvider, apiHandlerProvider, dataStoreProvider, gsonProvider, appEventStoreProvider, handleMentionUseCaseProvider, toastDialogUseCaseProvider);
  }

  public static CreateTopicViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker,
      FileHandler fileHandler, AppLaunchUseCase appLaunchUseCase, ForumRepository forumRepository,
      Lazy<ApiHandlerUseCaseV2> lazyApiHandler, AppDataStore dataStore, Lazy<Gson> lazyGson,
      AppEventStore appEventStore, Lazy<HandleMentionUseCase> lazyHandleMentionUseCase,
      Lazy<AppToastAndDialogUseCase> lazyToastDialogUseCase) {
    // Passes the twelve arguments on in the order they were received. The four Lazy parameters are
    // still unresolved here, so building the ViewModel looks none of those dependencies up.
    return new CreateTopicViewModel(appContext, savedStateHandle, internetChecker, fileHandler, appLaunchUseCase, forumRepository, lazyApiHandler, dataStore, lazyGson, appEventStore, lazyHandleMentionUseCase, lazyToastDialogUseCase);
  }
}
