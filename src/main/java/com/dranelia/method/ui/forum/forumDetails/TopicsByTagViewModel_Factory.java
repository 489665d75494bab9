/*
 * Builds TopicsByTagViewModel instances from sixteen dependency providers held by one factory
 * object. The static create method stores the providers, and each later call to get pulls values
 * from them and passes them through newInstance to the view model constructor. Nine dependencies
 * are resolved at once on every get. The other seven are wrapped so they are resolved only when
 * the view model first asks for them. The factory keeps no state beyond its final provider fields,
 * so get can be called any number of times, and each call builds a new view model.
 */
package com.dranelia.method.ui.forum.forumDetails;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase;
import com.dranelia.method.common.compose.video.ExoPlayerPool;
import com.dranelia.method.common.dataHelper.utils.DateTimeConverter;
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase;
import com.dranelia.method.domain.common.AppDataStore;
import com.dranelia.method.domain.usecase.forum.DeleteTopicUseCase;
import com.dranelia.method.domain.usecase.forum.ForumDateTimeUseCase;
import com.dranelia.method.domain.usecase.forum.TopicReactionsUseCase;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.repositories.ForumRepository;
import com.dranelia.method.ui.forum.usecases.ForumDataManager;
import com.dranelia.method.ui.forum.usecases.PreloadDataUseCase;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * The private constructor means instances come only from create. The field order below mirrors the
 * view model constructor's parameter order, which get and newInstance rely on.
 */
