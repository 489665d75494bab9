/*
 * Drives a screen that lists programs alphabetically and by category. Programs and categories are
 * loaded through the use case and apiHandler, then kept in two cached lists, and every change
 * rebuilds the whole UI data from those caches. Loading progress goes to loadDataState and the
 * content goes to uiDataState. Events from handleEventsUseCase (reload, added, edited, deleted,
 * purchased) patch the cached program list and rebuild. Navigation works as flags in
 * navigationState: a click sets one, and the matching movedTo… or onScreenClosed call clears it.
 * The first load starts from handleInputArguments, which also picks the first tab.
 */
package com.dranelia.method.ui.calendar.program.viewAllPrograms

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.logFirebaseScreen
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.data.entities.MinimalProgramEntity
import com.dranelia.method.data.entities.ProgramCategoryEntity
import com.dranelia.method.domain.program.programList.usecase.ViewAllProgramsUseCase
import com.dranelia.method.domain.program.programList.usecase.ViewAllProgramsUseCaseData
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.payment.ProgramTag
import com.dranelia.method.domain.usecase.payment.ProgramTagChecker
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.calendar.program.viewAllPrograms.model.ProgramsAndCategoriesContentItem
import com.dranelia.method.ui.calendar.program.viewAllPrograms.model.ProgramsAndCategoriesNavUiState
import com.dranelia.method.ui.calendar.program.viewAllPrograms.model.ProgramsAndCategoriesPage
import com.dranelia.method.ui.calendar.program.viewAllPrograms.model.ProgramsAndCategoriesUiData
import com.dranelia.method.ui.calendar.program.viewAllPrograms.model.ViewAllProgramsUiState
import com.dranelia.method.ui.calendar.program.viewAllPrograms.usecases.HandleEventsViewProgramUseCase
import com.dranelia.method.ui.calendar.programcategory.usecase.OnPurchaseEventData
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class ViewAllProgramsViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    internetChecker: InternetChecker,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    private val apiHandler: ApiHandlerUseCaseV2,
    private val programTypeExtractor: ProgramTagChecker,
    lazyGetProgramsAndCategoriesUseCase: Lazy<ViewAllProgramsUseCase>,
    private val handleEventsUseCase: HandleEventsViewProgramUseCase
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    /**
     * A null cache means nothing has loaded yet. isDataEmpty treats either list being null as "not
     * loaded", so both must be set before cached data is reused.
     */
    private var cacheProgramCategories: List<ProgramCategoryEntity>? = null
    private var cachePrograms: List<MinimalProgramEntity>? = null
    /**
     * Null until handleInputArguments runs for the first time. After that it stays set, so the
     * arguments choose the starting page only once per ViewModel.
     */
    private var switchToAll: Boolean? = null
    private val getProgramsAndCategoriesUseCase: ViewAllProgramsUseCase = lazyGetProgramsAndCategoriesUseCase.get()

    /**
     * Click lock. onListItemClicked clears it, and only movedToProgramDescription or
     * movedToProgramCategory set it again, so a second tap before navigation completes is ignored.
     */
    private var isAllowedToHandleClickItem = true

    /**
     * Holds one-shot navigation flags. Each flag stays true until the screen reports, through the
     * matching movedTo… or onScreenClosed call, that it acted on it.
     */
    internal val _navigationState = MutableStateFlow(ProgramsAndCategoriesNavUiState())
    val navigationState: StateFlow<ProgramsAndCategoriesNavUiState> = _navigationState

    private val _selectedPageState =
        MutableStateFlow<ProgramsAndCategoriesPage>(ProgramsAndCategoriesPage.ALL_PROGRAMS)
    val selectedPageState = _selectedPageState.asStateFlow()

    // Load data
    private val _loadDataState =
        MutableStateFlow<ViewAllProgramsUiState>(ViewAllProgramsUiState.Loading)
    val loadDataState = _loadDataState.asStateFlow()

    // UI Data
    private val _uiDataState = MutableStateFlow(ProgramsAndCategoriesUiData())
    val uiDataState = _uiDataState.asStateFlow()

    init {
        // The screen is logged once per ViewModel instance, not on each recomposition or argument
        // delivery.
        viewModelScope.launch(Dispatchers.IO) {
            logFirebaseScreen(
                appContext = appContext,
                screenName = "View All Programs Screen",
                screenClass = "View All Programs Screen"
            )
        }
        listenToEvents()
    }

    private fun isDataEmpty(): Boolean =
        cacheProgramCategories == null || cachePrograms == null

    private fun listenToEvents() {
        viewModelScope.launch(Dispatchers.IO) {
            // Each callback routes a program event into a method that patches the cache. A reload
            // clears the cache, fetches remotely and passes isRefreshing = false, so it shows the
            // full Loading state instead of Refreshing.
            handleEventsUseCase.invoke(
                onReload = {
                    loadProgramsAndCategoriesWithCache(
                        isFetchRemote = true,
                        clearCache = true,
                        isRefreshing = false
                    )
                },
                onProgramAdded = {
                    onEventProgramAdded(newProgram = it)
                },
                onProgramUpdated = { editedProgram, _ ->
                    onEventProgramEdited(editedMinimalEntity = editedProgram)
                },
                onProgramDeleted = {
                    onEventProgramDeleted(deletedProgramId = it)
                },
                onPurchased = {
                    onEventPurchased(
                        eventData = it
                    )
                }
            )
        }
    }

    /**
     * Rebuilds only the program items from the cached list, so programTypeExtractor.getTag runs
     * again for every program. Categories and alphabets keep their previous values. Nothing
     * happens if the event is null, no programs are shown yet, or the cache is null or empty.
     */
    internal fun onEventPurchased(eventData: OnPurchaseEventData?) {
        if (eventData == null) return

        val prevContent = uiDataState.value.programs
        val cachedPrograms = cachePrograms
        if (prevContent.isEmpty() || cachedPrograms.isNullOrEmpty()) return

        val alphabets = getAlphabets(cachePrograms)
        _uiDataState.update {
            it.copy(
                programs = mapProgramsTabUiData(
                    allPrograms = cachedPrograms,
                    letters = alphabets
                ).toImmutableList()
            )
        }
    }

    /**
     * Appends a program to the end of the cache only if its id is new; the sort in
     * mapProgramsTabUiData later places it. A null cache (nothing loaded yet) ignores the event.
     */
    internal fun onEventProgramAdded(newProgram: MinimalProgramEntity) {
        val cachedPrograms = cachePrograms ?: return
        val result = mutableListOf<MinimalProgramEntity>()

        // any stops at the first match, so the result list may be incomplete in that case. That is
        // harmless because result is used only when no match was found.
        val isExists = cachedPrograms.any {
            if (it.programId == newProgram.programId) {
                true
            } else {
                result.add(it)
                false
            }
        }
        if (!isExists) {
            result.add(newProgram)
            cachePrograms = result
            updateUiDataByTabIndex(
                programCategoriesCache = cacheProgramCategories,
                programsCache = result
            )
        }
    }

    /**
     * Replaces every cached entry with the same programId in place, keeping the list order. The UI
     * is rebuilt even if no id matched.
     */
    internal fun onEventProgramEdited(editedMinimalEntity: MinimalProgramEntity) {
        val cachedPrograms = cachePrograms ?: return
        val updatedList: MutableList<MinimalProgramEntity> = mutableListOf()
        cachedPrograms.forEach {
            if (it.programId == editedMinimalEntity.programId) {
                updatedList.add(editedMinimalEntity)
            } else {
                updatedList.add(it)
            }
        }
        cachePrograms = updatedList

        updateUiDataByTabIndex(
            programCategoriesCache = cacheProgramCategories,
            programsCache = updatedList
        )
    }

    /**
     * Removes all entries with the given id. The cache and UI change only when something was
     * removed, so deleting an unknown id causes no rebuild.
     */
    internal fun onEventProgramDeleted(deletedProgramId: String) {
        val cachedPrograms = cachePrograms ?: return
        var isRemoved = false
        val updatedList: MutableList<MinimalProgramEntity> = mutableListOf()
        cachedPrograms.forEach {
            if (it.programId == deletedProgramId) {
                isRemoved = true
            } else {
                updatedList.add(it)
            }
        }
        if (isRemoved) {
            cachePrograms = updatedList

            updateUiDataByTabIndex(
                programCategoriesCache = cacheProgramCategories,
                programsCache = updatedList
            )
        }
    }

    // Handling Input arguments
    fun handleInputArguments(args: Bundle?) {
        viewModelScope.launch(Dispatchers.Default) {
            // Reads the "switchToAllPrograms" flag only on the first call. A missing Bundle or key
            // counts as false, which opens the categories page.
            if (switchToAll == null) {
                switchToAll =
                    args?.getBoolean("switchToAllPrograms") ?: false
                _selectedPageState.update {
                    if (switchToAll == true) {
                        ProgramsAndCategoriesPage.ALL_PROGRAMS
                    } else {
                        ProgramsAndCategoriesPage.CATEGORIES
                    }
                }
            }
            if (isDataEmpty()) {// Nothing loaded yet, so load without forcing a remote fetch
                loadProgramsAndCategoriesWithCache(isFetchRemote = false)
            } else {
                // Sets Loading first, so the rebuild below, which always ends in Success, produces
                // a visible state change when the screen returns with cached data.
                showLoadingTabLayoutContent()
                updateUiDataByTabIndex(
                    programCategoriesCache = cacheProgramCategories,
                    programsCache = cachePrograms
                )
            }
        }
    }

    /**
     * A manual reload fetches remotely but keeps the cache. By default it reports Refreshing
     * rather than Loading.
     */
    fun reload(isRefreshing: Boolean = true) {
        loadProgramsAndCategoriesWithCache(
            isFetchRemote = true,
            clearCache = false,
            isRefreshing = isRefreshing
        )
    }

    internal fun loadProgramsAndCategoriesWithCache(
        isFetchRemote: Boolean = true,
        clearCache: Boolean = false,
        isRefreshing: Boolean = false
    ) {
        // Each call launches its own collection, so overlapping calls can each write to the caches
        // and UI states. Whichever Success arrives last wins.
        viewModelScope.launch(Dispatchers.IO) {
            val result = getProgramsAndCategoriesUseCase(
                isFetchRemote = isFetchRemote,
                clearCache = clearCache
            )
            apiHandler.handleRequest(
                result = result,
                needCacheDataAfterError = false
            ).catchExceptionV2(
                onCollectError = {
                    onLoadFailure(apiState = it)
                }
            ).collect { updatedApiState ->
                handleApiState(
                    apiState = updatedApiState,
                    isRefreshing = isRefreshing
                )
            }
        }
    }

    /**
     * Maps each API state onto loadDataState. A Success replaces both caches at once with the
     * returned lists before rebuilding, and that rebuild sets Success.
     */
    internal fun handleApiState(
        apiState: ApiState<ViewAllProgramsUseCaseData>,
        isRefreshing: Boolean = false
    ) {
        when (apiState) {
            is ApiState.Loading -> {
                if (isRefreshing) {
                    _loadDataState.update { ViewAllProgramsUiState.Refreshing }
                } else {
                    _loadDataState.update { ViewAllProgramsUiState.Loading }
                }
            }

            is ApiState.Error -> {
                onLoadFailure(apiState = apiState)
            }

            is ApiState.Success -> {
                val loadDataResultUseCase = apiState.data
                val updatedPrograms = loadDataResultUseCase.minimalPrograms
                val updatedCategories = loadDataResultUseCase.categories
                cacheProgramCategories = updatedCategories
                cachePrograms = updatedPrograms

                updateUiDataByTabIndex(
                    programCategoriesCache = updatedCategories,
                    programsCache = updatedPrograms
                )
            }
        }
    }

    /**
     * A null or blank error message falls back to the generic localized "something went wrong"
     * text.
     */
    internal fun onLoadFailure(apiState: ApiState.Error) {
        _loadDataState.update {
            ViewAllProgramsUiState.Failed(
                message = apiState.message.ifNullOrBlank {
                    appContext.getString(R.string.something_went_wrong_try_again)
                }
            )
        }
    }

    /**
     * Rebuilds both tabs and the letter index together. It replaces the whole uiDataState rather
     * than copying it, then marks loading as Success. A null list yields an empty alphabet index,
     * and each tab still gets its header item.
     */
    private fun updateUiDataByTabIndex(
        programCategoriesCache: List<ProgramCategoryEntity>?,
        programsCache: List<MinimalProgramEntity>?
    ) {
        // Alphabets
        val alphabets = getAlphabets(programsCache).toImmutableList()

        // Programs
        val programUiData = mapProgramsTabUiData(
            allPrograms = programsCache,
            letters = alphabets
        ).toImmutableList()

        // Programs By Categories
        val updatedCategories = programCategoriesCache?.filter { it.id != "391" }

        // Category items keep the order of the input list; they are not sorted.
        val categoryUiData = mapCategoriesTabUiData(
            programCategories = updatedCategories
        ).toImmutableList()

        // Assign to UI
        _uiDataState.update {
            ProgramsAndCategoriesUiData(
                programs = programUiData,
                categories = categoryUiData,
                alphabets = alphabets
            )
        }

        _loadDataState.update { ViewAllProgramsUiState.Success }
    }

    // Alphabets
    private fun getAlphabets(allPrograms: List<MinimalProgramEntity>?): List<String> {
        // Returns the distinct upper-cased first characters of the program names, sorted. Names
        // that are null or empty add nothing. For example, "abs", "Arms", "core" give ["A", "C"].
        if (allPrograms == null) return emptyList()

        val alphabets = mutableListOf<String>()
        val seenLetters: MutableSet<String> = mutableSetOf()
        allPrograms.forEach {
            // The set add returns false for a letter already seen, so each letter is added to the
            // list only once.
            if (seenLetters.add(it.name?.firstOrNull()?.uppercase() ?: return@forEach)) {
                alphabets.add(it.name?.firstOrNull()?.uppercase() ?: return@forEach)
            }

        }

        // sorted compares strings, so non-letter first characters such as digits come before "A".
        return alphabets.sorted()
    }

    /**
     * Builds the flat programs list: one Program item per entry, the letter group items mixed in
     * by name order, and a header at the top.
     */
    private fun mapProgramsTabUiData(
        allPrograms: List<MinimalProgramEntity>?,
        letters: List<String>
    ): List<ProgramsAndCategoriesContentItem> {
        val itemsList = mutableListOf<ProgramsAndCategoriesContentItem>()
        allPrograms?.forEach {
            // An entry is skipped only when the id is blank and the name is null or blank. Either
            // one alone is enough to keep it, and a missing name shows as the localized program
            // name text.
            if (it.programId.isBlank() && it.name.isNullOrBlank()) return@forEach

            val programTag = programTypeExtractor.getTag(
                data = it
            )

            val newItem = ProgramsAndCategoriesContentItem.Program(
                id = it.programId,
                name = it.name.ifNullOrBlank {
                    appContext.getString(R.string.program_name)
                },
                cover4x5 = it.cover4x5 ?: "",
                description = it.content ?: "",
                programTag = programTag
            )

            itemsList.add(newItem)
        }

        // Letter group items; only the first letter is flagged
        letters.mapIndexed { index, name ->
            ProgramsAndCategoriesContentItem.GroupFirstLetter(
                name = name,
                isFirstLetter = index == 0
            )
        }.let {
            itemsList.addAll(it)
        }

        // sortBy is stable and compares upper-cased names. A letter item sorts just before
        // the programs it starts, because a shorter prefix comes first. For example, "A", "Arms",
        // "Abs", "C", "Core" become "A", "Abs", "Arms", "C", "Core". A program whose name starts
        // in lower case sorts under its upper-case letter.
        itemsList.sortBy { it.name?.uppercase() }
        // The header is inserted after sorting, so it always stays at index 0 whatever its title.
        itemsList.add(
            index = 0,
            element = ProgramsAndCategoriesContentItem.Header(
                title = appContext.getString(R.string.all_programs_a_z)
            )
        )

        return itemsList
    }

    /**
     * Builds the categories tab with the header first. Entries are skipped, and names filled in,
     * by the same rule as programs, with a null cover or description becoming an empty string.
     */
    private fun mapCategoriesTabUiData(
        programCategories: List<ProgramCategoryEntity>?
    ): List<ProgramsAndCategoriesContentItem> {
        val itemsList = mutableListOf<ProgramsAndCategoriesContentItem>()
        // Header
        itemsList.add(
            index = 0,
            element = ProgramsAndCategoriesContentItem.Header(
                title = appContext.getString(R.string.programs_by_category)
            )
        )
        // Categories
        programCategories?.forEach {
            if (it.id.isBlank() && it.name.isNullOrBlank()) return@forEach

            val newItem = ProgramsAndCategoriesContentItem.Category(
                id = it.id,
                name = it.name.ifNullOrBlank {
                    appContext.getString(R.string.program_name)
                },
                cover4x5 = it.cover ?: "",
                description = it.description ?: ""
            )
            itemsList.add(newItem)
        }

        return itemsList
    }

    /**
     * Adding a program is not guarded by the click lock, and movedToAddProgram clears the flag.
     */
    fun onAddProgramClicked() {
        viewModelScope.launch(Dispatchers.Default) {
            _navigationState.update {
                it.copy(goToAddProgram = true)
            }
        }
    }

    fun onListItemClicked(itemData: ProgramsAndCategoriesContentItem) {
        // Only program and category items navigate; header and letter items are ignored. The lock
        // is taken synchronously, before the coroutine starts, so rapid taps cannot both pass.
        if ((itemData !is ProgramsAndCategoriesContentItem.Program && itemData !is ProgramsAndCategoriesContentItem.Category) || !isAllowedToHandleClickItem) return
        isAllowedToHandleClickItem = false
        viewModelScope.launch(Dispatchers.Default) {
            when (itemData) {
                is ProgramsAndCategoriesContentItem.Program -> {
                    _navigationState.update {
                        it.copy(
                            goToProgramDescription = true,
                            idToGoToProgramDescription = itemData.id,
                            programTag = itemData.programTag
                        )
                    }
                }

                is ProgramsAndCategoriesContentItem.Category -> {
                    _navigationState.update {
                        it.copy(goToProgramCategory = true, idToGoToProgramCategory = itemData.id)
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Clears the flag, the id and the tag back to NORMAL so a stale target is not reused, and then
     * releases the click lock.
     */
    fun movedToProgramDescription() {
        viewModelScope.launch {
            _navigationState.update {
                it.copy(
                    goToProgramDescription = false,
                    idToGoToProgramDescription = "",
                    programTag = ProgramTag.NORMAL
                )
            }
            isAllowedToHandleClickItem = true
        }
    }

    /**
     * Same reset for categories: the flag and id are cleared before the lock is released.
     */
    fun movedToProgramCategory() {
        viewModelScope.launch {
            _navigationState.update {
                it.copy(goToProgramCategory = false, idToGoToProgramCategory = "")
            }
            isAllowedToHandleClickItem = true
        }
    }

    private fun showLoadingTabLayoutContent() {
        // Writes Loading only when the state is not already Loading.
        if (loadDataState.value != ViewAllProgramsUiState.Loading)
            _loadDataState.update {
                ViewAllProgramsUiState.Loading
            }
    }

    fun movedToAddProgram() {
        _navigationState.update {
            it.copy(goToAddProgram = false)
        }
    }

    /**
     * Stops listening to program events before telling the screen to clear its data and go back.
     */
    fun closeScreen() {
        viewModelScope.launch {
            handleEventsUseCase.dispose()
            _navigationState.update {
                it.copy(doClearDataAndGoBack = true)
            }
        }
    }

    /**
     * Resets the go-back flag so it is not acted on again.
     */
    fun onScreenClosed() {
        viewModelScope.launch {
            _navigationState.update {
                it.copy(doClearDataAndGoBack = false)
            }
        }
    }

    /**
     * Event listening is stopped here too, covering the case where the ViewModel is cleared
     * without closeScreen.
     */
    override fun onCleared() {
        handleEventsUseCase.dispose()
        super.onCleared()
    }
}
