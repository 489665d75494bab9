/*
 * Binds the app's use-case, navigation and network-check interfaces to their implementations in
 * Hilt's application-wide graph, so injection sites ask for the interface and receive the class
 * built here. Dagger links the providers by type. The network checker feeds the API handler, which
 * joins the config fetcher and user profile repository in the app launch use case. The date-time
 * converter feeds the forum date-time use case. Singleton-scoped providers build one shared
 * instance, and the others build a new one at every injection.
 */
package com.dranelia.method.di.usecases

import android.content.Context

import androidx.lifecycle.SavedStateHandle

import com.dranelia.method.common.dataHelper.utils.DateTimeConverter
import com.dranelia.method.common.dataHelper.utils.DateTimerConverterImpl
import com.dranelia.method.data.remote.repository.general.GeneralRepository
import com.dranelia.method.data.remote.repository.quickstartworkout.QuickStartWorkoutRepository
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase
import com.dranelia.method.domain.appLaunch.AppLaunchUseCaseImpl
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.config.CommonConfigFetcher
import com.dranelia.method.domain.config.CommonConfigUseCaseImpl
import com.dranelia.method.domain.config.ViewOfferChecker
import com.dranelia.method.domain.config.ViewOfferCheckerImpl
import com.dranelia.method.domain.usecase.forum.ForumDateTimeUseCase
import com.dranelia.method.domain.usecase.forum.ForumDateTimeUseCaseImpl
import com.dranelia.method.domain.usecase.forum.ForumUpdateUseCase
import com.dranelia.method.domain.usecase.forum.ForumUpdateUseCaseImpl
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.general.ApiRequestHandlerImpl
import com.dranelia.method.domain.usecase.quickstartworkout.QuickStartWorkoutUseCase
import com.dranelia.method.domain.usecase.quickstartworkout.QuickStartWorkoutUseCaseImpl
import com.dranelia.method.domain.usecase.workout.fetchdata.FetchWorkoutUseCase
import com.dranelia.method.domain.usecase.workout.fetchdata.FetchWorkoutUseCaseImpl
import com.dranelia.method.network.base.INetworkChecker
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.repositories.UserProfileRepository
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository
import com.dranelia.method.ui.dashboard.navigation.DashboardNavigator
import com.dranelia.method.ui.dashboard.navigation.DashboardNavigatorImpl
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutController
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutControllerImpl
import com.google.gson.Gson

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Named
import javax.inject.Singleton

/**
 * Installed in SingletonComponent, so each binding here can be injected anywhere in the app, and
 * the scoped ones live as long as the application component.
 */
@Module
@InstallIn(SingletonComponent::class)
object SingleUseCasesHiltModule {

    /**
     * Takes the application context rather than an activity one, so this single shared checker
     * holds on to no screen.
     */
    @Provides
    @Singleton
    fun provideInternetChecker(
        @ApplicationContext applicationContext: Context
    ): INetworkChecker = InternetChecker(applicationContext)

    /**
     * Unscoped, so each injection gets its own FetchWorkoutUseCaseImpl wrapping the repository
     * binding.
     */
    @Provides
    fun provideFetchWorkoutUseCase(
        remoteWorkoutRepository: RemoteWorkoutRepository
    ): FetchWorkoutUseCase = FetchWorkoutUseCaseImpl(remoteWorkoutRepository)

    @Provides
    @Singleton
    fun provideQuickStartWorkoutUseCase(
        quickStartWorkoutRepository: QuickStartWorkoutRepository,
        gson: Gson,
    ): QuickStartWorkoutUseCase = QuickStartWorkoutUseCaseImpl(quickStartWorkoutRepository, gson)

    /**
     * Unscoped, and it needs a SavedStateHandle bound under the name "SavedStateHandle" somewhere
     * reachable from this component. Because the app launch use case below is a singleton, it
     * keeps the one handler it was built with for the app's lifetime.
     */
    @Provides
    fun provideApiHandlerUseCaseV2(
        internetChecker: INetworkChecker,
        @Named("SavedStateHandle") savedStateHandle: SavedStateHandle
    ): ApiHandlerUseCaseV2 = ApiRequestHandlerImpl(internetChecker, savedStateHandle)

    /**
     * Dagger matches parameters by type, so their order here is free, but the constructor itself
     * takes gson, then repository, then dataStore.
     */
    @Provides
    @Singleton
    fun provideCommonConfigUseCase(
        gson: Gson,
        dataStore: AppDataStore,
        repository: GeneralRepository
    ): CommonConfigFetcher = CommonConfigUseCaseImpl(gson, repository, dataStore)

    @Provides
    @Singleton
    fun provideViewOfferChecker(): ViewOfferChecker = ViewOfferCheckerImpl()
    @Provides
    @Singleton
    fun provideForumUpdatedUseCase(): ForumUpdateUseCase = ForumUpdateUseCaseImpl()
    /**
     * Singleton scope means every screen that injects the navigator shares the same instance.
     */
    @Provides
    @Singleton
    fun provideDashboardNavigator(): DashboardNavigator = DashboardNavigatorImpl()

    /**
     * Also shared app-wide, so each injection site talks to the same controller instance.
     */
    @Provides
    @Singleton
    fun provideFloatWorkController(): FloatWorkoutController = FloatWorkoutControllerImpl()

    /**
     * Built from the API handler, config fetcher and user profile repository bindings. Its
     * singleton scope fixes those dependencies for the whole app run.
     */
    @Provides
    @Singleton
    fun provideAppLaunchUseCase(
        apiHandler: ApiHandlerUseCaseV2,
        commonConfigFetcher: CommonConfigFetcher,
        userRepository: UserProfileRepository
    ): AppLaunchUseCase = AppLaunchUseCaseImpl(apiHandler, commonConfigFetcher, userRepository)

    /**
     * Unscoped, so each ForumDateTimeUseCase built below receives a fresh converter.
     */
    @Provides
    internal fun provideDateTimeConverter(): DateTimeConverter = DateTimerConverterImpl()

    /**
     * Also unscoped, so each injection creates a new use case together with its own converter.
     */
    @Provides
    internal fun provideForumDateTimeUseCase(
        dateTimeConverter: DateTimeConverter
    ): ForumDateTimeUseCase = ForumDateTimeUseCaseImpl(dateTimeConverter)

}
