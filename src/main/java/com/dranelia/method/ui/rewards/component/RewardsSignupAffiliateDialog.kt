/*
 * Shows a two-page affiliate signup dialog. Page 0 asks the user to tick a terms checkbox before
 * agreeing, and page 1 shows the terms as markdown, with loading and error states. The page index,
 * the checkbox state and the terms load state come from StateFlows on the passed
 * SignUpAffiliateDialog state. This file changes them only through updateDialogContentPage and
 * updateJoinAffiliateDialogState, so the body and the button bar both collect the same page and
 * slide together. The body height is fixed once, from an offscreen measurement of page 0, so
 * switching pages does not resize the dialog, and taller content scrolls inside it.
 */
package com.dranelia.method.ui.rewards.component

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogWindowProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.R
import com.dranelia.method.common.compose.dialog.DialogAnimatedVisibility
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.dataHelper.extensions.primitiveData.roundToIntOrZero
import com.dranelia.method.ui.rewards.model.DialogState
import com.dranelia.method.ui.rewards.model.RewardsDialogState
import com.dranelia.method.ui.rewards.model.RewardsJoinAffiliateDialogState
import com.dranelia.method.ui.subscription.components.purchaseItems.AnimatedChecker
import dev.jeziellago.compose.markdowntext.MarkdownText
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.math.min

/**
 * Entry point for the dialog. The same onDismiss is used both as the dialog's dismiss listener and
 * as the Cancel button action.
 */
@Composable
fun SignupAffiliateDialog(
    isDarkMode: Boolean = isSystemInDarkTheme(),
    dialogState: RewardsDialogState.SignUpAffiliateDialog,
    onAgreeBtnClicked: () -> Unit,
    onReloadTermsAndCondition: () -> Unit = {},
    onDismiss: () -> Unit
) {
    // The visibility provider always returns true, so the dialog stays shown for as long as this
    // composable is in composition. Showing animates over 300 ms and hiding over 200 ms.
    DialogAnimatedVisibility(
        dialogVisibleProvider = { true },
        true,
        false,
        showingDialogContentAnimTime = 300,
        hidingDialogContentAnimTime = 200,
        onDismissListener = onDismiss,
    ) {
        SignupAffiliateDialogContent(
            dialogState = dialogState,
            isDarkMode = isDarkMode,
            onAgreeBtnClicked = onAgreeBtnClicked,
            onReloadTermsAndCondition = onReloadTermsAndCondition,
            onDismiss = onDismiss
        )
    }
}

/**
 * Stacks the logo header, the fixed-height body and the 44dp button bar in a column that takes 80%
 * of the available width.
 */
