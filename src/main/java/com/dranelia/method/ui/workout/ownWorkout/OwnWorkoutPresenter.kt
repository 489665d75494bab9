/*
 * Looks up the form views of the controller's layout once, when the presenter is built, and keeps
 * them in public nullable fields for the controller to read and change. Every lookup goes through
 * controller.view with a safe call, so the presenter must be created after that view exists;
 * otherwise every field stays null. The experience level dropdown also gets an adapter filled from
 * a string array, and the adapter's selection callback is wired back into the dropdown.
 */
package com.dranelia.method.ui.workout.ownWorkout

import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.dranelia.method.R
import com.dranelia.method.ui.workout.ownWorkout.appDropDown.AppDropDownLayout
import com.dranelia.method.ui.workout.ownWorkout.appDropDown.CreateOwnProgramDropDownAdapter
import com.google.android.material.button.MaterialButton

class OwnWorkoutPresenter(
    var controller: CreateOwnProgramFirstStepFragment,
) {

    /**
     * Each view field is null until initUI runs, and stays null if the layout has no view with the
     * matching id, so callers must null-check.
     */
    var rootView: RelativeLayout? = null
    var backButton: ImageView? = null
    var nextButton: MaterialButton? = null
    var savedDraftButton: MaterialButton? = null
    var pickedCoverImageLayout: RelativeLayout? = null
    var pickedCoverImage: ImageView? = null
    var removeCoverImageButton: ImageButton? = null
    var addPhotoButton: TextView? = null
    var titleEditText: EditText? = null
    var numberOfWeeksLabel: TextView? = null
    var numberOfWeeksTextView: TextView? = null
    public var experienceLevelDropDown: AppDropDownLayout? = null
    public var dropDownAdapter: CreateOwnProgramDropDownAdapter? = null
    var equipmentNeededEdt: EditText? = null
    var notesLabel: TextView? = null
    var notesEdt: EditText? = null
    var overviewLabel: TextView? = null
    var overviewEditText: EditText? = null

    private var coverWrapperLayout: LinearLayout? = null

    /**
     * The lookups run only here and are never repeated, so the fields keep whatever
     * controller.view held at construction time.
     */
    init {
        initUI()
    }

    private fun initUI() {
        rootView = controller.view?.findViewById(R.id.root_view)
        backButton = controller.view?.findViewById(R.id.back_button)

        nextButton = controller.view?.findViewById(R.id.next_button)
        savedDraftButton = controller.view?.findViewById(R.id.btn_saved_draft)

        titleEditText = controller.view?.findViewById(R.id.edit_own_title)

        numberOfWeeksLabel = controller.view?.findViewById(R.id.title_number_of_weeks)
        numberOfWeeksTextView = controller.view?.findViewById(R.id.number_of_weeks)

        coverWrapperLayout = controller.view?.findViewById(R.id.img_layout)
        addPhotoButton = controller.view?.findViewById(R.id.load_own_button)

        pickedCoverImageLayout =
            controller.view?.findViewById(R.id.picked_cover_image_layout)
        pickedCoverImage = controller.view?.findViewById(R.id.picked_cover_image)
        removeCoverImageButton = controller.view?.findViewById(R.id.remove_cover_image_button)

        experienceLevelDropDown = controller.view?.findViewById(R.id.dropdown_experience_level)
        // The adapter and its listener are built only when the dropdown was found; if it is
        // missing, dropDownAdapter also stays null.
        experienceLevelDropDown?.let {
            val res = it.context.resources
            // Each string in this resource array becomes one dropdown option, in array order.
            val experienceOptions = res.getStringArray(R.array.experience_level_options)
            dropDownAdapter = CreateOwnProgramDropDownAdapter(
                it.context,
                R.layout.dropdown_item_content,
                R.layout.dropdown_item,
                R.drawable.rectangle_bg_normal_border_primary_color_rounded_5dp,
                R.drawable.rectangle_bg_normal_border_unfocused_rounded_5dp,
                experienceOptions
            )

            // When the adapter reports a picked position, it is forwarded to the dropdown's
            // setSelection, so that position becomes the dropdown's selection.
            dropDownAdapter?.setListener(object : CreateOwnProgramDropDownAdapter.ItemListener {
                override fun onSetSelectedValueAt(position: Int) {
                    experienceLevelDropDown?.setSelection(position)
                }
            })
            // The listener is set before the adapter is attached, so it is already in place when
            // the dropdown starts using the adapter.
            it.adapter = dropDownAdapter
        }

        equipmentNeededEdt = controller.view?.findViewById(R.id.edt_equipment_needed)

        notesLabel = controller.view?.findViewById(R.id.tv_label_notes)
        notesEdt = controller.view?.findViewById(R.id.edt_notes)

        overviewLabel = controller.view?.findViewById(R.id.tv_label_overview)
        overviewEditText = controller.view?.findViewById(R.id.edt_overview)
    }
}
