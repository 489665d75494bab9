/*
 * Shows the rewards sign-up dialogs for whatever RewardsDialogState the caller's flow currently
 * holds. RewardsDialog collects the flow and picks one of three dialogs: the affiliate sign-up
 * dialog, a failure dialog with retry, or a success dialog. StandBy draws nothing. Each dialog
 * wraps its content in DialogAnimatedVisibility, and its buttons only forward to the caller's
 * callbacks. Closing or switching a dialog therefore depends on the caller pushing a new state
 * into the flow.
 */
package com.dranelia.method.ui.rewards.component

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.dranelia.method.R
import com.dranelia.method.common.compose.dialog.DialogAnimatedVisibility
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.ui.rewards.model.RewardsDialogState

import kotlinx.coroutines.flow.StateFlow

@Composable
fun RewardsDialog(
  dialogStateProvider: () -> StateFlow<RewardsDialogState>,
  isDarkMode: Boolean = isSystemInDarkTheme(),
  onAgreeBtnClicked: () -> Unit,
  onRetrySignupBtnClicked: () -> Unit,
  onReloadTermsOfUse: () -> Unit = {},
  onDismiss: () -> Unit
) {
  // The provider is invoked on every recomposition. collectAsStateWithLifecycle collects only
  // while the lifecycle is at least STARTED, and it restarts collection if a different flow
  // instance comes back.
  val dialogState = dialogStateProvider().collectAsStateWithLifecycle().value

  // Each state maps to one dialog. StandBy emits nothing, so moving to StandBy takes any shown
  // dialog out of composition.
  when (dialogState) {
    is RewardsDialogState.SignUpAffiliateDialog -> SignupAffiliateDialog(
      isDarkMode = isDarkMode,
      dialogState = dialogState,
      onAgreeBtnClicked = onAgreeBtnClicked,
      onReloadTermsAndCondition = onReloadTermsOfUse,
      onDismiss = onDismiss
    )

    is RewardsDialogState.FailedSignupAffiliateDialog -> FailedSignupAffiliateDialog(
      dialogState.message,
      onRetrySignupBtnClicked = onRetrySignupBtnClicked,
      onDismiss = onDismiss
    )

    is RewardsDialogState.SuccessDialog -> SuccessSignupDialog(onDismiss)
    is RewardsDialogState.StandBy -> {}
  }
}

@Composable
private fun FailedSignupAffiliateDialog(message: String, onRetrySignupBtnClicked: () -> Unit, onDismiss: () -> Unit) {
  // The visibility lambda is fixed at true and the other arguments are constants. The dialog
  // therefore stays up for as long as RewardsDialog keeps the failed state, and onDismiss also
  // goes to the wrapper.
  DialogAnimatedVisibility(
    { true },
    true,
    false,
    300,
    200,
    onDismiss
  ) {
    FailedSignupDialogContent(
      message = message,
      onRetrySignupBtnClicked = onRetrySignupBtnClicked,
      onDismiss = onDismiss
    )
  }
}

@Composable
private fun FailedSignupDialogContent(
  message: String,
  onRetrySignupBtnClicked: () -> Unit,
  onDismiss: () -> Unit
) {
  // The card takes 80% of the available width, so 360dp becomes 288dp. Clip comes before
  // background so the fill follows the 16dp rounded corners.
  Column(
    modifier = Modifier
      .fillMaxWidth(0.8f)
      .clip(RoundedCornerShape(16.dp))
      .background(colorResource(R.color.bg_dialog_affiliate_terms_of_use)),
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    Spacer(modifier = Modifier.height(16.dp))

    // The empty contentDescription leaves the logo unlabelled for accessibility services.
    Image(
      painter = painterResource(R.drawable.logo_with_text_bicolor),
      contentDescription = "",
      modifier = Modifier.size(
        width = 100.dp,
        height = 25.4.dp
      )
    )

    Spacer(modifier = Modifier.height(24.dp))

    // The caller's message is substituted into a localized format string rather than shown on its
    // own.
    Text(
      modifier = Modifier
        .padding(horizontal = 16.dp)
        .fillMaxWidth(),
      text = stringResource(R.string.error_message_and_try_again, message),
      style = SfProTextTypography.fontSize14LineHeight20FontWeight500.copy(
         color = colorResource(R.color.primary_title_text_color),
         letterSpacing = (-0.4).sp,
      ),
    )

    Spacer(modifier = Modifier.height(24.dp))

    Row(
      modifier = Modifier
        .padding(horizontal = 16.dp)
        .fillMaxWidth(),
      verticalAlignment = Alignment.CenterVertically
    ) {
      // The weighted spacer takes all free width, which pushes Close and Retry to the end of the
      // row.
      Spacer(modifier = Modifier.weight(1f))

      // The order clip, click, padding makes the padded area the touch target and keeps click
      // feedback inside the circular shape.
      Text(
        modifier = Modifier
          .clip(CircleShape)
          .singleClick { onDismiss() }
          .padding(
            horizontal = 8.dp,
            vertical = 6.dp
          ),
        text = stringResource(R.string.close),
        style = SfProTextTypography.fontSize14LineHeight20FontWeight600.copy(
          color = colorResource(R.color.primary_title_text_color)
        )
      )

      Spacer(modifier = Modifier.width(16.dp))

      // Background is placed before padding so the filled pill also covers the 8dp by 6dp padding
      // around the label. The text color is picked to contrast with that fill.
      Text(
        modifier = Modifier
          .clip(CircleShape)
          .background(colorResource(R.color.primary_title_text_color))
          .singleClick { onRetrySignupBtnClicked() }
          .padding(
            horizontal = 8.dp,
            vertical = 6.dp
          ),
        text = stringResource(R.string.retry),
        style = SfProTextTypography.fontSize14LineHeight20FontWeight600.copy(
          color = colorResource(R.color.light_ffffff_dark_191c1b)
        )
      )
    }
    Spacer(modifier = Modifier.height(16.dp))
  }
}

