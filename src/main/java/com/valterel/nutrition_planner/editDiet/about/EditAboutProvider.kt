/*
 * Handles input on the about-you form by first building EditAboutPresenter to bind and prefill the
 * views and then attaching click handlers to those views. Gender taps write straight into the
 * DietDataStorage singleton. Age, height and weight are checked on Next and only then copied into
 * that storage, with feet and inches folded into one inch total. After saving, the shared view
 * pager in EditDietPresenter moves to its second page.
 */
package com.valterel.nutrition_planner.editDiet.about

import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.editDiet.DietDataStorage
import com.valterel.nutrition_planner.editDiet.EditDietPresenter
import com.valterel.nutrition_planner.editDiet.Gender
import com.valterel.nutrition_planner.editDiet.HeightUnit
import com.valterel.nutrition_planner.editDiet.UnitValue
import com.valterel.nutrition_planner.editDiet.WeightUnit

class EditAboutProvider(var controller: EditAboutFragment) {

    var presenter: EditAboutPresenter? = null

    /**
     * The presenter must exist before initTargets runs, because every listener is attached to a
     * view the presenter looked up.
     */
    init {
        presenter = EditAboutPresenter(controller)
        initTargets()
    }

    /**
     * Both flags are set from the stored gender, so tapping one option clears the other.
     */
    private fun genderSelected(gender: Gender) {
        val data = DietDataStorage.instance
        data.gender = gender

        presenter?.maleView?.isSelected =
            (data.gender == Gender.Male)
        presenter?.femaleView?.isSelected =
            (data.gender == Gender.Female)
    }

    private fun initTargets() {
        presenter?.maleView?.setOnClickListener {
            genderSelected(Gender.Male)
        }

        presenter?.femaleView?.setOnClickListener {
            genderSelected(Gender.Female)
        }

        // Inch mode takes feet first, so focus goes to the feet field; centimetre mode uses only
        // heightEditText.
        presenter?.inchesRadioButton?.setOnClickListener {
            presenter?.heightFeetEditText?.requestFocus()
        }

        presenter?.cmRadioButton?.setOnClickListener {
            presenter?.heightEditText?.requestFocus()
        }

        presenter?.nextButton?.setOnClickListener {
            nextPressed()
        }

        presenter?.back?.setOnClickListener {
            controller.activity?.onBackPressed()
        }
    }

    /**
     * The checks run in form order and stop at the first failure, so at most one field shows the
     * required-field error per press.
     */
    private fun nextPressed() {
        if (presenter?.ageEditText?.text?.toString()
                .isNullOrEmpty()
        ) {
            presenter?.ageEditText?.error = controller.getString(R.string.field_is_required)
            return
        }
        if (presenter?.cmRadioButton?.isChecked == true && presenter?.heightEditText?.text?.toString()
                .isNullOrEmpty()
        ) {
            presenter?.heightEditText?.error = controller.getString(R.string.field_is_required)
            return
        }
        // In inch mode, feet alone or inches alone is enough. The error shows only when both are
        // empty, and it is put on the inches field.
        if (presenter?.cmRadioButton?.isChecked == false && presenter?.heightEditText?.text?.toString()
                .isNullOrEmpty() && presenter?.heightFeetEditText?.text?.toString().isNullOrEmpty()
        ) {
            presenter?.heightEditText?.error = controller.getString(R.string.field_is_required)
            return
        }
        if (presenter?.weightEditText?.text?.toString()
                .isNullOrEmpty()
        ) {
            presenter?.weightEditText?.error = controller.getString(R.string.field_is_required)
            return
        }
        saveData()
    }

    private fun saveData() {
        DietDataStorage.instance.age = presenter?.ageEditText?.text.toString()
        var height = presenter?.heightEditText?.text.toString()
        // Inch mode stores a single total. For example, 5 feet and 10 inches gives 10 + 5 * 12 =
        // 70.0, saved as "70.0". A blank or non-numeric part counts as 0.
        if (presenter?.inchesRadioButton?.isChecked == true) {
            val feet = presenter?.heightFeetEditText?.text.toString().toFloatOrNull() ?: 0f
            val inch = presenter?.heightEditText?.text.toString().toFloatOrNull() ?: 0f
            height = (inch + feet * 12).toString()
        }
        // The unit follows the inch button, so centimetres is stored whenever that button is not
        // checked.
        DietDataStorage.instance.height = UnitValue(
            if (presenter?.inchesRadioButton?.isChecked == true) HeightUnit.Inches.value else HeightUnit.Cm.value,
            height
        )
        DietDataStorage.instance.weight = UnitValue(
            if (presenter?.lbsRadioButton?.isChecked == true) WeightUnit.Lbs.value else WeightUnit.Kg.value,
            presenter?.weightEditText?.text.toString()
        )
        // Index 1 is the pager's second page, and true animates the move.
        EditDietPresenter.viewPager?.setCurrentItem(1, true)
    }
}
