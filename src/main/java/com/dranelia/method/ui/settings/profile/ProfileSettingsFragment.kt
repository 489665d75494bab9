/*
 * Renders the profile editing screen inside a fragment, drawing everything in Compose from two
 * StateFlows in ProfileSettingsViewModel: one for the form and one for a message dialog. Field
 * edits, avatar picks, save, reload and dialog dismissal go back to the view model as lambdas, and
 * the composables only draw the state they receive. Text fields are controlled by the
 * TextFieldValue values held in that state, so typed text appears only after the view model emits
 * it. The form's ScreenStateV2 chooses between a shimmer, an error box with reload and the form
 * itself, while the submitting and loading flags disable inputs, dim the form and swap the save
 * text for a spinner. The avatar opens a one-photo picker sheet whose visibility is a saveable
 * flag local to the screen, and the dialog runs its own show and hide timing before it calls
 * dismiss.
 */
package com.dranelia.method.ui.settings.profile

import android.net.Uri
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.material3.Scaffold
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.foundation.rememberScrollState
import kotlin.math.roundToInt
import com.dranelia.method.androidHelper.extensions.getActivityOrNull
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.component.AppMediaPickerBottomSheetDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.ui.settings.components.LocalSettingsTheme
import com.dranelia.method.ui.settings.components.DarkSettingsTheme
import com.dranelia.method.ui.settings.components.LightSettingsTheme
import dagger.hilt.android.AndroidEntryPoint
import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import coil.size.Size
import com.dranelia.method.R
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.utils.ScreenStateV2
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.ui.settings.components.SettingsThemeData
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.dranelia.method.androidHelper.extensions.popBackStackSafe
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.imageLoader
import coil.request.CachePolicy
import coil.request.ImageRequest
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.dranelia.method.androidHelper.extensions.openWebBrowser
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import java.util.Locale
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.androidHelper.dialog.DialogState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow

/**
 * Hilt entry point, so the view model obtained through viewModels() can be built with its injected
 * dependencies.
 */
@AndroidEntryPoint(Fragment::class)
class ProfileSettingsFragment : Hilt_ProfileSettingsFragment() {

    /**
     * Scoped to this fragment, so the form and the dialog both read flows from the same instance,
     * and that state outlives configuration changes.
     */
    private val viewModel: ProfileSettingsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // When the fragment has no context, the let block is skipped and onCreateView returns
        // null, so no view is created.
        return context?.let {
            ComposeView(it).apply {
                // Disposes the composition when the fragment's view lifecycle is destroyed, for
                // example when it goes onto the back stack, rather than when the view detaches
                // from its window. The next onCreateView then builds a new composition that reads
                // the state still held by the view model.
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )
                setContent {
                    // isSystemInDarkTheme reads the current configuration, so switching the system
                    // between dark and light swaps the palette for every composable below that
                    // reads LocalSettingsTheme.current.
                    CompositionLocalProvider(
                        LocalSettingsTheme provides if (isSystemInDarkTheme()) DarkSettingsTheme else LightSettingsTheme
                    ) {
                        // uiStateProvider hands over the StateFlow itself rather than a snapshot,
                        // so the screen collects it with lifecycle awareness. Each callback closes
                        // over viewModel, and the composables keep no copy of the form values of
                        // their own.
                        ProfileSettingsScreen(
                            uiStateProvider = { viewModel.uiState },
                            navController = findNavControllerOrNull(),
                            onLoadProfile = { viewModel.loadProfile() },
                            onSubmitProfile = { viewModel.submitProfile() },
                            onNewAvatarSelected = { viewModel.onNewAvatarSelected(it) },
                            showBottomMessage = { message ->
                                viewModel.showBottomMessage(
                                    message
                                )
                            },
                            onNameChanged = { viewModel.onNameChanged(it) },
                            onDisplayNameChanged = { viewModel.onDisplayNameChanged(it) },
                            onWebsiteChanged = { viewModel.onWebSiteChanged(it) },
                            onBioChanged = { viewModel.onBioChanged(it) },
                            onNewPasswordChanged = { viewModel.onNewPasswordChanged(it) },
                        )
                        // Composed next to the screen, not inside it, so the dialog can appear
                        // whatever the form's load state is. It draws nothing while its state is
                        // DISMISS.
                        ProfileSettingsDialog(
                            uiStateProvider = { viewModel.dialogState },
                            viewModel::dismissDialog
                        )
                    }
                }
            }
        }
    }
}

