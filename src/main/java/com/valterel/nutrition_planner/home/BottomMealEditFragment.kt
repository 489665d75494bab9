/*
 * Shows a bottom sheet where the user edits one meal's protein, vegetable, carb and fat portions
 * and its notes. onViewCreated reads the meal from the "meal" JSON argument and the "position"
 * argument, then initMealView fills in the texts and images, and initNumberPickerView sets up
 * editing. Tapping a portion value shows a whole-number picker and a half picker, and they write
 * into that value's text view. The save button shows "Done" while the pickers are open. "Save"
 * reads the four texts back as floats and posts them with the notes and position as the
 * "NutritionHomeProvider" fragment result, then dismisses the sheet.
 */
package com.valterel.nutrition_planner.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.core.os.bundleOf
import com.bumptech.glide.Glide
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.model.VisualPortions
import com.valterel.nutrition_planner.utils.NPApiClient
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.common.dataHelper.extensions.primitiveData.roundToIntOrZero
import com.dranelia.method.log.printDebugStackTrace
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class BottomMealEditFragment : BottomSheetDialogFragment() {
    /**
     * Holds the protein, vegetables, carbs and fats text views, in that order.
     * initNumberPickerView fills it and onDestroyView empties it, and it is used to keep at most
     * one of them selected.
     */
    var bottomNumber = arrayListOf<TextView?>()
    var protein: Float? = null
    var vegetables: Float? = null
    var carbs: Float? = null
    var fat: Float? = null
    var notes: String? = ""
    /**
     * The meal index from the arguments. The title shows it plus one, index 2 swaps the carb image
     * for the fruits image, and Save sends -1 when it is null.
     */
    var position: Int? = null

    /**
     * Stays null when the argument is missing or parsing fails, so every display below reads
     * through safe calls.
     */
    var visualPortions: VisualPortions? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bottom_meal_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A parse failure is only logged, so the views below are still set up, with null portions
        // and the default empty notes.
        try {
            val meal = arguments?.getString("meal")
            // Bundle.getInt returns 0 for a missing key, so position is null only when the
            // fragment has no arguments at all.
            position = arguments?.getInt("position")
            val gson = Gson()
            visualPortions =
                gson.fromJson<VisualPortions>(meal, object : TypeToken<VisualPortions>() {}.type)
            fat = visualPortions?.meal?.fat
            carbs = visualPortions?.meal?.carbs
            protein = visualPortions?.meal?.protein
            vegetables = visualPortions?.meal?.vegetables
            notes = visualPortions?.notes
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
        // Both init calls read the fields filled above, so they must run after parsing and after
        // the view exists.
        initMealView()
        initNumberPickerView()
    }

    private fun initNumberPickerView() {
        bottomNumber.add(view?.findViewById(R.id.title_of_protein))
        bottomNumber.add(view?.findViewById(R.id.title_of_vegetables))
        bottomNumber.add(view?.findViewById(R.id.title_of_carbs))
        bottomNumber.add(view?.findViewById(R.id.title_of_fats))

        // The eleven labels "0" to "10" line up one to one with the picker range 0..10 set below.
        val mealValues = (0..10).map { it.toString() }.toTypedArray()
        // Index 0 means no half portion and index 1 means a half, which the listener turns into
        // the ".5" suffix.
        val mealPartitiveValues = arrayOf("0", "½")
        val mealNumberPicker: NumberPicker? = view?.findViewById(R.id.number_picker_meal)
        val mealPartitiveNumberPicker: NumberPicker? =
            view?.findViewById(R.id.number_picker_meal_partitive)

        mealNumberPicker?.apply {
            minValue = 0
            maxValue = 10
            displayedValues = mealValues
            wrapSelectorWheel = true
        }

        mealPartitiveNumberPicker?.apply {
            minValue = 0
            maxValue = 1
            displayedValues = mealPartitiveValues
            wrapSelectorWheel = true
        }

        val saveButton = view?.findViewById<TextView>(R.id.save_button_bottom)
        val layoutNumberPicker = view?.findViewById<View>(R.id.layout_number_picker)
        val nutritionInfoLayout = view?.findViewById<View>(R.id.overview_layout)


        // Tapping a portion value opens the pickers and edits that value in place
        bottomNumber.forEach {
            it?.let { textView ->
                textView.setOnClickListener {
                    // Clears the earlier selection so only the tapped value is highlighted as the
                    // one being edited.
                    bottomNumber.forEach { y -> y?.isSelected = false }
                    textView.isSelected = true
                    layoutNumberPicker?.visibility = View.VISIBLE
                    nutritionInfoLayout?.visibility = View.GONE
                    saveButton?.text = "Done"
                    // Is local to this tap and shared by both listener closures. Each tap replaces
                    // both listeners, so the pickers only ever write into the last tapped text
                    // view, and halfDigit starts at 0 on every tap.
                    var halfDigit = 0
                    mealNumberPicker?.setOnValueChangedListener { picker: NumberPicker, _: Int, _: Int ->
                        if (halfDigit != 0) {
                            // With the whole picker at 3 and the half picker on ½, this writes
                            // "3.5".
                            val string = "${mealNumberPicker.value}.${halfDigit}"
                            textView.text = string
                        } else {
                            textView.text = "${picker.value}"
                        }
                    }
                    mealPartitiveNumberPicker?.setOnValueChangedListener { picker: NumberPicker, _: Int, _: Int ->
                        halfDigit = if (picker.value == 1) {
                            5
                        } else {
                            0
                        }

                        if (halfDigit != 0) {
                            val string = "${mealNumberPicker?.value}.${halfDigit}"
                            textView.text = string
                        } else {
                            textView.text = "${mealNumberPicker?.value}"
                        }
                    }

                    // The picker listeners above are set before these assignments, but a
                    // programmatic NumberPicker value change does not call them, so opening the
                    // pickers does not rewrite the tapped value. For example, "10" gives 10 and 0,
                    // and "3.5" gives 3 and ½.
                    val charArray = textView.text.toString().toCharArray()
                    // Takes the part before the decimal point as the whole number, falling back to
                    // 0 when that part is not a number.
                    mealNumberPicker?.value =
                        String(charArray).substringBefore(".").toIntOrNull().orZero()
                    mealPartitiveNumberPicker?.value =
                        if (charArray.size > 1 && String(charArray).endsWith(".5")) 1 else 0

                }
            }

        }
        val notesEditText = view?.findViewById<EditText>(R.id.overview)
        val nutritionProtein = view?.findViewById<TextView>(R.id.title_of_protein)
        val nutritionVegetables = view?.findViewById<TextView>(R.id.title_of_vegetables)
        val nutritionCarbs = view?.findViewById<TextView>(R.id.title_of_carbs)
        val nutritionFats = view?.findViewById<TextView>(R.id.title_of_fats)
        saveButton?.setOnClickListener {
            // The button text works as the mode: "Done" means the pickers are open, and "Save"
            // means the overview is shown. Any other text does nothing.
            when (saveButton.text) {
                "Save" -> {
                    // Each portion is parsed from its displayed text, so "2.5" sends 2.5 and any
                    // text that is not a number sends 0.
                    parentFragmentManager.setFragmentResult("NutritionHomeProvider", bundleOf(
                        "notes" to "${notesEditText?.text}",
                        "position" to (position ?: -1),
                        "protein" to "${nutritionProtein?.text}".toFloatOrNull().orZero(),
                        "vegetables" to "${nutritionVegetables?.text}".toFloatOrNull().orZero(),
                        "carbs" to "${nutritionCarbs?.text}".toFloatOrNull().orZero(),
                        "fat" to "${nutritionFats?.text}".toFloatOrNull().orZero()
                    ))
                    // Closes the sheet only after the result has been posted.
                    dismiss()
                }
                "Done" -> {
                    // Only leaves picker mode. The edited values stay in the text views until Save
                    // reads them.
                    layoutNumberPicker?.visibility = View.GONE
                    nutritionInfoLayout?.visibility = View.VISIBLE
                    saveButton.text = "Save"
                    bottomNumber.forEach { it?.isSelected = false }
                }
            }
        }
    }


    private fun initMealView() {
        val nutritionProtein = view?.findViewById<TextView>(R.id.title_of_protein)
        val nutritionVegetables = view?.findViewById<TextView>(R.id.title_of_vegetables)
        val nutritionCarbs = view?.findViewById<TextView>(R.id.title_of_carbs)
        val nutritionFats = view?.findViewById<TextView>(R.id.title_of_fats)
        val nutritionNotes = view?.findViewById<EditText>(R.id.overview)
        val previewImageProtein = view?.findViewById<ImageView>(R.id.preview_image_protein)
        val previewImageVegetables = view?.findViewById<ImageView>(R.id.preview_image_vegetables)
        val previewImageCarbs = view?.findViewById<ImageView>(R.id.preview_image_carbs)
        val previewImageFats = view?.findViewById<ImageView>(R.id.preview_image_fats)
        // Fills the notes field, which is read back on Save.
        nutritionNotes?.setText(notes)
        // Turns the zero-based position into the shown number, so position 0 reads "Meal 1
        // Totals".
        view?.findViewById<TextView>(R.id.title_text)?.also { textView ->
            textView.text = "Meal ${(position ?: 0) + 1} Totals"
        }
        // The image URL is switched from http to https and passed through
        // NPApiClient.getUrlWithHeaders before Glide loads it. Nothing loads when the fragment has
        // no context.
        previewImageProtein?.also { imageView ->
            this.context?.let {
                Glide.with(it)
                    .load(
                        NPApiClient.getUrlWithHeaders(
                            visualPortions?.meta?.proteinDetails?.image?.replace(
                                "http:",
                                "https:"
                            )
                        )
                    )
                    .centerCrop()
                    .into(imageView)
            }
        }
        // Half portions are shown as they are, whole portions are rounded
        nutritionProtein?.also { textView ->
            textView.text = "${
                if ("${visualPortions?.meal?.protein}".contains(".5")) {
                    visualPortions?.meal?.protein
                } else visualPortions?.meal?.protein.roundToIntOrZero()
            }"
        }
        previewImageVegetables?.also { imageView ->
            this.context?.let {
                Glide.with(it)
                    .load(
                        NPApiClient.getUrlWithHeaders(
                            visualPortions?.meta?.vegetablesDetails?.image?.replace(
                                "http:",
                                "https:"
                            )
                        )
                    )
                    .centerCrop()
                    .into(imageView)
            }
        }

        // As with protein, 2.5 stays "2.5" while 3.0 is shown as 3.
        nutritionVegetables?.also { textView ->
            textView.text = "${
                if ("${visualPortions?.meal?.vegetables}".contains(".5")) {
                    visualPortions?.meal?.vegetables
                } else visualPortions?.meal?.vegetables?.roundToIntOrZero()
            }"
        }

        // Position 2 shows the fruits image in the carb slot, but the number shown there is still
        // the carbs value.
        if (position != 2) {
            previewImageCarbs?.also { imageView ->
                this.context?.let {
                    Glide.with(it)
                        .load(
                            NPApiClient.getUrlWithHeaders(
                                visualPortions?.meta?.carbsDetails?.image?.replace(
                                    "http:",
                                    "https:"
                                )
                            )
                        )
                        .centerCrop()
                        .into(imageView)
                }
            }

            nutritionCarbs?.also { textView ->
                textView.text = "${
                    if ("${visualPortions?.meal?.carbs}".contains(".5")) {
                        visualPortions?.meal?.carbs
                    } else visualPortions?.meal?.carbs?.roundToIntOrZero()
                }"
            }
        } else {
            previewImageCarbs?.also { imageView ->
                this.context?.let {
                    Glide
                        .with(it)
                        .load(
                            NPApiClient.getUrlWithHeaders(
                                visualPortions?.meta?.fruitsDetails?.image?.replace(
                                    "http:",
                                    "https:"
                                )
                            )
                        )
                        .centerCrop()
                        .into(imageView)
                }
            }

            nutritionCarbs?.also { textView ->
                textView.text = "${
                    if ("${visualPortions?.meal?.carbs}".contains(".5")) {
                        visualPortions?.meal?.carbs
                    } else visualPortions?.meal?.carbs?.roundToIntOrZero()
                }"
            }
        }

        previewImageFats?.also { imageView ->
            this.context?.let {
                Glide
                    .with(it)
                    .load(
                        NPApiClient.getUrlWithHeaders(
                            visualPortions?.meta?.fatDetails?.image?.replace(
                                "http:",
                                "https:"
                            )
                        )
                    )
                    .centerCrop()
                    .into(imageView)
            }
        }

        // Applies the same rule to fats: a half portion is shown as stored and a whole portion is
        // rounded.
        nutritionFats?.also { textView ->
            textView.text = "${
                if ("${visualPortions?.meal?.fat}".contains(".5")) {
                    visualPortions?.meal?.fat
                } else visualPortions?.meal?.fat?.roundToIntOrZero()
            }"
        }
    }

    /**
     * Gives the sheet the app's own bottom sheet dialog style.
     */
    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }

    override fun onDestroyView() {
        // Drops the old text views so they are not held after the view is destroyed. Without this,
        // a recreated view would add four more entries next to the stale ones.
        bottomNumber = arrayListOf()
        super.onDestroyView()
    }
}
