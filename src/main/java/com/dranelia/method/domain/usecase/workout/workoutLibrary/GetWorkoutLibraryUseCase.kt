/*
 * Serves the workout library as a flow of ApiState. When the library's metadata row is valid, the
 * data is read from the local database; otherwise the work is handed to
 * GetWorkoutLibraryUseCaseInvoke, which calls back into this class's helpers. emitValidCache reads
 * workouts, body parts and exercise styles in parallel, and emits them only if all three are
 * non-empty. cacheAllDataAsync writes the three lists and a fresh metadata row at the same time.
 * Both methods run their work on the class-level IO scope and use the "table_workout_library" key.
 */
package com.dranelia.method.domain.usecase.workout.workoutLibrary

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.data.local.entities.MetadataEntity
import com.dranelia.method.data.local.entities.WorkoutBodyPartEntity
import com.dranelia.method.data.local.entities.WorkoutEntity
import com.dranelia.method.data.local.entities.WorkoutExerciseStyleEntity
import com.dranelia.method.data.remote.repository.general.GeneralRepository
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.repositories.workout.LocalWorkoutRepository
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

class GetWorkoutLibraryUseCase @Inject constructor(
    private val localWorkoutRepository: LocalWorkoutRepository,
    internal val remoteWorkoutRepository: RemoteWorkoutRepository,
    private val generalRepository: GeneralRepository
) {
    /**
     * The SupervisorJob keeps one failed async from cancelling its siblings or the scope. The
     * scope belongs to the instance, not to the flow's collector, so work started here is not
     * cancelled when collection stops.
     */
    internal val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    operator fun invoke(
        isFetchRemote: Boolean = false,
        isClearCache: Boolean = false
    ): Flow<ApiState<WorkoutLibraryData>> = flow {
        // Cache check, optional clear, remote fetch, caching and emits run in GetWorkoutLibraryUseCaseInvoke
        GetWorkoutLibraryUseCaseInvoke(isFetchRemote, this@GetWorkoutLibraryUseCase, isClearCache).invoke(this)
    }

    /** Clearing the cache: workouts, exercise styles, then the library's metadata. */
    internal suspend fun clearWorkouts(): Boolean = deleteAllWorkoutEntitiesWithRetry(localWorkoutRepository)

    internal suspend fun clearExerciseStyles(): Boolean = deleteAllWorkoutExerciseStyleEntitiesWithRetry(localWorkoutRepository)

    internal suspend fun clearLibraryMetadata(): Boolean = clearWorkoutLibraryMetadata(generalRepository)

    /**
     * Returns true only after emitting a Success. A false result tells the caller that nothing was
     * emitted and the data must come from elsewhere.
     */
    internal suspend fun emitValidCache(collector: FlowCollector<ApiState<WorkoutLibraryData>>): Boolean {
        val isCacheValid = generalRepository.isCacheValid(
            "table_workout_library"
        )
        
        if (isCacheValid) {
            // All three reads start before any await, so they run concurrently. firstOrNull takes
            // a single snapshot of each flow instead of observing later changes.
            val workoutEntities = scope.async(Dispatchers.IO) {
                localWorkoutRepository.getAllWorkoutEntities().firstOrNull()
            }
            val bodyPartEntities = scope.async(Dispatchers.IO) {
                localWorkoutRepository.getAllWorkoutBodyPartEntities().firstOrNull()
            }
            val exerciseStyleEntities = scope.async(Dispatchers.IO) {
                localWorkoutRepository.getAllWorkoutExerciseStyleEntities().firstOrNull()
            }
            
            val workoutEntitiesData = workoutEntities.await()
            val bodyPartEntitiesData = bodyPartEntities.await()
            val exerciseStyleEntitiesData = exerciseStyleEntities.await()
            
            // An empty or null table counts as a miss even when the metadata says valid. For
            // example, 40 workouts and 0 body parts returns false and emits nothing.
            if (workoutEntitiesData.isNullOrEmpty() || 
                bodyPartEntitiesData.isNullOrEmpty() || 
                exerciseStyleEntitiesData.isNullOrEmpty()) return false

            collector.emit(ApiState.Success(
                WorkoutLibraryData(
                    workoutEntities = workoutEntitiesData,
                    bodyPartEntities = bodyPartEntitiesData,
                    exerciseStyleEntities = exerciseStyleEntitiesData
                )
            ))
            return true
        }
        return false
    }

    /**
     * Each write runs in its own async on the shared scope and is wrapped in withRetry(10), so the
     * four writes proceed independently.
     */
    internal suspend fun cacheAllDataAsync(
        workoutEntities: List<WorkoutEntity>,
        bodyPartEntities: List<WorkoutBodyPartEntity>,
        exerciseStyleEntities: List<WorkoutExerciseStyleEntity>
    ) {
        val deferredOperations = mutableListOf<Deferred<Boolean>>()
        
        // Async cache workout entities
        deferredOperations.add(
            scope.async(Dispatchers.IO) {
                withRetry(10) {
                    saveWorkoutEntities(localWorkoutRepository, workoutEntities)
                }
            }
        )
        
        // Async cache body part entities
        deferredOperations.add(
            scope.async(Dispatchers.IO) {
                withRetry(10) {
                    saveBodyPartEntities(localWorkoutRepository, bodyPartEntities)
                }
            }
        )
        
        // Async cache exercise style entities
        deferredOperations.add(
            scope.async(Dispatchers.IO) {
                withRetry(10) {
                    saveExerciseStyleEntities(localWorkoutRepository, exerciseStyleEntities)
                }
            }
        )
        
        // Async cache metadata
        deferredOperations.add(
            scope.async(Dispatchers.IO) {
                // The row is written with isValid = true under the same table key that
                // emitValidCache checks, stamped with the time of this write.
                val entity = MetadataEntity(
                    tableName = "table_workout_library",
                    lastUpdateTimestamp = System.currentTimeMillis(),
                    isValid = true
                )
                withRetry(10) {
                    // insertMetadata's result is not used. The block yields true so this deferred
                    // fits the Deferred<Boolean> list.
                    generalRepository.insertMetadata(entity)
                    true
                }
            }
        )
        
        // Wait for all operations to complete
        try {
            // awaitAll throws on the first failure without cancelling the others. The catch only
            // logs, so this method returns normally and the caller cannot tell that a write
            // failed.
            deferredOperations.awaitAll()
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }
}
