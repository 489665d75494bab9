/*
 * Two modal dialog composables share this file. AppDialog is data-driven: it passes show, hide and
 * dismiss settings to DialogAnimatedVisibility and renders a card through DialogComposeContent.
 * That content stacks the optional header icons, the title, the message and then the AppUi button
 * list, laid out in a row (HorizontalButtons) or a column (DialogStackedButtons). Every button
 * click runs the button's own onClick and then onDismissListener. AppDialogV3 stands alone: it
 * keeps a three-state visibility flag, animates in after its first composition, and reports
 * dismissal through an effect that fires when the flag turns false.
 */
package com.dranelia.method.common.compose.dialog

import androidx.activity.compose.BackHandler
import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.dranelia.method.common.compose.R
import com.dranelia.method.common.compose.button.AppUi
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightColorScheme
import com.dranelia.method.common.compose.theme.lightDraneliaColors

import kotlin.math.max

/**
 * This is a plain Int, not a Dp, so any user must apply .dp itself.
 */
const val DIALOG_BUTTON_HEIGHT = 36

/**
 * Application-wide dialog composable for displaying modal windows with customizable content and actions.
 *
 * This function provides a flexible dialog interface with support for:
 * - Custom title, message, and content styling
 * - Left and right side icons/content
 * - Multiple button configurations with data-driven button system
 * - Backdrop and back button handling controls
 * - Showing and hide dialog animation control
 * - Completely customizable styling
 *
 * @param dialogWeight Fraction of the available width filled by the dialog container card
 * @param dialogVisibleProvider A lambda that provides whether the dialog should be shown or hidden
 * @param paddingValues Internal padding for the dialog content area
 * @param shape Shape of the dialog card container
 * @param leftCompose Custom compose content displayed on the left side of the header
 * @param rightCompose Custom compose content displayed on the right side of the header
 * @param iconLeft Optional drawable resource ID for left icon
 * @param iconRight Optional drawable resource ID for right icon
 * @param onClickRightIcon the action happening when clicking on the close icon button
 * @param title Main dialog title text
 * @param titleStyle Typography style for the title text
 * @param message Optional descriptive message text
 * @param messageStyle Typography style for the message text
 * @param isDismissOnBackPress If true, allows dismissing the dialog by pressing the back button
 * @param isDismissOnClickOutside If true, allows dismissing the dialog by clicking outside the dialog view.
 * @param backgroundDialogColor Background color of the dialog container
 * @param showingDialogContentAnimTime Duration of the showing animation
 * @param hidingDialogContentAnimTime Duration of the hiding animation
 * @param buttonsOrientation Layout orientation for action buttons (-left-right by default)
 * @param buttonDataList List of button data models defining the dialog's action buttons
 * @param onDismissListener Callback invoked when the dialog is dismissed
 */
@Composable
fun AppDialog(
    dialogWeight: Float = 1f,
    dialogVisibleProvider: () -> Boolean = { true },
    paddingValues: PaddingValues = PaddingValues(24.dp),
    shape: Shape = RoundedCornerShape(16.dp),
    leftCompose: (@Composable () -> Unit)? = null,
    rightCompose: (@Composable () -> Unit)? = null,
    @DrawableRes iconLeft: Int? = null,
    @DrawableRes iconRight: Int? = null,
    onClickRightIcon: (() -> Unit)? = null,
    title: String = "",
    titleStyle: TextStyle = LocalTextStyle.current,
    message: String? = null,
    messageStyle: TextStyle = LocalTextStyle.current,
    isDismissOnBackPress: Boolean = true,
    isDismissOnClickOutside: Boolean = true,
    backgroundDialogColor: Color = Color.White,
    showingDialogContentAnimTime: Int = 300,
    hidingDialogContentAnimTime: Int = 200,
    buttonsOrientation: DialogOrientation = DialogOrientation.LEFT_RIGHT,
    buttonDataList: List<AppUi>,
    onDismissListener: (() -> Unit)? = null,
) {

    // Wrap the dialog content composable with the base dialog wrapper to add the animation capabilities for showing or hiding
    DialogAnimatedVisibility(
        dialogVisibleProvider = dialogVisibleProvider,
        isDismissOnBackPress = isDismissOnBackPress,
        isDismissOnClickOutside = isDismissOnClickOutside,
        showingDialogContentAnimTime = showingDialogContentAnimTime,
        hidingDialogContentAnimTime = hidingDialogContentAnimTime,
        onDismissListener = onDismissListener
    ) {
        // fillMaxWidth takes a fraction of the width the wrapper allows, so a dialogWeight of 0.9
        // gives 90% of it; the default 1f fills it completely.
        Card(
            modifier = Modifier.fillMaxWidth(dialogWeight),
            shape = shape,
            colors = CardDefaults.cardColors(containerColor = backgroundDialogColor)
        ) {
            // Render dialog content
            DialogComposeContent(
                paddingValues = paddingValues,
                leftCompose = leftCompose,
                iconLeft = iconLeft,
                rightCompose = rightCompose,
                iconRight = iconRight,
                onClickRightIcon = onClickRightIcon,
                title = title,
                titleStyle = titleStyle,
                message = message,
                messageStyle = messageStyle,
                buttonsOrientation = buttonsOrientation,
                buttonDataList = buttonDataList,
                onDismissListener = onDismissListener
            )
        }
    }
}

