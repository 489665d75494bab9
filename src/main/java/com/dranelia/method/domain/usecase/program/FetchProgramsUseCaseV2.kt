/*
 * Downloads the full program catalogue, converts it to local entities, caches them and emits the
 * result as a flow of ApiState. On success, invoke builds the minimal programs and an index from
 * category id to program ids. That index feeds the category conversion, and the detailed programs
 * are deduplicated by id. cacheAllData clears the local tables, writes the three lists in parallel
 * on a shared IO scope, and records a metadata timestamp only when every write finished.
 */
package com.dranelia.method.domain.usecase.program


import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.data.local.entities.MetadataEntity
import com.dranelia.method.data.local.entities.MinimalProgramEntity
import com.dranelia.method.data.local.entities.ProgramCategoryEntity
import com.dranelia.method.data.local.entities.ProgramEntity
import com.dranelia.method.data.local.entities.toEntityOrNull
import com.dranelia.method.data.local.entities.toMinimalEntityOrNull
import com.dranelia.method.data.local.program.LocalProgramRepository
import com.dranelia.method.data.remote.repository.general.GeneralRepository
import com.dranelia.method.data.remote.repository.program.RemoteProgramRepository
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.program.ProgramCategoryItemResponse
import com.dranelia.method.model.program.ProgramItemResponse
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
const val KEY_FEATURED_PROGRAM_CATEGORY_ID = "KEY_FEATURED_PROGRAM_CATEGORY_ID"
const val DEFAULT_FEATURED_CATEGORY_ID = "391"

