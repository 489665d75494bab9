package com.valterel.nutrition_planner.checkIn

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valterel.nutrition_planner.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.hideAppLoadingDialog
import com.dranelia.method.base.androidComponent.showAppLoadingDialog
import com.dranelia.method.common.compose.dialog.PreviewItemType
import com.dranelia.method.common.compose.dialog.PreviewUiItem
import com.dranelia.method.common.dataHelper.utils.FileUtil
import com.dranelia.method.log.printDebugStackTrace
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Upload limit of 3 photos. It is top-level and public, so other files can read it.
 */
const val LIMIT_UPLOAD_PHOTOS_IN_DIET_IN = 3

@HiltViewModel
class CheckInViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    @param:Named("SavedStateHandle") private val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    private val _dialogState = MutableStateFlow<CheckInDialogState>(CheckInDialogState.StandBy)
    val dialogState: StateFlow<CheckInDialogState> = _dialogState.asStateFlow()

    private val _navigationState = MutableStateFlow<CheckInNavigationState>(CheckInNavigationState.StandBy)
    val navigationState: StateFlow<CheckInNavigationState> = _navigationState.asStateFlow()

    // Function to handle when the screen is closed to clear temporarily stored images for compression
    fun clearTempFiles(isBackPressed: Boolean = false) {
        // The folder name must match the one copyFile writes to in addMoreImages, or those temp
        // photos are never cleared.
        viewModelScope.launch(Dispatchers.IO) {
            FileUtil.clearTempFolder(appContext, "compress_photo")
            if (isBackPressed) {
                // The close signal is sent only after the folder is cleared, so the screen closes
                // after its temp files are gone.
                _navigationState.value = CheckInNavigationState.CloseScreen
            }
        }
    }

    // Select a new image to add to the array of images in the list
    fun addMoreImages(
        newImageUris: List<Uri>,
        currentImageItems: List<ImageItem>,
        onAddComplete: (MutableList<ImageItem>) -> Unit,
        onFailed: () -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // check valid list to add
            if (currentImageItems.size >= 3) {
                showDialogLimitUploadPhotos()
                withContext(Dispatchers.Main) {
                    onFailed()
                }
                return@launch
            }

            // Start a job to show the loading dialog, but only if the operation takes longer than 1 second to complete
            val loadingJob = viewModelScope.launch(Dispatchers.IO) {
                // If the work finishes within one second, the job is cancelled before the loading
                // dialog appears.
                delay(1000L)
                if (isActive) {
                    savedStateHandle.showAppLoadingDialog(messageResId = R.string.please_wait)
                }
            }

            // Process the list of image URIs by compressing and converting them to temporary file URIs,
            // and add the resulting image items to a new list for later use.
            val updatedImages = currentImageItems.toMutableList()
            var errorCount = 0

            val indexImages = newImageUris.withIndex()
            for (indexed in indexImages) {
                try {
                    val compressedFile = FileUtil.copyFile(
                        indexed.value,
                        "compress_photo",
                        "temp_photo_",
                        ".jpg",
                        appContext,
                    )
                    // A missing or null copy is skipped without being counted in errorCount, so it
                    // gets no failure dialog.
                    if (compressedFile == null || !compressedFile.exists()) continue

                    val fileUri = try {
                        Uri.fromFile(compressedFile)
                    } catch (ex: Exception) {
                        printDebugStackTrace(ex)
                        null
                    }

                    if (fileUri == null) continue

                    updatedImages.add(
                        ImageItem(
                            url = fileUri.toString()
                        )
                    )

                    // Check allow add next select or not
                    if (updatedImages.size >= 3 && indexed.index < newImageUris.lastIndex) {
                        showDialogLimitUploadPhotos()
                        break
                    }
                } catch (ex: Exception) {
                    // Only thrown exceptions count toward the failure message. The loop continues
                    // with the next URI.
                    errorCount++
                    printDebugStackTrace(ex)
                }
            }

            if (errorCount > 0) {
                // This replaces any limit dialog set earlier in the loop, because both write the
                // same dialog state.
                showDialogSelectNewImagesFailed(failedCount = errorCount)
            }

            loadingJob.cancelSafeIfRunning()

            // This is called even if the delayed dialog never showed.
            savedStateHandle.hideAppLoadingDialog()

            withContext(Dispatchers.Main) {
                // The result is a copy that includes the existing items. currentImageItems is left
                // unchanged.
                onAddComplete(updatedImages)
            }
        }
    }

    // Function to open the Photo Preview Dialog for the given images,
    // starting at the given position.
    fun previewAttachmentListStartAt(
        images: List<ImageItem>,
        position: Int
    ) {
        viewModelScope.launch {
            val previewList = images.map {
                // A non-blank video URL wins over the image URL. A null image URL is previewed as
                // an empty string.
                if (!it.videoUrl.isNullOrBlank()) {
                    PreviewUiItem(it.videoUrl, PreviewItemType.VIDEO)
                } else {
                    PreviewUiItem(it.url.orEmpty(), PreviewItemType.IMAGE)
                }
            }

            _dialogState.value = CheckInDialogState.PreviewPhotos(
                previewUiItems = previewList.toImmutableList(),
                startIndex = position
            )
        }
    }

    // Function to close the Photo Preview Dialog
    fun closeDialog() {
        viewModelScope.launch {
            _dialogState.value = CheckInDialogState.StandBy
        }
    }

    // Function to show the Information Dialog to inform the user that they
    // are not allowed to upload more than 3 images.
    fun showDialogLimitUploadPhotos() {
        _dialogState.value = CheckInDialogState.Information(
            titleResId = R.string.upload_limit_reached,
            messageResId = R.string.you_can_upload_up_to_3_images,
        )
    }

    private fun showDialogSelectNewImagesFailed(failedCount: Int) {
        // For example, 2 gives "2 images" and 1 gives "1 image".
        val detailText = if (failedCount > 1) "$failedCount images" else "1 image"

        _dialogState.value = CheckInDialogState.Information(
            titleResId = R.string.upload_limit_reached,
            messageResId = R.string.number_of_photos_could_not_be_handled_remain_images_were_processed_successfully,
            messageArgs = persistentListOf(detailText)
        )
    }
}
