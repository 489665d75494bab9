/*
 * Drives an advanced weekly diet editor with one bar per weekday, a weekly summary, a pie chart, a
 * calories slider and three macro percentage sliders. Each user event edits a working
 * NutritionCalculation held by VerticalChartsDataUseCase, copies the result into weekDayMap for
 * the last tapped day, then rebuilds chart and slider state in the single _uiState flow. Saving
 * does one of three things: it writes the current values onto the whole week, writes them onto the
 * selected days and locks those days, or sends the plan through DietUseCase and
 * ApiHandlerUseCaseV2. Errors and one-shot effects travel inside that same state until
 * onErrorConsumed or onEffectConsumed clears them.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valterel.nutrition_planner.domain.usecase.DietUseCase
import com.valterel.nutrition_planner.domain.usecase.general.ApiHandlerUseCaseV2
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.actionState.AdvancedDietErrorDialog
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.actionState.VerticalChartsUiEffect
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.actionState.VerticalChartsUiState
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.uiData.CalculationTextState
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.uiData.CaloriesSliderState
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.uiData.DayNutritionData
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.uiData.MacroSliderState
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.uiData.NutritionDisplay
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.uiData.SaveButtonMode
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.uiData.VerticalChartsUiData
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.usecase.VerticalChartsDataUseCase
import com.valterel.nutrition_planner.model.NutritionCalculation
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.dataHelper.extensions.toFloatOrZero
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.common.dataHelper.extensions.primitiveData.roundToIntOrZero
import com.dranelia.method.log.printDebugStackTrace
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlin.math.roundToInt
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Hilt injects the application Context only to reach the guide SharedPreferences; every nutrition
 * read and write goes through verticalChartsDataUseCase, and the network save goes through
 * dietUseCase wrapped by apiHandler.
 */
