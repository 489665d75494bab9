/*
 * Drives the activity-level step of the diet editor. It finds four option rows and their images in
 * the fragment's view, picks gender-specific pictures and highlights the row that matches the
 * stored activity level. The constructor must do the lookup first, then the images, then the
 * selection, because the later steps index the lists that the lookup fills.
 * DietDataStorage.instance is the shared state that is read and written here.
 */
package com.valterel.nutrition_planner.editDiet.planWorkout

import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.editDiet.DietDataStorage
import com.valterel.nutrition_planner.editDiet.Gender
import com.google.android.material.button.MaterialButton

class EditPlanWorkoutPresenter(var controller: EditPlanWorkoutFragment) {

    /**
     * The list is ordered 0 sedentary, 1 lightly, 2 moderately, 3 highly, and the stored
     * activityLevel indexes it directly.
     */
    var activityLevelViews: ArrayList<LinearLayout?> = ArrayList()
    var activityLevelImageViews: ArrayList<ImageView?> = ArrayList()

    var nextButton: MaterialButton? = null
    var progressBar: ProgressBar? = null
    var back: ImageButton? = null

    /**
     * controller.view must already exist when this runs. Otherwise every lookup returns null and
     * the null-safe calls below do nothing.
     */
    init {
        initUI()
        setActivityImages()
        setData()
    }

    private fun initUI() {
        activityLevelViews.add(controller.view?.findViewById(R.id.sedentary_view))
        activityLevelViews.add(controller.view?.findViewById(R.id.lightly_view))
        activityLevelViews.add(controller.view?.findViewById(R.id.moderately_view))
        activityLevelViews.add(controller.view?.findViewById(R.id.highly_view))

        activityLevelImageViews.add(controller.view?.findViewById(R.id.sedentary_image_view))
        activityLevelImageViews.add(controller.view?.findViewById(R.id.lightly_image_view))
        activityLevelImageViews.add(controller.view?.findViewById(R.id.moderately_image_view))
        activityLevelImageViews.add(controller.view?.findViewById(R.id.highly_image_view))

        nextButton = controller.view?.findViewById(R.id.next_button)
        progressBar = controller.view?.findViewById(R.id.progress_view)
        back = controller.view?.findViewById(R.id.backArrow)

    }


    private fun setActivityImages() {
        // Any gender other than Male, including null, gets the female images.
        if (DietDataStorage.instance.gender === Gender.Male) {
            activityLevelImageViews[0]?.setImageResource(R.drawable.np_ic_male_sedentary)
            activityLevelImageViews[1]?.setImageResource(R.drawable.np_ic_male_ligtly)
            activityLevelImageViews[2]?.setImageResource(R.drawable.np_ic_male_moderately)
            activityLevelImageViews[3]?.setImageResource(R.drawable.np_ic_male_highly)
        } else {
            activityLevelImageViews[0]?.setImageResource(R.drawable.np_ic_female_sedentary)
            activityLevelImageViews[1]?.setImageResource(R.drawable.np_ic_female_lightly)
            activityLevelImageViews[2]?.setImageResource(R.drawable.np_ic_female_moderately)
            activityLevelImageViews[3]?.setImageResource(R.drawable.np_ic_female_highly)
        }
    }


    fun setData() {
        val dietDataStorage: DietDataStorage = DietDataStorage.instance

        // Every row is cleared first so that only one row stays highlighted after a change.
        for (view in activityLevelViews) view?.isSelected = false
        try {
            // A stored level outside 0..3, such as 5 or -1, makes the list index throw, which
            // lands in the catch.
            activityLevelViews[dietDataStorage.activityLevel]?.isSelected = true
        } catch (e: Exception) {
            // Stored level is out of range: fall back to the default level
            dietDataStorage.activityLevel = 2
            // Level 2 is the moderately row.
            activityLevelViews[dietDataStorage.activityLevel]?.isSelected = true
        }
    }
}
