/*
 * Drives the diet result screen for editing a diet: it reads a stored setup calculation from
 * DietDataStorage, publishes screen data as a StateFlow and one-off navigation and dialog requests
 * as a SharedFlow, and saves the edited setup through the diet use case. loadData must run first,
 * since it snapshots the original nutrition calculation and picks the override copy that the
 * calories and macro sliders then edit. Each slider edit mutates that override copy, writes it
 * back to DietDataStorage.newNutritionCalculation and rebuilds labels, slider bounds and chart
 * values through updateNutritionDisplay. Every change to the screen data goes through emitUiData,
 * which keeps the private working copy and the published Success state in step.
 */
package com.valterel.nutrition_planner.editDiet.dietResult

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.domain.usecase.DietUseCase
import com.valterel.nutrition_planner.domain.usecase.general.ApiHandlerUseCaseV2
import com.valterel.nutrition_planner.editDiet.DietDataStorage
import com.valterel.nutrition_planner.editDiet.dietResult.uiData.EditDietResultUiData
import com.valterel.nutrition_planner.editDiet.dietResult.uiState.EditDietResultUiEvent
import com.valterel.nutrition_planner.editDiet.dietResult.uiState.EditDietResultUiState
import com.valterel.nutrition_planner.faqs.FAQsContent
import com.valterel.nutrition_planner.model.NutritionCalculation
import com.valterel.nutrition_planner.model.SetupCalculation
import com.valterel.nutrition_planner.utils.NotificationCenter
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.dataHelper.extensions.primitiveData.roundToIntOrZero
import com.dranelia.method.common.dataHelper.extensions.toJsonOrNull
import com.dranelia.method.log.printDebugStackTrace
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.text.DecimalFormat
import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.roundToInt
import unnamed.GoalType
import unnamed.NutritionGoalType

/**
 * Hilt-injected screen model; the application context is used only to resolve string resources for
 * disclaimers and the rate-of-change dialog.
 */
