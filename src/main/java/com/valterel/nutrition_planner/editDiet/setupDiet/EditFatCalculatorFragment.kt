/*
 * Shows a bottom sheet where the user enters waist, hip and neck sizes and sees a body fat
 * percentage worked out from them, with height, gender and unit taken from the shared
 * DietDataStorage singleton. When the view is created, the fields are filled from storage and a
 * text watcher goes on each measurement field; each edit that passes the checks calls
 * calculateBodyFat, which writes its result into the body fat field. The complete button copies
 * all four fields back to storage, posts "setFatData" through NotificationCenter and closes the
 * sheet. A one-shot layout listener forces the sheet to open fully expanded.
 */
package com.valterel.nutrition_planner.editDiet.setupDiet

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.RadioButton
import androidx.fragment.app.FragmentManager
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.editDiet.DietDataStorage
import com.valterel.nutrition_planner.utils.NotificationCenter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.math.log10
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * Holds views found in initUI. Every access uses safe calls, so a missing view is skipped rather
 * than failing.
 */
class EditFatCalculatorFragment : BottomSheetDialogFragment() {
    private var dialogView: View? = null

    // Variables
    var bodyFatEditText: EditText? = null
    var waistEditText: EditText? = null
    var hipEditText: EditText? = null
    var neckEditText: EditText? = null
    var completeButton: Button? = null
    var cmButton: RadioButton? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_edit_fat_calculator, container, false)
    }

    /**
     * dialogView must be set before initUI, because initUI finds every view through it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialogView = view
        initUI()
        setExpandedView()
        view.findViewById<ImageButton>(R.id.close_button).setOnClickListener {
            dismiss()
        }
    }

    private fun initUI() {

        bodyFatEditText = dialogView?.findViewById(R.id.body_fat_edit_text)
        waistEditText = dialogView?.findViewById(R.id.waist_edit_text)
        hipEditText = dialogView?.findViewById(R.id.hip_edit_text)
        neckEditText = dialogView?.findViewById(R.id.neck_edit_text)
        completeButton = dialogView?.findViewById(R.id.complete_button)
        cmButton = dialogView?.findViewById(R.id.cm_button)

        bodyFatEditText?.setText(DietDataStorage.instance.bodyfatPercentage)
        // The saved sizes are shown only when none of the three holds the literal text "null".
        // Otherwise all three fields are cleared together, so a partial set is never shown.
        if (DietDataStorage.instance.waist != "null" && DietDataStorage.instance.hip != "null" && DietDataStorage.instance.neck != "null") {
            waistEditText?.setText(DietDataStorage.instance.waist)
            hipEditText?.setText(DietDataStorage.instance.hip)
            neckEditText?.setText(DietDataStorage.instance.neck)
        }
        else {
            waistEditText?.setText("")
            hipEditText?.setText("")
            neckEditText?.setText("")
        }


        // Only the label changes here. calculateBodyFat checks the same unit again, and any unit
        // other than "cm" is treated as the "Inch" case.
        if(DietDataStorage.instance.height.unit == "cm"){
            cmButton?.text = "cm"
        } else{
            cmButton?.text = "Inch"
        }




        waistEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // This recalculates only when the edited field holds at least two characters, so
                // one-digit entries never trigger it from this field. The result goes
                // into bodyFatEditText, which has no watcher, so this does not loop.
                if (waistEditText?.text.toString().length >= 2){
                    if(!neckEditText?.text.isNullOrEmpty()) {
                        if(!hipEditText?.text.isNullOrEmpty()){
                            calculateBodyFat(neckEditText?.text.toString(), hipEditText?.text.toString(), waistEditText?.text.toString())
                        } else {
                            hipEditText?.error = getString(R.string.field_is_required)
                        }
                    } else {
                        neckEditText?.error = getString(R.string.field_is_required)
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // This follows the waist watcher, but it checks waist before neck, so a missing waist is
        // flagged first when both are empty.
        hipEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (hipEditText?.text.toString().length >= 2){
                    if(!waistEditText?.text.isNullOrEmpty()) {
                        if(!neckEditText?.text.isNullOrEmpty()){
                            calculateBodyFat(neckEditText?.text.toString(), hipEditText?.text.toString(), waistEditText?.text.toString())
                        } else {
                            neckEditText?.error = getString(R.string.field_is_required)
                        }
                    } else {
                        waistEditText?.error = getString(R.string.field_is_required)
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // The neck watcher checks waist first, then hip, and marks the first empty one as
        // required.
        neckEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (neckEditText?.text.toString().length >= 2){
                    if(!waistEditText?.text.isNullOrEmpty()) {
                        if(!hipEditText?.text.isNullOrEmpty()){
                            calculateBodyFat(neckEditText?.text.toString(), hipEditText?.text.toString(), waistEditText?.text.toString())
                        } else {
                            hipEditText?.error = getString(R.string.field_is_required)
                        }
                    } else {
                        waistEditText?.error = getString(R.string.field_is_required)
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // The body fat text is saved as shown, so it can be a rounded value with a "%" suffix,
        // "N/A", or a value typed by hand.
        completeButton?.setOnClickListener {
                DietDataStorage.instance.bodyfatPercentage = bodyFatEditText?.text.toString()
                DietDataStorage.instance.waist = waistEditText?.text.toString()
                DietDataStorage.instance.hip = hipEditText?.text.toString()
                DietDataStorage.instance.neck = neckEditText?.text.toString()

                // Listeners of "setFatData" must read storage only after this, since the four
                // fields are written just above.
                val center = NotificationCenter.defaultCenter()
                center?.postNotification("setFatData")
                dismiss()
            }
    }

    /**
     * The parameters hold the raw entries in whichever unit storage reports, despite the Cm names.
     * They must parse as numbers.
     */
    private fun calculateBodyFat(neckCm: String, hipCm: String, waistCm: String) {
        var bodyfat: Double

        if (DietDataStorage.instance.height.unit == "cm"){
            // Any gender text other than exactly "Male" takes the formula that includes the hip.
            // Example, male in cm: waist 90, neck 40, height 180 gives 1.0324 − 0.19077·log10(50)
            // + 0.15456·log10(180) ≈ 1.0569. Then 495/1.0569 − 450 ≈ 18.4, which shows as "18%".
            bodyfat = if(DietDataStorage.instance.gender.toString() != "Male"){
                495 / (1.29579 - 0.35004 * log10((waistCm.toDouble() + hipCm.toDouble() - neckCm.toDouble())) + 0.221 * log10(DietDataStorage.instance.height.value.toString().toDouble())) - 450
            } else {
                495 / (1.0324 - 0.19077 * log10((waistCm.toDouble() - neckCm.toDouble())) + 0.15456 * log10(DietDataStorage.instance.height.value.toString().toDouble())) - 450
            }
        } else{
            // Every length, height included, is multiplied by 2.54 before the same two formulas
            // are applied.
            bodyfat = if(DietDataStorage.instance.gender.toString() != "Male"){
                495 / (1.29579 - 0.35004 * log10((waistCm.toDouble() * 2.54 + hipCm.toDouble() * 2.54 - neckCm.toDouble() * 2.54)) + 0.221 * log10(DietDataStorage.instance.height.value.toString().toDouble() * 2.54)) - 450
            } else {
                495 / (1.0324 - 0.19077 * log10((waistCm.toDouble()  * 2.54 - neckCm.toDouble()  * 2.54)) + 0.15456 * log10(DietDataStorage.instance.height.value.toString().toDouble()  * 2.54)) - 450
            }
        }

        val  p = 0
        bodyfat = bodyfat * bodyfat.pow(p.toDouble()) / bodyfat.pow(p.toDouble())
        // NaN appears when a log10 argument is negative, for example a neck larger than the waist
        // in the male formula. That case shows "N/A" instead of a number.
        if(!bodyfat.isNaN()){
            bodyFatEditText?.setText("${bodyfat.roundToInt()}%")
        } else{
            bodyFatEditText?.setText("N/A")
        }
    }

    /**
     * The bottom sheet container exists only after the dialog is laid out, so the expansion waits
     * for the first global layout.
     */
    private fun setExpandedView() {
        dialogView?.viewTreeObserver
            ?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself first, so the sheet is expanded only once. Later
                    // layouts leave any state the user drags it to.
                    dialogView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)

                    // Get the BottomSheetBehaviour and expand the sheet fully
                    val d = dialog as BottomSheetDialog
                    val layout = d.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                    val behavior =
                        BottomSheetBehavior.from(layout!!)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            })
    }

    override fun onDestroyView() {
        dialogView?.viewTreeObserver
            ?.removeOnGlobalLayoutListener(null)
        super.onDestroyView()
    }

    /**
     * Each instance of this sheet uses DialogTheme as its style.
     */
    override fun getTheme(): Int {
        return R.style.DialogTheme
    }

    companion object {
        /**
         * The show call is posted on the main scope and does not run at once. Any exception it
         * throws is caught and printed, not passed to the caller.
         */
        fun show(manager: FragmentManager){
            MainScope().launch {
                try{
                    val editCalculatorFragment = EditFatCalculatorFragment()
                    editCalculatorFragment.show(manager, "EditFatCalculatorFragment")
                } catch(exception: Exception){
                    exception.printStackTrace()
                }
            }
        }
    }
}
