/*
 * Builds the sign-up screen as a Compose view hosted in a fragment. The fragment reads a one-time
 * "from intro" flag from the activity intent, stores it in the view model, and passes it into the
 * composable tree. SignUpScreen collects the view model's UI, loading, error and success flows and
 * hands plain state and callbacks to the stateless ScreenContent. ScreenContent lays out the form,
 * terms and button in a ConstraintLayout and draws a back icon over it. The intro flag changes the
 * heading, shows a login link, and changes the button label.
 */
package com.dranelia.method.ui.auth.signup.v2

import androidx.fragment.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import com.valterel.nutrition_planner.utils.Extension
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.setStatusBarColor
import com.dranelia.method.common.compose.theme.DraneliaTheme
import dagger.hilt.android.AndroidEntryPoint
import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.dranelia.method.MainActivity
import com.dranelia.method.common.compose.button.ClickableScaleBox
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.compose.utils.AppDimension
import com.dranelia.method.ui.auth.signup.v2.component.SignUpClickHereToLoginView
import com.dranelia.method.ui.auth.signup.v2.component.SignUpInputView
import com.dranelia.method.ui.auth.signup.v2.component.SignUpTermAndConditionView
import com.dranelia.method.ui.auth.signup.v2.uimodel.SignUpUiModel
import com.dranelia.method.ui.commoncompose.AppLoadingDialog
import com.dranelia.method.ui.commoncompose.CommonDialog
import com.dranelia.method.utils.Extensions
import com.dranelia.method.utils.appSafeNavigate

@AndroidEntryPoint(Fragment::class)
class SignUpFragmentV2 : Hilt_SignUpFragmentV2() {

    /**
     * The activity that hosts this fragment must put a Boolean extra under this key;
     * getIntroArgument both reads and removes it using this same constant.
     */
    companion object {
        const val IS_FROM_INTRO_SCREEN_KEY = "IS_FROM_INTRO_SCREEN_KEY"
    }

    /**
     * The view model is scoped to this fragment, so it outlives recreations of the fragment's
     * view, and the saved intro flag outlives them too.
     */
    private val viewModel: SignUpViewModelV2 by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The flag is saved only while the view model has none stored. Later view recreations
        // reuse the saved value instead of reading the intent again, because getIntroArgument has
        // already removed the extra.
        if (viewModel.isFromIntroScreen() == null) {
            viewModel.saveStateFromIntroScreen(getIntroArgument())
        }
        // Returns null while the fragment has no context, so the fragment then shows no view.
        return context?.let { context ->
            ComposeView(context).apply {
                // Ties disposal of the composition to the fragment's view lifecycle rather than
                // the fragment's own, so the composition is released when the view is destroyed.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    DraneliaTheme {
                        SignUpScreen(
                            viewModel,
                            with(Extension) { this@SignUpFragmentV2.findNavControllerSafe() },
                            this@SignUpFragmentV2.getSafeActivityV2(),
                            viewModel.isFromIntroScreen() ?: false
                        )
                    }
                }
            }
        }
    }

    // Reads the intro flag from the activity intent and removes it so it is consumed only once
    private fun getIntroArgument(): Boolean {
        // Yields false when there is no activity, no intent, or no extra.
        val isFromIntroScreen =
            getSafeActivityV2()?.intent?.getBooleanExtra(IS_FROM_INTRO_SCREEN_KEY, false) ?: false
        getSafeActivityV2()?.intent?.removeExtra(IS_FROM_INTRO_SCREEN_KEY)
        return isFromIntroScreen
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the status bar gets its colour back after another screen has
        // changed it.
        setStatusBarColor(R.color.colorPrimary)
    }
}

/**
 * Bridges the view model and the UI. Each collected flow recomposes the screen when it emits, and
 * collection pauses while the lifecycle is below STARTED.
 */
