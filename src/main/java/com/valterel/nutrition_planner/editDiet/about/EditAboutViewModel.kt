/*
 * Keeps the editable "about" form (gender, age, height and weight with units) in a private flow
 * and exposes only EditAboutUiState to the UI. The starting data is read from SavedStateHandle
 * first, then from DietDataStorage.instance, then from empty strings or default units. Every edit
 * passes through updateDataAndEmitSuccess, which copies the data, writes all six fields to
 * SavedStateHandle and emits Success. Gender is written to DietDataStorage right away. Age, height
 * and weight are written only when onNextPressed finds none of them blank, and it then emits
 * NavigateToNextTab. loadData emits the first Success, and resetUiState returns the state to
 * StandBy.
 */
package com.valterel.nutrition_planner.editDiet.about

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.valterel.nutrition_planner.editDiet.DietDataStorage
import com.valterel.nutrition_planner.editDiet.Gender
import com.valterel.nutrition_planner.editDiet.HeightUnit
import com.valterel.nutrition_planner.editDiet.UnitValue
import com.valterel.nutrition_planner.editDiet.WeightUnit
import com.valterel.nutrition_planner.editDiet.about.uiData.EditAboutUiData
import com.valterel.nutrition_planner.editDiet.about.uiState.EditAboutErrorType
import com.valterel.nutrition_planner.editDiet.about.uiState.EditAboutUiState
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class EditAboutViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Built once at construction and kept even while uiState is StandBy, Error or
     * NavigateToNextTab.
     */
    private val _uiData = MutableStateFlow(createInitialUiData())
    private val _uiState = MutableStateFlow<EditAboutUiState>(EditAboutUiState.StandBy)
    val uiState: StateFlow<EditAboutUiState> = _uiState.asStateFlow()

    fun loadData() {
        _uiState.update { EditAboutUiState.Success(_uiData.value) }
    }

    fun onGenderSelected(gender: Gender) {
        // Unlike the other fields, gender reaches shared storage at once, even if the user never
        // presses next.
        DietDataStorage.instance.gender = gender
        updateDataAndEmitSuccess { copy(gender = gender) }
    }

    /**
     * Age stays raw text with no numeric check, so "abc" passes onNextPressed as long as it is not
     * blank.
     */
    fun onAgeChanged(value: String) {
        updateDataAndEmitSuccess { copy(age = value) }
    }

    fun onHeightValueChanged(value: String) {
        updateDataAndEmitSuccess { copy(heightValue = value) }
    }

    /**
     * The typed number is kept as it is, so "180" stays "180" after switching units.
     */
    fun onHeightUnitChanged(unit: HeightUnit) {
        updateDataAndEmitSuccess { copy(heightUnit = unit) }
    }

    fun onWeightValueChanged(value: String) {
        updateDataAndEmitSuccess { copy(weightValue = value) }
    }

    fun onWeightUnitChanged(unit: WeightUnit) {
        updateDataAndEmitSuccess { copy(weightUnit = unit) }
    }

    fun resetUiState() {
        _uiState.update { EditAboutUiState.StandBy }
    }

    fun onNextPressed() {
        val data = _uiData.value
        // Only blankness is checked, so "  " counts as missing, and each blank field adds one
        // error type, giving zero to three entries.
        val errors = buildSet {
            if (data.age.isBlank()) add(EditAboutErrorType.Age)
            if (data.heightValue.isBlank()) add(EditAboutErrorType.Height)
            if (data.weightValue.isBlank()) add(EditAboutErrorType.Weight)
        }

        if (errors.isNotEmpty()) {
            // Error carries the current data, so the form can keep showing what was typed.
            _uiState.update { EditAboutUiState.Error(data, errors) }
            return
        }

        DietDataStorage.instance.apply {
            age = data.age
            // Units are stored as their value strings, for example WeightUnit.Kg becomes "kg",
            // which toWeightUnit reads back on the next start.
            height = UnitValue(unit = data.heightUnit.value, value = data.heightValue)
            weight = UnitValue(unit = data.weightUnit.value, value = data.weightValue)
        }

        _uiState.value = EditAboutUiState.NavigateToNextTab
    }

    private fun updateDataAndEmitSuccess(transform: EditAboutUiData.() -> EditAboutUiData) {
        // The steps run in order: transform, then save, then emit, so the saved and emitted values
        // are the same latest copy.
        _uiData.update(transform)
        saveUiData(_uiData.value)
        _uiState.update { EditAboutUiState.Success(_uiData.value) }
    }

    // Saved state takes precedence over the stored diet data.
    private fun createInitialUiData(): EditAboutUiData {
        val dataStorage = DietDataStorage.instance
        // Units that are unknown or null in storage become Inches or Lbs through the parser
        // defaults. Every field is passed below, so the Cm and Kg defaults of EditAboutUiData
        // never apply here.
        val heightUnit = dataStorage.height.unit.toHeightUnit()
        val weightUnit = dataStorage.weight.unit.toWeightUnit()

        // Text fields fall back to an empty string when neither saved state nor storage has a
        // value.
        return EditAboutUiData(
            gender = savedStateHandle.get<String>(KEY_GENDER)
                .toGender(default = dataStorage.gender),
            age = savedStateHandle.get<String>(KEY_AGE)
                ?: dataStorage.age
                ?: "",
            heightValue = savedStateHandle.get<String>(KEY_HEIGHT_VALUE)
                ?: dataStorage.height.value
                ?: "",
            heightUnit = savedStateHandle.get<String>(KEY_HEIGHT_UNIT)
                .toHeightUnit(default = heightUnit),
            weightValue = savedStateHandle.get<String>(KEY_WEIGHT_VALUE)
                ?: dataStorage.weight.value
                ?: "",
            weightUnit = savedStateHandle.get<String>(KEY_WEIGHT_UNIT)
                .toWeightUnit(default = weightUnit)
        )
    }

    private fun saveUiData(data: EditAboutUiData) {
        // Enums are saved by their value strings, so the parsers below can restore them after the
        // process is recreated.
        savedStateHandle[KEY_GENDER] = data.gender.value
        savedStateHandle[KEY_AGE] = data.age
        savedStateHandle[KEY_HEIGHT_VALUE] = data.heightValue
        savedStateHandle[KEY_HEIGHT_UNIT] = data.heightUnit.value
        savedStateHandle[KEY_WEIGHT_VALUE] = data.weightValue
        savedStateHandle[KEY_WEIGHT_UNIT] = data.weightUnit.value
    }

    private fun String?.toGender(default: Gender): Gender {
        // The match is exact and case-sensitive, unlike the unit parsers, so null or any other
        // text gives the default.
        return when (this) {
            Gender.Female.value -> Gender.Female
            Gender.Male.value -> Gender.Male
            else -> default
        }
    }

    private fun String?.toHeightUnit(
        default: HeightUnit = HeightUnit.Inches,
    ): HeightUnit {
        // On a null receiver, equals returns false, so null falls through to the default.
        return when {
            this.equals(HeightUnit.Cm.value, ignoreCase = true) -> HeightUnit.Cm
            this.equals(HeightUnit.Inches.value, ignoreCase = true) -> HeightUnit.Inches
            else -> default
        }
    }

    private fun String?.toWeightUnit(
        default: WeightUnit = WeightUnit.Lbs,
    ): WeightUnit {
        return when {
            // "KG" or "Kg" both map to Kg because case is ignored.
            this.equals(WeightUnit.Kg.value, ignoreCase = true) -> WeightUnit.Kg
            this.equals(WeightUnit.Lbs.value, ignoreCase = true) -> WeightUnit.Lbs
            else -> default
        }
    }

    private companion object {
        /**
         * Each key is written by saveUiData and read by createInitialUiData, so renaming one loses
         * values that were saved before.
         */
        const val KEY_GENDER = "edit_about_gender"
        const val KEY_AGE = "edit_about_age"
        const val KEY_HEIGHT_VALUE = "edit_about_height_value"
        const val KEY_HEIGHT_UNIT = "edit_about_height_unit"
        const val KEY_WEIGHT_VALUE = "edit_about_weight_value"
        const val KEY_WEIGHT_UNIT = "edit_about_weight_unit"
    }
}
