/*
 * Loads the user's saved diet once and copies it into the shared DietDataStorage singleton, so
 * that later screens read the saved values from storage rather than from this ViewModel.
 * getDietInformation wraps the use-case call with the API handler, collects the resulting ApiState
 * flow on the IO dispatcher, and mirrors it into uiState, which moves from StandBy to Loading to
 * Success or Error. Storage is filled by setData before Success is emitted, so observers reacting
 * to Success already find it populated. Set macrosOnly before calling getDietInformation, because
 * setData reads it.
 */
package com.valterel.nutrition_planner.editDiet

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valterel.nutrition_planner.domain.usecase.DietUseCase
import com.valterel.nutrition_planner.domain.usecase.general.ApiHandlerUseCaseV2
import com.valterel.nutrition_planner.editDiet.setupDiet.uiData.SetupDietUiData
import com.valterel.nutrition_planner.editDiet.setupDiet.uiState.EditDietUiState
import com.valterel.nutrition_planner.model.AggressiveFatLoss
import com.valterel.nutrition_planner.model.DietData
import com.valterel.nutrition_planner.model.DietNutritionCalculation
import com.valterel.nutrition_planner.model.GoalInfo
import com.valterel.nutrition_planner.model.PersonalInfo
import com.valterel.nutrition_planner.model.SetupCalculation
import com.valterel.nutrition_planner.model.WorkoutGoal
import com.valterel.nutrition_planner.model.WorkoutPlan
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.common.dataHelper.extensions.toJsonOrNull
import com.google.gson.Gson

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import unnamed.GoalType
import unnamed.ProteinPref

