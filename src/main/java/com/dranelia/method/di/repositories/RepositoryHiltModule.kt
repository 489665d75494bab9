/*
 * Binds the app's repository and data-source interfaces to their implementations for Hilt, in the
 * application-wide component. Each provider lists what its implementation needs as parameters: the
 * network interfaces, the error converter, the database client, data stores or Gson. Dagger builds
 * those from other bindings before it calls the provider. Every provider except the file-handler
 * one is @Singleton, so all consumers share one instance for the app's life. ProgramRepository is
 * assembled from three other bindings made here, and the user-profile repository also receives
 * separate upload clients selected by the INJECT_UPLOAD_API qualifier.
 */
package com.dranelia.method.di.repositories

import android.content.Context

import androidx.datastore.core.DataStore

import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiInterface
import com.dranelia.method.api.DotNetApiClient
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.utils.FileHandler
import com.dranelia.method.common.dataHelper.utils.FileHandlerImpl
import com.dranelia.method.data.local.DbClient
import com.dranelia.method.data.local.program.LocalProgramDataSource
import com.dranelia.method.data.local.program.LocalProgramDataSourceImpl
import com.dranelia.method.data.remote.ApiV5
import com.dranelia.method.data.remote.DraneliaApi
import com.dranelia.method.data.remote.DraneliaDotNetApi
import com.dranelia.method.data.remote.repository.authentication.AuthenticationRepository
import com.dranelia.method.data.remote.repository.authentication.AuthenticationRepositoryImpl
import com.dranelia.method.data.remote.repository.dashboard.HomeRepository
import com.dranelia.method.data.remote.repository.dashboard.HomeRepositoryImpl
import com.dranelia.method.data.remote.repository.exercise.ExerciseRepository
import com.dranelia.method.data.remote.repository.exercise.ExerciseRepositoryImpl
import com.dranelia.method.data.remote.repository.explore.ExploreRepository
import com.dranelia.method.data.remote.repository.explore.ExploreRepositoryImpl
import com.dranelia.method.data.remote.repository.firstLogin.ActivityUserLogRepository
import com.dranelia.method.data.remote.repository.firstLogin.ActivityUserLogRepositoryImpl
import com.dranelia.method.data.remote.repository.forgotpassword.ForgotPasswordRepository
import com.dranelia.method.data.remote.repository.forgotpassword.ForgotPasswordRepositoryImpl
import com.dranelia.method.data.remote.repository.general.GeneralRepository
import com.dranelia.method.data.remote.repository.general.GeneralRepositoryImpl
import com.dranelia.method.data.remote.repository.notification.NotificationRepository
import com.dranelia.method.data.remote.repository.notification.NotificationRepositoryImpl
import com.dranelia.method.data.remote.repository.payment.PaymentLocalDataRepository
import com.dranelia.method.data.remote.repository.payment.PaymentLocalDataRepositoryImpl
import com.dranelia.method.data.remote.repository.payment.PaymentRepository
import com.dranelia.method.data.remote.repository.payment.PaymentRepositoryImpl
import com.dranelia.method.data.remote.repository.program.RemoteProgramDataSource
import com.dranelia.method.data.remote.repository.program.RemoteProgramDataSourceImpl
import com.dranelia.method.data.remote.repository.quickstartworkout.QuickStartWorkoutRepository
import com.dranelia.method.data.remote.repository.quickstartworkout.QuickStartWorkoutRepositoryImpl
import com.dranelia.method.data.remote.repository.quizonboarding.QuizOnboardingRepository
import com.dranelia.method.data.remote.repository.quizonboarding.QuizOnboardingRepositoryImpl
import com.dranelia.method.data.remote.repository.resetPassword.ResetPasswordRepository
import com.dranelia.method.data.remote.repository.resetPassword.ResetPasswordRepositoryImpl
import com.dranelia.method.data.repository.program.ProgramRepositoryImpl
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.repository.program.ProgramRepository
import com.dranelia.method.domain.workout.logWorkout.repositories.WorkoutCacheRepository
import com.dranelia.method.domain.workout.logWorkout.repositories.WorkoutCacheRepositoryImpl
import com.dranelia.method.model.WorkoutToRestore
import com.dranelia.method.model.payment.PendingSingleProgramData
import com.dranelia.method.network.base.ApiErrorConverter
import com.dranelia.method.repositories.ForumRepository
import com.dranelia.method.repositories.ForumRepositoryImpl
import com.dranelia.method.repositories.UserProfileRepository
import com.dranelia.method.repositories.UserProfileRepositoryImpl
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

