/*
 * Builds SubscriptionsSettingViewModel objects from seventeen providers. On each get call, eight
 * dependencies are resolved at once: the context, saved state, internet checker, API handler,
 * Gson, date converter, forum date-time use case and app launch use case. The other nine are
 * wrapped with DoubleCheck.lazy, so each is fetched only on first use and then kept by that view
 * model. create stores the providers, and newInstance takes the resolved values and calls the
 * constructor.
 */
package com.dranelia.method.ui.settings.subscriptions;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase;
import com.dranelia.method.common.compose.video.ExoPlayerPool;
import com.dranelia.method.common.dataHelper.utils.DateTimeConverter;
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase;
import com.dranelia.method.domain.common.AppDataStore;
import com.dranelia.method.domain.usecase.forum.DeleteTopicUseCase;
import com.dranelia.method.domain.usecase.forum.FetchForumSubscriptionsUseCase;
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

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SubscriptionsSettingViewModel_Factory implements Factory<SubscriptionsSettingViewModel> {
  // Read once per get call and handed over as a plain Context, not as a provider.
  private final Provider<Context> appContextProvider;

  // A fresh get for each view model matters here, because a saved-state handle belongs to one view
  // model instance; this factory never caches it.
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  // Resolved eagerly, so the checker already exists when the view model constructor runs.
  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<Gson> gsonProvider;

  // Resolved at once, like Gson, so the converter is ready before any view model code runs.
  private final Provider<DateTimeConverter> dateTimeConverterProvider;

  private final Provider<ForumDateTimeUseCase> forumDateTimeUseCaseProvider;

  // This is the first of the lazily wrapped providers. The forum repository and use cases, player
  // pool, toasts and data store are not created until the view model calls get on their Lazy.
  private final Provider<ForumRepository> forumRepositoryProvider;

  private final Provider<FetchForumSubscriptionsUseCase> fetchForumSubscriptionsUseCaseProvider;

  private final Provider<TopicReactionsUseCase> reactionsUseCaseProvider;

  private final Provider<DeleteTopicUseCase> deleteTopicUseCaseProvider;

  // Unlike the providers around it, this one is resolved eagerly, so building the view model also
  // builds the app launch use case.
  private final Provider<AppLaunchUseCase> appLaunchUseCaseProvider;

  private final Provider<ForumDataManager> forumDataManagerProvider;

  private final Provider<PreloadDataUseCase> preloadDataProvider;

  // Wrapped lazily, so the player pool is obtained only if the view model reaches for it;
  // DoubleCheck then returns that same pool on later calls from this view model.
  private final Provider<ExoPlayerPool> forumExoPlayerPoolProvider;

  private final Provider<AppToastAndDialogUseCase> toastUseCaseProvider;

  // The seventeen parameters appear in the same order in the constructor, create, get and
  // newInstance, and that order must stay in step with the view model's constructor.
  private final Provider<AppDataStore> dataStoreProvider;

  private SubscriptionsSettingViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider, Provider<Gson> gsonProvider,
      Provider<DateTimeConverter> dateTimeConverterProvider,
      Provider<ForumDateTimeUseCase> forumDateTimeUseCaseProvider,
      Provider<ForumRepository> forumRepositoryProvider,
      Provider<FetchForumSubscriptionsUseCase> fetchForumSubscriptionsUseCaseProvider,
      Provider<TopicReactionsUseCase> reactionsUseCaseProvider,
      Provider<DeleteTopicUseCase> deleteTopicUseCaseProvider,
      Provider<AppLaunchUseCase> appLaunchUseCaseProvider,
      Provider<ForumDataManager> forumDataManagerProvider,
      Provider<PreloadDataUseCase> preloadDataProvider,
      Provider<ExoPlayerPool> forumExoPlayerPoolProvider,
      Provider<AppToastAndDialogUseCase> toastUseCaseProvider,
      Provider<AppDataStore> dataStoreProvider) {
    // The constructor only stores the providers; nothing is resolved until get is called.
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.gsonProvider = gsonProvider;
    this.dateTimeConverterProvider = dateTimeConverterProvider;
    this.forumDateTimeUseCaseProvider = forumDateTimeUseCaseProvider;
    this.forumRepositoryProvider = forumRepositoryProvider;
    this.fetchForumSubscriptionsUseCaseProvider = fetchForumSubscriptionsUseCaseProvider;
    this.reactionsUseCaseProvider = reactionsUseCaseProvider;
    this.deleteTopicUseCaseProvider = deleteTopicUseCaseProvider;
    this.appLaunchUseCaseProvider = appLaunchUseCaseProvider;
    this.forumDataManagerProvider = forumDataManagerProvider;
    this.preloadDataProvider = preloadDataProvider;
    this.forumExoPlayerPoolProvider = forumExoPlayerPoolProvider;
    this.toastUseCaseProvider = toastUseCaseProvider;
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public SubscriptionsSettingViewModel get() {
    // Worked order: arguments one to seven are resolved values, eight to eleven are Lazy wrappers,
    // twelve is resolved, and thirteen to seventeen are Lazy again. Each call makes new wrappers,
    // so lazy values are cached per view model, not shared between them.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), apiHandlerProvider.get(), gsonProvider.get(), dateTimeConverterProvider.get(), forumDateTimeUseCaseProvider.get(), DoubleCheck.lazy(forumRepositoryProvider), DoubleCheck.lazy(fetchForumSubscriptionsUseCaseProvider), DoubleCheck.lazy(reactionsUseCaseProvider), DoubleCheck.lazy(deleteTopicUseCaseProvider), appLaunchUseCaseProvider.get(), DoubleCheck.lazy(forumDataManagerProvider), DoubleCheck.lazy(preloadDataProvider), DoubleCheck.lazy(forumExoPlayerPoolProvider), DoubleCheck.lazy(toastUseCaseProvider), DoubleCheck.lazy(dataStoreProvider));
  }

  // Static entry point that only forwards the providers to the private constructor. A null
  // provider is not rejected here and fails only later, inside get.
  public static SubscriptionsSettingViewModel_Factory create(
      Provider<Context> appContextProvider, Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider, Provider<Gson> gsonProvider,
      Provider<DateTimeConverter> dateTimeConverterProvider,
      Provider<ForumDateTimeUseCase> forumDateTimeUseCaseProvider,
      Provider<ForumRepository> forumRepositoryProvider,
      Provider<FetchForumSubscriptionsUseCase> fetchForumSubscriptionsUseCaseProvider,
      Provider<TopicReactionsUseCase> reactionsUseCaseProvider,
      Provider<DeleteTopicUseCase> deleteTopicUseCaseProvider,
      Provider<AppLaunchUseCase> appLaunchUseCaseProvider,
      Provider<ForumDataManager> forumDataManagerProvider,
      Provider<PreloadDataUseCase> preloadDataProvider,
      Provider<ExoPlayerPool> forumExoPlayerPoolProvider,
      Provider<AppToastAndDialogUseCase> toastUseCaseProvider,
      Provider<AppDataStore> dataStoreProvider) {
    return new SubscriptionsSettingViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, apiHandlerProvider, gsonProvider, dateTimeConverterProvider, forumDateTimeUseCaseProvider, forumRepositoryProvider, fetchForumSubscriptionsUseCaseProvider, reactionsUseCaseProvider, deleteTopicUseCaseProvider, appLaunchUseCaseProvider, forumDataManagerProvider, preloadDataProvider, forumExoPlayerPoolProvider, toastUseCaseProvider, dataStoreProvider);
  }

  // Builds the view model directly from values already in hand; the nine Lazy parameters must be
  // passed in already wrapped.
  public static SubscriptionsSettingViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker,
      ApiHandlerUseCaseV2 apiHandler, Gson gson, DateTimeConverter dateTimeConverter,
      ForumDateTimeUseCase forumDateTimeUseCase, Lazy<ForumRepository> forumRepository,
      Lazy<FetchForumSubscriptionsUseCase> fetchForumSubscriptionsUseCase,
      Lazy<TopicReactionsUseCase> reactionsUseCase, Lazy<DeleteTopicUseCase> deleteTopicUseCase,
      AppLaunchUseCase appLaunchUseCase, Lazy<ForumDataManager> forumDataManager,
      Lazy<PreloadDataUseCase> preloadData, Lazy<ExoPlayerPool> forumExoPlayerPool,
      Lazy<AppToastAndDialogUseCase> toastUseCase, Lazy<AppDataStore> dataStore) {
    return new SubscriptionsSettingViewModel(appContext, savedStateHandle, internetChecker, apiHandler, gson, dateTimeConverter, forumDateTimeUseCase, forumRepository, fetchForumSubscriptionsUseCase, reactionsUseCase, deleteTopicUseCase, appLaunchUseCase, forumDataManager, preloadData, forumExoPlayerPool, toastUseCase, dataStore);
  }
}
