/*
 * Shows a bottom sheet with camera, photo library and video library options, and sends what the
 * user picks back through the caller's callbacks. Each option button only sets a saveable flag.
 * The flag is handed to a RequestPermissionCompose, and that component's permission callback
 * starts the matching activity-result launcher. Photo results go straight to the callbacks. Video
 * goes through two steps: a content picker, then AppVideoUtil.trimVideo, whose trimmer result is
 * read by a second launcher. The camera target uri is kept in saveable state between launching the
 * camera and reading its result. Most result paths end by calling onDismiss.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.component

import android.Manifest
import android.app.Activity
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.compose.utils.AppColor
import com.dranelia.method.common.compose.utils.AppDimension
import com.dranelia.method.common.compose.utils.PermissionComposeUtil
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.components.RequestPermissionCompose
import com.dranelia.method.utils.compress.AppVideoUtil
import com.dranelia.method.video_trimmer_compressor.util.AppTrimUtils
import kotlinx.coroutines.launch

/**
 * limitPhotoSelected caps how many picked uris are delivered. maxVideoDurationInSecond is
 * forwarded to the trimmer. A limitVideoSelected of zero or less makes the video option call
 * onCanNotSelectVideo instead of opening a picker.
 */
@Composable
fun PSMediaPickerBottomSheetDialog(
    sheetState: SheetState,
    activity: Activity? = null,
    title: String = stringResource(R.string.choose_your_photo),
    description: String = "",
    isShowOptionTakePhoto: Boolean = true,
    isShowOptionPhotoLibrary: Boolean = true,
    isShowOptionVideoLibrary: Boolean = true,
    limitPhotoSelected: Int = 10,
    limitVideoSelected: Int = 100,
    maxVideoDurationInSecond: Long = 30,
    onTakePhotoSuccess: (Uri) -> Unit = {},
    onTakePhotoFail: () -> Unit = {},
    onSelectPhotoSuccess: (List<Uri>) -> Unit = {},
    onSelectPhotoOverLimit: () -> Unit = {},
    onSelectVideoSuccess: (Uri, String?) -> Unit = { _, _ -> },
    onCanNotSelectVideo: (() -> Unit)? = null,
    onDismiss: () -> Unit, onShowMessage: (Int) -> Unit,
) {
    // The context is passed to cameraCoroutine when the camera option is granted.
    val context = LocalContext.current
    // The scope is tied to this composition, so any camera or video job it launches is cancelled
    // when the sheet leaves the composition.
    val coroutineScope = rememberCoroutineScope()


    // Each flag is set by its option button and handed to its RequestPermissionCompose as
    // isShowPermissionAlert. rememberSaveable keeps a pending request across configuration
    // changes.
    val isShowTakePhotoPermission = rememberSaveable { mutableStateOf(false) }
    val isShowSelectPhotoPermission = rememberSaveable { mutableStateOf(false) }
    val isShowSelectVideoPermission = rememberSaveable { mutableStateOf(false) }

    // Target uri of the camera capture, set before the camera is launched
    var imageUri by rememberSaveable { mutableStateOf<Uri?>(null) }

    // Receives the trimmer activity's result, which is started from selectVideoLauncher through
    // AppVideoUtil.trimVideo. The remember keys rebuild the callback when onSelectVideoSuccess or
    // onDismiss change.
    val videoTrimmerLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult(), onResult = remember(onSelectVideoSuccess, onDismiss){{ result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                // A null intent, or a null trimmed path, delivers nothing. An exception while
                // reading the extras is only logged.
                try {
                    if (data != null) {
                        val trimmedVideoUri = AppTrimUtils.getTrimmedVideoPath(data)
                        val uri = trimmedVideoUri?.toUri()
                        val sourceVideoName = AppTrimUtils.getSourceVideoName(data)
                        uri?.let { onSelectVideoSuccess(it, sourceVideoName) }
                    }
                } catch (ex: Exception) {
                    printDebugStackTrace(ex)
                }
            }
            // Runs for every result code, so cancelling the trimmer also closes the sheet.
            onDismiss()
        }},)

    // GetMultipleContents returns an empty list when the user backs out, so that case falls
    // through to onDismiss alone.
    val photoLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetMultipleContents(),
        onResult = remember(limitPhotoSelected, onSelectPhotoSuccess, onSelectPhotoOverLimit, onShowMessage, onDismiss){{ uriList ->
            if (limitPhotoSelected <= 0) {
                // A non-positive limit can never be satisfied, so the result is dropped and only a
                // message is shown.
                onShowMessage(R.string.something_went_wrong)
            } else if (uriList.size > limitPhotoSelected) {
                // Example: with a limit of 10 and 13 picks, uris 0 to 9 are delivered, then
                // onSelectPhotoOverLimit is called. subList is a view backed by uriList.
                onSelectPhotoSuccess(uriList.subList(0, limitPhotoSelected))
                onSelectPhotoOverLimit()
            } else if (uriList.isNotEmpty() && uriList.size <= limitPhotoSelected) {
                onSelectPhotoSuccess(uriList)
            }
            onDismiss()
        }},)

    // Does not call onDismiss. The sheet stays open until the trimmer result arrives. If activity
    // is null, or no video was chosen, nothing further happens.
    val selectVideoLauncher = rememberLauncherForActivityResult(contract = ActivityResultContracts.GetContent(), onResult = remember(activity, maxVideoDurationInSecond, videoTrimmerLauncher){{ uri ->
        if (activity != null && uri != null) {
            // The trimmer launcher is passed along so the trimmed result comes back through
            // videoTrimmerLauncher.
            AppVideoUtil.trimVideo(activity, uri, maxVideoDurationInSecond, videoTrimmerLauncher)
        }
    }})

    val takePhotoLauncher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.TakePicture()) {
            // The Boolean from TakePicture says whether an image was written to the uri that was
            // given at launch.
            if (it) {
                // If imageUri is null here, no callback fires and the sheet is simply dismissed.
                imageUri?.let { uri ->
                    onTakePhotoSuccess(uri)
                }
            } else {
                onTakePhotoFail()
            }
            onDismiss()
        }
    // Photo library flow. Nothing happens on denial.
    RequestPermissionCompose(
        title = stringResource(R.string.photo_and_video_permission_title),
        message = stringResource(R.string.photo_and_video_permission_rationale_setting_message),
        permissions = PermissionComposeUtil.getPhotoPermissions(),
        isShowPermission = true,
        isShowPermissionAlert = isShowSelectPhotoPermission,
        onPermissionResult = remember(photoLauncher){{ isPermissionGranted ->
            if (isPermissionGranted) {
                // The MIME filter limits the picker to images.
                photoLauncher.launch("image/*")
            }
        }}
    )
    // The video flow uses the same photo permission set as the photo library.
    RequestPermissionCompose(
        title = stringResource(R.string.photo_and_video_permission_title),
        message = stringResource(R.string.photo_and_video_permission_rationale_setting_message),
        permissions = PermissionComposeUtil.getPhotoPermissions(),
        isShowPermission = true,
        isShowPermissionAlert = isShowSelectVideoPermission,
        onPermissionResult = remember(coroutineScope, limitVideoSelected, onCanNotSelectVideo, onDismiss, selectVideoLauncher, onShowMessage){{ isPermissionGranted ->
            if (isPermissionGranted && limitVideoSelected > 0) {
                // The pick runs in the composition scope, with onShowMessage available for
                // reporting problems.
                coroutineScope.launch {
                    videoPickCoroutine(selectVideoLauncher, onShowMessage)
                }
            } else if (isPermissionGranted && limitVideoSelected <= 0) {
                onCanNotSelectVideo?.invoke()
                onDismiss()
            }
        }}
    )
    // Camera flow, gated on the CAMERA permission alone.
    RequestPermissionCompose(
        title = stringResource(R.string.camera_permission_title),
        message = stringResource(R.string.camera_permission_rationale_setting_message),
        permissions = arrayOf(Manifest.permission.CAMERA),
        isShowPermission = true,
        isShowPermissionAlert = isShowTakePhotoPermission,
        onPermissionResult = { result ->
            if (result) {
                coroutineScope.launch {
                    // cameraCoroutine gets the current imageUri and the camera launcher. Its
                    // return value becomes the uri that takePhotoLauncher's callback reads.
                    imageUri =cameraCoroutine(context, takePhotoLauncher, onShowMessage, imageUri)
                }
            }
        }
    )

    // The transparent container and the empty drag handle leave SelectMediaLayout to draw its own
    // rounded cards. A swipe down or a tap outside calls onDismiss.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = AppDimension.radius12, topEnd = AppDimension.radius12),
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
            onCameraClick = remember(isShowTakePhotoPermission){{
                isShowTakePhotoPermission.value = true
            }},
            onSelectPhotoClick = remember(isShowSelectPhotoPermission){{
                isShowSelectPhotoPermission.value = true
            }},
            onSelectVideoClick = remember(isShowSelectVideoPermission){{
                isShowSelectVideoPermission.value = true
            }},
            onCancelClick = onDismiss
        )
    }
}

