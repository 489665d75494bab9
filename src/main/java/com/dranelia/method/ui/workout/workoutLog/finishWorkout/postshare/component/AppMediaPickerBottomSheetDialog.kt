/*
 * Shows a bottom sheet that lets the user take a photo, pick photos, or pick a video, and hands
 * the result back through callbacks. Each option starts an Activity Result contract registered
 * here. Camera taps first go through a permission request, then a temp file is created on the IO
 * dispatcher and the TakePicture contract writes into it. Photo picks fall back through three
 * contracts into onFilesSelected, which enforces the count limit. A picked video is sent to the
 * trimmer with trimLauncher, whose result carries the trimmed file's path back. onDismiss runs
 * after camera, photo-list and trimmer results.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.component

import android.Manifest
import android.app.Activity
import android.app.Activity.RESULT_OK
import android.content.Context
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.compose.utils.AppColor
import com.dranelia.method.common.compose.utils.AppDimension
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.components.RequestPermissionCompose
import com.dranelia.method.utils.compress.AppVideoUtil
import com.dranelia.method.video_trimmer_compressor.util.AppTrimUtils
import com.dranelia.method.utils.DraneliaImageFileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Options whose flag is false are left out of the sheet. limitPhotoSelected caps how many photo
 * Uris reach onSelectPhotoSuccess. maxVideoDurationInSecond is passed to the trimmer as its max.
 * When onCanNotSelectVideo is null, a failure to open any video picker is only logged.
 */