class FetchProgramsUseCaseV2 @Inject constructor(
	private val localProgramRepository: LocalProgramRepository,
	private val remoteProgramRepository: RemoteProgramRepository,
	private val generalRepository: GeneralRepository
) {

	/**
	 * The supervisor job keeps the scope usable when one save throws; with a plain Job, the first
	 * failure would cancel the scope and every later async on it.
	 */
	private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

	/**
	 * The flow is cold, so each collection starts a new remote fetch and a full cache rewrite;
	 * remote Loading states are dropped and errors pass through unchanged.
	 */
	operator fun invoke(): Flow<ApiState<AllProgramsDomainData>> {
		return flow {
			remoteProgramRepository.fetchAllPrograms()
				.collect {
					when (it) {
						is ApiState.Loading -> return@collect
						is ApiState.Error -> {
							emit(it)
						}

						is ApiState.Success -> {
							val apiResponse = it.data
							val allProgramsResponse = apiResponse.allPrograms
							val convertedMinimalProgramEntities =
								convertToProgramEntities(allProgramsResponse)
							val mapCategoryIds = convertedMinimalProgramEntities.second
							val convertedCategoryEntities =
								convertToCategoryEntities(apiResponse.categories, mapCategoryIds)

							// Keeps the first program seen for each id; entries with a null id, or
							// that fail conversion, are skipped.
							val alreadyAddedIds = hashSetOf<Int>()
							val detailedProgramEntities = mutableListOf<ProgramEntity>()
							allProgramsResponse?.forEach { program ->
								if (program == null) return@forEach
								val id = program.id
								if (id != null && alreadyAddedIds.add(id)) {
									val detailed = program.toEntityOrNull()
									if (detailed != null)
										detailedProgramEntities.add(detailed)
								}
							}
							// This is awaited before emitting, so a collector that receives
							// Success can already read the new rows locally; Success is emitted
							// whatever this returns.
							cacheAllData(
								detailedProgramEntities,
								convertedMinimalProgramEntities.first,
								convertedCategoryEntities
							)
							emit(
								ApiState.success(
									AllProgramsDomainData(
										detailedProgramEntities,
										convertedMinimalProgramEntities.first,
										convertedCategoryEntities
									)
								)
							)
						}
					}
				}
		}
	}

	internal suspend fun cacheAllData(
		programs: List<ProgramEntity>,
		minimalPrograms: List<MinimalProgramEntity>,
		categoryEntities: List<ProgramCategoryEntity>
	): Boolean {
		val saveJobs = mutableListOf<Deferred<Boolean>>()
		// The clear completes before any save starts; running it alongside the saves could delete
		// rows just written.
		withRetry(10) {
			localProgramRepository.clearAllProgramsAndCategories()
		}
		saveJobs.add(
			scope.async(Dispatchers.IO) {
				localProgramRepository.saveOrReplaceProgramEntities(programs)
			}
		)
		saveJobs.add(
			scope.async(Dispatchers.IO) {
				localProgramRepository.saveOrReplaceMinimalProgramEntities(minimalPrograms)
			}
		)
		saveJobs.add(
			scope.async(Dispatchers.IO) {
				localProgramRepository.saveOrReplaceProgramCategoryEntities(categoryEntities)
			}
		)
		// awaitAll rethrows the first failure among the three saves, so isSaved is false if any
		// write threw.
		val isSaved = try {
			saveJobs.awaitAll()
			true
		} catch (e: Exception) {
			e.printDebugStackTrace()
			false
		}
		if (!isSaved) return false
		// Metadata is written only after all saves completed, so its timestamp marks a fully
		// filled cache; the result is whatever insertMetadata returns.
		val currentTime = System.currentTimeMillis()
		val metaData = MetadataEntity(
			"table_programs",
			currentTime,
			true
		)
		return generalRepository.insertMetadata(metaData)
	}

	/**
	 * Returns the minimal entities plus an inverted index from category id to program ids, for
	 * example program A in categories 1 and 2 and program B in 2 give {1: [A], 2: [A, B]}.
	 */
	internal fun convertToProgramEntities(programsResponse: List<ProgramItemResponse?>?): Pair<List<MinimalProgramEntity>, HashMap<String, MutableList<String>>> {
		val minimalProgramEntities = mutableListOf<MinimalProgramEntity>()
		val mapCategoryIds = hashMapOf<String, MutableList<String>>()

		if (programsResponse.isNullOrEmpty()) return minimalProgramEntities to mapCategoryIds
		for (programResponse in programsResponse) {
			if (programResponse == null || programResponse.id == null) continue

			val minimalProgramEntity = programResponse.toMinimalEntityOrNull()
			if (minimalProgramEntity != null) {
				minimalProgramEntities.add(minimalProgramEntity)
				val categoryIds = minimalProgramEntity.categoryIds
				if (categoryIds != null) {
					categoryIds.forEach {
						val listOfProgramIds = mapCategoryIds[it]
						if (listOfProgramIds == null)
							mapCategoryIds[it] = mutableListOf(minimalProgramEntity.programId)
						else
							listOfProgramIds.add(minimalProgramEntity.programId)
					}
				}
			}
		}
		return minimalProgramEntities to mapCategoryIds
	}

	internal fun convertToCategoryEntities(
		categoriesResponse: List<ProgramCategoryItemResponse?>?,
		mapIds: HashMap<String, MutableList<String>>
	): List<ProgramCategoryEntity> {
		val categoryEntities = mutableListOf<ProgramCategoryEntity>()

		val alreadyAddedIds = mutableSetOf<String>()

		if (categoriesResponse.isNullOrEmpty()) return categoryEntities
		for (categoryResponse in categoriesResponse) {
			if (categoryResponse != null && categoryResponse.id != null) {
				// A category that no program references gets an empty program id list rather than
				// being dropped.
				val listOfProgramIds = mapIds[categoryResponse.id] ?: mutableListOf()
				val categoryEntity = categoryResponse.toEntityOrNull(listOfProgramIds)

				if (categoryEntity != null) {
					// Deduplicates on the converted entity's id, so the first valid category with
					// a given id wins.
					if (alreadyAddedIds.contains(categoryEntity.id)) continue
					categoryEntities.add(categoryEntity)
					alreadyAddedIds.add(categoryEntity.id)
				}
			}
		}
		return categoryEntities
	}
}
