/*
 * Clears preload state in two places at once, the repository's preload program cache and one
 * stored category ID string, then suspends until both are done.
 */
package com.dranelia.method.domain.usecase.program

import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.repository.program.ProgramRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class ClearPreloadCacheUseCase @Inject constructor(
    private val programRepository: ProgramRepository,
    private val dataStore: AppDataStore
) {
    private val scope = CoroutineScope(Dispatchers.IO + Job())

    /**
     * Both jobs start before either is awaited, so they run concurrently. awaitAll rethrows the
     * first failure from either job. The jobs belong to this instance's own scope, not to the
     * caller's.
     */
    suspend operator fun invoke() {
        // Clear all preload-related cache
        listOf(
            scope.async(Dispatchers.IO) { programRepository.clearPreloadProgramsCache() },
            scope.async(Dispatchers.IO) { dataStore.clearStringByKey("KEY_FEATURED_PROGRAM_CATEGORY_ID") }
        ).awaitAll()
    }
}
