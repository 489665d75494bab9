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

    private var _defaultName: String? = null
    private var _isProcessingCacheQSWOnBackground = false
    internal var isActivating = false
    private var workoutTimerJob: Job? = null

    //BEGIN<QSW_STATE>
    private val _uiState = MutableStateFlow(QuickStartWorkoutUiData.default())
    val uiState: StateFlow<QuickStartWorkoutUiData> = _uiState.asStateFlow()

    private val _navigationState = MutableStateFlow<QSWNavigationState>(QSWNavigationState.StandBy)
    val navigationState: StateFlow<QSWNavigationState> = _navigationState.asStateFlow()

    private val _restTimeState = MutableStateFlow<QSWTimeUiModel?>(null)
    val restTimeState: StateFlow<QSWTimeUiModel?> = _restTimeState.asStateFlow()

    private val _loadingState = MutableStateFlow(false)
    val loadingState: StateFlow<Boolean> = _loadingState.asStateFlow()

    private val _dialogState = MutableStateFlow(QSWDialogUiData())
    val dialogState: StateFlow<QSWDialogUiData> = _dialogState.asStateFlow()

    internal val _workoutViewState =
        MutableStateFlow(FloatWorkoutState.CLOSED)
    val workoutViewState = _workoutViewState.asStateFlow()

    private val _workoutTimerState = MutableStateFlow(WorkoutTimerData())
    val workoutTimerState: StateFlow<WorkoutTimerData> = _workoutTimerState.asStateFlow()
    //END<QSW_STATE>

    //BEGIN<QSW_FRAGMENT_HOST_STATE>
    private var currentPageIndex = -1
    private var currentExerciseIndex = -1
    private var currentSetIndex = -1
    //END<QSW_FRAGMENT_HOST_STATE>

    init {
        // launch doesn't wait, so the calls below can start before loadInitialState finishes.
        viewModelScope.launch(Dispatchers.IO) {
            loadInitialState(appContext)
        }
        getCacheQuickStartWorkout()
        collectWorkoutViewState()
        collectBottomSheetEvents()
        collectDashboardEvents()
    }

    fun onActivated() {
        isActivating = true
        // Activation restarts the workout timer from 0.
        setAndRunWorkoutTimer(0)
    }

    private fun collectBottomSheetEvents() {
        viewModelScope.launch(Dispatchers.IO) {
            // Collection lasts until viewModelScope is cancelled, and the collector keeps a
            // reference to this view model until then.
            dashboardBottomSheetHub.event.collect(BottomSheetEventCollector(this@QuickStartWorkoutViewModel))
        }
    }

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
        // An index of -1 means "none remembered"; setIndex defaults to that when only a page and
        // exercise are known.
        currentPageIndex = pageIndex
        currentExerciseIndex = exerciseIndex
        currentSetIndex = setIndex
    }

    /**
     * After a reset, getCurrentExercise returns null until rememberActiveExercise is called again.
     */
    fun resetRememberIndexes() {
        currentPageIndex = -1
        currentExerciseIndex = -1
        currentSetIndex = -1
    }

    fun getCurrentExercise(): QSWExerciseUiData? {
        // getOrNull makes -1 or indexes made stale by a later pageList change return null instead
        // of throwing. It reads the state current at call time.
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

    private fun getQSWDefaultName(): String {
        // Any failure reading the current user falls back to the name without a display name.
        val displayName = try {
            DataManager.getInstance().currentUser?.displayName
        } catch (e: Exception) {
            printDebugStackTrace(e)
            null
        }
        // A display name of "Sam" gives "Sam's Custom Workout 1". The result is stored in
        // _defaultName for isUsingDefaultName.
        return (if (displayName == null) "Custom Workout 1" else "$displayName's Custom Workout 1")
            .also { _defaultName = it }
    }

    /**
     * _defaultName stays null until getQSWDefaultName has run, so before then this only matches a
     * null workoutName.
     */
    fun isUsingDefaultName() = _uiState.value.workoutName == _defaultName

    /**
     * @param isScrollByOrder = false, nếu call từ scroll
     *                        = true, nếu call từ function scroll
     * */
    fun updateCurrentPage(page: Int, isScrollByOrder: Boolean = false) {
        val curState = uiState.value
        // Callbacks from user scrolling are dropped while a programmatic scroll is in flight, so
        // pages passed on the way don't overwrite the target page; a call with isScrollByOrder =
        // true always applies.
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
        // Clears isOrderScrollToPage on every applied update, so the first ordered call after
        // scrollToPage re-enables user scroll callbacks.
        _uiState.update { it.copy(isOrderScrollToPage = false, currentPage = page) }
        // The cache is saved or deleted only when the page actually changes; a repeated page
        // returns early above.
        checkSaveOrDeleteCacheUnderBackground()
    }

    fun updateCurrentWeek(currentWeek: String) {
        // A repeated week is skipped so it doesn't trigger a needless cache write.
        if (uiState.value.currentWeek == currentWeek) return
        _uiState.update { it.copy(currentWeek = currentWeek) }
        checkSaveOrDeleteCacheUnderBackground()
    }

    fun scrollToPage(pageIndex: Int) {
        val pages = uiState.value.pageList
        if (pageIndex in pages.indices) {
            // An index outside pageList is ignored. This only marks the scroll as pending and
            // doesn't touch the cache; the cache runs when updateCurrentPage follows.
            _uiState.update { it.copy(isOrderScrollToPage = true, currentPage = pageIndex) }
        }
    }
    //END<QSW_EXERCISE_PAGE>
}