import javax.inject.Named
import javax.inject.Singleton

const val INJECT_UPLOAD_API = "UploadFile"

@Module
@InstallIn(SingletonComponent::class)
object RepositoryHiltModule {
    /**
     * This provider has no scope, so each injection point gets its own FileHandlerImpl. It is
     * built from the application context rather than any screen's context.
     */
    @Provides
    fun provideFileHandler(@ApplicationContext appContext: Context): FileHandler {
        return FileHandlerImpl(appContext)
    }

    /**
     * The home repository is the only remote repository here that also receives DbClient alongside
     * both API interfaces.
     */
    @Singleton
    @Provides
    fun provideDashboardRepository(
        draneliaApi: DraneliaApi,
        dotNetApi: DraneliaDotNetApi,
        apiErrorConverter: ApiErrorConverter,
        db: DbClient
    ): HomeRepository {
        return HomeRepositoryImpl(draneliaApi, dotNetApi, apiErrorConverter, db)
    }

    @Singleton
    @Provides
    fun provideProgramRemoteRepository(
        draneliaApi: DraneliaApi,
        apiErrorConverter: ApiErrorConverter,
        dotNetApi: DraneliaDotNetApi,
    ): RemoteProgramDataSource {
        return RemoteProgramDataSourceImpl(draneliaApi, apiErrorConverter, dotNetApi)
    }

    @Singleton
    @Provides
    fun provideNotificationRepository(
        draneliaApi: DraneliaApi,
        apiErrorConverter: ApiErrorConverter,
        dotNetApi: DraneliaDotNetApi
    ): NotificationRepository {
        return NotificationRepositoryImpl(
            draneliaApi,
            apiErrorConverter,
            dotNetApi
        )
    }

    /**
     * Dagger keys bindings by return type, not by method name, so consumers ask for
     * ExerciseRepository and never see the provider's name. The implementation takes the .NET API
     * before the error converter, unlike this parameter list.
     */
    @Singleton
    @Provides
    fun provideExerciseMigrationRepository(
        draneliaApi: DraneliaApi,
        apiErrorConverter: ApiErrorConverter,
        dotNetApi: DraneliaDotNetApi
    ): ExerciseRepository {
        return ExerciseRepositoryImpl(draneliaApi, dotNetApi, apiErrorConverter)
    }

    @Singleton
    @Provides
    fun provideGeneralRepository(
        db: DbClient,
        draneliaApi: DraneliaApi,
        apiErrorConverter: ApiErrorConverter,
        dotNetApi: DraneliaDotNetApi
    ): GeneralRepository {
        // The constructor order (db, draneliaApi, dotNetApi, apiErrorConverter) differs from the
        // parameter order here.
        return GeneralRepositoryImpl(db, draneliaApi, dotNetApi, apiErrorConverter)
    }

    /**
     * The binding is keyed by the full generic type, including the nullable type argument.
     * Whatever provides the DataStore must declare exactly DataStore<PendingSingleProgramData?>
     * for it to resolve.
     */
    @Singleton
    @Provides
    fun providePaymentLocalDataRepository(
        dataStore: DataStore<PendingSingleProgramData?>
    ): PaymentLocalDataRepository {
        return PaymentLocalDataRepositoryImpl(dataStore)
    }

