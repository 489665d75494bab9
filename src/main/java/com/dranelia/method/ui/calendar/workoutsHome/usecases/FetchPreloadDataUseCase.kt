/*
 * Builds the workouts home preload data (program categories, featured programs, exercise styles
 * and body parts) as a flow of ApiState values. A call either serves the cached preload from
 * HomeRepository or collects the remote preload. On the cache path only the featured-program tags
 * are refreshed for the current user. On the remote path, Loading and Error states pass through
 * unchanged, and a Success is parsed in parallel into UI items and database entities, with blank
 * or repeated ids dropped in each section. The entities are written by three concurrent jobs on
 * the class's own IO scope, and the final Success is emitted only after those writes finish or
 * fail.
 */
package com.dranelia.method.ui.calendar.workoutsHome.usecases

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.data.entities.MinimalProgramEntity
import com.dranelia.method.data.entities.PreloadEntity
import com.dranelia.method.data.entities.PreloadFeaturedProgramItem
import com.dranelia.method.data.entities.ProgramCategoryPreloadEntityItem
import com.dranelia.method.data.entities.ProgramEntity
import com.dranelia.method.data.entities.WorkoutTagPreloadEntityItem
import com.dranelia.method.data.entities.toEntityOrNull
import com.dranelia.method.data.entities.toMinimalEntityOrNull
import com.dranelia.method.data.repository.dashboard.HomeRepository
import com.dranelia.method.domain.program.programList.repository.LocalProgramRepository
import com.dranelia.method.domain.usecase.payment.ProgramTagChecker
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.home.PreloadProgramItemResponse
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutTagUiData
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutsFeaturedProgram
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutsPreloadData
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutsProgramCategoryUiItem
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.toUiData
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.updateAtProgramTag
import com.dranelia.method.utils.DataManager

import javax.inject.Inject

import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

/**
 * programTagChecker is used in two places: when parsing remote featured programs and when
 * re-tagging cached ones.
 */
