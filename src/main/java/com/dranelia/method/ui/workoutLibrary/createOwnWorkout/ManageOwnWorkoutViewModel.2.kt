package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.common.dataHelper.utils.FileHandler
import com.dranelia.method.data.local.program.LocalProgramDataSource
import com.dranelia.method.data.remote.repository.general.GeneralRepository
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.workout.workoutLibrary.CacheNewWorkoutUseCase
import com.dranelia.method.domain.usecase.workout.workoutLibrary.UpdateCacheEditedWorkoutUseCase
import com.dranelia.method.domain.usecase.workout.workoutLibrary.WorkoutRemoteUseCase
import com.dranelia.method.model.DraftOwnWorkoutData
import com.dranelia.method.model.Workout
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.CustomWorkoutViewModelData
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.DragSnapshot
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.ManageOwnWorkoutUiModel
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.ownWorkoutCover.WorkoutCoverUseCase
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.uiState.ManageOwnWorkoutActionState
import com.google.gson.Gson
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ManageOwnWorkoutViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    internetChecker: InternetChecker,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    private val gson: Gson,
    private val workoutRemoteUseCase: WorkoutRemoteUseCase,
    internal val localProgramDataSource: LocalProgramDataSource,
    internal val generalRepository: GeneralRepository,
    internal val appEventStore: AppEventStore,

    private val cacheNewWorkoutUseCase: CacheNewWorkoutUseCase,
    private val cacheEditedWorkoutUseCase: UpdateCacheEditedWorkoutUseCase,

    private val apiHandler: ApiHandlerUseCaseV2,

    private val lazyFileHandler: Lazy<FileHandler>,
    private val lazyAppStore: Lazy<AppDataStore>,
    private val lazyAppToastAndDialogUseCase: Lazy<AppToastAndDialogUseCase>,
    private val lazyOverviewDraftWorkoutUseCase: Lazy<OverviewDraftWorkoutUseCase>,
    internal val lazyDraftPersistence: Lazy<DraftWorkoutPersistenceUseCase>,
    internal val lazyCoverUseCase: Lazy<WorkoutCoverUseCase>
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    /**
     * Written by callers and read from coroutines on other dispatchers, so writes must be visible
     * across threads.
     */
    @Volatile
    private var _workoutEditing: Workout? = null
    val workoutEditing: Workout? get() = _workoutEditing
    val isEditingWorkout: Boolean get() = _workoutEditing != null

    fun loadArgs(args: Bundle) {
        viewModelScope.launch(Dispatchers.Default) {
            // Each argument falls back to the current field value, so missing keys leave the
            // earlier state in place.
            weekSelected = args.getInt("weekSelected", weekSelected)
            draftKey = args.getBoolean("draftKey", draftKey)
            adapterPosition = args.getInt("adapterPosition", adapterPosition)
            isAddingWorkoutToCustomProgram = args.getBoolean("adding-workout-to-custom-program", isAddingWorkoutToCustomProgram)

            val isEdit = args.getBoolean("isEdit", false)
            if (!isEdit) {
                // Restore the draft only when opening a draft row.
                if (draftKey) {
                    hydrateDraftMode(adapterPosition)
                }
            } else {
                val json = args.getString(BUNDLE_CUSTOM_WORKOUT)
                val workout = gson.fromJsonOrNull(json, Workout::class.java)
                val currentWorkoutId = cacheMutex.withLock { cacheEditWorkoutData.workoutId }

                // Only re-apply when the workout differs from the cached one
                if (workout?.workoutId != currentWorkoutId) {
                    setWorkoutEditing(workout)
                    hydrateEditMode()             // Already wrapped inside launch
                }
            }
        }
    }

    private var draftKey: Boolean = false
    private var dragSnapshot: DragSnapshot? = null
    internal var isAddingWorkoutToCustomProgram: Boolean = false

    private val _uiModel = MutableStateFlow(ManageOwnWorkoutUiModel())
    val uiModel: StateFlow<ManageOwnWorkoutUiModel> = _uiModel.asStateFlow()

    private val _actionState = MutableStateFlow(ManageOwnWorkoutActionState())
    val actionState: StateFlow<ManageOwnWorkoutActionState> = _actionState.asStateFlow()

    /**
     * Buffered, so a pop-back sent while nothing is collecting is kept, and each event goes to
     * only one collector.
     */
    private val _popBackEvent = Channel<Unit>(Channel.BUFFERED)
    val popBackEvent: Flow<Unit> = _popBackEvent.receiveAsFlow()

    // Cached state of the workout being edited; lives as long as the VM.
    internal val cacheEditWorkoutData = CustomWorkoutViewModelData()

    private var _draftWorkouts: List<DraftOwnWorkoutData> = emptyList()

    private val _exerciseKeys = mutableListOf<String>()

    /**
     * Stays -1 until loadArgs supplies "weekSelected".
     */
    var weekSelected: Int = -1
    private var adapterPosition: Int = -1
    internal var belongsToCustomProgram = AtomicBoolean(false)
    companion object {
        const val BUNDLE_CUSTOM_WORKOUT = "BUNDLE_CUSTOM_WORKOUT"
        private val AtoZLetters: List<Char> = ('A'..'Z').toList()
    }

    internal val cacheMutex = Mutex()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // Warms up the app cache directory off the main thread
            appContext.cacheDir
        }
    }

    // Draft I/O. Tracks the last loaded position so re-opens with the
    // same index are no-ops. The previous load is cancelled before a
    // new one starts so a stale coroutine cannot overwrite the cache.
    private var _hydrateDraftJob: Job? = null
    @Volatile
    private var _loadedDraftIndex: Int? = null

    fun hydrateDraftMode(draftIndex: Int) {
        // The index is recorded before the load starts, so a repeat call with the same index
        // returns at once, even while the first load is still running.
        if (_loadedDraftIndex == draftIndex) return
        _loadedDraftIndex = draftIndex
        _hydrateDraftJob.cancelSafeIfRunning()
        _hydrateDraftJob = viewModelScope.launch(Dispatchers.IO) {
            val drafts = lazyOverviewDraftWorkoutUseCase.get().loadDrafts()
            _draftWorkouts = drafts

            val draft = drafts.getOrNull(draftIndex) ?: run {
                // An out-of-range index is forgotten, so a later call with the same index tries
                // again. A draft with null exercises returns below with the index still recorded,
                // so repeating that index stays a no-op and the cache is left unchanged.
                _loadedDraftIndex = null
                return@launch
            }
            val exercises = draft.draftExercises?.toMutableList() ?: return@launch
            // Missing set counts become an empty list, and a missing cover or name becomes an
            // empty string.
            val sets = draft.setsCountList?.toMutableList() ?: mutableListOf()
            val coverImagePath = draft.cover ?: ""
            val draftWorkoutName = draft.workoutName ?: ""

            // The cache and exercise keys are replaced and published under cacheMutex, which
            // loadArgs also takes to read the cached workout id. The UI model is updated after the
            // lock is released.
            cacheMutex.withLock {
                this@ManageOwnWorkoutViewModel.cacheEditWorkoutData.clear()
                _exerciseKeys.clear()
                this@ManageOwnWorkoutViewModel.cacheEditWorkoutData.apply {
                    this.exerciseAndSets = exercises
                    this.setList = sets
                    this.workoutName = draftWorkoutName
                    this.coverImagePath = coverImagePath
                    this.thisFromDraftStart = true // <- marks the data as started from a draft
                    this.positionSave = draftIndex // <- draft position to save back into
                }
                publishExercises()
            }
            _uiModel.update { it.copy(workoutName = draftWorkoutName, coverImagePath = coverImagePath) }
            compressDraftCoverPath(coverImagePath)
        }
    }

    fun setWorkoutEditing(workout: Workout?) {
        // The field is assigned before the null and id checks, so isEditingWorkout is true even
        // for a workout without an id that is never cached.
        _workoutEditing = workout
        workout ?: return
        val workoutId = workout.workoutId ?: return
        viewModelScope.launch(Dispatchers.IO) {
            with(workout) {
                cacheEditWorkoutData.clear()
                _exerciseKeys.clear()
                // programNoteExList is indexed in step with equipmentList, so it needs at least as
                // many entries. A non-null equipment with a null equipmentId throws here. Each id
                // maps to a one-element list holding itself.
                equipmentList.forEachIndexed { index, equipment ->
                    programNoteExActiveList.add(programNoteExList[index].active)
                    equipment?.let {
                        equipmentPointerMap[it.equipmentId!!] = mutableListOf(it.equipmentId!!)
                    }
                }
                cacheEditWorkoutData.apply {
                    this.workoutId = workoutId
                    this.createdBy = createdBy
                    this.workoutMenuId = workoutMenuId ?: ""
                    this.workoutName = name
                    this.fromPlanWeek = ""
                    // Unlike hydrateEditMode, this path always stores the draft key, an empty
                    // fromPlanWeek and simple mode off, whatever the workout holds.
                    this.oneTimeWorkout = OneTimeWorkoutKey.DRAFT_KEY
                    this.coverImagePath = coverImagePath
                    this.isBookmark = isBookmark ?: 0
                    this.equipmentList = ArrayList(equipmentList)
                    this.workoutExerciseList = ArrayList(workoutExerciseList)
                    this.exerciseAndSets = mapThisWorkoutExercisesPopRest(workout)
                    this.setList = ArrayList()
                    this.programNoteList = ArrayList(programNoteExList)
                    this.daysRestList = ArrayList(daysRest)
                    this.restInterval = restInterval
                    assert(size == workoutExerciseList.size)
                    this.forceRestIntervalFirstExerciseInList = forceRestIntervalFirstExerciseInList
                    this.exerciseMemoryImg = exerciseMemoryImg
                    this.programNoteExActiveList = programNoteExActiveList
                    this.bodybuildingApproachAll = bodybuildingApproachAll
                    this.setRestList = ArrayList()
                    this.todayIsSimpleMode = false
                    this.restIntervalTotal = restIntervalTotal
                    this.thisFromDraftStart = thisFromDraftStart
                    this.positionSave = positionSave
                }
                publishExercises()
                // The per-exercise set mode is true only when the builder is forced to expert
                // mode. hydrateEditMode uses the workout's simpleMode instead.
                val expertModeDefaultSet = appForcedBuilder == AppForcedBuilder.EXPERT_MODE
                // Builds one SetsRepsDetails per exercise, using the index as its id. Its bookmark
                // list is zero-filled to that exercise's set count. For example, index 2 with four
                // entries in setsRepsList[2] gives id "2" and [0, 0, 0, 0]. setsRepsList needs at
                // least as many entries as workoutExerciseList.
                cacheEditWorkoutData.setList.apply {
                    workoutExerciseList.indices.forEach { index ->
                        val detailBookMarkList = MutableList(setsRepsList[index].size){0}
                        add(
                            SetsRepsDetails(index.toString(), expertModeDefaultSet, null,
                                detailBookMarkList, ArrayList(), setsRepsList[index], null, 0)
                        )
                    }
                }
                // These checks run only when JVM assertions are enabled. Otherwise a count
                // mismatch passes silently.
                assert(_exerciseKeys.size == cacheEditWorkoutData.workoutExerciseList.size)
                assert(cacheEditWorkoutData.workoutExerciseList.size == cacheEditWorkoutData.setList.size)
            }
        }
    }

    fun hydrateEditMode() {
        // Reads the workout stored by setWorkoutEditing, so that call must come first. With no
        // workout set, this does nothing.
        val workout = _workoutEditing ?: return
        viewModelScope.launch(Dispatchers.Default) {
            with(workout) {
                cacheEditWorkoutData.clear()
                _exerciseKeys.clear()
                equipmentList.forEachIndexed { index, list ->
                    programNoteExActiveList.add(programNoteExList[index].active)
                    list?.let { equipmentListItem ->
                        equipmentPointerMap[equipmentListItem.equipmentId!!] = mutableListOf(equipmentListItem.equipmentId!!)
                    }
                }

                cacheEditWorkoutData.apply {
                    workoutId?.let {this.workoutId = it }
                    this.createdBy = createdBy
                    this.workoutMenuId = workoutMenuId ?: ""
                    this.workoutName = name
                    this.fromPlanWeek = fromPlanWeek
                    this.oneTimeWorkout = oneTimeWorkout
                    this.coverImagePath = coverImagePath
                    this.isBookmark = isBookmark ?: 0
                    this.equipmentList =  ArrayList(equipmentList)
                    this.workoutExerciseList = ArrayList(workoutExerciseList)
                    this.exerciseAndSets = mapThisWorkoutExercisesPopRest(workout)
                    this.setList = ArrayList()
                    this.programNoteList = ArrayList(programNoteExList)
                    this.daysRestList = ArrayList(daysRest)
                    this.restInterval = restInterval
                    assert(size == workoutExerciseList.size)
                    this.forceRestIntervalFirstExerciseInList = forceRestIntervalFirstExerciseInList
                    this.exerciseMemoryImg = exerciseMemoryImg
                    this.programNoteExActiveList = programNoteExActiveList
                    this.bodybuildingApproachAll = bodybuildingApproachAll
                    this.setRestList = ArrayList()
                    this.todayIsSimpleMode = simpleMode
                    this.restIntervalTotal = restIntervalTotal
                    this.thisFromDraftStart = thisFromDraftStart
                    this.positionSave = positionSave
                }
                publishExercises()
                // One set entry per workout exercise
                cacheEditWorkoutData.setList.apply {
                    workoutExerciseList.indices.forEach { index ->
                        val detailBookMarkList = MutableList(setsRepsList[index].size) { 0 }
                        add(
                            SetsRepsDetails(
                                index.toString(),
                                simpleMode,
                                null,
                                detailBookMarkList,
                                ArrayList(),
                                setsRepsList[index],
                                null,
                                0
                            )
                        )
                    }
                }
                assert(_exerciseKeys.size == cacheEditWorkoutData.workoutExerciseList.size)
                assert(cacheEditWorkoutData.workoutExerciseList.size == cacheEditWorkoutData.setList.size)
            }
        }
    }

}
