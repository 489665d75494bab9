/*
 * Runs the check-in screen's logic. It reads the latest weight, macro totals and goal from the
 * fragment arguments, fetches this week's compliance and visual-portion data, and collects weight,
 * body measurements, slider ratings, notes and up to three photos. It submits them to one of two
 * backends picked by ApiSwitcher. The response can lead to a fat-loss prompt or to compare(),
 * which averages weights over three rolling weeks and offers a calorie change. finishCheckIn then
 * sends actionable goals and asks the view model to close the screen. View references live in
 * CheckInPresenter and are dropped by dispose().
 */
package com.valterel.nutrition_planner.checkIn

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.editDiet.WeightUnit
import com.valterel.nutrition_planner.model.ComplianceRating
import com.valterel.nutrition_planner.model.DietCheckIn
import com.valterel.nutrition_planner.model.FatLossAdjustment
import com.valterel.nutrition_planner.model.GMAMacros
import com.valterel.nutrition_planner.model.NutritionVisual
import com.valterel.nutrition_planner.model.NutritionVisualDetails
import com.valterel.nutrition_planner.model.VisualPortionsCheckIn
import com.valterel.nutrition_planner.utils.ApiResponse
import com.valterel.nutrition_planner.utils.CircleLoadingDialog
import com.valterel.nutrition_planner.utils.DietDataManager
import com.valterel.nutrition_planner.utils.DietManager
import com.valterel.nutrition_planner.utils.NPApiClient
import com.valterel.nutrition_planner.utils.NPApiClient.toRequestBody
import com.valterel.nutrition_planner.utils.NPDotNetApiClient
import com.valterel.nutrition_planner.utils.NotificationCenter
import com.valterel.nutrition_planner.utils.PermissionHelper
import com.dranelia.method.androidHelper.extensions.isAvailable
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.popBackStackSafe
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.compose.dialog.FullScreenPreview
import com.dranelia.method.common.compose.dialog.InformationDialog
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightDraneliaColors
import com.dranelia.method.common.compose.theme.LocalDraneliaColorScheme
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.common.dataHelper.extensions.primitiveData.roundToIntOrNull
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.log.printDebugStackTrace
import com.google.gson.Gson
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.roundToInt
import okhttp3.RequestBody
import org.joda.time.LocalDate
import unnamed.CurrentGoal
import unnamed.GoalType
import unnamed.LatestWeight
import unnamed.Macros

private const val BEGINNER_MEAL_PLAN_TYPE = 1

class CheckInProvider(private val controller: CheckInFragment, private val viewModel: CheckInViewModel) {

    /**
     * Set from the compliance response only when the meal plan preference is 1. It is read by the
     * visual sections, by calculateDifferenceLevels and by the edit-actual bottom sheet.
     */
    private var visualPortionsCheckIn: VisualPortionsCheckIn? = null
    private var presenter: CheckInPresenter? = null
    /**
     * Parsed from the "latestWeight" argument in previousData. Its unit labels the new weight, the
     * difference and the weight_type field, and its validWeight is the baseline for the
     * difference.
     */
    private var weight: LatestWeight? = null
    /**
     * Loaded from the "currentGoal" JSON in initTargets. Goal type "-30" makes waist, hip and neck
     * mandatory and shows the neck row.
     */
    private var currentGoal: CurrentGoal? = null
    /**
     * Parsed from the "total" argument. Only which of its fields are non-null matters: the values
     * actually sent come from DietManager's nutrition totals.
     */
    private var totalMacro: Macros? = null
    /**
     * Parsed from the "goalName" argument; when present, its id is sent as the "goal" field.
     */
    private var goalName: CurrentGoal? = null
    /**
     * Holds the rounded slider values. Each is sent plus one, so an untouched slider at the
     * default 2 submits 3.
     */
    private var sleepValue: Int = 2
    private var energyValue: Int = 2
    private var appetiteValue: Int = 2
    private var latestWeight: String? = null
    private var macro: String? = null
    private var goal: String? = null
    /**
     * Per-weekday flags copied from DietManager, where index 0 is Monday (Joda dayOfWeek minus
     * one) and a value of 1 marks a check-in day.
     */
    private var checkInPreferences: ArrayList<Int>? = null
    /**
     * Read as Unix seconds. A suggestion made within the last 6 whole days suppresses a new one.
     */
    private var lastSuggestionMade: Int? = null
    /**
     * When true and no photo is attached, a confirmation dialog comes before submission.
     */
    private var photoRequired: Boolean = false
    private var attachmentsAdapter: PhotoAttachmentsAdapter? = null
    /**
     * Callbacks post here with postValue, and the observer set in init shows the text as a toast
     * on the main thread, within the view lifecycle.
     */
    private val toastMessage = MutableLiveData<String>()

    private val gson = Gson()
    private val context: Context?
        get() = controller.context
    private val activity: FragmentActivity?
        get() = controller.getSafeActivityV2()

