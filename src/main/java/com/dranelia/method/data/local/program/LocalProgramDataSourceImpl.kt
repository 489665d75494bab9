/*
 * Adapts the database client to the program data source interface, with the database behind
 * dbClient as the only state. Most methods pass straight through, returning dbClient's Flow or
 * Boolean unchanged. The replace-all writes for recommended programs, the current program and user
 * programs share one pattern: delete, a short delay, then insert. That sequence runs inside
 * NonCancellable, and any exception is logged and turned into false. Category replacement also
 * deletes before inserting, but without that guard.
 */
package com.dranelia.method.data.local.program

import com.dranelia.method.data.local.DbClient
import com.dranelia.method.data.local.entities.CurrentProgramEntity
import com.dranelia.method.data.local.entities.MinimalProgramEntity
import com.dranelia.method.data.local.entities.ProgramCategoryEntity
import com.dranelia.method.data.local.entities.ProgramEntity
import com.dranelia.method.data.local.entities.RecommendedProgramEntity
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.UserProgram
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.withContext

class LocalProgramDataSourceImpl(private val dbClient: DbClient): LocalProgramDataSource {
    override suspend fun saveOrReplaceProgramEntities(entities: List<ProgramEntity>): Boolean {
        return dbClient.insertNewPrograms(entities)
    }

    override fun getAllPrograms(): Flow<List<ProgramEntity>?> {
        return dbClient.getAllPrograms()
    }

    /**
     * Unlike most writes here, an exception from the delete is logged and reported as false rather
     * than thrown to the caller.
     */
    override suspend fun clearAllPrograms(): Boolean {
        return try {
            dbClient.deleteAllPrograms()
        } catch (e: Exception) {
            printDebugStackTrace(e)
            false
        }
    }

    override fun getProgramById(programId: String): Flow<ProgramEntity?> {
        return dbClient.getProgramById(programId)
    }

    override suspend fun saveOrReplaceProgram(entity: ProgramEntity): Boolean {
        return dbClient.insertProgramEntity(entity)
    }

    override suspend fun updateProgramEntity(entity: ProgramEntity): Boolean {
        return dbClient.updateProgramEntity(entity)
    }

    override suspend fun removeProgramById(programId: String): Boolean {
        return dbClient.deleteProgramEntityById(programId)
    }

    override fun getAllMinimalPrograms(): Flow<List<MinimalProgramEntity>> {
        return dbClient.getMinimalProgramEntities()
    }

    override fun getMinimalProgramById(programId: String): Flow<MinimalProgramEntity?> {
        return dbClient.getMinimalProgramById(programId)
    }

    override suspend fun saveOrReplaceMinimalProgramEntities(entities: List<MinimalProgramEntity>): Boolean {
        return dbClient.insertMinimalProgramEntities(entities)
    }

    override suspend fun addMinimalProgramEntity(entity: MinimalProgramEntity): Boolean {
        return dbClient.addNewMinimalProgramEntity(entity)
    }

    override suspend fun updateMinimalProgramEntity(entity: MinimalProgramEntity): Boolean {
        return dbClient.updateMinimalProgramEntity(entity)
    }

    override suspend fun removeMinimalProgramById(programId: String): Boolean {
        return dbClient.deleteMinimalProgramEntityById(programId)
    }

    override suspend fun saveOrReplaceProgramCategoryEntities(entities: List<ProgramCategoryEntity>): Boolean {
        // The delete's result is discarded, so the returned Boolean reflects only the insert. With
        // no try/catch, exceptions from either call reach the caller.
        dbClient.deleteAllProgramCategories()
        return dbClient.insertAllProgramCategories(entities)
    }

    override fun getAllProgramCategories(): Flow<List<ProgramCategoryEntity>?> {
        return dbClient.getAllProgramCategories()
    }

    override fun getProgramCategoryById(categoryId: String): Flow<ProgramCategoryEntity?> {
        return dbClient.getProgramCategoryById(categoryId)
    }

    override suspend fun updateProgramCategoryEntity(entity: ProgramCategoryEntity): Boolean {
        return dbClient.updateProgramCategoryEntity(entity)
    }

    override suspend fun clearAllProgramsAndCategories(): Boolean {
        return dbClient.deleteAllProgramsAndCategories()
    }

    override fun getAllRecommendedPrograms(): Flow<List<RecommendedProgramEntity>?> {
        return dbClient.getAllRecommendedPrograms()
    }

    /**
     * Replaces the whole table as delete-then-insert, not as one transaction. For 100 ms observers
     * of getAllRecommendedPrograms can see it empty, and a failed insert leaves it empty.
     */
    override suspend fun saveOrReplaceRecommendedPrograms(entities: List<RecommendedProgramEntity>): Boolean {
        return try {
            // NonCancellable keeps the delete, delay and insert running even if the caller is
            // cancelled, so cancellation cannot stop the sequence between deleting and inserting.
            // The delete's Boolean is ignored, and the insert's result is returned.
            withContext(NonCancellable) {
                dbClient.deleteAllRecommendedPrograms()
                delay(100)
                dbClient.insertAllRecommendedPrograms(entities)
            }
        } catch (exception: Exception) {
            printDebugStackTrace(exception)
            false
        }
    }

    override suspend fun clearAllRecommendedPrograms() {
        // The write runs on the IO dispatcher. This method returns Unit, so the delete's Boolean
        // is not reported and any exception propagates.
        withContext(Dispatchers.IO) {
            dbClient.deleteAllRecommendedPrograms()
        }
    }

    override fun getCurrentProgram(): Flow<CurrentProgramEntity?> {
        return dbClient.getCurrentProgram()
    }

    override suspend fun saveOrReplaceCurrentProgram(program: CurrentProgramEntity): Boolean {
        return try {
            // Uses the same guarded delete, 100 ms pause and insert as the recommended list.
            // Collectors of getCurrentProgram can therefore observe the state after deletion
            // before the new row arrives.
            withContext(NonCancellable) {
                dbClient.deleteCurrentProgram()
                delay(100)
                dbClient.insertCurrentProgram(program)
            }
        } catch (exception: Exception) {
            printDebugStackTrace(exception)
            false
        }
    }

    override suspend fun clearCurrentProgram(): Boolean {
        return dbClient.deleteCurrentProgram()
    }

    override fun getUserPrograms(): Flow<List<UserProgram>> {
        // filterNotNull drops null emissions, so collectors receive only non-null lists and
        // nothing until the first one arrives.
        return dbClient.getUserPrograms().filterNotNull()
    }

    override suspend fun saveOrReplaceUserProgramList(programs: List<UserProgram>): Boolean {
        return try {
            // Same guarded replace pattern, with a 50 ms gap. During that gap, getUserPrograms
            // collectors may see the table as it is after deletion.
            withContext(NonCancellable) {
                dbClient.deleteUserPrograms()
                delay(50)
                dbClient.insertUserPrograms(programs)
            }
        } catch (exception: Exception) {
            printDebugStackTrace(exception)
            false
        }
    }

    override suspend fun removeUserProgramById(programId: String): Boolean {
        return dbClient.deleteUserProgramById(programId)
    }

    override suspend fun clearUserPrograms(): Boolean {
        // Clears all user programs without the try/catch used in saveOrReplaceUserProgramList, so
        // exceptions propagate.
        return dbClient.deleteUserPrograms()
    }

}
