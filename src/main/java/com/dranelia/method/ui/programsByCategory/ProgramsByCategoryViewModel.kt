/*
 * Drives the programs-by-category screen by turning two program sources into page state held in
 * _screenDataState. One source is a category request through the API use case; the other, on
 * request, is a local list filtered to free or single-purchase programs. With
 * isLoadFreeAndPurchasedPrograms set there are two pages and two tabs (0 for the local list, 1 for
 * the category); otherwise there is a single page 0 and no tabs. A listener from
 * HandleEventsProgramCategoryUseCase feeds reloads, program create/edit/delete events and purchase
 * updates into the same page builders, and ownProgramEntities keeps the last category list so
 * those events can be reapplied without refetching. Navigation goes through flags in
 * _screenActionState that the UI resets via movedBack or movedToProgramDescription. loadData must
 * run first, since it sets the category id, title and layout flag every other method reads.
 */
package com.dranelia.method.ui.programsByCategory

import dagger.hilt.android.lifecycle.HiltViewModel


import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafe
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.compose.utils.ScreenStateV2
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.models.data.isMember
import com.dranelia.method.data.local.entities.toDomain
import com.dranelia.method.data.local.program.LocalProgramDataSource
import com.dranelia.method.domain.model.program.ProgramSummary
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.payment.ProgramTag
import com.dranelia.method.domain.usecase.payment.ProgramTagChecker
import com.dranelia.method.domain.usecase.program.GetProgramsByCategoryUseCase
import com.dranelia.method.domain.usecase.program.ProgramsByCategoryData
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.repositories.UserProfileRepository
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.programsByCategory.model.ProgramByCategoryItem
import com.dranelia.method.ui.programsByCategory.model.ProgramByCategoryPageUiData
import com.dranelia.method.ui.programsByCategory.model.ProgramCategoryActionState
import com.dranelia.method.ui.programsByCategory.model.ProgramsByCategoryScreenState
import com.dranelia.method.ui.programsByCategory.usecase.HandleEventsProgramCategoryUseCase
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import javax.inject.Named
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
private const val MINIMUM_INDEXES_NUMBER = 5
/**
 * Argument keys exposed to callers; neither is read inside this class, which receives its inputs
 * through loadData.
 */
const val CATEGORY_ID_ARGUMENT = "category_id"
const val IS_LOAD_FREE_AND_PURCHASED_PROGRAMS = "IS_LOAD_FREE_AND_PURCHASED_PROGRAMS"

