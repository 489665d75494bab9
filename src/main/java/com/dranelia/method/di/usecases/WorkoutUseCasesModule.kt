/*
 * Tells Hilt how to build the workout use cases: each @Provides function constructs one use case
 * from arguments Dagger resolves. EditCompletedWorkoutLogicDataUseCase,
 * SecondsTotalConverterUseCase and EditCompletedWorkoutStringUseCase are provided here too, so
 * Dagger builds them first and passes them to the edit-history use cases. No function carries a
 * scope annotation, so every injection point gets a fresh instance, shared helpers included.
 */
package com.dranelia.method.di.usecases

import android.content.Context

import com.dranelia.method.domain.usecase.myworkout.MyWorkoutUseCase
import com.dranelia.method.domain.usecase.myworkout.MyWorkoutUseCaseImpl
import com.dranelia.method.domain.usecase.startworkout.StartWorkoutUseCase
import com.dranelia.method.domain.usecase.startworkout.StartWorkoutUseCaseImpl
import com.dranelia.method.domain.usecase.workout.completedWorkout.EditCompletedCardioExerciseUseCase
import com.dranelia.method.domain.usecase.workout.completedWorkout.EditCompletedTimeExerciseUseCase
import com.dranelia.method.domain.usecase.workout.completedWorkout.EditCompletedWorkoutLogicDataUseCase
import com.dranelia.method.domain.usecase.workout.completedWorkout.EditCompletedWorkoutStringUseCase
import com.dranelia.method.domain.usecase.workout.completedWorkout.EditCompletedWorkoutUpdateSetUseCase
import com.dranelia.method.domain.usecase.workout.completedWorkout.EditHistoryMarkCompleteExerciseUseCase
import com.dranelia.method.domain.usecase.workout.completedWorkout.EditHistoryStrengthExerciseUseCase
import com.dranelia.method.domain.usecase.workout.completedWorkout.EditWorkoutHistoryParserUseCase
import com.dranelia.method.domain.usecase.workout.completedWorkout.SecondsTotalConverterUseCase
import com.dranelia.method.domain.usecase.workout.completedWorkout.delete.DeleteCompletedWorkoutUseCaseImpl
import com.dranelia.method.domain.usecase.workout.completedWorkout.delete.IDeleteCompletedWorkoutUseCase
import com.dranelia.method.domain.usecase.workout.createOwnWorkout.CreateOwnWorkoutClickProcessor
import com.dranelia.method.domain.usecase.workout.fetchdata.FetchWorkoutUseCase
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository
import com.google.gson.Gson

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

/**
 * Installing in SingletonComponent makes these bindings visible to every Hilt component, but it
 * does not make the provided objects singletons.
 */
@InstallIn(SingletonComponent::class)
@Module
object WorkoutUseCasesModule {
    /**
     * Dagger ignores the function name; only the return type, SecondsTotalConverterUseCase,
     * identifies this binding.
     */
    @Provides
    fun provideStringToMinuteConverterUseCase() = SecondsTotalConverterUseCase()

    @Provides
    fun provideEditCompletedWorkoutStringUseCase() = EditCompletedWorkoutStringUseCase()

    /**
     * Dagger supplies the Gson argument from the graph, and the component fails to build if no
     * Gson binding exists.
     */
    @Provides
    fun provideEditCompletedWorkoutInputSetsConverterUseCase(
        gson: Gson,
    ): EditWorkoutHistoryParserUseCase {
        return EditWorkoutHistoryParserUseCase(
            gson ,
            )
    }

    /**
     * Needs both Gson and the logic-data helper, so Dagger resolves the unscoped logic-data
     * binding once for this call.
     */
    @Provides
    fun provideEditCompletedStrengthExerciseUseCase(
        gson: Gson,
        logicDataUseCase: EditCompletedWorkoutLogicDataUseCase,
    ): EditHistoryStrengthExerciseUseCase {
        return EditHistoryStrengthExerciseUseCase(gson , logicDataUseCase)
    }

    /**
     * Time and cardio take the same three helpers, but each gets its own logic-data, converter and
     * string instances because nothing here is scoped.
     */
    @Provides
    fun provideEditCompletedTimeExerciseUseCase(
        secondsTotalConverterUseCase: SecondsTotalConverterUseCase,
        logicDataUseCase: EditCompletedWorkoutLogicDataUseCase,
        stringUseCase: EditCompletedWorkoutStringUseCase,
    ): EditCompletedTimeExerciseUseCase {
        return EditCompletedTimeExerciseUseCase(
            secondsTotalConverterUseCase,
            logicDataUseCase,
            stringUseCase
        )
    }

    @Provides
    fun provideEditCompletedCardioExerciseUseCase(
        secondsTotalConverterUseCase: SecondsTotalConverterUseCase,
        logicDataUseCase: EditCompletedWorkoutLogicDataUseCase,
        stringUseCase: EditCompletedWorkoutStringUseCase,
    ): EditCompletedCardioExerciseUseCase {
        return EditCompletedCardioExerciseUseCase(
            secondsTotalConverterUseCase,
            logicDataUseCase,
            stringUseCase
        )
    }

    @Provides
    fun provideEditCompletedWorkoutMarkCompleteExerciseUseCase(
        logicDataUseCase: EditCompletedWorkoutLogicDataUseCase,
    ): EditHistoryMarkCompleteExerciseUseCase {
        return EditHistoryMarkCompleteExerciseUseCase(logicDataUseCase)
    }

    /**
     * Binds the IDeleteCompletedWorkoutUseCase interface to DeleteCompletedWorkoutUseCaseImpl, so
     * consumers inject the interface and never name the implementation.
     */
    @Provides
    fun provideResetCompletedWorkoutUseCase(
        remoteWorkoutRepository: RemoteWorkoutRepository,
    ): IDeleteCompletedWorkoutUseCase {
        return DeleteCompletedWorkoutUseCaseImpl(remoteWorkoutRepository)
    }

    /**
     * No declared return type, so the binding key is the inferred
     * EditCompletedWorkoutUpdateSetUseCase itself; consumers must request that exact class.
     */
    @Provides
    fun provideEditCompletedWorkoutRemoveSetUseCase(
        logicDataUseCase: EditCompletedWorkoutLogicDataUseCase,
    ) = EditCompletedWorkoutUpdateSetUseCase(logicDataUseCase)

    /**
     * Feeds the strength, time, cardio, mark-complete and update-set use cases, each of which
     * receives a distinct instance.
     */
    @Provides
    fun provideEditCompletedWorkoutLogicDataUseCase() = EditCompletedWorkoutLogicDataUseCase()

    @Provides
    fun provideStartWorkoutUseCase(
        remoteWorkoutRepository: RemoteWorkoutRepository,
    ): StartWorkoutUseCase {
        return StartWorkoutUseCaseImpl(remoteWorkoutRepository)
    }

    /**
     * Consumers depend on the MyWorkoutUseCase interface, while the implementation is built on
     * FetchWorkoutUseCase.
     */
    @Provides
    fun provideMyWorkoutUseCase(
        fetchWorkoutUseCase: FetchWorkoutUseCase,
    ): MyWorkoutUseCase {
        return MyWorkoutUseCaseImpl(fetchWorkoutUseCase)
    }

    /**
     * The application Context outlives any Activity, so keeping it in the processor does not hold
     * on to UI objects.
     */
    @Provides
    fun provideCreateOwnWorkoutUseCaseClickHandlerUseCase(
        @ApplicationContext appContext: Context,
    ) = CreateOwnWorkoutClickProcessor(appContext)
}
