/*
 * Local storage for programs, minimal programs, program categories, recommended programs, the
 * current program and user programs, with every call delegated to the shared DbClient. Reads hand
 * back DbClient's Flows unchanged, except that user programs are null-filtered. Most writes return
 * DbClient's Boolean result as-is. Replacing recommended, current and user programs deletes the
 * old rows and inserts the new ones inside a NonCancellable block with a short pause between the
 * two steps; any exception there is logged and reported as false.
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

/**
 * The only state is dbClient, so instances hold no data of their own and every result comes from
 * the database layer.
 */
class LocalProgramRepositoryImpl(
    private val dbClient: DbClient
): LocalProgramRepository {
    override suspend fun saveOrReplaceProgramEntities(entities: List<ProgramEntity>): Boolean {
        return dbClient.insertNewPrograms(entities)
    }

    override fun getAllPrograms(): Flow<List<ProgramEntity>> {
        return dbClient.getAllPrograms()
    }

    /**
     * Unlike most writes here, this one catches exceptions from the delete, logs them with
     * printDebugStackTrace and returns false instead of letting them propagate.
     */
    override suspend fun clearAllPrograms(): Boolean {
        return try {
            dbClient.deleteAllPrograms()
        } catch (e: Exception) {
            e.printDebugStackTrace()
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

    override fun getAllMinimalPrograms(): Flow<List<MinimalProgramEntity>?> {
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
        // Categories are replaced wholesale, so categories absent from entities do not survive.
        // The delete's result is ignored and only the insert's Boolean is returned. An empty list
        // leaves no categories once the delete succeeds. Neither step is wrapped in try or
        // NonCancellable.
        dbClient.deleteAllProgramCategories() // overwrite program categories with new input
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

    override fun getAllRecommendedPrograms(): Flow<List<RecommendedProgramEntity?>?> {
        return dbClient.getAllRecommendedPrograms()
    }

    override suspend fun saveOrReplaceRecommendedPrograms(entities: List<RecommendedProgramEntity>): Boolean {
        return try {
            // NonCancellable lets the delete, the 100 ms pause and the insert run to the end even
            // if the caller's coroutine is cancelled partway. Cancellation therefore cannot stop
            // the work right after the delete. The insert's Boolean becomes the return value.
            withContext(NonCancellable) {
                dbClient.deleteAllRecommendedPrograms()
                delay(100L)
                dbClient.insertAllRecommendedPrograms(entities)
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
            return false
        }
    }

    /**
     * The delete runs on Dispatchers.IO and its result is discarded, so callers get no success
     * flag from this method.
     */
    override suspend fun clearAllRecommendedPrograms() {
        withContext(Dispatchers.IO) {
            dbClient.deleteAllRecommendedPrograms()
        }
    }

    override fun getCurrentProgram(): Flow<CurrentProgramEntity?> {
        return dbClient.getCurrentProgram()
    }

    override suspend fun saveOrReplaceCurrentProgram(program: CurrentProgramEntity): Boolean {
        return try {
            // This is the same delete, pause, insert sequence as for recommended programs. It
            // replaces whatever current program was stored with the given one and returns the
            // insert's result, or false on an exception.
            withContext(NonCancellable) {
                dbClient.deleteCurrentProgram()
                delay(100L)
                dbClient.insertCurrentProgram(program)
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
            return false
        }
    }

    override suspend fun clearCurrentProgram(): Boolean {
        return dbClient.deleteCurrentProgram()
    }

    override suspend fun getUserPrograms(): Flow<List<UserProgram>> {
        // filterNotNull drops null emissions from DbClient, so collectors only ever receive lists.
        return dbClient.getUserPrograms().filterNotNull()
    }

    override suspend fun saveOrReplaceUserProgramList(programs: List<UserProgram>): Boolean {
        return try {
            // User programs follow the same replace pattern, but the pause between the delete and
            // the insert here is 50 ms instead of 100 ms.
            withContext(NonCancellable) {
                dbClient.deleteUserPrograms()
                delay(50L)
                dbClient.insertUserPrograms(programs)
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
            false
        }
    }

    override suspend fun removeUserProgramById(programId: String): Boolean {
        return dbClient.deleteUserProgramById(programId)
    }

    override suspend fun clearUserPrograms(): Boolean {
        return dbClient.deleteUserPrograms()
    }


}
