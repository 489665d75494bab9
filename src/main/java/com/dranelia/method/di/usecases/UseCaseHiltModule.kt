/*
 * Registers with Hilt the factories that build use cases, payment helpers, forum use cases and
 * media helpers from repositories, data sources, Gson and the application Context. Each @Provides
 * method lists its dependencies as parameters, which Dagger resolves from other bindings in the
 * graph. Most methods build an ...Impl class and expose it under the shorter declared type, while
 * a few bind a concrete class directly. No method carries a scope annotation, so Dagger builds a
 * fresh instance on every injection, even though the module sits in SingletonComponent. Some
 * providers chain: PendingSingleProgramStore feeds SingleProgramConsumer, and the subscription use
 * case receives Lazy handles that postpone building its collaborators.
 */
package com.dranelia.method.di.usecases

import android.content.Context

import androidx.lifecycle.SavedStateHandle

import com.dranelia.method.androidHelper.image.ImageHandler
import com.dranelia.method.androidHelper.image.ImageHandlerImpl
import com.dranelia.method.androidHelper.video.ExoPlayerSource
import com.dranelia.method.androidHelper.video.ExoPlayerSourceImpl
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.common.compose.video.ExoPlayerPool
import com.dranelia.method.common.dataHelper.utils.DateTimeConverter
import com.dranelia.method.data.local.program.LocalProgramDataSource
import com.dranelia.method.data.remote.model.payment.ProductPricesExtractor
import com.dranelia.method.data.remote.model.payment.ProductPricesExtractorImpl
import com.dranelia.method.data.remote.repository.authentication.AuthenticationRepository
import com.dranelia.method.data.remote.repository.exercise.ExerciseRepository
import com.dranelia.method.data.remote.repository.firstLogin.ActivityUserLogRepository
import com.dranelia.method.data.remote.repository.firstLogin.ActivityUserLogRepositoryImpl
import com.dranelia.method.data.remote.repository.forgotpassword.ForgotPasswordRepository
import com.dranelia.method.data.remote.repository.general.GeneralRepository
import com.dranelia.method.data.remote.repository.notification.NotificationRepository
import com.dranelia.method.data.remote.repository.payment.PaymentLocalDataRepository
import com.dranelia.method.data.remote.repository.payment.PaymentRepository
import com.dranelia.method.data.remote.repository.program.RemoteProgramDataSource
import com.dranelia.method.data.remote.repository.quizonboarding.QuizOnboardingRepository
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.config.DraneliaEventTimer
import com.dranelia.method.domain.config.DraneliaEventTimerImpl
import com.dranelia.method.domain.usecase.authentication.AuthenticationUseCase
import com.dranelia.method.domain.usecase.authentication.AuthenticationUseCaseImpl
import com.dranelia.method.domain.usecase.challenge.IsLitePurchaseRollingUseCase
import com.dranelia.method.domain.usecase.challenge.IsLitePurchaseRollingUseCaseImpl
import com.dranelia.method.domain.usecase.exercise.ExerciseUseCase
import com.dranelia.method.domain.usecase.exercise.ExerciseUseCaseImpl
import com.dranelia.method.domain.usecase.faq.FAQUseCase
import com.dranelia.method.domain.usecase.forgotpassword.ForgotPasswordUseCase
import com.dranelia.method.domain.usecase.forgotpassword.ForgotPasswordUseCaseImpl
import com.dranelia.method.domain.usecase.forum.DeleteTopicUseCase
import com.dranelia.method.domain.usecase.forum.DeleteTopicUseCaseImpl
import com.dranelia.method.domain.usecase.forum.FetchTopicDetailsUseCase
import com.dranelia.method.domain.usecase.forum.FetchTopicDetailsUseCaseImpl
import com.dranelia.method.domain.usecase.forum.TopicReactionsUseCase
import com.dranelia.method.domain.usecase.forum.TopicReactionsUseCaseImpl
import com.dranelia.method.domain.usecase.forum.UserWorkoutHistoryUseCase
import com.dranelia.method.domain.usecase.forum.UserWorkoutHistoryUseCaseImpl
import com.dranelia.method.domain.usecase.notification.NotificationCacheUseCase
import com.dranelia.method.domain.usecase.notification.NotificationCacheUseCaseImpl
import com.dranelia.method.domain.usecase.notification.NotificationUseCase
import com.dranelia.method.domain.usecase.notification.NotificationUseCaseImpl
import com.dranelia.method.domain.usecase.payment.ProgramTagChecker
import com.dranelia.method.domain.usecase.payment.ProgramTagCheckerImpl
import com.dranelia.method.domain.usecase.payment.singleProgram.PendingSingleProgramStore
import com.dranelia.method.domain.usecase.payment.singleProgram.SingleProgramConsumer
import com.dranelia.method.domain.usecase.payment.singleProgram.SingleProgramUseCase
import com.dranelia.method.domain.usecase.payment.singleProgram.SingleProgramUseCaseImpl
import com.dranelia.method.domain.usecase.program.ProgramRemoteUseCase
import com.dranelia.method.domain.usecase.program.ProgramRemoteUseCaseImpl
import com.dranelia.method.domain.usecase.program.UserProgramUseCase
import com.dranelia.method.domain.usecase.program.UserProgramUseCaseImpl
import com.dranelia.method.domain.usecase.quizonboarding.QuizOnboardingUseCase
import com.dranelia.method.domain.usecase.quizonboarding.QuizOnboardingUseCaseImpl
import com.dranelia.method.domain.usecase.user.IExerciseSwitchingTracker
import com.dranelia.method.domain.usecase.user.SwitchExerciseTrackerImpl
import com.dranelia.method.domain.usecase.video.IUploadVideoUseCase
import com.dranelia.method.domain.usecase.video.UploadVideoUseCaseImpl
import com.dranelia.method.domain.usecase.workout.firstWeek.LiteMemberCompleteWorkoutChecker
import com.dranelia.method.domain.usecase.workout.firstWeek.LiteMemberCompleteWorkoutCheckerImpl
import com.dranelia.method.domain.usecase.workout.workoutLibrary.WorkoutRemoteUseCase
import com.dranelia.method.domain.usecase.workout.workoutLibrary.WorkoutRemoteUseCaseImpl
import com.dranelia.method.repositories.ForumRepository
import com.dranelia.method.repositories.UserProfileRepository
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository
import com.dranelia.method.ui.settings.manageSubscription.usecases.SubscriptionInformationUseCase
import com.dranelia.method.ui.settings.manageSubscription.usecases.SubscriptionInformationUseCaseImpl
import com.dranelia.method.ui.workoutLibrary.byProgramTab.domain.OverviewedProgramConvertUseCase
import com.google.gson.Gson

