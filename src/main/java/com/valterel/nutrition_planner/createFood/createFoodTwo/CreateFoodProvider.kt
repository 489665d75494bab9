/*
 * Collects nutrient values for a new food, sends them through one of two API clients, and opens
 * the add-food screen with the food the server returns. Construction reads the name, brand,
 * serving, unit, meal, goal and date from the fragment's arguments and builds the presenter before
 * wiring its buttons, so the fragment's views must already exist. A create tap checks fat, carbs
 * and protein, disables the button, builds a JSON body, and lets ApiSwitcher pick the client. Both
 * callbacks close the loading dialog and navigate only on a parsable success; every other outcome
 * enables the button again.
 */
package com.valterel.nutrition_planner.createFood.createFoodTwo

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.model.FoodData
import com.valterel.nutrition_planner.utils.ApiResponse
import com.valterel.nutrition_planner.utils.CircleLoadingDialog
import com.valterel.nutrition_planner.utils.Extension
import com.valterel.nutrition_planner.utils.NPApiClient
import com.valterel.nutrition_planner.utils.NPDotNetApiClient
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.log.printDebugStackTrace
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject
import unnamed.MealDataX

class CreateFoodProvider(private val controller: CreateFoodFragment) {

    /**
     * Read once from the arguments in init; each stays null when its key is absent.
     */
    private var foodName: String? = null
    private var brandName: String? = null
    private var serving: String? = null
    private var unit: String? = null
    /**
     * Null when the argument cannot be parsed, because any exception from Gson is caught and
     * replaced with null.
     */
    private var meal: MealDataX? = null
    private var goalId: String? = null
    private var selectedDate: String? = null


    /**
     * Every view access goes through safe calls on this, so a null presenter or view turns that
     * step into a no-op.
     */
    private var presenter: CreateFoodPresenter? = null

    init {
        foodName = controller.arguments?.getString("foodName")
        brandName = controller.arguments?.getString("brandName")
        serving = controller.arguments?.getString("serving")
        unit = controller.arguments?.getString("unit")
        meal = try {
            Gson().fromJson(controller.arguments?.getString("meal", "") ?: "", MealDataX::class.java)
        } catch (e: Exception) {
            null
        }
        goalId = controller.arguments?.getString("goalId")
        selectedDate = controller.arguments?.getString("date")
        presenter = CreateFoodPresenter(controller)
        // Must run after the presenter is assigned, since it attaches listeners to the presenter's
        // buttons.
        initTargets()
    }


    // ============= INIT =============

    private fun initTargets() {

        presenter?.createButton?.setOnClickListener {
            onCreateButtonClick()
        }

        presenter?.backButton?.setOnClickListener {
            // Nothing happens once the fragment is detached, because activity is then null.
            controller.activity?.onBackPressed()
        }

    }



    // ============= BUTTON CLICKS =============

    private fun onCreateButtonClick() {
        // A toast needs a context, so without one the tap is ignored and the button stays enabled.
        val context = getContext() ?: return
        // Checks run in the order fat, carbs, protein, and only the first blank field is reported.
        // Calories, fiber and saturated fat are not checked and may be sent blank.
        if (presenter?.fatEditText?.text.isNullOrBlank()) {
            Toast.makeText(context, ContextCompat.getString(context, R.string.diet_please_enter_fat), Toast.LENGTH_SHORT).show()
            return
        }
        if (presenter?.carbEditText?.text.isNullOrBlank()) {
            Toast.makeText(context, ContextCompat.getString(context, R.string.diet_please_enter_carb), Toast.LENGTH_SHORT).show()
            return
        }
        if (presenter?.proteinEditText?.text.isNullOrBlank()) {
            Toast.makeText(context, ContextCompat.getString(context, R.string.diet_please_enter_protein), Toast.LENGTH_SHORT).show()
            return
        }
        // Disabled before the request so a second tap cannot submit twice. It is turned back on
        // whenever a response does not lead to navigation.
        presenter?.createButton?.isEnabled = false
        createFood()
    }



    // ============= API CALLS =============

    private fun createFood() {
        // Every value is put as a string, as typed (for example "12.5", not a number). The last
        // five keys are always sent empty.
        val jsonObject = JSONObject()
        try {

            // If the presenter or the view is null, toString on the null text gives the text
            // "null".
            jsonObject.put("calories", presenter?.caloriesEditText?.text.toString())
            jsonObject.put("protein", presenter?.proteinEditText?.text.toString())
            jsonObject.put("carbs", presenter?.carbEditText?.text.toString())
            jsonObject.put("fiber", presenter?.fiberEditText?.text.toString())
            jsonObject.put("fat", presenter?.fatEditText?.text.toString())
            jsonObject.put("saturated_fat", presenter?.saturatedEditText?.text.toString())
            jsonObject.put("salt", "")
            jsonObject.put("cocoa", "")
            jsonObject.put("sodium", "")
            jsonObject.put("sugars", "")
            jsonObject.put("nova_group", "")

        } catch (e: JSONException) {
            printDebugStackTrace(e)
            presenter?.createButton?.isEnabled = true
        }
        // The dialog cannot be cancelled by the user, so each callback path must dismiss it.
        getContext()?.let {
            CircleLoadingDialog.showNotCancelable(it)
        }

        // Both lambdas receive the same JSON object; only the client chosen by ApiSwitcher sends
        // it.
        ApiSwitcher.selectApi(
            newApi = {
                callCreateFoodDotNet(jsonObject)
            },
            oldApi = {
                callCreateFoodPhp(jsonObject)
            }
        )

    }

