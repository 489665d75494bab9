/*
 * Binds each repository interface to its implementation, handing it the network clients, the local
 * DbClient, DataStore instances, the shared Gson and the ApiErrorConverter that Dagger resolves
 * from the singleton graph. Every provider is @Singleton, so each repository is built once on
 * first request, and the same instance, with any cache or state it holds, is shared by every class
 * that injects it. No provider takes another repository as a parameter, so construction order
 * never matters. Most implementations take their arguments positionally, so each call must follow
 * the implementation's constructor order rather than the provider's parameter list.
 */
package com.dranelia.method.di.repositories

import android.content.Context
import androidx.datastore.core.DataStore
import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiInterface
import com.dranelia.method.api.AppApiHandler
import com.dranelia.method.common.dataHelper.utils.FileHandler
import com.dranelia.method.data.DbClient
import com.dranelia.method.data.remote.ApiV5
import com.dranelia.method.data.remote.DraneliaApi
import com.dranelia.method.data.remote.DraneliaDotNetApi
import com.dranelia.method.data.repository.authentication.AuthenticationRepository
import com.dranelia.method.data.repository.authentication.AuthenticationRepositoryImpl
import com.dranelia.method.data.repository.dashboard.HomeRepository
import com.dranelia.method.data.repository.dashboard.HomeRepositoryImpl
import com.dranelia.method.data.repository.exercise.ExerciseRepository
import com.dranelia.method.data.repository.exercise.ExerciseRepositoryImpl
import com.dranelia.method.data.repository.explore.ExploreRepository
import com.dranelia.method.data.repository.explore.ExploreRepositoryImpl
import com.dranelia.method.data.repository.firstLogin.ActivityUserLogRepository
import com.dranelia.method.data.repository.firstLogin.ActivityUserLogRepositoryImpl
import com.dranelia.method.data.repository.forgotpassword.ForgotPasswordRepository
import com.dranelia.method.data.repository.forgotpassword.ForgotPasswordRepositoryImpl
import com.dranelia.method.data.repository.general.GeneralRepository
import com.dranelia.method.data.repository.general.GeneralRepositoryImpl
import com.dranelia.method.data.repository.notification.NotificationRepository
import com.dranelia.method.data.repository.notification.NotificationRepositoryImpl
import com.dranelia.method.data.repository.payment.PaymentLocalDataRepository
import com.dranelia.method.data.repository.payment.PaymentLocalDataRepositoryImpl
import com.dranelia.method.data.repository.payment.PaymentRepository
import com.dranelia.method.data.repository.payment.PaymentRepositoryImpl
import com.dranelia.method.data.repository.program.RemoteProgramRepository
import com.dranelia.method.data.repository.program.RemoteProgramRepositoryImpl
import com.dranelia.method.data.repository.quickstartworkout.QuickStartWorkoutRepository
import com.dranelia.method.data.repository.quickstartworkout.QuickStartWorkoutRepositoryImpl
import com.dranelia.method.data.repository.quizonboarding.QuizOnboardingRepository
import com.dranelia.method.data.repository.quizonboarding.QuizOnboardingRepositoryImpl
import com.dranelia.method.data.repository.resetPassword.ResetPasswordRepository
import com.dranelia.method.data.repository.resetPassword.ResetPasswordRepositoryImpl
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.program.programList.repository.LocalProgramRepository
import com.dranelia.method.domain.program.programList.repository.LocalProgramRepositoryImpl
import com.dranelia.method.model.payment.PendingSingleProgramData
import com.dranelia.method.network.base.ApiErrorConverter
import com.dranelia.method.repositories.ForumRepository
import com.dranelia.method.repositories.ForumRepositoryImpl
import com.dranelia.method.repositories.workout.LocalWorkoutRepository
import com.dranelia.method.repositories.workout.LocalWorkoutRepositoryImpl
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository
import com.dranelia.method.repositories.workout.RemoteWorkoutRepositoryImpl
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object RepositoryModule {

    /**
     * This provider is registered as HomeRepository even though its name says dashboard. The call
     * uses named arguments, so reordering them here cannot misroute a dependency.
     */
    @Provides
    @Singleton
    fun provideDashboardRepository(
        draneliaApi: DraneliaApi,
        dotNetApi: DraneliaDotNetApi,
        apiErrorConverter: ApiErrorConverter,
        db: DbClient,
    ): HomeRepository {
        return HomeRepositoryImpl(
            draneliaApi = draneliaApi,
            dotNetApi = dotNetApi,
            apiErrorConverter = apiErrorConverter,
            db = db
        )
    }

    /**
     * Arguments go in a different order from this function's parameters, with phpApi first and
     * dotNetApi last. Because all four have distinct types, a swap that breaks the
     * implementation's signature fails to compile rather than misrouting.
     */
    @Provides
    @Singleton
    fun provideProgramRemoteRepository(
        draneliaApi: DraneliaApi,
        phpApi: ApiInterface,
        apiErrorConverter: ApiErrorConverter,
        dotNetApi: DraneliaDotNetApi,
    ): RemoteProgramRepository {
        return RemoteProgramRepositoryImpl(
            phpApi,
            draneliaApi,
            apiErrorConverter,
            dotNetApi
        )
    }

    @Provides
    @Singleton
    fun provideNotificationRepository(
        draneliaApi: DraneliaApi,
        apiErrorConverter: ApiErrorConverter,
        dotNetApi: DraneliaDotNetApi,
    ): NotificationRepository {
        return NotificationRepositoryImpl(
            draneliaApi = draneliaApi,
            apiErrorConverter = apiErrorConverter,
            dotNetApi = dotNetApi
        )
    }

    /**
     * Provides the data-layer ExerciseRepository. WorkoutRepositoriesModule binds the domain
     * package's ExerciseRepository, a different type, so the two never clash as duplicate bindings
     * despite sharing a simple name.
     */
    @Provides
    @Singleton
    fun provideExerciseMigrationRepository(
        draneliaApi: DraneliaApi,
        apiErrorConverter: ApiErrorConverter,
        dotNetApi: DraneliaDotNetApi
    ): ExerciseRepository {
        return ExerciseRepositoryImpl(
            draneliaApi,
            dotNetApi,
            apiErrorConverter,
        )
    }

    @Provides
    @Singleton
    fun provideGeneralRepository(
        db: DbClient,
        draneliaApi: DraneliaApi,
        apiErrorConverter: ApiErrorConverter,
        dotNetApi: DraneliaDotNetApi,
    ): GeneralRepository {
        return GeneralRepositoryImpl(
            db,
            draneliaApi,
            dotNetApi,
            apiErrorConverter
        )
    }


    /**
     * Receives only the injected DataStore<PendingSingleProgramData> and is given no network
     * client.
     */
    @Provides
    @Singleton
    fun providePaymentLocalDataRepository(
        dataStore: DataStore<PendingSingleProgramData>
    ): PaymentLocalDataRepository {
        return PaymentLocalDataRepositoryImpl(dataStore)
    }

    @Provides
    @Singleton
    fun providePaymentRepository(
        draneliaApi: DraneliaApi,
        apiErrorConverter: ApiErrorConverter,
        phpApi: ApiInterface,
        dotNetApi: DraneliaDotNetApi,
    ): PaymentRepository {
        return PaymentRepositoryImpl(draneliaApi, phpApi, apiErrorConverter, dotNetApi)
    }

    /**
     * This is the only repository here that gets ApiV5, the v5 service built in AppApiModule. It
     * also shares the singleton AppDataStore with ActivityUserLogRepository and the workout cache
     * repository.
     */
    @Provides
    @Singleton
    fun provideQuickStartWorkoutRepository(
        apiV5: ApiV5,
        appDataStore: AppDataStore,
        draneliaApi: DraneliaApi,
        apiErrorConverter: ApiErrorConverter,
        dotNetApi: DraneliaDotNetApi,
    ): QuickStartWorkoutRepository {
        return QuickStartWorkoutRepositoryImpl(
            apiV5, appDataStore, draneliaApi, dotNetApi, apiErrorConverter
        )
    }

    @Provides
    @Singleton
    fun provideQuizOnboardingRepository(
        draneliaApi: DraneliaApi,
        apiErrorConverter: ApiErrorConverter,
        dotNetApi: DraneliaDotNetApi,
    ): QuizOnboardingRepository {
        return QuizOnboardingRepositoryImpl(
            draneliaApi, apiErrorConverter, dotNetApi
        )
    }


    @Provides
    @Singleton
    fun provideAuthenticationRepository(
        phpApi: ApiInterface,
        gson: Gson,
        apiErrorConverter: ApiErrorConverter,
        dotNetApi: DraneliaDotNetApi
    ): AuthenticationRepository {
        return AuthenticationRepositoryImpl(phpApi, gson, apiErrorConverter, dotNetApi)
    }

    /**
     * This provider is registered as ActivityUserLogRepository despite its LoginLog name. It gets
     * no network client, only Gson and the shared AppDataStore.
     */
    @Provides
    @Singleton
    fun provideLoginLogDataRepository(
        gson: Gson,
        appDataStore: AppDataStore
    ): ActivityUserLogRepository {
        return ActivityUserLogRepositoryImpl(gson, appDataStore)
    }


    @Provides
    @Singleton
    fun provideForgotPasswordRepository(
        phpApi: ApiInterface,
        dotNetApi: DraneliaDotNetApi,
        apiErrorConverter: ApiErrorConverter
    ): ForgotPasswordRepository {
        return ForgotPasswordRepositoryImpl(phpApi, dotNetApi, apiErrorConverter)
    }

    @Provides
    @Singleton
    fun provideForumRepository(
        draneliaApi: DraneliaApi,
        phpApi: ApiInterface,
        apiErrorConverter: ApiErrorConverter,
        @ApplicationContext appContext: Context,
        gson: Gson,
        dotNetApi: DraneliaDotNetApi,
    ): ForumRepository {
        return ForumRepositoryImpl(
            apiErrorConverter,
            draneliaApi,
            phpApi,
            appContext,
            gson,
            dotNetApi
        )
    }

    @Provides
    @Singleton
    fun provideLocalWorkoutRepository(
        db: DbClient
    ): LocalWorkoutRepository {
        return LocalWorkoutRepositoryImpl(db)
    }

    /**
     * Has the widest dependency set in this module. The constructor call reorders the parameters,
     * moving fileHandler last and dotNetApi ahead of apiHandler, so any edit must follow the
     * implementation's signature.
     */
    @Provides
    @Singleton
    fun provideRemoteWorkoutRepository(
        @ApplicationContext appContext: Context,
        fileHandler: FileHandler,
        apiClient: ApiClient,
        phpApi: ApiInterface,
        draneliaApi: DraneliaApi,
        apiErrorConverter: ApiErrorConverter,
        apiHandler: AppApiHandler,
        dotNetApi: DraneliaDotNetApi
    ): RemoteWorkoutRepository {
        return RemoteWorkoutRepositoryImpl(
            appContext,
            apiClient,
            phpApi,
            draneliaApi,
            dotNetApi,
            apiHandler,
            apiErrorConverter,
            fileHandler
        )
    }

    /**
     * internal limits direct calls to this Kotlin module, but Dagger still uses the function to
     * satisfy LocalProgramRepository injections.
     */
    @Provides
    @Singleton
    internal fun provideLocalProgramRepository(
        dbClient: DbClient
    ): LocalProgramRepository {
        return LocalProgramRepositoryImpl(dbClient)
    }

    /**
     * Depends only on DraneliaDotNetApi and the error converter.
     */
    @Provides
    @Singleton
    internal fun provideExploreRepository(
        dotNetApi: DraneliaDotNetApi, apiErrorConverter: ApiErrorConverter
    ): ExploreRepository {
        return ExploreRepositoryImpl(dotNetApi, apiErrorConverter)
    }


    @Provides
    @Singleton
    fun provideResetPasswordRepository(
        dotNetApi: DraneliaDotNetApi,
        apiErrorConverter: ApiErrorConverter
    ): ResetPasswordRepository {
        return ResetPasswordRepositoryImpl(
            dotNetApi, apiErrorConverter,
        )
    }


}
