package com.dranelia.method.ui.quickstartworkout

import android.content.Context
import android.net.Uri
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import com.valterel.nutrition_planner.utils.NpUploadImageUtil
import com.valterel.nutrition_planner.utils.ResourceHelper
import com.dranelia.method.R
import com.dranelia.method.data.local.AppCache
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.usecase.quickstartworkout.QuickStartWorkoutUseCase
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.dashboard.event.DashboardEventForwarder
import com.dranelia.method.ui.dashboard.model.DashboardForWardEvent
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWCreateWorkoutUiModel
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWDialogUiData
import com.dranelia.method.ui.uimodel.quickstartworkout.QuickStartWorkoutUiData
import dagger.Lazy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Holds the quick-start workout data and dialog flags; completing a workout compresses the
 * optional cover image first, then uploads it.
 */
class QuickStartWorkoutViewModel (
    private val qswUseCase: QuickStartWorkoutUseCase,
    private val resourceHelper: ResourceHelper,
    private val appEventStore: AppEventStore,
    private val lazyDashboardEventForwarder: dagger.Lazy<DashboardEventForwarder>,
) : BaseAppViewModel() {

    private val _uiState = MutableStateFlow(QuickStartWorkoutUiData())
    private val _dialogState = MutableStateFlow(QSWDialogUiData())

    private fun compressImage(context: Context, imageUri: Uri) {
        viewModelScope.launch {
            showLoading()
            try {
                val compressedFile = NpUploadImageUtil.compressImage(
                    context = context,
                    inputUri = imageUri,
                )
                // A null result means compression produced no file, so the upload is skipped and
                // the loading shown above is hidden here.
                compressedFile?.let { file ->
                    val requestBody = file.toRequestBody("image/jpg".toMediaTypeOrNull())
                    // Loading stays visible into the API call; it is hidden by onError or
                    // onNoNetwork, and success exits through deleteCacheAndExit.
                    callApiCompleteQuickStartWorkout(
                        coverImageRequestBody = requestBody
                    )
                } ?: run {
                    hideLoading()
                    _dialogState.update {
                        it.copy(
                            isShowErrorDialog = true,
                            errorDialogMessage = resourceHelper.getString(R.string.qsw_can_not_compress_image)
                        )
                    }
                }
            } catch (ex: Exception) {
                // Any exception raised while compressing or building the request ends in the same
                // compress error dialog.
                hideLoading()
                ex.printDebugStackTrace()
                _dialogState.update {
                    it.copy(
                        isShowErrorDialog = true,
                        errorDialogMessage = resourceHelper.getString(R.string.qsw_can_not_compress_image)
                    )
                }
            }
        }
    }

    private fun callApiCompleteQuickStartWorkout(
        coverImageRequestBody: RequestBody? = null
    ) {
        callFlowApi(
            requestFetch = {
                qswUseCase.completeQuickStartWorkout(
                    qswUiData = _uiState.value,
                    coverImageRequestBody = coverImageRequestBody
                )
            },
            onSuccess = {
                AppCache.saveStateJustCompletedWorkout()

                if (_uiState.value.qswWorkoutInfo != null) {
                    // Only when qswWorkoutInfo is set are the current program and the workout
                    // library told to reload.
                    appEventStore.emitEvent("EVENT_RELOAD_CURRENT_PROGRAM")
                    appEventStore.emitEvent("EVENT_RELOAD_WORKOUT_LIBRARY")
                }
                deleteCacheAndExit(isShowDialogDeleteCache = false)
            },
            onError = { apiException ->
                hideLoading()
                if (
                    apiException.errCode == 800
                    || apiException.errCode == 801
                ) {
                    // Codes 800 and 801 open the already-exists dialog instead of the generic
                    // error; a null server message falls back to the generic text.
                    val errMessage = apiException.message ?: resourceHelper
                        .getString(R.string.something_went_wrong)
                    _dialogState.update {
                        it.copy(
                            isShowWLAlreadyExitsDialog = true,
                            errorDialogMessage = errMessage,
                        )
                    }
                } else {
                    val errMessage = apiException.message ?: resourceHelper
                        .getString(R.string.something_went_wrong)
                    _dialogState.update {
                        it.copy(
                            isShowErrorDialog = true,
                            errorDialogMessage = errMessage,
                        )
                    }
                }
            },
            onStart = {
                showLoading()
            },
            onComplete = {},
            onNoNetwork = {
                hideLoading()
                _dialogState.update {
                    // Only the no-network case sets a dialog title as well as a message.
                    it.copy(
                        isShowErrorDialog = true,
                        errorDialogTitle = resourceHelper.getString(R.string.no_internet_connection),
                        errorDialogMessage = resourceHelper.getString(R.string.pls_check_your_connection_and_try_again),
                    )
                }
            }
        )
    }

    fun completeWorkout() {
        // With a cover image the upload waits for compression; without one the workout completes
        // with no image body.
        val imageUri = _uiState.value.qswWorkoutInfo?.coverImageUri
        if (imageUri != null) {
            compressImage(context = getAppContext(), imageUri = imageUri)
        } else {
            callApiCompleteQuickStartWorkout()
        }
    }

    fun showBottomSheetCreateWorkout() {
        viewModelScope.launch {
            _dialogState.update { it.copy(isShowBottomSheetCreateWorkout = true) }
        }
    }

    fun hideAllDialog() {
        viewModelScope.launch {
            // Replacing the whole object resets every dialog flag and message to its default.
            _dialogState.update { QSWDialogUiData() }
        }
    }

    fun getInitialDataToCreateWorkout(): QSWCreateWorkoutUiModel {
        val initialData = _uiState.value.qswWorkoutInfo
        val workout = _uiState.value.workoutName
        // The cursor goes to the end of the name, e.g. "Leg day" gives TextRange(7).
        val workoutNameFieldValue = TextFieldValue(
            text = workout,
            selection = TextRange(workout.length),
        )
        // Existing workout info keeps its other fields and only the name field is replaced.
        return initialData?.copy(workoutNameFieldValue = workoutNameFieldValue)
            ?: QSWCreateWorkoutUiModel(workoutNameFieldValue = workoutNameFieldValue)
    }

    fun onCloseScreenEventTriggered() {
        viewModelScope.launch {
            // The forwarder is not created until the first close event asks for it.
            lazyDashboardEventForwarder.get()
                .sendEvent(DashboardForWardEvent.ShowCloseScreenDialog(isShow = false))
        }
    }
}
