/*
 * Creates ForumSearchViewModel instances on demand for Dagger. The factory stores one provider for
 * each of the view model's fifteen constructor dependencies. Each get() call resolves ten of them
 * right away, wraps the other five in DoubleCheck.lazy, and hands everything to newInstance, which
 * calls the constructor. create() is the only way to build the factory, and newInstance can also
 * be called directly when the dependencies are already in hand.
 */
package com.dranelia.method.ui.forum.search;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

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
 * Keeps no view model of its own, so every get() returns a new ForumSearchViewModel. Whether the
 * dependencies inside are shared between those instances depends on how each provider is scoped,
 * not on this class.
 */
public final class ForumSearchViewModel_Factory implements Factory<ForumSearchViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<DateTimeConverter> dateTimeConverterProvider;

  private final Provider<ForumDateTimeUseCase> forumDateTimeUseCaseProvider;

  /**
   * Reaches the view model only as a Lazy handle, so building the view model never forces this use
   * case to be created.
   */
  private final Provider<TopicReactionsUseCase> reactionsUseCaseProvider;

  private final Provider<DeleteTopicUseCase> deleteTopicUseCaseProvider;

  private final Provider<AppLaunchUseCase> appLaunchUseCaseProvider;

  private final Provider<AppDataStore> dataStoreProvider;

  private final Provider<ForumRepository> forumRepositoryProvider;

  private final Provider<ForumDataManager> forumDataManagerProvider;

  private final Provider<PreloadDataUseCase> preloadDataProvider;

  /**
   * Like the other four lazily wrapped providers, this pool is not requested from its provider
   * until the view model first calls get() on its Lazy.
   */
  private final Provider<ExoPlayerPool> forumExoPlayerPoolProvider;

  /**
   * Arguments are matched to fields by position. All fifteen types differ, so a reorder that swaps
   * two of them fails to compile rather than wiring the wrong dependency.
   */
  private ForumSearchViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider, Provider<Gson> gsonProvider,
      Provider<DateTimeConverter> dateTimeConverterProvider,
      Provider<ForumDateTimeUseCase> forumDateTimeUseCaseProvider,
      Provider<TopicReactionsUseCase> reactionsUseCaseProvider,
      Provider<DeleteTopicUseCase> deleteTopicUseCaseProvider,
      Provider<AppLaunchUseCase> appLaunchUseCaseProvider,
      Provider<AppDataStore> dataStoreProvider,
      Provider<ForumRepository> forumRepositoryProvider,
      Provider<ForumDataManager> forumDataManagerProvider,
      Provider<PreloadDataUseCase> preloadDataProvider,
      Provider<ExoPlayerPool> forumExoPlayerPoolProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.gsonProvider = gsonProvider;
    this.dateTimeConverterProvider = dateTimeConverterProvider;
    this.forumDateTimeUseCaseProvider = forumDateTimeUseCaseProvider;
    this.reactionsUseCaseProvider = reactionsUseCaseProvider;
    this.deleteTopicUseCaseProvider = deleteTopicUseCaseProvider;
    this.appLaunchUseCaseProvider = appLaunchUseCaseProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.forumRepositoryProvider = forumRepositoryProvider;
    this.forumDataManagerProvider = forumDataManagerProvider;
    this.preloadDataProvider = preloadDataProvider;
    this.forumExoPlayerPoolProvider = forumExoPlayerPoolProvider;
  }

  @Override
  public ForumSearchViewModel get() {
    // Argument order must follow the ForumSearchViewModel constructor exactly. Eager providers run
    // here, so a failure in any of them surfaces as an exception from get(). DoubleCheck.lazy
    // builds a fresh Lazy per call that asks its provider at most once and then caches the result.
    // For example, if the view model never reads its DeleteTopicUseCase, that provider is never
    // invoked. Two view models built by two get() calls each keep their own Lazy cache.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), apiHandlerProvider.get(), gsonProvider.get(), dateTimeConverterProvider.get(), forumDateTimeUseCaseProvider.get(), DoubleCheck.lazy(reactionsUseCaseProvider), DoubleCheck.lazy(deleteTopicUseCaseProvider), appLaunchUseCaseProvider.get(), dataStoreProvider.get(), forumRepositoryProvider.get(), DoubleCheck.lazy(forumDataManagerProvider), DoubleCheck.lazy(preloadDataProvider), DoubleCheck.lazy(forumExoPlayerPoolProvider));
  }

  /**
   * Static entry point that only forwards the providers to the private constructor; nothing is
   * resolved until get() is called.
   */
  public static ForumSearchViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider, Provider<Gson> gsonProvider,
      Provider<DateTimeConverter> dateTimeConverterProvider,
      Provider<ForumDateTimeUseCase> forumDateTimeUseCaseProvider,
      Provider<TopicReactionsUseCase> reactionsUseCaseProvider,
      Provider<DeleteTopicUseCase> deleteTopicUseCaseProvider,
      Provider<AppLaunchUseCase> appLaunchUseCaseProvider,
      Provider<AppDataStore> dataStoreProvider,
      Provider<ForumRepository> forumRepositoryProvider,
      Provider<ForumDataManager> forumDataManagerProvider,
      Provider<PreloadDataUseCase> preloadDataProvider,
      Provider<ExoPlayerPool> forumExoPlayerPoolProvider) {
    return new ForumSearchViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, apiHandlerProvider, gsonProvider, dateTimeConverterProvider, forumDateTimeUseCaseProvider, reactionsUseCaseProvider, deleteTopicUseCaseProvider, appLaunchUseCaseProvider, dataStoreProvider, forumRepositoryProvider, forumDataManagerProvider, preloadDataProvider, forumExoPlayerPoolProvider);
  }

  /**
   * Performs no lookups. It passes each argument, Lazy handles included, straight to the
   * constructor, so the caller must supply resolved objects plus the five Lazy wrappers in
   * constructor order.
   */
  public static ForumSearchViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker,
      ApiHandlerUseCaseV2 apiHandler, Gson gson, DateTimeConverter dateTimeConverter,
      ForumDateTimeUseCase forumDateTimeUseCase, Lazy<TopicReactionsUseCase> reactionsUseCase,
      Lazy<DeleteTopicUseCase> deleteTopicUseCase, AppLaunchUseCase appLaunchUseCase,
      AppDataStore dataStore, ForumRepository forumRepository,
      Lazy<ForumDataManager> forumDataManager, Lazy<PreloadDataUseCase> preloadData,
      Lazy<ExoPlayerPool> forumExoPlayerPool) {
    return new ForumSearchViewModel(appContext, savedStateHandle, internetChecker, apiHandler, gson, dateTimeConverter, forumDateTimeUseCase, reactionsUseCase, deleteTopicUseCase, appLaunchUseCase, dataStore, forumRepository, forumDataManager, preloadData, forumExoPlayerPool);
  }
}
