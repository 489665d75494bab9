/*
 * Builds the workouts-home preload data as a flow of ApiState, taken either from the local preload
 * cache or from the remote home request. When a remote fetch is not requested and a cached row
 * exists, it refreshes each featured program's tags for the current user and emits one Success.
 * Otherwise it may first clear the cache, then pass remote Loading and Error states through
 * unchanged. On a remote Success it parses featured programs, program categories, exercise styles
 * and body parts into paired UI and cache lists, and saves the cache lists and program entities
 * through three concurrent retried writes. It awaits those writes before emitting the final UI
 * data; parseFeaturedPrograms fills four caller-owned lists in place.
 */
package com.dranelia.method.ui.workoutsHome.usecases

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.data.local.entities.MinimalProgramEntity
import com.dranelia.method.data.local.entities.PreloadEntity
import com.dranelia.method.data.local.entities.PreloadFeaturedProgramItem
import com.dranelia.method.data.local.entities.ProgramCategoryPreloadEntityItem
import com.dranelia.method.data.local.entities.ProgramEntity
import com.dranelia.method.data.local.entities.WorkoutTagPreloadEntityItem
import com.dranelia.method.data.local.entities.toEntityOrNull
import com.dranelia.method.data.local.entities.toMinimalEntityOrNull
import com.dranelia.method.data.local.program.LocalProgramDataSource
import com.dranelia.method.data.remote.repository.dashboard.HomeRepository
import com.dranelia.method.domain.usecase.payment.ProgramTag
import com.dranelia.method.domain.usecase.payment.ProgramTagChecker
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.home.PreloadProgramItemResponse
import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutTagUiData
import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutsFeaturedProgram
import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutsPreloadData
import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutsProgramCategoryUiItem
import com.dranelia.method.ui.workoutsHome.uiModel.toUiData
import com.dranelia.method.ui.workoutsHome.uiModel.updateAtProgramTag
import com.dranelia.method.utils.DataManager
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toImmutableSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

/**
 * Use case for loading preload data for workout categories, body parts, and featured programs.
 */
