/*
 * Binds the domain-layer exercise repository and the workout cache repository as app-wide
 * singletons. The ExerciseRepository here comes from the domain package and differs from the
 * data-layer type bound in RepositoryModule, so both coexist in the graph.
 */
package com.dranelia.method.di.repositories

import androidx.datastore.core.DataStore
import com.dranelia.method.api.AppApiHandler
import com.dranelia.method.data.remote.DraneliaApi
import com.dranelia.method.data.remote.DraneliaDotNetApi
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.exercise.repositories.ExerciseRepository
import com.dranelia.method.domain.exercise.repositories.ExerciseRepositoryImpl
import com.dranelia.method.domain.workout.logWorkout.repositories.WorkoutCacheRepository
import com.dranelia.method.domain.workout.logWorkout.repositories.WorkoutCacheRepositoryImpl
import com.dranelia.method.model.WorkoutToRestore
import com.dranelia.method.network.base.ApiErrorConverter
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object WorkoutRepositoriesModule {

    /**
     * Unlike the data-layer exercise repository, this implementation also receives AppApiHandler.
     */
    @Provides
    @Singleton
    internal fun provideExerciseRepository(
        draneliaApi: DraneliaApi,
        apiHandler: AppApiHandler,
        apiErrorConverter: ApiErrorConverter,
        dotNetApi: DraneliaDotNetApi
    ): ExerciseRepository {
        return ExerciseRepositoryImpl(
            draneliaApi,
            apiHandler,
            apiErrorConverter,
            dotNetApi
        )
    }

    /**
     * Combines a dedicated DataStore<WorkoutToRestore> with the shared AppDataStore, and
     * serializes with the unqualified Gson that has the Uri adapter.
     */
    @Provides
    @Singleton
    fun provideWorkoutRestoreRepository(
        gson: Gson,
        dataStore: DataStore<WorkoutToRestore>,
        appDataStore: AppDataStore
    ): WorkoutCacheRepository {
        return WorkoutCacheRepositoryImpl(gson, dataStore, appDataStore)

    }


}
