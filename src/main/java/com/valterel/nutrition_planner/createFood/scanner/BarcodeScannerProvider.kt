/*
 * Drives barcode scanning for the fragment. It reads the meal, goal id, date and create-food flag
 * from the fragment arguments, wires a camera scanner to the scanner view, and turns each decoded
 * code into a food search. Each decoded code goes to ApiSwitcher.selectApi with two search
 * lambdas. One passes callbacks straight to the view model. The other only starts the search, so
 * its outcome comes back through the fragment, which calls showLoading, hideLoading,
 * showSearchFoodData and onFailed from uiState. Results end in navigation to the add-food screen
 * with the first match, a toast, or a nothing-found dialog.
 */
package com.valterel.nutrition_planner.createFood.scanner

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.widget.Toast
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.DecodeCallback
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.model.FoodData
import com.valterel.nutrition_planner.utils.CircleLoadingDialog
import com.valterel.nutrition_planner.utils.Extension
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.extensions.orZero
import com.dranelia.method.common.dataHelper.extensions.primitiveData.parseWithFormatString
import com.dranelia.method.common.dataHelper.extensions.toJsonOrNull
import com.google.gson.Gson
import unnamed.MealDataX

/**
 * BarcodeScannerProvider handles barcode scanning and food search.
 */
class BarcodeScannerProvider(
    private val controller: BarcodeScannerFragment,
    private val viewModel: BarcodeScannerViewModel
) {

    /**
     * A missing or unparsable "meal" argument leaves this null. Navigation bundles then carry an
     * empty string in its place.
     */
    private var meal: MealDataX? = try {
        Gson().fromJson(controller.arguments?.getString("meal"), MealDataX::class.java)
    } catch (e: Exception) {
        null
    }
    var quantity: String? = null
    private var goalId: String? = controller.arguments?.getString("goalId")
    private var selectedDate: String? = controller.arguments?.getString("date")
    /**
     * Defaults to false when there are no arguments, which hides the Create Food button in the
     * nothing-found dialog.
     */
    private var showCreateFood = controller.arguments?.getBoolean("showCreateFood") ?: false

    private var presenter: BarcodeScannerPresenter? = BarcodeScannerPresenter(controller)
    private var mCodeScanner: CodeScanner? = null

    /**
     * The scanner is created only when both the scanner view and a context are available.
     * Otherwise mCodeScanner stays null, and startScanner and stopScanner do nothing.
     */
    init {
        presenter?.codeScanner?.let { codeScannerView ->
            getContext()?.let { ctx ->
                val codeScanner = CodeScanner(ctx, codeScannerView)
                codeScanner.decodeCallback = DecodeCallback { result ->
                    ApiSwitcher.selectApi(
                        {
                            searchFoodsDotNet(result.text)
                        },
                        {
                            searchFood(result.text)
                        }
                    )
                }
                this.mCodeScanner = codeScanner
            }
        }
    }

    fun startScanner() {
        mCodeScanner?.startPreview()
    }

    fun stopScanner() {
        // After this runs on pause, startScanner on the next resume calls startPreview on the same
        // scanner object.
        mCodeScanner?.releaseResources()
    }

    //region Search food functions
    private fun getContext(): Context? = controller.context

    private fun searchFood(scanResult: String) {
        // A code containing "http" is not searched. The unsupported-format dialog is shown
        // instead.
        if (scanResult.contains("http")) {
            showAlertBarcodeNotSupport()
            return
        }
        val safeContext = controller.context
        viewModel.searchFoods(
            searchKeyword = scanResult,
            page = 1,
            onShowLoading = {
                getContext()?.let { CircleLoadingDialog.showNotCancelable(it) }
            },
            onHideLoading = {
                CircleLoadingDialog.dismiss()
            },
            onSuccess = { data ->
                val foodList = data.food?.ifEmpty { null }
                if (foodList != null) {
                    // An empty food list is treated like a null one, so both end in the
                    // nothing-found dialog, and only non-empty results reach onSuccess.
                    onSuccess(ArrayList(foodList), scanResult)
                } else {
                    if (getContext() != null) showAlert(scanResult)
                }
            },
            onFail = { message -> onFailed(message, scanResult) },
            context = safeContext
        )
    }

    private fun searchFoodsDotNet(scanResult: String) {
        if (scanResult.contains("http")) {
            showAlertBarcodeNotSupport()
            return
        }
        // Only page 1 is requested and no callbacks are passed, so this path hears back only
        // through the fragment's uiState collection.
        viewModel.searchFoodsDotNet(scanResult, 1)
    }

    private fun onSuccess(food: ArrayList<FoodData>, scanResult: String) {
        if (food.isEmpty()) {
            showAlert(scanResult)
            return
        }

        // Only the first food is used, and its quantity becomes the serving. A missing, unparsable
        // or zero quantity gives "1". A quantity such as "2.500" parses to 2.5 and is formatted
        // with the pattern "0.##".
        quantity = if ((food.getOrNull(0)?.quantity?.toDoubleOrNull().orZero()) == 0.0) {
            "1"
        } else {
            (food.getOrNull(0)?.quantity?.toDoubleOrNull().orZero()).parseWithFormatString("0.##")
        }

        val gson = Gson()
        val bundle = Bundle().apply {
            putString("currentFood", gson.toJsonOrNull(food.getOrNull(0)))
            putString("serving", quantity)
            // An absent meal is sent as an empty string rather than left out, the same as in the
            // Create Food bundle.
            putString("meal", if (meal != null) gson.toJsonOrNull(meal) else "")
            putString("goalId", goalId)
            putString("date", selectedDate)
        }
        with(Extension) {
            controller.navigateTo(R.id.AddFoodFragment, R.id.BarcodeScannerFragment, bundle)
        }
    }

    fun onFailed(message: String?, scanResult: String) {
        // Public because the fragment calls it for error states. A message containing "information
        // not found", in any letter case, counts as no result and opens the nothing-found dialog
        // instead of a toast.
        if (message?.contains("information not found", ignoreCase = true) == true) {
            showAlert(scanResult)
            return
        }
        getContext()?.let {
            // A null or blank message falls back to the common error string. Without a context,
            // nothing is shown.
            val msg = if (message.isNullOrBlank()) it.getString(R.string.error_common_something_went_wrong) else message
            Toast.makeText(
                it, msg, Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun showAlert(scanResult: String) {
        // Without a context, no dialog appears and the scan result is dropped.
        val ctx = getContext() ?: return
        AlertDialog.Builder(ctx).apply {
            setTitle("Nothing found")
            setMessage("Please add food details")
            if (showCreateFood) {
                setPositiveButton("Create Food") { _: DialogInterface, _: Int ->
                    controller.activity?.onBackPressed()
                    val bundle = Bundle().apply {
                        putString("meal", if (meal != null) Gson().toJson(meal) else "")
                        putString("goalId", goalId)
                        putString("date", selectedDate)
                        putString("barcode", scanResult)
                    }
                    with(Extension) { controller.navigate(R.id.CreateFoodOneFragment, bundle) }
                }
            }

            setNeutralButton("Cancel") { _: DialogInterface, _: Int ->
                with(Extension) {
                    // Cancel pops the back stack, which leaves the scanner screen without creating
                    // food.
                    controller.popBackStack()
                }
            }
            setCancelable(true)
        }.create().show()
    }

    private fun showAlertBarcodeNotSupport() {
        val act = controller.getSafeActivityV2() ?: return
        // The dialog is built inside runOnUiThread because this method is reached from the decode
        // callback. Without an activity, nothing is shown.
        act.runOnUiThread {
            val builder = AlertDialog.Builder(act).apply {
                setTitle(act.getString(R.string.notification))
                setMessage(act.getString(R.string.message_dont_support_barcode_format))
                // Rescan calls startPreview again on the existing scanner.
                setPositiveButton(act.getString(R.string.rescan)) { _, _ ->
                    startScanner()
                }
                setNeutralButton(act.getString(R.string.back)) { _: DialogInterface, _: Int ->
                    controller.activity?.onBackPressed()
                }
                setCancelable(true)
            }
            builder.create().show()
        }
    }

    //endregion

    //region Loading and data handling functions for ViewModel integration
    fun showLoading() {
        getContext()?.let { CircleLoadingDialog.showNotCancelable(it) }
    }

    fun hideLoading() {
        // Unlike showLoading, this does not check for a context before dismissing.
        CircleLoadingDialog.dismiss()
    }

    /**
     * Called by the fragment for the Success state, and works like the callback path in
     * searchFood. A null or empty list opens the nothing-found dialog, and a null search text
     * becomes an empty string.
     */
    fun showSearchFoodData(foodList: List<FoodData>?, searchText: String?) {
        val foodData = foodList?.ifEmpty { null }
        if (foodData != null) {
            onSuccess(ArrayList(foodData), searchText ?: "")
        } else {
            if (getContext() != null) showAlert(searchText ?: "")
        }
    }

    //endregion

}
