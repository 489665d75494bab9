/*
 * Loads programs and program categories from a repository flow and turns them into three state
 * flows that the screen observes: the load status, the list items and the navigation requests.
 * Each load sends every ApiState it emits to handleApiState. On success, the two lists are cached
 * and rebuilt into items by updateUiDataByTabIndex. Event callbacks registered at construction
 * add, edit or delete programs in the cached list and rebuild the items without a new fetch.
 * Navigation works through flags: a click sets a flag and blocks further clicks until the matching
 * moved… call clears it.
 */
package com.dranelia.method.ui.viewAllPrograms

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.logFirebaseScreen
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.models.data.isMember
import com.dranelia.method.domain.model.program.ProgramCategory
import com.dranelia.method.domain.model.program.ProgramSummary
import com.dranelia.method.domain.repository.program.ProgramListDomainData
import com.dranelia.method.domain.repository.program.ProgramRepository
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.payment.ProgramTagChecker
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.repositories.UserProfileRepository
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.programsByCategory.usecase.OnPurchaseEventData
import com.dranelia.method.ui.viewAllPrograms.model.ProgramsAndCategoriesContentItem
import com.dranelia.method.ui.viewAllPrograms.model.ProgramsAndCategoriesNavUiState
import com.dranelia.method.ui.viewAllPrograms.model.ProgramsAndCategoriesPage
import com.dranelia.method.ui.viewAllPrograms.model.ProgramsAndCategoriesUiData
import com.dranelia.method.ui.viewAllPrograms.model.ViewAllProgramsUiState
import com.dranelia.method.ui.viewAllPrograms.usecases.HandleEventsViewProgramUseCase
import com.dranelia.method.utils.DataManager
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject
import javax.inject.Named

/**
 * The repository is injected as a Lazy and is only resolved by get() when a load actually runs.
 */