/**
 * The edit profile screen: the form over the profile being edited (ProfileSettingsContent, whose
 * top bar saves it) and the photo picker sheet the avatar opens; a picked photo becomes the new
 * avatar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ProfileSettingsScreen(
    uiStateProvider: () -> StateFlow<ProfileSettingsUiData>,
    navController: NavController? = null,
    onLoadProfile: () -> Unit,
    onSubmitProfile: () -> Unit,
    onNewAvatarSelected: (Uri) -> Unit,
    showBottomMessage: (Int) -> Unit,
    onNameChanged: (TextFieldValue) -> Unit,
    onDisplayNameChanged: (TextFieldValue) -> Unit,
    onWebsiteChanged: (TextFieldValue) -> Unit,
    onBioChanged: (TextFieldValue) -> Unit,
    onNewPasswordChanged: (TextFieldValue) -> Unit,
) {
    // Reading .value here subscribes the whole screen, so every emission recomposes it. Collection
    // pauses while the lifecycle is below STARTED.
    val data = uiStateProvider().collectAsStateWithLifecycle().value
    val theme = LocalSettingsTheme.current
    val context = LocalContext.current
    val density = LocalDensity.current
    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()
    // rememberSaveable keeps the picker open across configuration changes. ProfileSettingsContent
    // sets this flag to true when the avatar is tapped, and launchHideSheet clears it.
    val pickerVisible = rememberSaveable { mutableStateOf(false) }
    // Shared with launchHideSheet so that dismissing the picker animates this sheet down before
    // the flag removes it from composition.
    val pickerSheetState = rememberModalBottomSheetState()
    // The avatar (120dp) is decoded at its size on screen, in pixels.
    val mediaSizeCropScreen = remember {
        val avatarSizePx = with(density) { 120.dp.toPx().roundToInt() }
        Size(avatarSizePx, avatarSizePx)
    }

    // WindowInsets.safeDrawing covers the system bars, display cutouts and the keyboard, so
    // innerPadding keeps the form clear of all of them.
    Scaffold(
        containerColor = theme.background,
        contentWindowInsets = WindowInsets.safeDrawing
    ) { innerPadding ->
        ProfileSettingsContent(
            controller = navController,
            data = data,
            onBack = onSubmitProfile,
            theme = theme,
            scrollState = scrollState,
            context = context,
            onReload = onLoadProfile,
            mediaSizeCropScreen = mediaSizeCropScreen,
            pickerVisible = pickerVisible,
            onUserNameTextUpdate = onNameChanged,
            onDisplayNameTextUpdate = onDisplayNameChanged,
            onWebSiteTextUpdate = onWebsiteChanged,
            onBioContentTextUpdate = onBioChanged,
            onNewPassWordChanged = onNewPasswordChanged,
            innerPadding = innerPadding,
        )
    }

    // The picker exists in composition only while the flag is true, so each opening starts from a
    // freshly composed sheet.
    if (pickerVisible.value) {
        // Camera and gallery results both end in onNewAvatarSelected. A gallery list is cut down
        // to its first Uri, and an empty list does nothing. The video library is hidden, the limit
        // is one photo, and picking more shows the same one-photo message through
        // showBottomMessage.
        AppMediaPickerBottomSheetDialog(
            sheetState = pickerSheetState,
            activity = context.getActivityOrNull(),
            description = stringResource(R.string.only_select_1_photo),
            isShowOptionVideoLibrary = false,
            limitPhotoSelected = 1,
            onTakePhotoSuccess = onNewAvatarSelected,
            onSelectPhotoSuccess = { uris -> uris.firstOrNull()?.let(onNewAvatarSelected) },
            onSelectPhotoOverLimit = { showBottomMessage(R.string.only_select_1_photo) },
            onDismiss = { launchHideSheet(scope, pickerSheetState, pickerVisible) },
            onShowMessage = showBottomMessage,
        )
    }
}

/**
 * Stateless body of the screen: a top bar, a divider and a body chosen by data.state. It writes
 * only pickerVisible; every other change leaves through the callbacks.
 */
