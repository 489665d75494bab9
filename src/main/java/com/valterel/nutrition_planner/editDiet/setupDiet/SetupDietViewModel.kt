/*
 * Runs a diet setup screen: it reads and writes the shared DietDataStorage singleton, mirrors the
 * user's choices into a SetupDietUiData, and publishes everything through one StateFlow. Success
 * and Error states carry the form data, while effect states (dialogs, alerts, navigation, Loading)
 * replace them and carry none, so latestUiData holds the data across effects. loadData must run
 * first to seed the form from storage. The handlers then update storage and republish.
 * onNextPressed validates the form, saves it and calls updateDietPlan. On success it either
 * navigates to the result tab when the plan type is 0, or makes a second updateUserDietPlan call
 * and then finishes.
 */
package com.valterel.nutrition_planner.editDiet.setupDiet

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.domain.usecase.DietUseCase
import com.valterel.nutrition_planner.domain.usecase.general.ApiHandlerUseCaseV2
import com.valterel.nutrition_planner.editDiet.DietDataStorage
import com.valterel.nutrition_planner.editDiet.setupDiet.uiData.SetupDietUiData
import com.valterel.nutrition_planner.editDiet.setupDiet.uiState.EditDietUiState
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.dataHelper.extensions.toJsonOrNull
import com.dranelia.method.log.printDebugStackTrace
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.GoalType
import unnamed.NutritionGoalType
import unnamed.ProteinPref