    /**
     * Result of the intent-based picker. When there is multi-select ClipData it wins over the
     * single data Uri. Cancel does nothing, and any other result code shows a generic error.
     */
    private val legacyGetContentLauncher: ActivityResultLauncher<Intent> = controller.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (controller.isAvailable()) {
            when (it.resultCode) {
                Activity.RESULT_OK -> {
                    val listOfUriImages = ArrayList<Uri>()
                    val data: Uri? = it.data?.data
                    val clipData: ClipData? = it.data?.clipData
                    if (clipData != null && clipData.itemCount > 0) {
                        for (i: Int in 0 until (clipData.itemCount)) {
                            val uri: Uri = clipData.getItemAt(i).uri
                            listOfUriImages.add(uri)
                        }
                    } else if (data != null) {
                        listOfUriImages.add(data)
                    }
                    if (listOfUriImages.isNotEmpty()) {
                        addPhotos(listOfUriImages)
                    }
                }

                Activity.RESULT_CANCELED -> Unit

                else -> {
                    context?.getString(R.string.error_common_something_went_wrong)?.let(::showToast)
                }
            }
            // Re-enables the add-photo row, which the click handler disabled, whatever the result
            // code was.
            presenter?.linearPhoto?.isEnabled = true
        }
    }

    /**
     * Document-picker variant handed to PermissionHelper along with the other two launchers.
     */
    private val pickMultipleDocuments: ActivityResultLauncher<Array<String>> =
        controller.registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
            if (controller.isAdded) {
                if (uris.isNotEmpty() || controller.isStateSaved) {
                    addPhotos(uris)
                }
                presenter?.linearPhoto?.isEnabled = true
            }
        }

    /**
     * The system photo picker is allowed 100 items per pick, but addMoreImages still stops the
     * attachment total at three.
     */
    val pickMultipleVisualMedia: ActivityResultLauncher<PickVisualMediaRequest> =
        controller.registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(100)) { uris ->
            if (controller.isAvailable()) {
                if (uris.isNotEmpty()) {
                    addPhotos(uris)
                }
                presenter?.linearPhoto?.isEnabled = true
            }
        }

    /**
     * The order matters here. Arguments are parsed first because previousData and submission need
     * them. The presenter must exist before initTargets and setupPhotos bind its views.
     * getDateWeek starts the compliance request, whose callback later needs the presenter.
     */
    init {
        latestWeight = controller.arguments?.getString("latestWeight")
        macro = controller.arguments?.getString("total")
        goal = controller.arguments?.getString("goalName")
        photoRequired = controller.arguments?.getBoolean("photoRequired") == true
        totalMacro = gson.fromJsonOrNull(macro, Macros::class.java)

        goalName = gson.fromJsonOrNull(goal, CurrentGoal::class.java)

        presenter = CheckInPresenter(controller)
        initTargets()
        setupPhotos()
        previousData()
        getDateWeek()
        collectStates()
        try {
            // viewLifecycleOwner throws when the fragment has no view, so the observe call is
            // guarded.
            toastMessage.observe(controller.viewLifecycleOwner, ::showToast)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
        setupComposeView()
    }

    private fun setupComposeView() {
        // Hosts the Compose dialogs driven by viewModel.dialogState. The strategy disposes the
        // composition when the view tree's lifecycle is destroyed.
        controller.view?.findViewById<ComposeView>(R.id.compose_view)?.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val schema = if (isSystemInDarkTheme()) darkDraneliaColors else lightDraneliaColors
                // MaterialTheme is nested inside the provider, so DraneliaTheme.colorScheme is read
                // with the light or dark scheme chosen here in scope.
                CompositionLocalProvider(LocalDraneliaColorScheme provides schema) {
                    MaterialTheme(colorScheme = DraneliaTheme.colorScheme) {
                        // PreviewPhotos shows a full-screen pager from startIndex, and Information
                        // shows a resource-based dialog. Both dismiss through closeDialog, which
                        // resets the state to StandBy. remember(viewModel) keeps the same dismiss
                        // lambda across recompositions.
                        when (val dialogState = viewModel.dialogState.collectAsStateWithLifecycle().value) {
                            is CheckInDialogState.PreviewPhotos -> {
                                FullScreenPreview(dialogState.previewUiItems, dialogState.startIndex, onDismiss = remember(viewModel) { { viewModel.closeDialog() } })
                            }

                            is CheckInDialogState.Information -> {
                                InformationDialog(
                                    titleResId = dialogState.titleResId,
                                    messageResId = dialogState.messageResId,
                                    messageArgs = dialogState.messageArgs,
                                    positiveBtnTextResId = R.string.ok,
                                    onDismiss = remember(viewModel) { { viewModel.closeDialog() } },
                                )
                            }

                            CheckInDialogState.StandBy -> Unit
                        }
                    }
                }
            }
        }
    }

    /**
     * Only CloseScreen acts, by popping the back stack; StandBy is ignored.
     */
    private fun collectStates() {
        controller.collectFlowWithinLifeCycleSafe(viewModel.navigationState) { action ->
            when (action) {
                CheckInNavigationState.CloseScreen -> {
                    controller.findNavControllerOrNull()?.popBackStackSafe()
                }

                else -> Unit
            }
        }
    }

    /**
     * Does nothing when the fragment is unavailable, the context is gone, or the text is null or
     * blank.
     */
    private fun showToast(text: String?) {
        if (controller.isAvailable()) {
            if (!text.isNullOrBlank()) {
                context?.let { ct -> Toast.makeText(ct, text, Toast.LENGTH_LONG).show() }
            }
        }
    }

    /**
     * Blank text is dropped here, so the observer only ever receives text worth showing.
     */
    private fun postToastMessage(text: String?) {
        if (!text.isNullOrBlank()) {
            toastMessage.postValue(text)
        }
    }

    /**
     * Shows the visual-portions block and fills the target and actual columns from the same meta
     * images and descriptions. It then shades each macro by how far the actual amount is from the
     * target.
     */
    private fun initVisual() {
        context ?: return
        presenter?.visualView?.visibility = View.VISIBLE

        val meta = visualPortionsCheckIn?.meta
        val target = visualPortionsCheckIn?.target
        val actualMeal = visualPortionsCheckIn?.actualMeal

        // Target and actual read the same meta, so the image for each macro is identical in both
        // columns; only the amounts differ.
        updateTargetSectionUi(meta, target)
        updateActualSectionUi(meta, actualMeal)

        calculateDifferenceLevels()
    }

    private fun updateTargetSectionUi(meta: NutritionVisualDetails?, target: NutritionVisual?) {
        val context = context ?: return
        presenter?.let { presenter ->

            presenter.previewImageProteinTarget?.run {
                // Each image URL has "http:" switched to "https:" and goes through
                // NPApiClient.getUrlWithHeaders before Glide loads it center-cropped.
                Glide.with(context).load(NPApiClient.getUrlWithHeaders(meta?.proteinDetails?.image?.replace("http:", "https:"))).centerCrop().into(this)
            }
            presenter.titleOfProteinTarget?.run {
                text = "${getTargetAndActualValue(target?.protein)} ${meta?.proteinDetails?.description}"
            }

            presenter.previewImageVegetablesTarget?.run {
                Glide.with(context).load(NPApiClient.getUrlWithHeaders(meta?.vegetablesDetails?.image?.replace("http:", "https:"))).centerCrop().into(this)
            }
            presenter.titleOfVegetablesTarget?.run {
                text = "${getTargetAndActualValue(target?.vegetables)} ${meta?.vegetablesDetails?.description}"
            }

            presenter.previewImageCarbsTarget?.run {
                // meta is visualPortionsCheckIn?.meta, so reading either gives the same details
                // here.
                Glide.with(context).load(NPApiClient.getUrlWithHeaders(visualPortionsCheckIn?.meta?.carbsDetails?.image?.replace("http:", "https:"))).centerCrop()
                    .into(this)
            }
            presenter.titleOfCarbsTarget?.run {
                text = "${getTargetAndActualValue(target?.carbs)} ${meta?.carbsDetails?.description.orEmpty()}"
            }

            presenter.previewImageFatsTarget?.run {
                Glide.with(context).load(NPApiClient.getUrlWithHeaders(visualPortionsCheckIn?.meta?.fatDetails?.image?.replace("http:", "https:"))).centerCrop().into(this)
            }
            presenter.titleOfFatsTarget?.run {
                text = "${getTargetAndActualValue(target?.fat)} ${meta?.fatDetails?.description}"
            }
        }
    }

    private fun updateActualSectionUi(meta: NutritionVisualDetails?, actualMeal: NutritionVisual?) {
        val context = context ?: return
        presenter?.let { presenter ->
            presenter.previewImageProteinActual?.run {
                Glide.with(context).load(NPApiClient.getUrlWithHeaders(meta?.proteinDetails?.image?.replace("http:", "https:"))).centerCrop().into(this)
            }
            presenter.titleOfProteinActual?.run {
                text = "${getTargetAndActualValue(actualMeal?.protein)} ${meta?.proteinDetails?.description}"
            }

            presenter.previewImageVegetablesActual?.run {
                Glide.with(context).load(NPApiClient.getUrlWithHeaders(visualPortionsCheckIn?.meta?.vegetablesDetails?.image?.replace("http:", "https:"))).centerCrop()
                    .into(this)
            }
            presenter.titleOfVegetablesActual?.run {
                text = "${getTargetAndActualValue(actualMeal?.vegetables)} ${visualPortionsCheckIn?.meta?.vegetablesDetails?.description}"
            }

            presenter.previewImageCarbsActual?.run {
                Glide.with(context).load(NPApiClient.getUrlWithHeaders(meta?.carbsDetails?.image?.replace("http:", "https:"))).centerCrop().into(this)
            }
            presenter.titleOfCarbsActual?.run {
                text = "${getTargetAndActualValue(actualMeal?.carbs)} ${visualPortionsCheckIn?.meta?.carbsDetails?.description}"
            }

            presenter.previewImageFatsActual?.run {
                Glide.with(context).load(NPApiClient.getUrlWithHeaders(meta?.fatDetails?.image?.replace("http:", "https:"))).centerCrop().into(this)
            }
            presenter.titleOfFatsActual?.run {
                text = "${getTargetAndActualValue(actualMeal?.fat)} ${visualPortionsCheckIn?.meta?.fatDetails?.description}"
            }
        }
    }

    /**
     * Whole numbers print without a decimal point and fractions print as they are. For example,
     * 2.0 gives "2", 1.5 gives "1.5", and null gives "0". Any exception also falls back to "0".
     */
    private fun getTargetAndActualValue(value: Float?): String {
        return try {
            if (value == null) {
                "0"
            } else {
                if (value % 1.0 == 0.0) {
                    val intValue = value.roundToInt()
                    intValue.orZero().toString()
                } else {
                    value.toString()
                }
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
            "0"
        }
    }

    /**
     * Takes the absolute gap between target and actual for protein, vegetables, carbs and fat, in
     * that order, and maps each gap to a level for setBlackoutLogic. A gap of 0 gives level 0, a
     * gap from 0.1 to 0.5 gives 1, and a gap above 0.5 gives 2. For example, target 2 and actual
     * 1.5 give a gap of 0.5 and level 1. A gap matching none of these keeps the preset 0.
     */
    private fun calculateDifferenceLevels() {
        val visualPortionsCheckIn = visualPortionsCheckIn ?: return

        val differences = ArrayList<Float>()
        val percentsImages = ArrayList<Int>()

        val proteinDifference = abs(visualPortionsCheckIn.targetProtein - visualPortionsCheckIn.actualMealProtein)
        val vegetablesDifference = abs(visualPortionsCheckIn.targetVegetables - visualPortionsCheckIn.actualMealVegetables)
        val carbsDifference = abs(visualPortionsCheckIn.targetCarbs - visualPortionsCheckIn.actualMealCarbs)
        val fatDifference = abs(visualPortionsCheckIn.targetFat - visualPortionsCheckIn.actualMealFat)

        differences.add(proteinDifference)
        differences.add(vegetablesDifference)
        differences.add(carbsDifference)
        differences.add(fatDifference)

        percentsImages.add(0)
        percentsImages.add(0)
        percentsImages.add(0)
        percentsImages.add(0)

        differences.forEachIndexed { i, value ->
            when {
                value == 0.0f        -> percentsImages[i] = 0
                value in 0.1f..0.5f -> percentsImages[i] = 1
                value > 0.5f        -> percentsImages[i] = 2
            }
        }

        presenter?.setBlackoutLogic(percentsImages[0], percentsImages[1], percentsImages[2], percentsImages[3])
    }

    /**
     * Fills the previous-weight labels. For a validWeight of 80 with unit "kg", the label reads
     * "80.0kg" because the Float is printed as is.
     */
    private fun previousData() {
        weight = gson.fromJsonOrNull(latestWeight, LatestWeight::class.java)
        weight?.let { latestWeight ->
            presenter?.previousWeight?.text = "${latestWeight.validWeight}${weight?.unit}"
            presenter?.previousDate?.text = latestWeight.date
            presenter?.newWeightTitle?.text = "Weight (${latestWeight.unit})"
        }
    }

    /**
     * The attachments adapter starts empty and editable. Tapping an item opens the view model's
     * preview dialog at that index.
     */
    private fun setupPhotos() {
        context?.let { nnContext ->
            attachmentsAdapter = PhotoAttachmentsAdapter(
                items = arrayListOf(),
                editable = true,
                grid = true,
                horizontalPadding = nnContext.resources.getDimensionPixelSize(R.dimen.padding_16),
                previewImageListener = object : PhotoAttachmentsAdapter.OnItemClickListener {
                    override fun onImageItemClicked(imageUrls: List<ImageItem>, startIndex: Int) {
                        viewModel.previewAttachmentListStartAt(imageUrls, startIndex)
                    }
                },
            )
            presenter?.let {
                it.progressPhoto?.apply {
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    adapter = attachmentsAdapter
                }
            }
        }
    }

    /**
     * Binds every control of the form. Nothing is submitted until checkInButton passes its
     * required-field checks.
     */
    private fun initTargets() {

        presenter?.backButton?.setOnClickListener {
            // Same path as the system back press: temp files are cleared, then the screen closes.
            viewModel.clearTempFiles(true)
        }

        presenter?.infoSleepQty?.setOnClickListener {
            // The info texts use <br> tags, which infoDialog renders as HTML.
            val text = "Sleep<br><br>" + "5 being waking up well rested, not waking up through the night. 1 being broken sleep, trouble with onset and staying asleep."
            infoDialog(text)
        }

        presenter?.infoMood?.setOnClickListener {
            val text =
                "Energy & Mood (in and out of the gym, feelings of overall wellbeing).<br><br>" + "1 indicates that you struggled to get out of bed, and gym performances went down more than 20% on most exercises. 5 would indicate that you maintained or progressed gym performances by 10% on most exercises, and your mood was extremely positive and energetic."
            infoDialog(text)
        }

        presenter?.infoAppetite?.setOnClickListener {
            val text = "Appetite<br><br>1 being little to no appetite. 5 being extremely hungry all the time, 3 being peckish between meals, but manageable appetite."
            infoDialog(text)
        }

        presenter?.actionableGoalInfoButton?.setOnClickListener {
            val text = "Action Based Goals provide more clarity and specificity than vague, Outcome Based Goals.<br><br>" +
                "For example:<br>" + "<br>Outcome Based Goal <br>" + "“I want to lose body fat”<br><br>" + "" + "Action Based Goals <br>" + "“Today, I will eat 3 pre-planned meals for myself that are within my calorie and macronutrient goals as set by the Sample Coaching Macro Calculator”<br><br>" + "The more specific you can be, the more focused you will be on exactly what tasks you need to achieve to reach your goal, instead of focusing on an abstract idea of what you’d like to achieve one day.<br><br>" + "Setting yourself targets like this gives you clear steps to follow.<br><br>" + "They also have the bonus of breaking down a much larger task into simple, small achievable steps.<br><br>" + "These small steps add up over time to build out a whole new lifestyle and get you closer to that long term goal.<br><br>" + "Here’s another example going from the broad Outcome based goal to a specific Action Based Goal<br><br>" + "“I will improve my sleep” (Outcome/Long Term goal)<br><br>" + "“I will get 7-9 hours of sleep each night” (Slightly more specific)<br><br>" + "“I will be in bed between 10pm-6am, with a buffer window of 1 hour each side” (Slightly more specific)<br><br>" + "“I will avoid caffeine after 2pm as it interrupts my sleep” (Specific action goal)<br><br>" + "“I will schedule out my day in advance, ensuring that I am finished with my days tasks by 7:30pm, so I have plenty of time to wind down, and do general housekeeping tasks until roughly 8:30pm, before removing my electronics/social media access and follow a structured wind down routine of reading a book and drinking a tea by 9:30pm” (Extremely specific action goal)<br><br>" + "We recommend starting with 3 Actions Based Goals, but you can always add more as you like."
            infoDialog(text)
        }

        presenter?.checkInButton?.setOnClickListener {
            // For goal type "-30", waist, hip and neck are checked in that order. The first empty
            // one gets a required-field error and submission stops. A null goal type compares
            // unequal, so it skips these checks.
            if (currentGoal?.goal_type.equals("-30")) {
                if (presenter?.waistEditText?.text?.isNotEmpty() == true) {
                    if (presenter?.hipEditText?.text?.isNotEmpty() == true) {
                        if (presenter?.neckEditText?.text?.isNotEmpty() == true) {
                            checkInPressed()
                        } else {
                            presenter?.neckEditText?.error = controller.getString(R.string.field_is_required)
                        }
                    } else {
                        presenter?.hipEditText?.error = controller.getString(R.string.field_is_required)
                    }
                } else {
                    presenter?.waistEditText?.error = controller.getString(R.string.field_is_required)
                }
            } else {
                checkInPressed()
            }
        }

        // Each non-empty edit refreshes the new-weight and difference labels. Clearing the field
        // leaves the last labels in place.
        presenter?.weightEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                if (presenter?.weightEditText?.text?.isNotEmpty() == true) {
                    val weight = presenter?.weightEditText?.text?.toString().orEmpty()
                    setNewWeight(weight)
                }
            }
        })

        // NaN and infinite slider values are ignored; anything else is rounded to the nearest Int.
        presenter?.sleepSlider?.addOnChangeListener { _, value, _ ->
            if (!value.isNaN() && !value.isInfinite()) {
                sleepValue = value.roundToInt()
            }
        }

        presenter?.moodSlider?.addOnChangeListener { _, value, _ ->
            if (!value.isNaN() && !value.isInfinite()) {
                energyValue = value.roundToInt()
            }
        }

        presenter?.appetiteSlider?.addOnChangeListener { _, value, _ ->
            if (!value.isNaN() && !value.isInfinite()) {
                appetiteValue = value.roundToInt()
            }
        }

        presenter?.linearPhoto?.setOnClickListener {
            // Disabled so a second tap cannot launch another picker. The picker callbacks, the
            // limit path and the error path each turn it back on.
            presenter?.linearPhoto?.isEnabled = false
            onLinearPhotoClick()
        }

        presenter?.completedGoalsTitle?.setOnClickListener {
            if (presenter?.completedGoalsRecycler?.visibility == View.GONE) {
                presenter?.completedGoalsRecycler?.visibility = View.VISIBLE
            } else {
                presenter?.completedGoalsRecycler?.visibility = View.GONE
            }
        }

        // Opens the meal-edit bottom sheet with the current visual portions as JSON under "meal"
        // and position 0, using the tag "bottomMealEditFragment".
        presenter?.editActual?.setOnClickListener {
            activity?.let { context ->
                val bottomSheet = BottomNotesFragment()

                val bundle = Bundle()
                val gsonString = gson.toJson(visualPortionsCheckIn)
                bundle.putString("meal", gsonString)
                bundle.putInt("position", 0)

                bottomSheet.arguments = bundle

                bottomSheet.show(context.supportFragmentManager, "bottomMealEditFragment")
            }
        }

        // Read here, after the listeners are set. The click handler reads currentGoal when tapped,
        // so it sees this value.
        val goalJson = DietDataManager.instance.getJson("currentGoal")
        if (goalJson != null) {
            currentGoal = gson.fromJsonOrNull(goalJson, CurrentGoal::class.java)
            presenter?.linearNeck?.visibility = if (currentGoal?.goal_type.equals("-30")) View.VISIBLE else View.GONE
        }
    }

    /**
     * Shows the typed weight and its change from the previous weight. For example, a previous
     * weight of 80 with "78.5" typed gives -1.5, shown as "-1.5 kg". The "#0.##" format keeps at
     * most two decimals and drops trailing zeros. Text that isn't a number counts as 0, so the
     * difference then shows as minus the previous weight.
     */
    private fun setNewWeight(weight: String) {
        presenter?.newWeight?.text = "$weight ${this@CheckInProvider.weight?.unit}"
        val preWeight = this@CheckInProvider.weight?.validWeight ?: 0f
        val diff = (weight.toFloatOrNull() ?: 0f) - preWeight
        val roundedValue = DecimalFormat("#0.##").format(diff)
        presenter?.weightDifference?.text = "$roundedValue ${this@CheckInProvider.weight?.unit}"
    }

    /**
     * Weight is mandatory. Photos are optional unless photoRequired is set, and even then the
     * dialog still lets the user submit without one.
     */
    private fun checkInPressed() {
        if (presenter?.weightEditText?.text?.isNotEmpty() == true) {
            val listOfItems = attachmentsAdapter?.listOfItems.orEmpty()
            if (!photoRequired || listOfItems.isNotEmpty()) {
                submitCheckInData()
            } else {
                activity?.apply {
                    runOnUiThread {
                        val builder = AlertDialog.Builder(this)
                        builder.setTitle("66 Days Challenge")
                        builder.setMessage("You need to upload start picture to take part in the challenge")
                        builder.setPositiveButton("Check in without photo") { _, _ -> submitCheckInData() }
                        builder.setNeutralButton("Cancel") { dialog, which -> dialog.dismiss() }
                        builder.create().show()
                    }
                }
            }
        } else {
            presenter?.weightEditText?.error = controller.getString(R.string.field_is_required)
        }
    }

    /**
     * Builds the multipart fields and sends them to one backend. The non-cancelable loader shown
     * here is dismissed by the API callbacks.
     */
    private fun submitCheckInData() {
        val nnContext = context ?: return

        CircleLoadingDialog.showNotCancelable(nnContext)

        val hashMapParams = hashMapOf<String, RequestBody>()

        val dietNutrition = DietManager.instance.nutritionInfo

        val total = dietNutrition?.total
        // A macro field is sent only when the matching field in the "total" argument exists. Its
        // value is the DietManager total rounded to an Int, or 0 when that total is missing.
        if (totalMacro?.calories != null) {
            hashMapParams["calories"] = (total?.calories.roundToIntOrNull() ?: 0).toString().toRequestBody()
        }
        if (totalMacro?.protein != null) {
            hashMapParams["protein"] = (total?.protein.roundToIntOrNull() ?: 0).toString().toRequestBody()
        }
        if (totalMacro?.carbs != null) {
            hashMapParams["carbs"] = (total?.carbs.roundToIntOrNull() ?: 0).toString().toRequestBody()
        }
        if (totalMacro?.fat != null) {
            hashMapParams["fat"] = (total?.fat.roundToIntOrNull() ?: 0).toString().toRequestBody()
        }

        if (goalName != null) {
            hashMapParams["goal"] = goalName?.id.toString().toRequestBody()
        }
        // Sent as the raw typed text; checkInPressed has already checked that it is not empty.
        hashMapParams["weight"] = presenter?.weightEditText?.text.toString().toRequestBody()
        hashMapParams["weight_type"] = weight?.unit.toRequestBody()

        // The unit is inches only when the inch radio button is checked, otherwise cm. It is also
        // stored under "measurementsUnit" in DietDataManager.
        val unit: String = if (presenter?.inchRadioButton?.isChecked == true) {
            "inches"
        } else {
            "cm"
        }
        DietDataManager.instance.saveJson(unit, "measurementsUnit")

        // Only non-empty fields are added. Each entry becomes a JSON object with name, unit and
        // value; for example, waist 80 in cm becomes an object with name "waist", unit "cm" and
        // value "80". With no fields filled, the JSON is an empty array.
        val measurementArray = ArrayList<Map<String, String>>()

        if (presenter?.armEditText?.text.toString().isNotEmpty()) {
            val measurement = HashMap<String, String>()
            measurement["name"] = "arm"
            measurement["unit"] = unit
            measurement["value"] = presenter?.armEditText?.text.toString()
            measurementArray.add(measurement)
        }
        if (presenter?.thighEditText?.text.toString().isNotEmpty()) {
            val measurement = HashMap<String, String>()
            measurement["name"] = "thigh"
            measurement["unit"] = unit
            measurement["value"] = presenter?.thighEditText?.text.toString()
            measurementArray.add(measurement)
        }
        if (presenter?.waistEditText?.text.toString().isNotEmpty()) {
            val measurement = HashMap<String, String>()
            measurement["name"] = "waist"
            measurement["unit"] = unit
            measurement["value"] = presenter?.waistEditText?.text.toString()
            measurementArray.add(measurement)
        }
        if (presenter?.hipEditText?.text.toString().isNotEmpty()) {
            val measurement = HashMap<String, String>()
            measurement["name"] = "hip"
            measurement["unit"] = unit
            measurement["value"] = presenter?.hipEditText?.text.toString()
            measurementArray.add(measurement)
        }
        if (presenter?.neckEditText?.text.toString().isNotEmpty()) {
            val measurement = HashMap<String, String>()
            measurement["name"] = "neck"
            measurement["unit"] = unit
            measurement["value"] = presenter?.neckEditText?.text.toString()
            measurementArray.add(measurement)
        }
        if (presenter?.chestEditText?.text.toString().isNotEmpty()) {
            val measurement = HashMap<String, String>()
            measurement["name"] = "chest"
            measurement["unit"] = unit
            measurement["value"] = presenter?.chestEditText?.text.toString()
            measurementArray.add(measurement)
        }

        val measurements = gson.toJson(measurementArray).toString()
        hashMapParams["measurements"] = measurements.toRequestBody()

        // The slider values are offset by one before sending, so a slider value of 0 is sent as 1.
        hashMapParams["sleep_rating"] = (sleepValue + 1).toString().toRequestBody()
        hashMapParams["energy_rating"] = (energyValue + 1).toString().toRequestBody()
        hashMapParams["appetite_rating"] = (appetiteValue + 1).toString().toRequestBody()

        // Notes are sent only when the goal description field has text.
        if (presenter?.describeGoalEditText?.text.toString().isNotEmpty()) {
            hashMapParams["diet_notes"] = (presenter?.describeGoalEditText?.text?.toString().orEmpty()).toRequestBody()
        }

        val attachments = attachmentsAdapter?.listOfItems.orEmpty()
        // Both backends get the same fields and the same snapshot of attachment items.
        ApiSwitcher.selectApi(
            newApi = { submitCheckInDotNet(hashMapParams, attachments) },
            oldApi = { submitCheckInPhp(hashMapParams, attachments) },
        )
    }

    /**
     * Handles the legacy backend's reply. It parses check_in_result into DietCheckIn entries in
     * reversed order, then picks the next step: the fat-loss prompt, compare() or finishCheckIn.
     * Any exception shows an error toast, and the loader is dismissed after the try in both cases.
     */
    private fun submitCheckInPhp(params: HashMap<String, RequestBody>, images: List<ImageItem>) {
        NPApiClient.submitDietCheckIn(params, images, object : NPApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                if (!controller.isAdded) return
                val data = response?.data?.asJsonObject
                try {
                    val checkInsArray: ArrayList<DietCheckIn> = (gson.fromJsonOrNull(
                        data?.getAsJsonArray("check_in_result"),
                        Array<DietCheckIn>::class.java,
                    )?.asList()?.reversed()?.toCollection(ArrayList<DietCheckIn>())
                        ?: ArrayList<DietCheckIn>())

                    val adjustAggressiveResponse =
                        gson.fromJsonOrNull(data, FatLossAdjustment::class.java)
                    // An aggressive fat-loss flag of 1 takes priority over weight suggestions.
                    if (adjustAggressiveResponse?.aggressiveFatLossAdjustment == 1) {
                        fatLossAlert()
                    } else if (DietManager.instance
                            .currentGoal?.goal_type != "-30" && checkInsArray.firstOrNull() != null
                    ) {
                        // This is the suggestion gate. If the last suggestion was 6 or fewer whole
                        // days ago, it is skipped; for example, 6.9 days divides down to 6 and
                        // still blocks, while 7 days allows one. If any weekday flag is 1, today's
                        // flag must also be 1. With no flags set, or null preferences, any day
                        // passes.
                        lastSuggestionMade = DietManager.instance?.lastSuggestionMade
                        checkInPreferences = DietManager.instance?.checkInPreferences
                        val secondsInMilli = TimeUnit.DAYS.toSeconds(1)
                        val todayDayCode = LocalDate.now().dayOfWeek - 1
                        val unixTime = (Date()).time / 1000
                        // A suggestion was already given within the last 6 days
                        val lastSuccessSuggestion = lastSuggestionMade != null && (unixTime - (lastSuggestionMade ?: 0)) / secondsInMilli <= 6
                        // With check-in days configured, suggestions are only given on one of them
                        val check = checkInPreferences?.let {
                            !it.contains(1) || (todayDayCode >= 0 && todayDayCode < it.size && it[todayDayCode] == 1)
                        } ?: true
                        if (!lastSuccessSuggestion && check) {
                            compare(checkInsArray, checkInsArray.first())
                        } else {
                            finishCheckIn()
                        }
                    } else {
                        finishCheckIn()
                    }
                } catch (e: Exception) {
                    e.printDebugStackTrace()
                    showApiErrorMsg(e.message)
                }
                CircleLoadingDialog.dismiss()
            }

            override fun onFailure(
                errorCode: Int?,
                errorMsg: String?,
                errorResponse: ApiResponse?,
            ) {
                if (!controller.isAdded) return
                CircleLoadingDialog.dismiss()
                showApiErrorMsg(errorMsg)
            }
        })
    }

    /**
     * Same flow as the legacy path, but it authenticates with DietDataManager.authKey and checks
     * isAvailable instead of isAdded.
     */
    private fun submitCheckInDotNet(params: HashMap<String, RequestBody>, images: List<ImageItem>) {
        NPDotNetApiClient.submitCheckIn(DietDataManager.authKey, params, images, object : NPDotNetApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                if (!controller.isAvailable()) return
                try {
                    val data = response?.data?.asJsonObject
                    val checkInsArray: ArrayList<DietCheckIn> = (gson.fromJsonOrNull(
                        data?.getAsJsonArray("check_in_result"),
                        Array<DietCheckIn>::class.java,
                    )?.asList()?.reversed()?.toCollection(ArrayList<DietCheckIn>())
                        ?: ArrayList<DietCheckIn>())
                    val adjustAggressiveResponse =
                        gson.fromJsonOrNull(data, FatLossAdjustment::class.java)
                    if (adjustAggressiveResponse?.aggressiveFatLossAdjustment == 1) {
                        fatLossAlert()
                    } else if (DietManager.instance
                            .currentGoal?.goal_type != "-30" && checkInsArray.firstOrNull() != null
                    ) {
                        lastSuggestionMade = DietManager.instance?.lastSuggestionMade
                        checkInPreferences = DietManager.instance?.checkInPreferences
                        val secondsInMilli = TimeUnit.DAYS.toSeconds(1)
                        val todayDayCode = LocalDate.now().dayOfWeek - 1
                        val unixTime = (Date()).time / 1000
                        val lastSuccessSuggestion = lastSuggestionMade != null && (unixTime - (lastSuggestionMade ?: 0)) / secondsInMilli <= 6
                        val check = checkInPreferences?.let {
                            !it.contains(1) || (todayDayCode >= 0 && todayDayCode < it.size && it[todayDayCode] == 1)
                        } ?: true
                        if (!lastSuccessSuggestion && check) compare(
                            checkInsArray,
                            checkInsArray.first(),
                        ) else finishCheckIn()
                    } else {
                        finishCheckIn()
                    }
                } catch (e: Exception) {
                    e.printDebugStackTrace()
                    showApiErrorMsg(e.message)
                }
                CircleLoadingDialog.dismiss()
            }

            override fun onFailure(
                errorCode: Int?,
                errorMsg: String?,
                errorResponse: ApiResponse?,
            ) {
                if (!controller.isAvailable()) return
                CircleLoadingDialog.dismiss()
                showApiErrorMsg(errorMsg)
            }
        })
    }

    /**
     * A null or blank message falls back to the generic error string. The text is posted so it can
     * be raised from a callback thread.
     */
    private fun showApiErrorMsg(message: String?) {
        val ctx = context ?: return
        val errorMessage =
            message?.takeIf { it.isNotBlank() } ?: ctx.getString(R.string.error_common_something_went_wrong)
        postToastMessage(errorMessage)
    }

    /**
     * Touching outside cannot dismiss this dialog. "Yes" asks the backend to adjust, and "No"
     * finishes the check-in unchanged.
     */
    private fun fatLossAlert() {
        val context = context ?: return
        if (!controller.isAvailable()) return
        val title = "Great work!"
        val message =
            "You’re dropping fat on target. To make sure we don’t overdo things, you should increase calories slightly to continue losing fat at a healthy rate."
        val builder = androidx.appcompat.app.AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton("Yes, increase my calories") { _, _ -> adjustAggressiveFatLoss() }
        builder.setNegativeButton("No, keep my current plan") { _, _ -> finishCheckIn() }
        builder.create().apply {
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    /**
     * On success with data, finishCheckIn runs. A response without data does nothing. A failure
     * only shows a toast and leaves the screen open.
     */
    private fun adjustAggressiveFatLoss() = ApiSwitcher.selectApi(
        newApi = { adjustFatLossDotNet() },
        oldApi = { adjustFatLossPhp() },
    )

    private fun adjustFatLossPhp() {
        NPApiClient.adjustFatLoss(object : NPApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                if (!controller.isAdded || response?.data == null) return
                finishCheckIn()
            }

            override fun onFailure(errorCode: Int?, errorMsg: String?, errorResponse: ApiResponse?) {
                if (!controller.isAdded) return
                showToast(errorMsg.orEmpty())
            }
        })
    }

    private fun adjustFatLossDotNet() {
        NPDotNetApiClient.adjustFatLoss(object : NPDotNetApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                if (!controller.isAdded || response?.data == null) return
                finishCheckIn()
            }

            override fun onFailure(errorCode: Int?, errorMsg: String?, errorResponse: ApiResponse?) {
                if (!controller.isAdded) return
                showToast(errorMsg.orEmpty())
            }
        })
    }

    /**
     * Renders the message as compact HTML in an alert dialog without buttons, so it closes by back
     * press or an outside tap.
     */
    private fun infoDialog(msg: String) {
        activity?.let { context ->
            val builder = androidx.appcompat.app.AlertDialog.Builder(context, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
            builder.setMessage(HtmlCompat.fromHtml(msg, HtmlCompat.FROM_HTML_MODE_COMPACT))
            builder.create().show()
        }
    }

    /**
     * Compares this week's average weight with last week's and offers a calorie change by goal.
     * The goal id from DietManager's current goal, when present, overrides the check-in's own
     * goal. If last week has no weighed entries, the average is 0 and the check-in just finishes.
     */
    fun compare(checkInsArray: ArrayList<DietCheckIn>, currentCheckIn: DietCheckIn) {
        var goal = currentCheckIn.goal.orEmpty()
        if (DietManager.instance.currentGoal != null) {
            goal = DietManager.instance.currentGoal?.id.toString()
        }
        val week1CheckIns = ArrayList<DietCheckIn>()
        // Boundaries fall at local midnight. On a Wednesday, week 1 covers entries after last
        // Wednesday 00:00, week 2 the 7 days before that, and week 3 the 7 days before that. Older
        // entries are ignored.
        val sevenDaysAgo = getDateAt(endFrom = Calendar.DAY_OF_YEAR, offset = -7)
        val week2CheckIns = ArrayList<DietCheckIn>()
        val fourteenDaysAgo = getDateAt(endFrom = Calendar.DAY_OF_YEAR, offset = -14)
        val week3CheckIns = ArrayList<DietCheckIn>()
        val twentyOneDaysAgo = getDateAt(endFrom = Calendar.DAY_OF_YEAR, offset = -21)
        for (i in checkInsArray.indices) {
            if (checkInsArray[i].date.time > sevenDaysAgo.time) {
                week1CheckIns.add(checkInsArray[i])
            } else if (checkInsArray[i].date.time > fourteenDaysAgo.time) {
                week2CheckIns.add(checkInsArray[i])
            } else if (checkInsArray[i].date.time > twentyOneDaysAgo.time) {
                week3CheckIns.add(checkInsArray[i])
            }
        }
        val averageWeek1 = getAverageKgWeight(week1CheckIns)
        val averageWeek2 = getAverageKgWeight(week2CheckIns)
        val averageWeek3 = getAverageKgWeight(week3CheckIns)
        if (averageWeek2 == 0.0f) {
            finishCheckIn()
            return
        }
        val weightChanges = averageWeek1 - averageWeek2
        // For fat loss: a gain suggests -0.1. A loss under 1% of the week-1 average keeps the
        // plan, and a larger loss suggests +0.05. For example, week 1 at 79.5 and week 2 at 80
        // give a change of -0.5, which is below 0.795, so the plan is kept. No change suggests
        // -0.05 only when week 3 averaged the same as week 2.
        if (goal == GoalType.FAT_LOSS.id) { // fat loss
            if (weightChanges > 0) {
                showSuggestions(
                    """
    
                    It looks we need to adjust your plan to keep you on track with your goal,
                    let’s decrease calories and add in some extra activity;<br>
                    <br>
                    Either an additional training day each week, or steady state cardio session (45 minutes at 130-150bpm)
                    
                    """.trimIndent(),
                    -0.1f,
                )
            } else if (weightChanges < 0) {
                if (abs(weightChanges) < 0.01f * averageWeek1) {
                    showSuggestions(
                        """
    
                        <b>Good Result!</b><br>
                        <br>
                        Let’s keep everything where it is right now, no change to your plan, keep going!
                        
                        """.trimIndent(),
                    )
                } else {
                    showSuggestions(
                        """
    
                        <b>Amazing Result!</b><br>
                        <br>
                        However, you may be losing weight a little too quickly!<br>
                        <br>
                        Let’s increase your calories a little to make sure you stay on track.
                        
                        """.trimIndent(),
                        0.05f,
                    )
                }
            } else {
                if (averageWeek3 == averageWeek2) {
                    showSuggestions(
                        """
    
                        Time to adjust your plan to keep you on track for your goals.<br>
                        <br>
                        Let’s decrease your calories slightly and check in again next week.
                        
                        """.trimIndent(),
                        -0.05f,
                    )
                } else {
                    showSuggestions(
                        """
    
                        No change since your last check in but no need to worry,
                        keep going with all your hard work and let’s review next time!
                        
                        """.trimIndent(),
                    )
                }
            }
        } else if (goal == GoalType.MUSCLE_BUILDING.id) { // Muscle Gain
            // Mirror of the fat-loss rules: a loss suggests +0.1, a gain under 1% of the week-1
            // average keeps the plan, and a larger gain suggests -0.05. No change suggests +0.05
            // when week 3 equals week 2.
            if (weightChanges < 0) {
                showSuggestions(
                    """
    
                    It looks we need to adjust your plan to keep you on track with your goal,
                    let’s increase your calories.
                    
                    """.trimIndent(),
                    0.1f,
                )
            } else if (weightChanges > 0) {
                if (weightChanges < 0.01f * averageWeek1) {
                    showSuggestions(
                        """
    
                        <b>Good Result!</b><br>
                        <br>
                        Let’s keep everything where it is right now,
                        no change to your plan, keep going!
                        
                        """.trimIndent(),
                    )
                } else {
                    showSuggestions(
                        """
    
                        <b>Amazing Result!</b><br>
                        <br>
                        However, you may be gaining weight a little too quickly!<br>
                        <br>
                        Let’s decrease your calories a little to make sure you stay on track.
                        
                        """.trimIndent(),
                        -0.05f,
                    )
                }
            } else {
                if (averageWeek3 == averageWeek2) {
                    showSuggestions(
                        """
    
                        Time to adjust your plan to keep you on track for your goals.<br>
                        <br>
                        Let’s increase your calories slightly and check in again next week.
                        
                        """.trimIndent(),
                        0.05f,
                    )
                } else {
                    showSuggestions(
                        """
    
                        No change since your last check in but no need to worry,
                        keep going with all your hard work and let’s review next time!
                        
                        """.trimIndent(),
                    )
                }
            }
        } else {
            // Any other goal goes to the tracking-accuracy questionnaire, which carries the weight
            // change and the week-1 average forward to resumeCompare.
            newShowSuggestions(
                """
                
                How accurate were you in tracking your calories this week?
                
                """.trimIndent(),
                true,
                weightChanges,
                averageWeek1,
            )
        }
    }

    /**
     * Moves the given calendar field by offset from now, then truncates to 00:00:00.000 local
     * time.
     */
    private fun getDateAt(endFrom: Int, offset: Int): Date {
        val date = Date()
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(endFrom, offset)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.time
    }

    /**
     * A zero change finishes without a request. Otherwise the plan is adjusted on one backend, and
     * the check-in finishes whether that call succeeds or fails.
     */
    private fun changePlan(suggestionType: Float) {
        if (suggestionType == 0f) {
            finishCheckIn()
            return
        }

        ApiSwitcher.selectApi(
            newApi = { adjustDietPlanDotNet(suggestionType) },
            oldApi = { adjustDietPlanPhp(suggestionType) },
        )
    }

    private fun adjustDietPlanPhp(suggestionType: Float) {
        NPApiClient.adjustDiet(suggestionType, object : NPApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                finishCheckIn()
            }

            override fun onFailure(errorCode: Int?, errorMsg: String?, errorResponse: ApiResponse?) {
                finishCheckIn()
            }
        })
    }

    private fun adjustDietPlanDotNet(suggestionType: Float) {
        NPDotNetApiClient.adjustDietPlan(suggestionType, object : NPDotNetApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                finishCheckIn()
            }

            override fun onFailure(errorCode: Int?, errorMsg: String?, errorResponse: ApiResponse?) {
                finishCheckIn()
            }
        })
    }

    /**
     * Average weight in kilograms. Entries whose weightType matches the pounds unit, ignoring
     * case, are converted first, so mixed-unit weeks still average in one unit. Entries without a
     * weight are left out. An empty list gives 0, which compare treats as "no data".
     */
    private fun getAverageKgWeight(array: ArrayList<DietCheckIn>): Float {
        val weighed = array.filter { it.weight?.toFloatOrNull() != null }
        if (weighed.isEmpty()) return 0f
        var weightSum = 0f
        weighed.forEach { checkIn ->
            val weight = if (checkIn.weightType.equals(WeightUnit.Lbs.value, true)) {
                GMAMacros.kg(checkIn.validWeight)
            } else {
                checkIn.validWeight
            }
            weightSum += weight
        }
        return weightSum / weighed.size
    }

    /**
     * With no suggestion type there is a single Ok button. A positive type labels the confirm
     * button as an increase, and a negative one as a decrease. The suggestion time is sent to the
     * backend as soon as the dialog is queued, whatever the user answers.
     */
    private fun showSuggestions(message: String, suggestionType: Float? = null) {
        if (!controller.isAdded) return
        activity?.let { context ->
            if (context.isFinishing || context.isDestroyed) return
            context.runOnUiThread {
                // Built with controller.activity rather than the activity checked above.
                val builder = AlertDialog.Builder(controller.activity)
                builder.setMessage(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT))
                if (suggestionType == null) {
                    builder.setNeutralButton("Ok") { dialog, which ->
                        finishCheckIn()
                        dialog.dismiss()
                    }
                } else {
                    builder.setPositiveButton(if (suggestionType > 0) "YES, increase my calories" else "YES, decrease my calories") { dialog, _ ->
                        changePlan(suggestionType)
                        dialog.dismiss()
                    }
                    builder.setNeutralButton("NO, I want to keep my current plan") { dialog, which ->
                        finishCheckIn()
                        dialog.dismiss()
                    }
                }
                builder.create().show()
            }
            ApiSwitcher.selectApi(
                newApi = { updateSuggestionTimeDotNet() },
                oldApi = { updateSuggestionTimePhp() },
            )

        }
    }

    private fun updateSuggestionTimePhp() {
        NPApiClient.updateCheckInSuggestionTime(object : NPApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) = Unit

            override fun onFailure(
                errorCode: Int?,
                errorMsg: String?,
                errorResponse: ApiResponse?,
            ) = Unit
        })
    }

    private fun updateSuggestionTimeDotNet() {
        NPDotNetApiClient.updateCheckInSuggestionTime(object : NPDotNetApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) = Unit

            override fun onFailure(
                errorCode: Int?,
                errorMsg: String?,
                errorResponse: ApiResponse?,
            ) = Unit
        })
    }

    /**
     * A three-step questionnaire selected by key. true asks how accurately calories were tracked:
     * 80% or more leads to the false step, and less leads to the null step. false asks whether
     * anything disrupted the week: YES leads to the null step, and NO runs resumeCompare. null
     * offers to stick with the plan, which finishes, or to make changes, which runs resumeCompare.
     * Here array is the weight change, not a list.
     */
    private fun newShowSuggestions(
        message: String,
        key: Boolean?,
        array: Float,
        averageWeek1: Float,
    ) {
        if (!controller.isAdded) return
        activity?.let { context ->
            if (context.isFinishing || context.isDestroyed) return
            context.runOnUiThread {
                val builder = AlertDialog.Builder(context)
                builder.setMessage(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_COMPACT))
                if (key == true) {
                    builder.setPositiveButton("80% or more") { dialog, _ ->
                        newShowSuggestions(
                            "\n                        Did anything happen this week that could effect your results? e.g. stress, poor sleep etc\n                        ",
                            false,
                            array,
                            averageWeek1,
                        )
                        dialog.dismiss()
                    }
                    builder.setNeutralButton("Less than 80%") { dialog, which ->
                        newShowSuggestions(
                            "\n                        We would recommend sticking with your current setup for the next week \n                        and try to stay on track as possible so \n                        that we can make more accurate changes to your plan\n                        ",
                            null,
                            array,
                            averageWeek1,
                        )
                        dialog.dismiss()
                    }
                } else if (key == false) {
                    builder.setPositiveButton("YES") { dialog, _ ->
                        newShowSuggestions(
                            "\n                        We would recommend sticking with your current setup for the next week \n                        and try to stay on track as possible so \n                        that we can make more accurate changes to your plan\n                        ",
                            null,
                            array,
                            averageWeek1,
                        )
                        dialog.dismiss()
                    }
                    builder.setNeutralButton("NO") { dialog, which ->
                        resumeCompare(array, averageWeek1)
                        dialog.dismiss()
                    }
                } else {
                    builder.setPositiveButton("Stick with plan ") { dialog, _ ->
                        finishCheckIn()
                        dialog.dismiss()
                    }
                    builder.setNeutralButton("Make changes") { dialog, which ->
                        resumeCompare(array, averageWeek1)
                        dialog.dismiss()
                    }
                }

                builder.create().show()
            }
        }
    }

    /**
     * Turns the weight change into a calorie suggestion without a goal. A loss suggests an
     * increase, +0.05 when the loss is under 1% of the week-1 average and +0.1 otherwise; for
     * example, an average of 70 and a change of -1 gives 1 ≥ 0.7, so +0.1. A gain suggests -0.05
     * or -0.1 by the same rule. No change finishes.
     */
    private fun resumeCompare(weightChanges: Float, averageWeek1: Float) {
        if (weightChanges < 0) {
            if (abs(weightChanges) < 0.01f * averageWeek1) {
                showSuggestions(
                    "\n                        It looks we need to adjust your plan to keep you on track with your goal,\n                        let’s increase your calories.\n                        ",
                    0.05f,
                )
            } else {
                showSuggestions(
                    "\n                        It looks we need to adjust your plan to keep you on track with your goal,\n                        let’s increase your calories.\n                        ",
                    0.1f,
                )
            }
        } else if (weightChanges > 0) {
            if (weightChanges < 0.01f * averageWeek1) {
                showSuggestions(
                    "\n                        It looks we need to adjust your plan to keep you on track with your goal,\n                        let’s decrease your calories.\n                        ",
                    -0.05f,
                )
            } else {
                showSuggestions(
                    "\n                        It looks we need to adjust your plan to keep you on track with your goal,\n                        let’s decrease your calories.\n                        ",
                    -0.1f,
                )
            }
        } else {
            finishCheckIn()
        }
    }

    /**
     * Errors from sending goals are caught so that the reload notification and the close request
     * still happen. clearTempFiles(true) makes the view model emit CloseScreen.
     */
    fun finishCheckIn() {
        try {
            sendActionableGoals()
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
        NotificationCenter.defaultCenter()?.postNotification("reloadDietCheckIns")
        viewModel.clearTempFiles(true)
    }

    private fun sendActionableGoals() {
        // Only template goals with a non-blank title are queued before sending. The send callback
        // clears temp files again without closing the screen.
        val goals = presenter?.actionableGoalsAdapter?.data?.filter { goal -> goal.template && !goal.goalTitle.isNullOrBlank() }
        goals?.forEach { goal ->
            DietManager.instance?.addGoal(goal.goalTitle.orEmpty())
        }
        DietManager.instance?.sendActionableGoals {
            viewModel.clearTempFiles()
        }
    }

    /**
     * Computes the current Monday-to-Sunday week: Monday 00:00:00 up to the following Sunday
     * 23:59:59. For example, a Thursday maps to Monday of the same week, and a Sunday goes back
     * six days.
     */
    private fun getDateWeek() {
        val cal = Calendar.getInstance()
        cal.time = Date()
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal.firstDayOfWeek = Calendar.MONDAY
        cal[Calendar.DAY_OF_WEEK] = Calendar.MONDAY

        val firstDateOfThis = cal.time
        cal.add(Calendar.DAY_OF_YEAR, 7)
        cal.add(Calendar.SECOND, -1)
        val lastDateOfThis = cal.time
        complianceRatingApi(firstDateOfThis, lastDateOfThis)
    }

    /**
     * The same two instants are formatted twice, first in the device zone and then in GMT, so the
     * backend gets both. The time zone is set only after the local strings are made. For example,
     * Monday 00:00 in UTC+2 gives "… 00:00:00" locally and Sunday "22:00:00" in GMT.
     */
    @SuppressLint("SimpleDateFormat")
    private fun complianceRatingApi(startingDate: Date, endingDate: Date) {
        try {
            val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

            val localStartDate = fmt.format(startingDate)
            val localEndDate = fmt.format(endingDate)

            fmt.timeZone = TimeZone.getTimeZone("GMT")
            val formattedStartDate = fmt.format(startingDate)
            val formattedEndDate = fmt.format(endingDate)

            ApiSwitcher.selectApi(
                newApi = { fetchComplianceRatingDotNet(localStartDate, localEndDate, formattedStartDate, formattedEndDate) },
                oldApi = { fetchComplianceRatingPhp(localStartDate, localEndDate, formattedStartDate, formattedEndDate) },
            )
        } catch (e: Exception) {
            if (controller.isAdded) {
                e.printDebugStackTrace()
                context?.run { showToast(e.message.ifNullOrBlank { getString(R.string.something_went_wrong) }) }
            }
        }
    }

    private fun fetchComplianceRatingPhp(
        localStartDate: String,
        localEndDate: String,
        startDateFormatted: String,
        endDateFormatted: String,
    ) {
        NPApiClient.complianceRatingFood(localStartDate, localEndDate, startDateFormatted, endDateFormatted, object : NPApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                // Only a success code of 1 is processed. The visual portions are loaded only when
                // the meal plan preference is 1.
                if (controller.isAdded && response?.success == 1) {
                    val compliance = gson.fromJsonOrNull(response.data, ComplianceRating::class.java)
                    progressCalculate(compliance)
                    if (DietManager.instance.mealPlanPreference == 1) {
                        visualPortionsCheckIn = compliance?.visual_portions
                        initVisual()
                    }
                }
            }

            override fun onFailure(errorCode: Int?, errorMsg: String?, errorResponse: ApiResponse?) {
                if (!controller.isAdded) return
                showToast(errorMsg.orEmpty())
            }
        })
    }

    private fun fetchComplianceRatingDotNet(
        localStartDate: String,
        localEndDate: String,
        startDateFormatted: String,
        endDateFormatted: String,
    ) {
        NPDotNetApiClient.fetchComplianceRating(localStartDate, localEndDate, startDateFormatted, endDateFormatted, object : NPDotNetApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                if (controller.isAdded && response?.success == 1) {
                    val compliance = gson.fromJsonOrNull(response.data, ComplianceRating::class.java)
                    progressCalculate(compliance)
                    if (DietManager.instance.mealPlanPreference == 1) {
                        visualPortionsCheckIn = compliance?.visual_portions
                        initVisual()
                    }
                }
            }

            override fun onFailure(errorCode: Int?, errorMsg: String?, errorResponse: ApiResponse?) {
                if (!controller.isAdded) return
                showToast(errorMsg.orEmpty())
            }
        })
    }

    /**
     * Each denominator is at least 1, so a zero or missing total cannot divide by zero. The
     * integer percent truncates: 2 of 3 workouts shows 66%. A missing total_workout appears as
     * "out of 1".
     */
    private fun progressCalculate(complianceRating: ComplianceRating?) {
        complianceRating?.let { rating ->
            val workout = rating.total_logged_workout ?: 0
            val allWorkout = (rating.total_workout ?: 1).coerceAtLeast(1)
            val workoutPer = workout * 100 / allWorkout

            val meal = rating.total_logged_meal ?: 0
            val allMeal = (rating.total_meal ?: 1).coerceAtLeast(1)
            val mealPer = meal * 100 / allMeal
            presenter?.workoutWeek?.text = "You completed $workout out of $allWorkout workouts this week $workoutPer%"
            presenter?.mealWeek?.text = "You logged $meal out of $allMeal meals this week $mealPer%"
        }
    }

    /**
     * At three or more attachments, the limit dialog is shown and the button is re-enabled.
     * Otherwise PermissionHelper picks images through whichever of the three launchers fits.
     */
    private fun onLinearPhotoClick() {
        if (!controller.isAvailable()) return
        val mNumberOfPhotos = attachmentsAdapter?.listOfItems?.size ?: 0
        if (mNumberOfPhotos >= 3) {
            viewModel.showDialogLimitUploadPhotos()
            enableAddImagesButton()
        } else {
            PermissionHelper.pickImagesOnly(
                activity = controller.activity,
                photoPickerLauncher = pickMultipleVisualMedia,
                legacyGetContentPicker = legacyGetContentLauncher,
                pickMultipleDocuments = pickMultipleDocuments,
                onError = { permissions ->
                    context?.getString(R.string.error_common_something_went_wrong)?.let(::showToast)
                    enableAddImagesButton()
                },
            )
        }
    }

    /**
     * Compression and the limit check run in the view model. Both completion and failure re-enable
     * the add-photo row, and the adapter is refreshed with the returned list. Without an adapter,
     * the row is simply re-enabled.
     */
    private fun addPhotos(photoUris: List<Uri>) {
        attachmentsAdapter?.listOfItems?.let { currentListOfItems ->
            viewModel.addMoreImages(
                newImageUris = photoUris,
                currentImageItems = currentListOfItems,
                onAddComplete = { newListOfItems ->
                    enableAddImagesButton()
                    attachmentsAdapter?.updateItems(newListOfItems)
                },
                onFailed = { enableAddImagesButton() },
            )
        } ?: run {
            presenter?.linearPhoto?.isEnabled = true
        }
    }

    private fun enableAddImagesButton() {
        presenter?.linearPhoto?.isEnabled = true
    }

    /**
     * Detaches the adapter from the RecyclerView and drops the presenter. Callbacks arriving later
     * then find null references and skip their view updates.
     */
    fun dispose() {
        presenter?.progressPhoto?.adapter = null
        attachmentsAdapter = null
        presenter = null
    }
}
