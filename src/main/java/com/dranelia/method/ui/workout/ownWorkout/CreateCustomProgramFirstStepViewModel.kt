/*
 * Backs the first custom-program step with image handling off the main thread and a StateFlow of
 * UI states. compressImageBeforeUploadToServer copies the picked image into a temp folder,
 * compresses it to PNG and saves the bytes into the "own_program" cache folder. It publishes
 * Loading, followed by an UploadImageState that carries either the bitmap and file path or an
 * error message. clearTempFiles and onCleared release the last bitmap, and a back press also emits
 * CloseScreen.
 */
package com.dranelia.method.ui.workout.ownWorkout

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.logFirebaseScreen
import com.dranelia.method.common.dataHelper.extensions.recycleSafe
import com.dranelia.method.common.dataHelper.utils.FileUtil
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.uiState.OwnWorkoutUiModel
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.uiState.OwnWorkoutUiState
import com.dranelia.method.utils.UploadImageUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Cache subfolder that holds the compressed cover files.
 */
const val FOLDER_OWN_PROGRAM = "own_program"

@HiltViewModel
class CreateCustomProgramFirstStepViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context
) : ViewModel() {

    /**
     * The last compressed bitmap, kept only so it can be recycled later.
     */
    private var cacheBitmap: Bitmap? = null

    private val tempImagePrefix = "temp_photo_"
    private val tempImageSuffix = ".jpg"

    private val _ownWorkoutUiState =
        MutableStateFlow<OwnWorkoutUiState>(OwnWorkoutUiState.Standby)
    /**
     * Starts as Standby, so a new collector first sees no spinner.
     */
    val ownWorkoutUiState: StateFlow<OwnWorkoutUiState> = _ownWorkoutUiState.asStateFlow()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            appContext.logFirebaseScreen(
                screenName = "Create Own Program First Step Bottom Sheet",
                screenClass = "Create Own Program First Step Bottom Sheet"
            )
        }
    }

    fun compressImageBeforeUploadToServer(
        context: Context,
        selectedImageUri: Uri
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            _ownWorkoutUiState.update { OwnWorkoutUiState.Loading }

            // Compression reads a copy inside the app's files, not the picked URI. A failed copy
            // ends in an error state without any compression.
            val uri = copySelectedImageToTempFolder(selectedImageUri)
            if (uri == null) {
                _ownWorkoutUiState.update {
                    OwnWorkoutUiState.UploadImageState(
                        errorMessage = "Unable to compress the image"
                    )
                }
                return@launch
            }

            try {
                // The limits passed are a longest side of 2560, a maximum size of 3840 * 960 =
                // 3,686,400 and quality 90. A null result publishes the cannot-be-compressed
                // message and stops.
                val (byteArray, bitmap) = UploadImageUtil.compressImage(
                    context = context,
                    imageUri = uri,
                    format = Bitmap.CompressFormat.PNG,
                    quality = 90,
                    maxDimensionSize = 2560,
                    maxFileSize = 3840 * 960,
                ) ?: return@launch _ownWorkoutUiState.update {
                    OwnWorkoutUiState.UploadImageState(
                        errorMessage = context.getString(R.string.image_cannot_be_compressed_message)
                    )
                }

                val imageFile = FileUtil.saveByteArrayToCache(
                    data = byteArray,
                    context = context,
                    subFolder = FOLDER_OWN_PROGRAM,
                    destFileName = "draft_cover_",
                    suffix = ".png",
                )
                cacheBitmap = bitmap

                // If no cache file was saved, the path falls back to empty, and the state still
                // counts as success.
                _ownWorkoutUiState.update {
                    OwnWorkoutUiState.UploadImageState(
                        ownWorkoutData = OwnWorkoutUiModel(
                            bitmap = bitmap,
                            cacheCoverPath = imageFile?.path.orEmpty(),
                        )
                    )
                }
            } catch (e: Exception) {
                // Any exception becomes an error state, using its message when there is one.
                printDebugStackTrace(e)
                _ownWorkoutUiState.update {
                    OwnWorkoutUiState.UploadImageState(
                        errorMessage = e.message
                            ?: context.getString(R.string.unable_to_get_requested_content)
                    )
                }
            }
        }
    }

    private fun copySelectedImageToTempFolder(
        selectedImageUri: Uri?
    ): Uri? {
        // A null URI returns null before any copy. Copy failures are logged and also give null.
        return try {
            val tempFile = FileUtil.copyFile(
                from = selectedImageUri ?: return null,
                outputSubFolder = "compress_photo",
                outputFilePrefix = tempImagePrefix,
                outputFileSuffix = tempImageSuffix,
                context = appContext,
            )
            Uri.fromFile(tempFile)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            null
        }
    }

    /**
     * Runs on IO: it recycles the cached bitmap and empties the temp folder. With isBackPress it
     * then emits CloseScreen, which the provider turns into a back-stack pop.
     */
    fun clearTempFiles(
        isBackPress: Boolean = false
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            cacheBitmap.recycleSafe()
            FileUtil.clearTempFolder(appContext)

            if (isBackPress) {
                _ownWorkoutUiState.update { OwnWorkoutUiState.CloseScreen }
            }
        }
    }

    /**
     * Releases the bitmap when the view model is discarded, in case clearTempFiles never ran.
     */
    override fun onCleared() {
        cacheBitmap.recycleSafe()
        super.onCleared()
    }
}
