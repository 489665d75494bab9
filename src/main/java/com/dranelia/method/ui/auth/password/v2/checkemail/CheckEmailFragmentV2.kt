/*
 * Builds the password-reset "check your email" screen as a Compose view hosted in a Hilt fragment.
 * The fragment reads the email argument and passes it to CheckEmailScreen, along with its view
 * model and a nav controller. CheckEmailScreen collects the view model's uiState and derives the
 * resend button's enabled flag and label from it. It then hands plain values and callbacks to
 * CheckEmailLayout, which draws the card, and to CheckEmailPlaceHolder, which shows at most one
 * loading or error dialog from the same state. Resend calls resendForgotPassword with the email,
 * back pops the nav stack, and closing a dialog calls hideErrorDialog.
 */
package com.dranelia.method.ui.auth.password.v2.checkemail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.valterel.nutrition_planner.utils.Extension
import com.dranelia.method.androidHelper.extensions.setStatusBarColor
import com.dranelia.method.common.compose.theme.DraneliaTheme
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.dranelia.method.R
import com.dranelia.method.common.compose.button.ClickableScaleBox
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.compose.utils.AppDimension
import com.dranelia.method.ui.auth.password.v2.checkemail.uimodel.CheckEmailUiState
import com.dranelia.method.ui.commoncompose.AppLoadingDialog
import com.dranelia.method.ui.commoncompose.CommonDialog

/**
 * "Check your email" after a password reset request (login graph destination checkEmailFragment,
 * argument "email"): resend with a 60 second countdown, and back to the previous screen.
 */
@AndroidEntryPoint(Fragment::class)
class CheckEmailFragmentV2 : Hilt_CheckEmailFragmentV2() {

    /**
     * Obtained through viewModels(), so it is owned by this fragment and its state survives
     * configuration changes for as long as the fragment exists.
     */
    private val viewModel: CheckEmailViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The address the reset was requested for, put under "email" by
        // ForgotPasswordFragmentDirections.
        val email = arguments?.getString("email")
        // When the fragment has no context, this returns null and no view is created.
        return context?.let { context ->
            ComposeView(context).apply {
                // Ties disposal of the composition to the fragment's view lifecycle rather than to
                // the view being detached, so the composition lives exactly as long as the
                // fragment's view.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    DraneliaTheme {
                        // The nav controller is passed as nullable; if findNavControllerSafe
                        // yields null, the back button does nothing.
                        CheckEmailScreen(
                            model = viewModel,
                            controller = with(Extension) { this@CheckEmailFragmentV2.findNavControllerSafe() },
                            email = email
                        )
                    }
                }
            }
        }
    }

    /**
     * Runs on every resume, so the status bar returns to colorPrimary after another screen changes
     * it.
     */
    override fun onResume() {
        super.onResume()
        setStatusBarColor(R.color.colorPrimary)
    }
}

@Composable
fun CheckEmailScreen(
    model: CheckEmailViewModel,
    controller: NavController?,
    email: String? = null,
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state emitted triggers
    // recomposition.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val enableResend = uiState.enableResend
    // While resend is disabled, the button shows countdownTimeDisplay from the state instead of a
    // fixed word, so it doubles as the timer, e.g. "0:59" as in the preview below.
    val resendButtonLabel = if (uiState.enableResend) {
        stringResource(R.string.resend)
    } else {
        uiState.countdownTimeDisplay
    }
    // Remembering on model and email keeps the same lambda instance across recompositions, so
    // children that receive it can skip recomposing. A new lambda is made only if either key
    // changes. A null email is passed through unchanged.
    val onClickResend: () -> Unit = remember(model, email) {
        {
            model.resendForgotPassword(email)
        }
    }
    // A null controller makes this a no-op.
    val onClickBack: () -> Unit = remember(controller) {
        {
            controller?.popBackStack()
        }
    }
    // Receives only plain values and lambdas, not the view model, which lets the previews render
    // it without one.
    CheckEmailLayout(
        enableResend = enableResend,
        resendButtonLabel = resendButtonLabel,
        onResendClick = onClickResend,
        onBackClick = onClickBack
    )

    // Dialog visibility comes from the same uiState as the layout, and dismissal is handed back to
    // the view model.
    CheckEmailPlaceHolder(
        uiState = uiState,
        onHideDialog = model::hideErrorDialog
    )
}