class FetchPreloadDataUseCase @Inject constructor(
    private val homeRepository: HomeRepository,
    private val localProgramDataSource: LocalProgramDataSource,
    private val programTagChecker: ProgramTagChecker
) {


    /**
     * The save coroutines run in this scope rather than in the flow collector's coroutine, so
     * cancelling collection stops only the awaiting in invoke; writes already started keep running
     * here.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())

    /**
     * With isFetchRemote false the cache is tried first, and a miss falls through to the remote
     * path. clearCache is only read on that remote path: invoke(false, true) with a cached row
     * emits the cache and does not clear it.
     */
    operator fun invoke(
        isFetchRemote: Boolean,
        clearCache: Boolean
    ): Flow<ApiState<WorkoutsPreloadData>> = flow {
        if (!isFetchRemote) {
            // firstOrNull takes only the first value of the cache flow, so later cache updates are
            // not observed; an empty flow or a null first value both count as a miss.
            val cachedPreloadData = homeRepository.getPreloadCache().firstOrNull()
            if (cachedPreloadData != null) {
                // cache available
                // update featuredProgramTag
                val cachePreloadWorkoutsData: WorkoutsPreloadData = cachedPreloadData.toUiData()
                // Each cached featured program is passed through updateAtProgramTag with the
                // signed-in user and programTagChecker; with no current user the cached list is
                // used as it was stored.
                val updatePreloadWorkoutsFeatureProgram =
                    DataManager.getInstance().currentUser?.let { currentUser ->
                        cachePreloadWorkoutsData.featuredPrograms.map { program ->
                            program.updateAtProgramTag(
                                currentUser,
                                programTagChecker
                            )
                        }.toImmutableList()
                    } ?: cachePreloadWorkoutsData.featuredPrograms

                // Only featuredPrograms is replaced, and categories, exercise styles and body
                // parts come from the cache exactly as converted by toUiData.
                emit(
                    ApiState.Success(
                        cachePreloadWorkoutsData.copy(featuredPrograms = updatePreloadWorkoutsFeatureProgram)
                    )
                )
                // Ends the flow after this single emission, so no Loading state is sent and no
                // remote request is made on a cache hit.
                return@flow
            }
        }
        if (clearCache) {
            // The clear finishes before the remote request is collected, so if the request later
            // yields only an Error, the cache stays empty until a later successful fetch.
            withRetry(10) {
                homeRepository.clearPreloadCache()
            }
        }

        // Fetch fresh data
        homeRepository.fetchRemotePreloadData().collect { apiState ->
            when (apiState) {
                // Loading and Error pass straight through, so a collector can see several states
                // before a Success, or none.
                ApiState.Loading -> {
                    emit(ApiState.Loading)
                }

                is ApiState.Error -> {
                    // The Error object is re-emitted as received, keeping its original data for
                    // the collector.
                    emit(apiState)
                }

                is ApiState.Success -> {
                    // These four accumulators are filled in response order by
                    // parseFeaturedPrograms and read only after it returns.
                    val programs = ArrayList<ProgramEntity>()
                    val minimalPrograms = ArrayList<MinimalProgramEntity>()
                    // Parse featured programs
                    val preloadFeaturedPrograms = ArrayList<PreloadFeaturedProgramItem>()
                    val preloadFeaturedProgramUiItems = ArrayList<WorkoutsFeaturedProgram>()
                    parseFeaturedPrograms(
                        preloadFeaturedPrograms,
                        preloadFeaturedProgramUiItems,
                        programs,
                        minimalPrograms,
                        apiState.data.featuredPrograms
                    )

                    // Parse program categories
                    val programCategoryPreloadItems: MutableList<ProgramCategoryPreloadEntityItem> =
                        mutableListOf()
                    val programCategories: MutableList<WorkoutsProgramCategoryUiItem> =
                        mutableListOf()

                    // Categories are de-duplicated by id, and the first occurrence wins: items
                    // with ids "12", null, "12", "  " yield one entry for "12". A null item or
                    // null id is skipped; a blank id enters the seen set but is also skipped.
                    apiState.data.programCategories?.let { items ->
                        val seen = mutableSetOf<String>()
                        items.forEach { item ->
                            val categoryId = item?.categoryId ?: return@forEach
                            if (!seen.add(categoryId)) return@forEach
                            if (categoryId.isBlank()) return@forEach

                            // Create UI item; category "391" is only cached, not shown
                            if (categoryId != "391") {
                                programCategories.add(
                                    WorkoutsProgramCategoryUiItem(
                                        id = categoryId,
                                        name = item.name.orEmpty(),
                                        description = AnnotatedString.fromHtml(item.description.orEmpty()),
                                        coverUrl = item.cover.orEmpty()
                                    )
                                )
                            }

                            // Create cache item
                            programCategoryPreloadItems.add(
                                ProgramCategoryPreloadEntityItem(
                                    id = categoryId,
                                    name = item.name.orEmpty(),
                                    description = item.description.orEmpty(),
                                    coverUrl = item.cover.orEmpty()
                                )
                            )

                        }
                    }

                    // Parse exercise styles/categories
                    val workoutTags = ArrayList<WorkoutTagUiData>()
                    val workoutTagEntities = ArrayList<WorkoutTagPreloadEntityItem>()
                    // Exercise styles follow the same null, duplicate and blank rules as
                    // categories, with no excluded id, so the UI and cache lists always match one
                    // to one.
                    apiState.data.exerciseStyles?.let { items ->
                        val seen = mutableSetOf<String>()
                        items.forEach { item ->
                            val categoryId = item?.categoryId ?: return@forEach
                            if (!seen.add(categoryId)) return@forEach
                            if (categoryId.isBlank()) return@forEach

                            workoutTags.add(
                                WorkoutTagUiData(
                                    id = categoryId,
                                    name = item.name.orEmpty(),
                                    cover = item.cover.orEmpty(),
                                )
                            )

                            // Create cache item
                            workoutTagEntities.add(
                                WorkoutTagPreloadEntityItem(
                                    id = categoryId,
                                    name = item.name.orEmpty(),
                                    cover = item.cover.orEmpty()
                                )
                            )
                        }
                    }

                    // Parse Body attack exercises/categories
                    val bodyTags = ArrayList<WorkoutTagUiData>()
                    val bodyTagsEntities = ArrayList<WorkoutTagPreloadEntityItem>()
                    // Body parts use the same rules, and their UI and cache lists also stay
                    // aligned by index.
                    apiState.data.bodyParts?.let { items ->
                        val seen = mutableSetOf<String>()
                        items.forEach { item ->
                            val categoryId = item?.categoryId ?: return@forEach
                            if (!seen.add(categoryId)) return@forEach
                            if (categoryId.isBlank()) return@forEach

                            bodyTags.add(
                                WorkoutTagUiData(
                                    id = categoryId,
                                    name = item.name.orEmpty(),
                                    cover = item.cover.orEmpty()
                                )
                            )

                            // Create cache item
                            bodyTagsEntities.add(
                                WorkoutTagPreloadEntityItem(
                                    id = categoryId,
                                    name = item.name.orEmpty(),
                                    cover = item.cover.orEmpty()
                                )
                            )
                        }
                    }

                    // Save program to the local
                    val jobs = listOf(
                        scope.async(Dispatchers.IO) {
                            // Each save is wrapped in withRetry with 10 as its argument, and its
                            // result becomes the value of this Deferred.
                            return@async withRetry(10) {
                                localProgramDataSource.saveOrReplaceProgramEntities(programs)
                            }
                        },
                        scope.async(Dispatchers.IO) {
                            return@async withRetry(10) {
                                // Runs in parallel with the full-entity save above, since both
                                // lists were filled together in parseFeaturedPrograms.
                                localProgramDataSource.saveOrReplaceMinimalProgramEntities(
                                    minimalPrograms
                                )
                            }
                        },
                        scope.async(Dispatchers.IO) {
                            // Cache the preload data
                            return@async withRetry(10) {
                                // The cache row holds the category list including "391" and tags
                                // stored as their values, which toUiData later turns back into UI
                                // data.
                                homeRepository.cachePreloadData(
                                    PreloadEntity(
                                        programCategories = programCategoryPreloadItems,
                                        featuredPrograms = preloadFeaturedPrograms,
                                        exerciseStyleWorkouts = workoutTagEntities,
                                        bodyPartWorkouts = bodyTagsEntities,
                                    )
                                )
                            }
                        })

                    // cache data
                    try {
                        // awaitAll waits for all three writes and throws if any of them fails; the
                        // exception is only logged. The combined boolean from all is not used, so
                        // the emitted data is the same whether or not saving succeeded.
                        jobs.awaitAll().all { status -> status }
                    } catch (e: Exception) {
                        printDebugStackTrace(e)
                    }


                    // Build final data
                    val preloadData = WorkoutsPreloadData(
                        programCategories = programCategories.toImmutableList(),
                        featuredPrograms = preloadFeaturedProgramUiItems.toImmutableList(),
                        exerciseStyleWorkouts = workoutTags.toImmutableList(),
                        bodyPartWorkouts = bodyTags.toImmutableList(),
                        isLoading = false,
                        errorMessage = null,
                    )

                    // Emitted only after the writes have been awaited, so a later cache read by
                    // this use case sees the data just saved.
                    emit(ApiState.Success(preloadData))
                }
            }
        }
    }

    /**
     * format featured program items
     *
     * @param preloadFeaturedPrograms list of items to cache
     * @param preloadFeaturedProgramUiItems list of ui items
     * @param programs program entities to save
     * @param minimalPrograms minimal program entities to save
     * @param apiResponse featured programs response
     */
    private fun parseFeaturedPrograms(
        preloadFeaturedPrograms: MutableList<PreloadFeaturedProgramItem>,
        preloadFeaturedProgramUiItems: MutableList<WorkoutsFeaturedProgram>,
        programs: MutableList<ProgramEntity>,
        minimalPrograms: MutableList<MinimalProgramEntity>,
        apiResponse: List<PreloadProgramItemResponse?>?
    ) {
        // A null or empty response adds nothing to any of the four lists.
        apiResponse?.let { items ->
            if (items.isEmpty()) return@let
            val seenIds = mutableSetOf<String>()
            items.forEach { item ->
                if (item == null) return@forEach
                val itemId = item.programId
                // Null items, null or blank ids and repeated ids are skipped, keeping the first
                // item for each id; isNullOrBlank short-circuits, so blank ids never enter
                // seenIds.
                if (itemId.isNullOrBlank() || !seenIds.add(itemId)) return@forEach

                val programIds = mutableSetOf<Int>()
                // planIds holds the program id as an Int only when it parses: "1024" gives {1024},
                // and a non-numeric id gives an empty set.
                itemId.toIntOrNull()?.let { id -> programIds.add(id) }

                // pre formatting
                val tags = mutableSetOf<ProgramTag>()
                // isFree is nullable, and only an explicit true adds FREE.
                if(item.isFree == true) {
                    tags.add(ProgramTag.FREE)
                }
                // Each category is destructured to its first component; "246" adds CUSTOM and
                // "600" adds TEAM, and any other value adds nothing. Because the tags are a set,
                // repeats collapse, and sorting by value gives the same order in the cache item
                // and the UI item no matter what order the categories arrive in.
                item.categories?.forEach { (aliasId) ->
                    when (aliasId) {
                        "246" -> tags.add(ProgramTag.CUSTOM)
                        "600" -> tags.add(ProgramTag.TEAM)
                    }
                }
                // sort the tags
                val sortedTags = tags.sortedBy { it.value }

                // The cache item stores the tags' values, while the UI item keeps the ProgramTag
                // objects in the same sorted order.
                preloadFeaturedPrograms.add(
                    PreloadFeaturedProgramItem(
                        programId = itemId,
                        planIds = programIds,
                        name = item.name.orEmpty(),
                        thumbnail = item.cover4x5.orEmpty(),
                        description = item.content.orEmpty(),
                        programTags = sortedTags.map { it.value },
                    )
                )

                // Create UI item
                preloadFeaturedProgramUiItems.add(
                    WorkoutsFeaturedProgram(
                        programId = itemId,
                        planIds = programIds.toImmutableSet(),
                        name = item.name.orEmpty(),
                        thumbnail = item.cover4x5.orEmpty(),
                        description = AnnotatedString.fromHtml(item.content.orEmpty()),
                        programTags = sortedTags.toImmutableList()
                    )
                )

                // data cache
                val minimalEntity = item.toMinimalEntityOrNull()
                // Conversion can return null, so the minimal and full entity lists may each be
                // shorter than the featured list, and neither affects the UI item already added.
                if (minimalEntity != null) {
                    minimalPrograms.add(minimalEntity)
                }

                val entity = item.toEntityOrNull()
                if(entity != null) {
                    programs.add(entity)
                }

            }
        }
    }
}
