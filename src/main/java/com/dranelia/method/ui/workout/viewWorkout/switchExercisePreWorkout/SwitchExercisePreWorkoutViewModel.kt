/*
 * Edits a workout's exercises before it starts. loadData reads the workout that the previous
 * screen stored, flattens its pages into rows, and keeps each exercise's JSON in
 * cacheExerciseModel, keyed by page and exercise position. onItemSwitchPressed remembers the
 * chosen position in _pendingPosition and writes the DataStore keys that
 * SwitchExerciseBottomSheetViewModelV2 reads. onExerciseSwitched, onExerciseSwitchedFromLibrary
 * and onSubExerciseSwapped then rewrite that position's cache entry and row, keeping the old
 * exercise's set data. onSavePressed writes the whole cache back to DataStore and closes the
 * screen, while lite members have each switch counted through IExerciseSwitchingTracker.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.models.data.isLiteMember
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.usecase.user.IExerciseSwitchingTracker
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.model.Workout
import com.dranelia.method.model.flattenExerciseList
import com.dranelia.method.model.getExerciseCode
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.model.SwitchExercisePreWorkoutEvent
import com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.model.SwitchExercisePreWorkoutExerciseModel
import com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.model.SwitchExercisePreWorkoutItemData
import com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.model.SwitchExercisePreWorkoutUiState
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * KEY_SWITCH_EXERCISE_PRE_WORKOUT carries the workout in and RESULT carries the edited cache out.
 * CODE and CURRENT are written for the inner sheet, which reads and clears them. The code spells
 * all of them as literal strings equal to these values.
 */
const val KEY_SWITCH_EXERCISE_PRE_WORKOUT = "KEY_SWITCH_EXERCISE_PRE_WORKOUT"
const val KEY_SWITCH_EXERCISE_CODE = "KEY_SWITCH_EXERCISE_CODE"
const val KEY_SWITCH_EXERCISE_CURRENT = "KEY_SWITCH_EXERCISE_CURRENT"
const val KEY_SWITCH_EXERCISE_PRE_WORKOUT_RESULT = "KEY_SWITCH_EXERCISE_PRE_WORKOUT_RESULT"

/**
 * Holds the pre-workout switch screen state. The cache, the pending position and the UI rows must
 * agree on page and exercise indexes.
 */