/**
 * Public content body, so it can also be placed in a caller's own container; it draws no
 * background or shape, which is why AppDialog wraps it in a Card.
 */
@Composable
fun DialogComposeContent(
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues,
    leftCompose: (@Composable () -> Unit)? = null,
    @DrawableRes iconLeft: Int? = null,
    rightCompose: (@Composable () -> Unit)? = null,
    @DrawableRes iconRight: Int? = null,
    onClickRightIcon: (() -> Unit)? = null,
    title: String,
    titleStyle: TextStyle,
    message: String?,
    messageStyle: TextStyle,
    buttonsOrientation: DialogOrientation = DialogOrientation.LEFT_RIGHT,
    buttonDataList: List<AppUi>,
    onDismissListener: (() -> Unit)?
) {
    // paddingValues is added after the caller's modifier, so any size set on the modifier includes
    // this padding.
    Column(modifier = modifier.padding(paddingValues)) {

        // Render optional icons & custom compose
        DialogIcons(
            modifier = Modifier.fillMaxWidth(),
            leftCompose = leftCompose,
            iconLeft = iconLeft,
            rightCompose = rightCompose,
            iconRight = iconRight,
            onClickRightIcon = onClickRightIcon,
            onDismissListener = onDismissListener
        )

        // 1. Render Title if show title is true
        if (title.isNotBlank()) {
            // Render Dialog Title
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = titleStyle
            )
        }

        // 2. Render Message if show message are true
        if (!message.isNullOrBlank()) {
            // The 16dp gap sits inside the message branch, so a message still gets it when there
            // is no title, and a title alone gets no extra gap.
            Spacer(modifier = Modifier.height(16.dp))

            // Render Dialog Message
            Text(
                text = message,
                modifier = Modifier.fillMaxWidth(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 10,
                style = messageStyle
            )
        }

        // This 24dp gap is always added, even when buttonDataList is empty.
        Spacer(modifier = Modifier.height(24.dp))

        // 3. Render Button Zone
        when (buttonsOrientation) {
            // The orientation only picks a layout; both layouts get the same list and the same
            // dismiss listener.
            DialogOrientation.LEFT_RIGHT -> HorizontalButtons(
                buttonDataList = buttonDataList,
                onDismissListener = onDismissListener
            )

            // The stacked layout ignores AppUi.Space entries and most of each button's own
            // styling; see DialogStackedButtons.
            DialogOrientation.TOP_BOTTOM -> DialogStackedButtons(
                buttonDataList = buttonDataList,
                onDismissListener = onDismissListener
            )
        }
    }
}

/**
 * Lays out Button and Space entries left to right with an 8dp gap between all children. Any other
 * AppUi kind is skipped.
 */
