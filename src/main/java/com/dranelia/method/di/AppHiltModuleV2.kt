/*
 * Maps two interfaces to implementations so that consumers can inject the interface type. @Binds
 * creates no instance of its own and reuses whatever binding produces the implementation.
 */
package com.dranelia.method.di

import com.dranelia.method.service.workout.IWorkoutTimerServiceHelper
import com.dranelia.method.service.workout.WorkoutTimerServiceHelper
import com.dranelia.method.ui.workout.workoutLog.helpers.DefaultLogWorkoutBottomSheetEventDispatcher
import com.dranelia.method.ui.workout.workoutLog.helpers.LogWorkoutBottomSheetEventDispatcher
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class AppHiltModuleV2 {
    @Binds
    @Singleton
    abstract fun bindWorkoutTimerServiceHelper(
        impl: WorkoutTimerServiceHelper
    ): IWorkoutTimerServiceHelper

    @Binds
    @Singleton
    abstract fun bindLogWorkoutBottomSheetEventDispatcher(
        impl: DefaultLogWorkoutBottomSheetEventDispatcher
    ): LogWorkoutBottomSheetEventDispatcher
}