/**
 * Draws two stacked cards: one holds the title and the enabled options, and a separate one holds
 * Cancel.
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
    onCancelClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(AppDimension.radius12))
                .background(
                    colorResource(id = R.color.light_ffffff_dark_2c2c2e),
                    RoundedCornerShape(AppDimension.radius12)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TitleView(title, description)
            // Each option is preceded by a divider. With all three flags false, the first card
            // holds only the title.
            if (isTakePhoto) {
                HorizontalDivider()
                ButtonView(label = stringResource(R.string.camera),
                    onClick = onCameraClick)
            }
            if (isPhotoLibrary) {
                HorizontalDivider()
                ButtonView(
                    label = stringResource(R.string.photo_library),
                    onClick = onSelectPhotoClick
                )
            }
            if (isVideoLibrary) {
                HorizontalDivider()
                ButtonView(
                    label = stringResource(R.string.video_library),
                    onClick = onSelectVideoClick
                )
            }
        }
        // The small gap sets the Cancel card apart from the options card. The larger gap after it
        // adds bottom space inside the sheet.
        Spacer(modifier = Modifier.height(AppDimension.padding4))
        CancelButton(onCancelClick = onCancelClick)
        Spacer(modifier = Modifier.height(AppDimension.padding24))
    }
}

@Composable
private fun CancelButton(onCancelClick: () -> Unit) {
    // Uses the same background colour and corner radius as the options card, so Cancel looks like
    // its own card.
    val modifierCancelButton = Modifier.fillMaxWidth().clip(RoundedCornerShape(AppDimension.radius12)).background(
        colorResource(id = R.color.light_ffffff_dark_2c2c2e), RoundedCornerShape(AppDimension.radius12)
    )
    // The text is centred across the full width, so the whole bar reacts to a tap.
    Text(
        modifier = modifierCancelButton
            .singleClick(onClick = remember(onCancelClick){{ onCancelClick() }}).padding(AppDimension.padding16),
        text = stringResource(R.string.cancel),
        color = AppColor.color_007AFF,
        textAlign = TextAlign.Center,
        style = SfProTextTypography.fontSize17LineHeight22FontWeight400)
}

/**
 * A non-blank description shows the description line of TitleView.
 */