@Composable
private fun SuccessSignupDialog(onDismiss: () -> Unit) {
  // Uses the same fixed arguments as the failure dialog, so this dialog stays visible while the
  // success state holds.
  DialogAnimatedVisibility(
    { true },
    true,
    false,
    300,
    200,
    onDismiss
  ) {
    SuccessSignupDialogContent(onDismiss)
  }
}

@Composable
private fun SuccessSignupDialogContent(onDismiss: () -> Unit) {
  Column(
    modifier = Modifier
      .fillMaxWidth(0.8f)
      .clip(RoundedCornerShape(16.dp))
      .background(colorResource(R.color.bg_dialog_affiliate_terms_of_use)),
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    Spacer(modifier = Modifier.height(16.dp))

    // The SemiBold weight overrides the 400 weight of the base style, and lineHeight is tightened
    // from 20sp to 18sp.
    Text(
      modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp),
      text = stringResource(R.string.all_set_dialog_title),
      style = SfProTextTypography.fontSize15LineHeight20FontWeight400.copy(
         color = colorResource(R.color.primary_title_text_color),
         fontWeight = FontWeight.SemiBold,
         letterSpacing = (-0.08).sp,
         textAlign = TextAlign.Center,
         lineHeight = 18.sp
      ),
    )

    Text(
      modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp),
      text = stringResource(R.string.all_set_dialog_message),
      style = SfProTextTypography.fontSize13LineHeight18FontWeight400.copy(
         color = colorResource(R.color.primary_title_text_color),
         letterSpacing = (-0.08).sp,
         textAlign = TextAlign.Center,
      ),
    )

    Spacer(modifier = Modifier.height(16.dp))

    // A 1dp full-width Spacer with a background serves as the divider above the OK action.
    Spacer(
      modifier = Modifier
        .fillMaxWidth()
        .height(1.dp)
        .background(colorResource(R.color.rewards_dialog_divider))
    )

    // The whole row is clickable. Padding after the click modifier keeps the 11dp vertical padding
    // inside the touch target.
    Text(
      modifier = Modifier
        .fillMaxWidth()
        .singleClick { onDismiss() }
        .padding(
          vertical = 11.dp,
          horizontal = 16.dp
        ),
      text = stringResource(R.string.ok),
      style = SfProTextTypography.fontSize17LineHeight22FontWeight600.copy(
        color = colorResource(R.color.new_green_primary_view),
        textAlign = TextAlign.Center
      )
    )
  }
}

@Composable
private fun PreviewDialogFailedRegister() {
  // Renders the failure dialog with no-op callbacks so its layout can be inspected on its own.
  FailedSignupAffiliateDialog(
    message = stringResource(R.string.error_message_and_try_again, "Something went wrong"),
    onRetrySignupBtnClicked = {},
    onDismiss = {}
  )
}

/**
 * The non-breaking spaces around the studio name keep it on one line when the agreement text
 * wraps.
 */
private val text = "As an authorized affiliate (Affiliate) of\u00a0Example Studio, you agree to abide by the terms and conditions contained in this Agreement (Agreement). Please read the entire Agreement carefully before registering and promoting\u00a0Example Studio\u00a0as an Affiliate.\n\nYour participation in the Program is solely to legally advertise our website to receive a commission on memberships and products purchased by individuals referred to\u00a0Example Studio\u00a0by your own website or personal referrals.\n\nBy signing up for the\u00a0Example Studio\u00a0Affiliate Program (Program), you indicate your acceptance of this Agreement and its terms and conditions."
