/*
 * Serves the program list with its categories, either from the local cache or by collecting the
 * repository's fetch-and-cache flow into the given collector. The cache is used only when a remote
 * fetch isn't forced, the "table_programs" cache is valid, and both cached programs and categories
 * are non-empty. Otherwise local programs may be cleared first, and the remote results are then
 * streamed through AllProgramsCollector.
 */
package com.dranelia.method.data.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.data.local.entities.toDomain
import com.dranelia.method.domain.repository.program.ProgramListDomainData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull

internal class GetAllProgramsFlow(
    private val isFetchRemote: Boolean,
    private val repository: ProgramRepositoryImpl,
    private val clearCache: Boolean,
) {
    suspend operator fun invoke(collector: FlowCollector<ApiState<ProgramListDomainData>>) {
        // Stays false unless a success was emitted from cache. For example, a valid cache with
        // zero categories leaves it false and triggers the remote fetch.
        var serveFromCache = false

        if (!isFetchRemote && repository.generalRepository.isCacheValid("table_programs")) {

            val cachedPrograms =
                repository.localProgramDataSource.getAllMinimalPrograms().firstOrNull()
            val cachedCategories =
                repository.localProgramDataSource.getAllProgramCategories().firstOrNull()

            if (!cachedPrograms.isNullOrEmpty() && !cachedCategories.isNullOrEmpty()) {

                val sortedDomain = cachedPrograms
                    .sortedWith(MinimalProgramEntityNameComparator())
                    .map { it.toDomain() }

                val domain = cachedCategories.map { it.toDomain() }

                collector.emit(
                    ApiState.success(
                        ProgramListDomainData(sortedDomain, domain)
                    )
                )
                serveFromCache = true
            }
        }

        if (!serveFromCache) {

            if (clearCache) {
                withRetry(10, block = repository.clearLocalPrograms())
            }


            val flowToCollect = repository.fetchAndCacheAllPrograms()

            flowToCollect.collect(
                collector = AllProgramsCollector(collector)
            )
        }
    }
}
