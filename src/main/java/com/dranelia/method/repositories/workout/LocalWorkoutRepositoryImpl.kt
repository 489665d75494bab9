/*
 * Implements the local workout store by handing each call to DbClient. The three saveOrReplace
 * methods clear a table, pause, then insert the new list, all inside NonCancellable. If the caller
 * is cancelled, the delete and insert are therefore not interrupted between steps. Any exception
 * there is logged and reported as false. Flow reads pass straight through, and only
 * saveEditedWorkout switches to the IO dispatcher.
 */
package com.dranelia.method.repositories.workout

import com.dranelia.method.data.local.DbClient
import com.dranelia.method.data.local.entities.WorkoutBodyPartEntity
import com.dranelia.method.data.local.entities.WorkoutEntity
import com.dranelia.method.data.local.entities.WorkoutExerciseStyleEntity
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.EditedWorkout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class LocalWorkoutRepositoryImpl(private val db: DbClient) : LocalWorkoutRepository {
    override fun getAllWorkoutEntities(): Flow<List<WorkoutEntity>> {
        return db.getAllWorkoutEntities()
    }

    override suspend fun saveOrReplaceWorkoutEntities(entities: MutableList<WorkoutEntity>): Boolean {
        try{
            // An empty list still deletes every row and leaves the table empty. The result is the
            // insert's Boolean; the delete's result is discarded.
            return withContext(NonCancellable) {
                db.deleteAllWorkoutEntities()
                // The pause runs to the end even if the caller is cancelled, because it sits
                // inside NonCancellable.
                delay(200)
                db.insertAllWorkoutEntities(entities)
            }
        } catch (e: Exception){
            // Exceptions from the delete, the delay or the insert all land here. So false covers
            // both a thrown error and an insert that reports failure.
            printDebugStackTrace(e)
            return false
        }
    }

    override suspend fun addCacheWorkout(newEntity: WorkoutEntity): Boolean {
        return db.addNewWorkoutEntity(newEntity)
    }

    override suspend fun updateWorkout(editedWorkout: WorkoutEntity): Boolean{
        return db.updateWorkoutEntity(editedWorkout)
    }
    override suspend fun deleteAllWorkoutEntities(): Boolean{
        return db.deleteAllWorkoutEntities()
    }

    override suspend fun deleteWorkoutEntityById(workoutId: String): Boolean{
        return db.deleteWorkoutEntityById(workoutId)
    }

    override fun getAllWorkoutBodyPartEntities(): Flow<List<WorkoutBodyPartEntity>> {
        return db.getAllWorkoutBodyPartEntities()
    }

    /**
     * Same clear, pause and insert order as the workout table, with a 100 ms pause.
     */
    override suspend fun saveOrReplaceBodyPartEntities(entities: MutableList<WorkoutBodyPartEntity>): Boolean {
        try{
            return withContext(NonCancellable) {
                db.deleteAllWorkoutBodyPartEntities()
                delay(100)
                db.insertWorkoutBodyPartEntities(entities)
            }
        } catch (e: Exception){
            printDebugStackTrace(e)
            return false
        }
    }

    /**
     * The database call's result is dropped, which matches the interface's Unit return.
     */
    override suspend fun deleteAllWorkoutBodyPartEntities(){
        db.deleteAllWorkoutBodyPartEntities()
    }

    override fun getAllWorkoutExerciseStyleEntities(): Flow<List<WorkoutExerciseStyleEntity>> {
        return db.getAllWorkoutExerciseStyleEntities()
    }

    /**
     * Same order again for exercise styles; an exception is logged and returned as false.
     */
    override suspend fun saveOrReplaceExerciseStyleEntities(entities: MutableList<WorkoutExerciseStyleEntity>): Boolean {
        try{
            return withContext(NonCancellable) {
                db.deleteAllWorkoutExerciseStyleEntities()
                delay(100)
                db.insertWorkoutExerciseStyleEntities(entities)
            }
        } catch (e: Exception){
            printDebugStackTrace(e)
            return false
        }
    }

    override suspend fun deleteAllWorkoutExerciseStyleEntities(): Boolean{
        return db.deleteAllWorkoutExerciseStyleEntities()
    }

    override fun getEditedWorkoutIfExists(workoutId: String): EditedWorkout? {
        // Any exception from the lookup is logged and turned into null. Callers therefore cannot
        // tell a failed read from an absent result.
        return try {
            db.getEditedWorkoutIfExists(workoutId)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            null
        }
    }

    override suspend fun saveEditedWorkout(editedWorkout: EditedWorkout): Boolean {
        // Only this write is moved to Dispatchers.IO. The other single-row writes run on the
        // caller's dispatcher and let exceptions propagate.
        return withContext(Dispatchers.IO) {
            return@withContext db.saveEditedWorkout(editedWorkout)
        }
    }

    override suspend fun deleteEditedWorkout(workoutId: String): Boolean{
        return db.deleteEditedWorkout(workoutId)
    }
}