import dagger.Lazy
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Named

/**
 * Installing in SingletonComponent lets these bindings be injected anywhere in the application
 * graph, including into other singletons; the install scope alone does not make the provided
 * objects singletons.
 */
@Module
@InstallIn(SingletonComponent::class)
object UseCaseHiltModule {

    /**
     * The return type is inferred as the concrete AppToastAndDialogUseCase, so it is bound only
     * under that class. The SavedStateHandle must come from a binding qualified with exactly the
     * name "SavedStateHandle"; an unqualified SavedStateHandle would not match.
     */
    @Provides
    fun provideToastUseCase(
        @ApplicationContext appContext: Context,
        @Named("SavedStateHandle") savedStateHandle: SavedStateHandle
    ) = AppToastAndDialogUseCase(appContext, savedStateHandle)

    /**
     * Pairs the local and remote program data sources in one use case; the same two sources also
     * feed provideUserProgramUseCase.
     */
    @Provides
    fun provideProgramRemoteUseCase(
        localProgramDataSource: LocalProgramDataSource,
        remoteProgramDataSource: RemoteProgramDataSource
    ): ProgramRemoteUseCase {
        return ProgramRemoteUseCaseImpl(
            localProgramDataSource,
            remoteProgramDataSource
        )
    }

    /**
     * Builds a new default Gson here instead of taking the graph's Gson as provideExerciseUseCase
     * does, so adapters or settings registered on the injected instance do not apply to this use
     * case.
     */
    @Provides
    fun provideNotificationUseCase(
        notificationRepository: NotificationRepository
    ): NotificationUseCase {
        return NotificationUseCaseImpl(
            notificationRepository,
            Gson()
        )
    }

    /**
     * The ExerciseRepository parameter is named exerciseMigrationRepository but is resolved by its
     * type alone.
     */
    @Provides
    fun provideExerciseUseCase(
        gson: Gson,
        exerciseMigrationRepository: ExerciseRepository
    ): ExerciseUseCase {
        return ExerciseUseCaseImpl(gson, exerciseMigrationRepository)
    }

