/*
 * Fills a read-only check-in detail screen from a JSON string in the fragment arguments, and wires
 * its back, delete, edit and photo-preview actions. Property initializers parse the JSON into a
 * DietCheckIn and build the presenter. The init block then sets up listeners and the Compose host
 * before it fills the fields. Deletion goes through ApiSwitcher either to the view model or to an
 * NPApiClient callback that toggles the loading views and navigates back. Photo taps go to the
 * view model, whose dialogState the ComposeView watches to show a full-screen preview.
 */
package com.valterel.nutrition_planner.completedCheckIn

import android.app.AlertDialog
import android.text.Html
import android.text.format.DateFormat
import android.view.View
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.checkIn.ImageItem
import com.valterel.nutrition_planner.checkIn.PhotoAttachmentsAdapter
import com.valterel.nutrition_planner.completedCheckIn.model.CompletedCheckInDialogState
import com.valterel.nutrition_planner.home.NutritionHomeFragment
import com.valterel.nutrition_planner.home.NutritionNavigation
import com.valterel.nutrition_planner.model.DietCheckIn
import com.valterel.nutrition_planner.utils.ApiResponse
import com.valterel.nutrition_planner.utils.Extension
import com.valterel.nutrition_planner.utils.NPApiClient
import com.valterel.nutrition_planner.utils.NotificationCenter
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.isAvailable
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.compose.dialog.FullScreenPreview
import com.dranelia.method.common.compose.modifier.singleClick.SingleClickEventListener
import com.dranelia.method.common.compose.modifier.singleClick.get
import com.dranelia.method.log.printDebugStackTrace
import com.google.gson.Gson
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.max
import unnamed.GoalType