@Composable
private fun SignupAffiliateDialogContent(
    dialogState: RewardsDialogState.SignUpAffiliateDialog,
    isDarkMode: Boolean = isSystemInDarkTheme(),
    onAgreeBtnClicked: () -> Unit,
    onReloadTermsAndCondition: () -> Unit = {},
    onDismiss: () -> Unit
) {
    // In dark mode, reaches the hosting dialog window through the view's parent and lowers the dim
    // behind it to 0.25. The as? cast yields null when the parent is not a DialogWindowProvider,
    // and the call is then skipped.
    if (isDarkMode) {
        val viewDialog = LocalView.current.parent as? DialogWindowProvider
        viewDialog?.window?.setDimAmount(0.25f)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth(.8f)
            .clip(RoundedCornerShape(16.dp))
            .background(colorResource(R.color.bg_dialog_affiliate_terms_of_use)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This 16dp spacer, the 25.4dp logo, the 8dp spacer below and the 44dp button bar are the
        // exact values subtracted in maxHeightDialog. If any of them changes, that formula must
        // change too, or the dialog can outgrow its 80% height budget.
        Spacer(Modifier.height(16.dp))


        Image(
            painter = painterResource(R.drawable.logo_with_text_bicolor),
            contentDescription = "",
            modifier = Modifier.size(width = 100.dp, height = 25.4.dp)
        )

        Spacer(Modifier.height(8.dp))

        AffiliateSignupDialogContentWithMeasurement(
            modifier = Modifier.fillMaxWidth(),
            dialogState = dialogState,
            onReloadTermsAndCondition = onReloadTermsAndCondition
        )

        // Passes the StateFlow references themselves, not their current values, so each child
        // collects only the state it needs.
        val joinAffiliateDialogState = dialogState.joinAffiliateDialogState
        val pageState = dialogState.pageState

        // Back on the terms page returns to page 0 through the state holder. Because both
        // AnimatedContents collect the same flow, body and buttons switch together.
        AffiliateSignupDialogButtons(
            pageState = pageState,
            joinAffiliateDialogState = joinAffiliateDialogState,
            onAgreeBtnClicked = onAgreeBtnClicked,
            onBackToFirstPage = {
                dialogState.updateDialogContentPage(0)
            },
            onDismiss = onDismiss
        )
    }
}

/**
 * Measures page 0 once to pick a fixed body height, then composes the real two-page content at
 * that height. SubcomposeLayout is needed so the measurement can happen before the real content is
 * composed.
 */
@Composable
private fun AffiliateSignupDialogContentWithMeasurement(
    modifier: Modifier = Modifier,
    dialogState: RewardsDialogState.SignUpAffiliateDialog,
    onReloadTermsAndCondition: () -> Unit,
) {
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current

    // Stays 0.dp until the first measure pass records page 0's height. It then stays fixed while
    // this composable remains in composition, so page changes never resize the body.
    var heightDialog by remember { mutableStateOf(0.dp) }

    // The result is 80% of the screen height minus the 93.4dp of header and buttons, converted to
    // px and rounded, with a 200dp floor. Example: an 800dp-tall screen at density 2 gives 640 -
    // 93.4 = 546.6dp, which is about 1093px; the floor would be 400px. remember has no keys, so
    // the value is computed once per composition.
    val maxHeightDialog = remember {
        with(density) {
            (configuration.screenHeightDp * 0.8f - 16 - 25.4f - 8 - 44).dp.toPx()
                .roundToIntOrZero().coerceAtLeast(200.dp.toPx().roundToIntOrZero())
        }
    }

    // The incoming constraints are never used; both children are measured with unbounded
    // constraints, and their width comes from screenWidthDp instead.
    SubcomposeLayout(modifier) { constraints ->

        if (heightDialog == 0.dp) {

            // Composes page 0 with a fresh default (unchecked) state and the real discount, at the
            // same 80% screen width used below. It is used only to learn its natural height and is
            // never placed. Its click callbacks are the do-nothing defaults.
            val affiliateDialogContentMeasurable =
                subcompose("measure_content_join_affiliate") {
                    Column(
                        modifier = Modifier.width(configuration.screenWidthDp.dp * 0.8f),
                        horizontalAlignment = Alignment.Start
                    ) {
                        JoinAffiliateDialogContent(
                            joinAffiliateDialogState = MutableStateFlow(
                                RewardsJoinAffiliateDialogState()
                            ),
                            discount = dialogState.discount
                        )
                    }
                }

            // Unbounded Constraints() gives the natural height. If the subcomposition emits
            // nothing, the pass reports 0x0 and heightDialog stays 0.dp, so a later pass measures
            // again.
            val placeable =
                affiliateDialogContentMeasurable.map { it.measure(Constraints()) }
                    .firstOrNull()
                    ?: return@SubcomposeLayout layout(
                        width = 0,
                        height = 0
                    ) { }

            // Clamps the natural height to the budget and writes it into state during measurement.
            // The code below in the same pass reads the new value. Example: a natural height of
            // 1300px against a 1093px budget stores 1093px, which is 546.5dp at density 2.
            heightDialog = min(
                a = maxHeightDialog,
                b = placeable.height
            ).toDp()

        }

        // The real body gets the fixed height plus a vertical scroll. Both pages share that
        // height, so a long terms text scrolls instead of stretching the dialog.
        val termDialogContentMeasurable = subcompose("content") {
            AffiliateSignupDialogContent(
                modifier = Modifier
                    .width(configuration.screenWidthDp.dp * 0.8f)
                    .height(heightDialog)
                    .verticalScroll(rememberScrollState()),
                pageState = dialogState.pageState,
                joinAffiliateDialogState = dialogState.joinAffiliateDialogState,
                termsAndConditionsDialogState = dialogState.termsAndConditionsDialogState,
                discount = dialogState.discount,
                onTermsAndConditionsChecked = {
                    dialogState.updateJoinAffiliateDialogState(
                        isTermsAndConditionsChecked = !dialogState.joinAffiliateDialogState.value.checked
                    )
                },
                onTermsAndConditionsClicked = {
                    dialogState.updateDialogContentPage(1)
                },
                onReloadTermsAndCondition = onReloadTermsAndCondition

            )
        }


        val placeable =
            termDialogContentMeasurable.map { it.measure(Constraints()) }
                .firstOrNull()
                ?: return@SubcomposeLayout layout(
                    width = 0,
                    height = 0
                ) { }

        // The layout takes exactly the body's size: 80% of the screen width by heightDialog.
        layout(
            width = placeable.width,
            height = placeable.height
        ) {
            placeable.placeRelative(
                x = 0,
                y = 0
            )
        }
    }

}

/**
 * Slides between the join page and the terms page based on the collected page index.
 */
@Composable
private fun AffiliateSignupDialogContent(
    modifier: Modifier = Modifier,
    pageState: StateFlow<Int>,
    joinAffiliateDialogState: StateFlow<RewardsJoinAffiliateDialogState>,
    termsAndConditionsDialogState: StateFlow<DialogState<String>>,
    discount: String,
    onTermsAndConditionsChecked: () -> Unit,
    onTermsAndConditionsClicked: () -> Unit,
    onReloadTermsAndCondition: () -> Unit
) {

    val page = pageState.collectAsStateWithLifecycle().value

    // page is the newly collected target. When going to page 0, the new content enters from the
    // left (-width) while the old exits right. For any other page, the directions mirror, so
    // forward and back read as opposite motions over 300 ms.
    AnimatedContent(
        targetState = page,
        modifier = modifier,
        transitionSpec = {
            if (page == 0) {
                slideInHorizontally(animationSpec = tween(300)) { width -> -width } togetherWith
                        slideOutHorizontally(animationSpec = tween(300)) { width -> width }
            } else {
                slideInHorizontally(animationSpec = tween(300)) { width -> width } togetherWith
                        slideOutHorizontally(animationSpec = tween(300)) { width -> -width }
            }
        },
        label = "switch_dialog_content"
    ) { targetPage ->
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.Start
        ) {
            // Only 0 selects the join page; every other index shows the terms page.
            when (targetPage) {
                0 -> {
                    JoinAffiliateDialogContent(
                        joinAffiliateDialogState = joinAffiliateDialogState,
                        discount = discount,
                        onTermsAndConditionsChecked = onTermsAndConditionsChecked,
                        onTermsAndConditionsClicked = onTermsAndConditionsClicked
                    )
                }

                else -> {
                    TermsOfUseDialogContent(
                        termsAndConditionsDialogState = termsAndConditionsDialogState,
                        onReload = onReloadTermsAndCondition
                    )
                }
            }
        }
    }
}