    /**
     * Bound under its own class, with no separate interface type in front of it.
     */
    @Provides
    fun provideFAQUseCase(
        generalRepository: GeneralRepository
    ): FAQUseCase {
        return FAQUseCase(generalRepository)
    }

    @Provides
    fun provideWorkoutRemoteUseCase(
        remoteWorkoutRepository: RemoteWorkoutRepository
    ): WorkoutRemoteUseCase {
        return WorkoutRemoteUseCaseImpl(remoteWorkoutRepository)
    }

    @Provides
    fun provideQuizOnboardingUseCase(
        repository: QuizOnboardingRepository,
        localProgramDataSource: LocalProgramDataSource,
        generalRepository: GeneralRepository
    ): QuizOnboardingUseCase {
        return QuizOnboardingUseCaseImpl(repository, localProgramDataSource, generalRepository)
    }

    @Provides
    fun provideAuthenticationUseCase(
        authenticationRepository: AuthenticationRepository
    ): AuthenticationUseCase {
        return AuthenticationUseCaseImpl(authenticationRepository)
    }

    /**
     * The application Context can be held for the life of the process without tying the use case
     * to an Activity. ActivityUserLogRepository is requested by that declared type, and Dagger
     * matches the type exactly.
     */
    @Provides
    internal fun provideSingleProgramProcessor(
        @ApplicationContext appContext: Context,
        userRepository: UserProfileRepository,
        paymentRepository: PaymentRepository,
        userLogRepository: ActivityUserLogRepository
    ): SingleProgramUseCase {
        return SingleProgramUseCaseImpl(appContext, userRepository, paymentRepository, userLogRepository)
    }

    /**
     * Neither this store nor the consumer below is scoped, so each SingleProgramConsumer is built
     * with its own freshly created PendingSingleProgramStore over the injected
     * PaymentLocalDataRepository.
     */
    @Provides
    internal fun providePendingSingleProgramUseCase(
        repository: PaymentLocalDataRepository
    ): PendingSingleProgramStore {
        return PendingSingleProgramStore(repository)
    }

    @Provides
    internal fun provideSingleProgramPurchasesHandler(
        pendingDataStore: PendingSingleProgramStore
    ): SingleProgramConsumer {
        return SingleProgramConsumer(pendingDataStore)
    }

    /**
     * Bound under the concrete ActivityUserLogRepositoryImpl type. Dagger keys bindings by exact
     * type, so requests for ActivityUserLogRepository, as in the single-program and
     * switch-exercise providers, are not answered by this method.
     */
    @Provides
    internal fun provideFirstLoginUserRecord(gson: Gson, appDataStore: AppDataStore): ActivityUserLogRepositoryImpl {
        return ActivityUserLogRepositoryImpl(gson, appDataStore)
    }

    /**
     * Uses the same "SavedStateHandle"-qualified binding as provideToastUseCase.
     */
    @Provides
    internal fun provideFirstWeekWorkoutUseCase(
        @Named("SavedStateHandle") savedStateHandle: SavedStateHandle
    ): LiteMemberCompleteWorkoutChecker {
        return LiteMemberCompleteWorkoutCheckerImpl(savedStateHandle)
    }

    @Provides
    internal fun provideSwitchExerciseLimiter(
        repository: ActivityUserLogRepository
    ): IExerciseSwitchingTracker {
        return SwitchExerciseTrackerImpl(repository)
    }

    /**
     * Takes no dependencies. It is also reached through Lazy in
     * provideSubscriptionInformationUseCase, where it is built only on the first get().
     */
    @Provides
    internal fun provideProductPriceExtractor(): ProductPricesExtractor {
        return ProductPricesExtractorImpl()
    }

    @Provides
    internal fun provideProgramTypeExtractor(): ProgramTagChecker {
        return ProgramTagCheckerImpl()
    }

    /**
     * Both the video upload use case and the ExoPlayer source below receive only the application
     * Context.
     */
    @Provides
    internal fun provideUploadVideoUseCase(@ApplicationContext appContext: Context): IUploadVideoUseCase {
        return UploadVideoUseCaseImpl(appContext)
    }

