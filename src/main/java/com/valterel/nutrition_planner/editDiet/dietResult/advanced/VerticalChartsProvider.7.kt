package com.valterel.nutrition_planner.editDiet.dietResult.advanced

import android.app.AlertDialog
import android.text.InputType
import android.widget.EditText
import com.valterel.nutrition_planner.editDiet.DietDataStorage
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.common.dataHelper.extensions.primitiveData.roundToIntOrZero
import com.dranelia.method.common.dataHelper.extensions.toFloatOrZero

/**
 * Builds the edit and message dialogs for the vertical macro charts, and applies edited calories
 * or grams to newNutritionCalculation in DietDataStorage. controller is the fragment whose
 * attachment gates every dialog.
 */
class VerticalChartsProvider(private var controller: VerticalChartsFragment) {
    private var protein = 0f

    private var carbs = 0f

    private var fat = 0f

    /**
     * Assigning a non-null presenter calls setData right away; assigning null only clears the
     * field.
     */
    var presenter: VerticalChartsPresenter? = null
        set(value) {
            field = value

            value?.setData()
        }

    /**
     * Per-day values, keyed first by lastSelected and then by "carbs", "protein" or "fat". Values
     * are Any? because an edit may store an Int or a Float.
     */
    private var mapWeakDays = HashMap<String, HashMap<String, Any?>>()

    private var lastSelected = ""

    /**
     * Lock flags keyed "carbs", "protein" and "fat". Each edit handler sets exactly one of them to
     * true.
     */
    private var lockSliders = HashMap<String, Boolean>()

    /**
     * This is captured when the provider is created. The prefill reads through it, while the Ok
     * handlers go through DietDataStorage.instance directly.
     */
    private var instance: DietDataStorage? = DietDataStorage.instance