/**
 * Emits the title, the discount text and the checkbox row directly into the caller's column. The
 * default no-op callbacks let the measurement pass reuse it unchanged.
 */
@Composable
private fun JoinAffiliateDialogContent(
    joinAffiliateDialogState: StateFlow<RewardsJoinAffiliateDialogState>,
    discount: String,
    onTermsAndConditionsChecked: () -> Unit = {},
    onTermsAndConditionsClicked: () -> Unit = {},
) {

    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        text = stringResource(R.string.affiliate_join_our_affiliate_program),
        style = SfProTextTypography.fontSize17LineHeight22FontWeight600.copy(
            color = colorResource(R.color.light_000000_dark_ffffff),
            fontWeight = FontWeight.Bold,
            letterSpacing = (-0.41f).sp,
            textAlign = TextAlign.Center
        )
    )

    Spacer(modifier = Modifier.height(8.dp))

    // This text is built from discount, which is why the measurement pass must receive the real
    // discount: the page's measured height depends on it.
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        text = getJoinAffiliateAnnotatedString(discount),
        color = colorResource(R.color.light_000000_dark_ffffff),
    )


    AgreeTermsAndConditionsCheckbox(
        joinAffiliateDialogState = joinAffiliateDialogState,
        onTermsAndConditionsChecked = onTermsAndConditionsChecked,
        onTermsAndConditionsClicked = onTermsAndConditionsClicked
    )
}


/**
 * Checkbox row whose look follows the checked flag. The checker, the whole row and the link each
 * fire their callbacks through singleClick.
 */