@HiltViewModel
class EditDietViewModel @Inject constructor(
    private val getDietUseCase: DietUseCase,
    private val apiHandler: ApiHandlerUseCaseV2
) : ViewModel() {

    /**
     * Created on first use; only setData's JSON copy uses it.
     */
    private val gson: Gson by lazy { Gson() }

    private val _uiState = MutableStateFlow<EditDietUiState>(EditDietUiState.StandBy)
    val uiState: StateFlow<EditDietUiState> = _uiState.asStateFlow()

    /**
     * Read only inside setData; changing it after the response has arrived has no effect.
     */
    var macrosOnly = false

    fun getDietInformation() {
        // Once the state has left StandBy, later calls return at once and do not fetch again.
        if (_uiState.value !is EditDietUiState.StandBy) return
        viewModelScope.launch(Dispatchers.IO) {
            // catchExceptionV2 turns an exception thrown by the flow into an Error state, carrying
            // the exception's message.
            apiHandler.handleRequest(getDietUseCase.getDietInfo())
                .catchExceptionV2 { exception ->
                    _uiState.update {
                        EditDietUiState.Error(
                            uiData = SetupDietUiData(),
                            message = exception.message
                        )
                    }
                }
                .collect { response ->
                    when (response) {
                        is ApiState.Loading -> _uiState.update { EditDietUiState.Loading }
                        is ApiState.Success -> {
                            // Success carries an empty SetupDietUiData; the loaded values are only
                            // available through DietDataStorage.
                            val success = setData(response.data)
                            _uiState.update {
                                if (success) EditDietUiState.Success(uiData = SetupDietUiData())
                                else EditDietUiState.Error(SetupDietUiData(),null)
                            }
                        }
                        is ApiState.Error -> _uiState.update {
                            EditDietUiState.Error(
                                uiData = SetupDietUiData(),
                                message = response.message
                            )
                        }
                    }
                }
        }
    }

    private fun setData(data: DietData?): Boolean {
        // If the response or its dietData is null, storage is cleared and the load still counts as
        // successful.
        val dietData = data?.dietData ?: run {
            DietDataStorage.instance.resetData()
            return true
        }
        with(DietDataStorage.instance) {

            visual_portions = dietData.visual_portions
            typeViewPreferences = dietData.meal_plan_preference
            // Macros-only editing needs both the flag and a saved custom macro; if either is
            // missing, newNutritionCalculation is left untouched.
            editMacrosOnly = macrosOnly && dietData.customMacro != null
            if (editMacrosOnly) newNutritionCalculation = dietData.customMacro

            dietData.personal_info?.let { storePersonalInfo(it) }

            dietData.nutritionCalculation?.let { storeNutritionCalculations(it) }

            dietData.user_goal?.let { userGoal(it) }

            dietData.workout_plan?.let { workoutPlan(it) }

            dietData.aggresivefatloss?.let { aggressiveFatLossData(it) }

            // Serialising to JSON and parsing it back copies the matching fields of dietData into
            // a SetupCalculation; if either step returns null, calculation becomes null.
            calculation = gson.fromJsonOrNull(gson.toJsonOrNull(dietData), SetupCalculation::class.java)

            // Stored only when the value casts to ArrayList; any other type is ignored and the
            // previous value is kept.
            dietData.checkInPreferences?.let { data ->
                (data as? ArrayList<Int>)?.let(::checkInPreferences)
            }
        }
        return true
    }

    private fun DietDataStorage.storePersonalInfo(personalInfo: PersonalInfo) {
        // toString on a null value yields the text "null", so a missing age, weight or height is
        // stored as "null", not as null.
        this.age = personalInfo.age.toString()
        this.weight.value = personalInfo.weight?.value.toString()
        this.weight.unit = personalInfo.weight?.unit.toString()
        this.height.value = personalInfo.height?.value.toString()
        this.height.unit = personalInfo.height?.unit.toString()
        // The match is exact after trimming, so "Female", null or any other text maps to Male.
        this.gender = if (personalInfo.gender?.trim() == Gender.Female.value) Gender.Female
        else Gender.Male
    }

    private fun DietDataStorage.storeNutritionCalculations(dietNutritionCalculation: DietNutritionCalculation) {
        this.activityLevel = dietNutritionCalculation.activity_level
        this.dietPreferences = dietNutritionCalculation.carbs_preferences
        this.numberOfMeals = dietNutritionCalculation.no_of_meals
    }

    private fun DietDataStorage.workoutPlan(workoutPlan: WorkoutPlan) {
        // Has no effect unless a plan has already been selected in storage.
        this.selectedPlan?.workout_plan_id = workoutPlan.plan_id
    }

    private fun DietDataStorage.userGoal(goalInfo: GoalInfo) {
        this.calculation?.userGoal = goalInfo
        // RECOMMENDED_START and any unknown goal id both map to MAINTENANCE.
        this.nutritionGoal = when (goalInfo.goalId) {
            GoalType.MUSCLE_BUILDING.id -> GoalType.MUSCLE_BUILDING
            GoalType.FAT_LOSS.id -> GoalType.FAT_LOSS
            GoalType.MAINTENANCE.id, GoalType.RECOMMENDED_START.id -> GoalType.MAINTENANCE
            else -> GoalType.MAINTENANCE
        }
        this.selectedGoal = WorkoutGoal(goalInfo.workoutGoal.toString())
        this.goalType = goalInfo.goalType.toString()
    }

    private fun checkInPreferences(checkInPreferences: ArrayList<Int>) {
        DietDataStorage.instance.checkInsInWeek = checkInPreferences
    }

    private fun DietDataStorage.aggressiveFatLossData(aggressiveFatLoss: AggressiveFatLoss) {
        bodyfatPercentage = aggressiveFatLoss.bodyFatPercentage.toString()

        // Used as an index into the enum entries; for example, 1 selects the second entry, and an
        // out-of-range index gives null.
        proteinPreference = aggressiveFatLoss.proteinPreferences?.let { ProteinPref.entries.getOrNull(it) }

        // If measurementsCm is null, hip, neck and waist keep their previous values; a single
        // missing measurement becomes null rather than "null".
        aggressiveFatLoss.measurementsCm?.let { measurement ->
            hip = measurement.hip?.toString()
            neck = measurement.neck?.toString()
            waist = measurement.waist?.toString()
        }
    }
}
