package com.valterel.nutrition_planner.model

import android.text.Html
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.valterel.nutrition_planner.uimodel.editcheckin.ActionableGoalUiModel
import com.valterel.nutrition_planner.uimodel.editcheckin.CheckInUiModel
import com.valterel.nutrition_planner.uimodel.editcheckin.ComplianceRatingUiModel
import com.valterel.nutrition_planner.uimodel.editcheckin.MeasurementUiModel
import com.valterel.nutrition_planner.uimodel.editcheckin.MeasurementUnitType
import com.valterel.nutrition_planner.uimodel.editcheckin.NewWeightUiModel
import com.valterel.nutrition_planner.uimodel.editcheckin.PhotoItemUiModel
import com.valterel.nutrition_planner.uimodel.editcheckin.PreviousWeightUiModel
import com.valterel.nutrition_planner.uimodel.editcheckin.VisualLegendUiModel
import com.valterel.nutrition_planner.uimodel.editcheckin.toActionableGoalUiModel
import com.valterel.nutrition_planner.utils.DateTimeHelper
import com.valterel.nutrition_planner.utils.DietDataManager
import com.valterel.nutrition_planner.utils.DietManager
import com.dranelia.method.common.dataHelper.extensions.toFloatOrZero
import com.dranelia.method.log.printDebugStackTrace
import com.google.gson.Gson
import kotlinx.collections.immutable.toImmutableList
import unnamed.ActionableGoal
import unnamed.CurrentGoal
import java.util.Date
import java.util.Locale

fun DietCheckIn.toCheckInUiModel(complianceRating: ComplianceRatingUiModel): CheckInUiModel {
    val hasMealPlanPreference = DietManager.instance.mealPlanPreference == 1
    val currentWeight = weightString
    val previousWeight = PreviousWeightUiModel(
        DateTimeHelper.formatDate(Date(validTime), "dd MMM"),
        weightUnit,
        currentWeight
    )
    // Prefilled with the current weight, with the cursor after the last character.
    val newWeight = NewWeightUiModel(
        weightUnit,
        TextFieldValue(currentWeight, TextRange(currentWeight.length)),
        "0"
    )
    val measurement = getMeasurementUiModel(this)

    // Ratings outside 1..5 fall back to the neutral value 3
    val ratingRange = 1..5
    val sleepScore = sleepRating?.toIntOrNull()?.takeIf { ratingRange.contains(it) } ?: 3
    val energyScore = energyRating?.toIntOrNull()?.takeIf { ratingRange.contains(it) } ?: 3
    val appetiteScore = appetiteRating?.toIntOrNull()?.takeIf { ratingRange.contains(it) } ?: 3

    val photos = mutableListOf<PhotoItemUiModel>()
    // Photos with a null or blank URL are skipped, and a missing date becomes empty.
    files?.forEach { item ->
        item.url?.takeIf { it.isNotBlank() }?.let { url ->
            photos.add(PhotoItemUiModel(imageUrl = url, date = item.date ?: ""))
        }
    }

    // If parsing throws, the raw notes are shown unconverted.
    val notes = try {
        Html.fromHtml(dietNotes ?: "", Html.FROM_HTML_MODE_COMPACT).toString().trim()
    } catch (e: Exception) {
        e.printDebugStackTrace()
        dietNotes ?: ""
    }
    val notesValue = TextFieldValue(notes, TextRange(notes.length))

    val (activeGoals, completedGoals) = getActionGoalUiModel()

    // A missing check-in index becomes -1.
    return CheckInUiModel(
        checkInIndex ?: -1,
        complianceRating,
        hasMealPlanPreference,
        VisualLegendUiModel.generateVisualLegend(),
        previousWeight,
        newWeight,
        measurement,
        sleepScore,
        energyScore,
        appetiteScore,
        photos.toImmutableList(),
        notesValue,
        activeGoals.toImmutableList(),
        completedGoals.toImmutableList()
    )
}

// Drops a zero fractional part, e.g. "12.0" becomes "12"
private fun Float?.toMeasurementString(): String {
    if (this != null) {
        val value = toString()
        val parts = value.split(".")
        return if (parts.size == 2 && parts[1].toFloatOrZero() == 0f) parts[0] else value
    }
    // A null value leaves the field blank.
    return ""
}

private fun getMeasurementUiModel(dietCheckIn: DietCheckIn): MeasurementUiModel {
    val model = MeasurementUiModel.default()
    DietDataManager.instance.getJson("currentGoal")?.let { json ->
        val goal = try {
            Gson().fromJson(json, CurrentGoal::class.java)
        } catch (e: Exception) {
            e.printDebugStackTrace()
            null
        }
        // Stored but unparsable JSON hides the neck field. With no stored goal, the default from
        // MeasurementUiModel stays.
        model.isShowNeck = goal?.isShowNeck() ?: false
    }
    // The unit is overwritten for each entry, so the last measurement decides it. Names not listed
    // below are ignored.
    dietCheckIn.measurements?.forEach { measurement ->
        model.unit = MeasurementUnitType.fromValue(measurement.unit)
        // Locale.ROOT keeps the match independent of the device locale.
        val name = measurement.name?.lowercase(Locale.ROOT) ?: ""
        val value = measurement.value.toFloatOrZero().toMeasurementString()
        val fieldValue = TextFieldValue(value, TextRange(value.length))
        when (name) {
            "arm" -> model.arm = fieldValue
            "hip" -> model.hip = fieldValue
            "neck" -> model.neck = fieldValue
            "chest" -> model.chest = fieldValue
            "thigh" -> model.thigh = fieldValue
            "waist" -> model.waist = fieldValue
        }
    }
    return model
}

/**
 * Returns active and completed goals, with template suggestions mixed into the active list so it
 * is never empty.
 */
fun getActionGoalUiModel(): Pair<List<ActionableGoalUiModel>, List<ActionableGoalUiModel>> {
    val actionableGoals = DietManager.instance.actionGoals?.actionableGoals
    val activeGoals = ArrayList<ActionableGoal>()
    val completedGoals = ArrayList<ActionableGoal>()
    // Entries from completedGoals come before completed entries from actionableGoals.
    DietManager.instance.actionGoals?.completedGoals?.forEach { goal ->
        if (goal.isNotArchived()) {
            completedGoals.add(goal)
        }
    }
    // Completed goals are kept only when not archived. Goals not yet completed go to the active
    // list whatever their archive flag.
    actionableGoals?.forEach { goal ->
        if (goal.isCompleted()) {
            if (goal.isNotArchived()) {
                completedGoals.add(goal)
            }
        } else {
            activeGoals.add(goal)
        }
    }
    // Fill up to three active goals with template suggestions
    for (i in 0 until 3) {
        // A template fills slot i only when fewer than i+1 real goals exist. With one real active
        // goal, "Walk 10,000 steps a day" and "Read a book" are added.
        if (activeGoals.size <= i) {
            val title = when (i) {
                0 -> "Hit my macros"
                1 -> "Walk 10,000 steps a day"
                2 -> "Read a book"
                else -> "Your Goal"
            }
            activeGoals.add(ActionableGoal(goalTitleTemplate = title, template = true))
        }
    }
    // With three or more real active goals no slot template is added, so one "Your Goal" template
    // is appended. The list always holds at least one template.
    if (activeGoals.firstOrNull { it.template } == null) {
        activeGoals.add(ActionableGoal(goalTitleTemplate = "Your Goal", template = true))
    }
    return activeGoals.map { it.toActionableGoalUiModel() } to completedGoals.map { it.toActionableGoalUiModel() }
}