@Composable
private fun AgreeTermsAndConditionsCheckbox(
    joinAffiliateDialogState: StateFlow<RewardsJoinAffiliateDialogState>,
    onTermsAndConditionsChecked: () -> Unit = {},
    onTermsAndConditionsClicked: () -> Unit = {},
) {

    val dialogState = joinAffiliateDialogState.collectAsStateWithLifecycle().value

    // The whole row toggles the checkbox, debounced by 500 ms, so taps on the label area count
    // too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .singleClick(debounceTime = 500L, onClick = onTermsAndConditionsChecked)
            .padding(vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The checker also receives the toggle callback, as well as isSelected, which drives its
        // check animation.
        AnimatedChecker(
            modifier = Modifier
                .padding(start = 16.dp)
                .size(24.dp)
                .clip(RoundedCornerShape(8.dp))
                .then(
                    if (!dialogState.checked) {
                        Modifier.border(
                            width = 1.dp,
                            color = colorResource(R.color.checkbox_border),
                            shape = RoundedCornerShape(8.dp)
                        )
                    } else {
                        Modifier
                    }
                )
                .composed {
                    val backgroundColorSelected =
                        if (dialogState.checked) colorResource(R.color.new_green_primary_view) else Color.Transparent

                    val bgColor by animateColorAsState(
                        targetValue = backgroundColorSelected,
                        animationSpec = tween(200),
                        label = "bg_color_animation"
                    )

                    background(
                        color = bgColor
                    )
                },
            animResId = R.drawable.anim_ic_check_light_ffffff_dark_1c1c1e,
            isSelected = dialogState.checked,
            onClick = onTermsAndConditionsChecked
        )


        Spacer(modifier = Modifier.width(8.dp))


        // The label takes the width left after the checker and scrolls horizontally, so long text
        // stays on one line instead of wrapping and changing the row height.
        Row(
            modifier = Modifier
                .weight(1f)
                .horizontalScroll(state = rememberScrollState()),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "${stringResource(R.string.i_agree_to)} ",
                style = SfProTextTypography.fontSize13LineHeight18FontWeight500.copy(
                    color = colorResource(R.color.primary_title_text_color)
                )
            )

            // The underlined link moves to page 1 through onTermsAndConditionsClicked, with its
            // own 500 ms debounce.
            Text(
                text = stringResource(R.string.terms_and_conditions_link),
                modifier = Modifier
                    .clip(shape = RoundedCornerShape(2.dp))
                    .singleClick(debounceTime = 500L, onClick = onTermsAndConditionsClicked),
                style = SfProTextTypography.fontSize13LineHeight18FontWeight500.copy(
                    color = colorResource(R.color.new_green_primary_view),
                    textDecoration = TextDecoration.Underline
                )
            )

            // Leaves 16dp of trailing space at the end of the scrollable label.
            Spacer(modifier = Modifier.width(16.dp))
        }
    }
}


/**
 * Terms page: a fixed title above content chosen by the collected load state.
 */
@Composable
private fun TermsOfUseDialogContent(
    termsAndConditionsDialogState: StateFlow<DialogState<String>>,
    onReload: () -> Unit = {}
) {

    val dialogState = termsAndConditionsDialogState.collectAsStateWithLifecycle().value

    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        text = stringResource(R.string.affiliate_terms_and_conditions),
        style = SfProTextTypography.fontSize17LineHeight22FontWeight600.copy(
            color = colorResource(R.color.light_000000_dark_ffffff),
            fontWeight = FontWeight.Bold,
            letterSpacing = (-0.41f).sp,
            textAlign = TextAlign.Center
        )
    )
    Spacer(Modifier.height(8.dp))

    // Animates whenever the DialogState value changes, using AnimatedContent's default transition,
    // for example from loading to success.
    AnimatedContent(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        targetState = dialogState,
        label = "dialog_state"
    ) {
        when (it) {
            is DialogState.Error -> {
                // On error, shows the message with a reload action that calls the caller's
                // onReloadTermsAndCondition.
                LoadFailureAndReload(
                    errorMessage = it.message,
                    onReload = onReload
                )
            }

            is DialogState.Loading -> TermsOfConditionsDialogLoading()
            is DialogState.Success -> {
                // On success, renders the loaded string as markdown in 13sp SF Pro text.
                MarkdownText(
                    markdown = it.data,
                    style = TextStyle(
                        color = colorResource(R.color.light_000000_dark_ffffff),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY
                    )
                )
            }
        }
    }

    Spacer(Modifier.height(8.dp))

}

/**
 * Button bar. It collects the same page flow and uses the same slide directions and timing as the
 * body, so both move in step. Its 44dp height is the value subtracted in maxHeightDialog.
 */