public final class TopicsByTagViewModel_Factory implements Factory<TopicsByTagViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<DateTimeConverter> dateTimeConverterProvider;

  private final Provider<ForumDateTimeUseCase> forumDateTimeUseCaseProvider;

  private final Provider<ForumRepository> forumRepositoryProvider;

  private final Provider<AppLaunchUseCase> appLaunchUseCaseProvider;

  private final Provider<TopicReactionsUseCase> reactionsUseCaseProvider;

  private final Provider<DeleteTopicUseCase> deleteTopicUseCaseProvider;

  private final Provider<ForumDataManager> forumDataManagerProvider;

  private final Provider<PreloadDataUseCase> preloadDataProvider;

  private final Provider<ExoPlayerPool> forumExoPlayerPoolProvider;

  private final Provider<AppDataStore> dataStoreProvider;

  private final Provider<AppToastAndDialogUseCase> toastAndDialogUseCaseProvider;

  /**
   * Only stores references; no provider is queried here, so building the factory never creates any
   * dependency.
   */
  private TopicsByTagViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider, Provider<Gson> gsonProvider,
      Provider<DateTimeConverter> dateTimeConverterProvider,
      Provider<ForumDateTimeUseCase> forumDateTimeUseCaseProvider,
      Provider<ForumRepository> forumRepositoryProvider,
      Provider<AppLaunchUseCase> appLaunchUseCaseProvider,
      Provider<TopicReactionsUseCase> reactionsUseCaseProvider,
      Provider<DeleteTopicUseCase> deleteTopicUseCaseProvider,
      Provider<ForumDataManager> forumDataManagerProvider,
      Provider<PreloadDataUseCase> preloadDataProvider,
      Provider<ExoPlayerPool> forumExoPlayerPoolProvider, Provider<AppDataStore> dataStoreProvider,
      Provider<AppToastAndDialogUseCase> toastAndDialogUseCaseProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.gsonProvider = gsonProvider;
    this.dateTimeConverterProvider = dateTimeConverterProvider;
    this.forumDateTimeUseCaseProvider = forumDateTimeUseCaseProvider;
    this.forumRepositoryProvider = forumRepositoryProvider;
    this.appLaunchUseCaseProvider = appLaunchUseCaseProvider;
    this.reactionsUseCaseProvider = reactionsUseCaseProvider;
    this.deleteTopicUseCaseProvider = deleteTopicUseCaseProvider;
    this.forumDataManagerProvider = forumDataManagerProvider;
    this.preloadDataProvider = preloadDataProvider;
    this.forumExoPlayerPoolProvider = forumExoPlayerPoolProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.toastAndDialogUseCaseProvider = toastAndDialogUseCaseProvider;
  }

  @Override
  public TopicsByTagViewModel get() {
    // The first nine arguments call get on their providers right away, so those objects must be
    // obtainable whenever the view model is built. The last seven are wrapped with
    // DoubleCheck.lazy, which defers the provider call until the view model calls Lazy.get and
    // then caches that first result for later calls. For example, if the view model never touches
    // the delete use case, deleteTopicUseCaseProvider.get is never called for that instance. Each
    // call here creates fresh Lazy wrappers, so caching is per view model, not shared across
    // calls.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), apiHandlerProvider.get(), gsonProvider.get(), dateTimeConverterProvider.get(), forumDateTimeUseCaseProvider.get(), forumRepositoryProvider.get(), appLaunchUseCaseProvider.get(), DoubleCheck.lazy(reactionsUseCaseProvider), DoubleCheck.lazy(deleteTopicUseCaseProvider), DoubleCheck.lazy(forumDataManagerProvider), DoubleCheck.lazy(preloadDataProvider), DoubleCheck.lazy(forumExoPlayerPoolProvider), DoubleCheck.lazy(dataStoreProvider), DoubleCheck.lazy(toastAndDialogUseCaseProvider));
  }

  /**
   * Static entry point that pairs with get. The arguments are positional, so they must be supplied
   * in the same order as the fields. Reordering two providers whose types differ would fail to
   * compile, so each must stay in its slot.
   */
  public static TopicsByTagViewModel_Factory create(
      Provider<Context> appContextProvider, Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider, Provider<Gson> gsonProvider,
      Provider<DateTimeConverter> dateTimeConverterProvider,
      Provider<ForumDateTimeUseCase> forumDateTimeUseCaseProvider,
      Provider<ForumRepository> forumRepositoryProvider,
      Provider<AppLaunchUseCase> appLaunchUseCaseProvider,
      Provider<TopicReactionsUseCase> reactionsUseCaseProvider,
      Provider<DeleteTopicUseCase> deleteTopicUseCaseProvider,
      Provider<ForumDataManager> forumDataManagerProvider,
      Provider<PreloadDataUseCase> preloadDataProvider,
      Provider<ExoPlayerPool> forumExoPlayerPoolProvider, Provider<AppDataStore> dataStoreProvider,
      Provider<AppToastAndDialogUseCase> toastAndDialogUseCaseProvider) {
    return new TopicsByTagViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, apiHandlerProvider, gsonProvider, dateTimeConverterProvider, forumDateTimeUseCaseProvider, forumRepositoryProvider, appLaunchUseCaseProvider, reactionsUseCaseProvider, deleteTopicUseCaseProvider, forumDataManagerProvider, preloadDataProvider, forumExoPlayerPoolProvider, dataStoreProvider, toastAndDialogUseCaseProvider);
  }

  /**
   * Builds the view model directly from already resolved values and Lazy handles, bypassing the
   * providers. Callers that use this path must supply their own Lazy wrappers for the last seven
   * parameters.
   */
  public static TopicsByTagViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker,
      ApiHandlerUseCaseV2 apiHandler, Gson gson, DateTimeConverter dateTimeConverter,
      ForumDateTimeUseCase forumDateTimeUseCase, ForumRepository forumRepository,
      AppLaunchUseCase appLaunchUseCase, Lazy<TopicReactionsUseCase> lazyReactionsUseCase,
      Lazy<DeleteTopicUseCase> lazyDeleteTopicUseCase,
      Lazy<ForumDataManager> lazyForumDataManager, Lazy<PreloadDataUseCase> lazyPreloadData,
      Lazy<ExoPlayerPool> lazyForumExoPlayerPool, Lazy<AppDataStore> lazyDataStore,
      Lazy<AppToastAndDialogUseCase> lazyToastAndDialogUseCase) {
    return new TopicsByTagViewModel(appContext, savedStateHandle, internetChecker, apiHandler, gson, dateTimeConverter, forumDateTimeUseCase, forumRepository, appLaunchUseCase, lazyReactionsUseCase, lazyDeleteTopicUseCase, lazyForumDataManager, lazyPreloadData, lazyForumExoPlayerPool, lazyDataStore, lazyToastAndDialogUseCase);
  }
}