@HiltViewModel
class ViewAllProgramsViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    internetChecker: InternetChecker,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    private val apiHandler: ApiHandlerUseCaseV2,
    private val programTypeExtractor: ProgramTagChecker,
    private val lazyProgramRepository: Lazy<ProgramRepository>,
    private val handleEventsUseCase: HandleEventsViewProgramUseCase,
    private val userProfileRepository: UserProfileRepository,
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {
    /**
     * Stays null until a Success state arrives. Null means no data, so isDataEmpty is true and the
     * event handlers below do nothing.
     */
    private var cacheProgramCategories: List<ProgramCategory>? = null
    private var cachePrograms: List<ProgramSummary>? = null
    /**
     * Stays null until handleInputArguments first runs, so the launch argument chooses the page
     * only once for the life of this ViewModel.
     */
    private var switchToAll: Boolean? = null
    private val isDataEmpty: Boolean
        get() = cacheProgramCategories == null || cachePrograms == null

    /**
     * Registers one callback per event kind on the IO dispatcher. The reload callback clears the
     * repository cache and, through the default isFetchRemote = true, fetches remotely.
     */
    private fun listenToEvents() {
        viewModelScope.launch(Dispatchers.IO) {
            handleEventsUseCase(
                onReloadAllPrograms = { loadProgramsAndCategoriesWithCache(clearCache = true) },
                addProgramCollector = { onEventProgramAdded(it) },
                editProgramCollector = { summary, _ -> onEventProgramEdited(summary) },
                deleteProgramCollector = { onEventProgramDeleted(it) },
                updateUiAfterPurchaseCollector = { onEventPurchased(it) }
            )
        }
    }

    private val _navigationState = MutableStateFlow(ProgramsAndCategoriesNavUiState())
    /**
     * Rebuilds only the programs list from the cache, so each program's tags are computed again
     * with the current local user profile. Categories and letters keep their values. Nothing
     * happens when the event is null, the shown list is empty or the cache is empty. The load
     * status is left unchanged.
     */
    internal fun onEventPurchased(eventData: OnPurchaseEventData?) {
        eventData?.run {
            val currentProgramData = _uiDataState.value.programs
            val mCachePrograms = cachePrograms
            if (currentProgramData.isNotEmpty() && !mCachePrograms.isNullOrEmpty()) {
                _uiDataState.update {
                    it.copy(
                        programs = mapProgramsTabUiData(
                            mCachePrograms,
                            getAlphabets(mCachePrograms)
                        ).toImmutableList()
                    )
                }
            }
        }
    }

    /**
     * Appends a program to a copy of the cache; the sorting happens later, during mapping. A
     * program whose id is already cached is ignored, and nothing happens before the first
     * successful load.
     */
    internal fun onEventProgramAdded(newProgram: ProgramSummary) {
        cachePrograms?.run {
            if (any { it.programId == newProgram.programId }) return
            cachePrograms = mutableListOf<ProgramSummary>().apply {
                addAll(this@run)
                add(newProgram)
            }
            updateUiDataByTabIndex(cacheProgramCategories, cachePrograms)
        } ?: return
    }

    /**
     * Swaps in the edited summary for every cached entry with the same id. The lambda never
     * returns null, so the list size stays the same. When no id matches, the list is unchanged,
     * but the UI is still rebuilt.
     */
    internal fun onEventProgramEdited(editedMinimalEntity: ProgramSummary) {
        cachePrograms?.run {
            cachePrograms = mapNotNull {
                if (it.programId == editedMinimalEntity.programId) {
                    editedMinimalEntity
                } else {
                    it
                }
            }
            updateUiDataByTabIndex(cacheProgramCategories, cachePrograms)
        } ?: return
    }

    /**
     * Drops every cached entry with the given id. The cache and UI are replaced only when at least
     * one entry was removed.
     */
    internal fun onEventProgramDeleted(deletedProgramId: String) {
        cachePrograms?.run {
            var isFound = false
            val remainingPrograms = mapNotNull {
                if (it.programId == deletedProgramId) {
                    isFound = true
                    null
                } else {
                    it
                }
            }
            if (isFound) {
                cachePrograms = remainingPrograms
                updateUiDataByTabIndex(cacheProgramCategories, cachePrograms)
            }
        } ?: return
    }
    val navigationState: StateFlow<ProgramsAndCategoriesNavUiState> = _navigationState

    /**
     * Shows ALL_PROGRAMS until handleInputArguments picks a page from the arguments.
     */
    private val _selectedPageState =
        MutableStateFlow(ProgramsAndCategoriesPage.ALL_PROGRAMS)
    val selectedPageState = _selectedPageState.asStateFlow()

    private val _loadDataState = MutableStateFlow<ViewAllProgramsUiState>(ViewAllProgramsUiState.Loading)
    val loadDataState = _loadDataState.asStateFlow()

    private val _uiDataState = MutableStateFlow(ProgramsAndCategoriesUiData())
    val uiDataState = _uiDataState.asStateFlow()

    /**
     * Listening starts here, at construction. Events that arrive before the screen asks for data
     * still update the cache, but only once the cache exists.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            appContext.logFirebaseScreen(
                "View All Programs Screen",
                "View All Programs Screen"
            )
        }
        listenToEvents()
    }

    /**
     * A missing Bundle or key reads as false and selects CATEGORIES; for example, args = null
     * gives switchToAll = false. Without cached data, it loads with isFetchRemote = false. With
     * cached data, it shows Loading and then rebuilds from the cache, which sets Success again.
     */
    fun handleInputArguments(
        args: Bundle?,
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            if (switchToAll == null) {
                switchToAll =
                    args?.getBoolean("switchToAllPrograms") == true
                _selectedPageState.update {
                    if (switchToAll == true) {
                        ProgramsAndCategoriesPage.ALL_PROGRAMS
                    } else {
                        ProgramsAndCategoriesPage.CATEGORIES
                    }
                }
            }

            if (isDataEmpty) {
                loadProgramsAndCategoriesWithCache(isFetchRemote = false)
            } else {
                showLoadingTabLayoutContent()
                updateUiDataByTabIndex(cacheProgramCategories, cachePrograms)
            }
        }
    }
     /**
      * Always fetches remotely. isRefreshing makes the Loading state of the flow show as
      * Refreshing instead.
      */
     fun reload(isRefreshing: Boolean = true) {
        loadProgramsAndCategoriesWithCache(isFetchRemote = true, isRefreshing = isRefreshing)
    }

    /**
     * Each call launches a new collection on IO. Exceptions thrown by the flow go to onLoadFailure
     * through catchExceptionV2, and every emitted state goes to handleApiState.
     */
    internal fun loadProgramsAndCategoriesWithCache(
        isFetchRemote: Boolean = true,
        clearCache: Boolean = false,
        isRefreshing: Boolean = false,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            apiHandler.handleRequest(
                lazyProgramRepository.get()
                    .getAllPrograms(
                        isFetchRemote = isFetchRemote,
                        clearCache = clearCache
                    ),
                false
            ).catchExceptionV2 {
                onLoadFailure(it)
            }.collect {
                handleApiState(it, isRefreshing = isRefreshing)
            }
        }
    }
    /**
     * Success replaces both caches with the fetched lists before the items are rebuilt, so any
     * later events act on the fresh data.
     */
    internal fun handleApiState(apiState: ApiState<ProgramListDomainData>, isRefreshing: Boolean = false) {
        when (apiState) {
            is ApiState.Loading -> {
                if (isRefreshing) _loadDataState.update { ViewAllProgramsUiState.Refreshing }
                else _loadDataState.update { ViewAllProgramsUiState.Loading }
            }
            is ApiState.Error -> {
                onLoadFailure(apiState)
            }
            is ApiState.Success -> {
                val allPrograms = apiState.data.minimalPrograms
                val programCategories = apiState.data.categories
                cacheProgramCategories = programCategories
                cachePrograms = allPrograms
                updateUiDataByTabIndex(programCategories, allPrograms)
            }
        }
    }

    /**
     * A null or blank message falls back to the generic string resource. The caches and
     * uiDataState are left unchanged, so items shown earlier stay in place.
     */
    internal fun onLoadFailure(apiState: ApiState.Error) {
        _loadDataState.update {
            ViewAllProgramsUiState.Failed(
                errorMsg = apiState.message.ifNullOrBlank {
                    appContext.getString(R.string.something_went_wrong_try_again)
                }
            )
        }
    }

    /**
     * Builds both tabs from the given lists, publishes them as one new
     * ProgramsAndCategoriesUiData, then marks the load as Success.
     */
    private fun updateUiDataByTabIndex(
        programCategoriesCache: List<ProgramCategory>?,
        programsCache: List<ProgramSummary>?
    ) {
        val alphabetsList =
            getAlphabets(programsCache).toImmutableList()
        val programs = mapProgramsTabUiData(programsCache, alphabetsList).toImmutableList()
        // The category with id "391" is left out. A null input stays null, and
        // mapCategoriesTabUiData then returns only its header.
        val filterIDs = programCategoriesCache?.filter {
            it.id != "391"
        }
        val categories = mapCategoriesTabUiData(filterIDs)
        // Index 0 is always the header, so the category with id "246" is moved to index 1, just
        // below it. Example: [Header, X, Y, 246] gives index 3; removing it and inserting at 1
        // gives [Header, 246, X, Y]. An index of 1 needs no move, and -1 (absent) is skipped by
        // the > 1 test.
        if (categories.size >= 2) {
            val pregnancyIndex = categories.indexOfFirst { it is ProgramsAndCategoriesContentItem.Category && it.id == "246" }
            if (pregnancyIndex > 1) {
                val pregnancyCategory = categories.removeAt(pregnancyIndex)
                categories.add(1, pregnancyCategory)
            }
        }
        _uiDataState.update {
            ProgramsAndCategoriesUiData(
                programs = programs,
                categories = categories.toImmutableList(),
                alphabets = alphabetsList
            )
        }
        _loadDataState.update { ViewAllProgramsUiState.Success }
    }
    /**
     * Returns the sorted distinct upper-cased first letters of program names. Names that are null
     * or empty add nothing. Example: "apple", "Avocado", "banana" give ["A", "B"]. A null list
     * gives an empty list.
     */
    private fun getAlphabets(allPrograms: List<ProgramSummary>?): List<String> {
        return allPrograms?.run {
            mutableListOf<String>().apply {
                val set = mutableSetOf<String>()
                for (item in allPrograms) {
                    val firstLetter = item.name?.firstOrNull()?.toString()?.uppercase()
                    // set.add returns true only the first time a letter is seen, so each letter
                    // enters the list once.
                    if (firstLetter?.let { set.add(it) } == true) {
                        firstLetter.let { add(it) }
                    }
                }
            }.sorted().toList()
        } ?: emptyList()
    }
    /**
     * Turns programs into Program items and adds one GroupFirstLetter row per letter. Only the row
     * for the first letter in alphabetsList has firstIndex = true. A blank name is shown as the
     * fallback string resource. Tags are computed per program from the locally stored user
     * profile.
     */
    private fun mapProgramsTabUiData(allPrograms: List<ProgramSummary>?, alphabetsList: List<String>): MutableList<ProgramsAndCategoriesContentItem> {
        val fromProgramsList = allPrograms?.mapNotNull { program ->
            // Entries with neither an id nor a name are left out
            if (program.programId.isBlank() && program.name.isNullOrBlank()) return@mapNotNull null
            ProgramsAndCategoriesContentItem.Program(
                id = program.programId,
                name = program.name.ifNullOrBlank { appContext.getString(R.string.program_name) },
                thumbnailUrl = program.cover4x5.orEmpty(),
                description = program.content.orEmpty(),
                programTags = programTypeExtractor.getTags(program, userProfileRepository.retrieveLocalUserProfile())
            )
        }.orEmpty()
        val listProgramsAndGroupFirstLetter = fromProgramsList.toMutableList<ProgramsAndCategoriesContentItem>().apply {
            addAll(alphabetsList.map {
                ProgramsAndCategoriesContentItem.GroupFirstLetter(
                    name = it,
                    firstIndex = alphabetsList.indexOf(it) == 0
                )
            })
            // Letter rows and programs are sorted together by upper-cased name. A one-letter string
            // sorts before longer strings starting with that letter, so "A" lands just before "Apple".
            // The header is inserted after sorting so it stays first.
            sortBy { it.name.uppercase() }
            // The header is added after sorting, so it always stays at index 0.
            val headerTextAllProgramsAZ = appContext.getString(R.string.all_programs_a_z)
            add(0, ProgramsAndCategoriesContentItem.Header(headerTextAllProgramsAZ))
        }
        return listProgramsAndGroupFirstLetter
    }
    /**
     * The header is always the first item, even when the input is null or every entry is skipped.
     */
    private fun mapCategoriesTabUiData(apiResponse: List<ProgramCategory>?): MutableList<ProgramsAndCategoriesContentItem> {
        val resultList = mutableListOf<ProgramsAndCategoriesContentItem>()
        val headerTextProgramsCategories = appContext.getString(R.string.programs_by_category)
        resultList.add(ProgramsAndCategoriesContentItem.Header(headerTextProgramsCategories))
        if (apiResponse != null) {
            for (category in apiResponse) {
                // Entries with neither an id nor a name are left out
                if (category.id.isBlank() && category.name.isNullOrBlank()) continue
                // The id is trimmed here before it is compared.
                val isMyProgramItem = category.id.trim() == "246"
                resultList.add(
                    ProgramsAndCategoriesContentItem.Category(
                        id = category.id,
                        name = category.name.ifNullOrBlank { appContext.getString(R.string.program_name) },
                        thumbnailUrl = category.cover.orEmpty(),
                        description = category.description.orEmpty(),
                        isMyProgramItem = isMyProgramItem
                    )
                )
            }
        }
        return resultList
    }
    /**
     * The flag stays true until movedToAddProgram clears it.
     */
    fun onAddProgramClicked() {
        viewModelScope.launch(Dispatchers.Default) {
            _navigationState.update { it.copy(moveToAddProgram = true) }
        }
    }
    /**
     * Closed by a handled click and opened again only by movedToProgramDescription or
     * movedToProgramCategory.
     */
    private var isAllowedToHandleClickItem = true

    /**
     * Header and letter rows are ignored. The gate is closed right away, before the coroutine is
     * launched, so a second quick tap finds it false and does nothing.
     */
    fun onListItemClicked(itemData: ProgramsAndCategoriesContentItem) {
        if ((itemData is ProgramsAndCategoriesContentItem.Program || itemData is ProgramsAndCategoriesContentItem.Category)
            && isAllowedToHandleClickItem
            ) {
            isAllowedToHandleClickItem = false
            viewModelScope.launch(Dispatchers.Default) {
                if (itemData is ProgramsAndCategoriesContentItem.Program) {
                    _navigationState.update {
                        it.copy(
                            moveToProgramDescription = true,
                            programIdArgument = itemData.id,
                            programTags = itemData.programTags
                        )
                    }
                } else if (itemData is ProgramsAndCategoriesContentItem.Category) {
                    // The free-and-purchased mode is requested only when a non-member taps the
                    // category marked isMyProgramItem.
                    val hasMemberShip = DataManager.instance.currentUser.isMember()
                    _navigationState.update {
                        it.copy(
                            moveToProgramCategory = true,
                            categoryIdArgument = itemData.id,
                            categoryNameArgument = itemData.name,
                            isLoadFreeAndPurchasedPrograms = !hasMemberShip && itemData.isMyProgramItem
                        )
                    }
                }
            }
        }
    }
    /**
     * Resets the description request to its empty defaults and then allows clicks again.
     */
    fun movedToProgramDescription() {
        viewModelScope.launch() {
            _navigationState.update {
                it.copy(
                    moveToProgramDescription = false,
                    programIdArgument = "",
                    programTags = persistentListOf()
                )
            }
            isAllowedToHandleClickItem = true
        }
    }

    /**
     * Resets the category request, including its free-and-purchased mode, and then allows clicks
     * again.
     */
    fun movedToProgramCategory() {
        viewModelScope.launch() {
            _navigationState.update {
                it.copy(
                    moveToProgramCategory = false,
                    categoryIdArgument = "",
                    categoryNameArgument = "",
                    isLoadFreeAndPurchasedPrograms = false
                )
            }
            isAllowedToHandleClickItem = true
        }
    }

    /**
     * Switches to Loading unless that is already the current state.
     */
    private fun showLoadingTabLayoutContent() {
        if (loadDataState.value != ViewAllProgramsUiState.Loading) {
            _loadDataState.update {
                ViewAllProgramsUiState.Loading
            }
        }
    }
    fun movedToAddProgram() { _navigationState.update { it.copy(moveToAddProgram = false) } }
    //Closing
    fun closeScreen() {
        viewModelScope.launch {
            handleEventsUseCase.dispose()
            _navigationState.update { it.copy(closeScreen = true) }
        }
    }
    /**
     * Clears the close flag after the screen has acted on it.
     */
    fun onScreenClosed() {
        viewModelScope.launch {
            _navigationState.update { it.copy(closeScreen = false) }
        }
    }
    /**
     * Disposes the event handler when the ViewModel is cleared, including when closeScreen was
     * never called.
     */
    override fun onCleared() {
        handleEventsUseCase.dispose()
        super.onCleared()
    }
}