class CompletedCheckInProvider (
    controller: CompletedCheckInFragment,
    private val viewModel: CompletedCheckInViewModel
) {
    private var controller: CompletedCheckInFragment = controller
    /**
     * Read once at construction, so later changes to the arguments are not picked up; it is null
     * when there are no arguments or no such key.
     */
    private var checkInData: String? = controller.arguments?.getString("checkInData")
    /**
     * Lazily created and used only by the edit button, so that repeated taps run the navigation
     * once.
     */
    private val singleClickEvent by lazy { SingleClickEventListener.get() }
    /**
     * Gson returns null for a null string, so a missing argument leaves this null: no fields are
     * filled and the delete button is hidden.
     */
    private var dietCheckIn: DietCheckIn? = Gson().fromJson(checkInData, DietCheckIn::class.java)
    /**
     * Every view write goes through this nullable reference, so once dispose clears it those
     * writes become no-ops.
     */
    private var presenter: CompletedCheckInPresenter? = CompletedCheckInPresenter(controller)

    /**
     * Runs after the property initializers above, so presenter and dietCheckIn already exist when
     * initTargets reads checkInIndex.
     */
    init {
        initTargets()
        dietCheckInDataset()
    }

    /**
     * After this call deleteCheckIn returns early and the presenter-based writes in callbacks do
     * nothing. A runnable already posted to the photo list still holds its own view reference.
     */
    fun dispose() {
        presenter = null
        dietCheckIn = null
    }

    private fun dietCheckInDataset () {
        // A null goal or an id outside these four cases leaves the goal text as the layout set it.
        when (dietCheckIn?.goal) {
            GoalType.FAT_LOSS.id -> {
                presenter?.goal?.text = "FAT_LOSS"
            }
            GoalType.MAINTENANCE.id -> {
                presenter?.goal?.text = "Maintain"
            }
            GoalType.MUSCLE_BUILDING.id -> {
                presenter?.goal?.text = "MUSCLE_BUILDING"
            }
            GoalType.RECOMMENDED_START.id -> {
                presenter?.goal?.text = "RECOMMENDED_START"
            }
        }
        // An exception in any field stops the fields after it, but the attachments grid below is
        // still built.
        try {
            dietCheckIn?.let { dietCheckIn ->
                val df = DecimalFormat("#0.##")
                // The "#0.##" format keeps one integer digit and at most two decimals, so 72.456
                // shows as 72.46 and 80.0 as 80.
                presenter?.goalWeight?.text = dietCheckIn.goalWeight.toString()
                presenter?.activityLevel?.text = dietCheckIn.activityLevel.toString()
                // Missing or non-numeric macros become 0 and are then skipped, so the layout
                // default stays. For example "12.5" gives "12.5g" and "abc" writes nothing.
                val protein = dietCheckIn.protein?.toFloatOrNull() ?: 0f
                val carbs = dietCheckIn.carbs?.toFloatOrNull() ?: 0f
                val fats = dietCheckIn.fat?.toFloatOrNull() ?: 0f
                // protein, carbs, fats
                if (protein != 0f) presenter?.protein?.text = df.format(protein) + "g"
                if (carbs != 0f) presenter?.carbs?.text = df.format(carbs) + "g"
                if (fats != 0f) presenter?.fats?.text = df.format(fats) + "g"
                // The unit is appended with no space, so 70.5 with "kg" shows as 70.5kg.
                presenter?.weight?.text = df.format(dietCheckIn.validWeight) + dietCheckIn.weightType
                // Unlike the macros, missing ratings are written as "0" rather than skipped.
                presenter?.sleep?.text =
                    df.format(dietCheckIn.sleepRating?.toFloatOrNull() ?: 0)
                presenter?.energy?.text =
                    df.format(dietCheckIn.energyRating?.toFloatOrNull() ?: 0)
                presenter?.appetite?.text =
                    df.format(dietCheckIn.appetiteRating?.toFloatOrNull() ?: 0)
                // Notes are parsed as compact HTML and trimmed. If parsing throws, the raw text is
                // shown, and null notes become an empty string.
                val notes: CharSequence = dietCheckIn.dietNotes?.let { dietNotes ->
                    try {
                        Html.fromHtml(dietNotes, Html.FROM_HTML_MODE_COMPACT).trim()
                    } catch (e: Exception) {
                        e.printDebugStackTrace()
                        dietNotes
                    }
                } ?: ""
                presenter?.notes?.text = notes
                val cal = Calendar.getInstance(Locale.ENGLISH)
                // The stored time is in seconds and is multiplied into milliseconds. A null time
                // becomes 0, the epoch. The Calendar uses the device's default time zone.
                cal.timeInMillis = (dietCheckIn.time ?: 0) * 1000L
                val date = DateFormat.format("dd/MM/yyyy", cal).toString()
                presenter?.title?.text = "Check In - $date"
                // Names must match exactly. Unknown names are ignored, and a repeated name
                // overwrites the earlier one. A value whose integer part is 0 shows "-", so 0.4
                // also shows "-".
                dietCheckIn.measurements?.let {
                    for (measurement in it) {
                        if (measurement.name == "arm") {
                            if (measurement.value?.toInt() == 0) {
                                presenter?.arm?.text = "-"
                            } else {
                                presenter?.arm?.text = df.format(measurement.value) + measurement.unit
                            }
                        }
                        if (measurement.name == "thigh") {
                            if (measurement.value?.toInt() == 0) {
                                presenter?.thigh?.text = "-"
                            } else {
                                presenter?.thigh?.text = df.format(measurement.value) + measurement.unit
                            }
                        }
                        if (measurement.name == "waist") {
                            if (measurement.value?.toInt() == 0) {
                                presenter?.waist?.text = "-"
                            } else {
                                presenter?.waist?.text = df.format(measurement.value) + measurement.unit
                            }
                        }
                        if (measurement.name == "hip") {
                            if (measurement.value?.toInt() == 0) {
                                presenter?.hip?.text = "-"
                            } else {
                                presenter?.hip?.text = df.format(measurement.value) + measurement.unit
                            }
                        }
                        if (measurement.name == "chest") {
                            if (measurement.value?.toInt() == 0) {
                                presenter?.chest?.text = "-"
                            } else {
                                presenter?.chest?.text = df.format(measurement.value) + measurement.unit
                            }
                        }
                    }
                }
            }
        } catch (exception: Exception) {
            exception.printDebugStackTrace()
        }
        // The grid is built only when there is at least one attachment.
        if (dietCheckIn?.files?.isNotEmpty() == true) {
            val attachmentsList = dietCheckIn?.files ?: arrayListOf()
            val itemClickListener = object : PhotoAttachmentsAdapter.OnItemClickListener {
                override fun onImageItemClicked(imageUrls: List<ImageItem>, startIndex: Int) {
                    viewModel.previewProgressItemAt(imageUrls, startIndex)
                }
            }
            val attachmentsAdapter = PhotoAttachmentsAdapter(
                items = attachmentsList,
                editable = false,
                grid = true,
                0,
                previewImageListener = itemClickListener
            )

            // Stops here if the fragment is detached or the layout has no photo list.
            val view = controller.context ?: return
            val photoRecycleView = presenter?.photoRecycleView ?: return
            // Posting defers the work until after layout, so the list's width is known.
            photoRecycleView.post {
                // Fall back to the measured width when the view has not been laid out yet
                val viewWidth = if (photoRecycleView.width > 0) photoRecycleView.width else photoRecycleView.measuredWidth

                val imageWidth = view.resources.getDimensionPixelSize(R.dimen.check_in_image_size)
                val spacing = view.resources.getDimensionPixelSize(R.dimen.padding_8)
                // The spacing is added on both sides because n images have only n-1 gaps. For
                // example, a width of 1000 px, images of 300 px and spacing of 24 px give 1024 /
                // 324 = 3 columns. max keeps at least one column when the width is still 0.
                val maxImagePerRow = max((viewWidth  + spacing) / (imageWidth + spacing), 1)

                // The decorator gets the literal 8 and the computed column count.
                photoRecycleView.addItemDecoration(
                    GridItemDecorator(view, 8, maxImagePerRow)
                )
                photoRecycleView.layoutManager =
                    GridLayoutManager(photoRecycleView.context, maxImagePerRow)
                photoRecycleView.adapter = attachmentsAdapter
            }
        }
    }

    /**
     * Delete and edit are enabled only for a check-in that has an index. The back button always
     * works.
     */
    private fun initTargets() {
        presenter?.backButton?.setOnClickListener { controller.activity?.onBackPressed() }
        if (dietCheckIn?.checkInIndex == null) {
            presenter?.deleteCheckIn?.visibility = View.GONE
        } else {
            presenter?.deleteCheckIn?.visibility = View.VISIBLE
            presenter?.deleteCheckIn?.setOnClickListener {
                // The dialog is built on the UI thread of the fragment's activity. A detached
                // fragment makes this a no-op.
                controller.activity?.runOnUiThread {
                    val builder = AlertDialog.Builder(controller.activity)
                    builder.setTitle("Delete this Check In?")
                    builder.setMessage("Are you sure? This action cannot be undone.")
                    builder.setCancelable(true)
                    // Only "Delete" starts deletion. "Cancel", a back press or a tap outside just
                    // dismisses the dialog.
                    builder.setNegativeButton("Delete") { _, _ ->
                        deleteCheckIn()
                    }
                    builder.setNeutralButton("Cancel") { dialog, _ ->
                        dialog.dismiss()
                    }
                    val dialog: AlertDialog = builder.create()
                    dialog.show()
                }
            }
            presenter?.ivEditCheckIn?.setOnClickListener {
                // processEvent filters rapid repeat taps so the edit screen is not opened twice.
                singleClickEvent.processEvent {
                    dietCheckIn?.let {
                        val args = bundleOf("dietCheckIn" to it)
                        // The whole DietCheckIn goes into the bundle. Nothing happens when
                        // navigationCallback is null.
                        NutritionHomeFragment.navigationCallback?.invoke(NutritionNavigation.EditCheckIn, args)
                    }
                }
            }
        }
        setupComposeView()
    }

    private fun setupComposeView() {
        // Returns without a preview host when the fragment view or the compose_view id is absent.
        val composeView = controller.view?.findViewById<ComposeView>(R.id.compose_view) ?: return

        // Disposing with the view tree's lifecycle keeps the composition from outliving the
        // fragment view.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            // Collection pauses while the lifecycle is below started. Each new state recomposes
            // the branch below.
            val dialogState by viewModel.dialogState.collectAsStateWithLifecycle()

            when (val previewDialogState = dialogState) {
                is CompletedCheckInDialogState.PreviewProgressItems -> {
                    // Dismissing the preview hands control back to the view model through
                    // closeDialog.
                    FullScreenPreview(
                        previewUiItems = previewDialogState.previewUiItems,
                        startIndex = previewDialogState.startIndex,
                        onDismiss = { viewModel.closeDialog() },
                    )
                }

                is CompletedCheckInDialogState.StandBy -> {}
            }
        }
    }

    private fun deleteCheckIn() {
        // Without an index there is nothing to delete on the server, so the call is dropped.
        val checkInIndex = dietCheckIn?.checkInIndex ?: return

        // ApiSwitcher decides which of the two delete paths runs.
        ApiSwitcher.selectApi(
            newApi = { viewModel.deleteCheckIn(checkInIndex) },
            oldApi = { deleteCheckInPhp(checkInIndex) }
        )
    }

    private fun deleteCheckInPhp(checkInIndex: Int) {
        // The content is hidden before the request. Both callbacks restore it only while the
        // fragment is still available.
        showLoading()
        NPApiClient.deleteCheckIn(checkInIndex, object : NPApiClient.ApiRequestCallback {

            override fun onResponse(response: ApiResponse?) {
                if (controller.isAvailable()) {
                    hideLoading()
                    val center = NotificationCenter.defaultCenter()
                    // Listeners for reloadDietCheckIns refresh their lists before this screen pops
                    // itself off the back stack.
                    center?.postNotification("reloadDietCheckIns")
                    controller.activity?.onBackPressedDispatcher?.onBackPressed()
                }
            }

            override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                if (controller.isAvailable()) {
                    hideLoading()
                    controller.getSafeActivityV2()?.let {
                        // A null server message falls back to the generic error string.
                        val errorMessage = message ?: it.getString(R.string.error_common_something_went_wrong)
                        with(Extension) {
                            it.showInfoMessage(
                                title = "Error",
                                message = errorMessage,
                            )
                        }
                    }
                }
            }

        })
    }

    /**
     * Swaps the content for the loading view. After dispose it does nothing.
     */
    fun showLoading() {
        presenter?.scrollView?.visibility = View.GONE
        presenter?.loadingView?.visibility = View.VISIBLE
    }

    /**
     * Reverses showLoading by showing the content and hiding the loading view.
     */
    fun hideLoading() {
        presenter?.scrollView?.visibility = View.VISIBLE
        presenter?.loadingView?.visibility = View.GONE
    }

}