@Composable
@Preview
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
        onCancelClick = {}
    )
}

/**
 * The empty description shows TitleView's spacer branch in place of a description line.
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
        onCancelClick = {}
    )
}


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
        onCancelClick = {}
    )
}

@Composable
private fun ButtonView(label: String, onClick: () -> Unit) {
    // singleClick is applied before padding, so the padding lies within the area it wraps.
    val modifier = Modifier.fillMaxWidth()
        .singleClick(onClick = remember(onClick){{ onClick() }}).padding(AppDimension.padding16)
    Text(
        text = label,
        modifier = modifier,
        color = AppColor.color_007AFF,
        textAlign = TextAlign.Center,
        style = SfProTextTypography.fontSize17LineHeight22FontWeight600,
    )
}

/**
 * The title has no bottom padding. The space below it comes either from the description's padding
 * or from the fallback spacer.
 */
@Composable
private fun TitleView(title: String, description: String) {


    Text(
        text = title,
        modifier = Modifier.fillMaxWidth()
            .padding(
                start = AppDimension.padding16,
                top = AppDimension.padding16,
                end = AppDimension.padding16,
                bottom = 0.dp,
            ),
        color = colorResource(id = R.color.light_8a8a8e_dark_a9a8af),
        textAlign = TextAlign.Center,
        style = SfProTextTypography.fontSize17LineHeight22FontWeight600
    )

    // isNotBlank treats a whitespace-only description as empty.
    if (description.isNotBlank()) {
        Text(
            text = description,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = AppDimension.padding16,
                    top = AppDimension.padding8,
                    end = AppDimension.padding16,
                    bottom = AppDimension.padding16,
                ),
            color = colorResource(id = R.color.light_8a8a8e_dark_a9a8af),
            textAlign = TextAlign.Center,
            style = SfProTextTypography.fontSize14LineHeight20FontWeight400
        )
    } else {
        // Keeps a 16dp gap under the title to match the description's bottom padding, so the first
        // divider sits at the same distance either way.
        Spacer(modifier = Modifier.height(AppDimension.padding16))
    }

}
