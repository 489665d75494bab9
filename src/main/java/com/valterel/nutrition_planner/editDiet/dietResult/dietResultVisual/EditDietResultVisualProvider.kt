/*
 * Drives the visual diet result screen: it builds the presenter to find the views, wires the back
 * and save buttons, collects one visual portion entry per meal and shows them in a vertical list.
 * Back navigation either lets the activity handle back in macros-only mode or moves the shared
 * view pager to index 2. Saving serialises the stored setup info to JSON and sends it through
 * whichever backend ApiSwitcher chooses. On success, a ReloadNutritionPlan notification is posted
 * and the screen goes back; on failure, a toast is shown, and both paths hide the loading dialog.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.dietResultVisual

import android.content.Context
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valterel.nutrition_planner.editDiet.DietDataStorage
import com.valterel.nutrition_planner.editDiet.EditDietActivity
import com.valterel.nutrition_planner.editDiet.EditDietPresenter
import com.valterel.nutrition_planner.model.VisualPortions
import com.valterel.nutrition_planner.utils.ApiResponse
import com.valterel.nutrition_planner.utils.CircleLoadingDialog
import com.valterel.nutrition_planner.utils.DietDataManager
import com.valterel.nutrition_planner.utils.NPApiClient
import com.valterel.nutrition_planner.utils.NPDotNetApiClient
import com.valterel.nutrition_planner.utils.NotificationCenter
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.log.printDebugStackTrace
import com.google.gson.Gson

class EditDietResultVisualProvider(var controller: EditDietResultVisualFragment) {
    var presenter: EditDietResultVisualPresenter? = null
    /**
     * One entry per meal, each read from the current calculation's visualPortions; an entry is
     * null when that read yields null.
     */
    var visualPortions: ArrayList<VisualPortions?> = arrayListOf();
    init {
        // The presenter must exist before initTargets and initRecycleView, since both reach the
        // views through safe calls and would silently do nothing otherwise.
        presenter = EditDietResultVisualPresenter(controller)
        initTargets()
        // initTargets has already filled visualPortions, so the adapter starts with one entry per
        // meal, or none when there is no calculation.
        initRecycleView()
    }

    private fun initRecycleView() {
        presenter?.rv_view_meal?.layoutManager = WrapContentLinearLayoutManager(
            controller.activity,
            RecyclerView.VERTICAL,
            false
        )
        // Null entries are dropped and the rest copied into a fresh list, so the adapter never
        // sees nulls; with numberOfMeals 3 and a calculation present it receives three entries.
        presenter?.rv_view_meal?.adapter = MealVisualAdapter(ArrayList(visualPortions.filterNotNull()))
    }

    /**
     * Layout manager for the meal list, behaving like LinearLayoutManager apart from the error
     * handling in onLayoutChildren.
     */
    class WrapContentLinearLayoutManager : LinearLayoutManager {
        constructor(context: Context?, orientation: Int, reverseLayout: Boolean) : super(
            context,
            orientation,
            reverseLayout
        )

        // Swallows layout inconsistencies raised while the adapter data changes.
        override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
            try {
                super.onLayoutChildren(recycler, state)
            } catch (e: IndexOutOfBoundsException) {
                // The exception does not propagate, so this layout pass simply ends early instead
                // of crashing the screen.
                e.printDebugStackTrace()
            }
        }
    }

    private fun initTargets() {
        // In macros-only mode the hosting EditDietActivity handles back itself; otherwise the
        // shared EditDietPresenter.viewPager scrolls smoothly to index 2, and nothing happens if
        // the pager is null.
        presenter?.back_button?.setOnClickListener{
            var editActivity = controller.activity
            if (editActivity is EditDietActivity && editActivity.getMacrosOnly()) {
                editActivity.onBackPressed()
                // Returns from the lambda only, so the pager is not also moved after the activity
                // goes back.
                return@setOnClickListener
            }

            EditDietPresenter.viewPager?.setCurrentItem(2, true)
        }
        // Same logic as the top back button; keep the two in step when changing either.
        presenter?.back_bottom_button?.setOnClickListener {
            var editActivity = controller.activity
            if (editActivity is EditDietActivity && editActivity.getMacrosOnly()) {
                editActivity.onBackPressed()
                return@setOnClickListener
            }

            EditDietPresenter.viewPager?.setCurrentItem(2, true)
        }
        presenter?.save_button?.setOnClickListener{
            updateSetupInfo()
        }

        // A meal count of zero or less leaves the list empty.
        val numberOfMeals = DietDataStorage.instance.numberOfMeals
        for(i in 0 until numberOfMeals) {
            // getCalculation() is read on every pass; a null result adds a null entry that
            // initRecycleView later filters out.
            visualPortions.add(DietDataStorage.instance.getCalculation()?.visualPortions)
        }
    }

    /**
     * Sends the JSON setup through the .NET client along with the stored auth key; both callbacks
     * hide the loading dialog before doing anything else.
     */
    private fun updateDietPlanDotNet(setupInfo: String) {
        NPDotNetApiClient.updateUserDietPlanSetup(
            setupInfo, DietDataManager.authKey,
            object : NPDotNetApiClient.ApiRequestCallback{
                override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                    CircleLoadingDialog.hide()
                    Toast.makeText(controller.context, "Something went wrong.\nPlease contact support for help", Toast.LENGTH_LONG).show()
                }

                // The response body is not read; posting ReloadNutritionPlan before going back
                // lets listeners refresh the plan.
                override fun onResponse(response: ApiResponse?) {
                    CircleLoadingDialog.hide()
                    NotificationCenter.defaultCenter()?.postNotification("ReloadNutritionPlan")
                    // If the fragment is detached, activity is null and nothing is closed.
                    controller.activity?.onBackPressed()
                }

            }
        )
    }

    /**
     * Handles outcomes the same way as updateDietPlanDotNet, but goes through NPApiClient, which
     * is given no auth key here.
     */
    private fun updateDietPlanPhp(setupInfo: String) {
        NPApiClient.updateUserSetup(setupInfo, object : NPApiClient.ApiRequestCallback {
            override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                CircleLoadingDialog.hide()
                Toast.makeText(controller.context, "Something went wrong.\nPlease contact support for help", Toast.LENGTH_LONG).show()
            }

            override fun onResponse(response: ApiResponse?) {
                CircleLoadingDialog.hide()
                NotificationCenter.defaultCenter()?.postNotification("ReloadNutritionPlan")
                controller.activity?.onBackPressed()
            }

        })
    }

    /**
     * Reads the setup info each time save is tapped, so it reflects the stored state at that
     * moment.
     */
    private fun updateSetupInfo() {
        val setupInfo = DietDataStorage.instance.setupInfo
        // The same JSON string goes to whichever path ApiSwitcher.selectApi picks; the first
        // lambda is the .NET call and the trailing lambda the PHP one.
        val json = Gson().toJson(setupInfo).toString()
        ApiSwitcher.selectApi(
            { updateDietPlanDotNet(json) }
        ) { updateDietPlanPhp(json) }
     }
}