@Composable
fun AppMediaPickerBottomSheetDialog(
    sheetState: SheetState,
    activity: Activity? = null,
    title: String = stringResource(R.string.choose_your_photo),
    description: String = "",
    isShowOptionTakePhoto: Boolean = true,
    isShowOptionPhotoLibrary: Boolean = true,
    isShowOptionVideoLibrary: Boolean = true,
    limitPhotoSelected: Int = 10,
    maxVideoDurationInSecond: Long = 30,
    onTakePhotoSuccess: (Uri) -> Unit = {},
    onTakePhotoFail: () -> Unit = {},
    onSelectPhotoSuccess: (List<Uri>) -> Unit = {},
    onSelectPhotoOverLimit: () -> Unit = {},
    onSelectVideoSuccess: (Uri, String?) -> Unit = { _, _ -> },
    onCanNotSelectVideo: (() -> Unit)? = null,
    onDismiss: () -> Unit,
    onShowMessage: (resId: Int) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Camera permission
    val showRationale = rememberSaveable { mutableStateOf(false) }

    // The camera writes into this Uri, and the TakePicture result only reports success or failure.
    // rememberSaveable keeps the Uri if the screen is recreated while the camera app is in front,
    // so the callback can still read it.
    var imageUri: Uri? by rememberSaveable { mutableStateOf(null) }

    // Receives the trimmer's result. The trimmed file path and the source video name are read from
    // the returned Intent with AppTrimUtils.
    val trimLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            val data = result.data
            // A cancelled trim, or one with no Intent, delivers nothing but still dismisses below.
            if (result.resultCode == RESULT_OK && data != null) {
                try {
                    // A null path gives no Uri, so onSelectVideoSuccess is skipped. Any exception
                    // while reading the Intent is logged and swallowed.
                    val uri = AppTrimUtils.getTrimmedVideoPath(data)?.let { Uri.parse(it) }
                    val sourceVideoName = AppTrimUtils.getSourceVideoName(data)
                    uri?.also {
                        onSelectVideoSuccess(it, sourceVideoName)
                    }
                } catch (e: Exception) {
                    printDebugStackTrace(e)
                }
            }
            // Runs on every trimmer result, whether or not a video was delivered, so the sheet
            // closes after trimming.
            onDismiss()
        }

    // All three photo contracts share this handler. A limit of zero or less shows an error
    // message. A list longer than the limit is cut to its first entries, and the over-limit
    // callback is also fired. An empty list delivers nothing. The sheet is dismissed in every
    // case.
    fun onFilesSelected(uris: List<Uri>) {
        if (limitPhotoSelected <= 0) {
            onShowMessage(R.string.something_went_wrong)
        } else if (uris.size > limitPhotoSelected) {
            // With limitPhotoSelected = 10 and 13 picked, subList(0, 10) delivers the first 10,
            // then onSelectPhotoOverLimit fires.
            onSelectPhotoSuccess(uris.subList(0, limitPhotoSelected))
            onSelectPhotoOverLimit()
        } else if (uris.isNotEmpty() && uris.size <= limitPhotoSelected) {
            onSelectPhotoSuccess(uris)
        }
        onDismiss()
    }

    // The system picker allows up to 100 items. The real cap is applied afterwards in
    // onFilesSelected.
    val pickMultipleLauncher =
        rememberLauncherForActivityResult(
            contract =
                ActivityResultContracts.PickMultipleVisualMedia(100),
            onResult = ::onFilesSelected,
        )

    val getMultipleContentsLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetMultipleContents(),
        onResult = ::onFilesSelected,
    )

    val openMultipleDocumentsLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.OpenMultipleDocuments(),
        onResult = ::onFilesSelected,
    )

    // First-choice video picker. A null Uri means the user backed out, and nothing happens. A
    // chosen video is handed to the trimmer, whose result arrives in trimLauncher.
    val pickVisualMediaLauncher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.PickVisualMedia(),
        ) { uri: Uri? ->
            uri?.also {
                AppVideoUtil.trimVideo(
                    activity = activity,
                    videoUri = it,
                    max = maxVideoDurationInSecond,
                    trimmingVideoActivityResult = trimLauncher,
                )
            }
        }
    // Fallback video picker using a MIME type, used when the visual-media picker cannot be
    // launched. It follows the same trimmer path.
    val getContentLauncher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.GetContent(),
        ) { uri: Uri? ->
            uri?.also {
                AppVideoUtil.trimVideo(
                    activity = activity,
                    videoUri = it,
                    max = maxVideoDurationInSecond,
                    trimmingVideoActivityResult = trimLauncher,
                )
            }
        }

    // The Boolean tells whether the camera saved a picture into imageUri.
    val takePictureLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) {
            if (it) {
                // If the saved Uri is missing, neither the success nor the fail callback runs, but
                // the sheet still dismisses.
                imageUri?.let { fileUri ->
                    onTakePhotoSuccess(fileUri)
                }
            } else {
                onTakePhotoFail()
            }
            onDismiss()
        }

    // showRationale is this composable's isShowRequestPermission state. Setting it to true from
    // the Camera option hands control to the permission request, and its callback reports whether
    // CAMERA was granted.
    RequestPermissionCompose(
        title = stringResource(R.string.camera_permission_title),
        message = stringResource(R.string.camera_permission_rationale_setting_message),
        listRequestPermission = arrayOf(Manifest.permission.CAMERA),
        isGotoSetting = true,
        isShowRequestPermission = showRationale
    ) { allGranted ->
        if (allGranted) {
            // A coroutine is needed because launchCamera suspends while the file is created off
            // the main thread. imageUri is set only after the camera has been launched, and the
            // result callback fires later, once the camera activity returns.
            scope.launch {
                imageUri = launchCamera(context, takePictureLauncher, onShowMessage)
            }
        }
    }

    val shape = RoundedCornerShape(
        topStart = AppDimension.radius12,
        topEnd = AppDimension.radius12,
    )
    // The sheet itself is transparent and has no drag handle. The visible rounded cards come from
    // SelectMediaLayout's own backgrounds.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = shape,
        containerColor = Color.Transparent,
        contentColor = Color.Transparent,
        dragHandle = {},
    ) {
        SelectMediaLayout(
            title = title,
            description = description,
            isTakePhoto = isShowOptionTakePhoto,
            isPhotoLibrary = isShowOptionPhotoLibrary,
            isVideoLibrary = isShowOptionVideoLibrary,
            onCameraClick = {
                showRationale.value = true /*check permission*/
            },
            onSelectPhotoClick = {
                try {
                    // Launch is tried in order: the Photo Picker, then GetMultipleContents, then
                    // OpenMultipleDocuments. Each step is tried only if the previous one threw.
                    // The message is shown only when all three fail.
                    pickMultipleLauncher.launch(
                        PickVisualMediaRequest(
                            mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly,
                        ),
                    )
                } catch (e: Exception) {
                    printDebugStackTrace(e)
                    try {
                        // Uses a plain image MIME filter, with results routed to the same
                        // onFilesSelected handler.
                        getMultipleContentsLauncher.launch("image/*")
                    } catch (e: Exception) {
                        printDebugStackTrace(e)
                        try {
                            openMultipleDocumentsLauncher.launch(arrayOf("image/*"))
                        } catch (e: Exception) {
                            printDebugStackTrace(e)
                            // The sheet stays open here, because no contract was launched and so
                            // no result handler will dismiss it.
                            onShowMessage(R.string.photo_picker_not_available_on_this_device)
                        }
                    }
                }
            },
            onSelectVideoClick = {
                try {
                    // The video-only Photo Picker is tried first, and the GetContent fallback only
                    // if this launch throws.
                    pickVisualMediaLauncher.launch(
                        PickVisualMediaRequest(mediaType = ActivityResultContracts.PickVisualMedia.VideoOnly),
                    )
                } catch (e: Exception) {
                    printDebugStackTrace(e)
                    try {
                        getContentLauncher.launch("video/*")
                    } catch (e: Exception) {
                        printDebugStackTrace(e)
                        // Called only after both video pickers fail to launch.
                        onCanNotSelectVideo?.let { it() }
                    }
                }
            },
            onCancelClick = onDismiss,
        )
    }
}

