/*
 * Drives the first create-food step: it reads the meal, goal id and date from the fragment
 * arguments, builds the presenter and wires its widgets. Next checks that name and serving are
 * non-empty, then navigates to CreateFoodFragment with the form values plus the passed-through
 * arguments. The barcode row checks the camera permission, requests it through a launcher
 * registered at construction if needed, and opens the scanner with the same passed-through
 * arguments. Because the presenter is created here, the provider must be constructed after the
 * fragment's view exists, or no listeners get attached.
 */
package com.valterel.nutrition_planner.createFood.createFoodOne

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.utils.Extension
import com.valterel.nutrition_planner.utils.PermissionHelper
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.log.printDebugStackTrace
import com.google.gson.Gson

import unnamed.MealDataX

class CreateFoodOneProvider(private val controller: CreateFoodOneFragment) {

    /**
     * Null when the "meal" argument is absent or empty, or when parsing it fails.
     */
    private var meal: MealDataX? = null
    private var goalId: String? = null
    private var selectedDate: String? = null
    private val cameraPermissionLauncher: ActivityResultLauncher<String>
    private var presenter: CreateFoodOnePresenter? = null

    init {
        // Gson returns null for a null or empty string, and any parse exception is swallowed into
        // null as well.
        meal = try {
            Gson().fromJson(controller.arguments?.getString("meal"), MealDataX::class.java)
        } catch (e: Exception) {
            null
        }
        goalId = controller.arguments?.getString("goalId")
        selectedDate= controller.arguments?.getString("date")

        // Registration happens in init because the fragment only accepts registerForActivityResult
        // before it is started.
        cameraPermissionLauncher =
            controller.registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { isGranted ->
                if (isGranted) {
                    // Returning early keeps a granted result from also showing the rationale
                    // dialog.
                    gotoScanBarcodes()
                    return@registerForActivityResult
                }
                // On denial, shows a rationale dialog that can lead to app settings; it is skipped
                // silently if the fragment has no context.
                getContext()?.let {
                    val body =
                        it.getString(R.string.scanner_camera_permission_rationale_setting_message)
                    PermissionHelper.showRationaleDialog(
                        ctx = it,
                        message = body,
                        isGotoSetting = true
                    )
                }

            }
        presenter = CreateFoodOnePresenter(controller)
        initTargets()
    }

    private fun initTargets() {
        presenter?.nextButton?.setOnClickListener {
            // The name is checked before the serving, so if both are empty only the name toast
            // appears. Whitespace-only text counts as non-empty.
            if(presenter?.foodName?.text != null && presenter?.foodName?.text.toString().isNotEmpty()){
                if(presenter?.servingEditText?.text != null && presenter?.servingEditText?.text.toString().isNotEmpty()){
                    openCreateFoodScreen()
                } else {
                    getContext()?.let { context ->
                        Toast.makeText(
                            context, ContextCompat.getString(context, R.string.diet_please_enter_serving),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } else {
                getContext()?.let { context ->
                    Toast.makeText(
                        context, ContextCompat.getString(context, R.string.diet_please_enter_name),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        presenter?.backButton?.setOnClickListener {
            // Back is delegated to the host activity's back handling rather than navigating
            // explicitly.
            controller.activity?.onBackPressed()
        }
        presenter?.barcodeView?.setOnClickListener {
            if (!isCameraPermissionGranted()) {
                requestCameraPermission()
            } else {
                gotoScanBarcodes()
            }
        }
    }

    private fun gotoScanBarcodes() {
        val bundle = Bundle()
        // The meal is re-serialized rather than forwarding the original argument string, so an
        // unparseable input arrives downstream as "".
        bundle.putString("meal", if (meal != null) Gson().toJson(meal) else "")
        bundle.putString("goalId", goalId)
        bundle.putString("date", selectedDate)
        with(Extension) { controller.navigate(R.id.BarcodeScannerFragment, bundle) }
    }

    private fun requestCameraPermission() {
        // If the fragment is detached, nothing is launched and no toast is shown.
        val context = getContext() ?: return
        try {
            // Any exception from launch is logged and surfaced as a generic error toast instead of
            // crashing.
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        } catch (e: java.lang.Exception) {
            e.printDebugStackTrace()
            Toast.makeText(
                context,
                context.getString(R.string.error_common_something_went_wrong),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Returns false both when the activity is unavailable and when the permission check throws.
     */
    private fun isCameraPermissionGranted(): Boolean {
        getActivity()?.let {
            try {
                if (ContextCompat.checkSelfPermission(
                        it,
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    return true
                }
            } catch (_: java.lang.Exception) {

            }
        }
        return false
    }

    private fun openCreateFoodScreen() {
        val bundle = Bundle()
        // Line breaks are stripped from brand and food names; the serving text is forwarded as
        // typed.
        bundle.putString("brandName",presenter?.brandNameEditText?.text.toString().replace("\n",""))
        bundle.putString("foodName", presenter?.foodName?.text.toString().replace("\n",""))
        bundle.putString("serving", presenter?.servingEditText?.text.toString())
        bundle.putString("unit", presenter?.unitSpinner?.selectedItem.toString())
        bundle.putString("meal", if (meal != null) Gson().toJson(meal) else "")
        bundle.putString("goalId", goalId)
        bundle.putString("date", selectedDate)
        // Forwards a barcode from the incoming arguments, defaulting to "" when the key is missing
        // or null.
        bundle.putString("barcode",controller.arguments?.getString("barcode",""))
        with(Extension) { controller.navigate(R.id.CreateFoodFragment, bundle) }
    }

    private fun getActivity() = controller.getSafeActivityV2()
    private fun getContext() = controller.context
}