    /**
     * phpApi is the unqualified ApiInterface binding, not the one marked with INJECT_UPLOAD_API.
     * Arguments are positional, and here phpApi goes second.
     */
    @Singleton
    @Provides
    fun providePaymentRepository(
        draneliaApi: DraneliaApi,
        apiErrorConverter: ApiErrorConverter,
        phpApi: ApiInterface,
        dotNetApi: DraneliaDotNetApi
    ): PaymentRepository {
        return PaymentRepositoryImpl(
            draneliaApi,
            phpApi,
            apiErrorConverter,
            dotNetApi
        )
    }

    /**
     * Besides the two main APIs, this repository also gets the versioned ApiV5 interface and
     * AppDataStore. dotNetApi is passed ahead of apiErrorConverter.
     */
    @Singleton
    @Provides
    fun provideQuickStartWorkoutRepository(
        apiV5: ApiV5,
        appDataStore: AppDataStore,
        draneliaApi: DraneliaApi,
        apiErrorConverter: ApiErrorConverter,
        dotNetApi: DraneliaDotNetApi
    ): QuickStartWorkoutRepository {
        return QuickStartWorkoutRepositoryImpl(
            apiV5, appDataStore, draneliaApi, dotNetApi, apiErrorConverter
        )
    }

    @Singleton
    @Provides
    fun provideQuizOnboardingRepository(
        draneliaApi: DraneliaApi,
        apiErrorConverter: ApiErrorConverter, dotNetApi: DraneliaDotNetApi
    ): QuizOnboardingRepository {
        return QuizOnboardingRepositoryImpl(draneliaApi, apiErrorConverter, dotNetApi)
    }

    /**
     * Authentication goes through the unqualified ApiInterface and the .NET API. Gson is also
     * injected here.
     */
    @Singleton
    @Provides
    fun provideAuthenticationRepository(
        phpApi: ApiInterface,
        gson: Gson,
        apiErrorConverter: ApiErrorConverter,
        dotNetApi: DraneliaDotNetApi
    ): AuthenticationRepository {
        return AuthenticationRepositoryImpl(
            phpApi,
            gson,
            apiErrorConverter,
            dotNetApi
        )
    }

    /**
     * Built only from Gson and AppDataStore, with no network interface or error converter.
     */
    @Singleton
    @Provides
    fun provideLoginLogDataRepository(
        gson: Gson,
        appDataStore: AppDataStore
    ): ActivityUserLogRepository {
        return ActivityUserLogRepositoryImpl(gson, appDataStore)
    }

    /**
     * The implementation takes the .NET API second and the error converter last, which matches
     * this parameter list.
     */
    @Singleton
    @Provides
    fun provideForgotPasswordRepository(
        phpApi: ApiInterface,
        dotNetApi: DraneliaDotNetApi,
        apiErrorConverter: ApiErrorConverter
    ): ForgotPasswordRepository {
        return ForgotPasswordRepositoryImpl(
            phpApi,
            dotNetApi,
            apiErrorConverter
        )
    }

