/*
 * Runs the diet result screen: it builds an EditDietResultPresenter from the fragment, fills the
 * presenter's views from the shared DietDataStorage singleton, and attaches the click and slider
 * listeners. The calorie and macro sliders edit newNutritionCalculation, a working copy of the
 * stored nutritionCalculation. After each change, both the stored calculation and the copy are
 * passed to the presenter so it can redraw. Saving serializes DietDataStorage.setupInfo with Gson
 * and sends it through one of two API clients; on success it posts a ReloadNutritionPlan
 * notification and leaves the screen. The constructor creates the presenter, then calls
 * reloadData, initTarget and advancedOpen, in that order.
 */
package com.valterel.nutrition_planner.editDiet.dietResult

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.editDiet.DietDataStorage
import com.valterel.nutrition_planner.editDiet.EditDietActivity
import com.valterel.nutrition_planner.editDiet.EditDietPresenter
import com.valterel.nutrition_planner.faqs.FAQsContent
import com.valterel.nutrition_planner.faqs.FAQsFragment
import com.valterel.nutrition_planner.utils.ApiResponse
import com.valterel.nutrition_planner.utils.CircleLoadingDialog
import com.valterel.nutrition_planner.utils.DietDataManager
import com.valterel.nutrition_planner.utils.Extension
import com.valterel.nutrition_planner.utils.NPApiClient
import com.valterel.nutrition_planner.utils.NPDotNetApiClient
import com.valterel.nutrition_planner.utils.NotificationCenter
import com.dranelia.method.androidHelper.extensions.isAvailable
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.extensions.primitiveData.roundToIntOrZero
import com.google.android.material.slider.Slider
import com.google.gson.Gson
import unnamed.GoalType
import unnamed.NutritionGoalType

/**
 * Holds the fragment as controller, which is used for its views, activity, context and fragment
 * manager, and as the availability check before touching the UI from network callbacks.
 */