@Composable
private fun CheckEmailLayout(
    enableResend: Boolean,
    resendButtonLabel: String,
    onResendClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    // Created outside BoxWithConstraints so the scroll position survives recomposition. Scrolling
    // lets the content fit on short screens.
    val scrollState = rememberScrollState()
    // maxWidth is the incoming constraint. For example, a 600dp-wide window gives a 420dp column
    // centred in the box, while a 360dp phone uses the full 360dp.
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Content width is capped at 420dp on wide screens
        val screenWidth = if (maxWidth > 420.dp) 420.dp else maxWidth

        // Modifier order matters here. The top margin sits outside the card, the rounded top
        // background is drawn before the inner padding so that padding is inside the card, and
        // system bar and cutout insets are applied next. verticalScroll comes last, so only the
        // padded content scrolls.
        Column(
            modifier = Modifier
                .padding(top = dimensionResource(R.dimen.login_margin_default))
                .width(screenWidth)
                .fillMaxHeight()
                .background(
                    colorResource(R.color.colorBackground),
                    shape = RoundedCornerShape(
                        topStart = AppDimension.radius30,
                        topEnd = AppDimension.radius30
                    )
                )
                .padding(AppDimension.padding20)
                .systemBarsPadding()
                .displayCutoutPadding()
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Color.Unspecified leaves the drawable's own colors untinted.
            Icon(
                modifier = Modifier
                    .padding(
                        top = dimensionResource(com.dranelia.method.R.dimen.margin_10)
                    )
                    .height(45.dp),
                painter = painterResource(id = R.drawable.ic_email_large),
                contentDescription = "check email",
                tint = Color.Unspecified,
            )

            Text(
                modifier = Modifier.padding(
                    top = dimensionResource(com.dranelia.method.R.dimen.margin_25)
                ),
                text = stringResource(R.string.check_your_email),
                color = colorResource(com.dranelia.method.R.color.colorText),
                style = SfProTextTypography.fontSize20LineHeight25FontWeight600,
            )
            Text(
                modifier = Modifier.padding(
                    start = dimensionResource(com.dranelia.method.R.dimen.margin_20),
                    top = dimensionResource(com.dranelia.method.R.dimen.margin_15),
                    end = dimensionResource(com.dranelia.method.R.dimen.margin_20),
                ),
                text = stringResource(
                    id = R.string.we_have_sent_a_password_recover_instruction_nto_your_email
                ),
                color = colorResource(com.dranelia.method.R.color.colorText),
                style = SfProTextTypography.fontSize15LineHeight20FontWeight500,
                textAlign = TextAlign.Center,
            )

            // Disabled during the countdown, so the resend request cannot be sent again until the
            // state re-enables it.
            ResendButton(
                modifier = Modifier.padding(top = AppDimension.padding32),
                enabled = enableResend,
                label = resendButtonLabel,
                onClick = onResendClick
            )
            BackButton(
                modifier = Modifier.padding(top = AppDimension.padding8),
                onClick = onBackClick
            )
        }
    }
}