@Composable
fun SignUpScreen(
    viewModel: SignUpViewModelV2,
    navController: NavController?,
    activity: FragmentActivity?,
    isFromIntroScreen: Boolean,
) {
    val state = viewModel.uiState.collectAsStateWithLifecycle()
    val loading = viewModel.loadingState.collectAsStateWithLifecycle()
    val error = viewModel.errorState.collectAsStateWithLifecycle()
    val success = viewModel.signUpSuccessState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Keyed on the success value, so the effect restarts each time it flips. After the activity
    // switch, resetState runs so that a later success can trigger the switch again.
    LaunchedEffect(success.value) {
        if (success.value) {
            with(Extensions) {
                activity?.switchToActivityV2(MainActivity::class.java)
            }
            viewModel.resetState()
        }
    }

    // Arguments are positional and must follow ScreenContent's parameter order. The login callback
    // and the back callback both pop the back stack, while the terms callback navigates to
    // termsFragment.
    ScreenContent(
        state.value,
        isFromIntroScreen,
        viewModel::createAccount,
        viewModel::updateFirstName,
        viewModel::updateLastName,
        viewModel::updateEmail,
        viewModel::updateReEmail,
        viewModel::onUpdateReferralCode,
        viewModel::acceptTerms,
        { navController?.popBackStack() },
        { navController?.appSafeNavigate(R.id.termsFragment) },
        { navController?.popBackStack() },
    )

    // Drawn after the content, so the loading dialog appears on top of the form while loading is
    // true.
    if (loading.value) {
        AppLoadingDialog()
    }

    // The dialog shows whenever errorState holds a value. Its title comes from the error's
    // titleRes, and dismissing it hands control to hideErrorDialog.
    error.value?.let {
        CommonDialog(
            stringResource(it.titleRes),
            it.getMessage(context),
            stringResource(R.string.ok),
            onDismiss = { viewModel.hideErrorDialog() }
        )
    }
}

/**
 * Stateless layout driven only by its arguments. A Box stacks the constrained form area and, on
 * top of it, a back icon aligned to the top-left.
 */
@Composable
private fun ScreenContent(
    uiData: SignUpUiModel,
    isFromIntroScreen: Boolean,
    onCreateAccount: () -> Unit,
    onUpdateFirstName: (TextFieldValue) -> Unit,
    onUpdateLastName: (TextFieldValue) -> Unit,
    onUpdateEmail: (TextFieldValue) -> Unit,
    onUpdateReEmail: (TextFieldValue) -> Unit,
    onUpdateReferralCode: (TextFieldValue) -> Unit,
    onAcceptTerms: (Boolean) -> Unit,
    onGoToLogin: () -> Unit,
    onGoToTermAndCondition: () -> Unit,
    onBack: () -> Unit,
) {
    // Holds the whole configuration; only its orientation field is read below.
    val orientation = LocalConfiguration.current
    Box(Modifier.fillMaxSize()) {
        // Modifier order matters here: insets and the top margin are applied before the
        // background. The rounded 30dp top corners therefore start below that margin instead of
        // under the system bars.
        ConstraintLayout(
            Modifier
                .align(Alignment.TopStart)
                .fillMaxSize()
                .systemBarsPadding()
                .displayCutoutPadding()
                .padding(top = dimensionResource(R.dimen.margin_top_login_content))
                .background(
                    DraneliaTheme.colorScheme.background,
                    RoundedCornerShape(
                        topStart = 30.dp,
                        topEnd = 30.dp,
                    )
                )
        ) {
            // The button is pinned to the parent's bottom, the terms view sits above the button,
            // and the form fills the space from the top down to the terms view.
            val (formRef, termRef, createBtnRef) = createRefs()
            SignUpBody(
                modifier = Modifier.constrainAs(formRef) {
                    top.linkTo(parent.top)
                    bottom.linkTo(termRef.top)
                    // fillToConstraints gives the form exactly the height left between the
                    // parent's top and the terms view, so its own vertical scroll takes effect
                    // when the fields do not fit.
                    height = Dimension.fillToConstraints
                },
                uiData = uiData,
                isFromIntroScreen = isFromIntroScreen,
                onUpdateFirstName = onUpdateFirstName,
                onUpdateLastName = onUpdateLastName,
                onUpdateEmail = onUpdateEmail,
                onUpdateReEmail = onUpdateReEmail,
                onUpdateReferralCode = onUpdateReferralCode,
                onGoToLogin = onGoToLogin
            )

            SignUpTermAndConditionView(
                modifier = Modifier.constrainAs(termRef) {
                    bottom.linkTo(createBtnRef.top)
                },
                uiData = uiData,
                onAcceptTerms = onAcceptTerms,
                onViewTerms = onGoToTermAndCondition
            )

            CreateAccountButton(
                modifier = Modifier.constrainAs(createBtnRef) {
                    bottom.linkTo(parent.bottom)
                },
                isFromIntroScreen = isFromIntroScreen,
                onClick = onCreateAccount
            )
        }
        // In landscape the icon drops the outer 16dp padding and keeps only the inset padding.
        // size(32.dp) is set after that outer padding, and the inner 4dp padding is applied before
        // the clip, so the white circle and its click area are 32 − 2×4 = 24dp wide.
        Icon(
            painter = painterResource(R.drawable.ic_arrow_back),
            tint = DraneliaTheme.colorScheme.primary,
            contentDescription = "",
            modifier = Modifier
                .then(
                    if (orientation.orientation == Configuration.ORIENTATION_LANDSCAPE)
                        Modifier
                            .statusBarsPadding()
                            .displayCutoutPadding()
                    else
                        Modifier
                            .padding(AppDimension.padding16)
                            .statusBarsPadding()
                            .displayCutoutPadding()
                )
                .size(32.dp)
                .padding(4.dp)
                .clip(CircleShape)
                .background(Color.White)
                .singleClick(onClick = { onBack() })
        )
    }
}

