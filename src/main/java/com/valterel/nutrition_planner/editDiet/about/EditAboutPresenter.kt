/*
 * Binds the about-you form's views from the fragment's layout and fills them from the shared
 * DietDataStorage singleton. Construction looks up the views before filling them, so every field
 * exists when values are written. EditAboutProvider then reads these same public view fields to
 * attach listeners and to validate input. When the fragment has no view yet, every field stays
 * null and the safe calls make all later work do nothing.
 */
package com.valterel.nutrition_planner.editDiet.about

import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.editDiet.DietDataStorage
import com.valterel.nutrition_planner.editDiet.Gender
import com.valterel.nutrition_planner.utils.DietDataManager
import com.google.android.material.button.MaterialButton

class EditAboutPresenter(var controller: EditAboutFragment) {

    /**
     * These view references stay null until initUI runs; they are public so the provider can wire
     * and read them.
     */
    var maleView: LinearLayout? = null
    var femaleView: LinearLayout? = null
    var ageEditText: EditText? = null
    var heightEditText: EditText? = null
    var heightFeetEditText: EditText? = null
    var inchesRadioButton: RadioButton? = null
    var cmRadioButton: RadioButton? = null
    var weightEditText: EditText? = null
    var lbsRadioButton: RadioButton? = null
    var kgRadioButton: RadioButton? = null
    var nextButton: MaterialButton? = null
    var progressBar: ProgressBar? = null
    var back: ImageButton? = null

    init {
        initUI()
        setData()
    }

    private fun initUI() {

        maleView = controller.view?.findViewById(R.id.male_view)
        femaleView = controller.view?.findViewById(R.id.female_view)
        ageEditText = controller.view?.findViewById(R.id.age_edit_text)

        heightFeetEditText = controller.view?.findViewById(R.id.height_feet_edit_text)
        // Both height inputs and the weight input share one decimal watcher from DietDataManager,
        // while age gets none.
        heightFeetEditText?.addTextChangedListener(DietDataManager.instance.decimalTextWatcher)
        heightEditText = controller.view?.findViewById(R.id.height_edit_text)
        heightEditText?.addTextChangedListener(DietDataManager.instance.decimalTextWatcher)
        inchesRadioButton = controller.view?.findViewById(R.id.inch_button)
        cmRadioButton = controller.view?.findViewById(R.id.cm_button)
        weightEditText = controller.view?.findViewById(R.id.weight_edit_text)
        weightEditText?.addTextChangedListener(DietDataManager.instance.decimalTextWatcher)
        lbsRadioButton = controller.view?.findViewById(R.id.lbs_button)
        kgRadioButton = controller.view?.findViewById(R.id.kg_button)
        nextButton = controller.view?.findViewById(R.id.next_button)
        progressBar = controller.view?.findViewById(R.id.progress_view)
        back = controller.view?.findViewById(R.id.backArrow)
    }

    fun setData() {

        val data = DietDataStorage.instance

        // Only one gender view is marked here; a null or any other gender value falls back to
        // male, so the form opens with an option marked.
        when (data.gender) {
            Gender.Male -> {
                maleView?.isSelected = true
            }

            Gender.Female -> {
                femaleView?.isSelected = true
            }

            else -> {
                maleView?.isSelected = true
            }
        }


        // Missing stored values become empty text rather than null.
        ageEditText?.setText(data.age ?: "")
        heightEditText?.setText(data.height.value ?: "")
        weightEditText?.setText(data.weight.value ?: "")


        // Units are compared as literal strings: only "cm" selects centimetres and only "kg"
        // selects kilograms, so a null or any other unit opens the form in inches and pounds. Each
        // pair is set both ways explicitly rather than relying on one button clearing the other.
        if (data.height.unit.equals("cm")) {
            cmRadioButton?.isChecked = true
            inchesRadioButton?.isChecked = false
        } else {
            inchesRadioButton?.isChecked = true
            cmRadioButton?.isChecked = false
        }

        if (data.weight.unit.equals("kg")) {
            kgRadioButton?.isChecked = true
            lbsRadioButton?.isChecked = false
        } else {
            lbsRadioButton?.isChecked = true
            kgRadioButton?.isChecked = false
        }
    }
}