@HiltViewModel
class SetupDietViewModel @Inject constructor(
    private val getDietUseCase: DietUseCase,
    private val apiHandler: ApiHandlerUseCaseV2
) : ViewModel() {

    /**
     * Created on first use and shared by both API calls to serialize dataStorage.setupInfo.
     */
    private val gson by lazy { Gson() }

    // Last published data, kept alongside the state flow
    private var latestUiData = SetupDietUiData()

    /**
     * Every read of the form goes through here rather than uiState, because uiState may hold an
     * effect state that has no data.
     */
    private fun currentUiData() = latestUiData


    /**
     * Starts as StandBy, so nothing is shown until loadData publishes a Success.
     */
    private val _uiState = MutableStateFlow<EditDietUiState>(EditDietUiState.StandBy)

    // StateFlow
    val uiState: StateFlow<EditDietUiState> = _uiState.asStateFlow()

    /**
     * Helper to publish success state.
     * Stores [newData] as the latest data and publishes it as success.
     */
    private fun publishSuccess(newData: SetupDietUiData = currentUiData()) {
        // Update the Redundant variable first
        latestUiData = newData
        // Assigning the value replaces whatever effect state was pending.
        _uiState.value = EditDietUiState.Success(newData)
    }

    /**
     * Helper to publish error state.
     * Uses redundant variable if [newData] is not provided.
     */
    private fun publishError(errString: String? = null, newData: SetupDietUiData = currentUiData()) {
        // Update the Redundant variable first
        latestUiData = newData
        // Error keeps the data, so the UI can still draw the form next to the message.
        _uiState.value = EditDietUiState.Error(newData, errString)
    }

    /**
     * Utility for actions where you need the current data, modify it,
     * and send it back as success.
     */
    private fun updateUiDataAndPublishSuccess(transform: SetupDietUiData.() -> SetupDietUiData) {

        // The transform copies from latestUiData, not from uiState, so changes still build on the
        // form after an effect state has been shown.
        publishSuccess(currentUiData().transform())
    }

    /**
     * Turns a goal into the position of the goal picker. MAINTENANCE and RECOMMENDED_START both
     * map to 1, and null maps to 0.
     */
    private fun mapGoalToUiIndex(goal: GoalType?): Int = when (goal) {
        GoalType.FAT_LOSS -> 0
        GoalType.MAINTENANCE, GoalType.RECOMMENDED_START -> 1
        GoalType.MUSCLE_BUILDING -> 2
        null -> 0
    }

    fun loadData() {
        val instance = DietDataStorage.instance
        // An explicit nutritionGoal wins. Otherwise selectedGoal is matched by id against
        // GoalType, and no match gives null, which maps to index 0.
        val goalIndex = if (instance.nutritionGoal == null) {
            mapGoalToUiIndex(GoalType.entries.find { it.id == instance.selectedGoal?.id })
        } else {
            mapGoalToUiIndex(instance.nutritionGoal)
        }

        // If reading dietPreferences throws, the trace is logged and the form falls back to
        // preference 1.
        val dietPref = try {
            instance.dietPreferences
        } catch (e: Exception) {
            e.printDebugStackTrace()
            1
        }

        // checkInsInWeek is copied into a new ArrayList, so later edits to the stored list do not
        // change the form data.
        val initialData = SetupDietUiData(
            goalIndex = goalIndex,
            checkInsInWeek = ArrayList(instance.checkInsInWeek),
            dietPreference = dietPref,
            planTypePreference = instance.typeViewPreferences,
            numberOfMeals = instance.numberOfMeals,
        )

        // The order matters: initialData is published first so that applyGoalSelection and
        // setButtonTitle layer their copies on top of it. Each step publishes a Success, and a
        // StateFlow collector may only see the last one.
        publishSuccess(initialData)
        applyGoalSelection(goalIndex)
        setButtonTitle()
    }

    fun onGoalSelected(index: Int) {
        // An out-of-range index is ignored and stores nothing.
        val newGoal = GoalType.entries.getOrNull(index) ?: return
        DietDataStorage.instance.nutritionGoal = newGoal

        applyGoalSelection(index)
    }

    private fun applyGoalSelection(index: Int) {
        // Here the index is looked up as a position in GoalType.entries.
        val goal = GoalType.entries.getOrNull(index) ?: return
        val dataStorage = DietDataStorage.instance

        when (goal) {
            GoalType.FAT_LOSS -> {
                val levels = persistentListOf(NutritionGoalType.MILD.value, NutritionGoalType.MODERATE.value)
                // A stored "-10" selects level 0 and "-20" selects level 1. Any other value shows
                // level 0. The level shown is stored, as picking it would store it.
                val defaultIndex = when (dataStorage.goalType) {
                    "-10" -> 0
                    "-20" -> 1
                    else -> 0
                }
                // For fat loss the level index is used directly as the NutritionGoalType position.
                // Muscle building offsets it by one.
                dataStorage.nutritionGoalType = NutritionGoalType.entries[defaultIndex]
                // Storing the level that is shown keeps storage in step with the picker. For
                // example, a stored value of "abc" shows level 0 and is overwritten with the mild
                // constant.
                dataStorage.goalType = if (defaultIndex == 0) FAT_LOSS_MILD_GOAL_TYPE else FAT_LOSS_MODERATE_GOAL_TYPE

                // When no protein preference is stored, the form shows Moderate. Body fat text is
                // read from storage, with null shown as empty.
                updateUiDataAndPublishSuccess {
                    copy(
                        goalIndex = index,
                        subGoalLabel = R.string.diet_deficit,
                        subGoalItems = levels,
                        subGoalIndex = defaultIndex,
                        isSubGoalVisible = true,
                        bodyFatText = dataStorage.bodyfatPercentage.orEmpty(),
                        proteinPrefIndex = ProteinPref.entries.indexOf(dataStorage.proteinPreference ?: ProteinPref.Moderate)
                    )
                }
            }

            GoalType.MAINTENANCE -> {
                // Maintenance stores "0" and hides the level and body fat inputs.
                // nutritionGoalType is left as it was.
                dataStorage.goalType = "0"
                updateUiDataAndPublishSuccess {
                    copy(
                        goalIndex = index,
                        subGoalItems = persistentListOf(),
                        isSubGoalVisible = false,
                        isBodyFatVisible = false
                    )
                }
            }

            GoalType.MUSCLE_BUILDING -> {
                val levels = persistentListOf(NutritionGoalType.MODERATE.value, NutritionGoalType.AGGRESSIVE.value)
                // A stored "10" selects level 0 and "15" selects level 1. Any other value shows
                // level 0.
                val defaultIndex = when (dataStorage.goalType) {
                    "10" -> 0
                    "15" -> 1
                    else -> 0
                }
                // The offset of one skips the first entry. For example, level 1 stores
                // NutritionGoalType.entries[2].
                dataStorage.nutritionGoalType = NutritionGoalType.entries[defaultIndex + 1]
                dataStorage.goalType = if (defaultIndex == 0) MUSCLE_BUILDING_MODERATE_GOAL_TYPE else MUSCLE_BUILDING_AGGRESSIVE_GOAL_TYPE

                updateUiDataAndPublishSuccess {
                    copy(
                        goalIndex = index,
                        subGoalLabel = R.string.diet_surplus,
                        subGoalItems = levels,
                        subGoalIndex = defaultIndex,
                        isSubGoalVisible = true,
                        isBodyFatVisible = false
                    )
                }
            }

            else -> {}
        }
    }

    fun onSubGoalSelected(index: Int) {
        // Picking the level already shown does nothing. Without this guard, reselecting a fat loss
        // level would clear the stored measurements again and could fire the alert again.
        if (index == currentUiData().subGoalIndex) return

        val dataStorage = DietDataStorage.instance
        // The goal is resolved the same way as in loadData. When neither source gives a goal, the
        // call returns without changes.
        val goal = dataStorage.nutritionGoal
            ?: GoalType.entries.find { it.id == dataStorage.selectedGoal?.id }
            ?: return

        when (goal) {
            GoalType.FAT_LOSS -> {
                // An out-of-range index stores null, which falls to the else branch below and
                // stores "-30".
                dataStorage.nutritionGoalType = NutritionGoalType.entries.getOrNull(index)

                // Mild and moderate clear the body fat, waist, hip and neck values. Any other
                // level keeps them, because the aggressive level needs a body fat value.
                when (dataStorage.nutritionGoalType?.id) {
                    NutritionGoalType.MILD.id -> {
                        dataStorage.goalType = "-10"
                        dataStorage.bodyfatPercentage = ""
                        dataStorage.waist = ""
                        dataStorage.hip = ""
                        dataStorage.neck = ""
                    }

                    NutritionGoalType.MODERATE.id -> {
                        dataStorage.goalType = "-20"
                        dataStorage.bodyfatPercentage = ""
                        dataStorage.waist = ""
                        dataStorage.hip = ""
                        dataStorage.neck = ""
                    }

                    else -> dataStorage.goalType = "-30"
                }

                // The body fat input is shown only for the aggressive level.
                val isAggressive = dataStorage.nutritionGoalType?.value == NutritionGoalType.AGGRESSIVE.value

                updateUiDataAndPublishSuccess {
                    copy(
                        subGoalIndex = index,
                        isBodyFatVisible = isAggressive
                    )
                }

                // If alert triggered, we notify UI via Effect in addition to state change
                if (isAggressive) {
                    // This replaces the Success just published. latestUiData still holds the data
                    // with isBodyFatVisible set.
                    _uiState.value = EditDietUiState.ShowAlert(R.string.diet_fat_loss_alert_message)
                }
            }

            GoalType.MUSCLE_BUILDING -> {
                // The index is shifted by one to match the positions stored in applyGoalSelection.
                val newLevel = NutritionGoalType.entries.getOrNull(index + 1)
                dataStorage.nutritionGoalType = newLevel

                // Anything other than MODERATE, including null, stores "15".
                dataStorage.goalType = when (dataStorage.nutritionGoalType?.id) {
                    NutritionGoalType.MODERATE.id -> "10"
                    else -> "15"
                }

                updateUiDataAndPublishSuccess {
                    copy(subGoalIndex = index, isBodyFatVisible = false)
                }

                // The alert replaces the Success just published, while latestUiData keeps the new
                // level.
                if (dataStorage.nutritionGoalType?.value == NutritionGoalType.AGGRESSIVE.value) {
                    _uiState.value = EditDietUiState.ShowAlert(R.string.diet_muscle_building_message)
                }
            }

            else -> {}
        }
    }

    fun onDietPreferenceSelected(index: Int) {
        // Reselecting the current preference neither writes storage nor republishes.
        if (index == currentUiData().dietPreference) return
        DietDataStorage.instance.dietPreferences = index
        updateUiDataAndPublishSuccess { copy(dietPreference = index) }
    }

    fun onCheckInsInWeekChanged(selection: List<Int>) {
        // Lists are compared by content, so an equal selection is a no-op.
        if (selection == currentUiData().checkInsInWeek) return

        // Storage gets its own copy, separate from the list kept in the form data.
        DietDataStorage.instance.checkInsInWeek = ArrayList(selection)

        updateUiDataAndPublishSuccess {
            copy(checkInsInWeek = selection.toList())
        }
    }

    /**
     * There is no equality guard here. Every call writes storage, republishes, and recomputes the
     * button label, which depends on the plan type.
     */
    fun onPlanTypeSelected(index: Int) {
        DietDataStorage.instance.typeViewPreferences = index
        updateUiDataAndPublishSuccess {
            copy(planTypePreference = index)
        }
        setButtonTitle()
    }

    fun onMealsChanged(value: Int) {
        // Meals change only the form data. They reach storage in onNextPressed.
        updateUiDataAndPublishSuccess { copy(numberOfMeals = value) }
    }

    fun onProteinPrefSelected(index: Int) {
        // An invalid index stores null, while the form still records the index that was given.
        DietDataStorage.instance.proteinPreference = ProteinPref.entries.getOrNull(index)
        updateUiDataAndPublishSuccess { copy(proteinPrefIndex = index) }
    }

    fun onBodyFatUpdated() {
        // Reads back the value held in storage and clears any body fat error flag set by
        // onNextPressed.
        val newValue = DietDataStorage.instance.bodyfatPercentage.orEmpty()
        updateUiDataAndPublishSuccess { copy(bodyFatError = false, bodyFatText = newValue) }
    }

    private fun setButtonTitle() {
        // Plan type 0 gets the "next" label. Every other type gets the save label, which matches
        // the branch in handleGenerateSuccess.
        val isNext = DietDataStorage.instance.typeViewPreferences == 0
        updateUiDataAndPublishSuccess {
            copy(nextButtonText = if (isNext) R.string.diet_next else R.string.diet_save_start_your_plan)
        }
    }

    // Actions
    fun onBackPressed() {
        // Effect states carry no data. resetUiState returns the flow to StandBy, and latestUiData
        // is kept.
        _uiState.value = EditDietUiState.NavigateToPreviousTab
    }

    fun onInfoButtonClicked(message: String) {
        // For simple actions, we use the Effect state
        _uiState.value = EditDietUiState.ShowInfoDialog(message)

    }

    fun resetUiState() {
        _uiState.value = EditDietUiState.StandBy
    }

    fun onBodyFatClicked() {
        // For simple actions, we use the Effect state
        _uiState.value = EditDietUiState.ShowFatCalculator

    }

    fun onFaqsClicked() {
        _uiState.value = EditDietUiState.ShowFAQs
    }

    fun onNextPressed() {
        // The form data comes from latestUiData, not from uiState, which may hold an effect.
        val data = currentUiData()
        val dataStorage = DietDataStorage.instance

        // Aggressive fat loss cannot go on without a body fat value. The Error state carries
        // bodyFatError = true so the UI can ask for it.
        if (dataStorage.nutritionGoal == GoalType.FAT_LOSS &&
            dataStorage.nutritionGoalType?.value == NutritionGoalType.AGGRESSIVE.value &&
            data.bodyFatText.isBlank()
        ) {
            // Storage is left unchanged and no request is made. Only the form is republished, with
            // the error flag set.
            publishError(newData = data.copy(bodyFatError = true))
            return
        }

        // Check-ins and meal count are written to storage only here, just before the request.
        dataStorage.checkInsInWeek = ArrayList(data.checkInsInWeek)
        dataStorage.numberOfMeals = data.numberOfMeals

        generateDietPlan()
    }

    // API Calls
    private fun generateDietPlan() {
        val dataStorage = DietDataStorage.instance
        // Earlier results are cleared before the request, so a failed call leaves no stale
        // calculation behind.
        dataStorage.newNutritionCalculation = null
        dataStorage.calculation = null
        // If serialization gives null, callUpdateDietPlanApi publishes an Error with an empty
        // message.
        val jsonString = gson.toJsonOrNull(dataStorage.setupInfo)
        callUpdateDietPlanApi(jsonString)
    }

    private fun callUpdateDietPlanApi(setUpInfo: String?) {
        if (setUpInfo == null) {
            publishError("")
            return
        }
        // Collection runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            val baseFlow = apiHandler.handleRequest(
                getDietUseCase.updateDietPlan(setUpInfo)
            ).catchExceptionV2 {
                // Exceptions thrown by the request flow become an Error state carrying their
                // message.
                publishError(it.message)
            
            }
            baseFlow.collect { apiState ->
                when (apiState) {
                    // If the API is loading, tell the UI to show a spinner
                    is ApiState.Loading -> {
                        _uiState.value = EditDietUiState.Loading
                    }
                    is ApiState.Error -> publishError(apiState.message)
                    is ApiState.Success -> {
                        // The result is stored before handleGenerateSuccess runs.
                        DietDataStorage.instance.calculation = apiState.data
                        handleGenerateSuccess()
                    }
                }
            }
        }
    }


    /**
     * Plan type 0 navigates to the result tab. Every other type saves the plan with a second
     * request before finishing.
     */
    internal fun handleGenerateSuccess() {
        val dataStorage = DietDataStorage.instance
        if (dataStorage.typeViewPreferences == 0) {
            _uiState.value = EditDietUiState.NavigateToResultTab
        } else {
            updateSetupInfo()
        }
    }

    private fun updateSetupInfo() {
        val dataStorage = DietDataStorage.instance

        // setupInfo is serialized again at this point, after the first request has stored its
        // calculation.
        val setUpInfo = gson.toJsonOrNull(dataStorage.setupInfo)
        if (setUpInfo == null) {
            publishError("")
            return
        }
        viewModelScope.launch {
            val baseFlow = apiHandler.handleRequest(getDietUseCase.updateUserDietPlan(setUpInfo))
                .catchExceptionV2 {
                publishError(it.message)

            }

            baseFlow.collect { apiState ->
                when (apiState) {
                    // If the API is loading, tell the UI to show a spinner
                    is ApiState.Loading -> {
                        _uiState.value = EditDietUiState.Loading
                    }

                    is ApiState.Error -> {
                        publishError(apiState.message)
                    }

                    is ApiState.Success -> {
                         // The response data is not read. A Success just ends the flow with
                         // FinishActivity.
                         _uiState.value = EditDietUiState.FinishActivity

                    }
                }
            }
        }
    }
}