    /**
     * ForumRepositoryImpl takes the error converter first, so the argument order differs from the
     * parameter order.
     */
    @Singleton
    @Provides
    fun provideForumRepository(
        draneliaApi: DraneliaApi,
        phpApi: ApiInterface,
        apiErrorConverter: ApiErrorConverter,
        @ApplicationContext appContext: Context,
        gson: Gson,
        dotNetApi: DraneliaDotNetApi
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

    /**
     * Only the database client is needed, so this repository never touches the network bindings.
     */
    @Singleton
    @Provides
    fun provideLocalWorkoutRepository(db: DbClient): LocalWorkoutRepository {
        return LocalWorkoutRepositoryImpl(db)
    }

    /**
     * Because FileHandler is unscoped, this singleton keeps the one FileHandlerImpl created for it
     * for as long as the app lives. fileHandler goes last in the constructor call even though it
     * comes second among the parameters.
     */
    @Singleton
    @Provides
    fun provideRemoteWorkoutRepository(
        @ApplicationContext appContext: Context,
        fileHandler: FileHandler,
        apiClient: ApiClient,
        phpApi: ApiInterface,
        draneliaApi: DraneliaApi,
        apiErrorConverter: ApiErrorConverter,
        dotNetApi: DraneliaDotNetApi
    ): RemoteWorkoutRepository {
        return RemoteWorkoutRepositoryImpl(
            appContext,
            apiClient,
            phpApi,
            draneliaApi,
            dotNetApi,
            apiErrorConverter,
            fileHandler
        )
    }

    /**
     * Like the workout repository above, this local source is backed only by DbClient. Both share
     * the same singleton database client.
     */
    @Singleton
    @Provides
    internal fun provideLocalProgramRepository(
        dbClient: DbClient
    ): LocalProgramDataSource {
        return LocalProgramDataSourceImpl(dbClient)
    }

    @Singleton
    @Provides
    internal fun provideProgramRepository(
        localProgramDataSource: LocalProgramDataSource,
        remoteProgramDataSource: RemoteProgramDataSource,
        generalRepository: GeneralRepository
    ): ProgramRepository {
        return ProgramRepositoryImpl(
            localProgramDataSource,
            remoteProgramDataSource,
            generalRepository
        )

    }

    /**
     * Explore uses only the .NET API and the error converter. It has no access to the other API
     * interfaces.
     */
    @Singleton
    @Provides
    internal fun provideExploreRepository(
        dotNetApi: DraneliaDotNetApi,
        apiErrorConverter: ApiErrorConverter
    ): ExploreRepository {
        return ExploreRepositoryImpl(dotNetApi, apiErrorConverter)
    }

    /**
     * Like explore, password reset is wired solely to the .NET API and the error converter.
     */
    @Singleton
    @Provides
    fun provideResetPasswordRepository(
        dotNetApi: DraneliaDotNetApi,
        apiErrorConverter: ApiErrorConverter
    ): ResetPasswordRepository {
        return ResetPasswordRepositoryImpl(dotNetApi, apiErrorConverter)
    }

    /**
     * Unlike the payment data store, this DataStore binding has a non-nullable type argument. It
     * therefore needs its own provider for DataStore<WorkoutToRestore>.
     */
    @Singleton
    @Provides
    fun provideWorkoutRestoreRepository(
        gson: Gson,
        dataStore: DataStore<WorkoutToRestore>,
        appDataStore: AppDataStore
    ): WorkoutCacheRepository {
        return WorkoutCacheRepositoryImpl(gson, dataStore, appDataStore)
    }

    /**
     * ApiSwitcher is a Kotlin object, so every consumer receives the same instance whether or not
     * this provider is scoped.
     */
    @Singleton
    @Provides
    fun provideApiSwitcher(): ApiSwitcher {
        return ApiSwitcher
    }

    /**
     * Two DraneliaDotNetApi bindings arrive here, one plain and one qualified by
     * INJECT_UPLOAD_API. Dagger tells them apart only by the qualifier. The PHP upload interface
     * comes in through the qualified binding only, and both ApiClient and DotNetApiClient are
     * passed in as well.
     */
    @Singleton
    @Provides
    internal fun provideUserProfileRepository(
        api: ApiClient,
        @Named(INJECT_UPLOAD_API) uploadPhpApi: ApiInterface,
        apiErrorConverter: ApiErrorConverter,
        apiSwitcher: ApiSwitcher,
        dotNetApi: DraneliaDotNetApi,
        @Named(INJECT_UPLOAD_API) uploadDotNetApi: DraneliaDotNetApi,
        dotNetApiClient: DotNetApiClient,
        gson: Gson
    ): UserProfileRepository {
        // The order is positional: apiSwitcher goes after dotNetApiClient, and the upload
        // interfaces follow their plain counterparts in this list.
        return UserProfileRepositoryImpl(
            api,
            uploadPhpApi,
            apiErrorConverter,
            dotNetApi,
            uploadDotNetApi,
            dotNetApiClient,
            apiSwitcher,
            gson,
        )
    }
}