@Composable
private fun AffiliateSignupDialogButtons(
    pageState: StateFlow<Int>,
    joinAffiliateDialogState: StateFlow<RewardsJoinAffiliateDialogState>,
    onAgreeBtnClicked: () -> Unit,
    onBackToFirstPage: () -> Unit,
    onDismiss: () -> Unit
) {
    val page = pageState.collectAsStateWithLifecycle().value
    AnimatedContent(
        targetState = page,
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp),
        transitionSpec = {
            if (page == 0) {
                slideInHorizontally(animationSpec = tween(300)) { -it } togetherWith
                        slideOutHorizontally(animationSpec = tween(300)) { it }
            } else {
                slideInHorizontally(animationSpec = tween(300)) { it } togetherWith
                        slideOutHorizontally(animationSpec = tween(300)) { -it }
            }
        },
        label = "switch_dialog_buttons",
    ) { targetPage ->

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Page 0 shows Cancel and Agree, and page 1 shows Back. Any other index leaves the row
            // empty.
            when (targetPage) {
                0 -> JoinAffiliateButtons(
                    joinAffiliateDialogState = joinAffiliateDialogState,
                    onAgreeBtnClicked = onAgreeBtnClicked,
                    onDismiss = onDismiss
                )

                1 -> TermsAndConditionsButton(
                    onBackToFirstPage = onBackToFirstPage
                )
            }
        }

    }
}

/**
 * Cancel and Agree each take half the bar, split by a 1dp divider.
 */
@Composable
private fun RowScope.JoinAffiliateButtons(
    joinAffiliateDialogState: StateFlow<RewardsJoinAffiliateDialogState>,
    onAgreeBtnClicked: () -> Unit,
    onDismiss: () -> Unit
) {

    val dialogState = joinAffiliateDialogState.collectAsStateWithLifecycle().value

    // Cancel button
    TermsButton(
        text = stringResource(R.string.cancel),
        modifier = Modifier
            .weight(1f)
            .fillMaxHeight()
            .singleClick(onClick = onDismiss),
        fontWeight = FontWeight.Normal
    )

    // This spacer is 1dp wide and 44dp tall with a background, so it acts as the vertical divider
    // between the two buttons.
    Spacer(
        modifier = Modifier
            .size(width = 1.dp, height = 44.dp)
            .background(color = colorResource(R.color.deselected))
    )

    // Agree button
    TermsButton(
        text = stringResource(R.string.i_agree),
        modifier = Modifier
            .weight(1f)
            .fillMaxHeight()
            .singleClick(
                enabled = dialogState.checked,
                onClick = onAgreeBtnClicked
            ),
        fontWeight = FontWeight.SemiBold,
        enabledStateProvider = { dialogState.checked }
    )

}

/**
 * A single Back button filling the whole bar, which returns to page 0.
 */
@Composable
private fun TermsAndConditionsButton(
    onBackToFirstPage: () -> Unit,
) {

    TermsButton(
        text = stringResource(R.string.back),
        modifier = Modifier
            .fillMaxSize()
            .singleClick(onClick = onBackToFirstPage),
        fontWeight = FontWeight.Normal
    )
}

/**
 * Centred text inside the caller's modifier, which supplies size and click handling. The colour is
 * green when enabledStateProvider returns true and grey otherwise. The provider is read on each
 * recomposition, and colour changes animate over 400 ms. With the default provider the text is
 * always green.
 */
@Composable
private fun TermsButton(
    text: String,
    modifier: Modifier = Modifier,
    fontWeight: FontWeight,
    enabledStateProvider: () -> Boolean = { true },
) {

    val targetColor = colorResource(
        if (enabledStateProvider()) R.color.new_green_primary_view
        else R.color.button_dialog_affiliate_terms_of_use_disabled
    )

    val animatedColor by animateColorAsState(
        targetValue = targetColor,
        animationSpec = tween(durationMillis = 400),
        label = "text_color"
    )

    Box(
        modifier = modifier
    ) {
        Text(
            text = text,
            modifier = Modifier
                .align(Alignment.Center),
            style = SfProTextTypography.fontSize17LineHeight22FontWeight400.copy(
                color = animatedColor,
                fontWeight = fontWeight
            )
        )
    }
}

/**
 * Loading placeholder: two 104dp rounded blocks, 16dp apart, painted with the value that
 * AppShimmer passes to its content. Inside repeat that value is it, because the repeat index is
 * discarded as _.
 */
@Composable
private fun TermsOfConditionsDialogLoading() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start
    ) {

        AppShimmer {

            Column {

                Spacer(modifier = Modifier.height(8.dp))


                /// Text paragraphs
                repeat(2) { _ ->
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .height(104.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(it),
                        text = ""
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
        }
    }
}