@Composable
private fun HorizontalButtons(
    buttonDataList: List<AppUi>,
    onDismissListener: (() -> Unit)?
) {
    // Top alignment keeps buttons of different heights lined up by their top edge instead of being
    // centred against each other.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // List order is the on-screen order from left to right. Spacers count as children too, so
        // each one also gets the 8dp gaps on both sides.
        buttonDataList.forEach { component ->
            when (component) {
                is AppUi.Button -> {
                    // A positive weight shares the row width left after unweighted children and
                    // gaps. For example, two buttons of weight 1f in a 300dp row each get (300 −
                    // 8) / 2 = 146dp. A weight of 0 or less makes the button size to its text.
                    DialogComposeButton(
                        modifier = Modifier.then(
                            if (component.weight > 0f) Modifier.weight(component.weight) else Modifier
                        ),
                        button = component,
                        onDismissListener = onDismissListener
                    )
                }

                is AppUi.Space -> {
                    // A weighted Space expands like a weighted button; otherwise its fixed widthDp
                    // and heightDp apply.
                    if (component.weight > 0f) {
                        // A weighted spacer next to unweighted buttons pushes them toward the row
                        // edges.
                        Spacer(modifier = Modifier.weight(component.weight))
                    } else {
                        // widthDp and heightDp are converted with .dp here, so they are read as dp
                        // values.
                        Spacer(modifier = Modifier.size(width = component.widthDp.dp, height = component.heightDp.dp))
                    }
                }

                else -> Unit
            }
        }
    }
}

/**
 * Draws the optional header row. On each side a custom composable takes priority over a drawable
 * resource.
 */
@Composable
private fun DialogIcons(
    modifier: Modifier,
    leftCompose: (@Composable () -> Unit)?,
    @DrawableRes iconLeft: Int?,
    rightCompose: (@Composable () -> Unit)?,
    @DrawableRes iconRight: Int?,
    onClickRightIcon: (() -> Unit)?,
    onDismissListener: (() -> Unit)?
) {
    // When none of the four inputs is given, no row is emitted, so the header takes no height at
    // all.
    if (leftCompose != null || iconLeft != null || rightCompose != null || iconRight != null) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // 1. Render the left-icon
            if (leftCompose != null) {
                // Custom left content is drawn as given, with no size or click handling added.
                leftCompose()
            } else if (iconLeft != null) {
                // The 48dp box reserves a fixed slot. Its TopStart content alignment is overridden
                // by the icon's own align(Center), so the 24dp icon sits centred.
                Box(modifier = Modifier.size(48.dp), contentAlignment = Alignment.TopStart) {
                    // The left drawable is always tinted red, whatever colours the resource has.
                    Icon(
                        painter = painterResource(iconLeft),
                        contentDescription = "Warning icon",
                        modifier = Modifier
                            .size(24.dp)
                            .align(Alignment.Center),
                        tint = Color.Red
                    )
                }
            }

            // The weighted spacer takes all free width, so the right item stays at the end even
            // when there is no left item.
            Spacer(modifier = Modifier.weight(1f))

            // 2. Render the right-icon
            if (rightCompose != null) {
                // Custom right content gets no click handling here; the caller must wire any
                // dismissal itself.
                rightCompose()
            } else if (iconRight != null) {
                // tint Unspecified keeps the drawable's own colours. clip(CircleShape) comes
                // before singleClick, so the touch feedback is bounded by the circle.
                Icon(
                    painter = painterResource(iconRight),
                    contentDescription = "Close Button",
                    modifier = Modifier
                        .size(24.dp)
                        .clip(CircleShape)
                        .singleClick {
                            // invoke on a non-null onClickRightIcon returns Unit, which is not
                            // null, so the Elvis branch runs only when onClickRightIcon is null.
                            // Supplying a right-icon handler therefore means onDismissListener is
                            // not called from this icon.
                            onClickRightIcon?.invoke() ?: onDismissListener?.invoke()
                        },
                    tint = Color.Unspecified
                )
            }
        }
    }
}

/**
 * Renders one row button. Its look comes entirely from the AppUi.Button fields, and a tap runs its
 * action and then the dismiss callback.
 */
