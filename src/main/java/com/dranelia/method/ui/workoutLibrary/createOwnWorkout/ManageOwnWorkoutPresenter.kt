/*
 * Looks up the create-own-workout screen's widgets once, at construction, from the fragment's
 * current view. If that view is null at that moment, every field starts null and stays null unless
 * reassigned. That is why callers reach these widgets through safe calls. The fields are not
 * refreshed if the fragment later gets a new view, so a presenter built for one view keeps
 * pointing at that view's widgets.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.google.android.material.button.MaterialButton

class ManageOwnWorkoutPresenter(
        var controller: ManageOwnWorkoutFragment
) {
    var backButton: ImageButton? = controller.view?.findViewById(R.id.back_button)
    var workoutCoverWrapper: RelativeLayout? = controller.view?.findViewById(R.id.img_border_layout)
    var coverWorkoutImageView: ImageView? = controller.view?.findViewById(R.id.image_cover_workout)
    var removeCoverBtn: ImageButton? = controller.view?.findViewById(R.id.close_mg_button)
    var draftListBtn: ImageButton? = controller.view?.findViewById(R.id.drafts_list_button)
    var enterNameEditText: EditText? = controller.view?.findViewById(R.id.enter_name_edit_text)
    var cameraButton: ImageView? = controller.view?.findViewById(R.id.photo_button)
    var exercisesRecyclerview: RecyclerView? = controller.view?.findViewById(R.id.rv_exercise)
    var addExerciseBtn: MaterialButton? = controller.view?.findViewById(R.id.add_exercise_btn)
    var saveWorkoutBtn: MaterialButton? = controller.view?.findViewById(R.id.save_workout_btn)
    var saveDraftBtn: MaterialButton? = controller.view?.findViewById(R.id.save_draft_btn)
    var tvScreenTitle: TextView? = controller.view?.findViewById(R.id.title_of_ownWorkout)
}
