/*
 * Renders a screen for editing a user profile, with an avatar, name, display name, website, bio
 * and new-password fields, a submit button, a progress indicator, storage-permission warnings and
 * a button to restore the last saved changes. All shown data comes from a StateFlow of
 * ProfileSettingsUiData, and each field edit, submit, reload and avatar choice goes out through a
 * callback, so the caller owns the state. The only local state is whether the media picker is
 * open. Tapping the avatar sets that flag, which shows a bottom sheet after the Scaffold. A photo
 * taken or picked there is sent to onTakeAvatar, and closing the sheet animates it out before the
 * flag is cleared.
 */
package com.dranelia.method.ui.settings.profile

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import coil.request.ImageRequest
import coil.size.Size
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getActivityOrNull
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.ui.settings.components.LocalSettingsTheme
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.component.AppMediaPickerBottomSheetDialog
import com.skydoves.landscapist.coil.CoilImage
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

private val FIELD_BORDER_COLOR = Color(0xFFC7C7CC)

/**
 * Avatar side length in dp (120). It sizes both the tappable box and the dark overlay, so the
 * overlay covers the whole tap area.
 */
private const val PROFILE_AVATAR_SIZE = 120

private const val PROFILE_AVATAR_PADDING = 8

/**
 * A null navController makes the back button a no-op because of the safe call. onShowMessage takes
 * a string resource id, not text. Submitting can start from either the toolbar check button or the
 * keyboard Go action on the password field.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ProfileSettingsScreen(
    uiStateProvider: () -> StateFlow<ProfileSettingsUiData>,
    navController: NavController? = null,
    onReload: () -> Unit,
    onSubmitProfile: () -> Unit,
    onTakeAvatar: (Uri) -> Unit,
    onShowMessage: (Int) -> Unit,
    onNameChanged: (TextFieldValue) -> Unit,
    onDisplayNameChanged: (TextFieldValue) -> Unit,
    onWebSiteChanged: (TextFieldValue) -> Unit,
    onBioChanged: (TextFieldValue) -> Unit,
    onNewPasswordChanged: (TextFieldValue) -> Unit
) {
    // Reading value here subscribes this composable, so each new emission recomposes the screen.
    // Collection stops while the lifecycle is below its active state.
    val uiState = uiStateProvider().collectAsStateWithLifecycle().value

    val context = LocalContext.current

    val tokens = LocalSettingsTheme.current
    val density = LocalDensity.current
    val focusManager = LocalFocusManager.current

    // Saveable, so an open picker stays open after a configuration change.
    var isShowMediaPicker by rememberSaveable { mutableStateOf(false) }

    // Computed once with the density seen at first composition. For example, at density 2.0 the
    // value is 104 × 2 = 208 px, so Coil is asked for a 208 × 208 image, slightly smaller than the
    // 120 dp box.
    val avatarSize = remember {
        val avatarSizePx = with(density) { 104.dp.toPx().roundToInt() }
        Size(avatarSizePx, avatarSizePx)
    }

    // Kept here rather than inside the picker so onRequestClose can call hide() and await the
    // close animation.
    val avatarSheetState = rememberModalBottomSheetState()

    // May be null when the context is not backed by an activity; it is handed to the picker
    // unchanged.
    val activity = context.getActivityOrNull()
    // Scope tied to this composition, needed because hide() is a suspend call made from a plain
    // callback.
    val scope = rememberCoroutineScope()

    val scrollState = rememberScrollState()

    // Keyed on the submitting flag, so the effect reruns only when the flag changes. It clears
    // focus, which hides the keyboard, only when submission starts, not when it ends.
    LaunchedEffect(key1 = uiState.isSubmittingNewProfile) {
        if (uiState.isSubmittingNewProfile) {
            focusManager.clearFocus()
        }
    }

    // A single click anywhere on the screen clears focus to dismiss the keyboard. Zero content
    // insets stop the Scaffold from adding its own padding, which is why the inner Column applies
    // system-bar padding itself and the padding lambda argument is ignored.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .singleClick(
                onClick = {
                    focusManager.clearFocus()
                }
            ),
        containerColor = tokens.background,
        contentColor = tokens.background,
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { _ ->

        Column(
            modifier = Modifier
                .background(color = tokens.background)
                .windowInsetsPadding(WindowInsets.systemBars)
                .fillMaxSize()
        ) {
            // Back pops the navigation stack, and the check icon triggers the same submit as the
            // password field's Go key.
            AppToolbar(
                title = stringResource(id = R.string.edit_profile),
                leftContent = {
                    BackButtonIcon(
                        modifier = Modifier.size(24.dp),
                        onBackClick = { navController?.popBackStack() })
                },
                rightContent = {
                    CheckButtonIcon(
                        modifier = Modifier.size(24.dp),
                        onCheckClick = { onSubmitProfile.invoke() })
                }
            )

            // With reverseScrolling, a scroll value of 0 means the bottom of the content. When the
            // form is taller than the viewport, it first shows its lower part, where the password
            // field and the buttons are.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(state = scrollState, reverseScrolling = true)
            ) {

                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier
                        .padding(horizontal = 24.dp)
                        .padding(bottom = 24.dp)
                ) {

                    // indication = null removes the ripple. Compose needs an explicit interaction
                    // source when the indication is overridden, and it is remembered so it
                    // survives recomposition.
                    Box(
                        modifier = Modifier
                            .padding(bottom = 22.dp)
                            .size(PROFILE_AVATAR_SIZE.dp)
                            .clickable(
                                indication = null,
                                interactionSource = remember { MutableInteractionSource() }) {
                                isShowMediaPicker = true
                            }
                    ) {


                        // The model is given as a lambda reading uiState.imageData, so a new
                        // avatar from the state shows up on the next recomposition. The request is
                        // capped at avatarSize to limit decoded bitmap memory.
                        CoilImage(
                            imageRequest = {
                                ImageRequest.Builder(context)
                                    .size(avatarSize)
                                    .build()
                            },
                            imageModel = { uiState.imageData },
                            modifier = Modifier.border(
                                width = 1.dp,
                                color = tokens.outline,
                                shape = CircleShape
                            )
                        )

                        // Declared after the image inside the same Box, so it draws on top: a 40%
                        // black veil with a centred camera icon marking the avatar as editable.
                        Box(
                            modifier = Modifier
                                .size(PROFILE_AVATAR_SIZE.dp)
                                .background(color = Color.Black.copy(alpha = 0.4f))
                        ) {
                            Icon(
                                modifier = Modifier
                                    .size(42.dp)
                                    .align(Alignment.Center),
                                painter = painterResource(id = R.drawable.photo_camera),
                                contentDescription = null,
                                tint = tokens.textPrimary
                            )
                        }

                    }



                    // Each label and field pair follows the same pattern: the value and error come
                    // from uiState, and each change goes straight to its callback.
                    ManropeText(
                        text = stringResource(R.string.full_name),
                        modifier = Modifier
                            .fillMaxWidth(),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W400,
                        color = tokens.textSecondary

                    )

                    RoundedEditText(
                        value = uiState.name,
                        onValueChange = onNameChanged,
                        modifier = Modifier.fillMaxWidth(),
                        errorText = uiState.nameError,
                    )

                    ManropeText(
                        text = stringResource(R.string.full_display_name),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W400,
                        color = tokens.textSecondary

                    )

                    RoundedEditText(
                        value = uiState.displayName,
                        onValueChange = onDisplayNameChanged,
                        modifier = Modifier.fillMaxWidth(),
                        errorText = uiState.displayNameError,
                    )

                    ManropeText(
                        text = stringResource(R.string.website),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W400,
                        color = tokens.textSecondary
                    )

                    RoundedEditText(
                        value = uiState.webSite,
                        onValueChange = onWebSiteChanged,
                        modifier = Modifier.fillMaxWidth(),
                        errorText = uiState.webSiteError,
                    )

                    ManropeText(
                        text = stringResource(R.string.bio),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W400,
                        color = tokens.textSecondary

                    )

                    // The bio is the only multi-line field, with a fixed 104 dp height, so longer
                    // text scrolls inside the field instead of growing the form.
                    RoundedEditText(
                        value = uiState.bio,
                        onValueChange = onBioChanged,
                        singleLine = false,
                        modifier = Modifier
                            .height(height = 104.dp)
                            .fillMaxWidth(),
                        errorText = uiState.bioError,
                    )

                    // Unlike the other labels, this one uses the secondary colour rather than
                    // textSecondary.
                    ManropeText(
                        text = stringResource(R.string.change_password),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp),
                        textAlign = TextAlign.Start,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W400,
                        color = tokens.secondary
                    )

                    // Input is masked and the password keyboard is requested. The Go action
                    // submits the whole profile, not just the password.
                    RoundedEditText(
                        value = uiState.newPassword,
                        onValueChange = onNewPasswordChanged,
                        modifier = Modifier.fillMaxWidth(),
                        visualTransformation = PasswordVisualTransformation(),
                        errorText = uiState.newPasswordError,
                        keyboardOptions = KeyboardOptions.Default.copy(
                            keyboardType = KeyboardType.Password,
                            imeAction = ImeAction.Go
                        ),
                        keyboardActions = KeyboardActions(onGo = {
                            onSubmitProfile.invoke()
                        })
                    )

                    // Shown only while uiState reports a submission in progress; the same flag
                    // drives the focus-clearing effect above.
                    if (uiState.isSubmittingNewProfile) {
                        CircularProgressIndicator(
                            modifier = Modifier
                                .padding(16.dp)
                                .size(width = 48.dp, height = 48.dp),
                            color = tokens.primary,
                            strokeWidth = 4.dp
                        )
                    }

                    // Two error-coloured messages appear only while the state says storage
                    // permission is needed.
                    if (uiState.needStoragePermission) {
                        ManropeText(
                            text = stringResource(R.string.need_permission_storage),
                            textAlign = TextAlign.Center,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            color = tokens.error
                        )
                        ManropeText(
                            text = stringResource(R.string.need_permission_storage_advise),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            color = tokens.error
                        )

                    }

                    // Asks the caller to reload the profile, which replaces any unsaved edits once
                    // new state is emitted.
                    ManropeTextButton(
                        text = stringResource(R.string.restore_last_saved_changes),
                        modifier = Modifier,
                        textStyle = TextStyle(
                            fontFamily = ManropeFontFamily,
                            fontWeight = FontWeight(600),
                            fontSize = 16.sp,
                            color = tokens.primary
                        )
                    ) {
                        onReload.invoke()
                    }

                }


            }
        }
    }

    // Placed outside the Scaffold so the sheet layers over the whole screen. Audio is disabled and
    // selection is limited to one item, matching a single avatar.
    if (isShowMediaPicker) {
        // A captured photo Uri goes to onTakeAvatar directly. For a gallery pick, only the first
        // selected item is used, so an empty selection calls nothing. A camera-permission problem
        // is reported with the generic something_went_wrong message.
        AppMediaPickerBottomSheetDialog(
            sheetState = avatarSheetState,
            activity = activity,
            title = stringResource(R.string.choose_your_photo),
            warning = stringResource(R.string.only_select_1_photo),
            enableAudio = false,
            limitSelect = 1,
            onTakePhoto = onTakeAvatar,
            onCameraPermissionNeeded = {
                onShowMessage.invoke(R.string.something_went_wrong)
            },
            onMediaSelected = { selectedMedia ->
                selectedMedia.firstOrNull()?.let(onTakeAvatar)
            },
            onRequestClose = {
                scope.launch {
                    // hide() suspends until the sheet has animated out, and only then is the flag
                    // cleared. Clearing it first would remove the sheet from composition at once,
                    // with no closing animation.
                    avatarSheetState.hide()
                    isShowMediaPicker = false
                }
            },
            showMessage = onShowMessage
        )
    }

}
