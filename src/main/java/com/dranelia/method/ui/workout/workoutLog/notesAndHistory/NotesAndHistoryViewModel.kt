/*
 * Drives an exercise notes-and-history screen: readArguments stores the exercise from a Bundle and
 * starts fetchHistory, which turns the API states from the history use case into one
 * ExerciseHistoryUiData flow. Set-type data from a second use case colors and labels every history
 * set, both when a fetch succeeds and again whenever the set-type list later reaches SUCCESS.
 * reload and onReverseOrder fetch again using the stored exerciseData and currentSortBy, so they
 * depend on readArguments having run first. Back navigation is sent as a one-off event on a
 * separate shared flow.
 */
package com.dranelia.method.ui.workout.workoutLog.notesAndHistory

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchException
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
import com.dranelia.method.ui.workout.workoutLog.notesAndHistory.model.ExerciseHistoryData
import com.dranelia.method.ui.workout.workoutLog.notesAndHistory.model.ExerciseHistoryItemUiData
import com.dranelia.method.ui.workout.workoutLog.notesAndHistory.model.ExerciseHistoryNavigationState
import com.dranelia.method.ui.workout.workoutLog.notesAndHistory.model.ExerciseHistoryUiData
import com.google.gson.Gson
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class NotesAndHistoryViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    private val lazyGson: Lazy<Gson>,
    private val apiHandler: ApiHandlerUseCaseV2,
    private val exerciseHistoryUseCase: Lazy<ExerciseHistoryUseCase>,
    private val getSetTypeListUseCase: Lazy<GetSetTypeListUseCase>
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    // Single mutable flow privately
    private val _notesAndHistoryUiState =
        MutableStateFlow(ExerciseHistoryUiData())

    // Single publicly exposed immutable flow
    val notesAndHistoryUiState: StateFlow<ExerciseHistoryUiData> =
        _notesAndHistoryUiState


    /**
     * With no replay, an event emitted while nothing is collecting is dropped rather than
     * delivered later.
     */
    private val _navigationState = MutableSharedFlow<ExerciseHistoryNavigationState>()
    val navigationState: SharedFlow<ExerciseHistoryNavigationState> = _navigationState.asSharedFlow()

    /**
     * Written only by readArguments; reload, onReverseOrder and the Success branch of fetchHistory
     * read its id, name and code.
     */
    private var exerciseData: ExerciseHistoryData = ExerciseHistoryData()

    /**
     * Sent as the page of every request; nothing in this class changes it from 1.
     */
    private var currentPage = 1
    /**
     * Starts as DATE_DESC; only onReverseOrder changes it, and every later fetch sends its string
     * form.
     */
    private var currentSortBy = SortByType.DATE_DESC


    init {
        viewModelScope.launch(Dispatchers.IO) {
            // Collects for the whole life of the ViewModel, so set types that arrive after the
            // history still restyle the items already shown; an empty history list stays empty.
            getSetTypeListUseCase.get().uiState.collect { setTypeListData ->
                if (setTypeListData.screenState == ScreenStateV2.SUCCESS) {

                    // update applies the change atomically, so it does not overwrite a history
                    // result written at the same time by fetchHistory.
                    _notesAndHistoryUiState.update { uiData ->
                        uiData.copy(
                            historyItems = getNewHistoryItems(
                                setTypeListData = setTypeListData.items,
                                uiData.historyItems
                            ).toImmutableList()
                        )
                    }

                }
            }
        }
    }
    /**
     * Returns a new list with the same order and size as historyItems, in which each strength and
     * time set takes its label and colors from the first set type whose code equals its setCode.
     * Sets with no match fall back to the primary text colors of the light and dark themes, so an
     * empty setTypeListData still gives readable colors.
     */
    private fun getNewHistoryItems(
        setTypeListData: ImmutableList<SetTypeItemData>,
        historyItems: ImmutableList<ExerciseHistoryItemUiData> // The current history items to be updated
    ): List<ExerciseHistoryItemUiData> {

        val updatedHistoryItems = mutableListOf<ExerciseHistoryItemUiData>()

        historyItems.forEach { exerciseHistoryItemUiData ->

            val updatedStrengthSets = exerciseHistoryItemUiData.strengthSets.map { strengthItem ->
                val setTypeInfo = setTypeListData.find { setTypeItem ->
                    setTypeItem.code == strengthItem.setCode
                }

                // Only an explicit true counts as a normal set; for false or null the set code is
                // shown instead, e.g. isNormalSet = null with setCode "X" displays "X".
                val setText = if (strengthItem.isNormalSet == true) strengthItem.setText else strengthItem.setCode
                val lightColor = setTypeInfo?.lightColor ?: lightDraneliaColors.primaryTextColor
                val darkColor = setTypeInfo?.darkColor ?: darkDraneliaColors.primaryTextColor

                strengthItem.copy(
                    setText = setText,
                    lightColor = lightColor,
                    darkColor = darkColor
                )
            }

            // Time sets follow exactly the same matching, labeling and fallback rules as strength
            // sets.
            val updatedTimeSets = exerciseHistoryItemUiData.timeSets.map { timeItem ->
                val setTypeInfo = setTypeListData.find { it.code == timeItem.setCode }
                val setText = if (timeItem.isNormalSet == true) timeItem.setText else timeItem.setCode
                val lightColor = setTypeInfo?.lightColor ?: lightDraneliaColors.primaryTextColor
                val darkColor = setTypeInfo?.darkColor ?: darkDraneliaColors.primaryTextColor

                timeItem.copy(
                    setText = setText,
                    lightColor = lightColor,
                    darkColor = darkColor
                )
            }

            updatedHistoryItems.add(
                exerciseHistoryItemUiData.copy(
                    strengthSets = updatedStrengthSets.toImmutableList(),
                    timeSets = updatedTimeSets.toImmutableList()
                )
            )
        }

        return updatedHistoryItems

    }

    /**
     * Fetches again with the stored exercise id and the current sort order, for example after an
     * error that offered retry.
     */
    fun reload(){
        fetchHistory(
            exerciseId = exerciseData.exerciseId,
            sortBy = currentSortBy.toStringValue()
        )
    }

    /**
     * A null Bundle leaves the state untouched, so the screen stays in its initial
     * ExerciseHistoryUiData.
     */
    fun readArguments(arguments: Bundle?) {
        if (arguments == null) return

        viewModelScope.launch(Dispatchers.Default) {
            // A missing id key yields -1, which the check below treats as invalid.
            val exerciseId = arguments.getInt("BUNDLE_EXERCISE_ID", -1)
            val exerciseCode = arguments.getString("BUNDLE_EXERCISE_CODE").orEmpty()
            val exerciseName = arguments.getString("BUNDLE_EXERCISE_NAME").orEmpty()

            exerciseData = ExerciseHistoryData(
                exerciseId = exerciseId,
                exerciseName = exerciseName,
                exerciseCode = exerciseCode
            )

            // Retry is hidden here since reload would send the same -1 id again.
            if (exerciseId == -1) {
                _notesAndHistoryUiState.update {
                    it.copy(
                        screenState = ScreenStateV2.ERROR,
                        errorRes = R.string.something_went_wrong,
                        showRetry = false
                    )
                }
                return@launch
            }

            // fetchHistory starts its own IO coroutine, so this coroutine ends right after the
            // call.
            fetchHistory(
                exerciseId = exerciseId,
                sortBy = currentSortBy.toStringValue()
            )
        }
    }

    /**
     * Each call launches an independent coroutine and none are cancelled, so quick repeated calls
     * can overlap, and whichever finishes last sets the final state.
     */
    private fun fetchHistory(
        exerciseId: Int,
        sortBy: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            apiHandler.handleRequest(
                exerciseHistoryUseCase.get().invoke(
                    exerciseId = exerciseId,
                    page = currentPage,
                    sortBy = sortBy
                )
            )
                .catchException()
                .collect { state ->
                    when (state) {
                        is ApiState.Loading -> {
                            // Only the screen state changes, so items from an earlier fetch stay
                            // in the state while loading.
                            _notesAndHistoryUiState.update { uiData ->
                                uiData.copy(screenState = ScreenStateV2.LOADING)
                            }
                        }

                        is ApiState.Error -> {
                            // Previous items are kept; both the raw message and a fallback string
                            // resource are set, and retry is offered because reload can repeat the
                            // same request.
                            _notesAndHistoryUiState.update { uiData ->
                                uiData.copy(
                                    screenState = ScreenStateV2.ERROR,
                                    errorMessage = state.message,
                                    errorRes = R.string.unable_to_load_exercise_history,
                                    showRetry = true
                                )
                            }
                        }

                        is ApiState.Success -> {
                            // Styles the new items with the set-type list as it is at this moment;
                            // if that list is still empty the fallback colors are used until the
                            // init collector restyles them.
                            _notesAndHistoryUiState.update { uiData ->
                                uiData.copy(
                                    screenState = ScreenStateV2.SUCCESS,
                                    exerciseName = exerciseData.exerciseName,
                                    exerciseCode = exerciseData.exerciseCode,
                                    historyItems = getNewHistoryItems(
                                        historyItems = state.data,
                                        setTypeListData = getSetTypeListUseCase.get().uiState.value.items
                                    ).toImmutableList()
                                )
                            }
                        }
                    }
                }
        }
    }


    fun onReverseOrder() {

        // Toggles between the two orders, e.g. DATE_DESC becomes DATE_ASC and DATE_ASC becomes
        // DATE_DESC; any other value also becomes DATE_DESC.
        currentSortBy = if (currentSortBy == SortByType.DATE_DESC) {
            SortByType.DATE_ASC
        } else {
            SortByType.DATE_DESC
        }


        // The new order only takes effect when this fetch completes; until then the old list stays
        // visible.
        fetchHistory(
            exerciseId = exerciseData.exerciseId,
            sortBy = currentSortBy.toStringValue()
        )
    }

    fun onBackClicked() {
        // emit suspends, so it runs in a coroutine tied to the ViewModel's lifetime.
        viewModelScope.launch {
            _navigationState.emit(ExerciseHistoryNavigationState.Back)
        }
    }

}