@HiltViewModel
class ProgramsByCategoryViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    internetChecker: InternetChecker,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    private val programTypeExtractor: ProgramTagChecker,
    private val apiHandlerUseCase: ApiHandlerUseCaseV2,
    private val getProgramsByCategoryUseCase: GetProgramsByCategoryUseCase,
    private val localProgramDataSource: LocalProgramDataSource,
    internal val lazyHandleEventUseCase: Lazy<HandleEventsProgramCategoryUseCase>,
    private val userProfileRepository: UserProfileRepository
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    private var categoryId: String? = null
    /**
     * Decides the page layout everywhere: true means two pages (free/purchased at 0, category at
     * 1), false means a single page at 0. After loadData sets it, only the purchase handler
     * changes it, and only from true to false.
     */
    internal var isLoadFreeAndPurchasedPrograms: Boolean = false
    /**
     * Handle of the current event listener, cancelled before a new one starts so that repeated
     * loadData calls do not stack listeners.
     */
    private var listenEventReloadDataJob: Job? = null

    internal val _screenDataState = MutableStateFlow(ProgramsByCategoryScreenState())
    val screenUiState = _screenDataState.asStateFlow()

    private val _screenActionState = MutableStateFlow(ProgramCategoryActionState())
    val screenActionState: StateFlow<ProgramCategoryActionState> = _screenActionState

    /**
     * Shared source of item keys for every converted program and filler row, so keys keep rising
     * across reloads instead of restarting at zero.
     */
    private val key = AtomicInteger(0)
    private var screenTitle: String = ""
    /**
     * Last category list. It is set on each API success and updated by the create, edit and delete
     * handlers, which rebuild the category page from it instead of refetching.
     */
    private var ownProgramEntities: List<ProgramSummary> = emptyList()

    /**
     * Launches a wrapper coroutine that cancels any earlier listener and then starts a new one, so
     * the returned Job is the wrapper, not the listener; loadData ignores it. The listener routes
     * each event kind to the handlers in this class.
     */
    private fun listenEventsRelatedCustomProgram(categoryId: String): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            listenEventReloadDataJob.cancelSafeIfRunning()
            listenEventReloadDataJob = viewModelScope.launch(Dispatchers.IO) {
                lazyHandleEventUseCase.get().invoke(
                    categoryId = categoryId,
                    reloadProgramsCollector = { apiState, scope ->
                        handleLoadProgramsByCategoryApiState(apiState, scope)
                    },
                    addProgramCollector = { program -> onProgramCreated(program) },
                    editProgramCollector = { program -> onProgramEdited(program) },
                    deleteProgramCollector = { programId -> onProgramDeleted(programId) },
                    updateUiAfterPurchaseCollector = { purchaseData ->
                        val isMember = isMember(user = purchaseData.user)

                        isLoadFreeAndPurchasedPrograms = isLoadFreeAndPurchasedPrograms && !isMember

                        _screenDataState.update {
                            it.copy(
                                pages = buildList {
                                    if (isLoadFreeAndPurchasedPrograms) {
                                        it.pages.forEachIndexed { index, page ->
                                            if (index == it.pages.lastIndex && categoryId == "246") {
                                                this.add(page)
                                            } else {
                                                this.add(
                                                    it.pages.first().copy(
                                                        programItems = getNewItems(it.pages.first().programItems).toImmutableList()
                                                    )
                                                )
                                            }
                                        }
                                    } else {
                                        // Single-page case: the last existing page, or a fresh
                                        // default if there are none, becomes the only page. It is
                                        // marked SUCCESS, its tags are recomputed and its letter
                                        // indexes are cleared, so a two-page state collapses to
                                        // the category page alone.
                                        val lastPage = it.pages.lastOrNull() ?: ProgramByCategoryPageUiData()
                                        this.add(
                                            lastPage.copy(
                                                pageState = ScreenStateV2.SUCCESS,
                                                programItems = getNewItems(lastPage.programItems).toImmutableList(),
                                                letterIndexes = persistentListOf()
                                            )
                                        )
                                    }
                                }.toImmutableList()
                            )
                        }
                    }
                )
            }
        }
    }

    /**
     * Returns a list with the same order and size. For each Program, programTypeExtractor is asked
     * for its tags again, using its numeric id, its current tags and the stored user profile.
     * GroupLetter and None rows pass through unchanged.
     */
    internal fun getNewItems(inputItems: ImmutableList<ProgramByCategoryItem>): List<ProgramByCategoryItem> {
        val updatedItems = mutableListOf<ProgramByCategoryItem>()
        inputItems.forEach { inputItem ->
            if (inputItem is ProgramByCategoryItem.Program) {
                updatedItems.add(
                    inputItem.copy(
                        programTags = programTypeExtractor.getTags(
                            inputItem.programId.toIntOrNull()?.let { mutableSetOf(it) } ?: emptySet(),
                            inputItem.programTags,
                            userProfileRepository.retrieveLocalUserProfile()
                        )
                    )
                )
            } else {
                updatedItems.add(inputItem)
            }
        }
        return updatedItems
    }

    private fun onProgramCreated(newProgram: ProgramSummary) {
        // Create, edit and delete events only change the screen when categoryId is "246"; for any
        // other category they are dropped.
        if (categoryId != "246") {
            return
        }

        // The category page sits at index 1 in the two-page layout and at 0 otherwise. The same
        // pair of values is used by the edit and delete handlers.
        val page = if (isLoadFreeAndPurchasedPrograms) 1 else 0
        val pageTotal = if (isLoadFreeAndPurchasedPrograms) 2 else 1

        // Appends to a new list instead of mutating, so the list handed to onPageLoadSuccess
        // earlier is not changed in place.
        ownProgramEntities = ownProgramEntities.toMutableList().apply {
            add(newProgram)
        }
        onPageLoadSuccess(
            pageIndex = page,
            totalPage = pageTotal,
            programEntities = ownProgramEntities
        )
    }

    private fun onProgramEdited(editedProgram: ProgramSummary) {
        if (categoryId != "246") {
            return
        }

        val page = if (isLoadFreeAndPurchasedPrograms) 1 else 0
        val pageTotal = if (isLoadFreeAndPurchasedPrograms) 2 else 1

        // Replaces every entry whose programId matches. An unknown id leaves the list as it was,
        // but the page is still rebuilt and re-sorted.
        ownProgramEntities = ownProgramEntities.map { program ->
            if (program.programId == editedProgram.programId) editedProgram else program
        }
        onPageLoadSuccess(
            pageIndex = page,
            totalPage = pageTotal,
            programEntities = ownProgramEntities
        )
    }

    private fun onProgramDeleted(deletedProgramId: String) {
        if (categoryId != "246") {
            return
        }

        val page = if (isLoadFreeAndPurchasedPrograms) 1 else 0
        val pageTotal = if (isLoadFreeAndPurchasedPrograms) 2 else 1

        // Removes all entries with that id. A missing id rebuilds the page with the same contents.
        ownProgramEntities = ownProgramEntities.filter { program ->
            program.programId != deletedProgramId
        }
        onPageLoadSuccess(
            pageIndex = page,
            totalPage = pageTotal,
            programEntities = ownProgramEntities
        )
    }

    /**
     * Entry point: it stores the inputs and shows the title at once, then starts loading. A null
     * or blank category id puts every page into ERROR and starts nothing, not even the
     * free/purchased load.
     */
    fun loadData(
        screenTitle: String?,
        categoryId: String?,
        isLoadFreeAndPurchasedPrograms: Boolean
    ) {
        this.screenTitle = screenTitle.orEmpty()
        this.categoryId = categoryId
        this.isLoadFreeAndPurchasedPrograms = isLoadFreeAndPurchasedPrograms

        _screenDataState.update { it.copy(title = screenTitle.orEmpty()) }

        if (categoryId.isNullOrBlank()) {
            onCategoryUnavailable()
            return
        }

        // listenEventsRelatedCustomProgram only launches and returns, so the API load begins right
        // away and does not wait for the listener to be running.
        viewModelScope.launch(Dispatchers.IO) {
            listenEventsRelatedCustomProgram(categoryId = categoryId)
            loadProgramsByCategoryId(categoryId)
        }

        // The local list loads in its own coroutine, in parallel with the category request. Each
        // load writes only its own page index.
        if (isLoadFreeAndPurchasedPrograms) {
            viewModelScope.launch(Dispatchers.IO) {
                loadFreeAndPurchasedPrograms()
            }
        }
    }

    /**
     * Uses the page count from the current flag and marks every page ERROR with a string resource
     * and no message text.
     */
    private fun onCategoryUnavailable() {
        onPageLoadFailed(
            totalPage = if (isLoadFreeAndPurchasedPrograms) 2 else 1,
            errorMessageResId = R.string.something_went_wrong_try_again,
            isAllPage = true
        )
    }

    /**
     * Collects the local flow for as long as it emits, so page 0 is rebuilt on every emission.
     * Each emission is reduced to programs whose computed tags include FREE or SINGLE_PURCHASE.
     */
    private suspend fun loadFreeAndPurchasedPrograms() {
        localProgramDataSource.getAllMinimalPrograms()
            .onStart {
                onFirstPageLoading()
            }
            .catch { throwable ->
                if (throwable is CancellationException) {
                    return@catch
                }
                onFirstPageLoadFailed(throwable.message.orEmpty())
            }
            .collect { localPrograms ->
                val freeAndPurchasedTags = persistentListOf(ProgramTag.FREE, ProgramTag.SINGLE_PURCHASE)
                // A null emission becomes an empty list, which gives an empty SUCCESS page instead
                // of an error.
                val localProgramsZip = localPrograms
                    ?.map { it.toDomain() }
                    ?.filter { program ->
                        programTypeExtractor.getTags(
                            inputItem = program,
                            user = userProfileRepository.retrieveLocalUserProfile()
                        ).intersect(freeAndPurchasedTags).isNotEmpty()
                    }
                    ?.toImmutableList()
                    ?: persistentListOf()
                // Always targets page 0 of two, because this load only starts in the two-page
                // layout.
                onPageLoadSuccess(
                    pageIndex = 0,
                    totalPage = 2,
                    programEntities = localProgramsZip
                )
            }
    }

    /**
     * Any error from the request flow marks the category page failed. Every emitted ApiState goes
     * through the same handler the event listener uses, here without a scope.
     */
    private suspend fun loadProgramsByCategoryId(id: String) {
        apiHandlerUseCase.handleRequest(getProgramsByCategoryUseCase(id), false).catchExceptionV2(
            onError = { onLastPageLoadFailed(it.message) }
        ).collect { apiState ->
            handleLoadProgramsByCategoryApiState(apiState = apiState)
        }
    }

    /**
     * Retries one page. In the two-page layout, page 0 reloads the local list; any other case
     * reloads the category, or marks all pages ERROR if no category id was set. For example, two
     * pages with page 1 means an API reload, and a single page with page 0 also means an API
     * reload.
     */
    fun reloadData(page: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            if (isLoadFreeAndPurchasedPrograms && page == 0) {
                loadFreeAndPurchasedPrograms()
                return@launch
            }

            val categoryIdValue = categoryId
            if (categoryIdValue.isNullOrBlank()) {
                onCategoryUnavailable()
                return@launch
            }
            loadProgramsByCategoryId(id = categoryIdValue)
        }
    }

    private fun onFirstPageLoading() {
        if (isLoadFreeAndPurchasedPrograms) {
            onPageLoading(pageTotal = 2, pageIndex = 0)
        } else {
            onPageLoading(pageTotal = 1, pageIndex = 0)
        }
    }

    /**
     * In the single-page layout the first and last page are both index 0; only the two-page layout
     * tells 0 apart from 1.
     */
    private fun onLastPageLoading() {
        if (isLoadFreeAndPurchasedPrograms) {
            onPageLoading(pageTotal = 2, pageIndex = 1)
        } else {
            onPageLoading(pageTotal = 1, pageIndex = 0)
        }
    }

    /**
     * If the page exists, it is set to LOADING with its error fields cleared. Otherwise, loading
     * pages are appended up to pageTotal and the tabs are set. For an empty list with pageTotal 2
     * and pageIndex 1, the code adds one page before, the target itself and none after, giving two
     * pages.
     */
    private fun onPageLoading(pageTotal: Int, pageIndex: Int = 0) {
        _screenDataState.update { screenState ->
            val pages = screenState.pages.toMutableList()
            val pageScreenState = screenState.pages.getOrNull(pageIndex)

            if (pageScreenState != null) {
                pages[pageIndex] = pageScreenState.copy(
                    pageState = ScreenStateV2.LOADING,
                    errorMessage = "",
                    errorMessageResId = 0
                )

                screenState.copy(pages = pages.toImmutableList())
            } else {
                // Add the loading page if pages.getOrNull(pageIndex) is null
                for (index in 0 until pageIndex) {
                    pages.add(ProgramByCategoryPageUiData(pageState = ScreenStateV2.LOADING))
                }

                pages.add(ProgramByCategoryPageUiData(pageState = ScreenStateV2.LOADING))

                for (index in 0 until (pageTotal - pageIndex - 1)) {
                    pages.add(ProgramByCategoryPageUiData(pageState = ScreenStateV2.LOADING))
                }

                screenState.copy(
                    tabs = if (pageTotal > 1) getAllTabs() else persistentListOf(),
                    pages = pages.toImmutableList()
                )
            }
        }
    }

    private fun onFirstPageLoadFailed(error: String = "", errorMessageResId: Int = 0) {
        onPageLoadFailed(
            pageIndex = 0,
            isAllPage = false,
            totalPage = if (isLoadFreeAndPurchasedPrograms) 2 else 1,
            error = error,
            errorMessageResId = errorMessageResId
        )
    }

    private fun onLastPageLoadFailed(error: String, errorMessageResId: Int = 0) {
        onPageLoadFailed(
            pageIndex = if (isLoadFreeAndPurchasedPrograms) 1 else 0,
            isAllPage = false,
            totalPage = if (isLoadFreeAndPurchasedPrograms) 2 else 1,
            error = error,
            errorMessageResId = errorMessageResId
        )
    }

    /**
     * Rebuilds exactly totalPage entries, filling any missing one as LOADING. It then sets the
     * chosen page, or every page when isAllPage, to ERROR with the given text and resource id.
     * Extra pages are dropped: two existing pages with totalPage 1 leave only page 0.
     */
    private fun onPageLoadFailed(
        pageIndex: Int = 0,
        isAllPage: Boolean = false,
        totalPage: Int = 1,
        error: String = "",
        errorMessageResId: Int = 0
    ) {
        _screenDataState.update {
            it.copy(
                tabs = if (totalPage > 1) getAllTabs() else persistentListOf(),
                pages = buildList {
                    for (index in 0 until totalPage) {
                        val page = it.pages.getOrNull(index) ?: ProgramByCategoryPageUiData(pageState = ScreenStateV2.LOADING)

                        if (isAllPage || index == pageIndex) {
                            add(
                                page.copy(
                                    pageState = ScreenStateV2.ERROR,
                                    errorMessage = error,
                                    errorMessageResId = errorMessageResId
                                )
                            )
                        } else {
                            add(page)
                        }
                    }
                }.toImmutableList()
            )
        }
    }

    /**
     * Rebuilds exactly totalPage pages and replaces only pageIndex; the others are kept or filled
     * as LOADING. For category "246" the target page is grouped by first letter; for any other
     * category it is a flat list in input order.
     */
    private fun onPageLoadSuccess(
        pageIndex: Int = 0,
        totalPage: Int = 1,
        programEntities: List<ProgramSummary>?,
    ) {
        _screenDataState.update { screenState ->
            screenState.copy(
                tabs = if (totalPage > 1) getAllTabs() else persistentListOf(),
                pages = buildList {
                    for (index in 0 until totalPage) {
                        val data = screenState.pages.getOrNull(index) ?: ProgramByCategoryPageUiData(pageState = ScreenStateV2.LOADING)

                        if (index == pageIndex && categoryId == "246") {
                            val groupLetters = mutableListOf<String>()
                            val items = mutableListOf<ProgramByCategoryItem>().apply {
                                var group: String? = null
                                // Sorts by trimmed name ignoring case, so "apple", "Avocado" and
                                // "banana" come out in that order, with the first two in one A
                                // group.
                                programEntities.orEmpty()
                                    .sortedWith(
                                        compareBy<ProgramSummary, String>(String.CASE_INSENSITIVE_ORDER) {
                                            it.name?.trim().orEmpty()
                                        }
                                    )
                                    .forEach { entity ->
                                        val program = convertEntityToUiItem(entity)
                                        val charFirst = program.name.firstOrNull()

                                        // A program whose trimmed name is empty has no first
                                        // character and is left out entirely, although a key was
                                        // already used converting it.
                                        if (charFirst != null) {
                                            val charString = charFirst.toString().uppercase()

                                            if (group != charString) {
                                                // Keeps each group letter at an even position,
                                                // followed by a None row. apple, Avocado, banana
                                                // gives [A, None, apple, Avocado, B, None, banana].
                                                // With only apple and banana the size is 3, which is
                                                // odd, so a None is inserted first and B lands at
                                                // index 4.
                                                if (this.size % 2 == 1) {
                                                    this.add(ProgramByCategoryItem.None(key.incrementAndGet()))
                                                }

                                                this.add(ProgramByCategoryItem.GroupLetter(key.incrementAndGet(), charString))
                                                this.add(ProgramByCategoryItem.None(key.incrementAndGet()))

                                                // Skips a letter equal to the previous one; distinct
                                                // below removes any other repeats.
                                                if (groupLetters.lastOrNull() != charString) {
                                                    groupLetters.add(charString)
                                                }
                                            }

                                            this.add(program)
                                            group = charString
                                        }
                                    }
                            }

                            // The letter index is filled only when at least five group letters
                            // were collected; with four or fewer it is empty.
                            val sortedGroupLetters = if (groupLetters.size >= 5) groupLetters.distinct().sorted().toImmutableList() else persistentListOf()

                            // Items whose key is already taken get a fresh key so that keys stay unique
                            val usedKeys = HashSet<Any?>()
                            val uniqueItems = items.map { item ->
                                if (usedKeys.add(item.key)) item else item.copyData(key.incrementAndGet())
                            }

                            add(
                                data.copy(
                                    pageState = ScreenStateV2.SUCCESS,
                                    programItems = uniqueItems.toImmutableList(),
                                    letterIndexes = sortedGroupLetters
                                )
                            )
                        } else {
                            // Other categories: each summary becomes one Program row in input
                            // order, with no letter rows, and a null list gives an empty SUCCESS
                            // page.
                            if (index == pageIndex) {
                                val programItems = mutableListOf<ProgramByCategoryItem>().apply {
                                    programEntities?.forEach { entity ->
                                        add(convertEntityToUiItem(entity))
                                    }
                                }
                                add(
                                    data.copy(
                                        pageState = ScreenStateV2.SUCCESS,
                                        programItems = programItems.toImmutableList(),
                                        letterIndexes = persistentListOf()
                                    )
                                )
                            } else {
                                add(data)
                            }
                        }
                    }
                }.toImmutableList()
            )
        }
    }

    /**
     * Shared by the initial request and the listener's reloads. Loading marks the category page
     * LOADING; Success stores the programs in ownProgramEntities and fills that page; Error marks
     * it failed. On Success and Error, the given scope (null when called from
     * loadProgramsByCategoryId) is passed to cancelSafe with 1000L.
     */
    internal suspend fun handleLoadProgramsByCategoryApiState(
        apiState: ApiState<ProgramsByCategoryData>,
        scope: CoroutineScope? = null
    ) {
        when (apiState) {
            is ApiState.Loading -> {
                onLastPageLoading()
            }

            is ApiState.Success -> {
                ownProgramEntities = apiState.data.programs

                onPageLoadSuccess(
                    pageIndex = if (isLoadFreeAndPurchasedPrograms) 1 else 0,
                    totalPage = if (isLoadFreeAndPurchasedPrograms) 2 else 1,
                    programEntities = apiState.data.programs
                )

                scope.cancelSafe(1000L)
            }

            is ApiState.Error -> {
                onLastPageLoadFailed(error = apiState.message)
                scope.cancelSafe(1000L)
            }
        }
    }

    /**
     * Computes the tags from the summary and the stored user profile, and takes a new key on every
     * call. The cover goes through ifNullOrBlank, trying cover1x1, then cover4x5, then cover16x9,
     * with orEmpty applied to the last.
     */
    private fun convertEntityToUiItem(entity: ProgramSummary): ProgramByCategoryItem.Program {
        val types = programTypeExtractor.getTags(
            inputItem = entity,
            user = userProfileRepository.retrieveLocalUserProfile()
        )

        return ProgramByCategoryItem.Program(
            key = key.incrementAndGet(),
            programId = entity.programId,
            name = entity.name?.trim().orEmpty(),
            cover = entity.cover1x1.ifNullOrBlank { entity.cover4x5.ifNullOrBlank { entity.cover16x9.orEmpty() } },
            content = entity.content?.trim().orEmpty(),
            programTags = types
        )
    }

    /**
     * Disposes the event use case before raising backClicked. The UI calls movedBack after
     * navigating so that the flag does not fire twice.
     */
    fun closeScreen() {
        viewModelScope.launch {
            lazyHandleEventUseCase.get().dispose()

            _screenActionState.update {
                it.copy(backClicked = true)
            }
        }
    }

    fun movedBack() {
        viewModelScope.launch {
            _screenActionState.update {
                it.copy(backClicked = false)
            }
        }
    }

    /**
     * Raises a navigation request carrying the item's id and tags. movedToProgramDescription
     * clears all three fields once the UI has acted on it.
     */
    fun onProgramItemClicked(itemData: ProgramByCategoryItem.Program) {
        viewModelScope.launch {
            _screenActionState.update {
                it.copy(
                    moveToProgramDescription = true,
                    programIdArgument = itemData.programId,
                    programTags = itemData.programTags
                )
            }
        }
    }

    fun movedToProgramDescription() {
        _screenActionState.update {
            it.copy(
                moveToProgramDescription = false,
                programIdArgument = "",
                programTags = persistentListOf()
            )
        }
    }

    /**
     * Only records the index; no page is reloaded on a tab change.
     */
    fun onTabSelected(selectedTabIndex: Int) {
        _screenDataState.update {
            it.copy(
                selectedPageIndex = selectedTabIndex
            )
        }
    }

    /**
     * Tab titles in page order: index 0 is the free/purchased list and index 1 is the category
     * list.
     */
    private fun getAllTabs(): PersistentList<String> = persistentListOf("Free/Purchased", "Custom")

    /**
     * Disposes the event use case here too, so it is released even when closeScreen never ran.
     */
    override fun onCleared() {
        lazyHandleEventUseCase.get().dispose()
        super.onCleared()
    }

}
