/*
 * Declares the dependency-injection component tree that Dagger builds into object graphs. The
 * graphs are scoped to the application, to retained activity state, and to each activity, view
 * model, fragment, view and service. SingletonC is the root. Each nested builder module names one
 * child in its `subcomponents` attribute and binds that child's Builder to Hilt's generic builder
 * type. The chain runs SingletonC to ActivityRetainedC and ServiceC, then ActivityRetainedC to
 * ActivityC and ViewModelC, ActivityC to FragmentC and ViewC, and FragmentC to ViewWithFragmentC.
 * A child sees all of its ancestors' bindings but none from siblings or descendants, and each view
 * model is registered in two halves: a KeyModule in ActivityRetainedC and a BindsModule in
 * ViewModelC.
 */
package com.dranelia.method;

import com.valterel.nutrition_planner.base.NPBaseViewModel_HiltModules;
import com.valterel.nutrition_planner.checkIn.CheckInFragment_GeneratedInjector;
import com.valterel.nutrition_planner.checkIn.CheckInViewModel_HiltModules;
import com.valterel.nutrition_planner.checkIn.edit.EditCheckInFragment_GeneratedInjector;
import com.valterel.nutrition_planner.checkIn.edit.EditCheckInViewModel_HiltModules;
import com.valterel.nutrition_planner.completedCheckIn.CompletedCheckInFragment_GeneratedInjector;
import com.valterel.nutrition_planner.completedCheckIn.CompletedCheckInViewModel_HiltModules;
import com.valterel.nutrition_planner.createFood.addFood.AddFoodFragment_GeneratedInjector;
import com.valterel.nutrition_planner.createFood.addFood.AddFoodViewModel_HiltModules;
import com.valterel.nutrition_planner.createFood.mealFood.MealFoodFragment_GeneratedInjector;
import com.valterel.nutrition_planner.createFood.mealFood.MealFoodViewModel_HiltModules;
import com.valterel.nutrition_planner.createFood.scanner.BarcodeScannerFragment_GeneratedInjector;
import com.valterel.nutrition_planner.createFood.scanner.BarcodeScannerViewModel_HiltModules;
import com.valterel.nutrition_planner.di.ApiModule;
import com.valterel.nutrition_planner.di.HelperModule;
import com.valterel.nutrition_planner.di.NPUseCaseHiltModule;
import com.valterel.nutrition_planner.di.RepositoryModule;
import com.valterel.nutrition_planner.editDiet.EditDietActivity_GeneratedInjector;
import com.valterel.nutrition_planner.editDiet.EditDietViewModel_HiltModules;
import com.valterel.nutrition_planner.editDiet.about.EditAboutFragment_GeneratedInjector;
import com.valterel.nutrition_planner.editDiet.about.EditAboutViewModel_HiltModules;
import com.valterel.nutrition_planner.editDiet.dietResult.EditDietResultContainerFragment_GeneratedInjector;
import com.valterel.nutrition_planner.editDiet.dietResult.EditDietResultFragment_GeneratedInjector;
import com.valterel.nutrition_planner.editDiet.dietResult.EditDietResultViewModel_HiltModules;
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.VerticalChartsFragment_GeneratedInjector;
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.VerticalChartsViewModel_HiltModules;
import com.valterel.nutrition_planner.editDiet.planWorkout.EditPlanWorkoutFragment_GeneratedInjector;
import com.valterel.nutrition_planner.editDiet.planWorkout.EditPlanWorkoutViewModel_HiltModules;
import com.valterel.nutrition_planner.editDiet.setupDiet.EditDietFragment_GeneratedInjector;
import com.valterel.nutrition_planner.editDiet.setupDiet.SetupDietViewModel_HiltModules;
import com.valterel.nutrition_planner.home.NpHomeViewModel_HiltModules;
import com.valterel.nutrition_planner.home.NutritionHomeFragment_GeneratedInjector;
import com.valterel.nutrition_planner.progress.ProgressFragment_GeneratedInjector;
import com.valterel.nutrition_planner.progress.ProgressViewModel_HiltModules;
import com.dranelia.method.common.dataHelper.di.DataHelperModule;
import com.dranelia.method.di.AppHiltModule;
import com.dranelia.method.di.AppHiltModuleV2;
import com.dranelia.method.di.LocalDbModule;
import com.dranelia.method.di.repositories.RepositoryHiltModule;
import com.dranelia.method.di.usecases.SingleUseCasesHiltModule;
import com.dranelia.method.di.usecases.UseCaseHiltModule;
import com.dranelia.method.di.usecases.WorkoutUseCasesModule;
import com.dranelia.method.domain.workout.logWorkout.service.WorkoutRestoreService_GeneratedInjector;
import com.dranelia.method.service.workout.WorkoutTimerService_GeneratedInjector;
import com.dranelia.method.ui.auth.LoginActivity_GeneratedInjector;
import com.dranelia.method.ui.auth.login.LoginFragment_GeneratedInjector;
import com.dranelia.method.ui.auth.login.LoginViewModel_HiltModules;
import com.dranelia.method.ui.auth.password.ForgotPasswordFragment_GeneratedInjector;
import com.dranelia.method.ui.auth.password.ForgotPasswordViewModel_HiltModules;
import com.dranelia.method.ui.auth.password.resetPassword.ResetPasswordFragment_GeneratedInjector;
import com.dranelia.method.ui.auth.password.resetPassword.ResetPasswordViewModel_HiltModules;
import com.dranelia.method.ui.auth.password.v2.checkemail.CheckEmailFragmentV2_GeneratedInjector;
import com.dranelia.method.ui.auth.password.v2.checkemail.CheckEmailViewModel_HiltModules;
import com.dranelia.method.ui.auth.signup.v2.SignUpFragmentV2_GeneratedInjector;
import com.dranelia.method.ui.auth.signup.v2.SignUpViewModelV2_HiltModules;
import com.dranelia.method.ui.calendar.calendar.CalendarFragment_GeneratedInjector;
import com.dranelia.method.ui.calendar.calendar.CalendarViewModel_HiltModules;
import com.dranelia.method.ui.dashboard.DashboardFragment_GeneratedInjector;
import com.dranelia.method.ui.dashboard.DashboardViewModel_HiltModules;
import com.dranelia.method.ui.dashboard.customtimer.CustomTimerViewModel_HiltModules;
import com.dranelia.method.ui.dashboard.payment.BackgroundPaymentViewModel_HiltModules;
import com.dranelia.method.ui.faqs.FAQFragment_GeneratedInjector;
import com.dranelia.method.ui.faqs.FAQViewModel_HiltModules;
import com.dranelia.method.ui.forum.ForumFragment_GeneratedInjector;
import com.dranelia.method.ui.forum.ForumViewModel_HiltModules;
import com.dranelia.method.ui.forum.createtopic.CreateTopicFragment_GeneratedInjector;
import com.dranelia.method.ui.forum.createtopic.CreateTopicViewModel_HiltModules;
import com.dranelia.method.ui.forum.firstSubscribe.ForumSubscribeFragment_GeneratedInjector;
import com.dranelia.method.ui.forum.firstSubscribe.ForumSubscribeViewModel_HiltModules;
import com.dranelia.method.ui.forum.forumDetails.ForumTopicsByTagFragment_GeneratedInjector;
import com.dranelia.method.ui.forum.forumDetails.TopicsByTagViewModel_HiltModules;
import com.dranelia.method.ui.forum.profile.TopicProfileFragment_GeneratedInjector;
import com.dranelia.method.ui.forum.profile.TopicProfileViewModel_HiltModules;
import com.dranelia.method.ui.forum.search.ForumSearchFragment_GeneratedInjector;
import com.dranelia.method.ui.forum.search.ForumSearchViewModel_HiltModules;
import com.dranelia.method.ui.forum.topic.TopicFragment_GeneratedInjector;
import com.dranelia.method.ui.forum.topic.TopicViewModelV2_HiltModules;
import com.dranelia.method.ui.intro.activity.IntroActivity_GeneratedInjector;
import com.dranelia.method.ui.intro.fragment.step1.IntroStep1Fragment_GeneratedInjector;
import com.dranelia.method.ui.intro.fragment.step1.IntroStep1ViewModel_HiltModules;
import com.dranelia.method.ui.intro.fragment.step2.IntroStep2Fragment_GeneratedInjector;
import com.dranelia.method.ui.intro.fragment.step2.IntroStep2ViewModel_HiltModules;
import com.dranelia.method.ui.intro.fragment.step3.IntroStep3Fragment_GeneratedInjector;
import com.dranelia.method.ui.intro.fragment.step3.IntroStep3ViewModel_HiltModules;
import com.dranelia.method.ui.intro.fragment.step4.step41.IntroStep41Fragment_GeneratedInjector;
import com.dranelia.method.ui.intro.fragment.step4.step41.IntroStep41ViewModel_HiltModules;
import com.dranelia.method.ui.intro.fragment.step4.step42.IntroStep42Fragment_GeneratedInjector;
import com.dranelia.method.ui.intro.fragment.step4.step42.IntroStep42ViewModel_HiltModules;
import com.dranelia.method.ui.intro.fragment.step4.step43.IntroStep43Fragment_GeneratedInjector;
import com.dranelia.method.ui.intro.fragment.step4.step43.IntroStep43ViewModel_HiltModules;
import com.dranelia.method.ui.learn.ExploreFragment_GeneratedInjector;
import com.dranelia.method.ui.learn.ExploreViewModel_HiltModules;
import com.dranelia.method.ui.learn.post.PostFragment_GeneratedInjector;
import com.dranelia.method.ui.learn.post.PostViewModel_HiltModules;
import com.dranelia.method.ui.learn.search.ExploreSearchFragment_GeneratedInjector;
import com.dranelia.method.ui.learn.search.ExploreSearchViewModel_HiltModules;
import com.dranelia.method.ui.notifications.NotificationViewModel_HiltModules;
import com.dranelia.method.ui.notifications.NotificationsFragment_GeneratedInjector;
import com.dranelia.method.ui.programsByCategory.ProgramsByCategoryFragment_GeneratedInjector;
import com.dranelia.method.ui.programsByCategory.ProgramsByCategoryViewModel_HiltModules;
import com.dranelia.method.ui.quickstartworkout.QuickStartWorkoutFragment_GeneratedInjector;
import com.dranelia.method.ui.quickstartworkout.QuickStartWorkoutViewModel_HiltModules;
import com.dranelia.method.ui.quickstartworkout.component.bottomsheet.createworkout.QSWCreateWorkoutViewModel_HiltModules;
import com.dranelia.method.ui.quickstartworkout.component.resttimer.QSWRestTimerViewModel_HiltModules;
import com.dranelia.method.ui.quizonboarding.QuizOnboardingFragment_GeneratedInjector;
import com.dranelia.method.ui.quizonboarding.QuizOnboardingViewModel_HiltModules;
import com.dranelia.method.ui.referralStatistic.ReferralStatisticFragment_GeneratedInjector;
import com.dranelia.method.ui.referralStatistic.ReferralStatisticViewModel_HiltModules;
import com.dranelia.method.ui.rewards.RewardsFragment_GeneratedInjector;
import com.dranelia.method.ui.rewards.RewardsViewModel_HiltModules;
import com.dranelia.method.ui.settings.SettingsFragment_GeneratedInjector;
import com.dranelia.method.ui.settings.SettingsViewModel_HiltModules;
import com.dranelia.method.ui.settings.manageSubscription.ManageSubscriptionFragment_GeneratedInjector;
import com.dranelia.method.ui.settings.manageSubscription.ManageSubscriptionViewModel_HiltModules;
import com.dranelia.method.ui.settings.notification.NotificationSettingsFragmentV2_GeneratedInjector;
import com.dranelia.method.ui.settings.notification.NotificationSettingsViewModelV2_HiltModules;
import com.dranelia.method.ui.settings.profile.ProfileSettingsFragment_GeneratedInjector;
import com.dranelia.method.ui.settings.profile.ProfileSettingsViewModel_HiltModules;
import com.dranelia.method.ui.settings.subscriptions.SubscriptionsSettingFragment_GeneratedInjector;
import com.dranelia.method.ui.settings.subscriptions.SubscriptionsSettingViewModel_HiltModules;
import com.dranelia.method.ui.settings.weightUnit.WeightUnitSettingsFragment_GeneratedInjector;
import com.dranelia.method.ui.settings.weightUnit.WeightUnitViewModel_HiltModules;
import com.dranelia.method.ui.settings.workoutLog.WorkoutLogSettingsFragmentV2_GeneratedInjector;
import com.dranelia.method.ui.settings.workoutLog.WorkoutLogSettingsViewModel_HiltModules;
import com.dranelia.method.ui.splash.CustomSplashActivity_GeneratedInjector;
import com.dranelia.method.ui.splash.CustomSplashViewModel_HiltModules;
import com.dranelia.method.ui.subscription.PayWallFragment_GeneratedInjector;
import com.dranelia.method.ui.subscription.PayWallViewModel_HiltModules;
import com.dranelia.method.ui.viewAllPrograms.ViewAllProgramsFragment_GeneratedInjector;
import com.dranelia.method.ui.viewAllPrograms.ViewAllProgramsViewModel_HiltModules;
import com.dranelia.method.ui.viewOffer.ViewOfferFragment_GeneratedInjector;
import com.dranelia.method.ui.viewOffer.ViewOfferViewModel_HiltModules;
import com.dranelia.method.ui.viewProgram.ViewProgramFragment_GeneratedInjector;
import com.dranelia.method.ui.viewProgram.ViewProgramViewModel_HiltModules;
import com.dranelia.method.ui.viewProgram.programDetails.ProgramDetailsBottomSheetFragment_GeneratedInjector;
import com.dranelia.method.ui.viewProgram.programDetails.ProgramDetailsViewModel_HiltModules;
import com.dranelia.method.ui.workout.editWorkoutHistory.EditWorkoutHistoryFragment_GeneratedInjector;
import com.dranelia.method.ui.workout.editWorkoutHistory.EditWorkoutHistoryViewModel_HiltModules;
import com.dranelia.method.ui.workout.myworkout.MyWorkoutBottomSheetDialogFragment_GeneratedInjector;
import com.dranelia.method.ui.workout.myworkout.MyWorkoutViewModel_HiltModules;
import com.dranelia.method.ui.workout.ownWorkout.CreateCustomProgramFirstStepViewModel_HiltModules;
import com.dranelia.method.ui.workout.ownWorkout.CreateOwnProgramFirstStepFragment_GeneratedInjector;
import com.dranelia.method.ui.workout.ownWorkout.setupWorkout.CreateOwnProgramStepTwoFragment_GeneratedInjector;
import com.dranelia.method.ui.workout.ownWorkout.setupWorkout.CreateOwnProgramStepTwoViewModel_HiltModules;
import com.dranelia.method.ui.workout.viewWorkout.EditWorkoutFragment_GeneratedInjector;
import com.dranelia.method.ui.workout.viewWorkout.EditWorkoutViewModel_HiltModules;
import com.dranelia.method.ui.workout.viewWorkout.StartWorkoutFragment_GeneratedInjector;
import com.dranelia.method.ui.workout.viewWorkout.StartWorkoutViewModel_HiltModules;
import com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.SwitchExerciseBottomSheetViewModelV2_HiltModules;
import com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.SwitchExercisePreWorkoutBottomSheetFragment_GeneratedInjector;
import com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.SwitchExercisePreWorkoutViewModel_HiltModules;
import com.dranelia.method.ui.workout.workoutHistory.WorkoutHistoryFragment_GeneratedInjector;
import com.dranelia.method.ui.workout.workoutHistory.WorkoutHistoryViewModel_HiltModules;
import com.dranelia.method.ui.workout.workoutLog.LogWorkoutFragment_GeneratedInjector;
import com.dranelia.method.ui.workout.workoutLog.LogWorkoutViewModel_HiltModules;
import com.dranelia.method.ui.workout.workoutLog.PostWorkoutViewModel_HiltModules;
import com.dranelia.method.ui.workout.workoutLog.createExercise.CreateExerciseFragment_GeneratedInjector;
import com.dranelia.method.ui.workout.workoutLog.createExercise.CreateExerciseViewModel_HiltModules;
import com.dranelia.method.ui.workout.workoutLog.exerciseHistory.ExerciseHistoryFragment_GeneratedInjector;
import com.dranelia.method.ui.workout.workoutLog.exerciseHistory.ExerciseHistoryViewModel_HiltModules;
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.ExerciseLibraryFragment_GeneratedInjector;
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.ExerciseLibraryViewModel_HiltModules;
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.v4.CardioTimerViewModel_HiltModules;
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v4.TimeExerciseTimerViewModel_HiltModules;
import com.dranelia.method.ui.workout.workoutLog.exerciseUserNote.AddEditExerciseNoteFragment_GeneratedInjector;
import com.dranelia.method.ui.workout.workoutLog.exerciseUserNote.AddEditExerciseNoteViewModel_HiltModules;
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.allRatings.AllRatingsFragment_GeneratedInjector;
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.PostShareViewModel_HiltModules;
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.v2.FinishedWorkoutFragment_GeneratedInjector;
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.v2.FinishedWorkoutViewModel_HiltModules;
import com.dranelia.method.ui.workout.workoutLog.strengthCalculator.LoadCalculatorFragment_GeneratedInjector;
import com.dranelia.method.ui.workout.workoutLog.strengthCalculator.LoadCalculatorViewModel_HiltModules;
import com.dranelia.method.ui.workout.workoutLog.swapExercise.SwitchExerciseBottomSheetFragment_GeneratedInjector;
import com.dranelia.method.ui.workout.workoutLog.swapExercise.SwitchExerciseBottomSheetViewModel_HiltModules;
import com.dranelia.method.ui.workoutLibrary.WorkoutLibraryFragmentV2_GeneratedInjector;
import com.dranelia.method.ui.workoutLibrary.WorkoutLibraryViewModelV2_HiltModules;
import com.dranelia.method.ui.workoutLibrary.byProgramDetails.ByProgramDetailsFragment_GeneratedInjector;
import com.dranelia.method.ui.workoutLibrary.byProgramDetails.ByProgramDetailsViewModel_HiltModules;
import com.dranelia.method.ui.workoutLibrary.byProgramTab.WorkoutLibraryByProgramViewModel_HiltModules;
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.ManageOwnWorkoutFragment_GeneratedInjector;
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.ManageOwnWorkoutViewModel_HiltModules;
import com.dranelia.method.ui.workoutsHome.WorkoutsFragment_GeneratedInjector;
import com.dranelia.method.ui.workoutsHome.WorkoutsViewModel_HiltModules;
import com.dranelia.method.utils.MyFirebaseMessagingService_GeneratedInjector;
import com.dranelia.method.video_trimmer_compressor.TrimVideoActivity_GeneratedInjector;
import com.dranelia.method.video_trimmer_compressor.TrimVideoViewModel_HiltModules;
import com.dranelia.method.video_trimmer_compressor.di.HiltWrapper_VideoTrimEngineModule;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