    /**
     * The argument fields go through toString, so a missing name, brand, serving or unit is sent
     * as the text "null". A missing barcode falls back to an empty string.
     */
    private fun callCreateFoodPhp(jsonObject: JSONObject) {
        NPApiClient.submitAddFood(
            foodData = jsonObject.toString(),
            foodName = foodName.toString(),
            brandName = brandName.toString(),
            serving = serving.toString(),
            unit = unit.toString(),
            barcode = controller.arguments?.getString("barcode", "") ?: "",
            callback = object : NPApiClient.ApiRequestCallback {

                // The dialog is dismissed and the button enabled before the context check, so both
                // happen even when the fragment is detached; only the toast needs the context.
                override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                    CircleLoadingDialog.dismiss()
                    presenter?.createButton?.isEnabled = true
                    val context = getContext() ?: return
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                }

                override fun onResponse(response: ApiResponse?) {
                    CircleLoadingDialog.dismiss()
                    // Navigation happens only when success is 1 and the data parses. Otherwise the
                    // dialog closes and the button is enabled again.
                    response?.success?.let { successResponseCode ->
                        if (successResponseCode == 1) {
                            parseDataFromApi(response)?.let {
                                with(Extension) {
                                    // Serving is fixed to "1" for the new food. The meal is
                                    // serialized again, or passed empty when it was missing or
                                    // unparsable. The boolean flag tells the target screen it was
                                    // opened from here.
                                    controller.navigate(R.id.AddFoodFragment, Bundle().apply {
                                        putString("currentFood", Gson().toJson(it))
                                        putString("serving", "1")
                                        putString("goalId", goalId)
                                        putString("date", selectedDate)
                                        putString("date", selectedDate)
                                        putString("meal", if (meal != null) Gson().toJson(meal) else "")
                                        putBoolean("is_from_create_food_screen_key", true)
                                    })
                                }
                                // Returning here skips the re-enable below, so the button stays
                                // disabled while the screen is left.
                                return
                            }
                        }
                    }
                    presenter?.createButton?.isEnabled = true
                }
            }
        )
    }

    /**
     * Keeps the same request fields and callback handling as callCreateFoodPhp through the other
     * client; a change to one path usually belongs in both.
     */
    private fun callCreateFoodDotNet(jsonObject: JSONObject) {
        NPDotNetApiClient.createFood(
            foodData = jsonObject.toString(),
            foodName = foodName.toString(),
            brandName = brandName.toString(),
            serving = serving.toString(),
            unit = unit.toString(),
            barcode = controller.arguments?.getString("barcode", "") ?: "",
            callback = object : NPDotNetApiClient.ApiRequestCallback {

                override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                    CircleLoadingDialog.dismiss()
                    presenter?.createButton?.isEnabled = true
                    val context = getContext() ?: return
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                }

                override fun onResponse(response: ApiResponse?) {
                    CircleLoadingDialog.dismiss()
                    // Success must be exactly 1. A null response, a null success, or any other
                    // value falls through to the re-enable.
                    response?.success?.let { successResponseCode ->
                        if (successResponseCode == 1) {
                            parseDataFromApi(response)?.let {
                                with(Extension) {
                                    controller.navigate(R.id.AddFoodFragment, Bundle().apply {
                                        putString("currentFood", Gson().toJson(it))
                                        putString("serving", "1")
                                        putString("goalId", goalId)
                                        putString("date", selectedDate)
                                        putString("date", selectedDate)
                                        putString("meal", if (meal != null) Gson().toJson(meal) else "")
                                        putBoolean("is_from_create_food_screen_key", true)
                                    })
                                }
                                return
                            }
                        }
                    }
                    presenter?.createButton?.isEnabled = true
                }
            }
        )
    }


    /**
     * Returns null when the response or its data is null, or when Gson throws. Callers then treat
     * the reply like an unsuccessful one.
     */
    private fun parseDataFromApi(response: ApiResponse?): FoodData? {
        response?.data?.let {
            return try {
                Gson().fromJson(it, FoodData::class.java)
            } catch (e: Exception) {
                null
            }
        }
        return null
    }

    /**
     * Null once the fragment is detached, so each caller checks for null before showing toasts or
     * dialogs.
     */
    private fun getContext(): Context? {
        return controller.context
    }

}
