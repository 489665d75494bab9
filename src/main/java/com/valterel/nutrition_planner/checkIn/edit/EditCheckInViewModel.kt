/*
 * Backs the edit-check-in screen by keeping one CheckInUiModel in a StateFlow and replacing it
 * with a copy on every edit. Loading reads a DietCheckIn from a Bundle and, at the same time,
 * fetches this week's compliance rating from one of two backends chosen by ApiSwitcher. Numeric
 * fields pass through getValidInputMeasurement, which filters, range-checks and truncates input
 * before the model changes. Goal edits are saved through DietManager on IO, and then both goal
 * lists are rebuilt. Submitting checks the weight, compresses the selected images in parallel into
 * JPEG request bodies and sends the model, while loading, error, success and dialog state are
 * separate flows the screen observes.
 */
package com.valterel.nutrition_planner.checkIn.edit

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.base.NPBaseViewModel
import com.valterel.nutrition_planner.domain.request.ComplianceRatingRequest
import com.valterel.nutrition_planner.domain.usecase.editcheckin.EditCheckInUseCase
import com.valterel.nutrition_planner.model.ComplianceRating
import com.valterel.nutrition_planner.model.DietCheckIn
import com.valterel.nutrition_planner.model.getActionGoalUiModel
import com.valterel.nutrition_planner.model.toCheckInUiModel
import com.valterel.nutrition_planner.uimodel.editcheckin.ActionableGoalUiModel
import com.valterel.nutrition_planner.uimodel.editcheckin.CheckInUiModel
import com.valterel.nutrition_planner.uimodel.editcheckin.EditCheckInDialogState
import com.valterel.nutrition_planner.uimodel.editcheckin.MeasurementUnitType
import com.valterel.nutrition_planner.uimodel.editcheckin.PhotoItemUiModel
import com.valterel.nutrition_planner.uimodel.editcheckin.toComplianceRatingUiModel
import com.valterel.nutrition_planner.utils.ApiResponse
import com.valterel.nutrition_planner.utils.DateTimeHelper
import com.valterel.nutrition_planner.utils.DietManager
import com.valterel.nutrition_planner.utils.NPDotNetApiClient
import com.valterel.nutrition_planner.utils.NpUploadImageUtil
import com.valterel.nutrition_planner.utils.ResourceHelper
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.compose.dialog.PreviewItemType
import com.dranelia.method.common.compose.dialog.PreviewUiItem
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.common.dataHelper.extensions.launchOnDefault
import com.dranelia.method.common.dataHelper.extensions.launchOnIO
import com.dranelia.method.common.dataHelper.extensions.primitiveData.formatTwoDecimalDigit
import com.dranelia.method.common.dataHelper.extensions.toFloatOrZero
import com.dranelia.method.log.printDebugStackTrace
import com.google.gson.Gson
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Hilt supplies the use case that wraps the backend calls and ResourceHelper for string lookups
 * that have no Context at hand.
 */
