/*
 * Collects the first step of creating a custom exercise: a name, a description, a body part, an
 * exercise type and a cover photo. Edits and dropdown picks go straight into a view model shared
 * with the parent fragment, and dropdown contents and enabled states come back from its filter
 * flows. Tapping the cover button disables it and hands three result launchers to
 * PermissionHelper; each launcher callback re-enables it and sends any chosen Uri to
 * compressImage. The compressed cover flow then drives a loading dialog and the image in imgCover,
 * while every view access goes through the nullable binding that exists only between onCreateView
 * and onDestroyView.
 */
package com.dranelia.method.ui.workout.workoutLog.createExercise

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.valterel.nutrition_planner.utils.CircleLoadingDialog
import com.valterel.nutrition_planner.utils.PermissionHelper
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.common.compose.dropDown.DropDownData
import com.dranelia.method.databinding.FragmentCreateExerciseStep1Binding
import com.dranelia.method.ui.workout.ownWorkout.appDropDown.AppDropDownLayout
import com.dranelia.method.ui.workout.workoutLog.createExercise.adapter.CreateExerciseDropDownAdapter
import com.dranelia.method.ui.workout.workoutLog.createExercise.model.CompressedCoverState
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model.ExerciseCategoryFilterData
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model.ExerciseCategoryFilterEnumState

class CreateExerciseFragmentStep1 : Fragment() {

    private var binding: FragmentCreateExerciseStep1Binding? = null
    /**
     * The view model is scoped to the parent fragment, so both steps share one instance.
     * requireParentFragment throws if this fragment is not nested, and lazy delays the lookup
     * until first use.
     */
    private val viewModel: CreateExerciseViewModel by lazy {
        ViewModelProvider(requireParentFragment()).get(CreateExerciseViewModel::class.java)
    }