    @Provides
    internal fun provideExoPlayerSource(@ApplicationContext appContext: Context): ExoPlayerSource {
        return ExoPlayerSourceImpl(appContext)
    }

    /**
     * The provider name and the returned type differ: the binding is keyed by DraneliaEventTimer,
     * and only DateTimeConverter is passed in.
     */
    @Provides
    internal fun provideOfferVerifier(dateTimeConverter: DateTimeConverter): DraneliaEventTimer {
        return DraneliaEventTimerImpl(dateTimeConverter)
    }

    @Provides
    fun provideForgotPasswordUseCase(
        forgotPasswordRepository: ForgotPasswordRepository
    ): ForgotPasswordUseCase {
        return ForgotPasswordUseCaseImpl(forgotPasswordRepository)
    }
    /**
     * This and the next three forum providers each receive the ForumRepository binding. None of
     * them is scoped here, so whether they share one repository instance depends on how
     * ForumRepository itself is provided.
     */
    @Provides
    internal fun provideTopicRepliesFetchUseCase(forumRepository: ForumRepository): FetchTopicDetailsUseCase {
        return FetchTopicDetailsUseCaseImpl(forumRepository)
    }

    @Provides
    internal fun provideTopicReactionsFetchUseCase(forumRepository: ForumRepository): TopicReactionsUseCase {
        return TopicReactionsUseCaseImpl(forumRepository)
    }

    @Provides
    internal fun provideDeleteTopicFetchUseCase(
        deleteTopicRepository: ForumRepository
    ): DeleteTopicUseCase {
        return DeleteTopicUseCaseImpl(deleteTopicRepository)
    }

    /**
     * Has no dependencies; a new IsLitePurchaseRollingUseCaseImpl is created for each injection.
     */
    @Provides
    internal fun provideIsLiteMemberPurchaseSingleProgramUseCase(): IsLitePurchaseRollingUseCase {
        return IsLitePurchaseRollingUseCaseImpl()
    }

    @Provides
    internal fun provideUserWorkoutHistoryUseCase(forumRepository: ForumRepository): UserWorkoutHistoryUseCase {
        return UserWorkoutHistoryUseCaseImpl(forumRepository)
    }

    /**
     * Unlike provideNotificationUseCase, this method receives the graph's Gson, so the two
     * notification use cases can serialize with different Gson configurations.
     */
    @Provides
    internal fun provideNotificationCacheUseCase(
        appDataStore: AppDataStore,
        gson: Gson
    ): NotificationCacheUseCase {
        return NotificationCacheUseCaseImpl(appDataStore, gson)
    }

    @Provides
    internal fun provideUserProgramUseCase(
        localDataSource: LocalProgramDataSource,
        remoteDataSource: RemoteProgramDataSource,
        generalRepository: GeneralRepository
    ): UserProgramUseCase {
        return UserProgramUseCaseImpl(localDataSource, remoteDataSource, generalRepository)
    }

    /**
     * Bound under its concrete class; it receives the application Context and the injected Gson.
     */
    @Provides
    fun provideProgramConvertUseCase(
        @ApplicationContext appContext: Context,
        gson: Gson
    ): OverviewedProgramConvertUseCase {
        return OverviewedProgramConvertUseCase(appContext, gson)
    }

    /**
     * Unscoped, so every injection site receives a distinct ExoPlayerPool, and players held in one
     * pool are not visible to a holder of another pool instance.
     */
    @Provides
    fun provideExoPlayerPool(
        @ApplicationContext appContext: Context
    ): ExoPlayerPool {
        return ExoPlayerPool(appContext)
    }

    /**
     * Exposed as ImageHandler and built only from the application Context.
     */
    @Provides
    fun provideImageHandler(
        @ApplicationContext appContext: Context
    ): ImageHandler {
        return ImageHandlerImpl(appContext)
    }

    /**
     * Dagger's Lazy defers construction until the first get() and then returns the same instance
     * from that handle on later calls. The extractor and the converter are therefore not built
     * when this use case is created.
     */
    @Provides
    fun provideSubscriptionInformationUseCase(
        lazyPricesExtractor: Lazy<ProductPricesExtractor>,
        lazyDateTimeConverter: Lazy<DateTimeConverter>
    ): SubscriptionInformationUseCase {
        return SubscriptionInformationUseCaseImpl(lazyPricesExtractor, lazyDateTimeConverter)
    }
}