class FetchPreloadDataUseCase @Inject constructor(
    private val homeRepository: HomeRepository,
    private val localProgramRepository: LocalProgramRepository,
    private val programTagChecker: ProgramTagChecker
) {
    /**
     * Scope on Dispatchers.IO with its own Job, separate from the flow's collector. The three
     * database writes launched in invoke run as its children and are awaited before the result is
     * emitted.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())

    /**
     * With isFetchRemote = false the cache is tried first; with true the call always goes to the
     * network. clearCache is read only on the network path. For example, (false, true) with a
     * cache hit emits one Success and never clears anything.
     */
    operator fun invoke(isFetchRemote: Boolean, clearCache: Boolean): Flow<ApiState<WorkoutsPreloadData>> =
        flow {

            if (!isFetchRemote) {
                // Only the first cached value is taken. If the cache flow emits null or completes
                // empty, firstOrNull gives null and execution falls through to the remote fetch
                // below.
                val cached = homeRepository.getPreloadCache().firstOrNull()
                if (cached != null) {
                    val uiData = cached.toUiData()
                    val user = DataManager.getInstance().currentUser
                    // Cached featured programs are re-tagged for the signed-in user through
                    // programTagChecker. With no user, the featured programs are kept exactly as
                    // toUiData produced them.
                    val updatedList = if (user != null) {
                        uiData.featuredPrograms.map {
                            it.updateAtProgramTag(user, programTagChecker)
                        }.toImmutableList()
                    } else uiData.featuredPrograms

                    emit(ApiState.Success(uiData.copy(featuredPrograms = updatedList)))
                    // Returning here ends the flow after a single Success, so a cache hit never
                    // emits Loading and never calls fetchRemotePreloadData.
                    return@flow
                }
            }

            if (clearCache) {
                // Clearing runs before the remote fetch starts, and the call is wrapped in
                // withRetry with times = 10.
                withRetry(times = 10) { homeRepository.clearPreloadCache() }
            }
            // Loading and Error pass straight through. Each Success from the remote flow produces
            // exactly one parsed Success, emitted after the database writes.
            homeRepository.fetchRemotePreloadData().collect { apiState ->
                when (apiState) {
                    is ApiState.Loading -> emit(ApiState.Loading)
                    is ApiState.Error -> emit(apiState)
                    is ApiState.Success -> {
                        // The sections below share one pattern: null items and items with a null
                        // or blank id are skipped, and only the first item with a given id is
                        // kept. For example, categories with ids [A, null item, "", A, B] produce
                        // entries for A and B, in that order.
                        val response = apiState.data
                        // ----- Program Categories
                        val programCategoriesResult = mutableListOf<WorkoutsProgramCategoryUiItem>()
                        val programCategoriesEntity =
                            mutableListOf<ProgramCategoryPreloadEntityItem>()
                        // Holds the ids already taken from this response, so a later duplicate is
                        // dropped from both the UI list and the entity list.
                        val programCategoryIds = mutableSetOf<String>()
                        response.programCategories?.forEach {
                            if (it == null) return@forEach
                            val id = it.categoryId
                            if (id.isNullOrBlank() || programCategoryIds.contains(id)) {
                                return@forEach
                            }
                            programCategoryIds.add(id)
                            // Category "391" is cached but not shown
                            if (id != "391") {
                                // The UI item carries the description rendered from HTML into an
                                // AnnotatedString. The entity below stores the raw HTML text
                                // instead.
                                val category = WorkoutsProgramCategoryUiItem(
                                    categoryId = id,
                                    name = it.name.orEmpty(),
                                    description = AnnotatedString.fromHtml(htmlString = it.description.orEmpty()),
                                    coverUrl = it.cover.orEmpty()
                                )
                                programCategoriesResult.add(category)
                            }
                            // The entity is added for every kept id, including "391". When that id
                            // is present, the cache therefore holds one more category than the UI
                            // list.
                            val categoryEntity = ProgramCategoryPreloadEntityItem(
                                categoryId = id,
                                name = it.name.orEmpty(),
                                description = it.description.orEmpty(),
                                coverUrl = it.cover.orEmpty()
                            )
                            programCategoriesEntity.add(categoryEntity)
                        }

                        // ----- Featured program
                        val featuredPrograms = mutableListOf<ProgramEntity>()
                        val featuredMiniProgramsEntity = mutableListOf<MinimalProgramEntity>()
                        val featuredProgramsEntity = mutableListOf<PreloadFeaturedProgramItem>()
                        val featuredProgramsResult = mutableListOf<WorkoutsFeaturedProgram>()
                        // Fills the four lists in place. featuredPrograms and
                        // featuredMiniProgramsEntity go to LocalProgramRepository,
                        // featuredProgramsEntity goes to the preload cache, and
                        // featuredProgramsResult goes to the emitted UI data.
                        parseFeaturedPrograms(
                            featuredProgramsEntity,
                            featuredProgramsResult,
                            featuredPrograms,
                            featuredMiniProgramsEntity,
                            response.featuredPrograms
                        )

                        // ----- Exercise Styles
                        val exerciseStylesResult = mutableListOf<WorkoutTagUiData>()
                        val exerciseStylesEntity = mutableListOf<WorkoutTagPreloadEntityItem>()
                        // Exercise styles and body parts use separate id sets, so the same id may
                        // appear once in each section.
                        val styleList = mutableSetOf<String>()
                        response.exerciseStyles?.forEach {
                            if (it == null) return@forEach
                            val id = it.categoryId
                            if (id.isNullOrBlank() || styleList.contains(id)) {
                                return@forEach
                            }
                            styleList.add(id)
                            exerciseStylesResult.add(
                                WorkoutTagUiData(
                                    id = id,
                                    name = it.name.orEmpty(),
                                    coverUrl = it.cover.orEmpty()
                                )
                            )
                            // The entity mirrors the UI item field for field, except that the id
                            // is stored as categoryId.
                            val styleEntity = WorkoutTagPreloadEntityItem(
                                categoryId = id,
                                name = it.name.orEmpty(),
                                coverUrl = it.cover.orEmpty()
                            )
                            exerciseStylesEntity.add(styleEntity)
                        }

                        // ----- Body Parts
                        val bodyPartsResult = mutableListOf<WorkoutTagUiData>()
                        val bodyPartsEntity = mutableListOf<WorkoutTagPreloadEntityItem>()
                        // Unlike categories, body parts and exercise styles carry no description
                        // and have no hidden id, so every kept id appears in both the UI and
                        // entity lists.
                        val bodyPartsList = mutableSetOf<String>()
                        response.bodyParts?.forEach {
                            if (it == null) return@forEach
                            val id = it.categoryId
                            if (id.isNullOrBlank() || bodyPartsList.contains(id)) {
                                return@forEach
                            }
                            bodyPartsList.add(id)
                            bodyPartsResult.add(
                                WorkoutTagUiData(
                                    id = id,
                                    name = it.name.orEmpty(),
                                    coverUrl = it.cover.orEmpty()
                                )
                            )
                            val bodyPartEntity = WorkoutTagPreloadEntityItem(
                                categoryId = id,
                                name = it.name.orEmpty(),
                                coverUrl = it.cover.orEmpty()
                            )
                            bodyPartsEntity.add(bodyPartEntity)
                        }

                        // ----- Save all into local database
                        val dbJobs = listOf(
                            scope.async(Dispatchers.IO) {
                                // Program entities, minimal program entities and the preload cache
                                // are written by three separate async jobs running at the same
                                // time, so no order between them is guaranteed. Each write is
                                // wrapped in withRetry with a count of 10.
                                withRetry(10) {
                                    localProgramRepository.saveOrReplaceProgramEntities(
                                        featuredPrograms
                                    )
                                }
                            },
                            scope.async(Dispatchers.IO) {
                                withRetry(10) {
                                    localProgramRepository.saveOrReplaceMinimalProgramEntities(
                                        featuredMiniProgramsEntity
                                    )
                                }
                            },
                            scope.async(Dispatchers.IO) {
                                withRetry(10) {
                                    homeRepository.cachePreloadData(
                                        PreloadEntity(
                                            programCategories = programCategoriesEntity,
                                            exerciseStyles = exerciseStylesEntity,
                                            bodyParts = bodyPartsEntity,
                                            featuredPrograms = featuredProgramsEntity
                                        )
                                    )
                                }
                            }
                        )

                        // Awaiting here holds back the emission until all three jobs complete. An
                        // exception from awaitAll is logged through printDebugStackTrace and
                        // swallowed, so the parsed data is still emitted even when saving fails.
                        try {
                            dbJobs.awaitAll().all { it }
                        } catch (e: Exception) {
                            e.printDebugStackTrace()
                        }

                        // The result is built straight from the parsed response, not read back
                        // from the database, and its featured-program tags are the ones computed
                        // during parsing.
                        val result = WorkoutsPreloadData(
                            programCategories = programCategoriesResult.toImmutableList(),
                            featuredPrograms = featuredProgramsResult.toImmutableList(),
                            exerciseStyles = exerciseStylesResult.toImmutableList(),
                            bodyParts = bodyPartsResult.toImmutableList(),
                            false,
                            null
                        )
                        // This is the only emission for a remote Success, and it runs after the
                        // write jobs have completed or failed.
                        emit(ApiState.Success(result))
                    }
                }
            }
        }

    /**
     * Appends to the four lists passed in instead of returning a value. A program reaches the
     * preload and UI lists whenever its id is non-blank and new. It reaches the minimal and full
     * entity lists only when toMinimalEntityOrNull or toEntityOrNull return a value, so those two
     * lists can be shorter.
     */
    private fun parseFeaturedPrograms(
        preloadFeaturedPrograms: MutableList<PreloadFeaturedProgramItem>,
        preloadFeaturedProgramUiItems: MutableList<WorkoutsFeaturedProgram>,
        programs: MutableList<ProgramEntity>,
        minimalPrograms: MutableList<MinimalProgramEntity>,
        featuredProgramsResponse: List<PreloadProgramItemResponse?>?,
    ) {

        // A null or empty response leaves all four lists empty. The database writes and the
        // preload cache then receive empty featured-program lists.
        if (featuredProgramsResponse.isNullOrEmpty()) return
        val programList = mutableSetOf<String>()

        featuredProgramsResponse.forEach { preloadProgramResponse ->
            if (preloadProgramResponse == null) return@forEach
            val id = preloadProgramResponse.programId
            if (id.isNullOrBlank() || programList.contains(id)) {
                return@forEach
            }
            programList.add(id)
            // The set passed to getTag holds at most one value: the program's own id, when it
            // parses as an Int. For example, id "12" gives {12}, and id "abc" gives an empty set.
            val categoryIdList = mutableSetOf<Int>()
            id.toIntOrNull()?.run { categoryIdList.add(this) }
            var isBundled = false
            // isBundled becomes true when any entry in categoryIds has categoryId "246". A null
            // categoryIds list leaves it false.
            preloadProgramResponse.categoryIds?.run {
                isBundled = this.any { it.categoryId == "246" }
            }
            // isFree is nullable, so only an explicit true counts as free; null and false are
            // treated alike.
            val tag = programTagChecker.getTag(
                categoryIdList,
                preloadProgramResponse.isFree == true,
                isBundledProgram = isBundled
            )
            // The cached item stores only tag.value, while the UI item below keeps the tag itself.
            preloadFeaturedPrograms.add(
                PreloadFeaturedProgramItem(
                    programId = id,
                    name = preloadProgramResponse.name.orEmpty(),
                    coverUrl = preloadProgramResponse.cover4x5.orEmpty(),
                    description = preloadProgramResponse.content.orEmpty(),
                    tag = tag.value
                )
            )
            // As with categories, the description is converted from HTML only for the UI item.
            preloadFeaturedProgramUiItems.add(
                WorkoutsFeaturedProgram(
                    programId = id,
                    name = preloadProgramResponse.name.orEmpty(),
                    coverUrl = preloadProgramResponse.cover4x5.orEmpty(),
                    description = AnnotatedString.fromHtml(
                        htmlString = preloadProgramResponse.content.orEmpty()
                    ),
                    programTag = tag
                )
            )
            // A program whose conversion returns null still appears in the UI and preload lists;
            // only its database rows are skipped.
            val miniProgramEntity = preloadProgramResponse.toMinimalEntityOrNull()
            if (miniProgramEntity != null) {
                minimalPrograms.add(miniProgramEntity)
            }
            val programEntity = preloadProgramResponse.toEntityOrNull()
            if (programEntity != null) {
                programs.add(programEntity)
            }
        }

    }
}
