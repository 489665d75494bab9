/*
 * Backs the quick start workout screen. It holds the workout as a list of pages of exercises and
 * sets in one state flow, next to flows for navigation, dialogs, loading, the rest timer and the
 * elapsed timer. User actions rebuild that list through updatePageUiData, updateExerciseUiData or
 * updateSetUiData, which renumber codes and set labels and then persist the result through
 * checkSaveOrDeleteCacheUnderBackground under a mutex. On creation the saved workout is restored
 * from cache, and a running exercise timer or custom timer is reopened in the dashboard
 * bottom-sheet hub, whose events come back into the handle methods here. Other screens exchange
 * data through keyed JSON strings in AppDataStore plus the remembered page, exercise and set
 * indexes, so those indexes must be set before a result is read.
 */
package com.dranelia.method.ui.quickstartworkout

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valterel.nutrition_planner.utils.ResourceHelper
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.usecase.exercise.GetSetTypeListUiData
import com.dranelia.method.domain.usecase.exercise.GetSetTypeListUseCase
import com.dranelia.method.domain.usecase.quickstartworkout.QuickStartWorkoutUseCase
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.service.workout.WorkoutTimerServiceHelper
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.dashboard.bottomsheet.DashboardBottomSheetHub
import com.dranelia.method.ui.dashboard.event.DashboardEventFeedbacker
import com.dranelia.method.ui.dashboard.event.DashboardEventForwarder
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutController
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutState
import com.dranelia.method.ui.quickstartworkout.model.WorkoutTimerData
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWDialogUiData
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWExerciseUiData
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWNavigationState
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWTimeUiModel
import com.dranelia.method.ui.uimodel.quickstartworkout.QuickStartWorkoutUiData
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import androidx.compose.ui.text.input.TextFieldValue
import androidx.core.os.bundleOf
import com.dranelia.method.R
import com.dranelia.method.common.dataHelper.extensions.launchOnIO
import com.dranelia.method.common.dataHelper.models.data.isMember
import com.dranelia.method.model.Exercise
import com.dranelia.method.ui.quickstartworkout.helper.QSWHelper
import com.dranelia.method.ui.quickstartworkout.helper.toQSWExerciseUiModel
import com.dranelia.method.ui.setup.WeightUnit
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWExercisePageUiData
import com.google.gson.reflect.TypeToken
import kotlin.math.min
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.firstOrNull
import com.dranelia.method.common.dataHelper.extensions.DateTimeFormat
import com.dranelia.method.common.dataHelper.extensions.toDateDisplay
import com.dranelia.method.common.dataHelper.extensions.toJsonOrNull
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWSetUiData
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWUserNotesUiData
import com.dranelia.method.ui.workout.workoutLog.createExercise.model.EditExerciseFragmentInputData
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWCreateWorkoutUiModel
import com.dranelia.method.ui.workout.workoutLog.createExercise.model.EditExerciseFragmentResultData
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import android.net.Uri
import androidx.compose.ui.text.TextRange
import com.valterel.nutrition_planner.utils.NpUploadImageUtil
import com.dranelia.method.data.local.AppCache
import com.dranelia.method.ui.dashboard.model.DashboardForWardEvent
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.common.dataHelper.extensions.launchOnDefault
import com.dranelia.method.ui.uimodel.quickstartworkout.QuickStartWorkoutCacheData
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds
import com.dranelia.method.model.CustomTimerSavedState
import com.dranelia.method.model.toBottomSheetState
import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetState
import com.dranelia.method.ui.dashboard.model.customTimer.CustomIntervalPhase
import com.dranelia.method.ui.dashboard.model.customTimer.CustomIntervalTimerConfig
import com.dranelia.method.ui.dashboard.model.customTimer.CustomIntervalTimerUiData
import com.dranelia.method.ui.uimodel.quickstartworkout.OldQuickStartWorkoutCacheData
import java.util.Locale
import com.dranelia.method.model.toSavedCountdownData
import com.dranelia.method.model.toSavedData
import com.dranelia.method.model.toSavedEmomData
import com.dranelia.method.model.toSavedState
import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetEvent
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.TimerBottomSheetConfig
import com.dranelia.method.ui.workout.workoutLog.strengthCalculator.StrengthCalculatorExchangeData
import com.dranelia.method.domain.usecase.exercise.SetTypeItemData
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Hilt view model that passes context, saved state and connectivity to the base view model; most
 * collaborators arrive wrapped in dagger Lazy, so each is created only on its first get() call.
 */
