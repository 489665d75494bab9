/*
 * Builds the app's use cases and a few helpers (video player source, player pool, toast, event
 * timer) for the Dagger graph from repositories, the application Context, a named SavedStateHandle
 * and Gson. Each provider is a plain constructor call: Dagger takes the declared return type as
 * the binding key and resolves every parameter from other bindings before calling it. No method
 * carries a scope annotation, so every injection point gets a freshly built object. Whether
 * repositories or Gson are shared depends on how those bindings are scoped elsewhere in the graph.
 * Some providers feed others, as the pending single-program store does for the purchases consumer.
 */
package com.dranelia.method.di.usecases

import android.content.Context

import androidx.lifecycle.SavedStateHandle

import com.dranelia.method.androidHelper.video.ExoPlayerSource
import com.dranelia.method.androidHelper.video.ExoPlayerSourceImpl
import com.dranelia.method.base.androidComponent.ApiHandlerUseCase
import com.dranelia.method.base.androidComponent.AppToastUseCase
import com.dranelia.method.common.compose.video.ExoPlayerPool
import com.dranelia.method.common.dataHelper.utils.DateTimeConverter
import com.dranelia.method.data.repository.authentication.AuthenticationRepository
import com.dranelia.method.data.repository.exercise.ExerciseRepository
import com.dranelia.method.data.repository.firstLogin.ActivityUserLogRepository
import com.dranelia.method.data.repository.firstLogin.ActivityUserLogRepositoryImpl
import com.dranelia.method.data.repository.forgotpassword.ForgotPasswordRepository
import com.dranelia.method.data.repository.general.GeneralRepository
import com.dranelia.method.data.repository.notification.NotificationRepository
import com.dranelia.method.data.repository.payment.PaymentLocalDataRepository
import com.dranelia.method.data.repository.payment.PaymentRepository
import com.dranelia.method.data.repository.program.RemoteProgramRepository
import com.dranelia.method.data.repository.quizonboarding.QuizOnboardingRepository
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.config.DraneliaEventTimer
import com.dranelia.method.domain.config.DraneliaEventTimerImpl
import com.dranelia.method.domain.exercise.usecases.ExercisesFetchUseCase
import com.dranelia.method.domain.forum.DeleteTopicUseCase
import com.dranelia.method.domain.forum.DeleteTopicUseCaseImpl
import com.dranelia.method.domain.forum.FetchTopicDetailsUseCase
import com.dranelia.method.domain.forum.FetchTopicDetailsUseCaseImpl
import com.dranelia.method.domain.forum.TopicReactionsUseCase
import com.dranelia.method.domain.forum.TopicReactionsUseCaseImpl
import com.dranelia.method.domain.forum.UserWorkoutHistoryUseCase
import com.dranelia.method.domain.forum.UserWorkoutHistoryUseCaseImpl
import com.dranelia.method.domain.model.payment.ProductDetailsExtractor
import com.dranelia.method.domain.model.payment.ProductDetailsExtractorImpl
import com.dranelia.method.domain.program.programList.repository.LocalProgramRepository
import com.dranelia.method.domain.usecase.authentication.AuthenticationUseCase
import com.dranelia.method.domain.usecase.authentication.AuthenticationUseCaseImpl
import com.dranelia.method.domain.usecase.exercise.ExerciseUseCase
import com.dranelia.method.domain.usecase.exercise.ExerciseUseCaseImpl
import com.dranelia.method.domain.usecase.faq.FAQUseCase
import com.dranelia.method.domain.usecase.forgotpassword.ForgotPasswordUseCase
import com.dranelia.method.domain.usecase.forgotpassword.ForgotPasswordUseCaseImpl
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
import com.dranelia.method.domain.usecase.workout.firstWeek.FirstWeekWorkoutUseCase
import com.dranelia.method.domain.usecase.workout.firstWeek.FirstWeekWorkoutUseCaseImpl
import com.dranelia.method.domain.usecase.workout.removeExerciseFromWorkout.IRemoveExerciseUseCase
import com.dranelia.method.domain.usecase.workout.removeExerciseFromWorkout.RemoveExerciseUseCaseImpl
import com.dranelia.method.domain.workout.workoutLibrary.WorkoutRemoteUseCase
import com.dranelia.method.domain.workout.workoutLibrary.WorkoutRemoteUseCaseImpl
import com.dranelia.method.repositories.ForumRepository
import com.dranelia.method.repositories.UserProfileRepository
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.domain.OverviewedProgramConvertUseCase
import com.google.gson.Gson

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Named

const val LAZY_INJECT_GSON = "Gson"

/**
 * Declared as a Kotlin object, so Dagger calls the provider methods on that single instance and
 * never has to construct the module itself.
 */
@Module
object UseCaseModule {

