/*
 * Drives an exercise history screen. It reads the exercise id, code and name from a Bundle,
 * fetches one page of history through the history use case wrapped by the API handler, and
 * publishes loading, error and success states in a StateFlow. Set-type labels and colours come
 * from a separate set-type use case: its uiState is collected from init, and each fetched page is
 * restyled with that use case's current items. Sorting toggles between date descending and
 * ascending and refetches, while back navigation goes out as a one-shot event. readArguments
 * should run before reload or onReverseOrder, since those read exerciseData, which otherwise holds
 * its default value.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseHistory

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV3
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightDraneliaColors
import com.dranelia.method.common.compose.utils.ScreenStateV2
import com.dranelia.method.domain.usecase.exercise.ExerciseHistoryUseCase
import com.dranelia.method.domain.usecase.exercise.GetSetTypeListUseCase
import com.dranelia.method.domain.usecase.exercise.SetTypeItemData
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.model.SortByType
import com.dranelia.method.model.toStringValue
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.workout.workoutLog.exerciseHistory.model.ExerciseHistoryData
import com.dranelia.method.ui.workout.workoutLog.exerciseHistory.model.ExerciseHistoryItemUiData
import com.dranelia.method.ui.workout.workoutLog.exerciseHistory.model.ExerciseHistoryNavigationState
import com.dranelia.method.ui.workout.workoutLog.exerciseHistory.model.ExerciseHistoryUiData
import com.google.gson.Gson
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class ExerciseHistoryViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    private val lazyGson: Lazy<Gson>,
    private val apiHandler: ApiHandlerUseCaseV2,
    private val exerciseHistoryUseCase: Lazy<ExerciseHistoryUseCase>,
    internal val getSetTypeListUseCase: Lazy<GetSetTypeListUseCase>,
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    /**
     * Returns a copy of each history item with every strength and time set restyled. A set whose
     * isNormalSet is false shows its setCode as its text. Both theme colours come from the set
     * type whose code equals setCode, falling back to the theme's primary text colour when none
     * matches. For example, with an empty setTypeItems list, every set gets primaryTextColor in
     * light and dark.
     */
    internal fun getNewHistoryItems(
        setTypeItems: ImmutableList<SetTypeItemData>,
        historyItems: ImmutableList<ExerciseHistoryItemUiData>
    ): List<ExerciseHistoryItemUiData> {
        return historyItems.map { item ->
            val updatedStrengthSets = item.strengthSets.map { set ->
                val found = setTypeItems.find { it.code == set.setCode }

                set.copy(
                    setText = if (set.isNormalSet) set.setText else set.setCode,
                    lightSetColor = found?.lightColor ?: lightDraneliaColors.primaryTextColor,
                    darkSetColor = found?.darkColor ?: darkDraneliaColors.primaryTextColor
                )
            }
            // Time sets follow exactly the same rule as strength sets.
            val updatedTimeSets = item.timeSets.map { set ->
                val found = setTypeItems.find { it.code == set.setCode }

                set.copy(
                    setText = if (set.isNormalSet) set.setText else set.setCode,
                    lightSetColor = found?.lightColor ?: lightDraneliaColors.primaryTextColor,
                    darkSetColor = found?.darkColor ?: darkDraneliaColors.primaryTextColor
                )
            }

            // Only the two set lists are replaced; every other field of the item is kept.
            item.copy(
                strengthSets = updatedStrengthSets.toImmutableList(),
                timeSets = updatedTimeSets.toImmutableList()
            )
        }
    }


    /**
     * Both the init collector and fetchHistory write here from IO coroutines. update applies each
     * change as an atomic compare-and-set, so neither writer loses the other's fields.
     */
    private val _notesAndHistoryUiState =
        MutableStateFlow(value = ExerciseHistoryUiData())
    val notesAndHistoryUiState: StateFlow<ExerciseHistoryUiData> = _notesAndHistoryUiState

    /**
     * Has no replay or buffer, so an event emitted while nothing collects is dropped rather than
     * delivered later.
     */
    private val _navigationState = MutableSharedFlow<ExerciseHistoryNavigationState>()
    val navigationState: SharedFlow<ExerciseHistoryNavigationState> =
        _navigationState.asSharedFlow()

    /**
     * Filled by readArguments. reload, onReverseOrder and the success branch read the id, name and
     * code from it.
     */
    internal var exerciseData: ExerciseHistoryData = ExerciseHistoryData()

    /**
     * Page number sent with every history request.
     */
    private var currentPage: Int = 1

    /**
     * Starts at DATE_DESC and is flipped by onReverseOrder. It is converted to a string only when
     * a request is made.
     */
    internal var currentSortBy: SortByType = SortByType.DATE_DESC

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs for the view model's lifetime. If set types arrive after the history, this
            // restyles items already on screen. If they arrive before, the success branch picks
            // them up through uiState.value. Non-success states are ignored, so existing colours
            // stay.
            getSetTypeListUseCase.get().uiState.collect { setTypeUiData ->
                if (setTypeUiData.screenState == ScreenStateV2.SUCCESS) {
                    _notesAndHistoryUiState.update { prev ->
                        prev.copy(
                            historyItems = getNewHistoryItems(
                                setTypeItems = setTypeUiData.items,
                                historyItems = prev.historyItems
                            ).toImmutableList()
                        )
                    }
                }
            }
        }
    }

    /**
     * Repeats the request with the stored exercise id and the current sort order.
     */
    fun reload() {
        fetchHistory(
            exerciseId = exerciseData.exerciseId ,
            sortBy = currentSortBy.toStringValue()
        )
    }

    fun readArguments(arguments: Bundle?) {
        // A null bundle leaves the state untouched and starts no request.
        if (arguments == null) return
        viewModelScope.launch(Dispatchers.Default) {
            // -1 is returned when the key is absent, and is treated below as "no exercise".
            val exerciseId = arguments.getInt("BUNDLE_EXERCISE_ID",-1)
            val exerciseCode = arguments.getString("BUNDLE_EXERCISE_CODE") ?: ""
            val exerciseName = arguments.getString("BUNDLE_EXERCISE_NAME") ?: ""
            exerciseData = ExerciseHistoryData(
                exerciseId = exerciseId,
                exerciseName = exerciseName,
                exerciseCode = exerciseCode
            )
            // Without a valid id any retry would resend the same value, so the error is shown with
            // canTryToLoadAgain set to false.
            if(exerciseId == -1) {
                _notesAndHistoryUiState.update { prev ->
                    prev.copy(
                        screenState = ScreenStateV2.ERROR,
                        errorMessageId = R.string.something_went_wrong,
                        canTryToLoadAgain = false
                    )
                }
                return@launch
            }
            fetchHistory(
                exerciseId = exerciseId,
                sortBy = currentSortBy.toStringValue()
            )
        }
    }

    /**
     * Each call launches its own coroutine on IO and maps every ApiState from the handled flow
     * onto the screen state.
     */
    internal fun fetchHistory(
        exerciseId: Int,
        sortBy: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val apiExHistoryFlow = exerciseHistoryUseCase.get().invoke(
                exerciseId,
                currentPage,
                sortBy
            )
            apiHandler.handleRequest(apiExHistoryFlow).catchExceptionV3().collect { apiExHistoryState ->
                when (apiExHistoryState) {
                    is ApiState.Error -> {
                        // Keeps the previous historyItems. Both the raw message and a string
                        // resource are stored, and a retry is allowed.
                        _notesAndHistoryUiState.update { prev ->
                            prev.copy(
                                screenState = ScreenStateV2.ERROR,
                                errorMessage = apiExHistoryState.message,
                                errorMessageId = R.string.unable_to_load_exercise_history,
                                canTryToLoadAgain = true
                            )
                        }
                    }

                    is ApiState.Loading -> {
                        _notesAndHistoryUiState.update { prev ->
                            prev.copy(screenState = ScreenStateV2.LOADING)
                        }
                    }

                    is ApiState.Success -> {
                        // The fetched page replaces historyItems wholesale. Name and code are
                        // copied from exerciseData. Sets are styled with whatever set types are
                        // loaded at this moment; if none are loaded yet, they use the fallback
                        // colours until the init collector restyles them.
                        val dataItems = apiExHistoryState.data
                        _notesAndHistoryUiState.update { prev ->

                            prev.copy(
                                screenState = ScreenStateV2.SUCCESS,
                                exerciseName = exerciseData.exerciseName,
                                exerciseCode = exerciseData.exerciseCode,
                                historyItems = getNewHistoryItems(
                                    getSetTypeListUseCase.get().uiState.value.items,
                                    dataItems
                                ).toImmutableList()
                            )
                        }
                    }
                }

            }

        }
    }


    /**
     * Only DATE_DESC flips to DATE_ASC. Every other value, including DATE_ASC, becomes DATE_DESC,
     * and the history is then fetched again with the new order.
     */
    fun onReverseOrder() {
        currentSortBy = when (currentSortBy) {
            SortByType.DATE_DESC -> SortByType.DATE_ASC
            else -> SortByType.DATE_DESC
        }
        fetchHistory(
            exerciseId = exerciseData.exerciseId,
            sortBy = currentSortBy.toStringValue()
        )
    }


    /**
     * Emits the Back event from viewModelScope, so it is lost if nothing is collecting
     * navigationState at that moment.
     */
    fun onBackClicked() {
        viewModelScope.launch {
            _navigationState.emit(
                ExerciseHistoryNavigationState.Back
            )
        }
    }
}
