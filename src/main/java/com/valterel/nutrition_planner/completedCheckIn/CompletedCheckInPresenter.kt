/*
 * Holds nullable references to the completed check-in screen's views, looked up once from the
 * controller fragment's root view. Lookup runs from init, so the presenter must be created after
 * the fragment's view has been inflated. Otherwise controller.view is null and every field stays
 * null. Nothing here re-reads the views later.
 */
package com.valterel.nutrition_planner.completedCheckIn

import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.valterel.nutrition_planner.R

/**
 * Reassigning controller later does not refresh the view fields, because lookups only run during
 * construction.
 */
class CompletedCheckInPresenter(var controller: CompletedCheckInFragment) {
    // Views used in class
    var scrollView: NestedScrollView? = null
    var loadingView: ProgressBar? = null
    var backButton: ImageView? = null
    var title: TextView? = null
    var goal: TextView? = null
    var protein: TextView? = null
    var carbs: TextView? = null
    var fats: TextView? = null
    var arm: TextView? = null
    var thigh: TextView? = null
    var waist: TextView? = null
    var chest: TextView? = null
    var hip: TextView? = null
    var photoRecycleView: RecyclerView? = null
    var weight: TextView? = null
    /**
     * goalWeight and activityLevel are not looked up by initUI, so they stay null unless assigned
     * from outside.
     */
    var goalWeight: TextView? = null
    var deleteCheckIn: Button? = null
    var ivEditCheckIn: ImageView? = null
    var sleep: TextView? = null
    var energy: TextView? = null
    var appetite: TextView? = null
    var notes: TextView? = null
    var activityLevel: TextView? = null

    init {
        initUI()
    }

    private fun initUI() {
        // Each lookup safe-calls controller.view. A missing view, or an id absent from the
        // inflated layout, leaves that field null instead of throwing.
        scrollView = controller.view?.findViewById(R.id.nestedScrollView2)
        loadingView = controller.view?.findViewById(R.id.loading_view)
        title = controller.view?.findViewById(R.id.title_text)
        goal = controller.view?.findViewById(R.id.goal_textview)
        protein = controller.view?.findViewById(R.id.protein_textview)
        carbs = controller.view?.findViewById(R.id.carbs_textview)
        fats = controller.view?.findViewById(R.id.fats_textview)
        arm = controller.view?.findViewById(R.id.arm_textview)
        thigh = controller.view?.findViewById(R.id.thigh_textview)
        waist = controller.view?.findViewById(R.id.waist_textview)
        weight = controller.view?.findViewById(R.id.weight)
        hip = controller.view?.findViewById(R.id.hip_textview)
        chest = controller.view?.findViewById(R.id.chest_textview)
        sleep = controller.view?.findViewById(R.id.sleep_textview)
        energy = controller.view?.findViewById(R.id.energy_textview)
        appetite = controller.view?.findViewById(R.id.appetite_textview)
        deleteCheckIn = controller.view?.findViewById(R.id.delete_Button)
        notes = controller.view?.findViewById(R.id.notes_textview)
        photoRecycleView = controller.view?.findViewById(R.id.photos_recycler)
        backButton = controller.view?.findViewById(R.id.back_button)
        ivEditCheckIn = controller.view?.findViewById(R.id.ivEditCheckIn)
    }
}
