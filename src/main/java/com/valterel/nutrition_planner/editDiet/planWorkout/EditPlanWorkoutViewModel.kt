/*
 * Drives the activity-level step of diet editing by reading and writing the shared DietDataStorage
 * singleton and publishing one StateFlow of screen states. The flow starts in StandBy until
 * loadData runs. Selecting a level writes it to storage at once and emits Success. Back and next
 * emit navigation states that carry no data, and resetUiState turns whatever state is current back
 * into Success.
 */
package com.valterel.nutrition_planner.editDiet.planWorkout

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import com.valterel.nutrition_planner.editDiet.DietDataStorage
import com.valterel.nutrition_planner.editDiet.Gender
import com.valterel.nutrition_planner.editDiet.planWorkout.uiData.ActivityLevel
import com.valterel.nutrition_planner.editDiet.planWorkout.uiData.EditPlanWorkoutUiData
import com.valterel.nutrition_planner.editDiet.planWorkout.uiState.EditPlanWorkoutUiState
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class EditPlanWorkoutViewModel @Inject constructor(): ViewModel() {
    private val _uiState = MutableStateFlow<EditPlanWorkoutUiState>(EditPlanWorkoutUiState.StandBy)
    val uiState: StateFlow<EditPlanWorkoutUiState> = _uiState.asStateFlow()

    fun loadData() {
        val dietData = DietDataStorage.instance
        // The stored integer is matched against each entry's explicit index, not its ordinal, so a
        // stored 7 matches nothing and yields null.
        val activityLevel = ActivityLevel.entries.firstOrNull { it.index == dietData.activityLevel }

        val uiData = EditPlanWorkoutUiData(
            selectedLevel = activityLevel ?: ActivityLevel.ModeratelyActive,
            isMale = dietData.gender == Gender.Male,
        )

        // An unknown stored level is replaced by the default and reported as an error state
        if (activityLevel == null) {
            // The default is written back so that later reads of storage, including the fallback
            // in uiDataOrDefault, see a valid index.
            dietData.activityLevel = ActivityLevel.ModeratelyActive.index
            _uiState.update { EditPlanWorkoutUiState.Error(uiData) }
        } else {
            _uiState.update { EditPlanWorkoutUiState.Success(uiData) }
        }
    }

    fun onActivityLevelSelected(level: ActivityLevel) {
        val dietData = DietDataStorage.instance
        dietData.activityLevel = level.index

        _uiState.update {
            // When the previous state is StandBy or a navigation state, it has no data, so the
            // gender flag is re-read from storage here.
            val uiData = uiDataOrDefault(it)

            EditPlanWorkoutUiState.Success(
                uiData.copy(
                    selectedLevel = level
                )
            )
        }
    }

    fun onBackPressed() {
        _uiState.update {
            EditPlanWorkoutUiState.NavigateToPreviousTab
        }
    }

    fun onNextPressed() {
        _uiState.update {
            EditPlanWorkoutUiState.NavigateToNextTab
        }
    }

    fun resetUiState() {
        _uiState.update {
            // A navigation state carries no data, so after back or next this rebuilds the data
            // from storage.
            val uiData = uiDataOrDefault(_uiState.value)
            EditPlanWorkoutUiState.Success(uiData)
        }
    }

    /**
     * Only Success and Error carry data; any other state falls back to the stored level and
     * gender, and an unknown stored level maps to ModeratelyActive.
     */
    private fun uiDataOrDefault(uiState: EditPlanWorkoutUiState): EditPlanWorkoutUiData =
        when (uiState) {
            is EditPlanWorkoutUiState.Success -> uiState.uiData
            is EditPlanWorkoutUiState.Error -> uiState.uiData
            else -> EditPlanWorkoutUiData(
                selectedLevel = ActivityLevel.fromIndex(DietDataStorage.instance.activityLevel),
                isMale = DietDataStorage.instance.gender == Gender.Male,
            )
        }

}