/**
 * Makes a temporary image file for the camera to write to and opens the camera on it. Returns the
 * file's Uri, or null (with a message) when the file could not be made or the camera not opened.
 */
private suspend fun launchCamera(
    context: Context,
    takePictureLauncher: ActivityResultLauncher<Uri>,
    onShowMessage: (resId: Int) -> Unit,
): Uri? = try {
    // The image file is created on the IO dispatcher, keeping disk work off the main thread. Any
    // exception falls through to the catch, which shows the message and returns null.
    val uri = withContext(Dispatchers.IO) { DraneliaImageFileUtils.createImageFileUri(context) }
    takePictureLauncher.launch(uri)
    uri
} catch (e: Exception) {
    printDebugStackTrace(e)
    onShowMessage(R.string.something_went_wrong)
    null
}

/**
 * Lays out two cards: the title plus the enabled options, and a separate Cancel card below.
 */
@Composable
private fun SelectMediaLayout(
    title: String,
    description: String,
    isTakePhoto: Boolean,
    isPhotoLibrary: Boolean,
    isVideoLibrary: Boolean,
    onCameraClick: () -> Unit,
    onSelectPhotoClick: () -> Unit,
    onSelectVideoClick: () -> Unit,
    onCancelClick: () -> Unit,
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(8.dp),
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(AppDimension.radius12))
                    .background(
                        color = colorResource(R.color.light_ffffff_dark_2c2c2e),
                        shape = RoundedCornerShape(AppDimension.radius12),
                    ),
        ) {
            TitleView(
                title = title,
                description = description,
            )
            // The divider is placed before each shown option, so it separates that option from the
            // title or from the option above it.
            if (isTakePhoto) {
                HorizontalDivider()
                ButtonView(
                    label = stringResource(R.string.camera),
                    onClick = onCameraClick,
                )
            }
            if (isPhotoLibrary) {
                HorizontalDivider()
                ButtonView(
                    label = stringResource(R.string.photo_library),
                    onClick = onSelectPhotoClick,
                )
            }
            if (isVideoLibrary) {
                HorizontalDivider()
                ButtonView(
                    label = stringResource(R.string.video_library),
                    onClick = onSelectVideoClick,
                )
            }
        }
        // The small gap separates the options card from the Cancel card. The larger bottom space
        // lifts both above the sheet's lower edge.
        Spacer(Modifier.height(AppDimension.padding4))
        CancelButton(onCancelClick = onCancelClick)
        Spacer(Modifier.height(AppDimension.padding24))
    }
}