/**
 * Serves only as a namespace for the nested component classes and builder modules. Dagger reads
 * the annotations on the nested types, and the outer class holds no state of its own.
 */
public final class App_HiltComponents {
  /**
   * Private so the holder is never instantiated; every nested type is static, so none of them
   * needs an enclosing instance.
   */
  private App_HiltComponents() {
  }

  /**
   * ViewModelC is built once per view model, under ActivityRetainedC, through
   * ViewModelCBuilderModule. Each `_HiltModules.BindsModule` adds one view model class to the map
   * that HiltViewModelFactory reads through ViewModelFactoriesEntryPoint. DataHelperModule,
   * NPUseCaseHiltModule, UseCaseHiltModule and WorkoutUseCasesModule install their bindings here,
   * so only view models can inject them. A fragment or activity asking for one fails the build,
   * because FragmentC and ActivityC are not below this component. A new view model needs its
   * BindsModule here and its KeyModule in ActivityRetainedC.
   */
  @Subcomponent(
      modules = {
          DataHelperModule.class,
          AddEditExerciseNoteViewModel_HiltModules.BindsModule.class,
          AddFoodViewModel_HiltModules.BindsModule.class,
          BackgroundPaymentViewModel_HiltModules.BindsModule.class,
          BarcodeScannerViewModel_HiltModules.BindsModule.class,
          ByProgramDetailsViewModel_HiltModules.BindsModule.class,
          CalendarViewModel_HiltModules.BindsModule.class,
          CardioTimerViewModel_HiltModules.BindsModule.class,
          CheckEmailViewModel_HiltModules.BindsModule.class,
          CheckInViewModel_HiltModules.BindsModule.class,
          CompletedCheckInViewModel_HiltModules.BindsModule.class,
          CreateCustomProgramFirstStepViewModel_HiltModules.BindsModule.class,
          CreateExerciseViewModel_HiltModules.BindsModule.class,
          CreateOwnProgramStepTwoViewModel_HiltModules.BindsModule.class,
          CreateTopicViewModel_HiltModules.BindsModule.class,
          CustomSplashViewModel_HiltModules.BindsModule.class,
          CustomTimerViewModel_HiltModules.BindsModule.class,
          DashboardViewModel_HiltModules.BindsModule.class,
          EditAboutViewModel_HiltModules.BindsModule.class,
          EditCheckInViewModel_HiltModules.BindsModule.class,
          EditDietResultViewModel_HiltModules.BindsModule.class,
          EditDietViewModel_HiltModules.BindsModule.class,
          EditPlanWorkoutViewModel_HiltModules.BindsModule.class,
          EditWorkoutHistoryViewModel_HiltModules.BindsModule.class,
          EditWorkoutViewModel_HiltModules.BindsModule.class,
          ExerciseHistoryViewModel_HiltModules.BindsModule.class,
          ExerciseLibraryViewModel_HiltModules.BindsModule.class,
          ExploreSearchViewModel_HiltModules.BindsModule.class,
          ExploreViewModel_HiltModules.BindsModule.class,
          FAQViewModel_HiltModules.BindsModule.class,
          FinishedWorkoutViewModel_HiltModules.BindsModule.class,
          ForgotPasswordViewModel_HiltModules.BindsModule.class,
          ForumSearchViewModel_HiltModules.BindsModule.class,
          ForumSubscribeViewModel_HiltModules.BindsModule.class,
          ForumViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          IntroStep1ViewModel_HiltModules.BindsModule.class,
          IntroStep2ViewModel_HiltModules.BindsModule.class,
          IntroStep3ViewModel_HiltModules.BindsModule.class,
          IntroStep41ViewModel_HiltModules.BindsModule.class,
          IntroStep42ViewModel_HiltModules.BindsModule.class,
          IntroStep43ViewModel_HiltModules.BindsModule.class,
          LoadCalculatorViewModel_HiltModules.BindsModule.class,
          LogWorkoutViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          ManageOwnWorkoutViewModel_HiltModules.BindsModule.class,
          ManageSubscriptionViewModel_HiltModules.BindsModule.class,
          MealFoodViewModel_HiltModules.BindsModule.class,
          MyWorkoutViewModel_HiltModules.BindsModule.class,
          NotificationSettingsViewModelV2_HiltModules.BindsModule.class,
          NotificationViewModel_HiltModules.BindsModule.class,
          NpHomeViewModel_HiltModules.BindsModule.class,
          NPBaseViewModel_HiltModules.BindsModule.class,
          NPUseCaseHiltModule.class,
          PayWallViewModel_HiltModules.BindsModule.class,
          PostShareViewModel_HiltModules.BindsModule.class,
          PostViewModel_HiltModules.BindsModule.class,
          PostWorkoutViewModel_HiltModules.BindsModule.class,
          ProfileSettingsViewModel_HiltModules.BindsModule.class,
          ProgramDetailsViewModel_HiltModules.BindsModule.class,
          ProgramsByCategoryViewModel_HiltModules.BindsModule.class,
          ProgressViewModel_HiltModules.BindsModule.class,
          QSWCreateWorkoutViewModel_HiltModules.BindsModule.class,
          QSWRestTimerViewModel_HiltModules.BindsModule.class,
          QuickStartWorkoutViewModel_HiltModules.BindsModule.class,
          QuizOnboardingViewModel_HiltModules.BindsModule.class,
          ReferralStatisticViewModel_HiltModules.BindsModule.class,
          ResetPasswordViewModel_HiltModules.BindsModule.class,
          RewardsViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          SetupDietViewModel_HiltModules.BindsModule.class,
          SignUpViewModelV2_HiltModules.BindsModule.class,
          StartWorkoutViewModel_HiltModules.BindsModule.class,
          SubscriptionsSettingViewModel_HiltModules.BindsModule.class,
          SwitchExerciseBottomSheetViewModel_HiltModules.BindsModule.class,
          SwitchExerciseBottomSheetViewModelV2_HiltModules.BindsModule.class,
          SwitchExercisePreWorkoutViewModel_HiltModules.BindsModule.class,
          TimeExerciseTimerViewModel_HiltModules.BindsModule.class,
          TopicProfileViewModel_HiltModules.BindsModule.class,
          TopicViewModelV2_HiltModules.BindsModule.class,
          TopicsByTagViewModel_HiltModules.BindsModule.class,
          TrimVideoViewModel_HiltModules.BindsModule.class,
          UseCaseHiltModule.class,
          VerticalChartsViewModel_HiltModules.BindsModule.class,
          ViewAllProgramsViewModel_HiltModules.BindsModule.class,
          ViewOfferViewModel_HiltModules.BindsModule.class,
          ViewProgramViewModel_HiltModules.BindsModule.class,
          WeightUnitViewModel_HiltModules.BindsModule.class,
          WorkoutHistoryViewModel_HiltModules.BindsModule.class,
          WorkoutLibraryByProgramViewModel_HiltModules.BindsModule.class,
          WorkoutLibraryViewModelV2_HiltModules.BindsModule.class,
          WorkoutLogSettingsViewModel_HiltModules.BindsModule.class,
          WorkoutsViewModel_HiltModules.BindsModule.class,
          WorkoutUseCasesModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Dagger implements this builder, and its setters are inherited from
    // ViewModelComponentBuilder. The caller supplies the view model's SavedStateHandle and
    // lifecycle before build(). Each build() returns a separate ViewModelC, so objects scoped to
    // this component are never shared between two view models.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * ActivityC is one component per activity and a child of ActivityRetainedC, so it reaches
   * bindings from SingletonC and ActivityRetainedC but none from ViewModelC. Each injector
   * interface it implements adds the inject method for one activity class; an activity not listed
   * has no inject method here. FragmentCBuilderModule and ViewCBuilderModule make FragmentC and
   * ViewC its children. The two builder entry points let FragmentComponentManager and
   * ViewComponentManager get those builders by casting this component. The ViewModelFactory entry
   * points give activities their view model factory and the ViewModelC builder.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements EditDietActivity_GeneratedInjector,
      MainActivity_GeneratedInjector, LoginActivity_GeneratedInjector,
      IntroActivity_GeneratedInjector, CustomSplashActivity_GeneratedInjector,
      TrimVideoActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // The activity component manager gets this builder through ActivityComponentBuilderEntryPoint
    // on ActivityRetainedC. It passes the activity in through the setter inherited from
    // ActivityComponentBuilder, then calls build(). ActivityCBuilderModule's binding is what makes
    // the generic builder type resolve to this builder.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * FragmentC is created once per fragment under its host's ActivityC. A fragment can therefore
   * inject activity-level bindings and everything above them, but nothing installed only in
   * ViewModelC. Each listed injector interface contributes the inject method for one fragment
   * class, so a fragment that uses field injection needs its injector implemented here.
   * DefaultViewModelFactories.FragmentEntryPoint exposes the factory used when a fragment obtains
   * a view model. ViewWithFragmentCBuilderModule makes ViewWithFragmentC the child of this
   * component.
   */
  @Subcomponent(
      modules = {
          ViewWithFragmentCBuilderModule.class
      }
  )
  public abstract static class FragmentC implements CheckInFragment_GeneratedInjector,
      EditCheckInFragment_GeneratedInjector, CompletedCheckInFragment_GeneratedInjector,
      AddFoodFragment_GeneratedInjector, MealFoodFragment_GeneratedInjector,
      BarcodeScannerFragment_GeneratedInjector, EditAboutFragment_GeneratedInjector,
      EditDietResultContainerFragment_GeneratedInjector,
      EditDietResultFragment_GeneratedInjector, VerticalChartsFragment_GeneratedInjector,
      EditPlanWorkoutFragment_GeneratedInjector, EditDietFragment_GeneratedInjector,
      NutritionHomeFragment_GeneratedInjector, ProgressFragment_GeneratedInjector,
      LoginFragment_GeneratedInjector, ForgotPasswordFragment_GeneratedInjector,
      ResetPasswordFragment_GeneratedInjector, CheckEmailFragmentV2_GeneratedInjector,
      SignUpFragmentV2_GeneratedInjector, CalendarFragment_GeneratedInjector,
      DashboardFragment_GeneratedInjector, FAQFragment_GeneratedInjector,
      ForumFragment_GeneratedInjector, CreateTopicFragment_GeneratedInjector,
      ForumSubscribeFragment_GeneratedInjector, ForumTopicsByTagFragment_GeneratedInjector,
      TopicProfileFragment_GeneratedInjector, ForumSearchFragment_GeneratedInjector,
      TopicFragment_GeneratedInjector, IntroStep1Fragment_GeneratedInjector,
      IntroStep2Fragment_GeneratedInjector, IntroStep3Fragment_GeneratedInjector,
      IntroStep41Fragment_GeneratedInjector, IntroStep42Fragment_GeneratedInjector,
      IntroStep43Fragment_GeneratedInjector, ExploreFragment_GeneratedInjector,
      PostFragment_GeneratedInjector, ExploreSearchFragment_GeneratedInjector,
      NotificationsFragment_GeneratedInjector, ProgramsByCategoryFragment_GeneratedInjector,
      QuickStartWorkoutFragment_GeneratedInjector, QuizOnboardingFragment_GeneratedInjector,
      ReferralStatisticFragment_GeneratedInjector, RewardsFragment_GeneratedInjector,
      SettingsFragment_GeneratedInjector, ManageSubscriptionFragment_GeneratedInjector,
      NotificationSettingsFragmentV2_GeneratedInjector, ProfileSettingsFragment_GeneratedInjector,
      SubscriptionsSettingFragment_GeneratedInjector, WeightUnitSettingsFragment_GeneratedInjector,
      WorkoutLogSettingsFragmentV2_GeneratedInjector, PayWallFragment_GeneratedInjector,
      ViewAllProgramsFragment_GeneratedInjector, ViewOfferFragment_GeneratedInjector,
      ViewProgramFragment_GeneratedInjector, ProgramDetailsBottomSheetFragment_GeneratedInjector,
      EditWorkoutHistoryFragment_GeneratedInjector,
      MyWorkoutBottomSheetDialogFragment_GeneratedInjector,
      CreateOwnProgramFirstStepFragment_GeneratedInjector,
      CreateOwnProgramStepTwoFragment_GeneratedInjector, EditWorkoutFragment_GeneratedInjector,
      StartWorkoutFragment_GeneratedInjector,
      SwitchExercisePreWorkoutBottomSheetFragment_GeneratedInjector,
      WorkoutHistoryFragment_GeneratedInjector, LogWorkoutFragment_GeneratedInjector,
      CreateExerciseFragment_GeneratedInjector, ExerciseHistoryFragment_GeneratedInjector,
      ExerciseLibraryFragment_GeneratedInjector, AddEditExerciseNoteFragment_GeneratedInjector,
      AllRatingsFragment_GeneratedInjector, FinishedWorkoutFragment_GeneratedInjector,
      LoadCalculatorFragment_GeneratedInjector,
      SwitchExerciseBottomSheetFragment_GeneratedInjector,
      WorkoutLibraryFragmentV2_GeneratedInjector, ByProgramDetailsFragment_GeneratedInjector,
      ManageOwnWorkoutFragment_GeneratedInjector, WorkoutsFragment_GeneratedInjector,
      FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    // FragmentComponentManager builds this component after reading the builder from the host
    // activity's ActivityC through FragmentComponentBuilderEntryPoint. The fragment is handed in
    // through the FragmentComponentBuilder setter. Every build() produces a separate component, so
    // fragment-scoped objects are not shared between two fragment instances.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * ViewC is the component for views that are not tied to a fragment; ViewCBuilderModule places it
   * under ActivityC. It installs no modules of its own, so whatever a view receives through it
   * comes from ActivityC and the components above.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * ViewComponentManager reads this builder through ViewComponentBuilderEntryPoint on ActivityC,
     * sets the view through the setter inherited from ViewComponentBuilder, and builds the
     * component.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * ViewWithFragmentC sits under FragmentC through ViewWithFragmentCBuilderModule. Views created
   * with fragment bindings can therefore reach fragment-level objects as well as those from
   * ActivityC and above. Like ViewC, it adds no bindings of its own.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Obtained through ViewWithFragmentComponentBuilderEntryPoint on FragmentC; the view is passed
     * through the setter inherited from ViewWithFragmentComponentBuilder before build().
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * ActivityRetainedC survives an activity's configuration changes. It parents both ActivityC,
   * which is rebuilt with each activity instance, and ViewModelC, whose view models must outlive
   * those rebuilds. Each `_HiltModules.KeyModule` adds one view model's key to the set
   * HiltViewModelFactory checks before building a ViewModelC. A class whose key is absent here is
   * not created through ViewModelC, even if its BindsModule is installed there. The lifecycle and
   * SavedStateHandle wrapper modules provide the values that ActivityC and ViewModelC receive from
   * this level.
   */
  @Subcomponent(
      modules = {
          AddEditExerciseNoteViewModel_HiltModules.KeyModule.class,
          AddFoodViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          BackgroundPaymentViewModel_HiltModules.KeyModule.class,
          BarcodeScannerViewModel_HiltModules.KeyModule.class,
          ByProgramDetailsViewModel_HiltModules.KeyModule.class,
          CalendarViewModel_HiltModules.KeyModule.class,
          CardioTimerViewModel_HiltModules.KeyModule.class,
          CheckEmailViewModel_HiltModules.KeyModule.class,
          CheckInViewModel_HiltModules.KeyModule.class,
          CompletedCheckInViewModel_HiltModules.KeyModule.class,
          CreateCustomProgramFirstStepViewModel_HiltModules.KeyModule.class,
          CreateExerciseViewModel_HiltModules.KeyModule.class,
          CreateOwnProgramStepTwoViewModel_HiltModules.KeyModule.class,
          CreateTopicViewModel_HiltModules.KeyModule.class,
          CustomSplashViewModel_HiltModules.KeyModule.class,
          CustomTimerViewModel_HiltModules.KeyModule.class,
          DashboardViewModel_HiltModules.KeyModule.class,
          EditAboutViewModel_HiltModules.KeyModule.class,
          EditCheckInViewModel_HiltModules.KeyModule.class,
          EditDietResultViewModel_HiltModules.KeyModule.class,
          EditDietViewModel_HiltModules.KeyModule.class,
          EditPlanWorkoutViewModel_HiltModules.KeyModule.class,
          EditWorkoutHistoryViewModel_HiltModules.KeyModule.class,
          EditWorkoutViewModel_HiltModules.KeyModule.class,
          ExerciseHistoryViewModel_HiltModules.KeyModule.class,
          ExerciseLibraryViewModel_HiltModules.KeyModule.class,
          ExploreSearchViewModel_HiltModules.KeyModule.class,
          ExploreViewModel_HiltModules.KeyModule.class,
          FAQViewModel_HiltModules.KeyModule.class,
          FinishedWorkoutViewModel_HiltModules.KeyModule.class,
          ForgotPasswordViewModel_HiltModules.KeyModule.class,
          ForumSearchViewModel_HiltModules.KeyModule.class,
          ForumSubscribeViewModel_HiltModules.KeyModule.class,
          ForumViewModel_HiltModules.KeyModule.class,
          IntroStep1ViewModel_HiltModules.KeyModule.class,
          IntroStep2ViewModel_HiltModules.KeyModule.class,
          IntroStep3ViewModel_HiltModules.KeyModule.class,
          IntroStep41ViewModel_HiltModules.KeyModule.class,
          IntroStep42ViewModel_HiltModules.KeyModule.class,
          IntroStep43ViewModel_HiltModules.KeyModule.class,
          LoadCalculatorViewModel_HiltModules.KeyModule.class,
          LogWorkoutViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          ManageOwnWorkoutViewModel_HiltModules.KeyModule.class,
          ManageSubscriptionViewModel_HiltModules.KeyModule.class,
          MealFoodViewModel_HiltModules.KeyModule.class,
          MyWorkoutViewModel_HiltModules.KeyModule.class,
          NotificationSettingsViewModelV2_HiltModules.KeyModule.class,
          NotificationViewModel_HiltModules.KeyModule.class,
          NpHomeViewModel_HiltModules.KeyModule.class,
          NPBaseViewModel_HiltModules.KeyModule.class,
          PayWallViewModel_HiltModules.KeyModule.class,
          PostShareViewModel_HiltModules.KeyModule.class,
          PostViewModel_HiltModules.KeyModule.class,
          PostWorkoutViewModel_HiltModules.KeyModule.class,
          ProfileSettingsViewModel_HiltModules.KeyModule.class,
          ProgramDetailsViewModel_HiltModules.KeyModule.class,
          ProgramsByCategoryViewModel_HiltModules.KeyModule.class,
          ProgressViewModel_HiltModules.KeyModule.class,
          QSWCreateWorkoutViewModel_HiltModules.KeyModule.class,
          QSWRestTimerViewModel_HiltModules.KeyModule.class,
          QuickStartWorkoutViewModel_HiltModules.KeyModule.class,
          QuizOnboardingViewModel_HiltModules.KeyModule.class,
          ReferralStatisticViewModel_HiltModules.KeyModule.class,
          ResetPasswordViewModel_HiltModules.KeyModule.class,
          RewardsViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          SetupDietViewModel_HiltModules.KeyModule.class,
          SignUpViewModelV2_HiltModules.KeyModule.class,
          StartWorkoutViewModel_HiltModules.KeyModule.class,
          SubscriptionsSettingViewModel_HiltModules.KeyModule.class,
          SwitchExerciseBottomSheetViewModel_HiltModules.KeyModule.class,
          SwitchExerciseBottomSheetViewModelV2_HiltModules.KeyModule.class,
          SwitchExercisePreWorkoutViewModel_HiltModules.KeyModule.class,
          TimeExerciseTimerViewModel_HiltModules.KeyModule.class,
          TopicProfileViewModel_HiltModules.KeyModule.class,
          TopicViewModelV2_HiltModules.KeyModule.class,
          TopicsByTagViewModel_HiltModules.KeyModule.class,
          TrimVideoViewModel_HiltModules.KeyModule.class,
          VerticalChartsViewModel_HiltModules.KeyModule.class,
          ViewAllProgramsViewModel_HiltModules.KeyModule.class,
          ViewOfferViewModel_HiltModules.KeyModule.class,
          ViewProgramViewModel_HiltModules.KeyModule.class,
          WeightUnitViewModel_HiltModules.KeyModule.class,
          WorkoutHistoryViewModel_HiltModules.KeyModule.class,
          WorkoutLibraryByProgramViewModel_HiltModules.KeyModule.class,
          WorkoutLibraryViewModelV2_HiltModules.KeyModule.class,
          WorkoutLogSettingsViewModel_HiltModules.KeyModule.class,
          WorkoutsViewModel_HiltModules.KeyModule.class,
          ViewModelCBuilderModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // The retained-component manager gets this builder through the
    // ActivityRetainedComponentBuilderEntryPoint on SingletonC; ActivityRetainedCBuilderModule's
    // binding makes the generic builder type resolve to it. The component it builds is kept while
    // the activity is recreated, so everything scoped here persists across those recreations.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * ServiceC is created once per service as a direct child of SingletonC. Services see
   * application-wide bindings but nothing from the retained-activity, activity, fragment or view
   * model levels. The three injector interfaces give the listed services their inject methods.
   * ServiceComponentManager gets the builder through ServiceComponentBuilderEntryPoint on
   * SingletonC.
   */
  @Subcomponent
  public abstract static class ServiceC implements WorkoutRestoreService_GeneratedInjector,
      WorkoutTimerService_GeneratedInjector, MyFirebaseMessagingService_GeneratedInjector,
      ServiceComponent, GeneratedComponent {
    /**
     * The service is passed in through the setter inherited from ServiceComponentBuilder. Each
     * build() makes a new component, so service-scoped objects last only as long as that component
     * is held.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * The `subcomponents` attribute declares FragmentC as a child, making FragmentC.Builder
   * injectable in ActivityC, where this module is installed. Removing the module from ActivityC's
   * list detaches fragments from the tree.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Exposes FragmentC.Builder as the FragmentComponentBuilder returned by
     * FragmentComponentBuilderEntryPoint. Without this binding, that entry point on ActivityC
     * would request a type with no binding, and the graph would fail to build.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Declares ViewModelC as a child of the component that installs this module, which is
   * ActivityRetainedC. View models therefore outlive activity recreation and can still reach
   * retained-activity bindings.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Binds ViewModelC.Builder to the ViewModelComponentBuilder type that HiltViewModelFactory
     * asks for. ActivityC reaches the builder through its ActivityCreatorEntryPoint, because the
     * binding sits in its parent ActivityRetainedC and is visible below it.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Declares ActivityC as a child of ActivityRetainedC, where this module is installed. Every
   * activity component hangs under the retained component of the same activity, and activity-level
   * objects can inject retained-level ones.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Provides ActivityC.Builder under the generic ActivityComponentBuilder type returned by
     * ActivityComponentBuilderEntryPoint on ActivityRetainedC. The activity component manager asks
     * for the generic type, so this binding connects it to the concrete builder.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Declares ViewC as a child of ActivityC, where this module is installed. Views without fragment
   * bindings therefore draw on activity-level objects.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Binds ViewC.Builder to ViewComponentBuilder so that ViewComponentBuilderEntryPoint on
     * ActivityC can return it under the generic type that ViewComponentManager expects.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Declares ViewWithFragmentC as a child of FragmentC, where this module is installed. Views
   * created with fragment bindings can therefore receive fragment-scoped objects.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Binds ViewWithFragmentC.Builder to ViewWithFragmentComponentBuilder, the type returned by
     * ViewWithFragmentComponentBuilderEntryPoint on FragmentC.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Declares ActivityRetainedC as a child of SingletonC, where this module is installed. The whole
   * activity-side branch of the tree hangs from this declaration.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Binds ActivityRetainedC.Builder to ActivityRetainedComponentBuilder, the type that
     * SingletonC's ActivityRetainedComponentBuilderEntryPoint returns to the retained-component
     * manager.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Declares ServiceC as a child of SingletonC, where this module is installed. Services form a
   * branch beside the activity branch and share only application-level bindings with it.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Binds ServiceC.Builder to ServiceComponentBuilder so that ServiceComponentBuilderEntryPoint
     * on SingletonC returns it under the type ServiceComponentManager asks for.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * SingletonC is the root component, created once for the application. It carries both Singleton
   * annotations, so bindings scoped with either the jakarta or the javax annotation are cached
   * once here; without both, Dagger would reject them as unknown scopes. Two modules share the
   * simple name ApiModule, so the one from the `di.apis` package is written fully qualified while
   * the imported one keeps its short name. Anything installed here is visible to every component
   * in the tree. App_GeneratedInjector supplies the application's inject method, and the builder
   * entry points give the managers the retained-activity and service builders.
   */
  @Singleton
  @javax.inject.Singleton
  @Component(
      modules = {
          com.dranelia.method.di.apis.ApiModule.class,
          ApiModule.class,
          AppHiltModule.class,
          AppHiltModuleV2.class,
          ApplicationContextModule.class,
          LocalDbModule.class,
          RepositoryModule.class,
          RepositoryHiltModule.class,
          SingleUseCasesHiltModule.class,
          HelperModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          HiltWrapper_VideoTrimEngineModule.class
      }
  )
  public abstract static class SingletonC implements App_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }
}