class EditDietResultProvider(
      var controller: EditDietResultFragment
) {
      /**
       * Assigned in init before anything else runs. Every call goes through presenter?, so with a
       * null presenter all listener and view setup would silently do nothing.
       */
      var presenter: EditDietResultPresenter? = null

      /**
       * Tracks whether the override slider panel is shown; reloadData seeds it from
       * DietDataStorage.editMacrosOnly, and the override button toggles it.
       */
      private var overrideVisible = false
      /**
       * Created only in reloadData's aggressive fat-loss branch, and only when the stored
       * calculation has a non-empty weeklySample; otherwise it stays null.
       */
      private var macroAdapter: EditMacroRecyclerAdapter? = null

      init {
            // The presenter must exist before reloadData and initTarget, since both reach every
            // view through it.
            presenter = EditDietResultPresenter(controller)

            reloadData()
            initTarget()

            advancedOpen()
      }

      private fun advancedOpen() {
            // The advanced switch works as a button: a click navigates to the charts screen and
            // then unchecks the switch, so it never stays on.
            presenter?.swOnOffAdvanced?.setOnClickListener {
                  with(Extension) { controller.navigate(R.id.VerticalChartsFragment) }
                  presenter?.swOnOffAdvanced?.isChecked = false
            }
      }

      private fun initTarget() {
            // addOnChangeListener adds a listener rather than replacing one. This callback fires
            // without checking fromUser, so it also runs on value changes that do not come from a
            // drag.
            presenter?.overrideSlider?.addOnChangeListener { _, value, _ ->
                  DietDataStorage.instance.newNutritionCalculation =
                        DietDataStorage.instance.newNutritionCalculation
                                ?: DietDataStorage.instance.calculation?.nutritionCalculation
                                        ?.copy()
                  // If no working copy exists yet, one is made from the stored
                  // nutritionCalculation first, so the stored value is not edited in place. When
                  // neither exists, the safe calls make this a no-op and the presenter still
                  // redraws.
                  DietDataStorage.instance.newNutritionCalculation?.overrideCalories(value.roundToIntOrZero())

                  presenter?.setOverrideData(
                        DietDataStorage.instance.calculation,
                        DietDataStorage.instance.newNutritionCalculation
                  )
            }

            // The three macro sliders share one handler, which tells them apart by comparing the
            // slider instance against the presenter's fields.
            presenter?.overrideSliderProtein?.addOnChangeListener { slider, value, fromUser ->
                  macrosSliderValueChanged(slider, value, fromUser)
            }

            presenter?.overrideSliderCarbs?.addOnChangeListener { slider, value, fromUser ->
                  macrosSliderValueChanged(slider, value, fromUser)
            }

            presenter?.overrideSliderFat?.addOnChangeListener { slider, value, fromUser ->
                  macrosSliderValueChanged(slider, value, fromUser)
            }

            presenter?.overrideButton?.setOnClickListener {
                  DietDataStorage.instance.editMacrosOnly = false
                  overrideVisible = !overrideVisible
                  presenter?.setOverrideSliderVisible(overrideVisible)
                  // Closing the panel points newNutritionCalculation back at a copy of the stored
                  // value and redraws, which discards slider edits.
                  if (!overrideVisible) {
                        DietDataStorage.instance.newNutritionCalculation =
                              DietDataStorage.instance.calculation?.nutritionCalculation?.copy()
                        DietDataStorage.instance.calculation?.let { presenter?.setData(it) }
                  }
            }

            presenter?.overrideInfoButton?.setOnClickListener {
                  controller.activity?.let {
                        with(Extension) {
                              it.showInfoMessage(
                                    message = "Expected average rate of change gives a guideline to the progress you should see over time, assuming you follow the calorie/macro target consistently.<p>It isn't perfect, and there'll be some weeks where you see more progress than others, and even some where the results seem to be trending backwards!<p>The more data you track, the more you'll be able to see trends over time. Generally speaking, if you see results that are wildly different to these expected rates over time then it indicates that your diet may need adjusting."
                              )
                        }
                  }
            }

            presenter?.faqsButton?.setOnClickListener {
                  FAQsFragment.show(
                        FAQsContent.dietSetupFAQ,
                        controller.parentFragmentManager
                  )
            }

            presenter?.aggrDietFaqsButton?.setOnClickListener {
                  FAQsFragment.show(
                        FAQsContent.aggressiveFatLossDietFAQ,
                        controller.parentFragmentManager
                  )
            }

            // Shows or hides the weekly macro list, week table and week message together. The
            // choice rests only on the recycler's visibility: any state other than GONE, including
            // INVISIBLE, leads to all three being hidden.
            presenter?.arrowLayout?.setOnClickListener {
                  if (presenter?.recycleViewMacro?.visibility == GONE) {
                        presenter?.recycleViewMacro?.visibility = VISIBLE
                        presenter?.weekTableLayout?.visibility = VISIBLE
                        presenter?.weekMessage?.visibility = VISIBLE
                  } else {
                        presenter?.recycleViewMacro?.visibility = GONE
                        presenter?.weekTableLayout?.visibility = GONE
                        presenter?.weekMessage?.visibility = GONE
                  }
            }

            presenter?.back?.setOnClickListener {
                  // The safe cast yields null when the activity is not an EditDietActivity, which
                  // falls through to the pager branch. In macros-only mode the whole activity is
                  // backed out; otherwise the shared pager scrolls smoothly to page index 2.
                  if ((controller.activity as? EditDietActivity)?.getMacrosOnly() == true) {
                        controller.activity?.onBackPressed()
                  } else {
                        EditDietPresenter.viewPager?.setCurrentItem(2, true)
                  }
            }

            presenter?.backButton?.setOnClickListener {
                  if ((controller.activity as? EditDietActivity)?.getMacrosOnly() == true) {
                        controller.activity?.onBackPressed()
                  } else {
                        EditDietPresenter.viewPager?.setCurrentItem(2, true)
                  }
            }

            presenter?.saveButton?.setOnClickListener {
                  // Sends the current setup; see updateSetupInfo for the loading dialog and the
                  // choice of backend.
                  updateSetupInfo()
            }

            presenter?.faqsButton?.setOnClickListener {
                  FAQsFragment.show(
                        FAQsContent.dietSetupFAQ,
                        controller.parentFragmentManager
                  )
            }

            presenter?.overrideButton?.setOnClickListener {
                  overrideVisible = !overrideVisible
                  presenter?.setOverrideSliderVisible(overrideVisible)
                  if (!overrideVisible) {
                        DietDataStorage.instance.newNutritionCalculation =
                              DietDataStorage.instance.calculation?.nutritionCalculation?.copy()

                        DietDataStorage.instance.calculation?.let { presenter?.setData(it) }
                  }
            }
      }

      // Sets the moved macro's percentage and shifts the remaining extra percentage onto another macro
      private fun macrosSliderValueChanged(slider: Slider, value: Float, fromUser: Boolean) {
            // Only drags by the user are handled, so programmatic slider updates do not feed back
            // into the percentages. Unlike the calorie slider, this path does not create the
            // working copy, so it needs newNutritionCalculation to be set already.
            if (fromUser) {
                  val newNutritionCalculation = DietDataStorage.instance.newNutritionCalculation
                  if (slider == presenter?.overrideSliderProtein) {
                        newNutritionCalculation?.percentage?.protein = value

                        // extraPercentage is read after the moved macro is set, so it reflects the
                        // new value. It is added to a partner macro only if the partner stays at
                        // or above zero; otherwise it goes to the other macro. For example, with
                        // extra -10 and carbs 30, carbs becomes 20; with carbs 5, 5 - 10 < 0, so
                        // fat takes the -10.
                        val extra = newNutritionCalculation?.percentage?.extraPercentage ?: 0f
                        if ((newNutritionCalculation?.percentage?.carbs ?: 0f) + extra >= 0f) {
                              newNutritionCalculation?.percentage?.let {
                                    it.carbs = (it.carbs ?: 0f) + extra
                              }
                        } else {
                              newNutritionCalculation?.percentage?.let {
                                    it.fat = (it.fat ?: 0f) + extra
                              }
                        }
                  } else if (slider == presenter?.overrideSliderCarbs) {
                        // For carbs the first partner is fat and the fallback is protein; protein
                        // pairs with carbs then fat, and fat pairs with carbs then protein.
                        newNutritionCalculation?.percentage?.carbs = value

                        val extra = newNutritionCalculation?.percentage?.extraPercentage ?: 0f
                        if ((newNutritionCalculation?.percentage?.fat ?: 0f) + extra >= 0f) {
                              newNutritionCalculation?.percentage?.let {
                                    it.fat = (it.fat ?: 0f) + extra
                              }
                        } else {
                              newNutritionCalculation?.percentage?.let {
                                    it.protein = (it.protein ?: 0f) + extra
                              }
                        }
                  } else if (slider == presenter?.overrideSliderFat) {
                        newNutritionCalculation?.percentage?.fat = value

                        val extra = newNutritionCalculation?.percentage?.extraPercentage ?: 0f
                        if ((newNutritionCalculation?.percentage?.carbs ?: 0f) + extra >= 0f) {
                              newNutritionCalculation?.percentage?.let {
                                    it.carbs = (it.carbs ?: 0f) + extra
                              }
                        } else {
                              newNutritionCalculation?.percentage?.let {
                                    it.protein = (it.protein ?: 0f) + extra
                              }
                        }
                  }

                  // Recalculation comes after all percentage changes, so the derived values match
                  // the final split.
                  newNutritionCalculation?.recalculateWithPercentage()

                  // Writes the same reference back, so storage and the presenter both see the
                  // recalculated copy.
                  DietDataStorage.instance.newNutritionCalculation = newNutritionCalculation

                  // The presenter gets both the stored calculation and the edited copy, letting it
                  // show the original next to the override.
                  presenter?.setOverrideData(
                        DietDataStorage.instance.calculation,
                        DietDataStorage.instance.newNutritionCalculation
                  )
            }
      }

      /**
       * Sends the setup JSON with DietDataManager.authKey. On success the loading dialog is
       * hidden, the reload notification is posted and back is triggered through the dispatcher,
       * all only while the fragment is available. On failure the dialog is always hidden and the
       * toast appears only when the fragment is available.
       */
      private fun updateDietPlanDotNet(setupInfo: String) {
            NPDotNetApiClient.updateUserDietPlanSetup(setupInfo, DietDataManager.authKey,
                  object : NPDotNetApiClient.ApiRequestCallback {
                        override fun onResponse(response: ApiResponse?) {
                              if (controller.isAvailable()) {
                                    CircleLoadingDialog.hide()
                                    NotificationCenter.defaultCenter()
                                          ?.postNotification("ReloadNutritionPlan")

                                    controller.activity?.onBackPressedDispatcher?.onBackPressed()
                              }
                        }

                        override fun onFailure(
                              code: Int?,
                              message: String?,
                              errorResponse: ApiResponse?
                        ) {
                              CircleLoadingDialog.hide()
                              if (controller.isAvailable()) Toast.makeText(
                                    controller.context,
                                    "Something went wrong.\nPlease contact support for help",
                                    Toast.LENGTH_LONG
                              ).show()
                        }
                  })
      }

      /**
       * Sends the same JSON without an auth key. On success the dialog is hidden and the reload
       * notification is posted whether or not the fragment is still available; only the back press
       * depends on availability.
       */
      private fun updateDietPlanPhp(setupInfo: String) {
            NPApiClient.updateUserSetup(setupInfo,
                  object : NPApiClient.ApiRequestCallback {
                        override fun onResponse(response: ApiResponse?) {
                              CircleLoadingDialog.hide()
                              NotificationCenter.defaultCenter()
                                    ?.postNotification("ReloadNutritionPlan")

                              if (controller.isAvailable()) controller.activity?.onBackPressed()
                        }

                        override fun onFailure(
                              code: Int?,
                              message: String?,
                              errorResponse: ApiResponse?
                        ) {
                              CircleLoadingDialog.hide()
                              if (controller.isAvailable()) Toast.makeText(
                                    controller.context,
                                    "Something went wrong.\nPlease contact support for help",
                                    Toast.LENGTH_LONG
                              ).show()
                        }
                  })
      }

      private fun updateSetupInfo() {
            // Only setupInfo is serialized; the working nutrition copy is not passed here. If
            // setupInfo is null, Gson serializes it as the JSON text null.
            val updateObj = DietDataStorage.instance.setupInfo
            val updateDataJson = Gson().toJson(updateObj).toString()

            // The dialog is shown only when an activity is attached. Each callback hides it
            // through the static CircleLoadingDialog.hide.
            controller.activity?.let { CircleLoadingDialog(it).show() }
            // ApiSwitcher.selectApi receives one lambda per backend client, both carrying the same
            // JSON string.
            ApiSwitcher.selectApi(
                  { updateDietPlanDotNet(updateDataJson) },
                  { updateDietPlanPhp(updateDataJson) }
            )
      }

      /**
       * Public, so the fragment can call it again after the storage changes. Opening in
       * macros-only mode shows the override panel straight away.
       */
      fun reloadData() {
            overrideVisible = DietDataStorage.instance.editMacrosOnly
            presenter?.setOverrideSliderVisible(overrideVisible)

            // With no stored calculation, setData is skipped and the views keep their previous
            // contents.
            DietDataStorage.instance.calculation?.let { presenter?.setData(it) }

            val advancedView = controller.view?.findViewById<View>(R.id.advanced_view)
            // This outer if has no braces: its body is the whole inner if/else, and the following
            // else-if belongs to this goal check. The aggressive case matches either the
            // AGGRESSIVE goal type or a goalType string of "-30".
            if (DietDataStorage.instance.nutritionGoal?.value == GoalType.FAT_LOSS.value)
                  if (DietDataStorage.instance.nutritionGoalType?.value == NutritionGoalType.AGGRESSIVE.value || DietDataStorage.instance.goalType == "-30") {

                        // Aggressive fat loss hides the override button, the advanced section and
                        // the recommended disclaimer.
                        presenter?.overrideButton?.visibility = GONE
                        advancedView?.visibility = GONE
                        presenter?.recommendedDisclaimerText?.visibility = GONE

                        // When weeklySample is empty, sampleWeekLayout keeps whatever visibility
                        // it had before, and no adapter is attached.
                        if (DietDataStorage.instance.calculation?.weeklySample?.isNotEmpty() == true) {
                              presenter?.sampleWeekLayout?.visibility = VISIBLE
                              // The week table, list and message start collapsed; arrowLayout
                              // expands them.
                              presenter?.weekTableLayout?.visibility = GONE

                              presenter?.recycleViewMacro?.visibility = GONE
                              presenter?.weekMessage?.visibility = GONE
                              macroAdapter =
                                    EditMacroRecyclerAdapter(DietDataStorage.instance.calculation?.weeklySample)
                              presenter?.recycleViewMacro?.let {
                                    // A new layout manager and adapter are set on every reload,
                                    // replacing any earlier ones.
                                    it.layoutManager = LinearLayoutManager(it.context)
                                    it.adapter = macroAdapter
                              }
                        }

                  } else {
                        presenter?.sampleWeekLayout?.visibility = GONE
                        advancedView?.visibility = VISIBLE
                        presenter?.overrideButton?.visibility = VISIBLE
                        presenter?.recommendedDisclaimerText?.visibility = VISIBLE
                  }

            else if (DietDataStorage.instance.nutritionGoal?.value == GoalType.MUSCLE_BUILDING.value) {
                  advancedView?.visibility = VISIBLE
                  // Aggressive muscle building hides the disclaimer and override button but leaves
                  // sampleWeekLayout as it was; the non-aggressive case hides it explicitly.
                  if (DietDataStorage.instance.nutritionGoalType?.value == NutritionGoalType.AGGRESSIVE.value) {
                        presenter?.recommendedDisclaimerText?.visibility = GONE
                        presenter?.overrideButton?.visibility = GONE
                  } else {
                        presenter?.recommendedDisclaimerText?.visibility = VISIBLE
                        presenter?.overrideButton?.visibility = VISIBLE
                        presenter?.sampleWeekLayout?.visibility = GONE
                  }
            } else {
                  // Any other goal, including a null nutritionGoal, gets the default layout:
                  // advanced section, override button and disclaimer shown, sample week hidden.
                  advancedView?.visibility = VISIBLE
                  presenter?.sampleWeekLayout?.visibility = GONE
                  presenter?.overrideButton?.visibility = VISIBLE
                  presenter?.recommendedDisclaimerText?.visibility = VISIBLE
            }
      }

}