@Composable
private fun DialogComposeButton(
    modifier: Modifier,
    button: AppUi.Button,
    onDismissListener: (() -> Unit)?
) {
    // data supplies the text, colour and style for the single-line label below.
    val label = button.data
    // Modifier order matters here. The shadow is drawn before clip so it is not cut off, the
    // background and border use the same shape, and padding is last so the click area includes the
    // padding around the text.
    Box(
        modifier = modifier
            .shadow(
                elevation = button.elevation,
                shape = button.shape,
                spotColor = button.shadowSpotColor
            )
            .clip(button.shape)
            .background(button.backgroundColor, button.shape)
            .then(
                button.border?.let { borderColor ->
                    Modifier.border(1.dp, borderColor, button.shape)
                } ?: Modifier
            )
            .singleClick(
                indication = ripple(color = colorResource(R.color.click_effect))
            ) {
                // The button's own action runs first, so it finishes before the dismiss callback
                // runs.
                button.onClick?.invoke()
                // Every button tap also dismisses, so no button here can leave the dialog open
                // while onDismissListener hides it.
                onDismissListener?.invoke()
            }
            .padding(button.contentPadding),
        contentAlignment = Alignment.TopStart
    ) {
        // wrapContentHeight(unbounded = true) lets the text measure taller than the box
        // constraints allow, so a large font is not squeezed. Labels are limited to one line with
        // an ellipsis.
        Text(
            text = label.text,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .align(Alignment.Center)
                .wrapContentHeight(unbounded = true),
            color = label.color,
            style = label.style,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Draws each AppUi.Button as a full-width card with its text at the start, and skips every other
 * entry. Shape (8dp corners) and elevation (1dp) are fixed here; only backgroundColor, border,
 * text, colour and style come from the button.
 */
@Composable
fun DialogStackedButtons(
    buttonDataList: List<AppUi>,
    onDismissListener: (() -> Unit)? = null
) {
    // The index is compared with the whole list's lastIndex when deciding whether to add a spacer
    // after a button.
    buttonDataList.forEachIndexed { index, component ->
        when (component) {
            is AppUi.Button -> {
                // The label text is not limited in lines here, unlike the one-line label in the
                // row layout.
                val label = component.data

                // Padding comes before clickable, so the 16dp side margins and 8dp top margin do
                // not respond to taps. Together with the 8dp spacer below, that top padding gives
                // 16dp between cards. The click shows no ripple and, like the row layout, runs
                // onClick and then the dismiss listener.
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 16.dp,
                            top = 8.dp,
                            end = 16.dp
                        )
                        .clickable(
                            indication = null,
                            interactionSource = remember { MutableInteractionSource() },
                            onClick = {
                                component.onClick?.invoke()
                                onDismissListener?.invoke()
                            }
                        ),
                    shape = RoundedCornerShape(8.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = component.backgroundColor
                    ),
                    elevation = CardDefaults.cardElevation(
                        defaultElevation = 1.dp
                    ),
                    border = getBorderStroke(component.border)
                ) {
                    // fillMaxWidth with start-aligned default text places the label at the card's
                    // left edge, inside 16dp by 8dp padding.
                    Text(
                        text = label.text,
                        color = label.color,
                        style = label.style,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                    )
                }

                // Put space between each button
                if (index < buttonDataList.lastIndex) Spacer(modifier = Modifier.size(8.dp))
            }

            else -> Unit
        }
    }
}

/**
 * Maps an optional colour to an optional stroke so Card's border parameter can take it directly.
 */
@Composable
private fun getBorderStroke(borderColor: Color?) : BorderStroke? {
    // A null colour gives no border; any colour gives a 1dp stroke.
    return if (borderColor == null) null else BorderStroke(1.dp, borderColor)
}

/**
 * appIconResId 0 means no icon, and the icon is drawn only when the title is not blank.
 * dismissOnBackPress controls both the BackHandler and the window property. cancelable only
 * decides whether tapping the area around the card hides the dialog.
 */
@Composable
fun AppDialogV3(
    appIconResId: Int = 0,
    iconSize: DpSize,
    title: String = "",
    message: String = "",
    positionButtonText: String = "",
    negativeButtonText: String = "",
    neutralButtonText: String = "",
    dismissOnBackPress: Boolean = false,
    cancelable: Boolean = false,
    isDarkMode: Boolean = isSystemInDarkTheme(),
    onDismissListener: (() -> Unit)? = null,
    onPositionButtonClicked: (() -> Unit)? = null,
    onNegativeButtonClicked: (() -> Unit)? = null,
    onNeutralButtonClicked: (() -> Unit)? = null,
) {
    // Manage dialog visible state
    val showDialog = remember { mutableStateOf<Boolean?>(null) }

    // Density converts the window container width, which is in pixels, into dp for the
    // button-width calculation.
    val density = LocalDensity.current
    // containerSize is the window size in pixels and is read again on every recomposition.
    val windowInfo = LocalWindowInfo.current
    // This counts non-null click callbacks, not non-blank button texts. For example, with a 360dp
    // window and three callbacks, buttonMaxWidth = (360 − 64) / 3 ≈ 98.7dp. With no callbacks,
    // max(1, 0) keeps the divisor at 1, giving 296dp.
    val availableButtonCount = listOfNotNull(
        onPositionButtonClicked,
        onNegativeButtonClicked,
        onNeutralButtonClicked
    ).size

    // Calculate the max width for the text button
    val buttonMaxWidth = (
            (with(density) { windowInfo.containerSize.width.toDp() } - (16.dp * 4))
                    / max(1, availableButtonCount)
            )

    // Show dialog by default
    LaunchedEffect(Unit) {
        // The flag starts as null, so AnimatedVisibility begins hidden. Setting it to true after
        // the first composition produces a hidden-to-visible change, which plays the enter
        // animation.
        showDialog.value = true
    }

    // Listening for the visible state to dismiss the current dialog
    LaunchedEffect(showDialog.value) {
        // The effect restarts on every change of the flag, but only the change to false calls the
        // listener. The Dialog itself stays in composition; only its content animates out, so the
        // caller must remove AppDialogV3 to close the window.
        if (showDialog.value == false) {
            onDismissListener?.invoke()
        }
    }

    // Listen for Back pressing event
    if (dismissOnBackPress) {
        // A back press only sets the flag, so dismissal goes through the exit animation and the
        // listener effect; the window's own back dismissal below also only sets the flag.
        BackHandler(onBack = { showDialog.value = false })
    }

    // Create dialog instance
    Dialog(
        onDismissRequest = { showDialog.value = false },
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // visible accepts only true, so both the initial null and a later false keep or make the
        // content hidden. Fade and scale run together over 250ms in each direction.
        AnimatedVisibility(
            visible = showDialog.value == true,
            modifier = Modifier.fillMaxSize(),
            enter = fadeIn(tween(250)) + scaleIn(tween(250)),
            exit = fadeOut(tween(250)) + scaleOut(tween(250)),
            label = "animation_show_hide_dialog"
        ) {
            // With usePlatformDefaultWidth false and the box filling the window, this box is the
            // whole tappable area around the card. Dismissal on outside taps is disabled on the
            // window, so this handler is the only way outside taps hide it. The inner column's
            // empty clickable, with no indication, absorbs taps on the card so they never reach
            // this handler.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .then(
                        // A click on the dialog parent layer hides the dialog only when it is cancelable
                        if (cancelable) Modifier.singleClick(showRipple = false) { showDialog.value = false } else Modifier
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // Column dialog content container
                Column(
                    modifier = Modifier
                        .align(alignment = Alignment.Center)
                        .padding(horizontal = 16.dp)
                        .background(
                            color = if (isDarkMode) darkColorScheme.background else lightColorScheme.background,
                            shape = RoundedCornerShape(28.dp)
                        )
                        .clickable(
                            indication = null,
                            interactionSource = remember { MutableInteractionSource() },
                            onClick = {}
                        )
                        .fillMaxWidth()
                        .padding(16.dp)
                ) {
                    // The color of the main texts
                    val primaryTextColor =
                        if (isDarkMode) darkDraneliaColors.primaryTextColor else lightDraneliaColors.primaryTextColor

                    // Title & icon content zone
                    if (title.isNotBlank()) {
                        // Show the app icon next to the title if the user given the valid app icon resource id
                        if (appIconResId != 0) {
                            // The icon and title are centred together as one row. The title in
                            // either branch has no line limit, so long titles wrap.
                            Row(
                                modifier = Modifier.align(Alignment.CenterHorizontally),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The title icon
                                Image(
                                    painter = painterResource(appIconResId),
                                    contentDescription = "Application Logo",
                                    modifier = Modifier.size(iconSize)
                                )

                                // Also render the dialog title text beside it
                                Spacer(modifier = Modifier.width(4.dp))
                                // This style matches the text-only branch; change both together to
                                // keep titles consistent.
                                Text(
                                    text = title,
                                    style = TextStyle(
                                        color = primaryTextColor,
                                        fontSize = 22.sp,
                                        fontWeight = FontWeight.SemiBold,
                                        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                                        lineHeight = 32.sp
                                    )
                                )
                            }
                        } else {
                            // Display title text only
                            Text(
                                text = title,
                                modifier = Modifier.align(Alignment.CenterHorizontally),
                                style = TextStyle(
                                    color = primaryTextColor,
                                    fontSize = 22.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                                    lineHeight = 32.sp
                                )
                            )
                        }

                        // Create next spacing part if showing dialog message is valid
                        if (message.isNotBlank()) {
                            // This gap is added only when both title and message are present, so
                            // neither appears with stray spacing above or below it.
                            Spacer(modifier = Modifier.height(16.dp))
                        }
                    }

                    // Message content zone
                    if (message.isNotBlank()) {
                        // The message has no line limit and no scrolling, so very long text grows
                        // the card.
                        Text(
                            text = message,
                            style = TextStyle(
                                color = primaryTextColor,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                                lineHeight = 20.sp
                            )
                        )
                    }

                    // The buttons content zone
                    if (positionButtonText.isNotBlank()) {
                        // The whole button zone depends on the positive text, so negative or
                        // neutral texts alone are never shown.
                        Spacer(modifier = Modifier.height(32.dp))
                        // SpaceBetween puts the first and last buttons at the edges. A single
                        // button sits at the start edge, and three buttons get equal gaps between
                        // them.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Show negative (cancel) button
                            if (negativeButtonText.isNotBlank()) {
                                // Each button caps its width at buttonMaxWidth. The order is
                                // negative, neutral, positive from left to right.
                                DialogButton(
                                    modifier = Modifier.widthIn(min = 16.dp, max = buttonMaxWidth),
                                    text = negativeButtonText,
                                    isDarkMode = isDarkMode,
                                    onClick = {
                                        onNegativeButtonClicked?.invoke()
                                        showDialog.value = false
                                    }
                                )
                            }

                            // Show neutral button
                            if (neutralButtonText.isNotBlank()) {
                                // As with every button here, the callback runs first and then the
                                // flag is set to false, which the listener effect turns into
                                // onDismissListener.
                                DialogButton(
                                    modifier = Modifier.widthIn(min = 16.dp, max = buttonMaxWidth),
                                    text = neutralButtonText,
                                    isDarkMode = isDarkMode,
                                    onClick = {
                                        onNeutralButtonClicked?.invoke()
                                        showDialog.value = false
                                    }
                                )
                            }

                            // Show position (confirmation) button
                            DialogButton(
                                modifier = Modifier.widthIn(min = 16.dp, max = buttonMaxWidth),
                                text = positionButtonText,
                                isDarkMode = isDarkMode,
                                onClick = {
                                    onPositionButtonClicked?.invoke()
                                    showDialog.value = false
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws a text-only button. textColor defaults to the primary colour for the chosen mode, and a
 * background is drawn only when bgColor is given.
 */
@Composable
private fun DialogButton(
    modifier: Modifier = Modifier,
    text: String,
    isDarkMode: Boolean,
    textColor: Color = if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary,
    bgColor: Color? = null,
    onClick: () -> Unit
) {
    // clip comes before background so any background follows the 16dp rounding. Padding comes
    // after singleClick, so the 8dp by 4dp padding is part of the tap area.
    Text(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .then(
                if (bgColor != null) Modifier.background(color = bgColor) else Modifier
            )
            .singleClick(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        text = text,
        style = TextStyle(
            color = textColor,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,
        )
    )
}