    /**
     * This is the activity-result path. On RESULT_OK with a Uri, the Uri is compressed. RESULT_OK
     * without a Uri, or any code other than RESULT_CANCELED, shows the generic error toast. A
     * cancel stays silent.
     */
    private val customExercisePhotoLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val resultCode = result.resultCode
            val data = result.data
            when (resultCode) {
                Activity.RESULT_OK -> {
                    data?.data?.let {
                        onGetCoverData(it)
                    } ?: let {
                        context?.let { context ->
                            Toast.makeText(
                                context,
                                context.getString(R.string.something_went_wrong),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }

                Activity.RESULT_CANCELED -> {
                    // do nothing
                }

                else -> {
                    context?.let { context ->
                        Toast.makeText(
                            context,
                            context.getString(R.string.something_went_wrong),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            // The button is re-enabled on every outcome, undoing the disable made when the cover
            // button was tapped.
            binding?.coverPhotoButton?.let { it.isEnabled = true }
        }

    /**
     * This is the document-picker path. A null Uri means nothing was chosen, so only the button is
     * re-enabled.
     */
    private val pickMultipleDocuments =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
            if (!isAdded) return@registerForActivityResult
            if (uri != null) {
                context?.let {
                    viewModel.compressImage(it, uri)
                }
            }
            binding?.coverPhotoButton?.let { it.isEnabled = true }
        }

    /**
     * This is the system photo-picker path, which follows the same isAdded guard and re-enable
     * rule as the document picker.
     */
    val pickMultipleVisualMedia =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (!isAdded) return@registerForActivityResult
            uri?.let {
                onGetCoverData(uri)
            }
            binding?.coverPhotoButton?.let { btn -> btn.isEnabled = true }
        }

    /**
     * Compression needs a Context. With no context the pick is silently discarded, and no
     * compression state is emitted.
     */
    private fun onGetCoverData(photoUri: Uri) {
        context?.let {
            viewModel.compressImage(it, photoUri)
        }
    }

    /**
     * The placeholder drawable shows while the bitmap loads and also replaces it on error. The
     * image cross-fades in and is scaled with fitCenter.
     */
    private fun loadBitmapToCoverImage(imgView: ImageView, bitmap: Bitmap) {
        Glide.with(imgView.context)
            .load(bitmap)
            .placeholder(R.drawable.placeholder_photo_rectangle_corner_5dp)
            .error(R.drawable.placeholder_photo_rectangle_corner_5dp)
            .transition(DrawableTransitionOptions.withCrossFade())
            .fitCenter()
            .into(imgView)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentCreateExerciseStep1Binding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.coverPhotoButton?.setOnClickListener {
            // Disabling the button first stops repeat taps from opening several pickers before a
            // callback or onError turns it back on.
            binding?.coverPhotoButton?.isEnabled = false
            addPhotoPressed()
        }

        binding?.exerciseName?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The whole current text is pushed after every edit, so the view model always
                // holds the latest full value rather than a diff.
                viewModel.setExerciseName(s.toString())
            }
        })

        binding?.exerciseDescription?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                viewModel.setExerciseDescription(s.toString())
            }
        })

        collectStatesForFilters()
        collectStateCompressCover()
    }

    private fun collectStateCompressCover() {
        collectFlowWithinLifeCycleSafe(viewModel.compressedCoverState) {
            when (it) {
                // The dialog cannot be cancelled by the user, so it must be closed by the Failed
                // or Success branch below.
                CompressedCoverState.Compressing -> {
                    context?.run {
                        CircleLoadingDialog.showNotCancelable(this)
                    }
                }

                CompressedCoverState.Failed -> {
                    CircleLoadingDialog.dismiss()
                    // After each handled outcome the view model is asked to reset the state, so
                    // one compression drives the dialog and image once.
                    viewModel.resetStateCompressCover()
                }

                is CompressedCoverState.Success -> {
                    CircleLoadingDialog.dismiss()

                    binding?.imgCover?.let { imgView ->
                        this.loadBitmapToCoverImage(imgView, it.bitmap)
                    }
                    viewModel.resetStateCompressCover()
                }

                else -> {}
            }
        }
    }

    private fun collectStatesForFilters() {
        collectFlowWithinLifeCycleSafe(viewModel.filtersUiState) { uiStateEnum ->
            binding?.run {
                // Enabled is first set from a SUCCESS comparison and then set again in the when.
                // Both give SUCCESS → true and any other state → false, and the progress spinner
                // is visible only while LOADING.
                this.dropdownBodyPart.isEnabled =
                    uiStateEnum == ExerciseCategoryFilterEnumState.SUCCESS
                this.dropdownExerciseType.isEnabled =
                    uiStateEnum == ExerciseCategoryFilterEnumState.SUCCESS

                when (uiStateEnum) {
                    ExerciseCategoryFilterEnumState.LOADING -> {
                        this.progress.visibility = View.VISIBLE
                        this.dropdownBodyPart.isEnabled = false
                        this.dropdownExerciseType.isEnabled = false
                    }

                    ExerciseCategoryFilterEnumState.SUCCESS -> {
                        this.progress.visibility = View.INVISIBLE
                        this.dropdownBodyPart.isEnabled = true
                        this.dropdownExerciseType.isEnabled = true
                    }

                    else -> {
                        this.progress.visibility = View.INVISIBLE
                        this.dropdownBodyPart.isEnabled = false
                        this.dropdownExerciseType.isEnabled = false
                    }
                }

            }
        }

        // Each emission refreshes both dropdowns. The selection lambdas forward the clicked
        // position, which the view model treats as the item index.
        collectFlowWithinLifeCycleSafe(viewModel.filtersDataState) {
            binding?.run {
                updateDropDown(
                    dropDown = this.dropdownBodyPart,
                    data = it.bodyParts,
                    textUponUnSelect = it.selectedBodyPartText,
                ) {
                    viewModel.onBodyPartFilterItemSelected(it)
                }

                updateDropDown(
                    dropDown = this.dropdownExerciseType,
                    data = it.exerciseTypes,
                    textUponUnSelect = it.selectedExerciseTypeText,
                ) {
                    viewModel.onExerciseTypeFilterItemSelected(it)
                }
            }
        }
    }

    private fun updateDropDown(
        dropDown: AppDropDownLayout,
        data: DropDownData<ExerciseCategoryFilterData>,
        textUponUnSelect: String?,
        onItemSelected: ((Int) -> Unit)? = null,
    ) {
        // Only names reach the adapter. Their order matches data.items, so position 2 in the list
        // is data.items[2].
        val nameList = data.items.map { item -> item.name }.toTypedArray()
        val adapter = dropDown.adapter
        // The first emission builds the adapter and attaches the listener. Later emissions only
        // call update, so a new onItemSelected passed on a later call is not used. For example, 3
        // body parts arrive first and create the adapter, and a later emission with 5 calls update
        // with the 5 names. An adapter of another type fails the safe cast and is left unchanged.
        if (adapter != null) {
            (adapter as? CreateExerciseDropDownAdapter)?.update(
                options = nameList,
                selectedIndex = data.selectedIndex,
                textUponUnSelected = textUponUnSelect
            )
        } else {
            dropDown.adapter = CreateExerciseDropDownAdapter(
                context = dropDown.context,
                contentLayoutId = R.layout.dropdown_item_content,
                selectedBackgroundId = R.drawable.rectangle_bg_normal_border_primary_color_rounded_5dp,
                unSelectedBackgroundId = R.drawable.rectangle_bg_normal_border_unfocused_rounded_5dp,
                dropDownLayoutId = R.layout.dropdown_item,
                textUponUnSelected = textUponUnSelect,
                options = nameList
            ).apply {
                this.listener = object :
                    CreateExerciseDropDownAdapter.ItemListener {
                    override fun onDropDownItemClicked(position: Int) {
                        // Clicks delivered after the fragment is detached are ignored, so the view
                        // model is not called from a dead fragment.
                        if (!isAdded) return
                        onItemSelected?.invoke(position)
                    }
                }
            }
        }

        // Clickability follows data.enabled on every emission. It is separate from the isEnabled
        // flag driven by filtersUiState.
        dropDown.setEnabledClick(data.enabled)
    }

    private fun addPhotoPressed() {
        if (!isAdded) return
        activity?.let {
            // PermissionHelper gets all three launchers and decides which one to use. onError
            // shows the toast and re-enables the button itself, because no launcher callback will
            // run in that case.
            PermissionHelper.pickImageOnly(
                activity = it,
                photoPickerLauncher = pickMultipleVisualMedia,
                legacyGetContentPicker = customExercisePhotoLauncher,
                pickDocumentLauncher = pickMultipleDocuments,
                onError = { _ ->
                    context?.let { context ->
                        Toast.makeText(
                            context,
                            context.getString(R.string.something_went_wrong),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    binding?.coverPhotoButton?.let { btn -> btn.isEnabled = true }
                }
            )
        }
    }

    override fun onDestroyView() {
        // The binding is cleared before super so the fragment stops holding the destroyed view.
        // Flow collectors and picker callbacks that run later see null and skip their UI work.
        binding = null
        super.onDestroyView()
    }

}
