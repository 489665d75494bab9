/*
 * Serves the user's program list either from the local cache or from the remote source, and keeps
 * the cached rows and their metadata entry in step with what the server returns. A non-forced read
 * emits the valid, non-empty cache and stops there. Otherwise the remote result is deduplicated,
 * saved together with a fresh metadata timestamp, and then emitted. Removal keeps the local list
 * in line with the server's reply, while a reset is handed straight to the remote source.
 */
package com.dranelia.method.domain.usecase.program

import com.dranelia.method.api.request.DeleteUserProgramRequest
import com.dranelia.method.api.request.ResetWorkoutPlanRequest
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV3
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.data.local.entities.MetadataEntity
import com.dranelia.method.data.local.program.LocalProgramDataSource
import com.dranelia.method.data.remote.repository.general.GeneralRepository
import com.dranelia.method.data.remote.repository.program.RemoteProgramDataSource
import com.dranelia.method.model.UserProgram
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class UserProgramUseCaseImpl(
    private val localDataSource: LocalProgramDataSource,
    private val remoteDataSource: RemoteProgramDataSource,
    private val generalRepository: GeneralRepository,
) : UserProgramUseCase {

    /**
     * The async writes run in this scope rather than in the collector's scope, so cancelling
     * collection does not cancel them. SupervisorJob keeps one failed child from cancelling its
     * siblings, though awaitAll still throws on the first failure.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())


    override fun getUserPrograms(
        forceRefresh: Boolean,
        clearCacheFirst: Boolean
    ): Flow<ApiState<List<UserProgram>>> = flow {
        // With forceRefresh the cache check is skipped entirely. Otherwise a valid, non-empty
        // cache ends the flow without any network call.
        if (!forceRefresh && loadValidCache(this)) return@flow

        // Clearing the program rows and the table metadata run concurrently, and both must finish
        // before the fetch begins.
        if (clearCacheFirst) {
            awaitAll(
                scope.async(Dispatchers.IO) {
                    withRetry {
                        localDataSource.clearCurrentProgram()
                    }
                },
                scope.async(Dispatchers.IO) {
                    withRetry {
                        generalRepository.clearMetadataOfTable("table_user_programs")
                    }
                }
            )
        }

        // flowOn moves the fetch and catchExceptionV3 onto IO, while emit still runs in the
        // collector's context. Non-success states pass through unchanged.
        remoteDataSource.fetchUserPrograms().catchExceptionV3().flowOn(Dispatchers.IO)
            .collect { state ->
            when (state) {
                is ApiState.Success -> {
                    // Keeps the first entry for each planId, so [A(p1), B(p1), C(p2)] becomes [A,
                    // C].
                    val uniqueList = state.data.distinctBy { it.planId }
                    // The list and its metadata are written concurrently, each through
                    // withRetry(10), and the state is emitted only after both finish, so the cache
                    // is already written by the time collectors receive the data.
                    awaitAll(
                        scope.async(Dispatchers.IO) {
                            withRetry(10) {
                                localDataSource.saveOrReplaceUserProgramList(uniqueList)
                            }
                        },
                        scope.async(Dispatchers.IO) {
                            val metadata = MetadataEntity(
                                tableName = "table_user_programs",
                                lastUpdateTimestamp = System.currentTimeMillis(),
                                isValid = true
                            )
                            withRetry(10) {
                                generalRepository.insertMetadata(metadata)
                            }
                        }
                    )
                    emit(state.copy(uniqueList))
                }

                else ->
                    emit(state)
            }
        }

    }

    // Emits the cached programs when the cache is valid and not empty; returns whether it did.
    private suspend fun loadValidCache(collector: FlowCollector<ApiState<List<UserProgram>>>): Boolean {
        return if (generalRepository.isCacheValid("table_user_programs")) {
            // firstOrNull reads only the current snapshot of the local flow and drops null
            // entries. An empty result returns false, so the caller goes on to fetch.
            val cachedPrograms = localDataSource.getUserPrograms().firstOrNull()?.filterNotNull()
            if (!cachedPrograms.isNullOrEmpty()) {
                collector.emit(ApiState.Success(cachedPrograms))
                return true
            }
            false
        } else false
    }


    override fun removeById(programId: String): Flow<ApiState<List<UserProgram>>> {
        return remoteDataSource.removeProgramFromUserProgramList(
            request = DeleteUserProgramRequest(
                planId = programId
            )
        ).map { apiState ->
            if (apiState is ApiState.Success) {
                val programs = apiState.data
                // A non-empty server reply replaces the local list. An empty reply instead deletes
                // the id locally and re-reads the cache without it: with local [p1, p2], removing
                // p1 emits [p2].
                if (programs.isNotEmpty()) {
                    val uniqueList = programs.distinctBy { it.planId }
                    withRetry(10) {
                        localDataSource.saveOrReplaceUserProgramList(uniqueList)
                    }
                    apiState.copy(uniqueList)
                } else {
                    withRetry(10) {
                        localDataSource.removeUserProgramById(programId)
                    }
                    ApiState.Success(
                        data = localDataSource.getUserPrograms().firstOrNull()?.mapNotNull { program ->
                            program?.takeIf { it.planId != null && it.planId != programId }
                        } ?: emptyList()
                    )
                }
            } else {
                // Errors and other non-success states are returned without touching local data.
                apiState
            }
        }
    }

    /**
     * The reset request leaves the cache and metadata as they are.
     */
    override fun resetUserProgramById(programId: String): Flow<ApiState<Unit>> {
        return remoteDataSource.resetProgram(
            request = ResetWorkoutPlanRequest(planId = programId)
        )
    }
}