@HiltViewModel
class EditDietResultViewModel @Inject constructor(
    @param:ApplicationContext private val appContext: Context,
    private val dietUseCase: DietUseCase,
    private val apiHandler: ApiHandlerUseCaseV2,
) : ViewModel() {

    // ---- State -------------------------------------------------------

    private val _uiState = MutableStateFlow<EditDietResultUiState>(EditDietResultUiState.StandBy)
    /**
     * Starts as StandBy and stays there if loadData finds no stored calculation; saveSetup
     * temporarily replaces it with Loading or SaveError until onUiStateConsumed restores Success.
     */
    val uiState: StateFlow<EditDietResultUiState> = _uiState.asStateFlow()

    /**
     * Created with no replay or buffer, so an event emitted while nothing collects is lost, and
     * emit suspends inside its launched coroutine until every active collector has received it.
     */
    private val _uiEvent = MutableSharedFlow<EditDietResultUiEvent>()
    val uiEvent: SharedFlow<EditDietResultUiEvent> = _uiEvent.asSharedFlow()

    // Internal working copy of the UI data; every change is emitted as a Success state
    private var currentUiData = EditDietResultUiData()

    // Nutrition calculation working copies
    private var originalNutritionCalculation: NutritionCalculation? = null
    /**
     * The copy that slider edits mutate in place; originalNutritionCalculation is kept untouched
     * so collapsing the override section can fall back to it.
     */
    private var overrideNutritionCalculation: NutritionCalculation? = null

    /**
     * Built on first use, which is the first save.
     */
    private val gson: Gson by lazy { Gson() }

    // ---- Init ---------------------------------------------------------

    fun loadData() {
        // Shared storage read and written across the edit flow; values written here by the sliders
        // are what a later loadData picks up again.
        val dietStorage = DietDataStorage.instance
        // Without a stored calculation nothing is emitted and all later slider handlers also stay
        // no-ops because overrideNutritionCalculation remains null.
        val setup: SetupCalculation = dietStorage.calculation ?: return
        val isMacrosOnly = dietStorage.editMacrosOnly

        // Override section is always shown in macros-only mode
        val showOverride = isMacrosOnly || currentUiData.isOverrideVisible
        val showSampleWeek = currentUiData.isSampleWeekExpanded

        // Nutrition calc snapshot
        originalNutritionCalculation = setup.nutritionCalculation?.copy()
        val storedNewCalc = dietStorage.newNutritionCalculation
        // A previously stored override wins over a fresh copy, so returning to this screen shows
        // the edited values rather than the original ones.
        overrideNutritionCalculation = storedNewCalc ?: setup.nutritionCalculation?.copy()

        // isVisible flags
        val vis = resolveVisibility(dietStorage)

        emitUiData {
            copy(
                recommendedCaloriesText = formatRecommendedCalories(setup),
                disclaimerText = resolveDisclaimerResId(dietStorage.nutritionGoal),
                isRateOfChangeVisible = setup.userGoal?.goalId != GoalType.MAINTENANCE.id,
                isOverrideVisible = showOverride,
                isDisclaimerVisible = vis.disclaimer,
                isOverrideButtonVisible = vis.overrideButton,
                isAdvancedViewVisible = vis.advancedView,
                isSampleWeekVisible = vis.sampleWeek,
                isSampleWeekExpanded = showSampleWeek,
                weeklySamples = setup.weeklySample?.toImmutableList() ?: persistentListOf(),
                isMacrosOnly = isMacrosOnly,
            )
        }
        // The display is built from the override copy, not the original, so sliders and chart
        // reflect any earlier edits.
        updateNutritionDisplay(overrideNutritionCalculation, setup)
    }

    // ---- Slider updates ------------------------------------------------

    fun onCaloriesSliderChanged(value: Float) {
        // Ignored until loadData has set an override copy.
        val nutCalc = overrideNutritionCalculation ?: return
        // The slider value is rounded to a whole number before it overrides the calories, e.g.
        // 1849.6 becomes 1850.
        nutCalc.overrideCalories(value.roundToIntOrZero().toFloat())
        overrideNutritionCalculation = nutCalc
        DietDataStorage.instance.newNutritionCalculation = nutCalc
        val setup = DietDataStorage.instance.calculation
        if (setup != null) updateNutritionDisplay(nutCalc, setup)
    }

    fun onProteinSliderChanged(value: Float, fromUser: Boolean) {
        // Calls with fromUser false are ignored, so only user drags start a redistribution.
        if (!fromUser) return
        redistributeMacros(MacroType.PROTEIN, value)
    }

    fun onCarbsSliderChanged(value: Float, fromUser: Boolean) {
        if (!fromUser) return
        redistributeMacros(MacroType.CARBS, value)
    }

    fun onFatSliderChanged(value: Float, fromUser: Boolean) {
        if (!fromUser) return
        redistributeMacros(MacroType.FAT, value)
    }

    // ---- Actions -------------------------------------------------------

    fun onOverrideToggle() {
        // Toggle the override section visibility
        val currentlyVisible = currentUiData.isOverrideVisible
        val newVisible = !currentlyVisible

        // Any toggle leaves macros-only mode in storage, so a later loadData no longer forces the
        // override section open.
        DietDataStorage.instance.editMacrosOnly = false

        // Only collapsing restores the original; expanding keeps whatever override copy is already
        // in place.
        if (currentlyVisible) {
            // Collapsing: restore original calculation
            val restored = (originalNutritionCalculation ?: DietDataStorage.instance.calculation?.nutritionCalculation)?.copy()
            // Falls back to the setup's own calculation when loadData never captured an original.
            overrideNutritionCalculation = restored
            DietDataStorage.instance.newNutritionCalculation = restored

            val setup = DietDataStorage.instance.calculation
            if (setup != null) updateNutritionDisplay(restored, setup)
        }

        // Visibility is emitted after the restore so the collapsed state carries the restored
        // values.
        emitUiData { copy(isOverrideVisible = newVisible) }
    }

    fun onSampleWeekToggle() {
        emitUiData { copy(isSampleWeekExpanded = !isSampleWeekExpanded) }
    }

    fun onSaveClicked() {
        saveSetup()
    }

    fun onBackClicked() {
        viewModelScope.launch {
            // Macros-only mode leaves the flow entirely; otherwise the user goes back one step in
            // the edit flow.
            if (currentUiData.isMacrosOnly) {
                _uiEvent.emit(EditDietResultUiEvent.NavigateBack)
            } else {
                _uiEvent.emit(EditDietResultUiEvent.NavigateToPreviousStep)
            }
        }
    }

    fun onAdvancedSettingsClicked() {
        viewModelScope.launch {
            _uiEvent.emit(EditDietResultUiEvent.NavigateToAdvancedSettings)
        }
    }

    fun onFaqsClicked() {
        viewModelScope.launch {
            _uiEvent.emit(EditDietResultUiEvent.ShowFAQs(FAQsContent.dietSetupFAQ))
        }
    }

    fun onAggressiveFaqsClicked() {
        viewModelScope.launch {
            _uiEvent.emit(EditDietResultUiEvent.ShowFAQs(FAQsContent.aggressiveFatLossDietFAQ))
        }
    }

    fun onRateOfChangeInfoClicked() {
        viewModelScope.launch {
            val msg = appContext.getString(R.string.rate_of_change_info_message)
            _uiEvent.emit(EditDietResultUiEvent.ShowInfoDialog(msg))
        }
    }

    fun onUiStateConsumed() {
        // Called by the UI after it has shown Loading or a SaveError, to return to the normal
        // screen with the current data.
        _uiState.value = EditDietResultUiState.Success(currentUiData)
    }

    // ---- Private helpers -----------------------------------------------

    private fun updateNutritionDisplay(calc: NutritionCalculation?, setup: SetupCalculation) {
        // Calories label
        val caloriesLabel = try {
            // A formatting failure leaves the label empty instead of crashing; missing calories
            // are shown as 0.
            DietDataStorage.decimalFormatter.format(calc?.total?.calories ?: 0f) + " Calories"
        } catch (e: Exception) {
            e.printDebugStackTrace(); ""
        }
        val weightChange = setup.getWeightChange(calc)
        val unit = setup.personalInfo?.weight?.unit
        // The first string becomes the Loss or Gain label and the second the range text, matching
        // goalLabel and weightChangeValue below.
        val (lossText, gainText) = formatWeightChange(weightChange, unit)

        // Calorie slider bounds come from the setup's own calculation
        val setupCalc = setup.nutritionCalculation
        val minCal: Float; val maxCal: Float; val curCal: Float
        val minLabel: String; val maxLabel: String
        // Bounds come from the setup calculation, not from the edited copy, so dragging never
        // moves the slider range itself.
        if (setupCalc != null && setupCalc.isValidCaloriesData()) {
            minCal = setupCalc.minCalories ?: 0f
            // A missing maximum defaults to 6000 and the maximum is raised to at least the
            // minimum, e.g. min 1200 and max 1000 give a 1200 to 1200 range.
            maxCal = (setupCalc.maxCalories ?: 6000f).coerceAtLeast(minCal)
            // The thumb is kept inside the range, e.g. 7000 calories with bounds 1200 to 6000
            // shows the slider at 6000.
            curCal = (calc?.total?.calories ?: minCal).coerceIn(minCal, maxCal)
            minLabel = setupCalc.minCalories?.roundToInt().toString()
            maxLabel = setupCalc.maxCalories?.roundToInt().toString()
        } else {
            // Without valid setup data the range is 0 to 6000, the current value is not clamped
            // and both end labels are blank.
            minCal = 0f; maxCal = 6000f; curCal = calc?.total?.calories ?: 0f
            minLabel = ""; maxLabel = ""
        }

        emitUiData {
            copy(
                pieChartTotal = calc?.total,
                pieChartPercentage = calc?.percentage,
                overrideCaloriesText = caloriesLabel,
                goalLabel = lossText,
                weightChangeValue = gainText,
                caloriesSliderMin = minCal,
                caloriesSliderMax = maxCal,
                caloriesSliderValue = curCal,
                caloriesSliderMinText = minLabel,
                caloriesSliderMaxText = maxLabel,
                proteinSliderValue = calc?.percentage?.protein ?: 0f,
                proteinText = formatMacroText("Protein", calc?.percentage?.protein, calc?.total?.protein),
                carbsSliderValue = calc?.percentage?.carbs ?: 0f,
                carbsText = formatMacroText("Carbs", calc?.percentage?.carbs, calc?.total?.carbs),
                fatSliderValue = calc?.percentage?.fat ?: 0f,
                fatText = formatMacroText("Fat", calc?.percentage?.fat, calc?.total?.fat),
            )
        }
    }

    /**
     * Sets the changed macro's percentage, then reads extraPercentage and adds it to one other
     * macro, falling back to the third when the first choice would go negative; for example after
     * a protein change with carbs 5 and extra -10, carbs plus extra is -5, so fat takes the -10
     * and carbs stays 5.
     */
    private fun redistributeMacros(changedMacro: MacroType, newValue: Float) {
        val nutCalc = overrideNutritionCalculation ?: return
        val pct = nutCalc.percentage

        when (changedMacro) {
            MacroType.PROTEIN -> {
                pct?.protein = newValue
                val extra = pct?.extraPercentage ?: 0f
                if ((pct?.carbs ?: 0f) + extra >= 0) {
                    pct?.carbs = (pct?.carbs ?: 0f) + extra
                } else {
                    pct?.fat = (pct?.fat ?: 0f) + extra
                }
            }
            MacroType.CARBS -> {
                pct?.carbs = newValue
                val extra = pct?.extraPercentage ?: 0f
                if ((pct?.fat ?: 0f) + extra >= 0) {
                    pct?.fat = (pct?.fat ?: 0f) + extra
                } else {
                    pct?.protein = (pct?.protein ?: 0f) + extra
                }
            }
            MacroType.FAT -> {
                pct?.fat = newValue
                val extra = pct?.extraPercentage ?: 0f
                if ((pct?.carbs ?: 0f) + extra >= 0) {
                    pct?.carbs = (pct?.carbs ?: 0f) + extra
                } else {
                    pct?.protein = (pct?.protein ?: 0f) + extra
                }
            }
        }
        // Recalculation must follow the percentage edits so totals and grams match before the copy
        // is stored and displayed.
        nutCalc.recalculateWithPercentage()
        overrideNutritionCalculation = nutCalc
        // Stored so a later loadData restores these percentages instead of the original ones.
        DietDataStorage.instance.newNutritionCalculation = nutCalc
        val setup = DietDataStorage.instance.calculation
        if (setup != null) updateNutritionDisplay(nutCalc, setup)
    }

    private fun saveSetup() {
        // Loading is set synchronously before the request starts, so the UI reacts at once.
        _uiState.value = EditDietResultUiState.Loading
        // The whole setup info from storage is sent as JSON, not only the edited nutrition
        // calculation.
        val json = gson.toJsonOrNull(DietDataStorage.instance.setupInfo).toString()
        viewModelScope.launch {
            apiHandler.handleRequest(dietUseCase.updateUserDietPlan(json))
                .catchExceptionV2 {
                    _uiState.value = EditDietResultUiState.SaveError(
                        "Something went wrong.\nPlease contact support for help"
                    )
                }
                .collect { response ->
                    when (response) {
                        is ApiState.Success -> {
                            // Other screens listening for this notification name reload the plan
                            // before this screen navigates back.
                            NotificationCenter.defaultCenter()
                                ?.postNotification("ReloadNutritionPlan")
                            _uiEvent.emit(EditDietResultUiEvent.NavigateBack)
                        }
                        is ApiState.Error -> {
                            // A blank or null server message is replaced with the generic support
                            // text.
                            val errMsg = response.message.takeIf { !it.isNullOrBlank() }
                                ?: "Something went wrong.\nPlease contact support for help"
                            _uiState.value = EditDietResultUiState.SaveError(errMsg)
                        }
                        is ApiState.Loading -> Unit
                    }
                }
        }
    }

    // ---- Visibility logic ---------------------------------------------

    private data class VisibilityState(
        val overrideButton: Boolean,
        val advancedView: Boolean,
        val sampleWeek: Boolean,
        val disclaimer: Boolean,
    )

    /**
     * Returns flags for the override button, advanced view, sample week and disclaimer; branches
     * are checked in order, so the aggressive variants must come before the plain goal checks they
     * overlap with.
     */
    private fun resolveVisibility(dietStorage: DietDataStorage): VisibilityState {
        val isFatLoss = dietStorage.nutritionGoal?.value == GoalType.FAT_LOSS.value
        val isMuscleBuilding = dietStorage.nutritionGoal?.value == GoalType.MUSCLE_BUILDING.value
        /**
         * Aggressive is true when either the goal type's value matches AGGRESSIVE or the stored
         * goalType string equals "-30".
         */
        val isAggressive = dietStorage.nutritionGoalType?.value == NutritionGoalType.AGGRESSIVE.value ||
                dietStorage.goalType == "-30"
        val hasSampleWeek = !dietStorage.calculation?.weeklySample.isNullOrEmpty()

        return when {
            // Aggressive fat loss hides everything except the sample week, which shows only when
            // the setup has a non-empty weekly sample.
            isFatLoss && isAggressive  -> VisibilityState(false, false, hasSampleWeek, false)
            isFatLoss                  -> VisibilityState(true, true, false, true)
            isMuscleBuilding && isAggressive -> VisibilityState(false, true, false, false)
            isMuscleBuilding           -> VisibilityState(true, true, false, true)
            else                       -> VisibilityState(true, true, false, true)
        }
    }

    /**
     * Returns the resolved text itself; goals without a mapping return an empty string straight
     * away, skipping the resource lookup.
     */
    private fun resolveDisclaimerResId(goal: GoalType?): String {
        return appContext.getString(
            when (goal) {
                GoalType.FAT_LOSS         -> R.string.diet_fat_loss_recommend_text
                GoalType.MUSCLE_BUILDING  -> R.string.diet_muscle_building_message
                GoalType.MAINTENANCE      -> R.string.diet_maintenance_recommend_text
                else                      -> return ""
            }
        )
    }

    // ---- Formatting helpers -------------------------------------------

    private fun formatRecommendedCalories(calc: SetupCalculation): String {
        // Missing calories show as 0; 2149.6 becomes "Recommended 2150 calories".
        val cal = calc.nutritionCalculation?.total?.calories?.roundToInt() ?: 0
        return "Recommended $cal calories"
    }

    /**
     * Both values are rounded, e.g. Protein with 30.4 and 150.6 gives "Protein 30% ~ 151g"; if
     * either value is null the text is empty.
     */
    private fun formatMacroText(name: String, pct: Float?, grams: Float?): String =
        if (pct != null && grams != null)
            "$name ${pct.roundToInt()}% ~ ${grams.roundToInt()}g"
        else ""

    private fun formatWeightChange(values: Pair<Float, Float>, unit: String?): Pair<String, String> = try {
        val fmt = DecimalFormat("#0.##")
        // The direction comes only from the sign of the second value, while both numbers are
        // printed as absolute values.
        val lossLabel = if (values.second < 0) "Loss: " else "Gain: "
        val unitStr = unit?.takeIf { it.isNotBlank() } ?: "kg"
        // With (-0.5, -1.0) and no unit this yields "Loss: " and "0.5 - 1 kg per week on average",
        // because the pattern drops trailing zeros.
        lossLabel to "${fmt.format(abs(values.first))} - ${fmt.format(abs(values.second))} $unitStr per week on average"
    } catch (e: Exception) {
        e.printDebugStackTrace(); "" to ""
    }

    // ---- Utility -------------------------------------------------------

    private enum class MacroType { PROTEIN, CARBS, FAT }

    /**
     * Applies the change to the working copy and then publishes it, so currentUiData always
     * matches the last Success state; it also replaces any Loading or SaveError state.
     */
    private fun emitUiData(block: EditDietResultUiData.() -> EditDietResultUiData) {
        currentUiData = currentUiData.block()
        _uiState.value = EditDietResultUiState.Success(currentUiData)
    }
}