@Composable
private fun CancelButton(onCancelClick: () -> Unit) {
    // The clip and background come before singleClick, and the padding comes last. This makes the
    // whole padded, rounded card the tappable area.
    Text(
        text = stringResource(R.string.cancel),
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(AppDimension.radius12))
                .background(
                    color = colorResource(R.color.light_ffffff_dark_2c2c2e),
                    shape = RoundedCornerShape(AppDimension.radius12),
                )
                .singleClick(onClick = { onCancelClick() })
                .padding(AppDimension.padding16),
        color = AppColor.color_007AFF,
        textAlign = TextAlign.Center,
        style = SfProTextTypography.fontSize17LineHeight22FontWeight400,
    )
}

@Composable
private fun ButtonView(
    label: String,
    onClick: () -> Unit,
) {
    // singleClick is placed before padding, so taps anywhere in the padded row trigger onClick.
    Text(
        text = label,
        modifier =
            Modifier
                .fillMaxWidth()
                .singleClick(onClick = { onClick() })
                .padding(AppDimension.padding16),
        color = AppColor.color_007AFF,
        textAlign = TextAlign.Center,
        style = SfProTextTypography.fontSize17LineHeight22FontWeight600,
    )
}

/**
 * The title has no bottom padding, so the spacing under it comes from either the description's
 * padding or the spacer.
 */
@Composable
private fun TitleView(
    title: String,
    description: String,
) {
    Text(
        text = title,
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(
                    start = AppDimension.padding16,
                    top = AppDimension.padding16,
                    end = AppDimension.padding16,
                ),
        color = colorResource(R.color.light_8a8a8e_dark_a9a8af),
        textAlign = TextAlign.Center,
        style = SfProTextTypography.fontSize17LineHeight22FontWeight600,
    )
    // A blank description, including one made only of whitespace, is not shown.
    if (description.isNotBlank()) {
        Text(
            text = description,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start = AppDimension.padding16,
                        top = AppDimension.padding8,
                        end = AppDimension.padding16,
                        bottom = AppDimension.padding16,
                    ),
            color = colorResource(R.color.light_8a8a8e_dark_a9a8af),
            textAlign = TextAlign.Center,
            style = SfProTextTypography.fontSize14LineHeight20FontWeight400,
        )
    } else {
        // Without a description, this 16dp spacer gives the title the same bottom gap the
        // description's bottom padding would.
        Spacer(modifier = Modifier.height(AppDimension.padding16))
    }
}

/**
 * Preview of all three options with a description line.
 */
@Preview
@Composable
private fun Preview1() {
    SelectMediaLayout(
        title = "Choose your photo",
        description = "Only add 10 photos & videos",
        isTakePhoto = true,
        isPhotoLibrary = true,
        isVideoLibrary = true,
        onCameraClick = {},
        onSelectPhotoClick = {},
        onSelectVideoClick = {},
        onCancelClick = {},
    )
}

/**
 * Preview of the blank-description branch, where TitleView draws the spacer instead of the text.
 */
@Preview
@Composable
private fun Preview2() {
    SelectMediaLayout(
        title = "Choose your photo",
        description = "",
        isTakePhoto = true,
        isPhotoLibrary = true,
        isVideoLibrary = true,
        onCameraClick = {},
        onSelectPhotoClick = {},
        onSelectVideoClick = {},
        onCancelClick = {},
    )
}

/**
 * Preview of all options with a description.
 */
@Preview
@Composable
private fun Preview3() {
    SelectMediaLayout(
        title = "Choose your photo",
        description = "Only add 10 photos & videos",
        isTakePhoto = true,
        isPhotoLibrary = true,
        isVideoLibrary = true,
        onCameraClick = {},
        onSelectPhotoClick = {},
        onSelectVideoClick = {},
        onCancelClick = {},
    )
}
