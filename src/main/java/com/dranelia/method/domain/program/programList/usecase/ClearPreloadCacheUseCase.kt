/*
 * Clears the locally cached program data by running two deletions at once: all stored programs and
 * categories, and the saved featured category id. invoke suspends until both deletions have
 * finished.
 */
package com.dranelia.method.domain.program.programList.usecase

import com.dranelia.method.data.repository.general.GeneralRepository
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.program.programList.repository.LocalProgramRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class ClearPreloadCacheUseCase @Inject constructor(
    private val localProgramRepository: LocalProgramRepository,
    private val generalRepository: GeneralRepository,
    private val dataStore: AppDataStore
) {
    
    /**
     * This scope has its own Job, so the deletions are not children of the caller's coroutine and
     * can keep running if the caller is cancelled.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())
    
    suspend operator fun invoke() {
        val jobs = mutableListOf<Deferred<Any?>>()

        val clearProgramsJob = scope.async(Dispatchers.IO) {
            localProgramRepository.clearAllProgramsAndCategories()
        }
        jobs.add(clearProgramsJob)
        
    
        val clearCategoryIdJob = scope.async(Dispatchers.IO) {
            dataStore.clearStringByKey(KEY_FEATURED_PROGRAM_CATEGORY_ID)
        }
        jobs.add(clearCategoryIdJob)
        
        // awaitAll rethrows the first failure from either deletion.
        jobs.awaitAll()

    }
}
