/*
 * Drives the first step of building a custom workout program inside the controller fragment: it
 * fills the form, handles cover selection and the week picker, checks the input and navigates
 * onward with a Bundle. The fragment arguments pick one of three modes: editing a plan passed as
 * JSON, resuming a draft from a JSON list in SharedPreferences, or starting fresh. A picked image
 * goes to the view model, which compresses it in the background and answers through
 * ownWorkoutUiState; that state is collected here to show the cover. The init block reads the
 * arguments and stored drafts before any view is filled from them.
 */
package com.dranelia.method.ui.workout.ownWorkout

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.valterel.nutrition_planner.utils.CircleLoadingDialog
import com.valterel.nutrition_planner.utils.PermissionHelper
import com.dranelia.method.R
import com.dranelia.method.MainActivity
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.popBackStackSafe
import com.dranelia.method.androidHelper.image.GlideUtil
import com.dranelia.method.api.ApiClient
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.OwnWorkoutDraft
import com.dranelia.method.model.WeekData
import com.dranelia.method.model.WorkoutPlan
import com.dranelia.method.ui.workout.ownWorkout.daftsOwnWorkout.workoutDraft.DraftsOwnProgramFragment
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.uiState.OwnWorkoutUiState
import com.dranelia.method.utils.Extensions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Calendar

/**
 * Message keys for showDialog. initNextButton passes the same values as literal strings, so the
 * texts must stay equal.
 */
private const val KEY_ADD_COVER: String = "ADD_COVER"
private const val KEY_EMPTY_TITLE: String = "EMPTY_TITLE"
private const val KEY_EMPTY_OVERVIEW: String = "EMPTY_OVERVIEW"

/**
 * Holds no views itself; every widget is reached through presenter, which is built from the same
 * controller.
 */