@HiltViewModel
class QuickStartWorkoutViewModel @Inject constructor(
    @ApplicationContext
    appContext: Context,
    internetChecker: InternetChecker,
    @Named("SavedStateHandle")
    savedStateHandle: SavedStateHandle,
    @Named("Gson")
    private val lazyGson: Lazy<Gson>,
    private val qswUseCase: QuickStartWorkoutUseCase,
    private val resourceHelper: ResourceHelper,
    private val exerciseTimerHelper: WorkoutTimerServiceHelper,
    private val appEventStore: AppEventStore,
    private val lazyGetSetTypeListUseCase: Lazy<GetSetTypeListUseCase>,
    private val lazyToastUseCase: Lazy<AppToastAndDialogUseCase>,
    private val lazyAppStore: Lazy<AppDataStore>,
    private val floatWorkoutController: FloatWorkoutController,
    private val lazyDashboardEventForwarder: Lazy<DashboardEventForwarder>,
    private val lazyDashboardEventFeedbacker: Lazy<DashboardEventFeedbacker>,
    private val dashboardBottomSheetHub: DashboardBottomSheetHub
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {
    /**
     * Default name last produced by getQSWDefaultName; isUsingDefaultName compares the current
     * workout name against it, so it stays null until that method has run once.
     */
    private var _defaultName: String? = null
    /**
     * Serialises the save-or-clear step inside checkSaveOrDeleteCacheUnderBackground, so requests
     * made through that method run one after another.
     */
    private val cacheMutex = Mutex()
    /**
     * Set by onActivated and cleared at the end of resetData; internal, so other code in the
     * module can read it.
     */
    internal var isActivating = false
    /**
     * Coroutine that advances the elapsed workout timer; kept so setAndRunWorkoutTimer and
     * resetData can cancel it.
     */
    private var workoutTimerJob: Job? = null

    //BEGIN<QSW_STATE>
    private val _uiState = MutableStateFlow(QuickStartWorkoutUiData.default())
    /**
     * Whole workout model for the screen: pages, name, current page, timer sheet visibility and
     * the saved custom timer. Callers outside this class only get the read-only view.
     */
    val uiState: StateFlow<QuickStartWorkoutUiData> = _uiState.asStateFlow()

    /**
     * Destinations such as add exercise, edit exercise, calculator or subscription;
     * resetNavigationState puts it back to StandBy.
     */
    private val _navigationState = MutableStateFlow<QSWNavigationState>(QSWNavigationState.StandBy)
    val navigationState: StateFlow<QSWNavigationState> = _navigationState.asStateFlow()

    /**
     * Remaining rest seconds to show, or null when no rest timer is on screen; set by
     * showRestTimer and cleared by closeRestTimer.
     */
    private val _restTimeState = MutableStateFlow<QSWTimeUiModel?>(null)
    val restTimeState: StateFlow<QSWTimeUiModel?> = _restTimeState.asStateFlow()

    /**
     * True while a blocking step runs, such as loading the cache, compressing the cover image or
     * calling the complete API.
     */
    private val _loadingState = MutableStateFlow(false)
    val loadingState: StateFlow<Boolean> = _loadingState.asStateFlow()

    /**
     * Flags and texts for the error, limit, create-workout and failure dialogs; hideAllDialog and
     * showContactSupportDialog replace the whole value rather than merging into it.
     */
    private val _dialogState = MutableStateFlow(QSWDialogUiData())
    val dialogState: StateFlow<QSWDialogUiData> = _dialogState.asStateFlow()

    /**
     * Internal rather than private, so code elsewhere in the module can write the floating workout
     * view state; nothing in this class writes it after creation.
     */
    internal val _workoutViewState =
        MutableStateFlow(FloatWorkoutState.CLOSED)
    val workoutViewState = _workoutViewState.asStateFlow()

    /**
     * Elapsed workout seconds plus their MM:SS text; workoutTimerJob advances it once a second,
     * and every cache save stores its seconds.
     */
    private val _workoutTimerState = MutableStateFlow(WorkoutTimerData())
    val workoutTimerState: StateFlow<WorkoutTimerData> = _workoutTimerState.asStateFlow()
    //END<QSW_STATE>

    //BEGIN<QSW_FRAGMENT_HOST_STATE>
    private var currentPageIndex = -1
    /**
     * Together with the page index above and the set index below, remembers which exercise a
     * follow-up screen or dialog acts on; -1 means none. saveNotes, deleteExercise and
     * onGetEditExerciseResult read these values instead of taking parameters.
     */
    private var currentExerciseIndex = -1
    private var currentSetIndex = -1
    //END<QSW_FRAGMENT_HOST_STATE>

    init {
        // launch doesn't wait, so the calls below can start before logQuickStartScreen finishes.
        viewModelScope.launch(Dispatchers.IO) {
            logQuickStartScreen(appContext)
        }
        // getCacheQuickStartWorkout only launches a coroutine, so the three collectors below start
        // without waiting for the saved workout to be restored.
        getCacheQuickStartWorkout()
        collectWorkoutViewState()
        collectBottomSheetEvents()
        collectDashboardEvents()
    }

    /**
     * Marks the screen active and starts the elapsed timer from zero; setAndRunWorkoutTimer
     * ignores this when the timer state already holds more than zero seconds, as after a cache
     * restore, so a resumed workout keeps counting from its saved value.
     */
    fun onActivated() {
        isActivating = true
        setAndRunWorkoutTimer(0)
    }

    /**
     * Hands every event from the dashboard bottom-sheet hub to a BottomSheetEventCollector built
     * with this view model; the collection runs on IO for the life of viewModelScope.
     */
    private fun collectBottomSheetEvents() {
        viewModelScope.launch(Dispatchers.IO) {
            dashboardBottomSheetHub.event.collect(BottomSheetEventCollector(this@QuickStartWorkoutViewModel))
        }
    }

    /**
     * Same pattern for dashboard feedback events; the feedbacker is taken from its Lazy only when
     * this collection starts.
     */
    private fun collectDashboardEvents() {
        viewModelScope.launch(Dispatchers.IO) {
            lazyDashboardEventFeedbacker.get().event.collect(DashboardFeedbackCollector(this@QuickStartWorkoutViewModel))
        }
    }

    //XXXXXXXXXXXXXXXXXXXXXXXXX USE CASES XXXXXXXXXXXXXXXXXXXXXXXXX
    fun getSetTypeListState(): StateFlow<GetSetTypeListUiData> = lazyGetSetTypeListUseCase.get().uiState
    //XXXXXXXXXXXXXXXXXXXXXXXXX USE CASES XXXXXXXXXXXXXXXXXXXXXXXXX

    //BEGIN<QSW_FRAGMENT_HOST>
    // Start Exercise

    fun rememberActiveExercise(
        pageIndex: Int,
        exerciseIndex: Int,
        setIndex: Int = -1
    ) {
        // Stores the target of a follow-up action; setIndex stays -1 when only an exercise is
        // targeted.
        currentPageIndex = pageIndex
        currentExerciseIndex = exerciseIndex
        currentSetIndex = setIndex
    }

    /**
     * Called after each action that used the remembered target, so a stale index is not reused by
     * the next action.
     */
    fun resetRememberIndexes() {
        currentPageIndex = -1
        currentExerciseIndex = -1
        currentSetIndex = -1
    }

    /**
     * getOrNull turns a -1 or out-of-range index into null rather than an exception.
     */
    fun getCurrentExercise(): QSWExerciseUiData? {
        return uiState.value.pageList.getOrNull(currentPageIndex)
            ?.exercises?.getOrNull(currentExerciseIndex)
    }
    //END<QSW_FRAGMENT_HOST>

    //BEGIN<QSW_EXERCISE_PAGE>
    fun showLoading() {
        _loadingState.update { true }
    }

    fun hideLoading() {
        _loadingState.update { false }
    }

    /**
     * Reads the signed-in user's display name; an exception while reading it is logged and treated
     * as no name.
     */
    private fun getQSWDefaultName(): String {
        val displayName = try {
            DataManager.getInstance().currentUser?.displayName
        } catch (e: Exception) {
            printDebugStackTrace(e)
            null
        }
        // Without a name the result is Custom Workout 1; with display name N it is N's Custom
        // Workout 1. The value is also stored in _defaultName so isUsingDefaultName can recognise
        // it later.
        return (if (displayName == null) "Custom Workout 1" else "$displayName's Custom Workout 1")
            .also { _defaultName = it }
    }

    /**
     * True only while the workout keeps the generated name; checkSaveOrDeleteCacheUnderBackground
     * uses it to decide whether an empty workout should be cached at all.
     */
    fun isUsingDefaultName() = _uiState.value.workoutName == _defaultName

    /**
     * @param isScrollByOrder = false, nếu call từ scroll
     *                        = true, nếu call từ function scroll
     * */
    fun updateCurrentPage(page: Int, isScrollByOrder: Boolean = false) {
        val curState = uiState.value
        if (!isScrollByOrder) {
            //nếu đang scroll đến order page thì ko thể process callback của page hiện tại
            if (curState.isOrderScrollToPage) {
                return
            }

            //đang ở trang hiện tại thì ko cần update nữa
            if (curState.currentPage == page) {
                return
            }
        }
        // Accepting a page clears isOrderScrollToPage. scrollToPage, addExercises, deleteExercise
        // and updatePageUiData set that flag, and while it is set the checks above drop pager
        // callbacks that pass isScrollByOrder false.
        _uiState.update { it.copy(isOrderScrollToPage = false, currentPage = page) }
        // The current page is part of the cached state, so every accepted change is saved.
        checkSaveOrDeleteCacheUnderBackground()
    }

    fun updateCurrentWeek(currentWeek: String) {
        // An unchanged week returns early, so no cache write is triggered.
        if (uiState.value.currentWeek == currentWeek) return
        _uiState.update { it.copy(currentWeek = currentWeek) }
        checkSaveOrDeleteCacheUnderBackground()
    }

    fun scrollToPage(pageIndex: Int) {
        val pages = uiState.value.pageList
        // Out-of-range indexes are ignored. Setting isOrderScrollToPage makes updateCurrentPage
        // drop pager callbacks until a call with isScrollByOrder true clears it; no cache write
        // happens here.
        if (pageIndex in pages.indices) {
            _uiState.update { it.copy(isOrderScrollToPage = true, currentPage = pageIndex) }
        }
    }
    //END<QSW_EXERCISE_PAGE>


    // Page to add a superset to; -1 means new exercises get their own pages
    private var superSetPageIndex = -1

    fun onAddExerciseMenuPressed() {
        // Members go straight to the exercise picker. Other users may add while fewer than 10
        // exercises flagged isAdded are in the workout: with 7 added, the picker opens with the
        // limit flag and the count 7; with 10 added, a limit dialog formatted with 10 and a
        // subscription suggestion is shown instead.
        viewModelScope.launchOnIO {
            val user = DataManager.getInstance().currentUser
            val totalAdded = getTotalAddedExercises()

            when {
                user.isMember() -> _navigationState.update { QSWNavigationState.AddExercise() }
                totalAdded < 10 -> {
                    val args = bundleOf(
                        "KEY_BUNDLE_LIMIT_ADD_EXERCISES" to true,
                        "KEY_BUNDLE_ADDED_EXERCISE_NUMBER" to totalAdded
                    )
                    _navigationState.update { QSWNavigationState.AddExercise(args) }
                }
                else -> {
                    _dialogState.update {
                        it.copy(
                            message = appContext.getString(
                                R.string.message_dialog_limit_adding_exercises_for_lite_member,
                                10
                            ),
                            subscriptionRecommendation = true
                        )
                    }
                }
            }
        }
    }

    /**
     * Stores the target page first, so onAddExerciseResult appends the picked exercises to that
     * page instead of creating new pages.
     */
    fun onAddSuperSetClicked(pageIndex: Int) {
        superSetPageIndex = pageIndex
        onAddExerciseMenuPressed()
    }

    fun onAddExerciseResult() {
        viewModelScope.launch(Dispatchers.IO) {
            // The picker leaves its selection as JSON under DATA_SELECTED_EXERCISES; a missing,
            // blank, unparsable or empty selection shows a generic toast and changes nothing.
            val selectedJson = lazyAppStore.get().getStringBy("DATA_SELECTED_EXERCISES").firstOrNull()
            if (selectedJson.isNullOrBlank()) {
                lazyToastUseCase.get().showToast(R.string.something_went_wrong_try_again)
                return@launch
            }

            // TypeToken builds the List<Exercise> type so Gson can deserialize the generic list; a
            // parse error is logged and treated as no selection.
            val listType = TypeToken.getParameterized(List::class.java, Exercise::class.java).type
            val selectedList: List<Exercise>? = try {
                lazyGson.get().fromJson(selectedJson, listType)
            } catch (ex: Exception) {
                printDebugStackTrace(ex)
                null
            }

            if (selectedList.isNullOrEmpty()) {
                lazyToastUseCase.get().showToast(R.string.something_went_wrong_try_again)
                return@launch
            }

            // New exercises take the user's preferred workout weight unit, resolved by
            // WeightUnit.from from the stored preference.
            val workoutWeightUnit = DataManager.getInstance().currentUser?.preferences?.workoutWeightUnit
            val weightUnit = WeightUnit.from(workoutWeightUnit)
            val selectedUiExercises: List<QSWExerciseUiData> = selectedList.map {
                it.toQSWExerciseUiModel(defaultWeightUnit = weightUnit)
            }
            // A page stored by onAddSuperSetClicked routes the selection to the superset path;
            // otherwise each exercise gets a new page of its own.
            if (superSetPageIndex > -1) {
                addSuperSet(selectedUiExercises)
            } else {
                addExercises(selectedUiExercises)
            }
        }
    }

    private fun addSuperSet(selectedExercises: List<QSWExerciseUiData>) {
        if (selectedExercises.isEmpty()) return

        if (superSetPageIndex < 0) showContactSupportDialog()

        // The target page gets the new exercises appended and all its exercises re-coded;
        // updatePageUiData then drops empty pages, renumbers the rest and caches. Afterwards the
        // superset target and the remembered indexes are cleared, so the next add creates new
        // pages.
        val pageIndex = superSetPageIndex
        updatePageUiData(pageIndex) { currentPage ->
            val pageExercisesAdded = currentPage.exercises.toMutableList()
            pageExercisesAdded.addAll(selectedExercises)
            val newExercisesPageList = updateExerciseCodeInPage(pageExercisesAdded, pageIndex)
            currentPage.copy(exercises = newExercisesPageList.toImmutableList())
        }
        superSetPageIndex = -1
        resetRememberIndexes()
    }

    private fun updateExerciseCodeInPage(
        exercises: List<QSWExerciseUiData>,
        pageIndex: Int
    ): List<QSWExerciseUiData> {
        // A negative page index or an empty input gives an empty list.
        if (pageIndex < 0) return emptyList()
        if (exercises.isEmpty()) return emptyList()

        // Every exercise on the page shares the prefix for the page index and gets a 1-based
        // suffix and a 0-based index: for prefix P and three exercises the codes are P1, P2, P3
        // and the indexes 0, 1, 2.
        val exerciseCode = QSWHelper.getABCLetterByIndex(pageIndex)

        return mutableListOf<QSWExerciseUiData>().apply {
            exercises.forEachIndexed { index, exercise ->
                add(exercise.copy(index = index, code = exerciseCode + (index + 1)))
            }
        }
    }

    private fun addExercises(selectedExercises: List<QSWExerciseUiData>) {
        if (selectedExercises.isEmpty()) return

        // Rebuilds the whole page list: existing pages keep their real exercises, and each
        // selected exercise is appended on a page of its own.
        val pages = mutableListOf<QSWExercisePageUiData>()
        var pageIndex = 0

        // Copy all pages has exercise, up to the first initial placeholder exercise
        uiState.value.pageList.forEach { page ->
            val pageExercisesAdded = mutableListOf<QSWExerciseUiData>()
            for (exercise in page.exercises) {
                // Stopping at the placeholder means a page that starts with one ends up empty and
                // is skipped below, so pageIndex counts only kept pages and leaves no gaps.
                if (exercise.isInitial) break
                pageExercisesAdded.add(exercise)
            }
            // Kept pages are re-indexed and re-coded with the running pageIndex and lose
            // isLastGroup, which only the last new page receives.
            if (pageExercisesAdded.isNotEmpty()) {
                pages.add(
                    page.copy(
                        index = pageIndex,
                        isLastGroup = false,
                        exercises = updateExerciseCodeInPage(pageExercisesAdded, pageIndex = pageIndex).toImmutableList()
                    )
                )
                pageIndex++
            }
        }

        // Add remember pages index then set to current page index
        val lastAddedPageIndex = pages.lastIndex + 1

        // Each selected exercise becomes one page, and pageIndex++ hands out consecutive indexes.
        // Example: one kept page plus two selections gives pages 0, 1 and 2, with
        // lastAddedPageIndex 1, so currentPage points at the first new page.
        selectedExercises.forEachIndexed { index, addedExercise ->
            val pageExercisesAdded = mutableListOf<QSWExerciseUiData>()
            val exerciseUpdateCodeList = updateExerciseCodeInPage(
                pageExercisesAdded.apply { add(addedExercise) },
                pageIndex
            )
            pages.add(
                QSWExercisePageUiData(
                    pageIndex++,
                    isLastGroup = index == selectedExercises.lastIndex,
                    exercises = exerciseUpdateCodeList.toImmutableList()
                )
            )
        }

        // isOrderScrollToPage makes updateCurrentPage drop pager callbacks until the scroll is
        // confirmed, and min keeps currentPage inside the list. This method writes no cache
        // itself.
        _uiState.update {
            it.copy(
                isEmptyExercise = false,
                pageList = pages.toImmutableList(),
                currentPage = min(lastAddedPageIndex, pages.lastIndex),
                isOrderScrollToPage = true
            )
        }
    }
    fun saveWorkoutName(workoutName: String) {
        // Blank names and unchanged names are ignored, so the cache is written only for a real
        // rename.
        if (workoutName.isBlank() || _uiState.value.workoutName == workoutName) return
        _uiState.update { it.copy(workoutName = workoutName) }

        checkSaveOrDeleteCacheUnderBackground()
    }
    fun changeWeightUnit(pageIndex: Int, exerciseIndex: Int, weightUnit: WeightUnit) {
        viewModelScope.launch(Dispatchers.Default) {
            // Runs on Default; updateExerciseUiData then caches the change.
            updateExerciseUiData(pageIndex, exerciseIndex) { it.copy(weightUnit = weightUnit) }
        }
    }

    fun updateSetRep(
        pageIndex: Int,
        exerciseIndex: Int,
        setIndex: Int,
        newValue: TextFieldValue
    ) {
        // Text that does not match QSWHelper.regexOfSetNumber is rejected without an update, so
        // the field keeps its previous value.
        val isNumberText = newValue.text.matches(QSWHelper.regexOfSetNumber)
        if (!isNumberText) return
        viewModelScope.launch {
            updateSetUiData(pageIndex, exerciseIndex, setIndex) { it.copy(rep = newValue) }
        }
    }



    // region View Action

    /**
     * @param pageIndex index of workout page
     * @param exerciseIndex index of current exercise
     * @param newValue value of the set weight
     */
    fun updateSetWeight(
        pageIndex: Int,
        exerciseIndex: Int,
        setIndex: Int,
        newValue: TextFieldValue,
    ) {
        // Same filtering with regexOfSetWeight; the whole TextFieldValue is stored, so its
        // selection is kept along with the text.
        if (!QSWHelper.regexOfSetWeight.matches(newValue.text)) return
        viewModelScope.launch {
            updateSetUiData(pageIndex, exerciseIndex, setIndex) {
                it.copy(weight = newValue)
            }
        }
    }

    /**
     * @param pageIndex index of workout page
     * @param exerciseIndex index of current exercise
     */
    fun addSet(pageIndex: Int, exerciseIndex: Int) {
        viewModelScope.launch {
            updateExerciseUiData(pageIndex, exerciseIndex) { exerciseData ->
                val normalSetsOrder = exerciseData.sets.count { it.isNormalSet() }
                // A new set is labelled one past the number of normal sets and gets set code 1.
                // Strength sets start empty; time sets copy the exercise duration, so 90 seconds
                // gives the display 1m 30s. Any other exercise type returns null, which makes
                // updateExerciseUiData return without changing state.
                val defaultSetData = when (exerciseData.type) {
                    ExerciseType.STRENGTH -> {
                        QSWSetUiData(
                            setText = (normalSetsOrder + 1).toString(),
                            setCode = "1",
                        )
                    }

                    ExerciseType.TIME -> {
                        val duration = exerciseData.exerciseTime
                        QSWSetUiData(
                            setText = (normalSetsOrder + 1).toString(),
                            time = duration,
                            timeDisplay = "${duration / 60}m ${duration % 60}s",
                            setCode = "1",
                        )
                    }

                    else -> return@updateExerciseUiData null
                }
                val sets = exerciseData.sets.toMutableList()
                sets.add(defaultSetData)
                exerciseData.copy(sets = sets.toImmutableList())
            }
        }
    }

    /**
     * @param pageIndex index of workout page
     * @param exerciseIndex index of current exercise
     */
    fun deleteSet(pageIndex: Int, exerciseIndex: Int, setIndex: Int) {
        viewModelScope.launch {
            updateExerciseUiData(pageIndex, exerciseIndex) { exerciseData ->
                if (exerciseData.sets.size == 1) return@updateExerciseUiData null
                // A single remaining set is kept, because the null above ends the update;
                // otherwise the sets are copied without the deleted one.
                val newSets = mutableListOf<QSWSetUiData>()
                // Only strength and time exercises renumber their normal sets; other types keep
                // their labels.
                val supportEditSetLabel =
                    arrayOf(ExerciseType.STRENGTH, ExerciseType.TIME).toList()
                        .contains(exerciseData.type)
                var setOrder = 1
                // Normal sets after the removal are relabelled from 1, so deleting the second of
                // labels 1, 2, 3 leaves 1, 2. Non-normal sets keep their own text.
                exerciseData.sets.forEachIndexed { index, setData ->
                    if (setIndex == index) return@forEachIndexed
                    if (supportEditSetLabel && setData.isNormalSet()) {
                        newSets.add(setData.copy(setText = setOrder.toString()))
                        setOrder++
                    } else newSets.add(setData)
                }
                exerciseData.copy(sets = newSets.toImmutableList())
            }
        }
    }

    /**
     * @param newNotes notes value
     */
    fun saveNotes(newNotes: String) {
        viewModelScope.launch(Dispatchers.Default) {
            // The remembered indexes are copied before use, so a reset while this coroutine runs
            // cannot change its target.
            val pageIndex = currentPageIndex
            val exerciseIndex = currentExerciseIndex
            if (!isRememberedExerciseAvailable(pageIndex, exerciseIndex)) return@launch
            // Notes are stamped in Unix seconds and formatted with the notes pattern for display;
            // the new note replaces the exercise's previous userNotes.
            val timestamp = System.currentTimeMillis() / 1000L
            val userNote = QSWUserNotesUiData(
                notes = newNotes,
                date = timestamp,
                dateDisplay = timestamp.toDateDisplay(DateTimeFormat.NOTES_LOG_WORKOUT_PATTERN),
            )
            updateExerciseUiData(pageIndex, exerciseIndex) { it.copy(userNotes = userNote) }
            resetRememberIndexes()
        }
    }

    /**
     * @param pageIndex index of workout page
     * @param exerciseIndex index of current exercise
     */
    fun openEditExerciseScreen(
        pageIndex: Int,
        exerciseIndex: Int,
        exerciseData: QSWExerciseUiData,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Remembering the indexes lets onGetEditExerciseResult write the edited data back to
            // the same exercise; the indexes also travel inside the input JSON.
            rememberActiveExercise(pageIndex, exerciseIndex)
            val inputData = EditExerciseFragmentInputData(
                pageIndex,
                exerciseIndex,
                exerciseData.toExerciseSimple(),
            )
            // If serialization fails, a red error toast is shown and no navigation happens.
            val jsonValue = lazyGson.get().toJsonOrNull(inputData)
            if (jsonValue.isNullOrBlank()) {
                val messageRes = R.string.something_went_wrong_please_contact_support_for_help_2_lines
                lazyToastUseCase.get().showToast(messageRes, textColorRes = R.color.red)
                return@launch
            }
            // The input JSON is stored under edit_exercise_input_data before the navigation state
            // is emitted.
            lazyAppStore.get().saveStringValueByKey("edit_exercise_input_data", jsonValue)
            _navigationState.value = QSWNavigationState.EditExercise
        }
    }

    // endregion View Action

    val workoutElapsedTime: StateFlow<Long?> = exerciseTimerHelper.elapsedTime


    fun onGetEditExerciseResult() {
        viewModelScope.launch(Dispatchers.IO) {
            // Reads the edit screen's result from edit_exercise_result_data and applies it to the
            // exercise remembered by openEditExerciseScreen; a missing result or an invalid index
            // leaves the workout unchanged.
            val currentPageIndex = currentPageIndex
            val currentExerciseIndex = currentExerciseIndex
            val resultStr = lazyAppStore.get().getStringBy("edit_exercise_result_data").firstOrNull()
            val resultData =
                lazyGson.get().fromJsonOrNull(resultStr.orEmpty(), EditExerciseFragmentResultData::class.java)
            val newExerciseData = resultData?.exerciseData
            val currentExercise = getExerciseAt(currentPageIndex, currentExerciseIndex)

            if (newExerciseData == null || currentExercise == null) {
                return@launch
            }

            val user = DataManager.getInstance().currentUser
            val preferredUnit = WeightUnit.from(user?.preferences?.workoutWeightUnit)
            // Before mapping, totalSets is overwritten with the exercise's current set count.
            val mappedExercise = newExerciseData.copy(totalSets = currentExercise.sets.size.toString())
                .toQSWExerciseUiModel(preferredUnit)

            // Only type, sets, rest time and exercise time come from the result; every other field
            // of the existing exercise, such as name, code and notes, is kept.
            updateExerciseUiData(currentPageIndex, currentExerciseIndex) { exerciseUiData ->
                exerciseUiData.copy(
                    type = mappedExercise.type,
                    sets = mappedExercise.sets,
                    restTime = mappedExercise.restTime,
                    exerciseTime = mappedExercise.exerciseTime,
                )
            }
            resetRememberIndexes()
        }
    }

    fun deleteExercise() {
        viewModelScope.launch(Dispatchers.Default) {
            // Removes the remembered exercise, drops its page if that page becomes empty, and
            // re-codes every later page with the shifted index.
            val currentPageIndex = currentPageIndex
            val currentExerciseIndex = currentExerciseIndex
            if (!isRememberedExerciseAvailable(currentPageIndex, currentExerciseIndex)) {
                return@launch
            }

            val currentUiState = _uiState.value
            val updatedPages = mutableListOf<QSWExercisePageUiData>()
            // Index of each kept page after removal; exercise codes are renumbered with it.
            var newPageIndex = 0

            // Pages before the target are copied unchanged, the target page loses the exercise,
            // and later pages get new codes. Example: deleting the only exercise on page 1 of
            // pages 0, 1, 2 drops page 1 and re-codes the old page 2 with newPageIndex 1.
            currentUiState.pageList.forEachIndexed { pageIndex, page ->
                when {
                    pageIndex < currentPageIndex -> {
                        updatedPages += page
                        newPageIndex += 1
                    }

                    pageIndex == currentPageIndex -> {
                        val newExercises = page.exercises.filterIndexed { index, _ ->
                            index != currentExerciseIndex
                        }
                        if (newExercises.isNotEmpty()) {
                            val updatedPage = page.copy(
                                exercises = updateExerciseCodeInPage(newExercises, newPageIndex)
                                    .toImmutableList(),
                            )
                            updatedPages += updatedPage
                            newPageIndex += 1
                        }
                    }

                    else -> {
                        val updatedPage = page.copy(
                            exercises = updateExerciseCodeInPage(
                                page.exercises.toMutableList(),
                                newPageIndex,
                            ).toImmutableList(),
                        )
                        updatedPages += updatedPage
                        newPageIndex += 1
                    }
                }
            }
            // The last kept page is marked isLastGroup; when no page is left, the indices check
            // skips this.
            val lastIndex = updatedPages.lastIndex
            if (lastIndex in updatedPages.indices) {
                updatedPages[lastIndex] = updatedPages[lastIndex].copy(isLastGroup = true)
            }
            // currentPage is clamped to the new range, or to 0 when no pages remain, and
            // isEmptyExercise records whether any page is left.
            _uiState.update { state ->
                state.copy(
                    isEmptyExercise = updatedPages.isEmpty(),
                    pageList = updatedPages.toImmutableList(),
                    currentPage = state.currentPage.coerceIn(0, maxOf(updatedPages.lastIndex, 0)),
                    isOrderScrollToPage = true,
                )
            }
            checkSaveOrDeleteCacheUnderBackground()
            resetRememberIndexes()
        }
    }

    fun checkToShowRestTimer(exercise: QSWExerciseUiData) {
        viewModelScope.launch {
            // The rest timer depends on the workoutRestTimer preference: a read failure or a
            // missing preference shows nothing, and only the value 1 turns it on.
            val isRestTimerOn =
                try {
                    DataManager
                        .getInstance()
                        .currentUser
                        ?.preferences
                        ?.workoutRestTimer
                } catch (e: Exception) {
                    printDebugStackTrace(e)
                    null
                }

            if (isRestTimerOn == null) return@launch
            if (isRestTimerOn == 1) {
                // A rest countdown still running in the timer service takes precedence over the
                // exercise's configured rest time.
                val time = exerciseTimerHelper.restTimeRemainingInSecond
                if (time != null) showRestTimer(time) else showRestTimer(exercise.restTime)
            }
        }
    }

    /**
     * A rest time of zero or less shows nothing.
     */
    private fun showRestTimer(restTime: Long) {
        if (restTime <= 0L) return
        _restTimeState.update { _ -> QSWTimeUiModel(restTime) }
    }

    fun closeRestTimer() {
        // Stops the timer service as well as hiding the rest timer.
        exerciseTimerHelper.stopTimerService()
        _restTimeState.update { _ -> null }
    }

    fun saveInfoCreateWorkout(workoutInfo: QSWCreateWorkoutUiModel) {
        // Builds a fresh model that carries only name, category, overview and cover image, so any
        // other fields take their defaults; the workout title follows the entered name.
        val targetUiState =
            QSWCreateWorkoutUiModel().copy(
                name = workoutInfo.name,
                category = workoutInfo.category,
                overview = workoutInfo.overview,
                coverImageUri = workoutInfo.coverImageUri,
            )
        _uiState.update { state ->
            state.copy(
                workoutName = workoutInfo.name.text,
                qswWorkoutInfo = targetUiState,
            )
        }
        checkSaveOrDeleteCacheUnderBackground()
    }

    fun closeScreen() {
        floatWorkoutController.closeWorkoutView()
    }

    fun emitEventDragDown() {
        viewModelScope.launch {
            // Dragging down minimizes only an expanded or opened floating view; other states are
            // left as they are.
            val viewState = floatWorkoutController.state.value.workoutViewState
            if (viewState == FloatWorkoutState.EXPANDED ||
                viewState == FloatWorkoutState.OPENED
            ) {
                floatWorkoutController.setMinimizedState()
            }
        }
    }

    fun emitEventDragUp() {
        viewModelScope.launch {
            // Dragging up expands the view only from the minimized state.
            if (floatWorkoutController.state.value.workoutViewState == FloatWorkoutState.MINIMIZED) {
                floatWorkoutController.setExpandedState(true)
            }
        }
    }

    fun clearInfoCreateWorkout() {
        // When there is nothing to clear, the method returns before any cache write.
        if (uiState.value.qswWorkoutInfo == null) {
            return
        }

        _uiState.update { state -> state.copy(qswWorkoutInfo = null) }

        checkSaveOrDeleteCacheUnderBackground()
    }

    fun checkNotCompletedExercise(onResult: ((Pair<Int, QSWExerciseUiData>?) -> Unit)) {
        // Passes the pair from getNotCompletedExercise, or null, to onResult on the calling
        // thread.
        val currentUiState = _uiState.value
        val result = currentUiState.getNotCompletedExercise()
        onResult.invoke(result)
    }


    private fun compressImage(context: Context, imageUri: Uri) {
        viewModelScope.launch {
            // Loading stays shown through compression and the API call; every failure path here
            // hides it and shows the complete-workout failure dialog with the compression message.
            showLoading()
            try {
                val compressedFile = NpUploadImageUtil.compressImage(
                    context = context,
                    imageUri = imageUri,
                )
                // The compressed file is sent as the request body with media type image/jpg.
                compressedFile?.let { file ->
                    val requestBody = file.toRequestBody("image/jpg".toMediaTypeOrNull())
                    callApiCompleteQuickStartWorkout(
                        coverImageRequestBody = requestBody
                    )
                } ?: run {
                    hideLoading()
                    _dialogState.update {
                        it.copy(
                            isShowDialogCompleteWorkoutFail = true,
                            message = resourceHelper.getString(R.string.qsw_can_not_compress_image)
                        )
                    }
                }
            } catch (ex: Exception) {
                hideLoading()
                ex.printDebugStackTrace()
                _dialogState.update {
                    it.copy(
                        isShowDialogCompleteWorkoutFail = true,
                        message = resourceHelper.getString(R.string.qsw_can_not_compress_image)
                    )
                }
            }
        }
    }

    private fun callApiCompleteQuickStartWorkout(
        coverImageRequestBody: RequestBody? = null
    ) {
        // callFlowApi comes from BaseAppViewModel. onHideLoading is empty, so after success
        // loading stays on until deleteCacheAndExit hides it, and each failure callback hides it
        // itself.
        callFlowApi(
            onRequest = {
                qswUseCase.completeQuickStartWorkout(
                    uiModel = _uiState.value,
                    coverImageRequestBody = coverImageRequestBody
                )
            },
            onSuccess = {
                AppCache.saveStateJustCompletedWorkout()

                if (_uiState.value.qswWorkoutInfo != null) {
                    // Reload events for the current program and the workout library go out only
                    // when create-workout info is present; the cache is then cleared without the
                    // cancellation dialog.
                    appEventStore.emitEvent("EVENT_RELOAD_CURRENT_PROGRAM")
                    appEventStore.emitEvent("EVENT_RELOAD_WORKOUT_LIBRARY")
                }
                deleteCacheAndExit(isShowDialogDeleteCache = false)
            },
            onFail = { apiException ->
                hideLoading()
                if (
                    apiException.errCode == 800
                    || apiException.errCode == 801
                ) {
                    // Each branch shows the API message, falling back to the generic string when
                    // the message is null.
                    val errMessage = apiException.message ?: resourceHelper
                        .getString(R.string.something_went_wrong)
                    _dialogState.update {
                        it.copy(
                            isShowDialogCompleteWorkoutFail = true,
                            message = errMessage,
                        )
                    }
                } else {
                    val errMessage = apiException.message ?: resourceHelper
                        .getString(R.string.something_went_wrong)
                    _dialogState.update {
                        it.copy(
                            isShowDialogCompleteWorkoutFail = true,
                            message = errMessage,
                        )
                    }
                }
            },
            onShowLoading = {
                showLoading()
            },
            onHideLoading = {},
            onNoInternetConnection = {
                hideLoading()
                _dialogState.update {
                    // With no connection the dialog gets a title as well as a message.
                    it.copy(
                        isShowDialogCompleteWorkoutFail = true,
                        title = resourceHelper.getString(R.string.no_internet_connection),
                        message = resourceHelper.getString(R.string.pls_check_your_connection_and_try_again),
                    )
                }
            }
        )
    }

    fun completeWorkout() {
        val imageUri = _uiState.value.qswWorkoutInfo?.coverImageUri
        // With a cover image the image is compressed first and the API call happens after
        // compression; without one the API is called directly.
        if (imageUri != null) {
            compressImage(context = appContext, imageUri = imageUri)
        } else {
            callApiCompleteQuickStartWorkout()
        }
    }

    fun showBottomSheetCreateWorkout() {
        viewModelScope.launch {
            _dialogState.update { it.copy(isShowDialogCreateWorkout = true) }
        }
    }

    fun hideAllDialog() {
        viewModelScope.launch {
            // Replaces the dialog state with its defaults, which closes every dialog at once.
            _dialogState.update { QSWDialogUiData() }
        }
    }

    fun getInitialDataToCreateWorkout(): QSWCreateWorkoutUiModel {
        val initialData = _uiState.value.qswWorkoutInfo
        val workout = _uiState.value.workoutName
        // The name field is prefilled with the current workout name and the cursor is placed at
        // its end: a 10-character name gives TextRange(10). Saved create-workout info keeps its
        // other fields.
        val workoutNameFieldValue = TextFieldValue(
            text = workout,
            selection = TextRange(workout.length),
        )
        return initialData?.copy(name = workoutNameFieldValue)
            ?: QSWCreateWorkoutUiModel(name = workoutNameFieldValue)
    }

    fun onCloseScreenEventTriggered() {
        viewModelScope.launch {
            lazyDashboardEventForwarder.get()
                .sendEvent(DashboardForWardEvent.ShowCloseScreenDialog(isPerformWorkout = false))
        }
    }

    //region Quick Start Workout Data
    /**
     * The current UI state of Quick Start Workout screen.
     */

    /**
     * The current navigation state of Quick Start Workout screen.
     */

    /**
     * The current loading state of Quick Start Workout screen.
     */

    /**
     * The current dialog state of Quick Start Workout screen.
     */
    //endregion

    //region cache data
    //endregion

    //region Timer Data
    //endregion

    /**
     * Handles the deletion of the Quick Start Workout to Cancel cache.
     * @param isShowDialogDeleteCache A flag to show a dialog confirming the cancellation of the workout.
     */
    fun deleteCacheAndExit(isShowDialogDeleteCache: Boolean = true) {
        // Clears the cache first; on failure a dialog is shown and the screen stays open with its
        // data.
        viewModelScope.launch(Dispatchers.IO) {
            // Show Loading Job
            val showLoadingJob = viewModelScope.launch(Dispatchers.IO) {
                delay(300.milliseconds)
                showLoading()
            }
            val isSuccess = qswUseCase.clearCacheQuickStartWorkout()

            showLoadingJob.cancelSafeIfRunning()
            hideLoading()

            if (!isSuccess) {
                _dialogState.update {
                    it.copy(
                        isShowDialogDeleteCacheFail = true
                    )
                }

                return@launch
            }

            // Shows a dialog confirming the workout cancellation.
            if (isShowDialogDeleteCache) {
                val deleteCacheDialog = DashboardForWardEvent.InformationDialog(
                    messageResId = R.string.log_workout_your_workout_has_been_cancelled
                )

                lazyDashboardEventForwarder.get()
                    .sendEvent(deleteCacheDialog)
            }

            // Close Workout Screen
            floatWorkoutController.closeWorkoutView()

            // Reset the Data
            delay(300)
            // resetData runs 300 ms after the view is told to close, so the state is cleared after
            // closing has started.
            resetData()
        }
    }

    private fun resetData() {
        // Returns to a fresh workout: default state with a newly computed default name, closed
        // dialogs, no rest timer, no loading and StandBy navigation.
        _uiState.update {
            QuickStartWorkoutUiData.default().copy(
                workoutName = getQSWDefaultName()
            )
        }
        _dialogState.update {
            QSWDialogUiData()
        }

        // closeRestTimer also stops the timer service.
        closeRestTimer()
        _loadingState.update {
            false
        }
        _navigationState.update {
            QSWNavigationState.StandBy
        }

        //region Reset Data
        resetRememberIndexes()

        // Reset currently Timer Job
        workoutTimerJob.cancelSafeIfRunning()
        // The timer returns to 0 seconds with the text 00:00, which lets the next
        // setAndRunWorkoutTimer call start a new timer.
        workoutTimerJob = null
        _workoutTimerState.update {
            WorkoutTimerData(
                seconds = 0,
                text = getTimeText(0)
            )
        }
        //endregion

        isActivating = false
    }

    /**
     * Saves the current workout to cache and exits the workout screen.
     */
    fun saveWorkoutAndExit() {
        viewModelScope.launchOnIO {
            // The delayed loading job starts on Default and is cancelled right after the cache
            // data is built.
            val showLoadingJob = viewModelScope.launchOnDefault {
                delay(300.milliseconds)
                showLoading()
            }

            //region Migrate data to cache data
            val cacheData = QuickStartWorkoutCacheData.from(
                uiData = _uiState.value,
                workoutTimerSeconds = workoutTimerState.value.seconds
            )
            //endregion

            // Stop the loading indicator
            showLoadingJob.cancelSafeIfRunning()
            hideLoading()

            // The cache data holds the UI state and the current elapsed seconds; a failed save
            // shows the save-failure dialog and keeps the screen and its data.
            val isSuccess = qswUseCase.saveCacheQuickStartWorkout(cacheData)
            if (!isSuccess) {
                // Handle error
                _dialogState.update {
                    it.copy(
                        isShowDialogSaveCacheFail = true
                    )
                }

                return@launchOnIO
            }

            // Shows a dialog confirming the workout has been saved.
            val saveCacheDialog = DashboardForWardEvent.InformationDialog(
                messageResId = R.string.log_workout_your_workout_has_been_saved
            )
            lazyDashboardEventForwarder.get()
                .sendEvent(saveCacheDialog)

            // Close Workout Screen
            floatWorkoutController.closeWorkoutView()

            // Reset the Data
            delay(300)
            resetData()
        }
    }

    /**
     * Retrieves the current state of the workout from cache
     * on first launch of Quick Start Workout screen.
     */
    private fun getCacheQuickStartWorkout() {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs once, from init.
            showLoading()
            // Check cache data if it is not empty, then update the UI
            val uiDataCache = getUiDataFromCache()
            if (uiDataCache == null) {
                // If there is no cache data, only set the default workout name
                _uiState.update {
                    it.copy(workoutName = getQSWDefaultName())
                }

                hideLoading()
                return@launch
            }

            // A blank cached name falls back to the default name, which also records it for
            // isUsingDefaultName.
            _uiState.update {
                uiDataCache.copy(
                    workoutName = uiDataCache.workoutName.ifBlank { getQSWDefaultName() },
                    customTimerSavedState = uiDataCache.customTimerSavedState
                )
            }

            // Writes the restored state back through the usual save-or-clear rule.
            checkSaveOrDeleteCacheUnderBackground()

            hideLoading()
            // After a 300 ms pause, a running exercise timer is checked first and a custom timer
            // only if none was found; either check reopens its bottom sheet, and visibility is
            // written only when it changes.
            delay(300)
            val shouldShowTimerBottomSheet =
                checkIfExerciseTimerIsRunning() || checkIfCustomTimerIsRunning()
            if (shouldShowTimerBottomSheet != uiState.value.isTimerBottomSheetVisible) {
                _uiState.update {
                    it.copy(
                        isTimerBottomSheetVisible = shouldShowTimerBottomSheet
                    )
                }
            }
        }
    }


    /**
     * Loads workout cache, trying the old cache format first and then the current one.
     * The workout timer is restored only from the current cache format.
     */
    private suspend fun getUiDataFromCache(): QuickStartWorkoutUiData? {
        // An old-format cache is used whenever present and does not restart the elapsed timer.
        val cache: OldQuickStartWorkoutCacheData? = qswUseCase.getOldCache()
        val oldUiData = cache?.toUiData()
        if (oldUiData != null) {
            return oldUiData
        }
        // Without either cache the caller shows a fresh workout.
        val qswCache = qswUseCase.getCache() ?: return null
        // The timer restarts from the saved seconds before the UI data is returned.
        setAndRunWorkoutTimer(qswCache.workoutTimer)
        return qswCache.toUiData()
    }

    /**
     * Starts a workout timer that increments every second.
     *
     * @param startSeconds timer start value in seconds
     */
    private fun setAndRunWorkoutTimer(startSeconds: Int) {
        // A timer already past zero keeps running, so a second call, such as onActivated after a
        // cache restore, does not reset it.
        if (_workoutTimerState.value.seconds > 0) return

        workoutTimerJob.cancelSafeIfRunning()
        // The start value is published first and the first tick comes one second later; the count
        // then rises by one each second until the job is cancelled by resetData, by a restart or
        // with viewModelScope.
        workoutTimerJob = viewModelScope.launch(Dispatchers.Default) {
            _workoutTimerState.update {
                WorkoutTimerData(
                    seconds = startSeconds,
                    text = getTimeText(startSeconds)
                )
            }

            delay(1000)

            while (true) {
                _workoutTimerState.update {
                    val incrementedSeconds = it.seconds + 1
                    WorkoutTimerData(
                        seconds = incrementedSeconds,
                        text = getTimeText(incrementedSeconds)
                    )
                }

                delay(1000)
            }
        }
    }

    /**
     * Formats elapsed seconds into `MM:SS` text.
     *
     * @param elapsedSeconds total elapsed workout seconds
     * @return formatted timer string
     */
    private fun getTimeText(elapsedSeconds: Int): String {
        val minutes = elapsedSeconds / 60
        val sec = elapsedSeconds % 60
        // Minutes are not capped at 59: 125 seconds gives 02:05 and 3725 seconds gives 62:05.
        // Locale.US keeps the digit format fixed.
        return String.Companion.format(Locale.US, "%02d:%02d", minutes, sec)
    }

    /**
     * Checks if exercise timer should be displayed and updates the state.
     *
     * @return `true` if exercise timer is shown, otherwise `false`
     */
    private fun checkIfExerciseTimerIsRunning(): Boolean {
        val currentState = uiState.value
        // Only TIME and CARDIO exercises are checked. The first set with a visible timer, found in
        // page order, is reopened, and the scan stops there.
        val types = listOf(ExerciseType.TIME, ExerciseType.CARDIO)

        for ((pageIndex, pageData) in currentState.pageList.withIndex()) {
            for ((exerciseIndex, exerciseData) in pageData.exercises.withIndex()) {
                if (exerciseData.type !in types) {
                    continue
                }
                val setIndex = exerciseData.sets.indexOfFirst { it.isTimerVisible() }
                if (setIndex < 0) {
                    continue
                }

                val setData = exerciseData.sets[setIndex]
                // A set still in its ready countdown resumes with the 5-second countdown;
                // otherwise the remaining time is set time minus completed time, so 60 - 45 gives
                // 15 seconds.
                val totalTime = if (setData.isTimerInReady) {
                    5L
                } else {
                    setData.time - setData.completedTime
                }
                // isPlayed is the inverse of the paused flag, so a paused set reopens paused.
                showExerciseTimerBottomSheet(
                    pageIndex = pageIndex,
                    exerciseIndex = exerciseIndex,
                    setIndex = setIndex,
                    isStartFromCountDown = setData.isTimerInReady,
                    isPlayed = !setData.isTimerPaused(),
                    remainSeconds = totalTime.toInt()
                )
                return true
            }
        }
        return false
    }

    /**
     * Checks if a custom timer should be displayed and updates the state.
     *
     * @return `true` if a saved custom timer state exists, otherwise `false`
     */
    private fun checkIfCustomTimerIsRunning(): Boolean {
        // Any saved custom timer leads to true. Each saved type is turned into the matching hub
        // state, and the sheet is marked visible.
        val customTimerSavedState = _uiState.value.customTimerSavedState ?: return false

        when (customTimerSavedState) {
            is CustomTimerSavedState.SetupCustomInterval -> {
                dashboardBottomSheetHub.updateState {
                    customTimerSavedState.toBottomSheetState()
                }
                _uiState.update { it.copy(isTimerBottomSheetVisible = true) }
            }

            is CustomTimerSavedState.RunningInterval -> {
                // A running interval is rebuilt from its saved phase index and elapsed seconds by
                // toRunningIntervalState.
                val (config, data) = customTimerSavedState.toRunningIntervalState()
                dashboardBottomSheetHub.updateState {
                    DashboardBottomSheetState.RunningInterval(
                        config = config,
                        uiData = data
                    )
                }
                _uiState.update { it.copy(isTimerBottomSheetVisible = true) }
            }

            is CustomTimerSavedState.SetupCountdown -> {
                dashboardBottomSheetHub.updateState {
                    customTimerSavedState.toBottomSheetState()
                }
                _uiState.update { it.copy(isTimerBottomSheetVisible = true) }
            }

            is CustomTimerSavedState.RunningCountdown -> {
                dashboardBottomSheetHub.updateState {
                    customTimerSavedState.toBottomSheetState()
                }
                _uiState.update { it.copy(isTimerBottomSheetVisible = true) }
            }

            is CustomTimerSavedState.SetupEmom -> {
                dashboardBottomSheetHub.updateState {
                    customTimerSavedState.toBottomSheetState()
                }
                _uiState.update { it.copy(isTimerBottomSheetVisible = true) }
            }

            is CustomTimerSavedState.RunningEmom -> {
                // When the running EMOM state cannot be rebuilt, nothing is shown for it, yet true
                // is still returned below.
                val runningState = customTimerSavedState.toBottomSheetState()
                if (runningState != null) {
                    dashboardBottomSheetHub.updateState {
                        runningState
                    }
                    _uiState.update { it.copy(isTimerBottomSheetVisible = true) }
                }
            }
        }
        return true
    }

    /**
     * Rebuilds the interval timer config and UI data from a saved running interval state.
     */
    private fun CustomTimerSavedState.RunningInterval.toRunningIntervalState():
            Pair<CustomIntervalTimerConfig, CustomIntervalTimerUiData> {

        // Local step type used only to lay out the phase sequence.
        data class PhaseStep(
            val phase: CustomIntervalPhase,
            val round: Int,
            val totalSeconds: Int
        )

        val sequence = mutableListOf<PhaseStep>()
        // The sequence starts with a 5-second countdown, then warm-up, then interval and rest for
        // each round, then cool-down; zero-length phases are left out, so currentPhase indexes
        // only real steps.
        sequence.add(PhaseStep(CustomIntervalPhase.COUNTDOWN, 0, 5))
        if (warmUpTotalSeconds > 0) {
            sequence.add(PhaseStep(CustomIntervalPhase.WARM_UP, 0, warmUpTotalSeconds))
        }
        // Example: warm-up 30, 2 rounds of 20 interval and 10 rest, and no cool-down give
        // COUNTDOWN, WARM_UP, INTERVAL 1, REST 1, INTERVAL 2, REST 2, so lastIndex is 5.
        for (rr in 1..totalRounds) {
            if (intervalTotalSeconds > 0) {
                sequence.add(PhaseStep(CustomIntervalPhase.INTERVAL, rr, intervalTotalSeconds))
            }
            if (restTotalSeconds > 0) {
                sequence.add(PhaseStep(CustomIntervalPhase.REST, rr, restTotalSeconds))
            }
        }
        if (coolDownTotalSeconds > 0) {
            sequence.add(PhaseStep(CustomIntervalPhase.COOL_DOWN, 0, coolDownTotalSeconds))
        }

        val config = CustomIntervalTimerConfig(
            warmUpTotalSeconds = warmUpTotalSeconds,
            rounds = totalRounds,
            intervalTotalSeconds = intervalTotalSeconds,
            restTotalSeconds = restTotalSeconds,
            coolDownTotalSeconds = coolDownTotalSeconds
        )

        // The saved phase index is clamped into the sequence, so an index past the end maps to the
        // last step.
        val idx = currentPhase.coerceIn(0, sequence.lastIndex.coerceAtLeast(0))
        val step = sequence.getOrNull(idx) ?: return config to CustomIntervalTimerUiData()
        // A total of at least 1 prevents division by zero. Continuing the example at index 2 with
        // 15 seconds elapsed: total 20, remaining 5, progress 0.25, display 00:05.
        val total = step.totalSeconds.coerceAtLeast(1)
        val remaining = (total - elapsedSeconds).coerceAtLeast(0)
        val progress = (remaining.toFloat() / total.toFloat()).coerceIn(0f, 1f)

        // The round count shown is the number of interval steps, so rounds with a zero-length
        // interval are not counted.
        val intervalSum = sequence.count { it.phase == CustomIntervalPhase.INTERVAL }
        val totalMin = step.totalSeconds / 60
        val totalSec = step.totalSeconds % 60
        // Phase length in words: 60 gives 1 minute, 120 gives 2 minutes, 90 gives 1 min 30 sec,
        // and 45 gives 45 seconds.
        val totalText = when {
            totalMin > 0 && totalSec == 0 -> "$totalMin minute${if (totalMin == 1) "" else "s"}"
            totalMin > 0 -> "$totalMin min $totalSec sec"
            else -> "$totalSec second${if (totalSec == 1) "" else "s"}"
        }

        // The resulting state always starts paused. The countdown is active only while 1 to 3
        // seconds remain. Decrease shows only at step 1 and increase only at the final step.
        return config to CustomIntervalTimerUiData(
            phase = step.phase,
            phaseTotalSeconds = total,
            elapsedSeconds = elapsedSeconds,
            currentRound = step.round,
            totalRounds = intervalSum,
            displayTime = String.format(Locale.US, "%02d:%02d", remaining / 60, remaining % 60),
            progress = progress,
            isPaused = true,
            isPulsingActive = remaining in 1..3,
            isFirstPhase = idx == 1,
            isLastPhase = idx == sequence.lastIndex,
            phaseTotalText = totalText
        )
    }


    fun showExerciseTimerBottomSheet(
        pageIndex: Int,
        exerciseIndex: Int,
        setIndex: Int,
        isStartFromCountDown: Boolean = true,
        isPlayed: Boolean = true,
        remainSeconds: Int = 5
    ) {
        // Validates the indexes first; a missing page, exercise or set shows the contact-support
        // dialog and opens nothing.
        viewModelScope.launch {
            val updatedUiData = _uiState.value
            val pageUiData = uiState.value.pageList.getOrNull(pageIndex)
            val exerciseUiData = pageUiData?.exercises?.getOrNull(exerciseIndex)
            val setUiData = exerciseUiData?.sets?.getOrNull(setIndex)

            if (pageUiData == null || exerciseUiData == null || setUiData == null) {
                showContactSupportDialog()
                return@launch
            }

            // Any rest timer is closed, and its service stopped, before the exercise timer takes
            // over.
            closeRestTimer()

            // Hands the timer service helper the full UI snapshot, the target indexes, the elapsed
            // workout seconds and the current wall-clock time.
            exerciseTimerHelper.passDataToTimerServiceToSaveCache(
                qswUiData = updatedUiData,
                pageIndex = pageIndex,
                exerciseIndex = exerciseIndex,
                setIndex = setIndex,
                elapsedTime = workoutTimerState.value.seconds,
                timeInMillis = System.currentTimeMillis()
            )

            _uiState.update {
                it.copy(
                    isTimerBottomSheetVisible = true
                )
            }
            // The set is remembered with its index, so later actions can target it.
            rememberActiveExercise(pageIndex, exerciseIndex, setIndex)

            // Trigger the TimerBottomSheet state in the Hub, only for TIME exercises
            if (exerciseUiData.type != ExerciseType.TIME) return@launch

            val exerciseTitle = exerciseUiData.name
            val originalTime = exerciseUiData.exerciseTime
            val totalSets = exerciseUiData.sets.size
            val restTime = exerciseUiData.restTime
            val currentSetNumber = (setIndex + 1).toString()

            // The config is built by position from the exercise name, its duration, the three
            // indexes, the 1-based set number, the total sets, the negated countdown flag, the
            // remaining seconds, the play flag and the rest time; this order must match the
            // TimerBottomSheetConfig constructor.
            dashboardBottomSheetHub.updateState { DashboardBottomSheetState.TimerBottomSheet(TimerBottomSheetConfig(
                exerciseTitle,
                originalTime.toInt(),
                pageIndex,
                exerciseIndex,
                setIndex,
                currentSetNumber,
                totalSets,
                !isStartFromCountDown,
                remainSeconds,
                isPlayed,
                restTime
            ))
            }
        }
    }

    fun showSelectTimerBottomSheet() {
        viewModelScope.launch {
            // Opens the custom timer picker in the hub; the timer sheet is marked visible right
            // after.
            dashboardBottomSheetHub.updateState { DashboardBottomSheetState.CustomTimer.SelectTimer }
            _uiState.update { it.copy(isTimerBottomSheetVisible = true) }
        }
    }

    // ========== Collector Functions ==========

    private fun collectWorkoutViewState() {
        // Collects the floating workout controller's state through a WorkoutViewStateCollector
        // built with this view model, for the life of viewModelScope.
        viewModelScope.launch(Dispatchers.IO) {
            floatWorkoutController.state.collect(
                WorkoutViewStateCollector(this@QuickStartWorkoutViewModel)
            )
        }
    }

    // CashTimerSection Setup Cash Management
    internal fun handleSetupCustomIntervalUpdated(
        event: DashboardBottomSheetEvent.OnSetupCustomIntervalUpdated
    ) {
        // Each setup and running custom-timer handler below converts its event data into a
        // CustomTimerSavedState and caches it; checkIfCustomTimerIsRunning restores that state on
        // the next launch.
        _uiState.update { currentState: QuickStartWorkoutUiData ->
            currentState.copy(customTimerSavedState = event.config.toSavedState())
        }
        checkSaveOrDeleteCacheUnderBackground()
    }

    internal fun handleRunCustomIntervalUpdated(
        event: DashboardBottomSheetEvent.OnRunCustomIntervalUpdated
    ) {
        _uiState.update { currentState: QuickStartWorkoutUiData ->
            currentState.copy(
                customTimerSavedState = event.updatedData.toSavedData(event.config)
            )
        }
        checkSaveOrDeleteCacheUnderBackground()
    }

    internal fun handleSetupCountdownUpdated(
        event: DashboardBottomSheetEvent.OnSetupCountdownUpdated
    ) {
        _uiState.update { currentState: QuickStartWorkoutUiData ->
            currentState.copy(customTimerSavedState = event.config.toSavedState())
        }
        checkSaveOrDeleteCacheUnderBackground()
    }

    internal fun handleRunCountdownUpdated(
        event: DashboardBottomSheetEvent.OnRunCountdownUpdated
    ) {
        _uiState.update { currentState: QuickStartWorkoutUiData ->
            currentState.copy(
                customTimerSavedState = event.updatedData.toSavedCountdownData(event.config)
            )
        }
        checkSaveOrDeleteCacheUnderBackground()
    }

    internal fun handleSetupEmomUpdated(
        event: DashboardBottomSheetEvent.OnSetupEmomUpdated
    ) {
        _uiState.update { currentState: QuickStartWorkoutUiData ->
            currentState.copy(customTimerSavedState = event.config.toSavedState())
        }
        checkSaveOrDeleteCacheUnderBackground()
    }

    internal fun handleRunEmomUpdated(
        event: DashboardBottomSheetEvent.OnRunEmomUpdated
    ) {
        _uiState.update { currentState: QuickStartWorkoutUiData ->
            currentState.copy(
                customTimerSavedState = event.updatedData.toSavedEmomData(event.config)
            )
        }
        checkSaveOrDeleteCacheUnderBackground()
    }

    /**
     * Dismissing hides the sheet and forgets the saved timer; clearCustomTimerCache below forgets
     * it without touching visibility.
     */
    internal fun handleCustomTimerDismissed() {
        _uiState.update { it.copy(isTimerBottomSheetVisible = false, customTimerSavedState = null) }
        checkSaveOrDeleteCacheUnderBackground()
    }

    internal fun clearCustomTimerCache() {
        _uiState.update { it.copy(customTimerSavedState = null) }
        checkSaveOrDeleteCacheUnderBackground()
    }

    // End CashTimerSection Setup Cash Management

    // TimerBottomSheetSection - Timer Flow

    /**
     * Safely updates the timer bottom sheet state only if it is currently being displayed.
     */
    private fun onTimerBottomSheetUpdated(
        onUpdate: (TimerBottomSheetConfig) -> TimerBottomSheetConfig) {
        // Only a TimerBottomSheet state is changed; any other hub state is returned as it is, so a
        // late timer event cannot overwrite a different sheet.
        dashboardBottomSheetHub.updateState {
            currentState ->
            if (currentState is DashboardBottomSheetState.TimerBottomSheet) {
                val currentConfig = currentState.config
                currentState.copy(onUpdate(currentConfig))
            } else {
                currentState
            }
        }
    }

    internal fun handleTimerCountdownStarted(event: DashboardBottomSheetEvent.OnTimerCountDownStarted) {
        // Marks the set as being in its ready countdown.
        updateSetUiData(event.pageIndex, event.exerciseIndex, event.setIndex) {
                setData ->
            setData.copy(
                isTimerInReady = true,
                isTimerCompleted = false
            )
        }
    }

    internal fun handleTimerTick(event: DashboardBottomSheetEvent.OnTimerTick) {
        // During the countdown only the sheet is updated; the set itself is not touched.
        if (event.isInCountDownPeriod) {
            onTimerBottomSheetUpdated { current -> current.copy(
                isRunMainTimer = false,
                remainingTime = event.remainingTime,
                isPlayed = true
            )
            }
        } else {
            // In the main phase, completedTime is derived from the remaining time: a 60-second set
            // with 42 seconds left records 18. Each tick also saves the cache through
            // updateSetUiData.
            updateSetUiData(event.pageIndex, event.exerciseIndex, event.setIndex) {
                    setData ->
                setData.copy(
                    completedTime = setData.time - event.remainingTime,
                    isTimerInReady = false,
                    isTimerInProgress = true,
                    isTimerCompleted = false
                )
            }
            onTimerBottomSheetUpdated { current -> current.copy(
                isRunMainTimer = true,
                remainingTime = event.remainingTime,
                isPlayed = true
            )
            }
        }
    }

    internal fun handleTimerPaused(event: DashboardBottomSheetEvent.OnTimerPaused) {
        if (event.isInCountDownPeriod) {
            onTimerBottomSheetUpdated { current -> current.copy(
                isRunMainTimer = false,
                isPlayed = false
            ) }
        } else {
            // The paused set shows the time still left: time 60 and completed 18 give 0m 42s.
            updateSetUiData(event.pageIndex, event.exerciseIndex, event.setIndex) {
                    setData ->
                setData.copy(
                    isTimerInReady = false,
                    isTimerInProgress = false,
                    isTimerCompleted = false,
                    timeDisplay = "${(setData.time - setData.completedTime) / 60}m ${(setData.time - setData.completedTime) % 60}s"
                )
            }
            onTimerBottomSheetUpdated { current -> current.copy(
                isRunMainTimer = true,
                isPlayed = false
            ) }
        }
    }

    internal fun handleTimerPauseRemoved(event: DashboardBottomSheetEvent.OnTimerPauseRemoved) {
        if (event.isInCountDownPeriod) {
            onTimerBottomSheetUpdated { current -> current.copy(
                isRunMainTimer = false,
                isPlayed = true
            ) }
        } else {
            // A completed set or one already running returns null, which leaves the workout
            // unchanged and skips the cache write.
            updateSetUiData(event.pageIndex, event.exerciseIndex, event.setIndex) { setData ->
                if (setData.isTimedSetCompleted()) null
                else if (setData.isTimerInProgress) null // Nothing to do
                else setData.copy(
                    isTimerInReady = false,
                    isTimerInProgress = true,
                    isTimerCompleted = false
                )
            }
            onTimerBottomSheetUpdated { current -> current.copy(
                isRunMainTimer = true,
                isPlayed = true
            ) }
        }
    }



    internal suspend fun handleTimerExerciseFinished(event: DashboardBottomSheetEvent.OnTimerFinished) {
        // save used time
        updateSetUiData(event.pageIndex, event.exerciseIndex, event.setIndex) {
            // The set keeps only the time actually used: a 60-second set finished with 20 seconds
            // left becomes 40, shown as 0m 40s.
            val usedTime = it.time - event.remainingTime
            it.copy(
                time = usedTime,
                timeDisplay = "${usedTime / 60}m ${usedTime % 60}s",
                isTimerInProgress = false,
                isTimerInReady = false,
                isTimerCompleted = true
            )
        }

        // close bottom sheet
        _uiState.update {
            it.copy(isTimerBottomSheetVisible = false)
        }

        // show rest timer for the finished exercise if needed
        val target = _uiState.value.pageList.getOrNull(event.pageIndex)
            ?.exercises
            ?.getOrNull(event.exerciseIndex) ?: return
        // The exercise is read again after the update; if it is gone, the method returns before
        // the hub is reset.
        checkToShowRestTimer(target)

        // The hub is reset 300 ms after the sheet is hidden.
        delay(300)
        dashboardBottomSheetHub.resetState()
    }

    internal fun handleTimerClosed(event: DashboardBottomSheetEvent.OnTimerClosed) {
        // reset time
        updateSetUiData(event.pageIndex, event.exerciseIndex, event.setIndex) {
            // The display text is built from the set's time before it is set to 0, and all timer
            // flags are cleared.
            it.copy(
                time = 0,
                timeDisplay = "${it.time / 60}m ${it.time % 60}s",
                isTimerInProgress = false,
                isTimerInReady = false,
                isTimerCompleted = false
            )
        }
        // close timer
        _uiState.update {
            it.copy(isTimerBottomSheetVisible = false)
        }
    }

    // UI Orders handle

    fun onShowCalculatorRequested(pageIndex: Int, exerciseIndex: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // Non-members are sent to the subscription screen. For members, an invalid index shows
            // a toast; a valid exercise opens the strength calculator with its data as JSON.
            if (!DataManager.instance.currentUser.isMember()) {
                _navigationState.update { QSWNavigationState.Subscription }
                return@launch
            }

            val data = getExerciseAt(pageIndex, exerciseIndex)
            if (data == null) {
                lazyToastUseCase.get().showToast(R.string.something_went_wrong)
                return@launch
            }

            _navigationState.update {
                QSWNavigationState.Calculator(
                    json = lazyGson.get().toJsonOrNull(
                        StrengthCalculatorExchangeData.from(
                            pageIndex = pageIndex,
                            exerciseIndex = exerciseIndex,
                            exercise = data
                        )
                    ).orEmpty()
                )
            }
        }
    }

    fun resetNavigationState() {
        viewModelScope.launch {
            _navigationState.update { QSWNavigationState.StandBy }
        }
    }

    // internal handler

    private fun getTotalAddedExercises(): Int {
        // Counts exercises flagged isAdded across every page; onAddExerciseMenuPressed checks this
        // number against the limit of 10.
        return _uiState.value.pageList.sumOf { page ->
            page.exercises.count { it.isAdded }
        }
    }

    private fun updatePageUiData(
        pageIndex: Int,
        updatePage: (QSWExercisePageUiData) -> QSWExercisePageUiData?
    ) {
        // drop pages without exercises and renumber the remaining ones
        var totalPageUi = 0
        // Pages left with no exercises are dropped, and the rest are re-indexed from 0 without
        // gaps.
        val updatedPageUiCollection = _uiState.value.pageList.mapIndexedNotNull { index, pageUi ->
            if (pageIndex == index) {
                // A null result from updatePage leaves updatePageUiData entirely, so no page is
                // dropped and no cache write happens.
                updatePage(pageUi) ?: return
            } else {
                pageUi
            }.takeIf { it.exercises.isNotEmpty() }
                ?.copy(
                    index = totalPageUi,
                    isLastGroup = false
                )
                ?.also {
                    totalPageUi++
                }
        }.toMutableList()

        // isLastGroup is set only on the final page; lastIndex is null when no pages remain.
        val lastIndex = updatedPageUiCollection.lastIndex.takeIf {
            it in updatedPageUiCollection.indices
        }
        lastIndex?.let { index ->
            updatedPageUiCollection[index] = updatedPageUiCollection[index].copy(
                isLastGroup = true
            )
        }

        // currentPage is clamped into the new range and isOrderScrollToPage is set, then the
        // change is cached.
        _uiState.update {
            it.copy(
                isEmptyExercise = updatedPageUiCollection.isEmpty(),
                pageList = updatedPageUiCollection.toImmutableList(),
                currentPage = it.currentPage.coerceIn(0, maxOf(lastIndex ?: 0, 0)),
                isOrderScrollToPage = true
            )
        }
        checkSaveOrDeleteCacheUnderBackground()
    }

    private fun updateExerciseUiData(
        pageIndex: Int,
        exerciseIndex: Int,
        updateExercise: (QSWExerciseUiData) -> QSWExerciseUiData?
    ) {
        // Copies the page list with one exercise replaced. Indexes out of range leave the list as
        // it was, but it is still written and cached.
        val updatedPageCollection = _uiState.value.pageList.mapIndexed { index, pageUi ->
            if (pageIndex != index) {
                pageUi
            } else {
                val updatedExerciseCollection =
                    pageUi.exercises.mapIndexed { exerciseIndex2, item ->
                        if (exerciseIndex != exerciseIndex2) {
                            item
                        } else {
                            // This return leaves updateExerciseUiData itself, because mapIndexed
                            // is inline, so a null update changes neither state nor cache.
                            updateExercise(item) ?: return
                        }
                    }

                pageUi.copy(exercises = updatedExerciseCollection.toImmutableList())
            }
        }

        _uiState.update { it.copy(pageList = updatedPageCollection.toImmutableList()) }
        checkSaveOrDeleteCacheUnderBackground()
    }

    private fun updateSetUiData(
        pageIndex: Int,
        exerciseIndex: Int,
        setIndex: Int,
        updateSet: (QSWSetUiData) -> QSWSetUiData?
    ) {
        // Same pattern down to a single set, with the same early exit when the lambda returns
        // null.
        val updatedPageCollection = _uiState.value.pageList.mapIndexed { pageIndex2, pageUi ->
            if (pageIndex != pageIndex2) {
                pageUi
            } else {
                val updatedExerciseCollection =
                    pageUi.exercises.mapIndexed { exerciseIndex2, exercise ->
                        if (exerciseIndex != exerciseIndex2) {
                            exercise
                        } else {
                            // normal sets are numbered from 1, other set types keep their text
                            var normalIndex = 1
                            // normalIndex counts the normal sets before the target, so an edited
                            // normal set is relabelled with its position: with sets normal,
                            // non-normal, normal and the third one edited, it becomes 2. Sets
                            // other than the target keep their labels.
                            val updatedSetCollection =
                                exercise.sets.mapIndexed { setIndex2, item ->
                                    if (setIndex != setIndex2) {
                                        item.also {
                                            if (it.isNormalSet()) {
                                                normalIndex++
                                            }
                                        }
                                    } else {
                                        // As above, null leaves updateSetUiData itself.
                                        val updated = updateSet(item) ?: return
                                        updated.copy(
                                            setText = if (updated.isNormalSet()) {
                                                (normalIndex++).toString()
                                            } else {
                                                updated.setText
                                            }
                                        )
                                    }
                                }

                            exercise.copy(sets = updatedSetCollection.toImmutableList())
                        }
                    }

                pageUi.copy(
                    exercises = updatedExerciseCollection.toImmutableList()
                )
            }
        }

        _uiState.update { it.copy(pageList = updatedPageCollection.toImmutableList()) }
        checkSaveOrDeleteCacheUnderBackground()
    }

    /**
     * Asks the set type use case to reload on IO; the screen reads the result through
     * getSetTypeListState.
     */
    fun reloadSetTypeList() {
        viewModelScope.launch(Dispatchers.IO) {
            lazyGetSetTypeListUseCase.get().invoke(true)
        }
    }



    ///region Functions for edit data

    /**
     * Update the exercise item state
     * base on user select set type on list sets of exercise item
     * @param selectedSetType The data set type item that user select
     * @param pageIndex The current index of page
     * @param exerciseIndex The current index of exercise
     * @param setIndex The current index of set
     */
    fun onSetTypeItemSelected(
        selectedSetType: SetTypeItemData,
        pageIndex: Int,
        exerciseIndex: Int,
        setIndex: Int,
    ) {

        viewModelScope.launch(Dispatchers.IO) {
            updateExerciseUiData(
                pageIndex = pageIndex,
                exerciseIndex = exerciseIndex
            ) { qswExercise ->
                val setsIndex = mutableListOf<QSWSetUiData>()
                // Rebuilds the sets and renumbers every normal set from 1. The chosen set takes
                // the selected type's colours and code, and a non-normal type also uses its code
                // as the label: three normal sets with the second switched to a non-normal type
                // with code X become 1, X, 2.
                var normalSetNumber = 1
                qswExercise.sets.forEachIndexed { index, qswSetUiData ->
                    when {
                        (index != setIndex) -> {
                            if (qswSetUiData.isNormalSet()) {
                                setsIndex.add(
                                    qswSetUiData.copy(
                                        setText = normalSetNumber++.toString()
                                    )
                                )
                            } else {
                                setsIndex.add(qswSetUiData)
                            }
                        }

                        (index == setIndex && selectedSetType.isNormalSet()) -> {
                            val normalSet = qswSetUiData.copy(
                                setText = normalSetNumber++.toString(),
                                lightTextColor = selectedSetType.lightColor,
                                darkTextColor = selectedSetType.darkColor,
                                setCode = selectedSetType.code
                            )
                            setsIndex.add(normalSet)
                        }

                        (index == setIndex) -> {
                            val codeType = selectedSetType.code
                            val nonNormalSet = qswSetUiData.copy(
                                setText = codeType,
                                lightTextColor = selectedSetType.lightColor,
                                darkTextColor = selectedSetType.darkColor,
                                setCode = codeType
                            )
                            setsIndex.add(nonNormalSet)
                        }
                    }
                }

                qswExercise.copy(sets = setsIndex.toImmutableList())
            }
        }
    }
    ///endregion

    ///region Functions for restore data edit
    private fun getExerciseAt(pageIndex: Int, exerciseIndex: Int): QSWExerciseUiData? {
        // Null for any index outside the lists.
        return _uiState.value.pageList.getOrNull(pageIndex)
            ?.exercises?.getOrNull(exerciseIndex)
    }

    /**
     * A negative index, the value left by resetRememberIndexes, shows the contact-support dialog
     * and returns false; any other value passes.
     */
    private fun isRememberedExerciseAvailable(pageIndex: Int, exerciseIndex: Int): Boolean {
        if (pageIndex < 0 || exerciseIndex < 0) {
            showContactSupportDialog()
            return false
        }
        return true
    }
    //endregion

    private fun showContactSupportDialog() {
        // Replaces the whole dialog state, so any other dialog flags are cleared.
        _dialogState.update {
            QSWDialogUiData(
                titleResId = R.string.error,
                messageResId = R.string.something_went_wrong_please_contact_support_for_help_2_lines
            )
        }
    }

    private fun checkSaveOrDeleteCacheUnderBackground(
        qswUItem: QuickStartWorkoutUiData? = null,
    ) {
        viewModelScope.launchOnIO {
            // A request that arrives while a save or clear is running waits its turn, then uses
            // the latest state.
            cacheMutex.withLock {
                val qswUiItem = qswUItem ?: _uiState.value
                // An empty workout that still has the generated name is not kept, so its cache is
                // cleared; any other state is saved.
                if (qswUiItem.isEmptyExercise && isUsingDefaultName()) {
                    clearCacheOnBackground()
                } else {
                    saveCacheOnBackground(qswUiItem)
                }
            }
        }
    }

    private suspend fun saveCacheOnBackground(
        uiModel: QuickStartWorkoutUiData
    ) = withContext(Dispatchers.IO) {
        // Elapsed seconds are read when the save runs, not when it was requested.
        val timeSeconds = workoutTimerState.value.seconds
        val cacheData = QuickStartWorkoutCacheData.from(
            uiModel,
            timeSeconds
        )
        qswUseCase.saveCacheQuickStartWorkout(cacheData)
    }

    private suspend fun clearCacheOnBackground() {
        // This suspends the caller until the cache has been cleared.
        withContext(Dispatchers.IO) {
            qswUseCase.clearCacheQuickStartWorkout()
        }
    }

    override fun onCleared() {
        // Stops the timer service when the view model is cleared, before the base class cleanup.
        exerciseTimerHelper.stopTimerService()
        super.onCleared()
    }

}
