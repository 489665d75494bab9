/*
 * Hosts the check-in editing screen as a Compose view and gathers photos the user picks. It has
 * three activity-result launchers, and each one passes a list of picked URIs to the view model's
 * updatePhotoSelected. The screen gets a callback that runs checkAndRequestPhotosPermission, which
 * hands all three launchers to PermissionHelper.pickImagesOnly to choose from. The launchers are
 * fields because AndroidX requires registerForActivityResult to be called before the fragment
 * reaches the CREATED state.
 */
package com.valterel.nutrition_planner.checkIn.edit

import androidx.fragment.app.Fragment

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels

import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.utils.CircleLoadingDialog
import com.valterel.nutrition_planner.utils.Extension.findNavControllerSafe
import com.valterel.nutrition_planner.utils.PermissionHelper
import com.dranelia.method.androidHelper.extensions.isAvailable
import com.dranelia.method.common.compose.theme.AppTheme

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class EditCheckInFragment : Hilt_EditCheckInFragment() {

    companion object {
        const val DATA_KEY = "dietCheckIn"
    }

    private val viewModel: EditCheckInViewModel by viewModels()

    /**
     * Handles results from the legacy picker, where several picked items arrive in clipData and a
     * single item arrives in data.data.
     */
    private val legacyGetContentPicker =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (!isAdded) return@registerForActivityResult
            val resultCode = result.resultCode
            val data = result.data
            val clipData = data?.clipData
            val uri = result.data?.data
            // The dialog is dismissed before the result code is checked, so it closes on success,
            // cancel and error alike.
            CircleLoadingDialog.dismiss()

            when (resultCode) {
                Activity.RESULT_OK -> {
                    val selectedUris = mutableListOf<Uri>()

                    // clipData wins when it has items: a result with 3 clip items yields 3 URIs
                    // and data.data is ignored. Otherwise the single URI, if any, is used.
                    if (clipData != null && clipData.itemCount > 0) {
                        for (i in 0 until clipData.itemCount) {
                            selectedUris.add(clipData.getItemAt(i).uri)
                        }
                    } else uri?.let { selectedUris.add(it) }

                    // An OK result with no URIs does not change the view model.
                    if (selectedUris.isNotEmpty()) {
                        viewModel.updatePhotoSelected(selectedUris)
                    }
                }
                Activity.RESULT_CANCELED -> {}
                else -> {
                    // Any result code other than OK or CANCELED shows the generic error dialog.
                    context?.let { PermissionHelper.showRationaleDialog(it, it.getString(R.string.something_went_wrong), false) }
                }
            }
        }

    private val pickMultipleDocuments =
        registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) {
            // An empty list means the user picked nothing, so the view model is left unchanged.
            if (!isAdded || it.isEmpty()) {
                return@registerForActivityResult
            }
            val selectedUris = mutableListOf<Uri>()

            for (item in it) {
                selectedUris.add(item)
            }

            viewModel.updatePhotoSelected(selectedUris)
        }

    /**
     * The system photo picker is limited to 100 items per pick.
     */
    val photoPickerLauncher = registerForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(maxItems = 100)) { uris ->
            if (!isAdded || uris.isEmpty()) {
                return@registerForActivityResult
            }

            viewModel.updatePhotoSelected(uris)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no context there is no view to return, and the fragment shows nothing.
        return context?.let {
            ComposeView(it).apply {
                // Disposes the composition with the fragment's view lifecycle rather than the
                // fragment's, so a view rebuilt from the back stack composes again.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

                setContent {
                    AppTheme {
                        EditCheckInScreen(
                            viewModel,
                            this@EditCheckInFragment.findNavControllerSafe(),
                            { checkAndRequestPhotosPermission() }
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated runs each time the view is recreated, so loadData can run more than once
        // on the same view model.
        arguments?.let { viewModel.loadData(it) }
    }

    /**
     * Which of the three launchers to use is left to PermissionHelper. Any error it reports shows
     * the same generic dialog as a failed legacy result.
     */
    private fun checkAndRequestPhotosPermission() {
        if (isAvailable()) {
            activity?.let { fragmentActivity ->
                PermissionHelper.pickImagesOnly(
                    activity = fragmentActivity,
                    photoPickerLauncher = photoPickerLauncher,
                    legacyGetContentPicker = legacyGetContentPicker,
                    pickMultipleDocuments = pickMultipleDocuments,
                    onError = { _ ->
                        PermissionHelper.showRationaleDialog(
                            fragmentActivity,
                            fragmentActivity.getString(R.string.something_went_wrong),
                            false
                        )
                    }
                )
            }
        }
    }
}