    /**
     * The qualifier string must match the name on the SavedStateHandle binding exactly. Any other
     * name leaves the parameter without a binding, and Dagger rejects the graph when the code is
     * compiled.
     */
    @Provides
    fun provideToastUseCase(
        @ApplicationContext appContext: Context,
        @Named("SavedStateHandle") savedStateHandle: SavedStateHandle
    ): AppToastUseCase {
        return AppToastUseCase(appContext, savedStateHandle)
    }

    /**
     * The two repositories are different types, so swapping the argument order would fail to
     * compile rather than silently wire them the wrong way round.
     */
    @Provides
    fun provideProgramRemoteUseCase(
        localProgramRepository: LocalProgramRepository,
        remoteProgramRepository: RemoteProgramRepository
    ): ProgramRemoteUseCase {
        return ProgramRemoteUseCaseImpl(
            localProgramRepository,
            remoteProgramRepository
        )
    }

    /**
     * Passes a newly constructed default Gson rather than the graph's Gson binding, so any
     * configuration applied to that binding does not reach this use case.
     */
    @Provides
    fun provideNotificationUseCase(notificationRepository: NotificationRepository): NotificationUseCase {
        return NotificationUseCaseImpl(
            notificationRepository,
            Gson()
        )
    }

    /**
     * Here Gson comes from the graph, unlike the notification provider above.
     */
    @Provides
    fun provideExerciseUseCase(
        gson: Gson,
        exerciseMigrationRepository: ExerciseRepository
    ): ExerciseUseCase {
        return ExerciseUseCaseImpl(gson, exerciseMigrationRepository)
    }

    /**
     * FAQUseCase is bound under its own concrete type, so consumers inject the class directly
     * instead of an interface.
     */
    @Provides
    fun provideFAQUseCase(generalRepository: GeneralRepository): FAQUseCase =
        FAQUseCase(generalRepository)

    /**
     * This and the remove-exercise provider below each wrap whatever RemoteWorkoutRepository
     * instance the graph supplies at that injection.
     */
    @Provides
    fun provideWorkoutRemoteUseCase(remoteWorkoutRepository: RemoteWorkoutRepository): WorkoutRemoteUseCase =
        WorkoutRemoteUseCaseImpl(remoteWorkoutRepository)

    /**
     * Combines the quiz repository with the local program store and the general repository. All
     * three must be resolvable wherever this use case is injected.
     */
    @Provides
    fun provideQuizOnboardingUseCase(
        repository: QuizOnboardingRepository,
        localProgramRepository: LocalProgramRepository,
        generalRepository: GeneralRepository
    ): QuizOnboardingUseCase {
        return QuizOnboardingUseCaseImpl(
            repository,
            localProgramRepository,
            generalRepository
        )
    }

    @Provides
    fun provideAuthenticationUseCase(authenticationRepository: AuthenticationRepository): AuthenticationUseCase {
        return AuthenticationUseCaseImpl(authenticationRepository)
    }

    /**
     * Bound under the interface type IRemoveExerciseUseCase, so consumers never see the
     * implementation class.
     */
    @Provides
    internal fun provideRemoveExerciseUseCase(remoteWorkoutRepository: RemoteWorkoutRepository): IRemoveExerciseUseCase =
        RemoveExerciseUseCaseImpl(remoteWorkoutRepository)

    /**
     * Needs the interface type ActivityUserLogRepository. The provider further down binds only the
     * concrete ActivityUserLogRepositoryImpl type, which Dagger treats as a separate key.
     */
    @Provides
    internal fun provideSingleProgramProcessor(
        @ApplicationContext appContext: Context,
        userRepository: UserProfileRepository,
        paymentRepository: PaymentRepository,
        userLogRepository: ActivityUserLogRepository
    ): SingleProgramUseCase =
        SingleProgramUseCaseImpl(appContext, userRepository, paymentRepository, userLogRepository)

    /**
     * Because nothing here is scoped, each request for SingleProgramConsumer calls this method
     * again and wraps a new store object around the payment local-data repository.
     */
    @Provides
    internal fun providePendingSingleProgramUseCase(repository: PaymentLocalDataRepository): PendingSingleProgramStore =
        PendingSingleProgramStore(repository)

    /**
     * The consumer reaches pending purchase data only through the store it receives here. A store
     * injected somewhere else is a different object, even though both sit on the same repository
     * binding.
     */
    @Provides
    internal fun provideSingleProgramPurchasesHandler(pendingDataStore: PendingSingleProgramStore): SingleProgramConsumer =
        SingleProgramConsumer(pendingDataStore)

    /**
     * The return type is the implementation class, so only injections that ask for
     * ActivityUserLogRepositoryImpl itself are served by this method.
     */
    @Provides
    internal fun provideFirstLoginUserRecord(
        gson: Gson, appDataStore: AppDataStore
    ): ActivityUserLogRepositoryImpl =
        ActivityUserLogRepositoryImpl(gson, appDataStore)