/**
 * Shows a heading, then five text fields bound to the model's values. The intro path adds a
 * "create your account" heading and a login link, and the other path shows only the sign-up
 * heading.
 */
@Composable
internal fun SignUpBody(
    modifier: Modifier,
    uiData: SignUpUiModel,
    isFromIntroScreen: Boolean,
    onUpdateFirstName: (TextFieldValue) -> Unit,
    onUpdateLastName: (TextFieldValue) -> Unit,
    onUpdateEmail: (TextFieldValue) -> Unit,
    onUpdateReEmail: (TextFieldValue) -> Unit,
    onUpdateReferralCode: (TextFieldValue) -> Unit,
    onGoToLogin: () -> Unit,
) {
    // verticalScroll comes before padding, so the 16dp padding scrolls along with the fields.
    Column(
        modifier
            .verticalScroll(rememberScrollState())
            .padding(AppDimension.padding16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (isFromIntroScreen) {
            Text(
                stringResource(R.string.create_your_account_to_get_started),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = AppDimension.padding8),
                color = colorResource(R.color.light_191c1b_dark_ffffff),
                style = SfProTextTypography.fontSize20LineHeight25FontWeight600,
                textAlign = TextAlign.Center
            )
            SignUpClickHereToLoginView(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = AppDimension.padding16),
                { onGoToLogin() }
            )
        } else {
            Text(
                stringResource(R.string.sign_up),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = AppDimension.padding8),
                color = colorResource(R.color.light_191c1b_dark_ffffff),
                style = SfProTextTypography.fontSize20LineHeight25FontWeight600,
                textAlign = TextAlign.Center
            )
        }

        // The first three fields pass no keyboard type or IME action, so they take
        // SignUpInputView's defaults. The email fields pass KeyboardType.Email.
        SignUpInputView(
            modifier = Modifier.padding(top = AppDimension.padding16),
            R.string.first_name,
            R.string.first_name,
            uiData.firstName,
            onValueChanged = onUpdateFirstName
        )

        SignUpInputView(
            modifier = Modifier.padding(top = AppDimension.padding8),
            R.string.last_name,
            R.string.last_name,
            uiData.lastName,
            onValueChanged = onUpdateLastName
        )

        SignUpInputView(
            modifier = Modifier.padding(top = AppDimension.padding8),
            R.string.email,
            R.string.email,
            uiData.email,
            KeyboardType.Email,
            onValueChanged = onUpdateEmail
        )

        // The re-entry field reuses the email string as its second resource and sets
        // ImeAction.Next.
        SignUpInputView(
            modifier = Modifier.padding(top = AppDimension.padding8),
            R.string.re_enter_email,
            R.string.email,
            uiData.reEnterEmail,
            KeyboardType.Email,
            ImeAction.Next,
            onUpdateReEmail
        )

        // This is the last field, so it ends input with ImeAction.Done.
        SignUpInputView(
            modifier = Modifier.padding(top = AppDimension.padding8),
            R.string.referral_code_field_label,
            R.string.referral_code_field_placeholder,
            uiData.referralCode,
            KeyboardType.Text,
            ImeAction.Done,
            onUpdateReferralCode
        )
    }
}

/**
 * The label follows the same intro condition as the heading: intro shows "create account", and
 * otherwise "sign up".
 */
@Composable
internal fun CreateAccountButton(
    modifier: Modifier,
    isFromIntroScreen: Boolean,
    onClick: () -> Unit,
) {
    val text = if (isFromIntroScreen)
        stringResource(R.string.create_account)
    else
        stringResource(R.string.sign_up)
    ClickableScaleBox(
        modifier = modifier,
        0.8f,
        onClick = { onClick() }
    ) {
        // Clip and background share the radius30 shape. The vertical padding is applied after the
        // background, so the coloured pill also covers the padding.
        Text(
            text,
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(AppDimension.radius30))
                .background(
                    DraneliaTheme.colorScheme.primary,
                    RoundedCornerShape(AppDimension.radius30))
                .padding(
                    vertical = dimensionResource(R.dimen.padding_16)),
            color = colorResource(R.color.light_ffffff_dark_191c1b),
            style = SfProTextTypography.fontSize17LineHeight22FontWeight600,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Renders the intro layout with a default model and a no-op for each of the ten callbacks.
 */
@Preview
@Composable
private fun Preview() {
    val model = SignUpUiModel()
    ScreenContent(model, true, {}, {}, {}, {}, {}, {}, {}, {}, {}, {})
}
