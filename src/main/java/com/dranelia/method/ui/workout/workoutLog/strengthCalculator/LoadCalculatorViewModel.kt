/*
 * Backs a load calculator screen. handleArguments reads a JSON payload from the screen arguments
 * and uses it to set the weight unit and the exercise identity. calculateResult parses the text
 * inputs and publishes a pair of rounded weights through loadCalculatorUiState. getResultData
 * turns the identity and the current unit back into JSON for the caller. The unit is kept both in
 * currentWeightUnit and in the UI state, and weightUnitPressed keeps the two in step. If
 * handleArguments has not filled the fields before getResultData runs, the indices come back as -1
 * and the id and name as null.
 */
package com.dranelia.method.ui.workout.workoutLog.strengthCalculator

import dagger.hilt.android.lifecycle.HiltViewModel

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.ui.setup.LoadCalcUiState
import com.dranelia.method.ui.setup.WeightUnit
import com.dranelia.method.utils.Extensions.roundToDecimals
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class LoadCalculatorViewModel @Inject constructor(
    private val gson: Gson,
) : ViewModel() {

    /**
     * Single source of screen state; its result field holds the pair returned by calculate.
     */
    private val _loadCalculatorUiState = MutableStateFlow(LoadCalcUiState())
    val loadCalculatorUiState: StateFlow<LoadCalcUiState> = _loadCalculatorUiState
    /**
     * The identity fields are filled once from the arguments and are only read back in
     * getResultData.
     */
    var exerciseIndex: Int? = null
        private set
    var pageIndex: Int? = null
        private set
    var exerciseId: Int? = null
        private set
    var exerciseName: String? = null
        private set
    /**
     * Stays null until handleArguments or weightUnitPressed sets it, and while it is null
     * isKgUnitSelected reports false.
     */
    private var currentWeightUnit: WeightUnit? = null

    fun handleArguments(arguments: Bundle?, argKey: String) {
        // A null bundle leaves all state untouched.
        val data = arguments ?: return
        viewModelScope.launch(Dispatchers.Default) {
            val dataJson = data.getString(argKey)
            // When the parse yields null, the coroutine ends without changing anything.
            val exchangeData = gson.fromJsonOrNull(dataJson, StrengthCalculatorExchangeData::class.java)
                ?: return@launch
            // Only the first payload sets the unit, so a later call cannot undo a choice made
            // through weightUnitPressed.
            if (currentWeightUnit == null) {
                val weightUnit = if (exchangeData.isKgUnitSelected) WeightUnit.KG else WeightUnit.LBS
                currentWeightUnit = weightUnit
                _loadCalculatorUiState.update { it.copy(weightUnit = weightUnit) }
            }
            // Each identity field is taken only while it is still unset (the name while it is
            // blank), so repeated calls keep the first values.
            if (this@LoadCalculatorViewModel.exerciseId == null) this@LoadCalculatorViewModel.exerciseId = exchangeData.exerciseId
            if (this@LoadCalculatorViewModel.pageIndex == null) this@LoadCalculatorViewModel.pageIndex = exchangeData.pageIndex
            if (this@LoadCalculatorViewModel.exerciseIndex == null) this@LoadCalculatorViewModel.exerciseIndex = exchangeData.exerciseIndex
            if (this@LoadCalculatorViewModel.exerciseName.isNullOrBlank()) this@LoadCalculatorViewModel.exerciseName = exchangeData.exerciseName
        }
    }

    fun weightUnitPressed(weightUnit: WeightUnit) {
        viewModelScope.launch {
            currentWeightUnit = weightUnit
            _loadCalculatorUiState.update { it.copy(weightUnit = weightUnit) }
        }
    }

    fun calculateResult(weight: String, reps: String, repGoal: String, repsInReserve: String) {
        viewModelScope.launch {
            val weightValue = weight.toFloatOrNull()
            val repsValue = reps.toIntOrNull()
            val repGoalValue = repGoal.toIntOrNull()
            // If any required input fails to parse, nothing is published and the previous result
            // stays. repsInReserve only has to be non-empty, and a non-numeric value counts as 0.
            if (weightValue != null && repsValue != null && repGoalValue != null && repsInReserve.isNotEmpty()) {
                val result = calculate(
                    weightValue,
                    repsValue,
                    repGoalValue,
                    repsInReserve.toIntOrNull() ?: 0,
                )
                _loadCalculatorUiState.update {
                    it.copy(
                        result = result
                    )
                }
            }
        }
    }

    internal fun calculate(
        load: Float,
        reps: Int,
        repTarget: Int,
        repReserve: Int = 0
    ): Pair<String, String> {
        // With one rep done and one rep targeted, the load itself is both the target and the
        // one-rep max.
        val isSingleRepWorkout = reps == 1 && repTarget == 1
        return if (isSingleRepWorkout) {
            roundToDecimals(load) to
                    roundToDecimals(load)
        } else {
            // Estimated one-rep max, then scaled down to the rep goal plus the reps in reserve
            val estimated1RM = load * (1 + reps / 30f)
            val repsToFailure =
                repTarget + repReserve - 1
            // The divisor uses repTarget + repReserve when repsToFailure is positive, and
            // otherwise uses repsToFailure itself. For example, target 3 with reserve 1 gives
            // repsToFailure 3, so 4 is used, while target 1 with reserve 0 gives 0.
            val projected1RM = estimated1RM / (1 + (if (repsToFailure > 0) {
                repTarget + repReserve
            } else {
                repsToFailure
            } / 30f))
            // The first value is the projected load for the rep goal. The second is the load when
            // a single rep was done, and otherwise the estimated one-rep max.
            roundToDecimals(projected1RM) to
                    if (reps == 1) {
                        roundToDecimals(load)
                    } else {
                        roundToDecimals(estimated1RM)
                    }
        }
    }

    fun isKgUnitSelected(): Boolean {
        return currentWeightUnit == WeightUnit.KG
    }

    /**
     * Unset indices fall back to -1, and the unit is sent as a kg flag.
     */
    fun getResultData(): String {
        return gson.toJson(
            StrengthCalculatorExchangeData(
                pageIndex ?: -1,
                exerciseIndex ?: -1,
                exerciseId,
                exerciseName,
                isKgUnitSelected()
            )
        )
    }

}
