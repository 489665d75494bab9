/*
 * Requests a set of runtime permissions whenever the caller sets a shared flag to true, and
 * reports the outcome through an optional callback. A denial shows a rationale dialog. That dialog
 * either asks for the same permissions again or opens the app's system settings page. When the
 * user comes back from settings, the permissions are checked again through PermissionComposeUtil.
 * The caller owns the trigger flag and this code resets it, while the dialog's visibility is local
 * state.
 */
package com.dranelia.method.ui.components

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.launchSafety
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.compose.utils.PermissionComposeUtil

/**
 * onCallbackPermission can run more than once per request: once for the first result and again
 * after each retry from the dialog or return from settings.
 */
@Composable
fun RequestPermissionCompose(
    title: String,
    message: String,
    listRequestPermission: Array<String>,
    isGotoSetting: Boolean = true,
    // pass true if you want request permission, then it will reset to false
    isShowRequestPermission: MutableState<Boolean>,
    onCallbackPermission: ((Boolean) -> Unit)? = null
) {

    val context = LocalContext.current

    // show alert when permission is denied
    val isShowRequestPermissionDialog = remember { mutableStateOf(false) }

    // Every requested permission must be granted for success. An empty result map counts as
    // not granted.
    val launcher =
        rememberLauncherForActivityResult(
            contract =
            ActivityResultContracts.RequestMultiplePermissions()
        ) { mapPermission ->
            val isGranted = mapPermission.isNotEmpty() && mapPermission.values.all { it }
            // For example, with CAMERA and RECORD_AUDIO requested, a result of {CAMERA=true,
            // RECORD_AUDIO=false} yields false, so the caller hears false and the rationale dialog
            // opens.
            if (isGranted)
                onCallbackPermission?.invoke(true)
            else {
                onCallbackPermission?.invoke(false)
                // Every denial sets this flag, including one that follows the dialog's own retry,
                // so denying again brings the dialog back.
                isShowRequestPermissionDialog.value = true
            }
        }

    // The result code from the settings screen is ignored. Any return hands the same permission
    // array and the multiple-permission launcher to
    // PermissionComposeUtil.checkAndRequestPermission and forwards the Boolean it reports to
    // onCallbackPermission.
    val returnResultLauncher =
        rememberLauncherForActivityResult(
            contract =
            ActivityResultContracts.StartActivityForResult()
        ) {
            PermissionComposeUtil.checkAndRequestPermission(context, listRequestPermission, launcher) { isGranted ->
                onCallbackPermission?.invoke(isGranted)
            }
        }


    // This launches after composition, once the launcher is registered. Clearing the flag right
    // after stops a recomposition from launching again, so callers set it to true once per request.
    LaunchedEffect(isShowRequestPermission.value) {
        // The effect restarts on every change of the flag, but only a true value does work, so the
        // reset below restarts it once as a no-op.
        if (isShowRequestPermission.value) {
            launcher.launchSafety(listRequestPermission)
            isShowRequestPermission.value = false
        }
    }



    // The dialog stays in composition only while this flag is true, and its dismiss handler clears
    // the flag.
    if (isShowRequestPermissionDialog.value) {
        RequestPermissionDialogRationale(
            context,
            title,
            message,
            isShowRequestPermissionDialog,
            listRequestPermission,
            isGotoSetting,
            launcher,
            returnResultLauncher
        )
    }
}

/**
 * Shows the denial dialog and chooses its confirm action from isGotoSetting: open the app settings
 * screen, or ask for the permissions again.
 */
@Composable
private fun RequestPermissionDialogRationale(
    context: Context,
    title: String,
    message: String,
    isShowDialog: MutableState<Boolean>,
    listRequestPermission: Array<String>,
    isGotoSetting: Boolean,
    requestPermissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    requestSettingLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    // need show alert request permission
    if (isShowDialog.value) {
        // The label follows the same isGotoSetting choice that picks the click action below.
        val okButton: String = if (isGotoSetting)
            context.getString(R.string.go_to_setting)
        else
            context.getString(R.string.continue_text)
        val cancelButton = stringResource(R.string.cancel)
        PermissionDialog(
            title = title,
            message = message,
            leftButtonString = cancelButton,
            rightButtonString = okButton,
            onLeftButtonClick = null,
            onRightButtonClick = {
                if (isGotoSetting) {
                    // The details screen needs a package: URI naming this app, so the settings
                    // page opens for this app and not a general list.
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    val uri = Uri.fromParts("package", context.packageName, null);
                    intent.setData(uri);
                    // The outcome arrives in the StartActivityForResult callback, which checks the
                    // permissions again.
                    requestSettingLauncher.launchSafety(intent);
                } else {
                    // The retry reuses the first launcher, so its result goes through the same
                    // all-granted check and callback.
                    requestPermissionLauncher.launchSafety(listRequestPermission)
                }
            },
            onDismiss = { isShowDialog.value = false },
        )
    }
}

/**
 * Each button runs its optional action and then onDismiss, so either button closes the dialog.
 * Back presses and taps outside also close it through Dialog's onDismissRequest.
 */
@Composable
private fun PermissionDialog(
    title: String,
    message: String,
    leftButtonString: String,
    rightButtonString: String,
    onLeftButtonClick: (() -> Unit)? = null,
    onRightButtonClick: (() -> Unit)? = null,
    onDismiss: () -> Unit
) {
    // The surface uses the theme background with 16 dp-style rounded corners and padding from the
    // same dimension resource.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    DraneliaTheme.colorScheme.background,
                    RoundedCornerShape(dimensionResource(R.dimen.radius_16))
                )
                .padding(dimensionResource(R.dimen.radius_16)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = DraneliaTheme.colorScheme.onBackground,
                style = SfProTextTypography.fontSize17LineHeight22FontWeight600
            )
            Text(
                text = message,
                modifier = Modifier.padding(top = dimensionResource(R.dimen.padding_16)),
                color = DraneliaTheme.colorScheme.onBackground,
                style = SfProTextTypography.fontSize14LineHeight20FontWeight400
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(R.dimen.padding_16)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // The cancel label gets no action from the rationale dialog, so it only dismisses.
                Text(
                    text = leftButtonString.uppercase(),
                    modifier = Modifier.singleClick {
                        onLeftButtonClick?.invoke()
                        onDismiss.invoke()
                    },
                    color = DraneliaTheme.colorScheme.primary,
                    style = SfProTextTypography.fontSize14LineHeight20FontWeight600
                )
                Text(
                    text = rightButtonString.uppercase(),
                    modifier = Modifier.singleClick {
                        // The action runs before dismissal, so the settings or permission launch
                        // starts before the dialog flag is cleared.
                        onRightButtonClick?.invoke()
                        onDismiss.invoke()
                    },
                    color = DraneliaTheme.colorScheme.primary,
                    style = SfProTextTypography.fontSize14LineHeight20FontWeight600
                )
            }
        }

    }
}