class CreateCustomProgramFirstStepProvider(
    private val controller: CreateOwnProgramFirstStepFragment,
    private val viewModel: CreateCustomProgramFirstStepViewModel
) {
    private var presenter: OwnWorkoutPresenter? = null
    /**
     * Every stored draft, loaded once in init. A draft's adapter position indexes into this list,
     * and saveDraftToPreferences writes the whole list back.
     */
    private var draftsList = ArrayList<OwnWorkoutDraft>()
    /**
     * coverImageUrl is passed on as "coverUriUri" and coverImagePath as "coverUri". After a new
     * upload both hold the same cache file path.
     */
    private var coverImageUrl: String? = null
    private var coverImagePath: String? = null
    private var isFromDraft: Boolean? = false
    private var plan: WorkoutPlan? = null
    private var numberOfWeeksData: Int? = null
    private var editProgram: Boolean? = false
    private var weekData: ArrayList<WeekData> = ArrayList()
    private var workoutPlanId: Int? = null
    /**
     * Content URI string that MediaStore returns when the edit-mode cover is saved to the gallery;
     * saveBitmapToLocal reads it back.
     */
    private var insertedCoverUri: String? = null

    /**
     * The three launchers are property initializers, so they are registered while the provider is
     * being constructed. AndroidX allows registerForActivityResult only before the fragment has
     * moved past its created state. This launcher serves intent-based pickers and reports the
     * image in the result's data URI.
     */
    private var getContentLauncher: ActivityResultLauncher<Intent> =
        controller.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { selectedImageResult ->
            if (!controller.isAdded) return@registerForActivityResult

            when (selectedImageResult.resultCode) {
                Activity.RESULT_OK -> {
                    val selectedImageUri = selectedImageResult.data?.data
                    if (selectedImageUri != null) {
                        compressImageBeforeUpload(selectedImageUri)
                    } else {
                        // If the context is gone, the early return also skips re-enabling the
                        // add-photo button below.
                        getContext()?.let { context ->
                            PermissionHelper.showRationaleDialog(
                                context,
                                context.getString(R.string.something_went_wrong),
                                false
                            )
                        } ?: return@registerForActivityResult
                    }
                }

                // Cancelling shows nothing but still falls through to re-enable the button.
                Activity.RESULT_CANCELED -> {
                }

                else -> {
                    getContext()?.let { context ->
                        PermissionHelper.showRationaleDialog(
                            context,
                            context.getString(R.string.something_went_wrong),
                            false
                        )
                    } ?: return@registerForActivityResult
                }
            }
            // addPhotoButton was disabled on click in initTargets. Every path that reaches here
            // turns it back on so the user can try again.
            presenter?.apply {
                addPhotoButton?.isEnabled = true
            }
        }

    /**
     * Document-picker variant. A null URI means nothing was chosen, and then only the button is
     * re-enabled.
     */
    private val pickMultipleDocuments = controller.registerForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri: Uri? ->

        if (!controller.isAdded) return@registerForActivityResult

        uri?.let {
            compressImageBeforeUpload(it)
        }
        presenter?.apply {
            addPhotoButton?.isEnabled = true
        }
    }

    /**
     * Photo-picker variant, public unlike the other two. It handles results the same way as the
     * document picker.
     */
    val pickMultipleVisualMedia: ActivityResultLauncher<PickVisualMediaRequest> = controller.registerForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        if (!controller.isAdded) return@registerForActivityResult
        uri?.let {
            compressImageBeforeUpload(it)
        }
        presenter?.apply {
            addPhotoButton?.isEnabled = true
        }
    }

    /**
     * Order matters here. presenter must exist before anything touches views. getArguments fills
     * plan and weekData, which initTargets reads. getFromPreferences fills draftsList before the
     * draft position is checked. The draft values are applied last, so they land in views that are
     * already wired up.
     */
    init {
        presenter = OwnWorkoutPresenter(controller)
        getArguments()
        getFromPreferences()
        initTargets()
        collectState()
        fragmentResultListener()
        initDataWhenCreateProgramFromDraft()
    }

    /**
     * Reads the saved drafts. A Gson TypeToken carries the element type, which
     * ArrayList::class.java alone would lose. A missing key or unparsable JSON leaves draftsList
     * empty, and then every draft position is rejected.
     */
    private fun getFromPreferences() {
        val prefs =
            getContext()?.getSharedPreferences("SHARED_SetupOwnWorkoutProvider_Draft", AppCompatActivity.MODE_PRIVATE)
        val json = prefs?.getString("draftOverview", null)

        if (json != null) {
            val gson = Gson()
            val type = TypeToken.getParameterized(
                ArrayList::class.java,
                OwnWorkoutDraft::class.java
            ).type

            try {
                draftsList = gson.fromJson(json, type)
            } catch (e: Exception) {
                e.printDebugStackTrace()
            }
        }
    }

    private fun getArguments() {
        // getBoolean gives false when the key is absent, and editProgram is null when there are no
        // arguments. Only a true value turns on edit mode.
        editProgram = controller.arguments?.getBoolean("editProgram")

        if (editProgram == true) {
            try {
                val gson = Gson()

                plan =
                    gson.fromJsonOrNull<WorkoutPlan>(controller.arguments?.getString("plan"), WorkoutPlan::class.java)

                val weekDataJson = controller.arguments?.getString("weekData")
                val type = TypeToken.getParameterized(
                    ArrayList::class.java,
                    WeekData::class.java
                ).type

                // weekData keeps its empty list unless the JSON parses, so edit mode then reports
                // zero weeks.
                var parsedWeekData: ArrayList<WeekData>? = null
                if (weekDataJson != null) {
                    try {
                        parsedWeekData = gson.fromJson(weekDataJson, type)
                    } catch (e: Exception) {
                        e.printDebugStackTrace()
                    }
                }
                parsedWeekData?.let { weekData = it }
            } catch (e: Exception) {
                e.printDebugStackTrace()
            }
        }
    }

    /**
     * Runs only when "draftKey" is true and the position falls inside draftsList. Each optional
     * draft field falls back to empty text.
     */
    private fun initDataWhenCreateProgramFromDraft() {
        isFromDraft = controller.arguments?.getBoolean("draftKey", false) ?: false
        if (isFromDraft == true) {
            val validPosition = getValidPositionInDraftProgramPreference()
            if (validPosition != null) {
                val chosenOverview: OwnWorkoutDraft? = draftsList[validPosition]
                if (chosenOverview != null) {
                    presenter?.let { presenter ->
                        presenter.titleEditText?.setText(chosenOverview.programName ?: "")
                        presenter.dropDownAdapter?.setSelectedText(chosenOverview.experienceLevel)
                        presenter.equipmentNeededEdt?.setText(chosenOverview.equipmentNeeded ?: "")
                        presenter.notesEdt?.setText(chosenOverview.notes ?: "")
                        presenter.overviewEditText?.setText(chosenOverview.overview ?: "")
                        // The week label is left as it is when the draft has no weeksTotal.
                        chosenOverview.weeksTotal?.let { weekNumber ->
                            numberOfWeeksData = weekNumber
                            setWeekNumber(weekNumber)
                        }
                        // The cover is restored only while its local file still exists. Otherwise
                        // the add-photo button is shown so a new cover can be picked.
                        if (isFileExist(chosenOverview.cover)) {
                            coverImagePath = chosenOverview.cover
                            coverImageUrl = chosenOverview.coverUri
                            presenter.addPhotoButton?.visibility = View.GONE
                            presenter.pickedCoverImageLayout?.visibility = View.VISIBLE
                            GlideUtil.load(
                                coverImageUrl,
                                presenter.pickedCoverImage,
                                placeholder = R.drawable.placeholder_photo_rectangle_corner_5dp
                            )
                        } else {
                            presenter.addPhotoButton?.visibility = View.VISIBLE
                            presenter.pickedCoverImageLayout?.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the "adapterPosition" argument only if it indexes draftsList. With 3 drafts,
     * positions 0 to 2 pass, while 3 or the default -1 give null.
     */
    private fun getValidPositionInDraftProgramPreference(): Int? {
        val intent = controller.arguments ?: return null
        val resultValue = intent.getInt("adapterPosition", -1)
        return if (resultValue in 0..<draftsList.size) resultValue else null
    }

    private fun isFileExist(filePath: String?): Boolean {
        return try {
            // Null or blank paths count as missing without touching the file system. Any exception
            // from the check also gives false.
            if (filePath.isNullOrBlank()) return false
            File(filePath).exists()
        } catch (_: Exception) {
            false
        }
    }

    private fun initTargets() {
        initRootView()
        initBackButton()
        initNotesEditTextBehavior()
        initOverviewEditBehavior()
        initNextButton()

        presenter?.apply {
            // In edit mode the week count comes from weekData, so the week picker and the draft
            // button are hidden.
            if (editProgram == true) {
                numberOfWeeksTextView?.visibility = View.GONE
                numberOfWeeksLabel?.visibility = View.GONE
                savedDraftButton?.visibility = View.GONE

                plan?.let { plan ->
                    workoutPlanId = plan.workoutPlanId?.toIntOrNull()
                    titleEditText?.setText(plan.planName ?: "")
                    overviewEditText?.setText(plan.content ?: "")

                    if (!plan.cover.isNullOrBlank()) {
                        coverImagePath = plan.cover
                        coverImageUrl = plan.cover
                    }

                    // For example, a plan with four WeekData entries sends 4 as
                    // "selectNumberOfWeeks" to the next step.
                    numberOfWeeksData = weekData.size

                    if (!plan.experienceLevel.isNullOrBlank()) {
                        dropDownAdapter?.setSelectedText(plan.experienceLevel)
                    }
                    if (!plan.equipment.isNullOrBlank()) {
                        equipmentNeededEdt?.setText(plan.equipment ?: "")
                    }

                    if (!plan.programNotes.isNullOrBlank()) {
                        // programNotes is treated as HTML and shown as styled text in compact
                        // mode. A conversion error leaves the notes empty.
                        val notes = try {
                            HtmlCompat.fromHtml(
                                plan.programNotes ?: "",
                                HtmlCompat.FROM_HTML_MODE_COMPACT
                            )
                        } catch (e: Exception) {
                            e.printDebugStackTrace()
                            ""
                        }

                        notesEdt?.setText(notes)
                    }

                    // In edit mode the picked-cover layout is shown whether or not the plan has a
                    // cover.
                    addPhotoButton?.visibility = View.GONE
                    pickedCoverImageLayout?.visibility = View.VISIBLE
                }

                // The preview loads the plan cover with every "http:" replaced by "https:".
                getContext()?.let { context ->
                    pickedCoverImage?.let { imageView ->
                        val imagePath = plan?.cover?.replace("http:", "https:")
                        Glide.with(context)
                            .load(ApiClient.getUrlWithHeaders(imagePath))
                            .centerCrop()
                            .into(imageView)
                    }
                }

                // Downloads the cover again as a Bitmap and writes it to the device gallery with
                // MediaStore.insertImage, which returns a content URI string or null. Once the
                // download finishes, saveBitmapToLocal replaces coverImagePath, which was first
                // set to the remote cover, with the gallery file path.
                getActivity()?.let { activity ->
                    Glide.with(activity)
                        .asBitmap()
                        .load(ApiClient.getUrlWithHeaders(coverImageUrl))
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                val context = getContext()
                                context?.let {
                                    insertedCoverUri = MediaStore.Images.Media.insertImage(
                                        context.contentResolver,
                                        resource,
                                        "IMG_${Calendar.getInstance().time}",
                                        null
                                    )
                                    saveBitmapToLocal(context, resource)
                                }
                            }
                        })
                }
            }

            // Opens the week picker set to the label shown now. Its answer comes back through
            // fragmentResultListener.
            numberOfWeeksTextView?.setOnClickListener {
                sentInfo(numberOfWeeksTextView?.text as String?)
            }

            addPhotoButton?.setOnClickListener {
                // Stays disabled until a picker result or the failure callback re-enables it,
                // which blocks a second launch in the meantime.
                addPhotoButton?.isEnabled = false
                addPhotoPressed()
            }

            removeCoverImageButton?.setOnClickListener {
                // Only coverImagePath is cleared. coverImageUrl keeps its value and is still
                // passed on as "coverUriUri".
                presenter?.addPhotoButton?.visibility = View.VISIBLE
                presenter?.pickedCoverImageLayout?.visibility = View.GONE
                coverImagePath = null
            }

            savedDraftButton?.setOnClickListener {
                // The drafts list opens on the activity's fragment manager. Nothing happens if the
                // activity is gone.
                val fragmentManager = this.controller.getSafeActivityV2()?.supportFragmentManager
                if (fragmentManager != null) {
                    DraftsOwnProgramFragment().show(fragmentManager, "tag")
                }
            }
        }
    }

    private fun collectState() {
        // Maps each view-model state to the UI. Loading shows a non-cancelable spinner, and
        // Standby hides it. UploadImageState shows either the new cover or an error. CloseScreen
        // pops the navigation back stack. Collection is started on the controller through
        // collectFlowWithinLifeCycleSafe.
        controller.collectFlowWithinLifeCycleSafe(viewModel.ownWorkoutUiState) { state ->
            when (state) {
                is OwnWorkoutUiState.Loading -> {
                    getContext()?.let { context ->
                        CircleLoadingDialog.showNotCancelable(context)
                    }
                }

                is OwnWorkoutUiState.Standby -> {
                    CircleLoadingDialog.dismiss()
                }

                is OwnWorkoutUiState.UploadImageState -> {
                    CircleLoadingDialog.dismiss()
                    // A state without data is treated as an error. The message falls back to the
                    // generic string when the view model sends none.
                    state.ownWorkoutData?.also { data ->
                        updateUiAfterUploadImageSuccessful(data.bitmap, data.cacheCoverPath)
                    } ?: run {
                        controller.activity?.let { activity ->
                            val errorMsgVal =
                                state.errorMessage ?: controller.getString(R.string.something_went_wrong)
                            with(Extensions) {
                                activity.showError(errorMsgVal)
                            }
                        }
                    }
                }

                is OwnWorkoutUiState.CloseScreen -> {
                    controller.findNavControllerOrNull()?.popBackStackSafe()
                }
            }
        }
    }

    private fun initNextButton() {
        presenter?.apply {
            presenter?.nextButton?.setOnClickListener {
                // The title is checked before the overview, so with both blank only the title
                // message appears. Null or whitespace-only text counts as blank.
                val titleOfOwnWorkout = presenter?.titleEditText?.text

                if (titleOfOwnWorkout.isNullOrBlank()) {
                    showDialog("EMPTY_TITLE")
                    return@setOnClickListener
                }

                val overview = presenter?.overviewEditText?.text
                if (overview.isNullOrBlank()) {
                    showDialog("EMPTY_OVERVIEW")
                    return@setOnClickListener
                }

                // Clears the step keys kept in "SHARED_SetupOwnWorkoutProvider" before passing the
                // values on; the drafts file is not touched here.
                dellSetupOwnWorkoutFromPreferences()

                // Equipment and notes are trimmed; the title and overview are sent as typed.
                val bundle = Bundle().apply {
                    putString("titleOfOwnWorkout", presenter?.titleEditText?.text?.toString())
                    putString("overview", presenter?.overviewEditText?.text.toString())
                    putString("coverUri", coverImagePath)
                    putString("coverUriUri", coverImageUrl)
                    putString("KEY_BUNDLE_PASS_EXPERIENCE_LEVEL", presenter?.dropDownAdapter?.getSelectedText())
                    putString(
                        "KEY_BUNDLE_PASS_EQUIPMENT_LEVEL",
                        presenter?.equipmentNeededEdt?.text?.trim()?.toString()
                    )
                    putString("KEY_BUNDLE_PASS_NOTES", presenter?.notesEdt?.text?.trim()?.toString())
                }
                val gson = Gson()
                // Only one mode adds its extras. Edit mode sends the week count, the plan id and
                // the week data as JSON. Draft mode saves the form back to its list entry and
                // passes its position. A new program sends the number parsed from the week label.
                if (editProgram == true) {
                    numberOfWeeksData?.let { bundle.putInt("selectNumberOfWeeks", it) }
                    workoutPlanId?.let {
                        bundle.putInt("workout_plan_id", it)
                    }
                    bundle.putBoolean("editProgram", true)
                    val json = gson.toJson(weekData)
                    bundle.putString("weekData", json)
                } else if (isFromDraft == true) {
                    saveDraftToPreferences()
                    bundle.putBoolean("draftKey", true)
                    getValidPositionInDraftProgramPreference()?.let {
                        bundle.putInt("adapterPosition", it)
                    }
                } else {
                    // For example, a label starting with "5 " gives 5. A label without a leading
                    // number sends no week count.
                    val numberOfWeeks =
                        presenter?.numberOfWeeksTextView?.text?.split(" ")?.firstOrNull()?.toIntOrNull()
                    if (numberOfWeeks != null) {
                        bundle.putInt("selectNumberOfWeeks", numberOfWeeks)
                    }
                }

                (controller.activity as? MainActivity)?.let { activity ->
                    activity.safeNavigateToId(
                        R.id.createEditCustomProgram,
                        bundle
                    )
                    // Navigation and dismissal happen only when the host is MainActivity. A
                    // failing dismiss is logged.
                    try {
                        controller.dismiss()
                    } catch (e: Exception) {
                        e.printDebugStackTrace()
                    }
                }
                controller.onDestroyView()
            }
        }
    }

    private fun initRootView() {
        presenter?.apply {
            rootView?.setOnClickListener {
                clearFocusAndHideKeyboard()
            }
        }
    }

    private fun clearFocusAndHideKeyboard() {
        // Clearing focus and hiding the keyboard is shared by taps on the root view and on the
        // notes and overview labels.
        val rootView = presenter?.rootView ?: return
        rootView.clearFocus()

        val context = rootView.context
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(rootView.windowToken, 0)
    }

    private fun initBackButton() {
        presenter?.apply {
            backButton?.setOnClickListener {
                onClickBackButton(it)
            }
        }
    }

    private fun onClickBackButton(view: View) {
        // clearTempFiles(true) makes the view model emit CloseScreen after cleaning up, and
        // collectState turns that into a back-stack pop in addition to the dismiss here.
        view.isEnabled = false
        controller.dismiss()
        view.isEnabled = true
        viewModel.clearTempFiles(true)
    }

    private fun initNotesEditTextBehavior() {
        presenter?.apply {
            notesLabel?.setOnClickListener {
                clearFocusAndHideKeyboard()
            }
        }
    }

    private fun initOverviewEditBehavior() {
        presenter?.apply {
            overviewLabel?.setOnClickListener {
                clearFocusAndHideKeyboard()
            }
        }
    }

    /**
     * Rewrites the chosen draft with the form values while keeping its existing workouts, then
     * stores the whole list back as JSON. Without a context or a valid position, nothing is saved.
     */
    private fun saveDraftToPreferences() {
        val context = getContext() ?: return
        val validPosition = getValidPositionInDraftProgramPreference() ?: return
        val chosenOverview: OwnWorkoutDraft? = draftsList[validPosition]
        val overviewToUpdate = OwnWorkoutDraft(
            programName = presenter?.titleEditText?.text?.toString() ?: "",
            weeksTotal = presenter?.numberOfWeeksTextView?.text?.split(" ")?.firstOrNull()?.toIntOrNull(),
            experienceLevel = presenter?.dropDownAdapter?.getSelectedText(),
            equipmentNeeded = presenter?.equipmentNeededEdt?.text?.toString(),
            notes = presenter?.notesEdt?.text?.toString(),
            overview = presenter?.overviewEditText?.text?.toString() ?: "",
            cover = coverImagePath,
            coverUri = coverImageUrl,
            workouts = chosenOverview?.workouts
        )
        draftsList[validPosition] = overviewToUpdate
        val prefs = context.getSharedPreferences("SHARED_SetupOwnWorkoutProvider_Draft", AppCompatActivity.MODE_PRIVATE)
        // The edit extension writes through SharedPreferences.apply, so the write happens in the
        // background.
        prefs?.edit { putString("draftOverview", Gson().toJson(draftsList)) }
    }

    /**
     * Passes the current label to BottomNumberPickerFragment through its arguments and shows it on
     * the activity's fragment manager, which is the same manager fragmentResultListener listens
     * on.
     */
    private fun sentInfo(numberOfWeeks: String?) {
        val activity = getActivity() as? AppCompatActivity ?: return
        val bottomSheetDialogFragment = BottomNumberPickerFragment()
        val bundle = Bundle().apply {
            putString("selectNumberOfWeeks", numberOfWeeks)
        }
        bottomSheetDialogFragment.arguments = bundle
        bottomSheetDialogFragment.show(activity.supportFragmentManager, "bottomNumberPickerFragment")
    }

    private fun fragmentResultListener() {
        // Listens on request key "OwnWorkoutProvider", which the picker posts to. Tying the
        // listener to the view lifecycle owner removes it when the view is destroyed.
        getActivity()?.supportFragmentManager?.setFragmentResultListener(
            "OwnWorkoutProvider",
            controller.viewLifecycleOwner
        ) { _, result ->
            val weekNumber = result.getString("selectNumberOfWeeks")
            if (weekNumber != null) {
                setWeekNumber(weekNumber)
            }
            // A result that carries "dismissView" set to true also closes this sheet.
            if (result.getBoolean("dismissView")) {
                controller.dismiss()
            }
        }
    }

    private fun setWeekNumber(res: String) {
        // "7 Week" gives 7. An empty or non-numeric first word falls back to 1.
        val weeksNumber = res.split(" ").firstOrNull()?.toIntOrNull() ?: 1
        setWeekNumber(weeksNumber)
    }

    private fun setWeekNumber(number: Int) {
        presenter?.apply {
            // The plural resource picks the label form for the count, and the count is also its
            // format argument.
            numberOfWeeksTextView?.text = getContext()?.resources?.getQuantityString(
                R.plurals.week_plurals,
                number,
                number
            )
        }
    }

    private fun addPhotoPressed() {
        if (!controller.isAdded) return

        // The failure callback shows a generic error and re-enables the button that was disabled
        // before the pick.
        PermissionHelper.pickImageOnly(
            controller.activity,
            pickMultipleVisualMedia,
            getContentLauncher,
            pickMultipleDocuments
        ) {
            if (!controller.isAdded) return@pickImageOnly
            getContext()?.let { context ->
                PermissionHelper.showRationaleDialog(
                    context,
                    context.getString(R.string.something_went_wrong),
                    false
                )
            }
            presenter?.apply {
                addPhotoButton?.isEnabled = true
            }
        }
    }

    /**
     * Starts background compression in the view model. The result comes back only through
     * ownWorkoutUiState.
     */
    private fun compressImageBeforeUpload(selectedImageUri: Uri) {
        getContext()?.also { context ->
            viewModel.compressImageBeforeUploadToServer(
                context,
                selectedImageUri
            )
        } ?: return
    }

    private fun updateUiAfterUploadImageSuccessful(
        bitmap: Bitmap?,
        cacheCoverPath: String?,
    ) {
        val context = getContext() ?: return
        // Both cover fields point at the compressed cache file, and that path is what the next
        // step receives.
        coverImageUrl = cacheCoverPath
        coverImagePath = cacheCoverPath

        presenter?.apply {
            addPhotoButton?.visibility = View.GONE
            pickedCoverImageLayout?.visibility = View.VISIBLE
            // The preview shows the in-memory bitmap, not the file, with a placeholder while it
            // loads or if it fails.
            pickedCoverImage?.let { image ->
                Glide.with(context)
                    .load(bitmap)
                    .placeholder(R.drawable.placeholder_photo_rectangle_corner_5dp)
                    .error(R.drawable.placeholder_photo_rectangle_corner_5dp)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .fitCenter()
                    .into(image)
            }
        }
    }

    private fun showDialog(type: String) {
        val context = getContext() ?: return
        // Any other type returns without showing a dialog.
        val message = when (type) {
            "ADD_COVER" -> "Add Cover, please"
            "EMPTY_TITLE" -> "Enter Program Title, please"
            "EMPTY_OVERVIEW" -> "Enter Overview, please"
            else -> return
        }

        // The dialog is shown on the UI thread through the controller's activity. Nothing appears
        // if the activity is gone.
        controller.activity?.runOnUiThread {
            val builder = AlertDialog.Builder(context)
            builder.setTitle("Error")
            builder.setMessage(message)
            builder.setPositiveButton("ok") { dialog, _ ->
                dialog.dismiss()
            }
            builder.create().show()
        }
    }

    /**
     * Looks up the DATA column of the gallery row created in initTargets and stores it as
     * coverImagePath. Without an inserted URI it returns early, and any error is only logged.
     */
    private fun saveBitmapToLocal(mContext: Context, bitmap: Bitmap) {
        try {
            val bytes = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)

            val columns = arrayOf(
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.ORIENTATION
            )
            // Reads the row of the image that was just added to the gallery.
            val insertedUri = insertedCoverUri ?: return
            val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC"
            val cursor = mContext.contentResolver.query(
                Uri.parse(insertedUri),
                columns,
                MediaStore.Images.Media.DATE_ADDED,
                null,
                sortOrder
            )
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    val imagePath = Uri.parse(
                        cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                    )
                    coverImagePath = imagePath.toString()
                    cursor.close()
                }
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    private fun dellSetupOwnWorkoutFromPreferences() {
        // Removes every setup key from "SHARED_SetupOwnWorkoutProvider" in one batch; apply writes
        // the change in the background.
        val prefs = getContext()?.getSharedPreferences(
            "SHARED_SetupOwnWorkoutProvider",
            Context.MODE_PRIVATE
        ) ?: return
        prefs.edit().apply {
            // week data
            remove("weeks")

            // title, overview
            remove("titleOfOwnWorkout")
            remove("overview")

            // cover
            remove("coverUri")
            remove("coverUriUri")

            // adapter position
            remove("adapterPosition")

            // selected week number from NumberPicker
            remove("selectNumberOfWeeks")

            // bottom sheet tab index
            remove("lastSelectedTab")

            // edit program from draft
            remove("isThisFromDraftStart")

            // edit plan
            remove("isThisEditStart")

            remove("workout_plan_id")
            apply()
        }
    }

    /**
     * Both return null once the controller is detached, which is why callers stop on null.
     */
    private fun getContext(): Context? = controller.context
    private fun getActivity(): FragmentActivity? = controller.activity
}