    /**
     * Receives the same named SavedStateHandle binding as the toast use case, so the two read the
     * state of whichever handle that binding yields.
     */
    @Provides
    internal fun provideFirstWeekWorkoutUseCase(@Named("SavedStateHandle") savedStateHandle: SavedStateHandle): FirstWeekWorkoutUseCase =
        FirstWeekWorkoutUseCaseImpl(savedStateHandle)

    /**
     * Takes the interface key ActivityUserLogRepository, not the Impl key provided above.
     */
    @Provides
    internal fun provideSwitchExerciseLimiter(repository: ActivityUserLogRepository): IExerciseSwitchingTracker =
        SwitchExerciseTrackerImpl(repository)

    /**
     * These two providers take no inputs, so they can be built without any other binding. Each
     * request still gets a new object.
     */
    @Provides
    internal fun provideProductPriceExtractor(): ProductDetailsExtractor =
        ProductDetailsExtractorImpl()

    @Provides
    internal fun provideProgramTypeExtractor(): ProgramTagChecker =
        ProgramTagCheckerImpl()

    /**
     * The application-qualified Context ties this object to the application's lifetime rather than
     * to a single screen.
     */
    @Provides
    internal fun provideUploadVideoUseCase(
        @ApplicationContext appContext: Context
    ): IUploadVideoUseCase = UploadVideoUseCaseImpl(appContext)

    /**
     * Uses the same application Context, so the player source does not hold on to an Activity.
     */
    @Provides
    internal fun provideExoPlayerSource(
        @ApplicationContext appContext: Context
    ): ExoPlayerSource = ExoPlayerSourceImpl(appContext)

    /**
     * The timer receives its date handling only through the injected DateTimeConverter.
     */
    @Provides
    internal fun provideOfferVerifier(
        dateTimeConverter: DateTimeConverter
    ): DraneliaEventTimer = DraneliaEventTimerImpl(dateTimeConverter)

    @Provides
    fun provideForgotPasswordUseCase(forgotPasswordRepository: ForgotPasswordRepository): ForgotPasswordUseCase {
        return ForgotPasswordUseCaseImpl(forgotPasswordRepository)
    }

    /**
     * This and the next three providers all take ForumRepository, each wrapping the instance the
     * graph supplies. The parameter name in the delete provider does not change the type Dagger
     * resolves.
     */
    @Provides
    internal fun provideTopicRepliesFetchUseCase(
        forumRepository: ForumRepository
    ): FetchTopicDetailsUseCase = FetchTopicDetailsUseCaseImpl(forumRepository)

    @Provides
    internal fun provideTopicReactionsFetchUseCase(
        forumRepository: ForumRepository
    ): TopicReactionsUseCase = TopicReactionsUseCaseImpl(forumRepository)

    @Provides
    internal fun provideDeleteTopicFetchUseCase(
        deleteTopicRepository: ForumRepository
    ): DeleteTopicUseCase = DeleteTopicUseCaseImpl(deleteTopicRepository)

    @Provides
    internal fun provideUserWorkoutHistoryUseCase(
        forumRepository: ForumRepository
    ): UserWorkoutHistoryUseCase = UserWorkoutHistoryUseCaseImpl(forumRepository)

    /**
     * Argument order is store first, then Gson, matching the implementation's constructor.
     */
    @Provides
    internal fun provideNotificationCacheUseCase(
        appDataStore: AppDataStore,
        gson: Gson
    ): NotificationCacheUseCase = NotificationCacheUseCaseImpl(appDataStore, gson)

    /**
     * ExerciseRepository is written out with its full package name because the imported
     * ExerciseRepository with the same simple name is a different type from the data layer.
     */
    @Provides
    fun provideCategoriesAndExerciseFetchUseCase(
        gson: Gson,
        apiHandlerUseCase: ApiHandlerUseCase,
        repository: com.dranelia.method.domain.exercise.repositories.ExerciseRepository
    ): ExercisesFetchUseCase {
        return ExercisesFetchUseCase(gson, apiHandlerUseCase, repository)
    }

    /**
     * Same local and remote program sources as the remote program use case, plus
     * GeneralRepository.
     */
    @Provides
    internal fun provideUserProgramUseCase(
        localDataSource: LocalProgramRepository,
        remoteDataSource: RemoteProgramRepository,
        generalRepository: GeneralRepository
    ): UserProgramUseCase = UserProgramUseCaseImpl(localDataSource, remoteDataSource, generalRepository)

    /**
     * No return type is written, so Dagger binds the inferred type
     * OverviewedProgramConvertUseCase. Changing the expression changes the binding key.
     */
    @Provides
    fun provideProgramConvertUseCase(
        @ApplicationContext appContext: Context,
        gson: Gson
    ) = OverviewedProgramConvertUseCase(appContext, gson)

    /**
     * Unscoped, so each injection creates a separate pool. Code that needs one shared pool has to
     * pass a single injected instance around itself.
     */
    @Provides
    fun provideExoPlayerPool(@ApplicationContext appContext: Context): ExoPlayerPool {
        return ExoPlayerPool(appContext)
    }
}