@HiltViewModel
class SwitchExercisePreWorkoutViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    private val appDataStore: AppDataStore,
    @Named("Gson") private val lazyGson: Lazy<Gson>,
    private val lazyToastUsecase: Lazy<AppToastAndDialogUseCase>,
    private val lazySwitchExerciseLimiter: Lazy<IExerciseSwitchingTracker>
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    /**
     * Resolves the Lazy on each access, so the Gson instance is created only when first needed.
     */
    private val gson: Gson
        get() = lazyGson.get()

    /**
     * loadData replaces this state whole. Switch handlers copy it and change only the affected
     * rows.
     */
    private val _uiState = MutableStateFlow(SwitchExercisePreWorkoutUiState())
    val uiState: StateFlow<SwitchExercisePreWorkoutUiState> = _uiState.asStateFlow()

    /**
     * As a StateFlow it does not re-emit an equal event, so resetNavEvent must run before
     * OpenInnerSheet can open the sheet again.
     */
    private val _event = MutableStateFlow<SwitchExercisePreWorkoutEvent>(SwitchExercisePreWorkoutEvent.StandBy)
    val navEvent: StateFlow<SwitchExercisePreWorkoutEvent> = _event.asStateFlow()

    // ── Cached exercise JSON per position ──────────────────────────────────────
    private var cacheExerciseModel: List<SwitchExercisePreWorkoutExerciseModel> = emptyList()
    /**
     * Set from the workout in loadData, with "" when the id is null. It is written to DataStore
     * only for exercises without sub-exercises.
     */
    private var workoutId: String = ""
    /**
     * Copied from isHomeSelected, with 0 when it is null.
     */
    private var isHomeWorkout = 0

    // ── Pending switch state ───────────────────────────────────────────────────
    // Holds pageIndex/exerciseIndex while the inner sheet is open
    private val _pendingPosition = MutableStateFlow<Pair<Int, Int>?>(null)
    /**
     * The number of switches a lite member has made. It is loaded from the tracker once and raised
     * in memory by cacheNumberOfSwitch.
     */
    private var numberOfSwitchedTimes = 0

    /**
     * Loading starts as soon as the view model is created, with no call from the screen.
     */
    init { loadData() }

    fun loadData() {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs before the workout is read, so the counter is set before any switch can be
            // applied.
            retrieveNumberOfExerciseSwitching()
            val workoutJson = appDataStore.getStringBy("KEY_SWITCH_EXERCISE_PRE_WORKOUT").firstOrNull()
            // Cleared right after reading, so the input is used once. A recreated view model with
            // the key already gone ends in the toast branch.
            appDataStore.clearStringByKey("KEY_SWITCH_EXERCISE_PRE_WORKOUT")

            // A missing or unparsable workout shows a toast and leaves uiState at its defaults.
            val workout = gson.fromJsonOrNull(workoutJson, Workout::class.java) ?: run {
                lazyToastUsecase.get().showToast(
                    msgId = R.string.something_went_wrong
                )
                return@launch
            }

            workout.exerciseList.flattenExerciseList(".")
            workoutId       = workout.id ?: ""
            isHomeWorkout   = workout.isHomeSelected ?: 0

            val cache = mutableListOf<SwitchExercisePreWorkoutExerciseModel>()
            val items = mutableListOf<SwitchExercisePreWorkoutItemData>()

            // Exercises without an id are skipped, but indexes still count them, so cached
            // positions match the workout's own layout. Page 2, exercise 0 with id 315 gets the
            // key "2 - 0 - 315".
            workout.exerciseList?.forEachIndexed { pageIndex, pageList ->
                pageList.forEachIndexed { exerciseIndex, exercise ->
                    val id = exercise.exerciseId ?: return@forEachIndexed
                    cache += SwitchExercisePreWorkoutExerciseModel(
                        pageIndex     = pageIndex,
                        exerciseIndex = exerciseIndex,
                        json          = gson.toJson(exercise)
                    )
                    // The code comes from the position, not from the exercise JSON. The name is
                    // stripped of it the same way resolveDisplayName does it.
                    val code    = pageIndex.getExerciseCode(exerciseIndex)
                    val rawName = exercise.exerciseName ?: ""
                    // A blank name becomes "", whatever the code is.
                    val name    = if (rawName.isNotBlank()) {
                        when {
                            rawName.startsWith("$code.") -> rawName.substringAfter("$code.").trim()
                            rawName.startsWith(code)     -> rawName.substringAfter(code).trim()
                            else -> rawName
                        }
                    } else ""
                    items += SwitchExercisePreWorkoutItemData(
                        key           = "$pageIndex - $exerciseIndex - $id",
                        exerciseId    = id,
                        exerciseName          = name,
                        exerciseCode          = code,
                        pageIndex     = pageIndex,
                        exerciseIndex = exerciseIndex
                    )
                }
            }

            // The cache is published before the UI rows, so a row that is visible already has its
            // cache entry.
            cacheExerciseModel = cache
            _uiState.update {
                // A new state rather than a copy, so every field not given here goes back to its
                // default.
                SwitchExercisePreWorkoutUiState(
                    workoutName   = workout.title,
                    exercises     = items.toImmutableList()
                )
            }
        }
    }

    /**
     * Only lite members are counted. A count already above zero is kept, so a reload does not
     * overwrite switches counted in memory, and a null email is looked up as "".
     */
    private suspend fun retrieveNumberOfExerciseSwitching() {
        val user = DataManager.getInstance().getCurrentUser()
        if (!user.isLiteMember()) return
        if (numberOfSwitchedTimes > 0) return
        numberOfSwitchedTimes = lazySwitchExerciseLimiter.get().get(user?.userEmail ?: "")
    }

    // ── User actions ──────────────────────────────────────────────────────────

    fun onSavePressed() {
        // The whole cache list, with page index, exercise index and JSON for each entry, is saved
        // under the result key before CloseScreen is set, so the caller can read it once the
        // screen closes.
        viewModelScope.launch(Dispatchers.IO) {
            val resultJson = gson.toJson(cacheExerciseModel)
            appDataStore.saveStringValueByKey("KEY_SWITCH_EXERCISE_PRE_WORKOUT_RESULT", resultJson)
            _event.update { SwitchExercisePreWorkoutEvent.CloseScreen }
        }
    }

    fun resetNavEvent() {
        _event.update { SwitchExercisePreWorkoutEvent.StandBy }
    }

    /**
     * User pressed Switch on an item.
     * Saves the current exercise to DataStore, stores its position,
     * then opens the inner sheet via the OpenInnerSheet event.
     */
    fun onItemSwitchPressed(itemKey: String) {
        // Each lookup quietly returns when the key, cache entry or JSON cannot be found, and the
        // sheet is not opened.
        viewModelScope.launch(Dispatchers.IO) {
            val item = _uiState.value.exercises.firstOrNull { it.key == itemKey } ?: return@launch
            val cacheModel = cacheExerciseModel.firstOrNull {
                it.pageIndex == item.pageIndex && it.exerciseIndex == item.exerciseIndex
            } ?: return@launch

            val exercise = gson.fromJsonOrNull(cacheModel.json, Exercise::class.java) ?: return@launch

            // Store pending position
            _pendingPosition.value = item.pageIndex to item.exerciseIndex

            val code = item.pageIndex.getExerciseCode(item.exerciseIndex)
            // The code saved here comes from the position and replaces the exercise JSON's own
            // code when the inner sheet loads it.
            appDataStore.saveStringValueByKey("KEY_SWITCH_EXERCISE_CODE", code)
            // An exercise with sub-exercises opens the progression view in the inner sheet, which
            // does not read the workout keys below.
            val isSuperOrCircuit = !exercise.subExercises.isNullOrEmpty()

            appDataStore.saveObjAsStringByKey("KEY_SWITCH_EXERCISE_CURRENT", exercise)
            if (!isSuperOrCircuit) {
                appDataStore.saveStringValueByKey("KEY_SWITCH_EXERCISE_WORKOUT_ID", workoutId)
                appDataStore.saveStringValueByKey("KEY_SWITCH_EXERCISE_IS_HOME", isHomeWorkout.toString())
                // The position is stored as "page,exercise", for example "1,3" for page 1,
                // exercise 3.
                appDataStore.saveStringValueByKey("KEY_SWITCH_EXERCISE_INDEX", "${item.pageIndex},${item.exerciseIndex}")
            }
            // Set last, after every DataStore write, so the inner sheet finds all its keys when it
            // loads.
            _event.update { SwitchExercisePreWorkoutEvent.OpenInnerSheet }
        }
    }

    /** Returns the full [Exercise] for the pending position. */
    fun getCurrentExercise(): Exercise? {
        // Returns null when no switch is pending or the position has no cache entry. Each call
        // decodes a fresh Exercise from the cached JSON.
        val (pageIndex, exerciseIndex) = _pendingPosition.value ?: return null
        val cacheModel = cacheExerciseModel.firstOrNull {
            it.pageIndex == pageIndex && it.exerciseIndex == exerciseIndex
        } ?: return null
        return gson.fromJsonOrNull(cacheModel.json, Exercise::class.java)
    }

    /** Resets the navigation event when the inner sheet is dismissed. */
    fun onBottomSheetDismissed() {
        // Only the event is reset. The pending position stays, so a later result can still be
        // applied to it.
        resetNavEvent()
    }

    /**
     * Reads the exercise selected from the library and applies it via [onExerciseSwitched].
     * Shows an error toast when no exercise can be read.
     */
    fun onExerciseSwitchedFromLibrary(isIgnoreSwitch: Boolean, isTransferNotes: Boolean) {
        // Takes the first exercise of the list stored under DATA_SELECTED_EXERCISES. A blank
        // value, a decode failure or an empty list throws and ends in the something_went_wrong
        // toast, and the stored list is not cleared.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                var newExercise : Exercise
                val selectedExerciseJson = appDataStore.getStringBy("DATA_SELECTED_EXERCISES").firstOrNull()
                val canBeDecoded = !selectedExerciseJson.isNullOrBlank()

                if (canBeDecoded) {
                    val type = TypeToken.getParameterized(
                        List::class.java,
                        Exercise::class.java
                    ).type
                    val decodedExerciseList =
                        try {
                            gson.fromJson<List<Exercise>>( selectedExerciseJson, type)
                        } catch (e: Exception) {
                            printDebugStackTrace(e)
                            null
                        }
                    newExercise = decodedExerciseList?.firstOrNull() ?: throw Exception("No exercise selected")
                } else{
                    throw Exception("No exercise selected")
                }

                // onExerciseSwitched starts its own coroutine, so errors inside it are not caught
                // by this try.
                onExerciseSwitched(newExercise, isIgnoreSwitch, isTransferNotes)
            } catch (e: Exception) {
                printDebugStackTrace(e)
                lazyToastUsecase.get().showToast(
                    msgId = R.string.something_went_wrong
                )
            }
        }
    }

    /**
     * Applies a switched exercise at the pending position, keeping the old exercise's metadata.
     * Updates the JSON cache and UI state and briefly flags the item as recently switched.
     */
    fun onExerciseSwitched(
        newExercise: Exercise,
        isIgnoreSwitch: Boolean,
        isTransferNotes: Boolean
    ) {
        // Without a pending position the switch is rejected with a toast.
        viewModelScope.launch(Dispatchers.Default) {
            val (pageIndex, exerciseIndex) = _pendingPosition.value ?: run {
                lazyToastUsecase.get().showToast(
                    msgId = R.string.something_went_wrong
                )
                return@launch
            }

            // Cleared before the cache lookup, so a repeated call for the same switch finds no
            // position and shows the toast.
            _pendingPosition.value = null
            val pageList = cacheExerciseModel.firstOrNull {
                it.pageIndex == pageIndex && it.exerciseIndex == exerciseIndex
            } ?: run {
                lazyToastUsecase.get().showToast(
                    msgId = R.string.something_went_wrong
                )
                return@launch
            }

            // The switch is counted only after a cache entry is found, and before the new exercise
            // is built.
            cacheNumberOfSwitch()

            val currentExercise = gson.fromJsonOrNull(pageList.json, Exercise::class.java)
            // The current exercise's own code is used. A null current exercise or a blank code
            // falls back to the position's code.
            val code = currentExercise?.code.ifNullOrBlank {
                pageIndex.getExerciseCode(exerciseIndex)
            }
            // Notes follow only when the user asked for the transfer. localCacheUserNotes is
            // carried either way.
            val userNotes = if (isTransferNotes) currentExercise?.userNote else null
            val localSwappedOrAddedNote = currentExercise?.localCacheUserNotes

            // Identity and name come from the library exercise, and set data comes from the
            // replaced one. Time, cardio and mark-complete data survive only when the old exercise
            // had that exerciseKind, while strengthSets is carried over for any type.
            val switchedExercise =
                newExercise.copy(
                    code                    = code,
                    originExerciseId        = currentExercise?.originExerciseId,
                    exerciseNotes           = currentExercise?.exerciseNotes,
                    strengthSets            = currentExercise?.strengthSets,
                    timeSets                = if (currentExercise?.exerciseKind == ExerciseType.TIME) currentExercise.timeSets else null,
                    isCompleted             = currentExercise?.isCompleted,
                    totalSets               = currentExercise?.totalSets
                        .ifNullOrBlank { newExercise.totalSets.orEmpty() },
                    weightType              = currentExercise?.weightType,
                    restTime                = currentExercise?.restTime,
                    exerciseType            = currentExercise?.exerciseType,
                    exerciseTime            = if (currentExercise?.exerciseKind == ExerciseType.TIME) currentExercise.exerciseTime else null,
                    intensity               = currentExercise?.intensity,
                    userNote                = userNotes,
                    cardioDetails           = if (currentExercise?.exerciseKind == ExerciseType.CARDIO) currentExercise.cardioDetails else null,
                    markCompleteSets        = if (currentExercise?.exerciseKind == ExerciseType.MARK_AS_COMPLETE) currentExercise.markCompleteSets else null,
                    localCacheUserNotes     = localSwappedOrAddedNote,
                    exerciseIdBeforeSwitch  = currentExercise?.exerciseIdBeforeSwitch ?: currentExercise?.exerciseId,
                    isIgnoreSwitch          = isIgnoreSwitch
                )

            // Update the cached JSON
            cacheExerciseModel = cacheExerciseModel.map {
                // Only the entry at the pending position gets new JSON. Every other cached
                // exercise stays as it is.
                if (it.pageIndex == pageIndex && it.exerciseIndex == exerciseIndex)
                    it.copy(json = gson.toJson(switchedExercise))
                else it
            }

            // Update UI: update id/name + trigger recently-switched on the target item
            _uiState.update { state ->
                state.copy(
                    exercises = state.exercises.map { ex ->
                        if (ex.pageIndex == pageIndex && ex.exerciseIndex == exerciseIndex) {
                            // A switched exercise without an id shows -1, and isHighlighting marks
                            // this row.
                            ex.copy(
                                exerciseId = switchedExercise.exerciseId ?: -1,
                                exerciseName = resolveDisplayName(switchedExercise, pageIndex, exerciseIndex),
                                isHighlighting = true
                            )
                        } else ex
                    }.toImmutableList()
                )
            }

            // Clear the recently-switched flag after 1.2 seconds
            delay(1200)
            // The flag is cleared on every row, not just the switched one, which also ends any
            // other highlight still running.
            _uiState.update { state ->
                state.copy(
                    exercises = state.exercises.map { ex ->
                        ex.copy(isHighlighting = false)
                    }.toImmutableList()
                )
            }
        }
    }

    /**
     * Called when a sub-exercise inside a super / circuit slot is swapped.
     * Uses the same data-copy pattern as [onExerciseSwitched] and sets
     * [Exercise.subExercises] to [otherSubExercises].
     */
    fun onSubExerciseSwapped(
        newSubExercise: Exercise,
        otherSubExercises: ImmutableList<Exercise>,
        isIgnoreSwitch: Boolean,
        isTransferNotes: Boolean
    ) {
        // Unlike onExerciseSwitched, a missing position or cache entry returns without a toast.
        viewModelScope.launch(Dispatchers.Default) {
            val (pageIndex, exerciseIndex) = _pendingPosition.value ?: return@launch
            _pendingPosition.value = null

            val pageList = cacheExerciseModel.firstOrNull {
                it.pageIndex == pageIndex && it.exerciseIndex == exerciseIndex
            } ?: return@launch

            // Swaps count toward the lite member's switch total just like full switches.
            cacheNumberOfSwitch()

            val currentExercise = gson.fromJsonOrNull(pageList.json, Exercise::class.java)
            // Same code rule as onExerciseSwitched: the stored code, or the position's code when
            // it is blank.
            val code = currentExercise?.code.ifNullOrBlank {
                pageIndex.getExerciseCode(exerciseIndex)
            }
            val userNotes = if (isTransferNotes) currentExercise?.userNote else null
            val localSwappedOrAddedNote = currentExercise?.localCacheUserNotes

            // Old exercise metadata is kept; subExercises is replaced with the other sub-exercises
            val updatedParent = newSubExercise.copy(
                code               = code,
                originExerciseId   = currentExercise?.originExerciseId,
                exerciseNotes      = currentExercise?.exerciseNotes,
                strengthSets       = if (currentExercise?.exerciseKind == ExerciseType.STRENGTH) currentExercise.strengthSets else null,
                timeSets           = if (currentExercise?.exerciseKind == ExerciseType.TIME) currentExercise.timeSets else null,
                isCompleted        = currentExercise?.isCompleted,
                totalSets          = currentExercise?.totalSets,
                weightType         = currentExercise?.weightType,
                restTime           = currentExercise?.restTime,
                exerciseType       = currentExercise?.exerciseType,
                exerciseTime       = if (currentExercise?.exerciseKind == ExerciseType.TIME) currentExercise.exerciseTime else null,
                intensity          = currentExercise?.intensity,
                userNote           = userNotes,
                cardioDetails      = if (currentExercise?.exerciseKind == ExerciseType.CARDIO) currentExercise.cardioDetails else null,
                markCompleteSets   = if (currentExercise?.exerciseKind == ExerciseType.MARK_AS_COMPLETE) currentExercise.markCompleteSets else null,
                localCacheUserNotes = localSwappedOrAddedNote,
                exerciseIdBeforeSwitch = currentExercise?.exerciseIdBeforeSwitch ?: currentExercise?.exerciseId,
                isIgnoreSwitch     = isIgnoreSwitch,
                subExercises = otherSubExercises
            )

            // Update the cached JSON
            cacheExerciseModel = cacheExerciseModel.map {
                if (it.pageIndex == pageIndex && it.exerciseIndex == exerciseIndex)
                    it.copy(json = gson.toJson(updatedParent))
                else it
            }

            // Update id/name of the target item
            _uiState.update { state ->
                state.copy(
                    exercises = state.exercises.map { ex ->
                        if (ex.pageIndex == pageIndex && ex.exerciseIndex == exerciseIndex) {
                            // Keeps the row's old id when the new parent has none. No highlight is
                            // set for a swap.
                            ex.copy(
                                exerciseId          = updatedParent.exerciseId ?: ex.exerciseId,
                                exerciseName                = resolveDisplayName(updatedParent, pageIndex, exerciseIndex)
                            )
                        } else ex
                    }.toImmutableList()
                )
            }
        }
    }

    // Strips the position's exercise code prefix from the exercise name
    private fun resolveDisplayName(exercise: Exercise, pageIndex: Int, exerciseIndex: Int): String {
        // The code always comes from the position, even if the exercise carries another code.
        val code = pageIndex.getExerciseCode(exerciseIndex)
        val name = exercise.exerciseName ?: ""
        // A blank name shows as "". For code "B2", "B2. Row" gives "Row" and "B2Row" gives "Row".
        if (name.isBlank()) return ""
        return when {
            name.startsWith("$code.") -> name.substringAfter("$code.").trim()
            name.startsWith(code)     -> name.substringAfter(code).trim()
            else                      -> name
        }
    }

    // Counts the switch for lite members and stores the new count
    private fun cacheNumberOfSwitch() {
        val user = DataManager.getInstance().getCurrentUser()
        if (!user.isLiteMember()) return
        // The in-memory count goes up at once. The tracker write runs separately on IO under the
        // user's email, with "" when there is none.
        numberOfSwitchedTimes++
        viewModelScope.launch(Dispatchers.IO) {
            lazySwitchExerciseLimiter.get().set(user?.userEmail ?: "", numberOfSwitchedTimes)
        }
    }
}