    private fun showDialog(type: DietDiaLogType, key: String?) {
        // Show dialogs only while the screen is still alive.
        val activity = getActivity()

        // The method returns silently when the host activity is gone, finishing or destroyed, or
        // the fragment is detached. Showing a dialog on a destroyed activity can throw a window
        // error.
        if (activity == null
            || activity.isFinishing
            || activity.isDestroyed
            || !controller.isAdded
        ) {
            return
        }

        val context = getContext()

        // Without a context the request is dropped, not retried.
        if (context == null) {
            return
        }

        when (type) {
            DietDiaLogType.EDIT -> {
                val text = EditText(context)

                // runOnUiThread runs the block at once when already on the UI thread, and
                // otherwise posts it there.
                activity.runOnUiThread {
                    AlertDialog.Builder(context)
                        .apply {
                            setView(text)

                            // TYPE_CLASS_NUMBER without flags offers digits only, with no decimal
                            // point or minus sign.
                            text.inputType = InputType.TYPE_CLASS_NUMBER

                            // The first edit seeds newNutritionCalculation with a copy of the
                            // saved calculation. Later edits find it non-null and build on the
                            // earlier changes instead of starting over.
                            DietDataStorage.instance.newNutritionCalculation =
                                DietDataStorage.instance.newNutritionCalculation
                                    ?: DietDataStorage.instance.calculation?.nutritionCalculation?.copy()

                            // This is read when the dialog is built, not when Ok is pressed, so
                            // the Ok handlers work on the calculation that existed at that moment.
                            val copy = DietDataStorage.instance.newNutritionCalculation

                            // key selects the edited field: null for calories, otherwise "carbs",
                            // "protein" or "fat". Any other key gets a dialog with only the input
                            // field and no title or button, although the seeding above still runs.
                            when (key) {
                                null -> {
                                    text.setText(
                                        presenter?.overrideSlider?.value
                                            .orZero()
                                            .roundToIntOrZero()
                                            .toString()
                                    )

                                    setTitle("Enter count of calories.")

                                    setPositiveButton("Ok") { dialog, which ->
                                        dialog.dismiss()

                                        // Empty or non-numeric text becomes 0, which is accepted
                                        // only when 0 lies within the slider's range.
                                        val newCalories = text.text.toFloatOrZero()

                                        // Without a presenter or slider, the accepted range falls
                                        // back to 0..6000.
                                        val minCalories =
                                            presenter?.overrideSlider?.valueFrom ?: 0f

                                        val maxCalories =
                                            presenter?.overrideSlider?.valueTo ?: 6000f

                                        if (newCalories < minCalories || newCalories > maxCalories) {
                                            // This re-enters showDialog, so the range message
                                            // passes the same activity and fragment checks.
                                            showDialog(DietDiaLogType.CALORIES_MORE_6K_OR_0, null)
                                        } else {
                                            setUpNewCaloriesData(newCalories)
                                        }
                                    }
                                }

                                "carbs" -> {
                                    // The field is prefilled with the edited total rounded to
                                    // whole grams, and a null total shows 0. If reading it throws,
                                    // the original calculation's total is shown instead.
                                    text.setText(
                                        try {
                                            instance?.newNutritionCalculation?.total?.carbs
                                                .orZero()
                                                .roundToIntOrZero()
                                                .toString()
                                        } catch (e: Exception) {
                                            instance?.calculation?.nutritionCalculation?.total?.carbs
                                                .orZero()
                                                .roundToIntOrZero()
                                                .toString()
                                        }
                                    )

                                    setTitle("Carbs (g)\n From 0 to ${presenter?.overrideSlider?.value.orZero().roundToIntOrZero() / 4}")

                                    // The dialog is dismissed first, so any failure below is
                                    // reported through a new dialog.
                                    setPositiveButton("Ok") { dialog, which ->
                                        dialog.dismiss()

                                        try {
                                            // maxDayValue in grams.
                                            val maxDayValue =
                                                (presenter?.overrideSlider?.value).orZero()
                                                    .roundToIntOrZero() / 9

                                            // toFloat throws on empty or non-numeric text. The
                                            // catch turns that into the incorrect-input dialog
                                            // before any state has been changed.
                                            val currentInputValue =
                                                text.text.toString().toFloat()
                                                    .roundToIntOrZero()

                                            if (maxDayValue < currentInputValue) {
                                                // Just set info into storage.
                                                val dayMap = mapWeakDays[lastSelected]
                                                // The capped Int maxDayValue is stored here, while
                                                // the other branch stores the typed Float, so
                                                // readers of mapWeakDays see either type under the
                                                // same key. If lastSelected has no entry, nothing is
                                                // stored.
                                                dayMap?.put("carbs", maxDayValue)
                                                // Set max value.
                                                copy?.apply {
                                                    // An entry above the maximum is not rejected; it
                                                    // pins this macro at 100 percent.
                                                    percentage?.carbs = 100f
                                                }
                                                val extraPercentage =
                                                    copy?.percentage?.extraPercentage
                                                        .orZero()

                                                val proteinPercentage =
                                                    copy?.percentage?.protein.orZero()

                                                // Redistribution rule: extraPercentage goes to
                                                // protein if that leaves protein non-negative,
                                                // otherwise to fat under the same test. If neither
                                                // can absorb it, protein is cleared and fat takes
                                                // the re-read extra or is clamped to 0. No share set
                                                // in this block is ever below 0.
                                                if (proteinPercentage + extraPercentage >= 0f) {
                                                    copy?.apply {
                                                        percentage?.protein = percentage?.protein
                                                            .orZero() + extraPercentage
                                                    }
                                                } else {
                                                    val fatPercentage =
                                                        copy?.percentage?.fat.orZero()

                                                    if (fatPercentage + extraPercentage >= 0f) {
                                                        copy?.apply {
                                                            percentage?.fat =
                                                                percentage?.fat.orZero() + extraPercentage
                                                        }
                                                    } else {
                                                        copy?.apply {
                                                            percentage?.protein = 0f

                                                            // This is read again after protein is set to 0,
                                                            // rather than reusing the extraPercentage from
                                                            // above.
                                                            val innerExtraPercentage =
                                                                percentage?.extraPercentage.orZero()

                                                            val innerFatPercentage =
                                                                percentage?.fat.orZero()

                                                            if (innerFatPercentage + innerExtraPercentage >= 0f) {
                                                                percentage?.fat =
                                                                    percentage?.fat.orZero() + innerExtraPercentage
                                                            } else {
                                                                percentage?.fat = 0f
                                                            }
                                                        }
                                                    }
                                                }

                                                // The macro values are recomputed from the
                                                // percentages set above.
                                                copy?.recalculateWithPercentage()
                                            } else {
                                                val dayMap = mapWeakDays[lastSelected]
                                                dayMap?.put("carbs", text.text.toFloatOrZero())

                                                // From 0 to 100
                                                val newPercentage =
                                                    (100 - ((maxDayValue.toFloat() - currentInputValue) / maxDayValue.toFloat() * 100)).roundToIntOrZero()
                                                        .toFloat()

                                                copy?.apply {
                                                    this.percentage?.carbs =
                                                        newPercentage
                                                }

                                                val extraPercentage =
                                                    copy?.percentage?.extraPercentage
                                                        .orZero()

                                                val proteinPercentage =
                                                    copy?.percentage?.protein.orZero()

                                                if (proteinPercentage + extraPercentage >= 0f) {
                                                    copy?.apply {
                                                        percentage?.protein = percentage?.protein
                                                            .orZero() + extraPercentage
                                                    }
                                                } else {
                                                    val fatPercentage =
                                                        copy?.percentage?.fat.orZero()

                                                    if (fatPercentage + extraPercentage >= 0f) {
                                                        copy?.apply {
                                                            percentage?.fat =
                                                                percentage?.fat.orZero() + extraPercentage
                                                        }
                                                    } else {
                                                        copy?.apply {
                                                            percentage?.protein = 0f

                                                            val innerExtraPercentage =
                                                                percentage?.extraPercentage.orZero()

                                                            val innerFatPercentage =
                                                                percentage?.fat.orZero()

                                                            if (innerFatPercentage + innerExtraPercentage >= 0f) {
                                                                percentage?.fat =
                                                                    percentage?.fat.orZero() + innerExtraPercentage
                                                            } else {
                                                                percentage?.fat = 0f
                                                            }
                                                        }
                                                    }
                                                }

                                                copy?.recalculateWithPercentage()

                                                // This runs after recalculateWithPercentage, so
                                                // total.carbs ends up as the typed grams rounded by
                                                // Math.rint (ties go to even, so 12.5 gives 12)
                                                // rather than a figure derived from the percentage.
                                                copy?.apply {
                                                    total?.carbs =
                                                        Math.rint(
                                                            text.text.toString().toFloat().toDouble()
                                                        ).toFloat()
                                                }
                                            }

                                            // After any macro edit, exactly the edited macro is
                                            // marked locked in lockSliders.
                                            lockSliders["carbs"] = true

                                            lockSliders["protein"] = false
                                            lockSliders["fat"] = false

                                            // The edited calculation is written back and the bars
                                            // are redrawn from it. This is reached only when
                                            // nothing above threw.
                                            DietDataStorage.instance.newNutritionCalculation = copy

                                            presenter?.setOverrideDataBars(DietDataStorage.instance.newNutritionCalculation)
                                        } catch (e: Exception) {
                                            showDialog(DietDiaLogType.INCORRECT_INPUT_TYPE, null)
                                        }
                                    }
                                }

                                "protein" -> {
                                    // The protein prefill follows the same rule as carbs: the
                                    // edited total, or the original if reading it throws.
                                    text.setText(
                                        try {
                                            instance?.newNutritionCalculation?.total?.protein
                                                .orZero()
                                                .roundToIntOrZero()
                                                .toString()
                                        } catch (e: Exception) {
                                            instance?.calculation?.nutritionCalculation?.total?.protein
                                                .orZero()
                                                .roundToIntOrZero()
                                                .toString()
                                        }
                                    )

                                    // The bound shown matches the maxDayValue computed on Ok:
                                    // slider calories divided by 4, as an Int.
                                    setTitle("Protein (g)\n From 0 to ${presenter?.overrideSlider?.value.orZero().roundToIntOrZero() / 4}")

                                    setPositiveButton("Ok") { dialog, which ->
                                        dialog.dismiss()

                                        try {
                                            // maxDayValue in grams.
                                            val maxDayValue =
                                                (presenter?.overrideSlider?.value).orZero()
                                                    .roundToIntOrZero() / 4 // 1 grams of protein have 4 calories

                                            // toFloat throws on empty or non-numeric text. The
                                            // catch shows the incorrect-input dialog before any
                                            // state has been changed.
                                            val inputValue = text.text.toString().toFloat()

                                            val currentInputValue = inputValue.roundToIntOrZero()

                                            if (maxDayValue < currentInputValue) {
                                                // Just set info into storage.
                                                val dayMap = mapWeakDays[lastSelected]
                                                dayMap?.put("protein", maxDayValue)
                                                // Set max value.
                                                copy?.apply {
                                                    percentage?.protein = 100f
                                                }

                                                // Spread the extra percentage over carbs, then fat.
                                                val extraPercentage =
                                                    copy?.percentage?.extraPercentage ?: 0f

                                                val carbsPercentage =
                                                    copy?.percentage?.carbs ?: 0f

                                                // This uses the same rule as the other macros, but
                                                // carbs absorb the extra first and fat second. If
                                                // neither can, carbs are cleared and fat takes the
                                                // re-read extra or is clamped to 0.
                                                if (carbsPercentage + extraPercentage >= 0f) {
                                                    copy?.apply {
                                                        percentage?.carbs =
                                                            (percentage?.carbs ?: 0f) + extraPercentage
                                                    }
                                                } else {
                                                    val fatPercentage =
                                                        copy?.percentage?.fat ?: 0f

                                                    if (fatPercentage + extraPercentage >= 0f) {
                                                        copy?.apply {
                                                            percentage?.fat =
                                                                (percentage?.fat ?: 0f) + extraPercentage
                                                        }
                                                    } else {
                                                        copy?.apply {
                                                            percentage?.carbs = 0f

                                                            val innerExtraPercentage =
                                                                percentage?.extraPercentage ?: 0f

                                                            val innerFatPercentage =
                                                                percentage?.fat ?: 0f

                                                            if (innerFatPercentage + innerExtraPercentage >= 0f) {
                                                                percentage?.fat =
                                                                    (percentage?.fat ?: 0f) + innerExtraPercentage
                                                            } else {
                                                                percentage?.fat = 0f
                                                            }
                                                        }
                                                    }
                                                }

                                                copy?.recalculateWithPercentage()
                                            } else {
                                                val dayMap = mapWeakDays[lastSelected]
                                                dayMap?.put(
                                                    "protein",
                                                    text.text.toFloatOrZero()
                                                )

                                                // From 0 to 100
                                                val newPercentage =
                                                    (100 - ((maxDayValue.toFloat() - inputValue) / maxDayValue.toFloat() * 100)).roundToIntOrZero()
                                                        .toFloat()

                                                copy?.apply {
                                                    this.percentage?.protein =
                                                        newPercentage
                                                }

                                                val extraPercentage =
                                                    copy?.percentage?.extraPercentage ?: 0f

                                                val carbsPercentage =
                                                    copy?.percentage?.carbs ?: 0f

                                                if (carbsPercentage + extraPercentage >= 0f) {
                                                    copy?.apply {
                                                        percentage?.carbs =
                                                            (percentage?.carbs ?: 0f) + extraPercentage
                                                    }
                                                } else {
                                                    val fatPercentage =
                                                        copy?.percentage?.fat ?: 0f

                                                    if (fatPercentage + extraPercentage >= 0f) {
                                                        copy?.apply {
                                                            percentage?.fat =
                                                                (percentage?.fat ?: 0f) + extraPercentage
                                                        }
                                                    } else {
                                                        copy?.apply {
                                                            percentage?.carbs = 0f

                                                            val innerExtraPercentage =
                                                                percentage?.extraPercentage ?: 0f

                                                            val innerFatPercentage =
                                                                percentage?.fat ?: 0f

                                                            if (innerFatPercentage + innerExtraPercentage >= 0f) {
                                                                percentage?.fat =
                                                                    (percentage?.fat ?: 0f) + innerExtraPercentage
                                                            } else {
                                                                percentage?.fat = 0f
                                                            }
                                                        }
                                                    }
                                                }

                                                copy?.recalculateWithPercentage()

                                                copy?.apply {
                                                    // As with carbs, this comes after the recalculation,
                                                    // so total.protein is the typed grams rounded by
                                                    // Math.rint.
                                                    total?.protein =
                                                        Math.rint(
                                                            text.text.toString().toFloat().toDouble()
                                                        ).toFloat()
                                                }
                                            }

                                            lockSliders["protein"] = true

                                            lockSliders["carbs"] = false
                                            lockSliders["fat"] = false

                                            DietDataStorage.instance.newNutritionCalculation = copy

                                            presenter?.setOverrideDataBars(DietDataStorage.instance.newNutritionCalculation)
                                        } catch (e: Exception) {
                                            showDialog(DietDiaLogType.INCORRECT_INPUT_TYPE, null)
                                        }
                                    }
                                }

                                "fat" -> {
                                    // The fat prefill follows the same rule: the edited total, or
                                    // the original if reading it throws.
                                    text.setText(
                                        try {
                                            instance?.newNutritionCalculation?.total?.fat
                                                .orZero()
                                                .roundToIntOrZero()
                                                .toString()
                                        } catch (e: Exception) {
                                            instance?.calculation?.nutritionCalculation?.total?.fat
                                                .orZero()
                                                .roundToIntOrZero()
                                                .toString()
                                        }
                                    )

                                    // The bound shown matches the maxDayValue computed on Ok:
                                    // slider calories divided by 9, as an Int.
                                    setTitle("Fat (g)\n From 0 to ${presenter?.overrideSlider?.value.orZero().roundToIntOrZero() / 9}")

                                    setPositiveButton("Ok") { dialog, which ->
                                        dialog.dismiss()

                                        try {
                                            // maxDayValue in grams.
                                            val maxDayValue =
                                                (presenter?.overrideSlider?.value).orZero()
                                                    .roundToIntOrZero() / 9 // 1 gram of fat is 9 calories

                                            // toFloatOrZero lets empty text compare as 0 here. The
                                            // later toFloat is what rejects it.
                                            val currentInputValue =
                                                text.text.toFloatOrZero().roundToIntOrZero()

                                            if (maxDayValue < currentInputValue) {
                                                // Just set info into storage.
                                                val dayMap = mapWeakDays[lastSelected]
                                                dayMap?.put("fat", maxDayValue)
                                                // Set max value.
                                                copy?.apply {
                                                    percentage?.fat = 100f
                                                }
                                                val extraPercentage =
                                                    copy?.percentage?.extraPercentage
                                                        .orZero()
                                                val carbsPercentage =
                                                    copy?.percentage?.carbs.orZero()

                                                // Here carbs absorb the extra first and protein
                                                // second. If neither can, carbs are cleared and
                                                // protein takes the re-read extra or is clamped to
                                                // 0.
                                                if (carbsPercentage + extraPercentage >= 0f) {
                                                    copy?.apply {
                                                        percentage?.carbs =
                                                            percentage?.carbs.orZero() + extraPercentage
                                                    }
                                                } else {
                                                    val proteinPercentage =
                                                        copy?.percentage?.protein
                                                            .orZero()

                                                    if (proteinPercentage + extraPercentage >= 0f) {
                                                        copy?.apply {
                                                            percentage?.protein =
                                                                percentage?.protein.orZero() + extraPercentage
                                                        }
                                                    } else {
                                                        copy?.apply {
                                                            percentage?.carbs = 0f

                                                            val innerExtraPercentage =
                                                                percentage?.extraPercentage.orZero()

                                                            val innerProteinPercentage =
                                                                percentage?.protein.orZero()

                                                            if (innerProteinPercentage + innerExtraPercentage >= 0f) {
                                                                percentage?.protein =
                                                                    percentage?.protein.orZero() + innerExtraPercentage
                                                            } else {
                                                                percentage?.protein = 0f
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                val dayMap = mapWeakDays[lastSelected]
                                                dayMap?.put(
                                                    "fat",
                                                    text.text.toFloatOrZero()
                                                )

                                                // From 0 to 100
                                                val newPercentage =
                                                    (100 - ((maxDayValue.toFloat() - currentInputValue) / maxDayValue.toFloat() * 100)).roundToIntOrZero()
                                                        .toFloat()

                                                copy?.apply {
                                                    this.percentage?.fat =
                                                        newPercentage
                                                }

                                                val extraPercentage =
                                                    copy?.percentage?.extraPercentage
                                                        .orZero()

                                                val carbsPercentage =
                                                    copy?.percentage?.carbs.orZero()

                                                if (carbsPercentage + extraPercentage >= 0f) {
                                                    copy?.apply {
                                                        percentage?.carbs =
                                                            percentage?.carbs.orZero() + extraPercentage
                                                    }
                                                } else {
                                                    val proteinPercentage =
                                                        copy?.percentage?.protein
                                                            .orZero()

                                                    if (proteinPercentage + extraPercentage >= 0f) {
                                                        copy?.apply {
                                                            percentage?.protein =
                                                                percentage?.protein.orZero() + extraPercentage
                                                        }
                                                    } else {
                                                        copy?.apply {
                                                            percentage?.carbs = 0f

                                                            val innerExtraPercentage =
                                                                percentage?.extraPercentage.orZero()

                                                            val innerProteinPercentage =
                                                                percentage?.protein.orZero()

                                                            if (innerProteinPercentage + innerExtraPercentage >= 0f) {
                                                                percentage?.protein =
                                                                    percentage?.protein.orZero() + innerExtraPercentage
                                                            } else {
                                                                percentage?.protein = 0f
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            // Both branches share this recalculation; the
                                            // over-maximum branch has no recalculation of its own.
                                            copy?.recalculateWithPercentage()

                                            copy?.apply {
                                                // This follows the recalculation for both branches,
                                                // leaving total.fat at the typed grams rounded by
                                                // Math.rint.
                                                total?.fat =
                                                    Math.rint(text.text.toString().toFloat().toDouble())
                                                        .toFloat()
                                            }

                                            lockSliders["fat"] = true

                                            lockSliders["carbs"] = false
                                            lockSliders["protein"] = false

                                            DietDataStorage.instance.newNutritionCalculation = copy

                                            presenter?.setOverrideDataBars(DietDataStorage.instance.newNutritionCalculation)
                                        } catch (e: Exception) {
                                            showDialog(DietDiaLogType.INCORRECT_INPUT_TYPE, null)
                                        }
                                    }
                                }
                            }
                        }
                        .create()
                        .show()
                }
            }
            DietDiaLogType.INCORRECT_INPUT_TYPE -> {
                activity.runOnUiThread {
                    AlertDialog.Builder(context)
                        .apply {
                            setTitle("Incorrect input.")

                            // A null listener just closes the dialog.
                            setPositiveButton("Accept", null)
                        }
                        .show()
                }
            }
            DietDiaLogType.ERROR -> {
                activity.runOnUiThread {
                    AlertDialog.Builder(context)
                        .apply {
                            setTitle("You are in danger!")

                            setPositiveButton("Accept", null)
                        }
                        .show()
                }
            }
            DietDiaLogType.LOCK_DAY -> {
                activity.runOnUiThread {
                    AlertDialog.Builder(context)
                        .apply {
                            setTitle("You can't lock more.")

                            setPositiveButton("Accept", null)
                        }
                        .show()
                }
            }
            DietDiaLogType.NEED_UNLOCK -> {
                activity.runOnUiThread {
                    AlertDialog.Builder(context)
                        .apply {
                            setTitle("You need unlock some data.")

                            // The button dismisses the dialog and asks the presenter to unlock its
                            // first element. Without a presenter it only dismisses.
                            setPositiveButton("Unlock") { dialog, which ->
                                dialog.dismiss()

                                presenter?.unlockFirstElement()
                            }
                        }
                        .show()
                }
            }
            DietDiaLogType.AUTO_REDUCE_UNLOCK -> {
                activity.runOnUiThread {
                    AlertDialog.Builder(context)
                        .apply {
                            setTitle("ATTENTION!")

                            setMessage("From now on, all data will change automatically when you change active components.")

                            setPositiveButton("Accept", null)
                        }
                        .show()
                }
            }

            DietDiaLogType.CALORIES_MORE_6K_OR_0 -> {
                // min and max keep the message correct whichever of valueFrom and valueTo is
                // larger. Without a slider they fall back to 0 and 6000.
                val minValue = Math.min(
                    presenter?.overrideSlider?.valueFrom ?: 0f,
                    presenter?.overrideSlider?.valueTo ?: 6000f
                ).roundToIntOrZero()

                val maxValue = Math.max(
                    presenter?.overrideSlider?.valueFrom ?: 0f,
                    presenter?.overrideSlider?.valueTo ?: 6000f
                ).roundToIntOrZero()

                activity.runOnUiThread {
                    AlertDialog.Builder(context)
                        .apply {
                            setTitle("You can enter only positive numbers. Enter number in range from $minValue to $maxValue.")

                            setPositiveButton("Accept", null)
                        }
                        .show()
                }
            }
        }
    }

}