@Composable
private fun ProfileSettingsContent(
    controller: NavController?,
    data: ProfileSettingsUiData,
    onBack: () -> Unit,
    theme: SettingsThemeData,
    scrollState: ScrollState,
    context: Context,
    onReload: () -> Unit,
    mediaSizeCropScreen: Size,
    pickerVisible: MutableState<Boolean>,
    onUserNameTextUpdate: (TextFieldValue) -> Unit,
    onDisplayNameTextUpdate: (TextFieldValue) -> Unit,
    onWebSiteTextUpdate: (TextFieldValue) -> Unit,
    onBioContentTextUpdate: (TextFieldValue) -> Unit,
    onNewPassWordChanged: (TextFieldValue) -> Unit,
    innerPadding: PaddingValues,
) {
    Column(
        modifier = Modifier
            .padding(innerPadding)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // onBack here carries onSubmitProfile from ProfileSettingsScreen, so TopBar's save text
        // submits the profile.
        TopBar(controller = controller, data = data, onSubmit = onBack)
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = theme.divider
        )
        // REFRESHING and LOADING both show the shimmer, ERROR shows the reload box and SUCCESS
        // shows the form.
        when(data.state) {
            ScreenStateV2.REFRESHING -> ScreenShimmer(columnScope = this)
            ScreenStateV2.LOADING -> ScreenShimmer(columnScope = this)
            ScreenStateV2.ERROR -> Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // A null or blank errorMessage falls back to the localized unable_to_load_data
                // text. For example, "" shows that text, while "Timeout" is shown as given.
                // onReload calls loadProfile.
                LoadFailureAndReload(
                    modifier = Modifier
                        .align(alignment = Alignment.Center)
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth(),
                    errorMessage = data.errorMessage.ifNullOrBlank {
                        context.getString(com.dranelia.method.R.string.unable_to_load_data)
                    },
                    maxLines = 20,
                    onReload = onReload
                )
            }
            // While a submission runs, the form is drawn at half opacity and each editable field
            // gets enabled = false. The column scrolls with the same scrollState that the bio
            // field uses to scroll itself into view as its text grows.
            ScreenStateV2.SUCCESS -> Column(
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(if (data.isSubmittingNewProfile) 0.5f else 1F)
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A reload while the form is already showing draws this thin bar over the existing
                // content instead of replacing it with the shimmer used by LOADING.
                if (data.isLoadingProfile) {
                    LinearProgressIndicator(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp),
                        color = theme.primary,
                        trackColor = Color.Transparent
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
                // The avatar is tappable only when the form is neither submitting nor loading. The
                // same flag hides the camera badge in AnimatedUserImage.
                val avatarImageEnabled = data.isSubmittingNewProfile.not() && data.isLoadingProfile.not()
                AnimatedUserImage(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .size(120.dp),
                    avatarUrl = data.userAvatar,
                    shortName = data.shortName,
                    avatarSize = mediaSizeCropScreen,
                    uploadingProgress = data.uploadingAvatarProgress,
                    enabled = avatarImageEnabled
                ) {
                    // Only flips the local flag; ProfileSettingsScreen composes the picker on the
                    // next recomposition.
                    pickerVisible.value = true
                }
                Spacer(modifier = Modifier.height(16.dp))
                Column(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .background(
                            color = theme.itemBg,
                            shape = RoundedCornerShape(16.dp)
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Spacer(modifier = Modifier.height(16.dp))
                    // The editable fields, meaning every ProfileField here except username, are
                    // disabled while isSubmittingNewProfile is true, so their values cannot change
                    // while a submission is in flight. ImeAction.Next moves focus to the next
                    // field.
                    ProfileField(
                        label = stringResource(com.dranelia.method.R.string.name),
                        textFieldValue = data.name,
                        enabled = data.isSubmittingNewProfile.not(),
                        imeAction = ImeAction.Next,
                        onValueChange = onUserNameTextUpdate,
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    ProfileField(
                        label = stringResource(R.string.display_name),
                        textFieldValue = data.displayName,
                        enabled = data.isSubmittingNewProfile.not(),
                        imeAction = ImeAction.Next,
                        onValueChange = onDisplayNameTextUpdate,
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    SectionName(
                        text = stringResource(R.string.contact_info_uppercase),
                        localTheme = theme
                    )
                    ProfileField(
                        label = stringResource(R.string.website),
                        textFieldValue = data.webSite,
                        enabled = data.isSubmittingNewProfile.not(),
                        imeAction = ImeAction.Next,
                        onValueChange = onWebSiteTextUpdate,
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    SectionName(
                        text = stringResource(R.string.about_yourself_uppercase),
                        localTheme = theme
                    )
                    // The bio spans several lines with minLines 3, and ImeAction.None lets Enter
                    // insert a newline instead of moving focus. It gets scrollState so the form
                    // scrolls as the bio grows taller.
                    ProfileField(
                        label = stringResource(R.string.bio),
                        textFieldValue = data.bio,
                        enabled = data.isSubmittingNewProfile.not(),
                        singleLine = false,
                        minLines = 3,
                        imeAction = ImeAction.None,
                        scrollState = scrollState,
                        onValueChange = onBioContentTextUpdate,
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    SectionName(
                        text = stringResource(R.string.account_management_uppercase),
                        localTheme = theme
                    )
                    // Read-only: enabled is false and no onValueChange is given, so ProfileField
                    // drops any edit and the field keeps showing data.userName.
                    ProfileField(
                        label = stringResource(R.string.username),
                        textFieldValue = data.userName,
                        enabled = false,
                        imeAction = ImeAction.Next,
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // Only the password field masks its text. Its Done
                    // action closes the keyboard flow that Next started on the name field.
                    ProfileField(
                        label = stringResource(R.string.new_password),
                        textFieldValue = data.newPassWord,
                        enabled = data.isSubmittingNewProfile.not(),
                        imeAction = ImeAction.Done,
                        onValueChange = onNewPassWordChanged,
                        isPassword = true
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // Placed last in the card, after the password field, with 16dp above and
                    // below.
                    TermsAndPolicyText()
                    Spacer(modifier = Modifier.height(16.dp))
                }
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }
}

/**
 * Hides the sheet first and clears the flag second, because hide() suspends until the slide-down
 * animation ends. Clearing the flag first would remove the sheet from composition and cut the
 * animation short.
 */
@OptIn(ExperimentalMaterial3Api::class)
private fun launchHideSheet(
    scope: CoroutineScope,
    state: SheetState,
    showSheet: MutableState<Boolean>
) {
    scope.launch {
        state.hide()
        showSheet.value = false
    }
}

// Top bar with the back button, the title, and the save button that turns into a
// progress indicator while the new profile is being submitted.
@Composable
internal fun TopBar(
    controller: NavController?,
    data: ProfileSettingsUiData,
    onSubmit: () -> Unit,
) {
    // This local val shadows the CompositionLocal's name, so inside this function it means the
    // resolved theme data.
    val LocalSettingsTheme = LocalSettingsTheme.current

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
    ) {
        val icon = painterResource(R.drawable.ic_arrow_left_round)
        // Tapping pops the back stack through popBackStackSafe and does nothing when controller is
        // null. remember(controller) keeps the same click lambda across recompositions. Because
        // size comes before singleClick and padding, the touch area is the full 43.42 x 48dp and
        // the icon is drawn inside the padding.
        Icon(
            painter = icon,
            contentDescription = stringResource(R.string.back_button),
            modifier = Modifier
                .align(Alignment.CenterStart)
                .size(43.42.dp, 48.dp)
                .singleClick(onClick = remember(controller) { { controller?.popBackStackSafe() } })
                .padding(horizontal = 16.dp, vertical = 14.dp),
            tint = LocalSettingsTheme.primary,
        )
        Text(
            text = stringResource(R.string.settings),
            modifier = Modifier.align(Alignment.Center),
            style = LocalSettingsTheme.screenTitleStyle,
        )

        // The two flags are never true together. In SUCCESS without a submission, the text is at 1
        // and the spinner at 0. In SUCCESS with a submission, the text is at 0 and the spinner at
        // 1. In any other state both are 0, so neither is shown.
        val saveTextClickable = data.state == ScreenStateV2.SUCCESS &&
            !data.isSubmittingNewProfile

        val isSubmittingNewProfile = data.state == ScreenStateV2.SUCCESS &&
            data.isSubmittingNewProfile

        // Each float runs from 0 to 1 and drives alpha and scale together. The text takes 400ms
        // and the spinner 500ms, so during a swap both are partly visible for a moment.
        val saveTextTransition = animateFloatAsState(
            targetValue = if (saveTextClickable) 1f else 0f,
            animationSpec = tween(400), label = "transform_save_button",
        )
        val submitTransition = animateFloatAsState(
            targetValue = if (isSubmittingNewProfile) 1f else 0f,
            animationSpec = tween(500), label = "transform_submitting_profile",
        )
        Box(modifier = Modifier.align(Alignment.CenterEnd).padding(end = 8.dp)) {
            Text(
                text = stringResource(R.string.save),
                modifier = Modifier
                    .graphicsLayer(
                        remember<GraphicsLayerScope.() -> Unit>(saveTextTransition) {
                            {
                                // Reading .value inside the layer block, not during composition,
                                // means each animation frame re-runs only this block without
                                // recomposing the Text. At scale 0 the text still takes its layout
                                // space, so taps are blocked by the enabled flag, not by size.
                                alpha = saveTextTransition.value
                                scaleX = saveTextTransition.value
                                scaleY = saveTextTransition.value
                            }
                        },
                    )
                    .clip(RoundedCornerShape(4.dp))
                    .singleClick(
                        enabled = saveTextClickable,
                        onClick = remember(onSubmit) { { onSubmit() } },
                    )
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                style = TextStyle(
                    color = LocalSettingsTheme.primary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    letterSpacing = (-0.41).sp,
                    lineHeight = 22.sp,
                ),
            )
            // Centered in the same Box as the save text, so the spinner is drawn over the spot
            // where the text shrinks away.
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
                    .graphicsLayer(
                        remember<GraphicsLayerScope.() -> Unit>(submitTransition) {
                            {
                                alpha = submitTransition.value
                                scaleX = submitTransition.value
                                scaleY = submitTransition.value
                            }
                        },
                    )
                    .size(24.dp),
                color = LocalSettingsTheme.primary,
                strokeWidth = 2.dp,
                strokeCap = StrokeCap.Round,
            )
        }
    }
}

// Draws the avatar, an upload progress ring and the camera and progress overlays.
@Composable
internal fun AnimatedUserImage(
    modifier: Modifier = Modifier,
    avatarUrl: String,
    shortName: String,
    avatarSize: Size,
    enabled: Boolean,
    uploadingProgress: Long = -1,
    onClicked: () -> Unit
) {
    var drawingProgress by remember { mutableStateOf<Float?>(null) }

    val theme = LocalSettingsTheme.current
    // A 112dp corner radius on the 120dp avatar is more than half of each side, so
    // RoundedCornerShape shrinks the corners and the shape draws as a circle.
    val shape = RoundedCornerShape(16.dp * 7)
    Box(modifier = modifier) {
        // The first request decodes at avatarSize with the disk cache enabled, and its painter
        // state only decides which branch to draw. On success, the branch shows a second
        // AsyncImage for the same URL at Size.ORIGINAL. Both branches carry the click handler, so
        // the avatar can be tapped whether or not an image loaded.
        SubcomposeAsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(avatarUrl)
                .size(avatarSize)
                .diskCachePolicy(CachePolicy.ENABLED)
                .crossfade(true)
                .build(),
            contentDescription = "User profile image",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        ) {
            val painter = painter
            // Any state other than Success, such as loading, error or empty, falls to the
            // shortName placeholder.
            when (painter.state is AsyncImagePainter.State.Success) {
                true -> AsyncImage(
                    imageLoader = LocalContext.current.imageLoader,
                    model = ImageRequest.Builder(LocalContext.current).data(avatarUrl)
                        .size(coil.size.Size.ORIGINAL).build(),
                    contentDescription = "Avatar profile image",
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(shape)
                        .background(theme.itemBg)
                        .singleClick(enabled = enabled, onClick = onClicked),
                    contentScale = ContentScale.Crop,
                )

                false -> {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(shape)
                            .background(theme.itemBg)
                            .singleClick(enabled = enabled, onClick = onClicked),
                    ) {
                        Text(
                            modifier = Modifier.align(Alignment.Center),
                            text = shortName,
                            style = TextStyle(
                                fontSize = 28.sp,
                                lineHeight = 28.sp,
                                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                                fontWeight = FontWeight(510),
                                color = theme.primary,
                            ),
                        )
                    }
                }
            }
        }
        // Progress from 1 to 100 inclusive draws the ring, while 0 and the default -1 hide it.
        // Example: 45 gives a sweep of 45 * 360 / 100 = 162 degrees. tween(100) smooths the jumps
        // between progress updates. The animation state exists only inside this branch, so the
        // next upload starts from its own first value.
        if (uploadingProgress in 1..<101) {
            val progressSweepAngle by animateFloatAsState(
                targetValue = (uploadingProgress * 360f) / 100,
                animationSpec = tween(100),
                label = "anim_draw_uploading_avatar_progress",
            )
            // The 5dp padding insets the ring from the avatar's edge so the 3dp stroke is not
            // clipped.
            Canvas(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(5.dp),
            ) {
                // An arc while uploading, a full ring once it reaches 100%
                if (uploadingProgress < 100) {
                    // Angle 0 is at three o'clock and sweeps clockwise, so 162 degrees ends a
                    // little past nine o'clock.
                    drawArc(
                        brush = SolidColor(theme.primary),
                        startAngle = 0f,
                        sweepAngle = progressSweepAngle,
                        useCenter = false,
                        style = Stroke(width = 3.dp.toPx(), cap = StrokeCap.Round),
                    )
                } else {
                    drawCircle(
                        brush = SolidColor(theme.primary),
                        style = Stroke(width = 3.dp.toPx(), cap = StrokeCap.Round),
                    )
                }
            }
        }
        // The camera badge is visible only while enabled is true. Its 28dp circle has a 2dp border
        // in the screen background color, which separates it from the avatar. It calls the same
        // onClicked as the avatar.
        AnimatedVisibility(
            modifier = Modifier.align(Alignment.BottomEnd),
            visible = enabled,
            enter = fadeIn(tween(400)) + slideInVertically(
                animationSpec = tween(400),
                initialOffsetY = { it / 2 })
                    ,
            exit = fadeOut(tween(400)) + scaleOut(tween(400)),
            label = "toggle_visible_camera_button"
        ) {
            Box(
                Modifier
                    .align(Alignment.BottomEnd)
                    .padding(8.dp)
                    .size(24.dp + 4.dp)
                    .clip(CircleShape)
                    .singleClick(onClick = onClicked)
                    .border(2.dp, theme.background, CircleShape)
                    .background(theme.itemBg, CircleShape)
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_camera),
                    contentDescription = stringResource(R.string.camera),
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(20.57.dp, 16.dp),
                    tint = theme.primary,
                )
            }
        }
        // Uses the same 1 to 100 range as the ring and shows the raw value, for example "45%".
        AnimatedVisibility(
            modifier = Modifier.align(Alignment.Center),
            visible = uploadingProgress in 1..<101,
            enter = fadeIn(tween(400)) + scaleIn(tween(400)),
            exit = fadeOut(tween(400)) + scaleOut(tween(400)),
            label = "toggle_visible_uploading_progress_text"
        ) {
            Text(
                text = "$uploadingProgress%",
                style = TextStyle(
                    color = theme.primary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    letterSpacing = (-0.41).sp
                )
            )
        }
    }
}

/**
 * A fixed color that does not come from SettingsThemeData, so field borders look the same in light
 * and dark themes.
 */
private val FIELD_BORDER_COLOR = Color(0xFFC7C7CC)

/**
 * Custom text field:
 * - Vertically arranged label + field with a 4 dp gap.
 * - Field uses a thin light border, no Material decorations.
 */
@Composable
internal fun ProfileField(
    modifier: Modifier = Modifier,
    label: String,
    textFieldValue: TextFieldValue,
    onValueChange: ((TextFieldValue) -> Unit)? = null,
    placeholderText: String? = null,
    singleLine: Boolean = true,
    minLines: Int = 1,
    isPassword: Boolean = false,
    imeAction: ImeAction = ImeAction.Default,
    enabled: Boolean = true,
    scrollState: ScrollState? = null,
) {
    // The label, the spacer and the field are emitted as siblings into the caller's layout, not
    // wrapped in a container, so they stack only when the caller is a Column, as every caller here
    // is.
    val theme = LocalSettingsTheme.current
    val density = LocalDensity.current
    Text(
        text = label,
        style = theme.profileFieldNameStyle,
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
    )
    Spacer(modifier = Modifier.height(4.dp))

    // Auto-scroll the parent ScrollState when the number of text lines grows
    // (e.g. on Enter). Tracks the highest line count seen so far.
    if (scrollState != null) {
        // The count starts at minLines and only rises, so the form scrolls only when the text
        // passes the highest count seen so far. For example, with minLines 3, typing a third line
        // does not scroll, while a fourth scrolls 16dp and records 4. Deleting back to 3 lines and
        // typing the fourth again does not scroll.
        var lineNumbers by remember { mutableIntStateOf(minLines) }

        // Lines are counted by splitting on newlines.
        val lineCount = textFieldValue.text.split("\n").size
        // Keyed on lineCount, so the effect restarts only when the count changes, and a new change
        // cancels a scroll still in progress. 16dp on a 3x density screen scrolls 48px.
        LaunchedEffect(lineCount) {
            val currentLineCount = textFieldValue.text.split("\n").size
            if (currentLineCount > lineNumbers) {
                lineNumbers = currentLineCount
                scrollState.animateScrollBy(with(density) { 16.dp.toPx() })
            }
        }
    }

    // The field shows only textFieldValue. With a null onValueChange, edits are dropped and the
    // text stays the same. Every field gets sentence capitalization with autocorrect off, and the
    // password field also gets masking and a password keyboard. The outer padding sits outside the
    // border, while the inner 10dp keeps the text off the border.
    BasicTextField(
        value = textFieldValue,
        onValueChange = remember(onValueChange) {
            { newValue: TextFieldValue -> onValueChange?.invoke(newValue) }
        },
        textStyle = theme.profileFieldValueStyle,
        singleLine = singleLine,
        minLines = minLines,
        visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Sentences,
            autoCorrectEnabled = false,
            keyboardType = if (isPassword) KeyboardType.Password else KeyboardType.Text,
            imeAction = imeAction,
            showKeyboardOnFocus = true,
        ),
        enabled = enabled,
        cursorBrush = SolidColor(theme.profileCursorColor),
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .border(1.dp, FIELD_BORDER_COLOR, RoundedCornerShape(5.dp))
            .background(theme.background, RoundedCornerShape(5.dp))
            .padding(10.dp),
    )
}

/** Section header: title text followed by an underline divider. */
@Composable
internal fun SectionName(text: String, localTheme: SettingsThemeData) {
    // The trailing 16dp spacer is the gap before the next field, so callers put no spacer after a
    // SectionName.
    Text(
        text = text,
        style = localTheme.profileSectionNameStyle.copy(),
        modifier = Modifier.padding(horizontal = 16.dp),
    )
    Spacer(modifier = Modifier.height(2.dp))
    HorizontalDivider(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .background(localTheme.profileSectionUnderline),
    )
    Spacer(modifier = Modifier.height(16.dp))
}

// Draws the terms and privacy policy line; the lower-cased titles found in the text become links.
@Composable
private fun TermsAndPolicyText() {
    // Appends the whole localized sentence in the base style, then looks up each link title
    // lower-cased with Locale.ROOT, so device locale rules such as Turkish dotted i do not affect
    // it. The search is case-sensitive: a title such as "Privacy Policy" is looked up as "privacy
    // policy" and becomes a link only where the sentence contains that lower-case form.
    val context = LocalContext.current

    val settingsTheme = LocalSettingsTheme.current

    Text(
        modifier = Modifier.padding(horizontal = 16.dp),
        text = buildAnnotatedString {
            val fullText =
                context.getString(R.string.for_full_information_see_our_terms_and_privacy_policy)

            withStyle(
                SpanStyle(
                    color = settingsTheme.primaryTextColor,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                    letterSpacing = 0.6.sp
                )
            ) {
                append(fullText)
            }

            context.getString(R.string.term_and_conditions).apply {
                val lowerCasedIndex = lowercase(Locale.ROOT)

                val indexTermsAndConditions =
                    fullText.indexOf(string = lowerCasedIndex)

                // indexOf returns -1 when nothing matches, which fails this check and leaves the
                // sentence as plain text. Example: a 12-character match at index 40 becomes a link
                // over 40 until 52, with the end excluded.
                if (indexTermsAndConditions in (0 until fullText.length)) {
                    val linkStyles = TextLinkStyles(
                        SpanStyle(
                            color = settingsTheme.primary,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W400,
                            fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                            letterSpacing = 0.6.sp
                        )
                    )

                    // The listener is remembered per context and opens the terms page in a
                    // browser.
                    val listener = remember(context) {
                        LinkInteractionListener {
                            context.openWebBrowser("https://fitness-app.example/terms-conditions")
                        }
                    }
                    addLink(
                        clickable = LinkAnnotation.Clickable(
                            tag = "termsAndConditions",
                            styles = linkStyles,
                            linkInteractionListener = listener,
                        ), indexTermsAndConditions, indexTermsAndConditions + lowerCasedIndex.length
                    )
                }
            }

            // The same steps as above for the privacy policy title, with a listener that opens the
            // privacy page.
            context.getString(R.string.privacy_policy).apply {
                val lowerCasedIndex = lowercase(Locale.ROOT)

                val indexTermsAndConditions =
                    fullText.indexOf(string = lowerCasedIndex)

                if (indexTermsAndConditions in (0 until fullText.length)) {
                    val linkStyles = TextLinkStyles(
                        SpanStyle(
                            color = settingsTheme.primary,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W400,
                            fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                            letterSpacing = 0.6.sp
                        )
                    )

                    val listener = remember(context) {
                        LinkInteractionListener {
                            context.openWebBrowser("https://fitness-app.example/privacy-policy")
                        }
                    }
                    addLink(
                        clickable = LinkAnnotation.Clickable(
                            tag = "termsAndConditions",
                            styles = linkStyles,
                            linkInteractionListener = listener,
                        ), indexTermsAndConditions, indexTermsAndConditions + lowerCasedIndex.length
                    )
                }
            }
        }
    )
}

/**
 * Any state other than DISMISS composes a Dialog with a small local visibility machine. STANDBY
 * waits 100ms and then switches to SHOW, so the card animates in. A tap on the backdrop switches
 * to HIDDEN, and the 300ms delay matches the exit animation before onDismiss runs. The visibility
 * state lives inside the if, so each new dialog starts again at STANDBY.
 */
@Composable
internal fun ProfileSettingsDialog(uiStateProvider: () -> StateFlow<ProfileSettingsDialogData>, onDismiss: () -> Unit) {
    val settingDialogData = uiStateProvider().collectAsStateWithLifecycle().value
    val themes = LocalSettingsTheme.current
    val scope = rememberCoroutineScope()
    if (settingDialogData.state != ProfileSettingsDialogState.DISMISS) {
        var dialogVisibilityState by remember { mutableStateOf(DialogState.STANDBY) }
        LaunchedEffect(dialogVisibilityState) {
            when (dialogVisibilityState) {
                DialogState.STANDBY -> {
                    delay(100)
                    dialogVisibilityState = DialogState.SHOW
                }

                DialogState.HIDDEN -> {
                    delay(300)
                    onDismiss()
                }

                else -> Unit // Do nothing for other states
            }
        }
        // A back press, or a tap outside the dialog window, calls onDismiss at once without the
        // exit animation. Taps on the full-size Box go through HIDDEN and animate out first.
        Dialog(
            onDismissRequest = onDismiss,
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = true
            )
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .singleClick(showRipple = false) { dialogVisibilityState = DialogState.HIDDEN }
            ) {
                val isVisible: Boolean = dialogVisibilityState == DialogState.SHOW
                AnimatedVisibility(
                    visible = isVisible,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxWidth()
                        .padding(vertical = 16.dp),
                    enter = fadeIn(animationSpec = tween(400))
                            + slideInVertically(animationSpec = tween(400), initialOffsetY = { it / 2 }),
                    exit = fadeOut(animationSpec = tween(300))
                            + slideOutVertically(animationSpec = tween(300), targetOffsetY = { it / 2 }),
                    label = "transform_dialog_visible"
                ) {
                    // The card's empty click with no ripple takes in taps on the card, so they do
                    // not reach the Box's handler and close the dialog.
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .singleClick(showRipple = false) { }
                            .heightIn(min = 100.dp),
                        shape = RoundedCornerShape(24.dp),
                        colors = CardDefaults.cardColors(
                            containerColor = themes.dialogBackground
                        ),
                        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
                    ) {
                        Spacer(
                            modifier = Modifier.height(16.dp)
                        )
                        // Header
                        if (settingDialogData.titleResId != 0) {
                            Row(
                                modifier = Modifier.align(Alignment.CenterHorizontally),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Image(
                                    painter = painterResource(id = com.dranelia.method.R.drawable.ic_dranelia_logo),
                                    contentDescription = stringResource(id = R.string.dranelia_logo),
                                    modifier = Modifier
                                        .size(width = 18.5.dp, height = 24.dp)
                                )
                                Text(
                                    modifier = Modifier.padding(horizontal = 16.dp),
                                    text = stringResource(id = settingDialogData.titleResId),
                                    style = TextStyle(
                                        color = themes.primaryTextColor,
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.SemiBold,
                                        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                                        letterSpacing = 0.1.sp,
                                        lineHeight = 22.sp
                                    )
                                )
                            }
                            Spacer(
                                modifier = Modifier.height(16.dp)
                            )
                        }

                        // A blank message skips both the text and its 32dp gap, leaving the
                        // buttons right under the header.
                        if (settingDialogData.message.isNotBlank()) {
                            Text(
                                modifier = Modifier.padding(horizontal = 16.dp),
                                text = settingDialogData.message,
                                style = TextStyle(
                                    color = themes.primaryTextColor,
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                                    letterSpacing = 0.4.sp
                                )
                            )
                            Spacer(
                                modifier = Modifier.height(32.dp)
                            )
                        }
                        Box(
                            modifier = Modifier
                                .padding(horizontal = 8.dp)
                                .fillMaxWidth()
                        ) {
                            Text(
                                modifier = Modifier
                                    .align(Alignment.CenterStart)
                                    .clip(RoundedCornerShape(4.dp))
                                    .singleClick { scope.launch { } }
                                    .padding(horizontal = 8.dp, vertical = 4.dp),
                                text = stringResource(id = R.string.contact_support),
                                style = TextStyle(
                                    color = themes.primary,
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                                    letterSpacing = 0.4.sp
                                )
                            )
                            // OK calls onDismiss directly and skips HIDDEN, so the dialog closes
                            // without the exit animation.
                            Text(
                                modifier = Modifier
                                    .align(Alignment.CenterEnd)
                                    .clip(RoundedCornerShape(4.dp))
                                    .singleClick { scope.launch { onDismiss() } }
                                    .padding(horizontal = 8.dp, vertical = 4.dp),
                                text = stringResource(id = R.string.ok),
                                style = TextStyle(
                                    color = themes.primary,
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                                    letterSpacing = 0.4.sp
                                )
                            )
                        }
                        Spacer(
                            modifier = Modifier.height(16.dp)
                        )
                    }
                }
            }
        }
    }
}