@HiltViewModel
class EditCheckInViewModel @Inject constructor(
    private val editCheckInUseCase: EditCheckInUseCase,
    private val resourceHelper: ResourceHelper,
) : NPBaseViewModel() {

    /**
     * Holds the only copy of the screen state; every setter below replaces it through copy rather
     * than changing nested objects.
     */
    private val _uiModelState = MutableStateFlow(CheckInUiModel.default())
    val uiModelState = _uiModelState.asStateFlow()
    /**
     * Snapshot read; methods that build a new list from it and then call update base the new list
     * on the value read here.
     */
    private val uiData get() = _uiModelState.value

    // region Loading
    private val _loadingState = MutableStateFlow(false)
    /**
     * A plain boolean, not a counter, so when requests overlap the first one to finish hides the
     * indicator.
     */
    val loadingState = _loadingState.asStateFlow()

    private fun showLoading() {
        _loadingState.value = true
    }

    private fun hideLoading() {
        _loadingState.value = false
    }
    // endregion

    // region error dialog
    private val _errorDialogState = MutableStateFlow<String?>(null)
    val errorDialogState = _errorDialogState.asStateFlow()

    /**
     * A null or blank message falls back to the generic error string, so passing "" still shows a
     * readable dialog; the dialog is shown while the value is non-null.
     */
    private fun showErrorDialog(errorMessage: String?) {
        _errorDialogState.value = errorMessage.takeUnless { it.isNullOrBlank() }
            ?: resourceHelper.getString(R.string.error_common_something_went_wrong)
    }

    /**
     * Clearing to null is what dismisses the dialog.
     */
    fun hideErrorDialog() {
        _errorDialogState.value = null
    }

    private fun showErrorNoInternet() {
        showErrorDialog(resourceHelper.getString(R.string.no_internet_connection))
    }
    // endregion

    private val _editCheckInSuccessState = MutableStateFlow(false)
    /**
     * Set to true once the edit request succeeds; nothing in this class sets it back to false.
     */
    val editCheckInSuccessState = _editCheckInSuccessState.asStateFlow()

    private val _dialogState = MutableStateFlow<EditCheckInDialogState>(EditCheckInDialogState.StandBy)
    val dialogState = _dialogState.asStateFlow()

    // region load data
    fun loadData(bundle: Bundle) {
        // The argument parse is launched on the Default dispatcher and returns at once, so it runs
        // at the same time as the rating fetch that starts next.
        getArgumentData(bundle)
        fetchComplianceRatingV2()
    }

    private fun getArgumentData(bundle: Bundle) {
        viewModelScope.launchOnDefault {
            // On API 33 and above the typed getParcelable is used; older versions use the
            // deprecated untyped call with a safe cast, so a value of the wrong type becomes null.
            val dietCheckIn = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("dietCheckIn", DietCheckIn::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<Parcelable>("dietCheckIn") as? DietCheckIn
            }
            // A missing check-in or a null checkInIndex leaves the default model in place.
            if (dietCheckIn == null || dietCheckIn.checkInIndex == null) return@launchOnDefault

            // The current rating is passed in so that a rating fetched before parsing ends is
            // carried into the replacement model rather than lost.
            val checkInUiModel = dietCheckIn.toCheckInUiModel(uiData.complianceRating)
            _uiModelState.value = checkInUiModel
        }
    }

    private fun fetchComplianceRatingV2() {
        // The first lambda is the .NET call and the second the PHP call; ApiSwitcher runs one of
        // them.
        ApiSwitcher.selectApi(
            { fetchComplianceRatingDotNet() },
            { fetchComplianceRatingPhp() },
        )
    }

    private fun fetchComplianceRatingPhp() {
        callFlowApi(
            onRequest = { editCheckInUseCase.fetchComplianceRatingV2() },
            onSuccess = { complianceRatingUiModel ->
                _uiModelState.update {
                    // A null result keeps the rating already in the model.
                    it.copy(complianceRating = complianceRatingUiModel ?: it.complianceRating)
                }
            },
            onFail = { showErrorDialog(it.message) },
            onShowLoading = { showLoading() },
            onHideLoading = { hideLoading() },
            onNoInternetConnection = { showErrorNoInternet() },
        )
    }

    private fun fetchComplianceRatingDotNet() {
        // This call uses callbacks instead of callFlowApi, so loading is shown here and hidden in
        // both callback branches.
        showLoading()
        val complianceRatingRequest = getComplianceRatingRequest()
        NPDotNetApiClient.fetchComplianceRating(
            startDate = complianceRatingRequest.localStartDate,
            endDate = complianceRatingRequest.localEndDate,
            cloudStartDate = complianceRatingRequest.startDate,
            cloudEndDate = complianceRatingRequest.endDate,
            callback = object : NPDotNetApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    // Only success == 1 with data that parses into ComplianceRating updates the
                    // model; any other response just hides loading and shows no error.
                    if (response != null && response.success == 1) {
                        Gson().fromJsonOrNull(response.data, ComplianceRating::class.java)?.let { complianceRating ->
                            val complianceRatingUiModel = complianceRating.toComplianceRatingUiModel()
                            _uiModelState.update { it.copy(complianceRating = complianceRatingUiModel ?: it.complianceRating) }
                        }
                    }
                    hideLoading()
                }

                override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                    showErrorDialog(message)
                    hideLoading()
                }
            }
        )
    }

    /**
     * Builds the current Monday-to-Sunday week. For example, if today is a Wednesday, the start is
     * that week's Monday at 00:00:00 and the end is the following Sunday at 23:59:59.
     */
    private fun getComplianceRatingRequest(): ComplianceRatingRequest {
        val now: Calendar = Calendar.getInstance()
        now.time = Date()
        now[Calendar.HOUR_OF_DAY] = 0;
        now[Calendar.MINUTE] = 0;
        now[Calendar.SECOND] = 0

        // start of week
        now.firstDayOfWeek = Calendar.MONDAY
        // With Monday set as the first day, setting DAY_OF_WEEK moves the date to the Monday of
        // the current week as Calendar resolves it.
        now[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
        val firstDayOfWeek = now.time

        // end of week
        now.add(Calendar.DAY_OF_YEAR, 7)
        // Adding seven days lands on the next Monday at midnight, and taking one second away makes
        // the end the last second of Sunday.
        now.add(Calendar.SECOND, -1)
        val lastDayOfWeek = now.time

        // date in local time
        val startLocalDate = DateTimeHelper.formatDate(firstDayOfWeek)
        // Both pairs format the same two instants: one pair in the device zone and one pair in
        // GMT.
        val endLocalDate = DateTimeHelper.formatDate(lastDayOfWeek)

        // date in GMT
        val startDateTimeInUTCDate = DateTimeHelper.formatDate(firstDayOfWeek, timeZoneId = "GMT")
        val endDateTimeInUTCDate = DateTimeHelper.formatDate(lastDayOfWeek, timeZoneId = "GMT")
        // The argument order is local start, local end, GMT start, GMT end, matching the
        // localStartDate, localEndDate, startDate and endDate read in fetchComplianceRatingDotNet.
        return ComplianceRatingRequest(startLocalDate, endLocalDate, startDateTimeInUTCDate, endDateTimeInUTCDate)
    }
    // endregion

    // region weight
    fun updateWeight(text: String) {
        // validate
        val weightValue = getValidInputMeasurement(text) ?: return

        // diff
        val weightDiffValue = if (weightValue.isEmpty()) {
            ""
        } else {
            // The difference is computed against the previous weight through toFloatOrZero and
            // formatTwoDecimalDigit; for example, a new value of "72.5" against a previous "70"
            // gives the difference of 2.5 formatted to two decimals. Clearing the field clears the
            // difference.
            val previousWeightValue = uiData.previousWeight.weight
            (weightValue.toFloatOrZero() - previousWeightValue.toFloatOrZero()).formatTwoDecimalDigit()
        }
        // Unlike the measurement setters, the cursor is placed at the raw input's length, not at
        // the length of the filtered value.
        _uiModelState.update { previousState ->
            val newWeight = previousState.newWeight.copy(
                weight = TextFieldValue(weightValue, TextRange(text.length)),
                weightDifference = weightDiffValue,
            )
            previousState.copy(newWeight = newWeight)
        }
    }
    // endregion

    // region measurement
    /**
     * @return null = invalid
     */
    private fun getValidInputMeasurement(text: String, maxValue: Float = 9999.99F): String? {
        // cut the text at the first character that is not a digit or '.'
        fun removeExceedingText(st: String): String {
            // Keeps the prefix made of digits and dots; for example, "12.5kg" becomes "12.5", and
            // "abc" becomes "".
            var stringAfterFilter = st
            for (i in st.indices) {
                if (!st[i].isDigit() && st[i] != '.') {
                    stringAfterFilter = st.substring(0, i)
                    break
                }
            }
            return stringAfterFilter
        }

        // remove invalid string
        val inputValue = removeExceedingText(text.trim())
        // Empty input is valid and returns "", so the field can be cleared; only null means the
        // keystroke is rejected.
        if (inputValue.isBlank()) {
            return ""
        }

        // parse and check range
        val floatValue = text.toFloatOrNull()
        // The allowed range is 0 to maxValue inclusive, so 10000 with the default 9999.99 returns
        // null and the field keeps its previous value.
        if (floatValue == null || floatValue < 0 || floatValue > maxValue) {
            return null
        }

        // validate decimal
        if (inputValue.contains('.')) {
            val splitDecimal = inputValue.split(".")
            // Extra decimals are cut off, not rounded: "12.345" becomes "12.34".
            if (splitDecimal.size == 2 && splitDecimal[1].length > 2) {
                val decimalText = splitDecimal[1].take(2)
                return splitDecimal[0] + "." + decimalText
            }
        }

        return inputValue
    }

    fun updateMeasurementArm(text: String) {
        // Each measurement setter shares the same validation; a null result drops the keystroke,
        // and the cursor goes to the end of the accepted value.
        val newValue = getValidInputMeasurement(text) ?: return
        _uiModelState.update { previousState ->
            val newMeasurement = previousState.measurement.copy(arm = TextFieldValue(newValue, TextRange(newValue.length)))
            previousState.copy(measurement = newMeasurement)
        }
    }

    fun updateMeasurementThigh(text: String) {
        val newValue = getValidInputMeasurement(text) ?: return
        _uiModelState.update { previousState ->
            val newMeasurement = previousState.measurement.copy(thigh = TextFieldValue(newValue, TextRange(newValue.length)))
            previousState.copy(measurement = newMeasurement)
        }
    }

    fun updateMeasurementWaist(text: String) {
        val newValue = getValidInputMeasurement(text) ?: return
        _uiModelState.update { previousState ->
            val newMeasurement = previousState.measurement.copy(waist = TextFieldValue(newValue, TextRange(newValue.length)))
            previousState.copy(measurement = newMeasurement)
        }
    }

    fun updateMeasurementHip(text: String) {
        val newValue = getValidInputMeasurement(text) ?: return
        _uiModelState.update { previousState ->
            val newMeasurement = previousState.measurement.copy(hip = TextFieldValue(newValue, TextRange(newValue.length)))
            previousState.copy(measurement = newMeasurement)
        }
    }

    fun updateMeasurementNeck(text: String) {
        val newValue = getValidInputMeasurement(text) ?: return
        _uiModelState.update { previousState ->
            val newMeasurement = previousState.measurement.copy(neck = TextFieldValue(newValue, TextRange(newValue.length)))
            previousState.copy(measurement = newMeasurement)
        }
    }

    fun updateMeasurementChest(text: String) {
        val newValue = getValidInputMeasurement(text) ?: return
        _uiModelState.update { previousState ->
            val newMeasurement = previousState.measurement.copy(chest = TextFieldValue(newValue, TextRange(newValue.length)))
            previousState.copy(measurement = newMeasurement)
        }
    }

    fun updateDescriptionYourGoal(text: TextFieldValue) {
        _uiModelState.update { it.copy(descriptionYourGoal = text) }
    }

    /**
     * Only the unit changes; the stored numbers are not converted.
     */
    fun updateMeasurementUnit(unit: MeasurementUnitType) {
        _uiModelState.update { previousState ->
            val newMeasurement = previousState.measurement.copy(unit = unit)
            previousState.copy(measurement = newMeasurement)
        }
    }
    // endregion

    // region action goal
    fun deleteActionableGoal(item: ActionableGoalUiModel) {
        viewModelScope.launchOnIO {
            // The goal is removed through DietManager on IO, and then both lists are rebuilt from
            // getActionGoalUiModel instead of being edited in place.
            DietManager.instance.deleteGoal(item.id)
            updateActionableGoal()
        }
    }

    /**
     * remove [item] from completedGoal
     */
    fun deleteCompletedGoal(item: ActionableGoalUiModel) {
        viewModelScope.launchOnIO {
            // Runs the same steps as deleteActionableGoal; the rebuilt completed list no longer
            // holds the item.
            DietManager.instance.deleteGoal(item.id)
            updateActionableGoal()
        }
    }

    fun addActionableGoalItem(item: ActionableGoalUiModel) {
        // Blank titles are ignored, and the stored title is trimmed.
        if (item.goalTitle.isBlank()) return
        viewModelScope.launchOnIO {
            DietManager.instance.addGoal(item.goalTitle.trim())
            updateActionableGoal()
        }
    }

    fun updateActionableGoalTemplateTextValue(index: Int, textFieldValue: TextFieldValue) {
        val itemList = uiData.actionableGoal.toMutableList()
        // An out-of-range index is ignored. The typed text also goes into goalTitle, which is what
        // addActionableGoalItem checks and saves.
        if (index < 0 || index >= itemList.size) return
        itemList[index] = itemList[index].copy(templateTextFieldValue = textFieldValue, goalTitle = textFieldValue.text)
        _uiModelState.update { it.copy(actionableGoal = itemList.toImmutableList()) }
    }

    fun completedGoal(item: ActionableGoalUiModel) {
        viewModelScope.launchOnIO {
            // Marking a goal complete goes through DietManager; the rebuild then places the item
            // in the completed list.
            DietManager.instance.completeGoal(item.id)
            updateActionableGoal()
        }
    }

    private fun updateActionableGoal() {
        // getActionGoalUiModel returns the actionable and completed lists as a pair; replacing
        // both overwrites any unsaved template text held in actionableGoal.
        val (actionableGoal, completedGoal) = getActionGoalUiModel()
        _uiModelState.update { previousState ->
            previousState.copy(
                actionableGoal = actionableGoal.toImmutableList(),
                completedGoal = completedGoal.toImmutableList(),
            )
        }
    }
    // endregion

    // region photo
    fun deletePhoto(item: PhotoItemUiModel) {
        val imageList = uiData.photos.toMutableList()
        // Removes only the first element equal to item.
        imageList.remove(item)
        _uiModelState.update { it.copy(photos = imageList.toImmutableList()) }
    }

    fun updatePhotoSelected(imageUri: Uri) {
        val imageList = uiData.photos.toMutableList()
        imageList.add(
            PhotoItemUiModel(imageUri)
        )
        _uiModelState.update { it.copy(photos = imageList.toImmutableList()) }
    }

    fun updatePhotoSelected(imageUris: List<Uri>) {
        val imageList = uiData.photos.toMutableList()
        // New URIs are appended after the existing photos, in the order given.
        imageList.addAll(imageUris.map { PhotoItemUiModel(it) })
        _uiModelState.update { it.copy(photos = imageList.toImmutableList()) }
    }

    private fun createImageRequestBody(
        context: Context,
        imageUriList: List<Uri>,
        onShowLoading: () -> Unit,
        onHideLoading: () -> Unit,
        onSuccess: (List<RequestBody>) -> Unit,
        onFail: (String) -> Unit,
    ) {
        // With no images, onSuccess runs at once on the calling thread and no loading is shown.
        if (imageUriList.isEmpty()) {
            onSuccess(emptyList())
        } else {
            viewModelScope.launchOnIO {
                onShowLoading()
                try {
                    // Each image is compressed in its own async child, and awaitAll waits for all
                    // of them.
                    val jobList = imageUriList.map { imageUri ->
                        async {
                            NpUploadImageUtil.compressImage(context, imageUri)
                        }
                    }
                    val compressedImageList = jobList.awaitAll()
                    val imageBytesList = compressedImageList.filterNotNull()

                    // failed when can not compress some image
                    if (imageBytesList.size != compressedImageList.size) {
                        onHideLoading()
                        val errorMessage = context.getString(R.string.image_cannot_be_compressed_message)
                        onFail(errorMessage)
                        return@launchOnIO
                    }

                    // create request bodies
                    val newListPhotoSelected = imageBytesList.map {
                        // Each compressed byte array becomes a request body with media type
                        // image/jpg.
                        it.toRequestBody("image/jpg".toMediaTypeOrNull())
                    }
                    // Loading stays on here; hiding it is left to the onHideLoading handler that
                    // callApiEditCheckIn passes to callFlowApi.
                    onSuccess(newListPhotoSelected)
                } catch (e: Exception) {
                    // Any exception, including one from a compression child, hides loading and
                    // reports e.message, or a fixed string when there is no message.
                    onHideLoading()
                    e.printDebugStackTrace()
                    val errorMessage = e.message ?: context.getString(R.string.unable_to_get_requested_content)
                    onFail(errorMessage)
                }
            }
        }
    }

    /**
     * Weight is the only required field; measurements, photos and goals may be empty.
     */
    fun editCheckIn(context: Context) {
        // validate weight
        if (uiData.newWeight.weight.text.isBlank()) {
            val errorMessage = context.getString(R.string.error_message_pls_enter_weight)
            showErrorDialog(errorMessage)
            return
        }

        // compress selected images
        createImageRequestBody(
            context = context,
            imageUriList = uiData.listPhotoSelected,
            onShowLoading = { showLoading() },
            onHideLoading = { hideLoading() },
            onSuccess = {
                callApiEditCheckIn(it)
            },
            onFail = {
                showErrorDialog(it)
            }
        )
    }

    private fun callApiEditCheckIn(imageRequestBodyList: List<RequestBody>) {
        // uiData is read when the request lambda runs, so the model sent is the one current at
        // that moment.
        callFlowApi(
            onRequest = {
                ApiSwitcher.selectApiFlow(
                    newApi = { editCheckInUseCase.editCheckInDotNet(uiData, imageRequestBodyList) },
                    oldApi = { editCheckInUseCase.editCheckIn(uiData, imageRequestBodyList) },
                )
            },
            onShowLoading = { showLoading() },
            onHideLoading = { hideLoading() },
            onNoInternetConnection = { showErrorNoInternet() },
            onFail = { showErrorDialog(it.message) },
            onSuccess = { _editCheckInSuccessState.update { true } }
        )
    }

    // endregion

    // region mood
    fun updateSleepQuality(value: Int) {
        // Rating values are stored as given, with no range check here.
        _uiModelState.update { it.copy(sleepQuality = value) }
    }

    fun updateMood(value: Int) {
        _uiModelState.update { it.copy(mood = value) }
    }

    fun updateAppetite(value: Int) {
        _uiModelState.update { it.copy(appetite = value) }
    }
    // endregion

    fun previewImagesStartAt(selectedIndex: Int) {
        viewModelScope.launch {
            // Preview items are built from photos at the time of the call; the start index is not
            // checked against the list size here.
            val listPreviewUiItem = uiModelState.value.photos.map { imageData ->
                PreviewUiItem(url = imageData.getImageData(), type = PreviewItemType.IMAGE)
            }
            val dialogState = EditCheckInDialogState.PreviewPhotos(
                previewUiItems = listPreviewUiItem.toImmutableList(),
                startIndex = selectedIndex,
            )
            _dialogState.update { dialogState }
        }
    }

    fun closeDialog() {
        viewModelScope.launch {
            // Setting StandBy is what closes the preview dialog.
            _dialogState.update { EditCheckInDialogState.StandBy }
        }
    }
}