@Composable
private fun ResendButton(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    label: String,
    onClick: () -> Unit,
) {
    // Only the resource id is remembered, and it is recomputed only when enabled flips.
    // colorResource below still resolves the actual color on every composition, so light and dark
    // variants follow the current theme.
    val backgroundColor = remember(enabled) {
        if (enabled)
            com.dranelia.method.R.color.new_green_primary_view
        else
            com.dranelia.method.R.color.light_e5e5ea_dark_5c5c5c
    }
    // Picks the text color id the same way as the background, keyed on enabled.
    val textColor = remember(enabled) {
        if (enabled)
            com.dranelia.method.R.color.light_ffffff_dark_1c1c1e
        else
            com.dranelia.method.R.color.light_8e8e93_dark_c7c7cc
    }
    // Wraps onClick in a lambda that is stable for as long as onClick stays the same instance.
    val onClickButton = remember(onClick) { { onClick() } }
    ClickableScaleBox(
        modifier = modifier,
        scaleRatio = 0.8f,
        enabled = enabled,
        onClick = onClickButton
    ) {
        // Clip and background use the same radius-30 shape, so the pill background and its clipped
        // content line up.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(AppDimension.radius30))
                .background(
                    color = colorResource(id = backgroundColor),
                    shape = RoundedCornerShape(AppDimension.radius30)
                )
                .padding(vertical = AppDimension.padding16),
            text = label,
            style = SfProTextTypography.fontSize17LineHeight22FontWeight600,
            textAlign = TextAlign.Center,
            color = colorResource(textColor)
        )
    }
}

@Composable
private fun BackButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The back button has no enabled flag here and uses the same scaleRatio as ResendButton.
    ClickableScaleBox(
        modifier = modifier,
        scaleRatio = 0.8f,
        onClick = remember(onClick) { { onClick() } },
        content = {
            Icon(
                modifier = Modifier
                    .padding(bottom = AppDimension.padding20)
                    .navigationBarsPadding()
                    .displayCutoutPadding()
                    .padding(top = AppDimension.padding24)
                    .height(30.dp)
                    .clip(CircleShape),
                tint = colorResource(id = R.color.colorTextSecondary),
                painter = painterResource(id = R.drawable.ic_ampm_back),
                contentDescription = stringResource(id = R.string.back)
            )
        }
    )
}

@Composable
private fun CheckEmailPlaceHolder(
    uiState: CheckEmailUiState,
    onHideDialog: () -> Unit,
) {
    // The if/else chain shows at most one overlay. Loading wins over an API error, and an API
    // error wins over a network error. When none of the three flags is set, nothing is drawn.
    if (uiState.isLoading) {
        AppLoadingDialog()
    } else if (uiState.isApiError) {
        // A null errorMessage falls back to the generic "something went wrong" string. The
        // trailing lambda forwards to onHideDialog, which is the view model's hideErrorDialog.
        CommonDialog(
            stringResource(R.string.oops),
            uiState.errorMessage ?: stringResource(R.string.something_went_wrong),
            stringResource(R.string.ok),
        ) { onHideDialog() }
    } else if (uiState.isNetWorkError) {
        // Uses fixed strings for the title and body and dismisses through the same onHideDialog
        // callback as the API error dialog.
        CommonDialog(
            stringResource(R.string.no_internet_connection),
            stringResource(R.string.no_internet_connection_try_again),
            stringResource(R.string.ok),
        ) { onHideDialog() }
    }
}

/**
 * Renders the layout in light and dark modes with resend enabled and no view model.
 */
@PreviewLightDark
@Composable
private fun PreviewEnableResend() {
    // remember with an empty lambda gives a stable no-op callback for the preview.
    val onResendClick = remember{{}}
    val onBackClick = remember{{}}
    CheckEmailLayout(
        enableResend = true,
        resendButtonLabel = "Resend",
        onResendClick = onResendClick,
        onBackClick = onBackClick
    )
}

/**
 * Shows the disabled countdown state, with the label as the timer text.
 */
@PreviewLightDark
@Composable
private fun PreviewDisableResend() {
    val onResendClick = remember{{}}
    val onBackClick = remember{{}}
    CheckEmailLayout(
        enableResend = false,
        resendButtonLabel = "0:59",
        onResendClick = onResendClick,
        onBackClick = onBackClick
    )
}
