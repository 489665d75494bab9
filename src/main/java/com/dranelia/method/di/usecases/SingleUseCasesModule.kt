/*
 * Declares Dagger provider methods that bind use-case, checker and converter interfaces to
 * concrete classes, so injection sites depend on an interface while this object picks the
 * implementation. Providers marked @Singleton yield one instance per component; the rest build a
 * new object on every injection. Several providers take other bindings from this object as
 * arguments, so Dagger resolves them in dependency order: the network checker feeds the V2 request
 * handler, which together with the config fetcher feeds the app-launch use case, and the date-time
 * converter feeds the forum date-time use case.
 */
package com.dranelia.method.di.usecases

import android.content.Context

import androidx.lifecycle.SavedStateHandle

import com.dranelia.method.base.androidComponent.ApiHandlerUseCase
import com.dranelia.method.common.dataHelper.utils.DateTimeConverter
import com.dranelia.method.common.dataHelper.utils.DateTimerConverterImpl
import com.dranelia.method.data.repository.general.GeneralRepository
import com.dranelia.method.data.repository.quickstartworkout.QuickStartWorkoutRepository
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase
import com.dranelia.method.domain.appLaunch.AppLaunchUseCaseImpl
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.common.DashboardStateNavigator
import com.dranelia.method.domain.common.DashboardStateNavigatorImpl
import com.dranelia.method.domain.config.CommonConfigFetcher
import com.dranelia.method.domain.config.CommonConfigUseCaseImpl
import com.dranelia.method.domain.config.ViewOfferChecker
import com.dranelia.method.domain.config.ViewOfferCheckerImpl
import com.dranelia.method.domain.forum.ForumDateTimeUseCase
import com.dranelia.method.domain.forum.ForumDateTimeUseCaseImpl
import com.dranelia.method.domain.forum.ForumUpdateUseCase
import com.dranelia.method.domain.forum.ForumUpdateUseCaseImpl
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.general.ApiRequestHandlerImpl
import com.dranelia.method.domain.usecase.quickstartworkout.QuickStartWorkoutUseCase
import com.dranelia.method.domain.usecase.quickstartworkout.QuickStartWorkoutUseCaseImpl
import com.dranelia.method.domain.usecase.user.FetchUserProfileUseCase
import com.dranelia.method.domain.usecase.workout.fetchdata.FetchWorkoutUseCase
import com.dranelia.method.domain.usecase.workout.fetchdata.FetchWorkoutUseCaseImpl
import com.dranelia.method.network.base.INetworkChecker
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository
import com.google.gson.Gson

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Named
import javax.inject.Singleton

@Module
object SingleUseCasesModule {
    /**
     * One InternetChecker per component, built on the application context rather than an activity
     * context, so the shared instance holds no shorter-lived context.
     */
    @Singleton
    @Provides
    fun provideInternetChecker(
        @ApplicationContext applicationContext: Context
    ): INetworkChecker {
        return InternetChecker(applicationContext)
    }

    /**
     * Unscoped, and it asks for the concrete InternetChecker type, so Dagger resolves it from a
     * binding for that class rather than from the INetworkChecker provided above.
     */
    @Provides
    fun provideApiHandlerUseCase(
        checker: InternetChecker
    ): ApiHandlerUseCase {
        return ApiHandlerUseCase(checker)
    }

    /**
     * Unscoped: every injection gets a new FetchWorkoutUseCaseImpl wrapping the
     * RemoteWorkoutRepository it is given.
     */
    @Provides
    fun provideFetchWorkoutUseCase(
        remoteWorkoutRepository: RemoteWorkoutRepository
    ): FetchWorkoutUseCase {

        return FetchWorkoutUseCaseImpl(remoteWorkoutRepository)
    }

    /**
     * Shared for the component's life, so the repository and Gson captured here stay the same for
     * every caller.
     */
    @Singleton
    @Provides
    fun provideQuickStartWorkoutUseCase(
        quickStartWorkoutRepository: QuickStartWorkoutRepository,
        gson: Gson
    ): QuickStartWorkoutUseCase {
        return QuickStartWorkoutUseCaseImpl(quickStartWorkoutRepository, gson)
    }

    /**
     * Unscoped: each injection builds a new ApiRequestHandlerImpl from the INetworkChecker
     * singleton and the SavedStateHandle bound under the name "SavedStateHandle".
     */
    @Provides
    fun provideApiHandlerUseCaseV2(
        internetChecker: INetworkChecker,
        @Named("SavedStateHandle") savedStateHandle: SavedStateHandle
    ): ApiHandlerUseCaseV2 {
        return ApiRequestHandlerImpl(internetChecker, savedStateHandle)
    }

    @Singleton
    @Provides
    fun provideCommonConfigUseCase(
        gson: Gson,
        dataStore: AppDataStore,
        repository: GeneralRepository
    ): CommonConfigFetcher {
        // The implementation takes repository before dataStore, the reverse of this method's
        // parameter order.
        return CommonConfigUseCaseImpl(gson,repository,dataStore)
    }

    /**
     * This and the next two implementations take no dependencies; the singleton scope gives all
     * their injection sites the same instance, so any state they keep is shared.
     */
    @Singleton
    @Provides
    fun provideViewOfferChecker(): ViewOfferChecker {
        return ViewOfferCheckerImpl()
    }

    @Singleton
    @Provides
    fun provideForumUpdatedUseCase(): ForumUpdateUseCase {
        return ForumUpdateUseCaseImpl()
    }

    @Singleton
    @Provides
    fun provideDashboardNavigator(): DashboardStateNavigator {
        return DashboardStateNavigatorImpl()
    }

    /**
     * Because this binding is a singleton, it keeps the one ApiHandlerUseCaseV2 created when it is
     * first built, even though that binding is otherwise unscoped.
     */
    @Singleton
    @Provides
    fun provideAppLaunchUseCase(
        apiHandler: ApiHandlerUseCaseV2,
        commonConfigFetcher: CommonConfigFetcher,
        fetchUserProfileUseCase: FetchUserProfileUseCase
    ): AppLaunchUseCase {
        return AppLaunchUseCaseImpl(apiHandler, commonConfigFetcher, fetchUserProfileUseCase)
    }

    /**
     * Unscoped, so each ForumDateTimeUseCase built below receives its own DateTimerConverterImpl.
     */
    @Provides
    internal fun provideDateTimeConverter(): DateTimeConverter {
        return DateTimerConverterImpl()
    }

    @Provides
    internal fun provideForumDateTimeUseCase(dateTimeConverter: DateTimeConverter): ForumDateTimeUseCase {
        return ForumDateTimeUseCaseImpl(dateTimeConverter)
    }
}