@HiltViewModel
class VerticalChartsViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val dietUseCase: DietUseCase,
    private val apiHandler: ApiHandlerUseCaseV2,
    private val verticalChartsDataUseCase: VerticalChartsDataUseCase,
) : ViewModel() {

    /**
     * Constants shared by the chart, guide and save logic; the string values double as map keys,
     * comparison targets and text shown to the user, so renaming one changes behaviour as well as
     * wording.
     */
    private companion object {
        /**
         * Preference key under which onTourStepCompleted stores the next guide step;
         * checkAndStartGuide reads it back so the tour resumes where it stopped.
         */
        const val PREF_GUIDE_KEY = "guide_key"
        /**
         * Boolean preference that becomes true the first time the guide is shown, whether
         * automatically or from the info button.
         */
        const val PREF_GUIDE_ADVANCED = "guide_advanced"

        /**
         * Prefix of the chart title built in rebuildChartState, for example "Adjusting Mon, Wed"
         * when those two bars are selected.
         */
        const val LABEL_ADJUSTING = "Adjusting"
        const val LABEL_PROTEIN = "Protein"
        const val LABEL_CARBS = "Carbs"
        const val LABEL_FAT = "Fat"

        /**
         * Serves as the weekly summary's key in weekDayMap, the default lastSelected, the chart
         * title when no day is selected, and the fallback result of convertToDayKey.
         */
        const val KEY_WEEKLY_SUMMARY = "Weekly Summary"
        /**
         * The only key startGuide reacts to; any other key leaves the guide untouched.
         */
        const val KEY_BUTTON = "button"

        // Keys of the seven days in weekDayMap
        val DAY_KEYS = listOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun")

        /**
         * Bar color of a selected, editable day; rebuildChartState counts a day as selected only
         * when it has this exact string and is not locked.
         */
        const val COLOR_SELECTED = "#1FC09E"
        /**
         * Bar color given to locked days by applyLockDaysOverride and by rebuildChartState when a
         * locked day is not highlighted.
         */
        const val COLOR_EDIT_LOCK = "#801FC09E"
        /**
         * Bar color of an unselected, unlocked day; initWeekDayMap and onUnlockDayConfirmed reset
         * bars to it.
         */
        const val COLOR_DEFAULT = "#337F7F7F"

        /**
         * Lower bound of the fallback calorie slider range and of the per-day check in
         * distributeCalories.
         */
        const val MIN_CALORIES = 0f
        /**
         * Upper bound used the same way; a day pushed above it by auto distribution aborts the
         * whole distribution.
         */
        const val MAX_CALORIES = 6000f

        /**
         * Keys of lockSliders, one per macro slider.
         */
        const val KEY_PROTEIN = "protein"
        const val KEY_CARBS = "carbs"
        const val KEY_FAT = "fat"
    }

    /**
     * Single source of UI state; internal rather than private, so code in the same module can also
     * write it. It starts in StandBy, and most updates below turn StandBy into Success.
     */
    internal val _uiState = MutableStateFlow<VerticalChartsUiState>(VerticalChartsUiState.StandBy)
    /**
     * Read-only view the UI collects.
     */
    val uiState: StateFlow<VerticalChartsUiState> = _uiState.asStateFlow()

    /**
     * Daily calorie target from the initial data; computeCalculationText compares seven times this
     * value with the sum of the seven days.
     */
    private var baseCalories: Float = 0f
    /**
     * Calorie range source at load time and fallback source when applying overrides if the use
     * case has no current nutrition; it is also passed to getSetUpInfo on save.
     */
    private var baseNutrition: NutritionCalculation? = null
    /**
     * Current guide step number; it is incremented before each ShowTourStep emission, so the first
     * automatic step sent is 1 when nothing was stored.
     */
    private var showGuideKey = 0

    /**
     * Holds eight entries after initWeekDayMap: one DayNutritionData per DAY_KEYS entry plus the
     * weekly summary under KEY_WEEKLY_SUMMARY. The day entries store daily values, and the summary
     * stores weekly totals.
     */
    private val weekDayMap: MutableMap<String, DayNutritionData> = mutableMapOf()
    /**
     * Key of the last bar the user tapped, or the weekly summary; edits from the sliders are
     * written into this entry by syncSelectedDayWithNutrition.
     */
    private var lastSelected: String = KEY_WEEKLY_SUMMARY
    /**
     * Indices 0 to 6 of selected, unlocked days, or the single value 7 meaning the whole week;
     * rebuildChartState clears and refills it on every call.
     */
    private var selectDays: MutableList<Int> = mutableListOf(7)

    /**
     * Looked up again through the context on each access instead of being stored in a field.
     */
    private val guidePrefs: SharedPreferences
        get() = context.getSharedPreferences("SHARED_NAME_STRING", Context.MODE_PRIVATE)

    /**
     * Per-macro flags that are set to false when the user drags that macro's slider or when new
     * calories are confirmed; nothing shown here sets them to true.
     */
    private var lockSliders: MutableMap<String, Boolean> =
        mutableMapOf(
            KEY_PROTEIN to false,
            KEY_CARBS to false,
            KEY_FAT to false
        )

    /**
     * Snapshot of the current state's uiData; any code holding it must re-read after an _uiState
     * update to see the new values.
     */
    private val currentUiData: VerticalChartsUiData
        get() = _uiState.value.uiData

    /**
     * Kotlin runs this block in declaration order, after the properties declared above it but
     * before caloriesCount further down is initialised, so neither call may rely on caloriesCount.
     */
    init {
        // Must run before the guide check so that an effect emitted by the guide lands on the
        // Success state built here instead of on StandBy.
        loadInitialData()
        checkAndStartGuide()
    }

    /**
     * Builds the first screen from the use case's initial data. The week map is filled from the
     * current nutrition, the pie shows the weekly summary, and the sliders show the current daily
     * values.
     */
    private fun loadInitialData() {
        val initial = verticalChartsDataUseCase.loadInitialData()
        baseNutrition = initial.baseNutrition
        baseCalories = initial.baseCalories

        // Fills weekDayMap before the weekly entry is read below; without it, weekly would be null
        // and the pie would show zeros.
        initWeekDayMap()

        val nutrition = initial.currentNutrition
        val minCal: Float
        val maxCal: Float
        // The calorie slider range comes from baseNutrition only when it reports valid calorie
        // data; min and max are ordered so that swapped bounds, such as min 2500 and max 1500,
        // still give the range 1500..2500.
        if (baseNutrition != null && baseNutrition?.isValidCaloriesData() == true) {
            val min = baseNutrition?.minCalories ?: MIN_CALORIES
            val max = baseNutrition?.maxCalories ?: MAX_CALORIES
            minCal = minOf(min, max)
            maxCal = maxOf(min, max)
        } else {
            minCal = MIN_CALORIES
            maxCal = MAX_CALORIES
        }

        // Holds weekly totals, so with 2000 kcal per day the pie starts at 14000 kcal, while the
        // calories slider below shows the daily 2000.
        val weekly = weekDayMap[KEY_WEEKLY_SUMMARY]

        // All three branches build the same uiData; at construction the state is StandBy, so that
        // branch runs and turns the screen into Success with no effect.
        _uiState.update { state ->
            val current = state.uiData
            // Read inside the update lambda, so a retried update lists the map as it is at that
            // moment.
            val days = buildWeekDayList()

            when (state) {
                is VerticalChartsUiState.StandBy -> {
                    VerticalChartsUiState.Success(
                        uiData = current.copy(
                            selectedDay = KEY_WEEKLY_SUMMARY,
                            weekDayData = days,
                            pieChartNutrition = NutritionDisplay(
                                calories = weekly?.calories.orZero(),
                                protein = weekly?.protein.orZero(),
                                carbs = weekly?.carbs.orZero(),
                                fat = weekly?.fat.orZero(),
                                proteinPercent = weekly?.proteinPercent.orZero(),
                                carbsPercent = weekly?.carbsPercent.orZero(),
                                fatPercent = weekly?.fatPercent.orZero()
                            ),
                            caloriesSlider = CaloriesSliderState(
                                value = nutrition?.total?.calories.orZero(),
                                valueFrom = minCal,
                                valueTo = maxCal,
                                displayText = formatCaloriesText(nutrition?.total?.calories),
                            ),
                            proteinSlider = MacroSliderState(
                                label = LABEL_PROTEIN,
                                value = nutrition?.percentage?.protein.orZero(),
                                displayText = formatMacroText(
                                    label = LABEL_PROTEIN,
                                    percent = nutrition?.percentage?.protein,
                                    grams = nutrition?.total?.protein
                                )
                            ),
                            carbsSlider = MacroSliderState(
                                label = LABEL_CARBS,
                                value = nutrition?.percentage?.carbs.orZero(),
                                displayText = formatMacroText(
                                    label = LABEL_CARBS,
                                    percent = nutrition?.percentage?.carbs,
                                    grams = nutrition?.total?.carbs
                                )
                            ),
                            fatSlider = MacroSliderState(
                                label = LABEL_FAT,
                                value = nutrition?.percentage?.fat.orZero(),
                                displayText = formatMacroText(
                                    label = LABEL_FAT,
                                    percent = nutrition?.percentage?.fat,
                                    grams = nutrition?.total?.fat
                                )
                            ),
                        )
                    )
                }
                is VerticalChartsUiState.Success -> {
                    // A repeat call keeps any pending effect because the Success state is copied
                    // rather than rebuilt.
                    state.copy(
                        uiData = current.copy(
                            selectedDay = KEY_WEEKLY_SUMMARY,
                            weekDayData = days,
                            pieChartNutrition = NutritionDisplay(
                                calories = weekly?.calories.orZero(),
                                protein = weekly?.protein.orZero(),
                                carbs = weekly?.carbs.orZero(),
                                fat = weekly?.fat.orZero(),
                                proteinPercent = weekly?.proteinPercent.orZero(),
                                carbsPercent = weekly?.carbsPercent.orZero(),
                                fatPercent = weekly?.fatPercent.orZero()
                            ),
                            caloriesSlider = CaloriesSliderState(
                                value = nutrition?.total?.calories.orZero(),
                                valueFrom = minCal,
                                valueTo = maxCal,
                                displayText = formatCaloriesText(nutrition?.total?.calories),
                            ),
                            proteinSlider = MacroSliderState(
                                label = LABEL_PROTEIN,
                                value = nutrition?.percentage?.protein.orZero(),
                                displayText = formatMacroText(
                                    label = LABEL_PROTEIN,
                                    percent = nutrition?.percentage?.protein,
                                    grams = nutrition?.total?.protein
                                )
                            ),
                            carbsSlider = MacroSliderState(
                                label = LABEL_CARBS,
                                value = nutrition?.percentage?.carbs.orZero(),
                                displayText = formatMacroText(
                                    label = LABEL_CARBS,
                                    percent = nutrition?.percentage?.carbs,
                                    grams = nutrition?.total?.carbs
                                )
                            ),
                            fatSlider = MacroSliderState(
                                label = LABEL_FAT,
                                value = nutrition?.percentage?.fat.orZero(),
                                displayText = formatMacroText(
                                    label = LABEL_FAT,
                                    percent = nutrition?.percentage?.fat,
                                    grams = nutrition?.total?.fat
                                )
                            ),
                        )
                    )
                }
                is VerticalChartsUiState.Error -> {
                    // An Error state stays Error, and its dialog and effect are kept; only uiData
                    // is replaced.
                    state.copy(
                        uiData = current.copy(
                            selectedDay = KEY_WEEKLY_SUMMARY,
                            weekDayData = days,
                            pieChartNutrition = NutritionDisplay(
                                calories = weekly?.calories.orZero(),
                                protein = weekly?.protein.orZero(),
                                carbs = weekly?.carbs.orZero(),
                                fat = weekly?.fat.orZero(),
                                proteinPercent = weekly?.proteinPercent.orZero(),
                                carbsPercent = weekly?.carbsPercent.orZero(),
                                fatPercent = weekly?.fatPercent.orZero()
                            ),
                            caloriesSlider = CaloriesSliderState(
                                value = nutrition?.total?.calories.orZero(),
                                valueFrom = minCal,
                                valueTo = maxCal,
                                displayText = formatCaloriesText(nutrition?.total?.calories),
                            ),
                            proteinSlider = MacroSliderState(
                                label = LABEL_PROTEIN,
                                value = nutrition?.percentage?.protein.orZero(),
                                displayText = formatMacroText(
                                    label = LABEL_PROTEIN,
                                    percent = nutrition?.percentage?.protein,
                                    grams = nutrition?.total?.protein
                                )
                            ),
                            carbsSlider = MacroSliderState(
                                label = LABEL_CARBS,
                                value = nutrition?.percentage?.carbs.orZero(),
                                displayText = formatMacroText(
                                    label = LABEL_CARBS,
                                    percent = nutrition?.percentage?.carbs,
                                    grams = nutrition?.total?.carbs
                                )
                            ),
                            fatSlider = MacroSliderState(
                                label = LABEL_FAT,
                                value = nutrition?.percentage?.fat.orZero(),
                                displayText = formatMacroText(
                                    label = LABEL_FAT,
                                    percent = nutrition?.percentage?.fat,
                                    grams = nutrition?.total?.fat
                                )
                            ),
                        )
                    )
                }
            }
        }
    }

    /**
     * Shows the first tour step once per install and restores the saved step number for later
     * calls of the info button.
     */
    private fun checkAndStartGuide() {
        val hasSeenGuide = guidePrefs.getBoolean(PREF_GUIDE_ADVANCED, false)
        // A stored step greater than zero replaces showGuideKey; zero means no step has been
        // completed yet.
        val key = guidePrefs.getInt(PREF_GUIDE_KEY, 0)

        if (key != 0) {
            showGuideKey = key
        }

        // On a first visit with nothing stored, showGuideKey goes from 0 to 1 and ShowTourStep(1)
        // is emitted; once the flag is true, the stored step is restored but nothing is shown.
        if (!hasSeenGuide) {
            showGuideKey++
            guidePrefs.edit {
                putBoolean(PREF_GUIDE_ADVANCED, true)
            }
            emitSuccessEffect(VerticalChartsUiEffect.ShowTourStep(showGuideKey))
        }
    }

    // --- UI → ViewModel events ---

    fun onCaloriesChanged(value: Float) {
        // The working nutrition comes from the use case; a null result means there is nothing to
        // edit, so the slider move is dropped.
        val nutrition = getOrCopyNutrition() ?: return

        // Zero calories clears every total and percentage directly instead of going through
        // overrideCalories.
        if (value == 0f) {
            nutrition.total?.protein = 0f
            nutrition.total?.carbs = 0f
            nutrition.total?.fat = 0f
            nutrition.total?.calories = 0f
            nutrition.percentage?.protein = 0f
            nutrition.percentage?.carbs = 0f
            nutrition.percentage?.fat = 0f
        } else {
            // Non-zero values are rounded to whole calories first, so a slider value of 1849.6 is
            // applied as 1850.
            nutrition.overrideCalories(value.roundToIntOrZero().toFloat())
        }

        // This update order repeats in every edit path: the use case stores the edited nutrition
        // first, then the last tapped day and the chart are rewritten from it, then the sliders
        // redraw.
        verticalChartsDataUseCase.updateWorkingNutrition(nutrition)
        syncSelectedDayWithNutrition(nutrition)
        updateSliderDisplay(nutrition)
    }

    /**
     * Programmatic slider updates arrive with fromUser false and return at once; without this
     * check, updateSliderDisplay setting the value would feed back into the redistribution.
     */
    fun onProteinChanged(value: Float, fromUser: Boolean) {
        if (!fromUser) return
        lockSliders[KEY_PROTEIN] = false
        redistributeMacros(
            changedMacro = MacroType.PROTEIN,
            newValue = value,
        )
    }

    /**
     * Same pattern as the protein slider, with carbs as the moved macro.
     */
    fun onCarbsChanged(value: Float, fromUser: Boolean) {
        if (!fromUser) return
        lockSliders[KEY_CARBS] = false
        redistributeMacros(
            changedMacro = MacroType.CARBS,
            newValue = value,
        )
    }

    /**
     * Same pattern as the protein slider, with fat as the moved macro.
     */
    fun onFatChanged(value: Float, fromUser: Boolean) {
        if (!fromUser) return
        lockSliders[KEY_FAT] = false
        redistributeMacros(
            changedMacro = MacroType.FAT,
            newValue = value,
        )
    }

    /**
     * When one macro slider moves, the extra percentage is moved onto
     * one of the other two macros.
     */
    private fun redistributeMacros(
        changedMacro: MacroType,
        newValue: Float,
    ) {
        // The moved macro is written first, then extraPercentage is read from the nutrition object
        // and added to a partner macro, provided the result is not negative.
        val nutrition = getOrCopyNutrition() ?: return

        when (changedMacro) {
            // Protein tries carbs, then fat. For example, with carbs at 15 and an extra of -20,
            // carbs would reach -5, so fat takes the -20 if fat is at least 20.
            MacroType.PROTEIN -> {
                nutrition.percentage?.protein = newValue
                val extra = nutrition.percentage?.extraPercentage.orZero()
                val carbs = nutrition.percentage?.carbs.orZero() + extra
                if (carbs >= 0f) {
                    nutrition.percentage?.carbs =
                        nutrition.percentage?.carbs.orZero() + extra
                } else {
                    val fat = nutrition.percentage?.fat.orZero() + extra
                    if (fat >= 0f) {
                        nutrition.percentage?.fat =
                            nutrition.percentage?.fat.orZero() + extra
                    } else {
                        // When both partners would go negative, carbs is set to 0 and
                        // extraPercentage is read again after that assignment, not reused; fat
                        // then gets the new value, but never less than 0.
                        nutrition.percentage?.carbs = 0f
                        val fatExtra = nutrition.percentage?.extraPercentage.orZero()
                        nutrition.percentage?.fat = maxOf(
                            0f,
                            nutrition.percentage?.fat.orZero() + fatExtra
                        )
                    }
                }
            }

            // Carbs tries fat first, then protein; the fallback zeroes fat and lets protein take
            // the re-read extra, again floored at 0.
            MacroType.CARBS -> {
                nutrition.percentage?.carbs = newValue
                val extra = nutrition.percentage?.extraPercentage.orZero()
                val fat = nutrition.percentage?.fat.orZero() + extra
                if (fat >= 0f) {
                    nutrition.percentage?.fat =
                        nutrition.percentage?.fat.orZero() + extra
                } else {
                    val protein = nutrition.percentage?.protein.orZero() + extra
                    if (protein >= 0f) {
                        nutrition.percentage?.protein =
                            nutrition.percentage?.protein.orZero() + extra
                    } else {
                        nutrition.percentage?.fat = 0f
                        val proteinExtra = nutrition.percentage?.extraPercentage.orZero()
                        nutrition.percentage?.protein = maxOf(
                            0f,
                            nutrition.percentage?.protein.orZero() + proteinExtra
                        )
                    }
                }
            }

            // Fat tries carbs first, then protein; the fallback zeroes carbs and moves the re-read
            // extra onto protein.
            MacroType.FAT -> {
                nutrition.percentage?.fat = newValue
                val extra = nutrition.percentage?.extraPercentage.orZero()
                val carbs = nutrition.percentage?.carbs.orZero() + extra
                if (carbs >= 0f) {
                    nutrition.percentage?.carbs =
                        nutrition.percentage?.carbs.orZero() + extra
                } else {
                    val protein = nutrition.percentage?.protein.orZero() + extra
                    if (protein >= 0f) {
                        nutrition.percentage?.protein =
                            nutrition.percentage?.protein.orZero() + extra
                    } else {
                        nutrition.percentage?.carbs = 0f
                        val proteinExtra = nutrition.percentage?.extraPercentage.orZero()
                        nutrition.percentage?.protein = maxOf(
                            0f,
                            nutrition.percentage?.protein.orZero() + proteinExtra
                        )
                    }
                }
            }
        }

        // Grams are recomputed from the new percentages before anything is published, so the day
        // map and slider texts show matching grams and percentages.
        nutrition.recalculateWithPercentage()
        verticalChartsDataUseCase.updateWorkingNutrition(nutrition)
        syncSelectedDayWithNutrition(nutrition)
        updateSliderDisplay(nutrition)
    }

    /**
     * Validates that the days to edit are not locked, then enters override mode
     * showing the save buttons. When already in override mode, leaves it.
     */
    fun onEditClicked() {
        // The edit button toggles override mode; leaving it recomputes the weekly difference so
        // the add or remove hint and caloriesCount reflect the current days.
        if (currentUiData.isOverrideViewVisible) {
            // Leave override mode and show the weekly calculation text
            val calculationText = computeCalculationText()
            _uiState.update { state ->
                val current = state.uiData
                when (state) {
                    is VerticalChartsUiState.Success -> state.copy(
                        uiData = current.copy(
                            isOverrideViewVisible = false,
                            saveButtonLabel = SaveButtonMode.SAVE_START_PLAN.label,
                            calculationText = calculationText
                        )
                    )

                    is VerticalChartsUiState.Error -> state.copy(
                        uiData = current.copy(
                            isOverrideViewVisible = false,
                            saveButtonLabel = SaveButtonMode.SAVE_START_PLAN.label,
                            calculationText = calculationText
                        )
                    )

                    is VerticalChartsUiState.StandBy -> VerticalChartsUiState.Success(
                        uiData = current.copy(
                            isOverrideViewVisible = false,
                            saveButtonLabel = SaveButtonMode.SAVE_START_PLAN.label,
                            calculationText = calculationText
                        )
                    )
                }
            }
            // Returns so the lock checks below run only when entering override mode.
            return
        }

        // Check locks before entering edit mode
        var hasLock = false
        // The value 7 in selectDays means the whole week, so any locked weekday blocks editing
        // with NeedUnlock.
        if (selectDays.contains(7)) {
            for (key in DAY_KEYS) {
                val dayData = weekDayMap[key] ?: continue
                if (dayData.isLocked) {
                    hasLock = true
                    break
                }
            }
            if (hasLock) {
                emitErrorState(AdvancedDietErrorDialog.NeedUnlock)
                return
            }
        }
        // Also blocks editing when the last tapped bar itself is locked, whether or not the whole
        // week is selected.
        if (weekDayMap[lastSelected]?.isLocked == true) {
            emitErrorState(AdvancedDietErrorDialog.LockDay)
            return
        }

        // The label chosen here is what onSaveClicked later matches on, so it decides whether
        // saving writes the whole week or locks the selected days.
        val label = if (selectDays.contains(7)) {
            SaveButtonMode.SAVE_WEEK.label
        } else {
            SaveButtonMode.SAVE_LOCK_THESE_DAYS.label
        }

        // The calculation hint is hidden while editing and comes back through
        // computeCalculationText when override mode ends or an override is applied.
        _uiState.update { state ->
            val current = state.uiData
            when (state) {
                is VerticalChartsUiState.Success -> state.copy(
                    uiData = current.copy(
                        isOverrideViewVisible = true,
                        saveButtonLabel = label,
                        calculationText = CalculationTextState.Hidden
                    )
                )

                is VerticalChartsUiState.Error -> state.copy(
                    uiData = current.copy(
                        isOverrideViewVisible = true,
                        saveButtonLabel = label,
                        calculationText = CalculationTextState.Hidden
                    )
                )

                is VerticalChartsUiState.StandBy -> VerticalChartsUiState.Success(
                    uiData = current.copy(
                        isOverrideViewVisible = true,
                        saveButtonLabel = label,
                        calculationText = CalculationTextState.Hidden
                    )
                )
            }
        }
    }

    /**
     * Called when a day bar is tapped on the chart. Toggles its color
     * between selected and default.
     */
    fun onDaySelected(dayKey: String) {
        // lastSelected changes even when the key has no entry in the map, so later syncs and
        // unlocks target this key.
        lastSelected = dayKey
        val dayData = weekDayMap[dayKey] ?: return
        // A selected bar goes back to default; any other color, including the lock color, becomes
        // selected.
        val newColor = if (dayData.barColorHex == COLOR_SELECTED) {
            COLOR_DEFAULT
        } else {
            when (dayData.barColorHex) {
                COLOR_EDIT_LOCK -> COLOR_SELECTED
                else -> COLOR_SELECTED
            }
        }
        // Toggle selection
        weekDayMap[dayKey] = dayData.copy(barColorHex = newColor)
        // The sliders load the tapped day before the chart rebuild, and the rebuild refreshes
        // selectDays, which the label check below depends on.
        loadDayIntoSliders(dayKey)
        rebuildChartState()

        // If in override mode, update save button label
        if (currentUiData.isOverrideViewVisible) {
            // The label is recomputed after rebuildChartState so it reflects the selection that
            // rebuild just computed.
            val label = if (selectDays.contains(7)) {
                SaveButtonMode.SAVE_WEEK.label
            } else {
                SaveButtonMode.SAVE_LOCK_THESE_DAYS.label
            }
            _uiState.update { state ->
                val current = state.uiData
                when (state) {
                    is VerticalChartsUiState.Success -> state.copy(
                        uiData = current.copy(saveButtonLabel = label)
                    )

                    is VerticalChartsUiState.Error -> state.copy(
                        uiData = current.copy(saveButtonLabel = label)
                    )

                    is VerticalChartsUiState.StandBy -> VerticalChartsUiState.Success(
                        uiData = current.copy(saveButtonLabel = label)
                    )
                }
            }
        }
    }

    /**
     * Called when the last selected day bar is deselected.
     */
    fun onDayDeselected() {
        // Works on lastSelected rather than a parameter, so it reverts the bar most recently
        // tapped.
        val dayData = weekDayMap[lastSelected] ?: return
        // A selected bar reverts to the lock color if its day is locked, otherwise to default; a
        // default bar becomes selected; any other color is kept.
        val revertColor = when (dayData.barColorHex) {
            COLOR_SELECTED -> {
                if (dayData.isLocked) COLOR_EDIT_LOCK else COLOR_DEFAULT
            }
            COLOR_DEFAULT -> COLOR_SELECTED
            else -> dayData.barColorHex
        }
        // The bar color is written back before rebuildChartState, because the rebuild reads colors
        // to decide which days count as selected.
        weekDayMap[lastSelected] = dayData.copy(barColorHex = revertColor)
        rebuildChartState()

        // If in override mode, update save button label
        if (currentUiData.isOverrideViewVisible) {
            // Same label rule as onDaySelected: SAVE_WEEK while nothing is selected, otherwise
            // SAVE_LOCK_THESE_DAYS.
            val label = if (selectDays.contains(7)) {
                SaveButtonMode.SAVE_WEEK.label
            } else {
                SaveButtonMode.SAVE_LOCK_THESE_DAYS.label
            }
            _uiState.update { state ->
                val current = state.uiData
                when (state) {
                    is VerticalChartsUiState.Success -> state.copy(
                        uiData = current.copy(saveButtonLabel = label)
                    )

                    is VerticalChartsUiState.Error -> state.copy(
                        uiData = current.copy(saveButtonLabel = label)
                    )

                    is VerticalChartsUiState.StandBy -> VerticalChartsUiState.Success(
                        uiData = current.copy(saveButtonLabel = label)
                    )
                }
            }
        }
    }

    /**
     * Resets the working nutrition and refreshes the selected day and sliders.
     */
    fun onResetClicked() {
        // A null from the use case means there was nothing to reset, so neither the chart nor the
        // sliders change.
        val reset = verticalChartsDataUseCase.resetWorkingNutrition() ?: return
        // The reset values are written into the last tapped day like any other edit, so only that
        // entry, and through it the weekly summary, changes.
        syncSelectedDayWithNutrition(reset)
        updateSliderDisplay(reset)
    }

    /**
     * Asks the UI to show the edit calories dialog.
     */
    fun onEditCaloriesClicked() {
        // Only emits the effect; the entered value comes back through onEditCaloriesConfirmed.
        emitSuccessEffect(VerticalChartsUiEffect.ShowEditCaloriesDialog)
    }

    /**
     * Applies the calories entered in the dialog when they are within the slider range.
     */
    fun onEditCaloriesConfirmed(newCalories: Float) {
        // The check uses the slider range set at load time, and both ends are inclusive; with a
        // range of 1200..3000, an entry of 3100 raises CaloriesOutOfRange(1200, 3000).
        val slider = currentUiData.caloriesSlider
        if (newCalories < slider.valueFrom || newCalories > slider.valueTo) {
            emitErrorState(
                AdvancedDietErrorDialog.CaloriesOutOfRange(
                    min = slider.valueFrom.roundToIntOrZero(),
                    max = slider.valueTo.roundToIntOrZero()
                )
            )
            return
        }
        setUpNewCaloriesData(newCalories)
    }

    /**
     * Applies confirmed calories through the same path as the slider, but catches exceptions and
     * shows IncorrectInput instead of letting them escape.
     */
    private fun setUpNewCaloriesData(newCalories: Float) {
        try {
            val nutrition = getOrCopyNutrition() ?: return

            // Rounded before overriding, as in onCaloriesChanged; unlike the slider path, zero is
            // not treated specially here.
            nutrition.overrideCalories(newCalories.roundToIntOrZero().toFloat())

            // All three macro flags are cleared, because new calories rescale every macro.
            lockSliders[KEY_PROTEIN] = false
            lockSliders[KEY_CARBS] = false
            lockSliders[KEY_FAT] = false

            verticalChartsDataUseCase.updateWorkingNutrition(nutrition)
            syncSelectedDayWithNutrition(nutrition)
            updateSliderDisplay(nutrition)

        } catch (e: Exception) {
            e.printDebugStackTrace()
            emitErrorState(AdvancedDietErrorDialog.IncorrectInput)
        }

    }

    /**
     * Handles the save button according to its current SaveButtonMode label.
     */
    fun onSaveClicked() {
        // Ignored while the guide is blocking clicks; onTourStepCompleted is the place shown here
        // that turns isBlockingClicks off.
        if (currentUiData.isBlockingClicks) return
        val label = currentUiData.saveButtonLabel

        // The action is chosen by comparing label strings, so the three SaveButtonMode labels must
        // differ and the stored label must come from one of them.
        when (label) {
            // With the start-plan label the screen is not in override mode, so the plan is sent to
            // the server.
            SaveButtonMode.SAVE_START_PLAN.label -> {
                saveDietPlan()
            }

            // Writes the current nutrition onto every weekday, then returns to the weekly summary
            // and leaves override mode.
            SaveButtonMode.SAVE_WEEK.label -> {
                applyWeekOverride()
                // lastSelected is reset only after the override has rebuilt the chart, so the next
                // slider edit goes into the weekly summary entry.
                lastSelected = KEY_WEEKLY_SUMMARY
                _uiState.update { state ->
                    val current = state.uiData
                    when (state) {
                        is VerticalChartsUiState.Success -> state.copy(
                            uiData = current.copy(
                                isOverrideViewVisible = false,
                                saveButtonLabel = SaveButtonMode.SAVE_START_PLAN.label
                            )
                        )

                        is VerticalChartsUiState.Error -> state.copy(
                            uiData = current.copy(
                                isOverrideViewVisible = false,
                                saveButtonLabel = SaveButtonMode.SAVE_START_PLAN.label
                            )
                        )

                        is VerticalChartsUiState.StandBy -> VerticalChartsUiState.Success(
                            uiData = current.copy(
                                isOverrideViewVisible = false,
                                saveButtonLabel = SaveButtonMode.SAVE_START_PLAN.label
                            )
                        )
                    }
                }
            }

            // Writes the current nutrition onto the selected days and locks them, then leaves
            // override mode the same way.
            SaveButtonMode.SAVE_LOCK_THESE_DAYS.label -> {
                applyLockDaysOverride()
                lastSelected = KEY_WEEKLY_SUMMARY
                _uiState.update { state ->
                    val current = state.uiData
                    when (state) {
                        is VerticalChartsUiState.Success -> state.copy(
                            uiData = current.copy(
                                isOverrideViewVisible = false,
                                saveButtonLabel = SaveButtonMode.SAVE_START_PLAN.label
                            )
                        )

                        is VerticalChartsUiState.Error -> state.copy(
                            uiData = current.copy(
                                isOverrideViewVisible = false,
                                saveButtonLabel = SaveButtonMode.SAVE_START_PLAN.label
                            )
                        )

                        is VerticalChartsUiState.StandBy -> VerticalChartsUiState.Success(
                            uiData = current.copy(
                                isOverrideViewVisible = false,
                                saveButtonLabel = SaveButtonMode.SAVE_START_PLAN.label
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Sets isLoading, builds the request from the current map, and clears isLoading when the
     * request fails or a value arrives.
     */
    private fun saveDietPlan() {
        _uiState.update { state ->
            val current = state.uiData
            when (state) {
                is VerticalChartsUiState.Success -> state.copy(
                    uiData = current.copy(
                        isLoading = true
                    )
                )

                is VerticalChartsUiState.Error -> state.copy(
                    uiData = current.copy(
                        isLoading = true
                    )
                )

                is VerticalChartsUiState.StandBy -> VerticalChartsUiState.Success(
                    uiData = current.copy(
                        isLoading = true
                    )
                )
            }
        }
        // Built before the coroutine starts, so the request carries the map as it is at the moment
        // of the click.
        val setup = verticalChartsDataUseCase.getSetUpInfo(weekDayMap, baseNutrition)

        viewModelScope.launch {
            // The catchExceptionV2 block clears the loading flag on failure; no effect or error
            // dialog is emitted there.
            val flow = apiHandler.handleRequest(dietUseCase.updateUserDietPlan(setup))
                .catchExceptionV2 {
                    updateUiState { data -> data.copy(isLoading = false) }
                }

            // Each collected value clears loading and emits NavigateBack.
            flow.collect {
                updateUiState { data -> data.copy(isLoading = false) }
                emitSuccessEffect(VerticalChartsUiEffect.NavigateBack)
            }
        }
    }

    /**
     * Copies the working nutrition, or baseNutrition when there is none, onto all seven days;
     * missing values become 0 through toFloatOrZero.
     */
    private fun applyWeekOverride() {
        val nutrition = verticalChartsDataUseCase.getCurrentNutrition()
        val src = nutrition ?: baseNutrition

        val cal = src?.total?.calories.toFloatOrZero()
        val protein = src?.total?.protein.toFloatOrZero()
        val carbs = src?.total?.carbs.toFloatOrZero()
        val fat = src?.total?.fat.toFloatOrZero()
        val proteinPct = src?.percentage?.protein.toFloatOrZero()
        val carbsPct = src?.percentage?.carbs.toFloatOrZero()
        val fatPct = src?.percentage?.fat.toFloatOrZero()

        // Only the nutrition fields are replaced; each day keeps its bar color and lock flag, so
        // locked days are overwritten too.
        for (key in DAY_KEYS) {
            val day = weekDayMap[key] ?: continue
            weekDayMap[key] = day.copy(
                calories = cal,
                protein = protein,
                carbs = carbs,
                fat = fat,
                proteinPercent = proteinPct,
                carbsPercent = carbsPct,
                fatPercent = fatPct
            )
        }

        // The summary is rebuilt from the new days before the chart reads it, and
        // computeCalculationText then updates caloriesCount for a later auto adjust.
        recalculateWeeklySummary()
        rebuildChartState()

        val calculationText = computeCalculationText()
        _uiState.update { state ->
            val current = state.uiData
            when (state) {
                is VerticalChartsUiState.Success -> state.copy(
                    uiData = current.copy(
                        calculationText = calculationText
                    )
                )

                is VerticalChartsUiState.Error -> state.copy(
                    uiData = current.copy(
                        calculationText = calculationText
                    )
                )

                is VerticalChartsUiState.StandBy -> VerticalChartsUiState.Success(
                    uiData = current.copy(
                        calculationText = calculationText
                    )
                )
            }
        }
    }

    /**
     * Like applyWeekOverride, but it touches only the indices in selectDays and marks each of
     * those days locked with the lock color.
     */
    private fun applyLockDaysOverride() {
        val nutrition = verticalChartsDataUseCase.getCurrentNutrition()
        val src = nutrition ?: baseNutrition

        // When nothing was selected, selectDays holds only 7, which convertToDayKey maps to the
        // weekly summary key; that entry is then replaced by recalculateWeeklySummary below.
        for (index in selectDays) {
            val key = convertToDayKey(index)
            val day = weekDayMap[key] ?: continue
            val cal = src?.total?.calories.toFloatOrZero()
            val protein = src?.total?.protein.toFloatOrZero()
            val carbs = src?.total?.carbs.toFloatOrZero()
            val fat = src?.total?.fat.toFloatOrZero()
            val proteinPct = src?.percentage?.protein.toFloatOrZero()
            val carbsPct = src?.percentage?.carbs.toFloatOrZero()
            val fatPct = src?.percentage?.fat.toFloatOrZero()
            weekDayMap[key] = day.copy(
                calories = cal,
                protein = protein,
                carbs = carbs,
                fat = fat,
                proteinPercent = proteinPct,
                carbsPercent = carbsPct,
                fatPercent = fatPct,
                barColorHex = COLOR_EDIT_LOCK,
                isLocked = true
            )
        }

        // A summary rebuilt from the days, then a chart rebuild that recolors the locked bars,
        // then a fresh difference against the weekly target.
        recalculateWeeklySummary()
        rebuildChartState()

        val calculationText = computeCalculationText()
        _uiState.update { state ->
            val current = state.uiData
            when (state) {
                is VerticalChartsUiState.Success -> state.copy(
                    uiData = current.copy(
                        calculationText = calculationText
                    )
                )

                is VerticalChartsUiState.Error -> state.copy(
                    uiData = current.copy(
                        calculationText = calculationText
                    )
                )

                is VerticalChartsUiState.StandBy -> VerticalChartsUiState.Success(
                    uiData = current.copy(
                        calculationText = calculationText
                    )
                )
            }
        }
    }

    /**
     * Spreads the missing or extra weekly calories over the unlocked days.
     */
    fun onAutoReduceCaloriesClicked() {
        // Ignored while the guide blocks clicks.
        if (currentUiData.isBlockingClicks) return

        // Count locked days
        var lockCount = 0
        // Only the seven weekdays are counted; the summary entry is skipped because it is not in
        // DAY_KEYS.
        for (key in DAY_KEYS) {
            val day = weekDayMap[key] ?: continue
            if (day.isLocked) lockCount++
        }

        // With every day locked there is nowhere to put the difference, so the user is asked to
        // unlock first.
        if (lockCount >= 7) {
            emitErrorState(AdvancedDietErrorDialog.AutoReduceUnlock)
            return
        }

        val divisor = 7 - lockCount
        if (divisor <= 0) return

        // caloriesCount comes from the last computeCalculationText call and is divided as an
        // integer, so 700 kcal over 5 unlocked days gives 140 each, while 702 over 4 days gives
        // 175.
        val perDayCalories = (caloriesCount / divisor).toFloatOrZero()
        val calText = currentUiData.calculationText

        // The direction comes from the last calculation hint; with the hint Hidden, nothing
        // changes and the method returns before hiding anything.
        when (calText) {
            is CalculationTextState.NeedAdd -> distributeCalories(perDayCalories, true)
            is CalculationTextState.NeedRemove -> distributeCalories(perDayCalories, false)
            else -> return
        }

        // The hint is hidden after distributeCalories returns, including when it stopped on an
        // out-of-range day.
        _uiState.update { state ->
            val current = state.uiData
            when (state) {
                is VerticalChartsUiState.Success -> state.copy(
                    uiData = current.copy(
                        calculationText = CalculationTextState.Hidden
                    )
                )

                is VerticalChartsUiState.Error -> state.copy(
                    uiData = current.copy(
                        calculationText = CalculationTextState.Hidden
                    )
                )

                is VerticalChartsUiState.StandBy -> VerticalChartsUiState.Success(
                    uiData = current.copy(
                        calculationText = CalculationTextState.Hidden
                    )
                )
            }
        }
    }

    /**
     * Adds or removes [perDayCalories] calories on every unlocked day.
     */
    private fun distributeCalories(perDayCalories: Float, add: Boolean) {
        // The sign turns one routine into both add and remove: with 140 per day, a day at 1800
        // goes to 1940 or 1660.
        val sign = if (add) 1f else -1f

        // Check bounds
        for (key in DAY_KEYS) {
            val day = weekDayMap[key] ?: continue
            if (day.isLocked) continue
            val newCal = day.calories + sign * perDayCalories
            if (newCal > MAX_CALORIES || newCal < MIN_CALORIES) {
                emitErrorState(
                    AdvancedDietErrorDialog.CaloriesOutOfRange(
                        min = MIN_CALORIES.roundToIntOrZero(),
                        max = MAX_CALORIES.roundToIntOrZero()
                    )
                )
                return
            }
        }

        // Apply distribution
        for (key in DAY_KEYS) {
            val day = weekDayMap[key] ?: continue
            if (day.isLocked) continue
            weekDayMap[key] = day.copy(calories = day.calories + sign * perDayCalories)
        }

        // Update weekly total calories
        // The summary is shifted by caloriesCount instead of being rebuilt with
        // recalculateWeeklySummary, and its percentages are left as they were.
        weekDayMap[KEY_WEEKLY_SUMMARY]?.let { weekly ->
            weekDayMap[KEY_WEEKLY_SUMMARY] =
                weekly.copy(calories = weekly.calories + sign * caloriesCount)
        }

        // rebuildChartState sets the diagram again, from the summary when no bar is highlighted.
        // loadDayIntoSliders then writes the last tapped day's values into the working nutrition
        // when that is a single day.
        setDiagramFromDay(lastSelected)
        // The chart rebuild runs after the summary shift, so the bars and overlay heights use the
        // new day calories.
        rebuildChartState()
        // The weekly summary entry is not loaded into the sliders, so the sliders keep daily
        // values when no single day was tapped.
        if (lastSelected != KEY_WEEKLY_SUMMARY) loadDayIntoSliders(lastSelected)
    }

    fun onBackClicked() {
        // Emitting an effect also ends an Error state, because emitSuccessEffect always produces
        // Success.
        emitSuccessEffect(VerticalChartsUiEffect.NavigateBack)
    }

    /**
     * Consume a one-shot UI effect.
     */
    fun onEffectConsumed() {
        // Clears only the effect; the dialog of an Error state stays, and StandBy has nothing to
        // clear.
        _uiState.update { state ->
            when (state) {
                is VerticalChartsUiState.Success -> state.copy(effect = null)
                is VerticalChartsUiState.Error -> state.copy(effect = null)
                is VerticalChartsUiState.StandBy -> state
            }
        }
    }

    /**
     * Turns the error state back into a success state.
     */
    fun onErrorConsumed() {
        // Only an Error state changes; its uiData and any pending effect move into a new Success.
        val state = _uiState.value
        if (state is VerticalChartsUiState.Error) {
            _uiState.value = VerticalChartsUiState.Success(uiData = state.uiData, effect = state.effect)
        }
    }

    /**
     * Unlocks the last selected day after the user confirms.
     */
    fun onUnlockDayConfirmed() {
        // Unlocks only the last tapped day; with the weekly summary as lastSelected, it is the
        // summary entry that gets a new color and lock flag.
        val dayData = weekDayMap[lastSelected] ?: return
        weekDayMap[lastSelected] = dayData.copy(barColorHex = COLOR_DEFAULT, isLocked = false)
        // The chart rebuild runs after unlocking so the bar loses the lock color and can count as
        // selected again.
        rebuildChartState()

        // The screen is put straight into override mode with the lock-these-days save action.
        val label = SaveButtonMode.SAVE_LOCK_THESE_DAYS.label

        _uiState.update { state ->
            val current = state.uiData
            when (state) {
                is VerticalChartsUiState.Success -> state.copy(
                    uiData = current.copy(
                        isOverrideViewVisible = true,
                        saveButtonLabel = label
                    )
                )

                is VerticalChartsUiState.Error -> state.copy(
                    uiData = current.copy(
                        isOverrideViewVisible = true,
                        saveButtonLabel = label
                    )
                )

                is VerticalChartsUiState.StandBy -> VerticalChartsUiState.Success(
                    uiData = current.copy(
                        isOverrideViewVisible = true,
                        saveButtonLabel = label
                    )
                )
            }
        }
    }

    /**
     * Resets every day after the user confirms unlocking them all.
     */
    fun onUnlockAllConfirmed() {
        // initWeekDayMap rebuilds every day from the current working nutrition with default colors
        // and no locks, so all per-day overrides are dropped, not just the locks.
        initWeekDayMap()
        val nutrition = verticalChartsDataUseCase.getCurrentNutrition()
        // The sliders redraw only when the use case has a working nutrition; otherwise they keep
        // their previous values.
        nutrition?.let {
            updateSliderDisplay(it)
        }
        // Replaces the seven-times summary made by initWeekDayMap with summed totals; for seven
        // equal days the totals match and the averaged percentages equal the daily ones.
        recalculateWeeklySummary()
        rebuildChartState()

        val calculationText = computeCalculationText()
        // After unlocking everything, saving applies to the whole week.
        val label = SaveButtonMode.SAVE_WEEK.label
        _uiState.update { state ->
            val current = state.uiData
            when (state) {
                is VerticalChartsUiState.Success -> state.copy(
                    uiData = current.copy(
                        isOverrideViewVisible = true,
                        saveButtonLabel = label,
                        calculationText = calculationText
                    )
                )

                is VerticalChartsUiState.Error -> state.copy(
                    uiData = current.copy(
                        isOverrideViewVisible = true,
                        saveButtonLabel = label,
                        calculationText = calculationText
                    )
                )

                is VerticalChartsUiState.StandBy -> VerticalChartsUiState.Success(
                    uiData = current.copy(
                        isOverrideViewVisible = true,
                        saveButtonLabel = label,
                        calculationText = calculationText
                    )
                )
            }
        }
    }

    /**
     * Starts the guide from the info button.
     */
    fun onInfoButtonClicked() {
        // Goes through startGuide with KEY_BUTTON, the one key it acts on.
        startGuide(KEY_BUTTON)
    }

    private fun startGuide(key: String) {
        if (key == KEY_BUTTON) {
            // Each press advances the step before emitting, so pressing with step 2 stored shows
            // step 3.
            showGuideKey++
            guidePrefs.edit {
                putBoolean(PREF_GUIDE_ADVANCED, true)
            }
            emitSuccessEffect(VerticalChartsUiEffect.ShowTourStep(showGuideKey))
        }
    }


    /**
     * The UI reports the finished step, and the next number is stored, so completing step 2 saves
     * 3 for the next visit.
     */
    fun onTourStepCompleted(key: Int) {
        showGuideKey = key + 1
        guidePrefs.edit {
            putBoolean(PREF_GUIDE_ADVANCED, true)
            putInt(PREF_GUIDE_KEY, showGuideKey)
        }
        // Clicks are unblocked and the effect is cleared in two separate state updates.
        _uiState.update { state ->
            val current = state.uiData
            when (state) {
                is VerticalChartsUiState.Success -> state.copy(uiData = current.copy(isBlockingClicks = false))
                is VerticalChartsUiState.Error -> state.copy(uiData = current.copy(isBlockingClicks = false))
                is VerticalChartsUiState.StandBy -> VerticalChartsUiState.Success(
                    uiData = current.copy(isBlockingClicks = false)
                )
            }
        }
        onEffectConsumed()
    }

    /**
     * Clears the tour effect without storing progress or unblocking clicks.
     */
    fun onTourConsumed() {
        onEffectConsumed()
    }

    /**
     * Picks which branch of redistributeMacros runs and so which macros receive the extra
     * percentage.
     */
    private enum class MacroType { PROTEIN, CARBS, FAT }

    /**
     * Fills all seven days with the current working nutrition and the summary with seven times
     * those totals, replacing any colors, locks and overlay heights set earlier.
     */
    private fun initWeekDayMap() {
        // With no working nutrition every value becomes 0, and the bars and summary show zero.
        val nutrition = verticalChartsDataUseCase.getCurrentNutrition()
        val cal = nutrition?.total?.calories.orZero()
        val protein = nutrition?.total?.protein.orZero()
        val carbs = nutrition?.total?.carbs.orZero()
        val fat = nutrition?.total?.fat.orZero()
        val proteinPct = nutrition?.percentage?.protein.orZero()
        val carbsPct = nutrition?.percentage?.carbs.orZero()
        val fatPct = nutrition?.percentage?.fat.orZero()

        for (key in DAY_KEYS) {
            weekDayMap[key] = DayNutritionData(
                key = key,
                calories = cal,
                protein = protein,
                carbs = carbs,
                fat = fat,
                proteinPercent = proteinPct,
                carbsPercent = carbsPct,
                fatPercent = fatPct,
                barColorHex = COLOR_DEFAULT,
                isLocked = false
            )
        }

        // Totals are multiplied by 7 and percentages are copied unchanged, so 1800 kcal at 30%
        // protein becomes 12600 kcal at 30%.
        val summaryCal = cal * 7
        val summaryProtein = protein * 7
        val summaryCarbs = carbs * 7
        val summaryFat = fat * 7
        val summaryProteinPct = proteinPct
        val summaryCarbsPct = carbsPct
        val summaryFatPct = fatPct

        // The summary is built without barColorHex, isLocked or lockOverlayHeightPx, so it uses
        // whatever defaults DayNutritionData declares for them.
        weekDayMap[KEY_WEEKLY_SUMMARY] = DayNutritionData(
            key = KEY_WEEKLY_SUMMARY,
            calories = summaryCal,
            protein = summaryProtein,
            carbs = summaryCarbs,
            fat = summaryFat,
            proteinPercent = summaryProteinPct,
            carbsPercent = summaryCarbsPct,
            fatPercent = summaryFatPct,
        )
    }


    /**
     * Every edit path reads the nutrition through here, so a null from the use case stops the edit
     * before any state changes.
     */
    private fun getOrCopyNutrition(): NutritionCalculation? {
        return verticalChartsDataUseCase.getOrCreateWorkingNutrition()
    }

    /**
     * Writes the edited nutrition into the lastSelected entry and redraws the chart.
     */
    private fun syncSelectedDayWithNutrition(nutrition: NutritionCalculation) {
        val dayData = weekDayMap[lastSelected] ?: return

        // The summary stores weekly totals, so a daily 2000 kcal edit is saved there as 14000;
        // percentages are never multiplied.
        val multiplier = if (lastSelected == KEY_WEEKLY_SUMMARY) 7 else 1
        weekDayMap[lastSelected] = dayData.copy(
            calories = (nutrition.total?.calories.orZero() * multiplier),
            protein = (nutrition.total?.protein.orZero() * multiplier),
            carbs = (nutrition.total?.carbs.orZero() * multiplier),
            fat = (nutrition.total?.fat.orZero() * multiplier),
            proteinPercent = (nutrition.percentage?.protein.orZero()),
            carbsPercent = (nutrition.percentage?.carbs.orZero()),
            fatPercent = (nutrition.percentage?.fat.orZero()),
        )

        // A single-day edit changes the week, so the summary is rebuilt from the days; an edit of
        // the summary itself changes no day, and rebuilding it would overwrite that edit.
        if (lastSelected != KEY_WEEKLY_SUMMARY) {
            recalculateWeeklySummary()
        }

        // Always runs last, so the pie chart and bar overlays reflect the entry just written.
        rebuildChartState()
    }

    /**
     * Only value and text of the four sliders change; the calorie range set at load time is kept
     * by copying the existing slider states.
     */
    private fun updateSliderDisplay(nutrition: NutritionCalculation?) {
        // A null nutrition shows every slider at 0 with bare macro labels, because formatMacroText
        // returns only the label when percent or grams is missing.
        _uiState.update { state ->
            val current = state.uiData
            when (state) {
                is VerticalChartsUiState.Success -> state.copy(
                    uiData = current.copy(
                        caloriesSlider = current.caloriesSlider.copy(
                            value = nutrition?.total?.calories.orZero(),
                            displayText = formatCaloriesText(nutrition?.total?.calories),
                        ),
                        proteinSlider = current.proteinSlider.copy(
                            value = nutrition?.percentage?.protein.orZero(),
                            displayText = formatMacroText(
                                LABEL_PROTEIN,
                                nutrition?.percentage?.protein,
                                nutrition?.total?.protein
                            )
                        ),
                        carbsSlider = current.carbsSlider.copy(
                            value = nutrition?.percentage?.carbs.orZero(),
                            displayText = formatMacroText(
                                LABEL_CARBS,
                                nutrition?.percentage?.carbs,
                                nutrition?.total?.carbs
                            )
                        ),
                        fatSlider = current.fatSlider.copy(
                            value = nutrition?.percentage?.fat.orZero(),
                            displayText = formatMacroText(
                                LABEL_FAT,
                                nutrition?.percentage?.fat,
                                nutrition?.total?.fat
                            )
                        ),
                    )
                )

                is VerticalChartsUiState.Error -> state.copy(
                    uiData = current.copy(
                        caloriesSlider = current.caloriesSlider.copy(
                            value = nutrition?.total?.calories.orZero(),
                            displayText = formatCaloriesText(nutrition?.total?.calories),
                        ),
                        proteinSlider = current.proteinSlider.copy(
                            value = nutrition?.percentage?.protein.orZero(),
                            displayText = formatMacroText(
                                LABEL_PROTEIN,
                                nutrition?.percentage?.protein,
                                nutrition?.total?.protein
                            )
                        ),
                        carbsSlider = current.carbsSlider.copy(
                            value = nutrition?.percentage?.carbs.orZero(),
                            displayText = formatMacroText(
                                LABEL_CARBS,
                                nutrition?.percentage?.carbs,
                                nutrition?.total?.carbs
                            )
                        ),
                        fatSlider = current.fatSlider.copy(
                            value = nutrition?.percentage?.fat.orZero(),
                            displayText = formatMacroText(
                                LABEL_FAT,
                                nutrition?.percentage?.fat,
                                nutrition?.total?.fat,
                            )
                        ),
                    )
                )

                is VerticalChartsUiState.StandBy -> VerticalChartsUiState.Success(
                    uiData = current.copy(
                        caloriesSlider = current.caloriesSlider.copy(
                            value = nutrition?.total?.calories.orZero(),
                            displayText = formatCaloriesText(nutrition?.total?.calories),
                        ),
                        proteinSlider = current.proteinSlider.copy(
                            value = nutrition?.percentage?.protein.orZero(),
                            displayText = formatMacroText(
                                LABEL_PROTEIN,
                                nutrition?.percentage?.protein,
                                nutrition?.total?.protein
                            )
                        ),
                        carbsSlider = current.carbsSlider.copy(
                            value = nutrition?.percentage?.carbs.orZero(),
                            displayText = formatMacroText(
                                LABEL_CARBS,
                                nutrition?.percentage?.carbs,
                                nutrition?.total?.carbs
                            )
                        ),
                        fatSlider = current.fatSlider.copy(
                            value = nutrition?.percentage?.fat.orZero(),
                            displayText = formatMacroText(
                                LABEL_FAT,
                                nutrition?.percentage?.fat,
                                nutrition?.total?.fat
                            )
                        ),
                    )
                )
            }
        }
    }

    /**
     * Copies a day's stored values into the working nutrition, so that later slider edits start
     * from that day and not from whichever day was shown before.
     */
    private fun loadDayIntoSliders(dayKey: String) {
        val dayData = weekDayMap[dayKey] ?: return
        // Both the day entry and the working nutrition must exist; otherwise the sliders keep
        // showing the previous values.
        val nutrition = getOrCopyNutrition() ?: return

        // Loading the weekly summary copies weekly totals, so the sliders would then show
        // seven-times values.
        nutrition.total?.calories = dayData.calories
        nutrition.total?.protein = dayData.protein
        nutrition.total?.carbs = dayData.carbs
        nutrition.total?.fat = dayData.fat
        nutrition.percentage?.protein = dayData.proteinPercent
        nutrition.percentage?.carbs = dayData.carbsPercent
        nutrition.percentage?.fat = dayData.fatPercent

        // Stored in the use case before the sliders redraw, matching the order used by the edit
        // handlers.
        verticalChartsDataUseCase.updateWorkingNutrition(nutrition)

        updateSliderDisplay(nutrition)
    }

    /**
     * Recomputes selectDays, bar colors, the chart title, the pie source and each bar's lock
     * overlay height from weekDayMap, then publishes the day list.
     */
    private fun rebuildChartState() {
        // selectDays is rebuilt from bar colors each time, so it is only as current as the last
        // call of this method.
        selectDays.clear()
        val adjustingDays = StringBuilder(LABEL_ADJUSTING)

        // Collect selected days
        for (i in 0..6) {
            val key = convertToDayKey(i)
            val dayData = weekDayMap[key] ?: continue
            if (dayData.barColorHex == COLOR_SELECTED && !dayData.isLocked) {
                selectDays.add(i)
                // Each day adds " Mon," and so on; the trailing comma is removed further down with
                // dropLast(1).
                adjustingDays.append(" ${dayData.key},")
            }
        }

        val lastDayData = weekDayMap[lastSelected]
        val lastDayLocked = lastDayData?.isLocked == true
        val lastSelectColor = weekDayMap[lastSelected]?.barColorHex == COLOR_SELECTED

        // When the last tapped day is locked, the title names just that day if its bar is
        // highlighted, and every other bar goes back to lock or default color, which clears their
        // selection for the next rebuild.
        if (lastDayLocked) {
            if (lastSelectColor) {
                adjustingDays.clear()
                adjustingDays.append("$LABEL_ADJUSTING $lastSelected,")
            }
            for (key in DAY_KEYS) {
                if (key != lastSelected) {
                    val dayData = weekDayMap[key] ?: continue
                    val color = if (dayData.isLocked) COLOR_EDIT_LOCK else COLOR_DEFAULT
                    weekDayMap[key] = dayData.copy(barColorHex = color)
                }
            }
        } else {
            // Otherwise locked bars that are not highlighted get the lock color, and every other
            // bar keeps its color.
            for (key in DAY_KEYS) {
                val dayData = weekDayMap[key] ?: continue

                if (dayData.isLocked && dayData.barColorHex != COLOR_SELECTED) {
                    weekDayMap[key] = dayData.copy(barColorHex = COLOR_EDIT_LOCK)
                }
            }
        }

        val newLabel: String
        // No selected day: selectDays holds only 7, the title and pie show the weekly summary, and
        // saving in override mode applies to the whole week.
        if (selectDays.isEmpty()) {
            selectDays.add(7)
            newLabel = KEY_WEEKLY_SUMMARY
            setDiagramFromDay(KEY_WEEKLY_SUMMARY)
        } else {
            setDiagramFromDay(lastSelected)
            // Selected days: the pie follows the last tapped entry, and "Adjusting Mon, Wed,"
            // becomes "Adjusting Mon, Wed".
            newLabel = adjustingDays.toString().dropLast(1)
        }

        // The overlay heights are relative to the day with the most calories; with no day entries
        // the maximum is 0 and every overlay gets the default height.
        val totalCalDays = DAY_KEYS.maxOfOrNull { weekDayMap[it]?.calories ?: 0f }.orZero()
        for (key in DAY_KEYS) {
            val dayData = weekDayMap[key] ?: continue
            val overlayHeight = computeLockOverlayHeight(
                dayData.calories,
                totalCalDays
            )
            // An entry is copied only when its height changed, so an unchanged day keeps its
            // existing object.
            if (dayData.lockOverlayHeightPx != overlayHeight) {
                weekDayMap[key] = dayData.copy(
                    lockOverlayHeightPx = overlayHeight
                )
            }
        }

        _uiState.update { state ->
            val current = state.uiData
            // Built inside the update, after all map writes above, so the published list includes
            // the new colors and heights.
            val days = buildWeekDayList()
            when (state) {
                is VerticalChartsUiState.Success -> state.copy(
                    uiData = current.copy(
                        selectedDay = newLabel,
                        weekDayData = days
                    )
                )

                is VerticalChartsUiState.Error -> state.copy(
                    uiData = current.copy(
                        selectedDay = newLabel,
                        weekDayData = days
                    )
                )

                is VerticalChartsUiState.StandBy -> VerticalChartsUiState.Success(
                    uiData = current.copy(
                        selectedDay = newLabel,
                        weekDayData = days
                    )
                )
            }
        }
    }

    /**
     * Shows the entry for dayKey in the pie chart; an unknown key leaves the pie as it was.
     */
    private fun setDiagramFromDay(dayKey: String) {
        val dayData = weekDayMap[dayKey] ?: return
        _uiState.update { state ->
            val current = state.uiData
            when (state) {
                is VerticalChartsUiState.Success -> state.copy(
                    uiData = current.copy(
                        pieChartNutrition = NutritionDisplay(
                            calories = dayData.calories,
                            protein = dayData.protein,
                            carbs = dayData.carbs,
                            fat = dayData.fat,
                            proteinPercent = dayData.proteinPercent,
                            carbsPercent = dayData.carbsPercent,
                            fatPercent = dayData.fatPercent
                        )
                    )
                )

                is VerticalChartsUiState.Error -> state.copy(
                    uiData = current.copy(
                        pieChartNutrition = NutritionDisplay(
                            calories = dayData.calories,
                            protein = dayData.protein,
                            carbs = dayData.carbs,
                            fat = dayData.fat,
                            proteinPercent = dayData.proteinPercent,
                            carbsPercent = dayData.carbsPercent,
                            fatPercent = dayData.fatPercent
                        )
                    )

                )

                is VerticalChartsUiState.StandBy -> VerticalChartsUiState.Success(
                    uiData = current.copy(
                        pieChartNutrition = NutritionDisplay(
                            calories = dayData.calories,
                            protein = dayData.protein,
                            carbs = dayData.carbs,
                            fat = dayData.fat,
                            proteinPercent = dayData.proteinPercent,
                            carbsPercent = dayData.carbsPercent,
                            fatPercent = dayData.fatPercent
                        )
                    )
                )
            }
        }
    }

    /**
     * Rebuilds the summary from the seven days: calories and grams are summed as Doubles, and
     * percentages are averaged over 7.
     */
    private fun recalculateWeeklySummary() {
        val dayKeys = DAY_KEYS.mapNotNull { weekDayMap[it] }
        val totalCal = dayKeys.sumOf { it.calories.toDouble() }.toFloat()
        val totalProtein = dayKeys.sumOf { it.protein.toDouble() }.toFloat()
        val totalCarbs = dayKeys.sumOf { it.carbs.toDouble() }.toFloat()
        val totalFat = dayKeys.sumOf { it.fat.toDouble() }.toFloat()
        // The divisor is always 7, so six days at 30% protein and one at 44% give (180 + 44) / 7 =
        // 32%.
        val avgProteinPct = dayKeys.sumOf { it.proteinPercent.toDouble() }.toFloat() / 7f
        val avgCarbsPct = dayKeys.sumOf { it.carbsPercent.toDouble() }.toFloat() / 7f
        val avgFatPct = dayKeys.sumOf { it.fatPercent.toDouble() }.toFloat() / 7f

        // A new entry replaces the old one, so any color or lock set on the summary is lost and
        // takes the DayNutritionData defaults.
        weekDayMap[KEY_WEEKLY_SUMMARY] = DayNutritionData(
            key = KEY_WEEKLY_SUMMARY,
            calories = totalCal,
            protein = totalProtein,
            carbs = totalCarbs,
            fat = totalFat,
            proteinPercent = avgProteinPct,
            carbsPercent = avgCarbsPct,
            fatPercent = avgFatPct,
        )
    }

    /**
     * Holds the last nonzero gap between the weekly target and the day total; a Hidden result
     * leaves it unchanged, so onAutoReduceCaloriesClicked divides whatever gap was last measured.
     */
    private var caloriesCount = 0
    private fun computeCalculationText(): CalculationTextState {
        // Both sides are truncated to Int. With baseCalories 2000 the target is 14000; days
        // summing to 13300 give NeedAdd(700), and days summing to 14350 give NeedRemove(350).
        val target = (baseCalories * 7).toInt()
        // Only the seven weekdays are summed, so the summary entry cannot count twice.
        val current = DAY_KEYS.sumOf { weekDayMap[it]?.calories?.toDouble() ?: 0.0 }.toInt()
        return when {
            target > current -> {
                caloriesCount = target - current
                CalculationTextState.NeedAdd(caloriesCount)
            }

            target == current -> {
                CalculationTextState.Hidden
            }

            else -> {
                caloriesCount = current - target
                CalculationTextState.NeedRemove(caloriesCount)
            }
        }
    }

    /**
     * Lists the weekdays in DAY_KEYS order; the summary entry is left out of the bar list.
     */
    private fun buildWeekDayList(): ImmutableList<DayNutritionData> {
        return DAY_KEYS.mapNotNull { art -> weekDayMap[art] }.toImmutableList()
    }

    /**
     * Height of a bar's lock overlay relative to the highest day, never below 140.
     */
    private fun computeLockOverlayHeight(calories: Float, maxCalories: Float): Int {
        val defaultHeight = 500
        val minHeight = 140
        // A maximum of 0 would divide by zero below, so the default height is returned instead.
        if (maxCalories == 0f) return defaultHeight

        // With a maximum of 2000, a day at 1500 gives a ratio of 0.25, so 500 - 125 = 375; the
        // highest day gives a ratio of 0 and keeps 500.
        val ratio = (maxCalories - calories) / maxCalories
        // Both branches compute the same value; the sign of the ratio is handled by the
        // subtraction or addition below.
        val heightDiff = if (ratio > 0) {
            (defaultHeight * kotlin.math.abs(ratio)).toInt()
        } else {
            (defaultHeight * kotlin.math.abs(ratio)).toInt()
        }

        val overlayHeight = if (ratio > 0) {
            defaultHeight - heightDiff
        } else {
            defaultHeight + heightDiff
        }

        // Low days are clamped: a day at 200 of 2000 gives 500 - 450 = 50, which is raised to 140.
        return maxOf(overlayHeight, minHeight)
    }

    /**
     * Calorie text formatting is delegated to the use case, so its wording is not defined in this
     * class.
     */
    private fun formatCaloriesText(calories: Float?): String {
        return verticalChartsDataUseCase.formatCaloriesText(calories)
    }

    /**
     * The percentage is clamped to 0..100 before rounding, and grams are not clamped: 32.4% and
     * 151.5 g give "Protein 32% ~ 152g", and 104.6% shows as 100%.
     */
    private fun formatMacroText(label: String, percent: Float?, grams: Float?): String {
        return if (percent != null && grams != null) {
            "$label ${percent.coerceIn(0f, 100f).roundToInt()}% ~ ${grams.roundToInt()}g"
        } else {
            label
        }
    }

    /**
     * Indices 0 to 6 match DAY_KEYS order; any other index, including the whole-week marker 7,
     * maps to the weekly summary key.
     */
    private fun convertToDayKey(index: Int): String = when (index) {
        0 -> "Mon"
        1 -> "Tue"
        2 -> "Wed"
        3 -> "Thu"
        4 -> "Fri"
        5 -> "Sat"
        6 -> "Sun"
        else -> KEY_WEEKLY_SUMMARY
    }


    /**
     * Same three-way update as the other blocks, but the change comes from a lambda; inline with
     * crossinline lets it be called inside the update lambda.
     */
    private inline fun updateUiState(crossinline transform: (VerticalChartsUiData) -> VerticalChartsUiData) {
        _uiState.update { state ->
            val current = state.uiData
            when (state) {
                is VerticalChartsUiState.Success -> state.copy(
                    uiData = transform(current)
                )

                is VerticalChartsUiState.Error -> state.copy(
                    uiData = transform(current)
                )

                is VerticalChartsUiState.StandBy -> VerticalChartsUiState.Success(
                    uiData = transform(current)
                )
            }
        }
    }

    /**
     * Always results in Success, so emitting an effect from an Error state drops the error dialog
     * while keeping uiData.
     */
    internal fun emitSuccessEffect(effect: VerticalChartsUiEffect) {
        _uiState.update { state ->
            val current = state.uiData
            when (state) {
                is VerticalChartsUiState.Success -> state.copy(
                    uiData = current,
                    effect = effect
                )

                is VerticalChartsUiState.Error -> VerticalChartsUiState.Success(
                    uiData = current,
                    effect = effect
                )

                is VerticalChartsUiState.StandBy -> VerticalChartsUiState.Success(
                    uiData = current,
                    effect = effect

                )
            }
        }
    }

    /**
     * Always results in Error and keeps any pending effect, so a tour step or navigation queued
     * before the error is still delivered.
     */
    internal fun emitErrorState(dialog: AdvancedDietErrorDialog) {
        _uiState.update { state ->
            val current = state.uiData
            VerticalChartsUiState.Error(
                uiData = current,
                error = dialog,
                effect = state.effect
            )
        }
    }


}
