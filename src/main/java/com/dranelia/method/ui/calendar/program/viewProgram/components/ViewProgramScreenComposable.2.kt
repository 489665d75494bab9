/*
 * Renders the view-program screen in Jetpack Compose: a pull-to-refresh container that shows
 * either a shimmer skeleton while the UI state reports loading or the scrollable program details,
 * with a back button laid over both. Data arrives as two StateFlows reached through provider
 * lambdas, one for program content and one for the action buttons, and each composable that needs
 * them collects them with lifecycle awareness. The body stacks a cover header, category chips,
 * name, phase text, optional info and coach sections, then the edit, delete, details and start
 * buttons, each drawn from its own ViewProgramButtonState. User actions leave only through the
 * callback parameters; no composable here writes to either flow.
 */
package com.dranelia.method.ui.calendar.program.viewProgram.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getNavigationBarHeight
import com.dranelia.method.common.compose.loading.AppPullRefresh
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.appShimmer
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWith
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWithShape
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.ui.calendar.program.viewProgram.SelectedCategory
import com.dranelia.method.ui.calendar.program.viewProgram.UnselectedCategory
import com.dranelia.method.ui.calendar.program.viewProgram.model.ViewProgramButtonState
import com.dranelia.method.ui.calendar.program.viewProgram.model.ViewProgramButtonsState
import com.dranelia.method.ui.calendar.program.viewProgram.model.ViewProgramUiState
import com.dranelia.method.ui.components.BackButton
import com.dranelia.method.ui.components.ButtonView
import com.dranelia.method.ui.components.IconHeaderSubHeaderField
import com.dranelia.method.ui.components.LargeImageHeader
import com.dranelia.method.utils.buttonTextStyle
import com.dranelia.method.utils.lightTitleStyle
import com.dranelia.method.utils.textStyleJumboHeader
import kotlinx.coroutines.flow.StateFlow

/**
 * Entry point of the screen. Both data sources are passed as lambdas returning StateFlows rather
 * than as values, so the parent and the body each call the provider and collect on their own.
 * onLoadCoverComplete defaults to null and is forwarded only to the loaded body's header, never to
 * the shimmer's header.
 */
@Composable
fun ViewProgramScreen(
    uiDataProvider: () -> StateFlow<ViewProgramUiState>,
    buttonStatesProvider: () -> StateFlow<ViewProgramButtonsState>,
    onEditProgramButtonClicked: () -> Unit = {},
    onDeleteProgramButtonClicked: () -> Unit = {},
    onProgramDetailsBtnClicked: () -> Unit = {},
    onStartProgramBtnClicked: () -> Unit = {},
    onBackBtnClicked: () -> Unit = {},
    onLoadCoverComplete: (() -> Unit)? = null,
    onReloadData: () -> Unit = {},
) {
    // This level reads only isLoading and isRefreshing, plus cover and name for the shimmer, but
    // any emission of the flow recomposes it.
    val viewProgramData by uiDataProvider().collectAsStateWithLifecycle()
    // Remembered here rather than in the body, so the scroll offset survives while the shimmer
    // replaces the body during a reload and the body comes back at the same position.
    val scrollState = rememberScrollState()

    // isRefreshing is read through a lambda so the wrapper always sees the latest collected flag;
    // onReloadData is the refresh action, with an 80dp pull threshold.
    AppPullRefresh(
        modifier = Modifier.fillMaxSize(),
        isRefreshing = { viewProgramData.isRefreshing },
        refreshThreshold = 80.dp,
        onRefresh = onReloadData
    ) {
        // The two branches are exact complements, so exactly one of shimmer or body is composed;
        // flipping isLoading swaps the whole subtree and drops the body's remembered state except
        // what is hoisted above it, such as scrollState.
        when {
            viewProgramData.isLoading -> {
                // The shimmer receives a plain snapshot of the state, so it shows the cover and
                // name as of this recomposition.
                ViewProgramScreenShimmer(viewProgramData)
            }
            !viewProgramData.isLoading -> {
                // The body receives the providers, not the snapshot, and collects both flows
                // itself, including the button flow that this level never reads.
                ViewProgramScreenBody(
                    scrollState = scrollState,
                    uiDataProvider = uiDataProvider,
                    buttonStatesProvider = buttonStatesProvider,
                    onEditProgramButtonClicked = onEditProgramButtonClicked,
                    onDeleteProgramButtonClicked = onDeleteProgramButtonClicked,
                    onProgramDetailsBtnClicked = onProgramDetailsBtnClicked,
                    onStartProgramBtnClicked = onStartProgramBtnClicked,
                    onLoadCoverComplete = onLoadCoverComplete
                )
            }
        }

        // Declared after the content in the same block, at a fixed 16dp start and 72dp top offset,
        // and present in both the loading and loaded states.
        BackButton(
            modifier = Modifier
                .padding(start = 16.dp, top = 72.dp)
                .size(32.dp),
            iconPositionModifier = Modifier.graphicsLayer {
                // Shifts the icon one dp to the left inside the 32dp button; the pixel value comes
                // from the layer's density, e.g. -2.75px at density 2.75.
                translationX = -1.dp.toPx()
            },
            iconRes = R.drawable.ic_arrow_left_round,
            iconColorRes = R.color.back_button_ic_tint,
            onClick = onBackBtnClicked
        )
    }
}

/**
 * Lays out the loaded program as one vertically scrolling column. Sections whose text is blank are
 * left out together with their spacers and dividers, and the spacing in the button block depends
 * on whether the edit button is Gone.
 */
@Composable
private fun ViewProgramScreenBody(
    scrollState: ScrollState,
    uiDataProvider: () -> StateFlow<ViewProgramUiState>,
    buttonStatesProvider: () -> StateFlow<ViewProgramButtonsState>,
    onEditProgramButtonClicked: () -> Unit,
    onDeleteProgramButtonClicked: () -> Unit,
    onProgramDetailsBtnClicked: () -> Unit,
    onStartProgramBtnClicked: () -> Unit,
    onLoadCoverComplete: (() -> Unit)?,
) {
    val viewProgramData by uiDataProvider().collectAsStateWithLifecycle()
    // The button flow is collected only here, so a change in button states recomposes this body
    // but not the parent's pull-to-refresh content.
    val viewProgramButtonsState by buttonStatesProvider().collectAsStateWithLifecycle()

    val context = LocalContext.current
    // The navigation bar height is treated as pixels and divided by density to get dp; e.g. 132px
    // at density 2.75 gives a 48dp bottom spacer.
    val bottomPaddingForCoachActions = (context.getNavigationBarHeight() / LocalDensity.current.density).dp
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.workouts_screen_bg_color))
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The cover URL and the completion callback both go to the header; this is the only place
        // onLoadCoverComplete is passed.
        LargeImageHeader(
            coverUrl = viewProgramData.cover,
            onLoadCoverComplete = onLoadCoverComplete
        )

        Spacer(modifier = Modifier.height(24.dp))

        // The chip row scrolls sideways with its own remembered state, independent of the column's
        // vertical scrollState, and is inset 16dp on both sides.
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The selected chip always comes first and takes no argument; one unselected chip
            // follows per category in list order, so an empty list leaves only the selected chip.
            SelectedCategory()
            viewProgramData.categories.forEach {
                UnselectedCategory(category = it)
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        // The title and its 16dp spacer are emitted together only when the name has non-whitespace
        // text, so a blank name leaves no gap under the chips beyond the 8dp spacer.
        if (viewProgramData.name.isNotBlank()) {
            Text(
                modifier = Modifier.padding(horizontal = 16.dp),
                text = viewProgramData.name.ifBlank { context.getString(R.string.program_name) },
                style = textStyleJumboHeader,
                color = colorResource(R.color.primary_title_text_color),

                )

            Spacer(modifier = Modifier.height(16.dp))
        }

        // Same rule as the name: the phase-and-week line and its spacer appear only for non-blank
        // text.
        if (viewProgramData.phasesAndWeeks.isNotBlank()) {
            Text(
                modifier = Modifier.padding(horizontal = 16.dp),
                text = viewProgramData.phasesAndWeeks,
                style = lightTitleStyle,
                color = colorResource(R.color.primary_title_text_color),

                )

            Spacer(modifier = Modifier.height(16.dp))
        }

        // The horizontal padding comes after the 1dp height, so the divider line is inset 16dp
        // from the start and 24dp from the end while the row keeps full width.
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .padding(start = 16.dp, end = 24.dp)
                .background(colorResource(R.color.divider_color))
        )

        Spacer(modifier = Modifier.height(12.dp))

        // Each of the next three sections returns early on blank text, which removes its field,
        // its divider and both 12dp spacers at once; with all three blank the column runs from the
        // divider above straight to the coach block.
        ExperienceLevel(experienceLevel = viewProgramData.experienceLevel)

        EquipmentNeeded(equipments = viewProgramData.equipments)

        ProgramOverviews(overview = viewProgramData.overview)

        // Each coach adds one field with the coach avatar visible, icon id 0 and the label "About
        // " plus the coach's name, showing the about text as its value.
        if (viewProgramData.aboutCoaches.isNotEmpty()) {
            viewProgramData.aboutCoaches.forEach {
                IconHeaderSubHeaderField(
                    coachImageVisibility = true,
                    coachImage = it.avatar,
                    iconId = 0,
                    iconText = "About ${it.name}",
                    value = it.about,
                    false
                )
            }
            // Added once after the whole coach list, not per coach, and only when the list has at
            // least one entry.
            Spacer(modifier = Modifier.height(20.dp))
        }

        // This 16dp gap is always present, whether or not any coach or info section was shown.
        Spacer(modifier = Modifier.height(16.dp))

        // Button order is fixed as edit, delete, details, start. Edit and delete emit nothing for
        // Gone and MustPaid, while details and start return early only for Gone.
        EditButton(
            state = viewProgramButtonsState.editButtonState,
            onClick = onEditProgramButtonClicked
        )

        // When edit is Gone no 16dp gap is added under it; e.g. with edit Gone and delete
        // Available, the delete button sits directly below the 16dp spacer above the buttons.
        if (viewProgramButtonsState.editButtonState != ViewProgramButtonState.Gone) {
            Spacer(modifier = Modifier.height(16.dp))
        }

        DeleteButton(
            state = viewProgramButtonsState.deleteButtonState,
            onClick = onDeleteProgramButtonClicked
        )

        if (viewProgramButtonsState.editButtonState != ViewProgramButtonState.Gone) {
            Spacer(modifier = Modifier.height(16.dp))
        }

        DetailsButton(
            state = viewProgramButtonsState.detailsButtonState,
            onClick = onProgramDetailsBtnClicked
        )

        // Details and start are always separated by 16dp, including when details is Gone and emits
        // nothing.
        Spacer(modifier = Modifier.height(16.dp))

        StartButton(
            state = viewProgramButtonsState.startButtonState,
            onClick = onStartProgramBtnClicked
        )

        // A fixed 16dp follows the start button before the navigation bar spacer.
        Spacer(modifier = Modifier.height(16.dp))

        // Keeps the last button clear of the system navigation bar
        Spacer(modifier = Modifier.height(bottomPaddingForCoachActions))
    }
}

/**
 * Shows the experience-level field with the signal icon, followed by a divider framed by 12dp
 * spacers. A blank string returns before anything is emitted, so no empty row or lone divider is
 * left behind.
 */
@Composable
private fun ExperienceLevel(experienceLevel: String) {
    if (experienceLevel.isBlank()) return

    IconHeaderSubHeaderField(
        iconId = R.drawable.ic_signal_cellular,
        iconText = stringResource(R.string.experience_level),
        value = experienceLevel
    )

    Spacer(modifier = Modifier.height(12.dp))

    HorizontalDivider(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .padding(start = 16.dp, end = 24.dp)
            .background(colorResource(R.color.divider_color))
    )

    Spacer(modifier = Modifier.height(12.dp))
}

/**
 * Same structure as the experience section, with the dumbbell icon and the equipment text; blank
 * input emits nothing.
 */
@Composable
private fun EquipmentNeeded(equipments: String) {
    if (equipments.isBlank()) return

    IconHeaderSubHeaderField(
        iconId = R.drawable.ic_dumbbell_new,
        iconText = stringResource(R.string.equipment_needed),
        value = equipments
    )

    Spacer(modifier = Modifier.height(12.dp))

    HorizontalDivider(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .padding(start = 16.dp, end = 24.dp)
            .background(colorResource(R.color.divider_color))
    )

    Spacer(modifier = Modifier.height(12.dp))
}

/**
 * Same structure again with the filled info icon and the overview text, and the same early return
 * on blank input.
 */
@Composable
private fun ProgramOverviews(overview: String) {
    if (overview.isBlank()) return

    IconHeaderSubHeaderField(
        iconId = R.drawable.ic_info_filled,
        iconText = stringResource(R.string.program_overview),
        value = overview
    )

    Spacer(modifier = Modifier.height(12.dp))

    HorizontalDivider(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .padding(start = 16.dp, end = 24.dp)
            .background(colorResource(R.color.divider_color))
    )

    Spacer(modifier = Modifier.height(12.dp))
}

/**
 * Maps the edit button's state to one of four looks: shimmer placeholder, active ButtonView,
 * static grey pill, or nothing.
 */
@Composable
private fun EditButton(
    state: ViewProgramButtonState,
    onClick: () -> Unit,
) {
    when (state) {
        // Shimmer and Loading both show the shimmer placeholder, so the edit button has no spinner
        // while loading, unlike delete and start.
        ViewProgramButtonState.Shimmer,
        ViewProgramButtonState.Loading -> {
            ShimmerButton()
        }

        ViewProgramButtonState.Available -> {
            ButtonView(
                backgroundColorRes = R.color.new_green_primary_view,
                strokeColorRes = R.color.new_green_primary_view,
                textColorRes = R.color.colorBackground,
                buttonTextRes = R.string.edit_program,
                iconId = R.drawable.ic_edit_workout_new,
                onClick = { onClick() }
            )
        }

        // Disabled draws a 50dp pill in the deselected theme color with a white icon and label and
        // no click modifier, so taps are ignored.
        ViewProgramButtonState.Disabled -> {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .height(50.dp)
                    .background(
                        color = DraneliaTheme.draneliaColorScheme.deselected,
                        shape = CircleShape
                    ),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_edit_workout_new),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp),
                    tint = Color.White
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = stringResource(R.string.edit_program),
                    color = colorResource(R.color.white),
                    style = buttonTextStyle
                )
            }
        }

        // Gone and MustPaid both emit nothing, though the spacing check in the body looks only for
        // Gone.
        ViewProgramButtonState.Gone,
        ViewProgramButtonState.MustPaid -> {}
    }
}


/**
 * Maps the delete button's state to a shimmer placeholder, a grey pill with a spinner, a grey pill
 * with the trash icon, the active ButtonView, or nothing.
 */
@Composable
private fun DeleteButton(state: ViewProgramButtonState, onClick: () -> Unit) {
    when (state) {
        ViewProgramButtonState.Shimmer -> {
            ShimmerButton()
        }

        // Loading keeps the label but swaps the trash icon for a 20dp round-capped spinner; there
        // is no click modifier, so no second delete can be sent from this button while it is
        // loading.
        ViewProgramButtonState.Loading -> {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .height(50.dp)
                    .background(
                        color = DraneliaTheme.draneliaColorScheme.deselected,
                        shape = CircleShape
                    ),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = Color.White,
                    strokeWidth = 2.dp,
                    strokeCap = StrokeCap.Round
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = stringResource(R.string.delete_program_button),
                    color = colorResource(R.color.white),
                    style = buttonTextStyle
                )
            }
        }

        // Disabled is the same grey pill as Loading but shows the trash icon instead of the
        // spinner and is equally unclickable.
        ViewProgramButtonState.Disabled -> {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .height(50.dp)
                    .background(
                        color = DraneliaTheme.draneliaColorScheme.deselected,
                        shape = CircleShape
                    ),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_trash_bin),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp),
                    tint = Color.White
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = stringResource(R.string.delete_program_button),
                    color = colorResource(R.color.white),
                    style = buttonTextStyle
                )
            }
        }

        // Available uses the delete tint as background, stroke and icon color, with the background
        // color resource for the text.
        ViewProgramButtonState.Available -> {
            ButtonView(
                backgroundColorRes = R.color.delete_icon_tint,
                textColorRes = R.color.colorBackground,
                buttonTextRes = R.string.delete_program_button,
                iconId = R.drawable.ic_trash_bin,
                iconColor = R.color.delete_icon_tint,
                strokeColorRes = R.color.delete_icon_tint,
                onClick = { onClick() }
            )
        }

        // Gone and MustPaid leave no trace, not even spacing of their own.
        ViewProgramButtonState.Gone,
        ViewProgramButtonState.MustPaid -> {}
    }
}

/**
 * Draws the outlined details button whose fill, icon, text color and clickability follow the
 * state. Gone returns before any state is created; every other state gets a 50dp pill with a green
 * 1dp outline, an icon, an 8dp gap and the label.
 */
@Composable
private fun DetailsButton(
    state: ViewProgramButtonState,
    onClick: () -> Unit,
) {
    // Because Gone returns before animateColorAsState, the animation state is dropped while
    // hidden, and the first color after the button reappears is shown without a transition.
    if (state == ViewProgramButtonState.Gone) return

    // As a when expression without else it must list every state, Gone included although it has
    // already returned; Shimmer is transparent so only the shimmer modifier gives it its look.
    val bgColor = when (state) {
        ViewProgramButtonState.Shimmer,
        ViewProgramButtonState.Gone -> Color.Transparent

        ViewProgramButtonState.Loading,
        ViewProgramButtonState.Disabled -> DraneliaTheme.draneliaColorScheme.deselected

        ViewProgramButtonState.MustPaid,
        ViewProgramButtonState.Available -> colorResource(R.color.colorBackground)
    }

    // Cross-fades the fill over 300ms whenever the state maps to a new color, e.g. from the
    // deselected grey while Loading to the background color once Available.
    val animatedBackground = animateColorAsState(
        targetValue = bgColor,
        animationSpec = tween(300),
        label = "anim_change_bg_color"
    )

    // Only Shimmer gets the shimmer modifier, and Loading, Disabled and Gone get no modifier at
    // all, so those states cannot be clicked.
    val clickModifier = when (state) {
        ViewProgramButtonState.Shimmer -> Modifier.appShimmer(shape = CircleShape)
        ViewProgramButtonState.Loading,
        ViewProgramButtonState.Disabled,
        ViewProgramButtonState.Gone -> Modifier

        // MustPaid stays clickable, so onClick fires for a locked program as well as an available
        // one; the clip comes before singleClick so later drawing stays inside the circle.
        ViewProgramButtonState.MustPaid,
        ViewProgramButtonState.Available -> Modifier
            .clip(CircleShape)
            .singleClick(onClick = { onClick() })
    }

    // The background sits under the state modifier and the border comes last, so the green outline
    // is drawn in every shown state, Shimmer included.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(50.dp)
            .background(
                color = animatedBackground.value,
                shape = CircleShape
            )
            .then(clickModifier)
            .border(
                width = 1.dp,
                color = colorResource(R.color.new_green_primary_view),
                shape = CircleShape
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // MustPaid shows a green lock, Loading and Disabled a white notepad on grey, and the
        // remaining states (Shimmer and Available) a green notepad that also carries the details
        // string as its content description.
        when (state) {
            ViewProgramButtonState.MustPaid -> {
                Icon(
                    painter = painterResource(id = R.drawable.ic_lock),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp),
                    tint = colorResource(R.color.new_green_primary_view)
                )
            }

            ViewProgramButtonState.Loading,
            ViewProgramButtonState.Disabled -> {
                Icon(
                    painter = painterResource(id = R.drawable.new_notepad_icon),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp),
                    tint = Color.White
                )
            }

            else -> {
                Icon(
                    painter = painterResource(id = R.drawable.new_notepad_icon),
                    contentDescription = stringResource(R.string.program_details),
                    modifier = Modifier.size(20.dp),
                    tint = colorResource(R.color.new_green_primary_view)
                )
            }
        }

        Spacer(modifier = Modifier.width(8.dp))

        // The label is green only for MustPaid and Available; every other shown state uses white,
        // matching the grey fill of Loading and Disabled.
        Text(
            text = stringResource(R.string.program_details),
            color = when (state) {
                ViewProgramButtonState.MustPaid -> colorResource(R.color.new_green_primary_view)
                ViewProgramButtonState.Available -> colorResource(R.color.new_green_primary_view)
                else -> Color.White
            },
            style = buttonTextStyle
        )
    }
}

/**
 * Draws the filled start button; it follows the details button's pattern but uses the theme's
 * primary color when active, shows a spinner while loading and has no outline.
 */
@Composable
private fun StartButton(
    state: ViewProgramButtonState,
    onClick: () -> Unit,
) {
    if (state == ViewProgramButtonState.Gone) return

    // Exhaustive like the details mapping; MustPaid and Available share the primary fill, so a
    // locked program differs only by its icon.
    val bgColor = when (state) {
        ViewProgramButtonState.Gone,
        ViewProgramButtonState.Shimmer -> Color.Transparent

        ViewProgramButtonState.Loading,
        ViewProgramButtonState.Disabled -> DraneliaTheme.draneliaColorScheme.deselected

        ViewProgramButtonState.MustPaid,
        ViewProgramButtonState.Available -> DraneliaTheme.colorScheme.primary
    }

    val animatedBackground = animateColorAsState(
        targetValue = bgColor,
        animationSpec = tween(300),
        label = "anim_change_bg_color"
    )

    // As with details, MustPaid stays clickable alongside Available, while Loading, Disabled and
    // Gone get no modifier and so ignore taps.
    val clickModifier = when (state) {
        ViewProgramButtonState.Shimmer -> Modifier.appShimmer(shape = CircleShape)

        ViewProgramButtonState.Available,
        ViewProgramButtonState.MustPaid -> Modifier
            .clip(CircleShape)
            .singleClick(onClick = { onClick() })

        ViewProgramButtonState.Loading,
        ViewProgramButtonState.Disabled,
        ViewProgramButtonState.Gone -> Modifier
    }

    // Unlike the details button there is no border, so Shimmer relies entirely on the shimmer
    // modifier over a transparent fill.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(50.dp)
            .background(
                color = animatedBackground.value,
                shape = CircleShape
            )
            .then(clickModifier),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // MustPaid shows a lock, Loading a 20dp white spinner, and Shimmer, Disabled and Available
        // fall through to the plus icon.
        when (state) {
            ViewProgramButtonState.MustPaid -> {
                Icon(
                    painter = painterResource(id = R.drawable.ic_lock),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp),
                    tint = colorResource(R.color.add_program_lock_icon_tint)
                )
            }

            ViewProgramButtonState.Loading -> {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = Color.White,
                    strokeWidth = 2.dp,
                    strokeCap = StrokeCap.Round
                )
            }

            else -> {
                Icon(
                    painter = painterResource(id = R.drawable.ic_plus_circle),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp),
                    tint = colorResource(R.color.add_program_lock_icon_tint)
                )
            }
        }

        Spacer(modifier = Modifier.width(8.dp))

        // The lock-icon tint is used for the label in the two clickable states; all other states
        // get white.
        Text(
            text = stringResource(R.string.start_program),
            color = if (
                (state == ViewProgramButtonState.MustPaid || state == ViewProgramButtonState.Available)
            ) colorResource(R.color.add_program_lock_icon_tint)
            else colorResource(R.color.white),
            style = buttonTextStyle
        )
    }
}

/**
 * Placeholder pill used by the edit button for Shimmer and Loading and by the delete button for
 * Shimmer: a white 50dp circle-shaped row inside AppShimmer, holding a blank text and no click
 * handling.
 */
@Composable
private fun ShimmerButton() {
    AppShimmer {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .height(50.dp)
                .background(
                    color = Color.White,
                    shape = CircleShape
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = " ",
                color = Color.White,
            )
        }
    }
}

/**
 * Static skeleton shown while loading, shaped like the loaded body: cover header, one chip, title,
 * a phase bar, three icon rows for the info sections, a coach row and two button bars. It takes a
 * snapshot of the state and has no scroll modifier.
 */
@Composable
private fun ViewProgramScreenShimmer(viewProgramData: ViewProgramUiState) {
    AppShimmer {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.workouts_screen_bg_color)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The cover is passed without the completion callback, so loading the cover here never
            // reports completion.
            LargeImageHeader(
                coverUrl = viewProgramData.cover
            )

            Spacer(modifier = Modifier.height(24.dp))

            // Only the selected chip is drawn, with its own 16dp start padding instead of the
            // scrolling chip row.
            SelectedCategory(modifier = Modifier.padding(start = 16.dp))

            Spacer(modifier = Modifier.height(8.dp))

            // Unlike the body, the title is always shown, with the literal "Program" replacing a
            // blank name.
            Text(
                modifier = Modifier.padding(horizontal = 16.dp),
                text = viewProgramData.name.ifBlank { "Program" },
                style = textStyleJumboHeader,
                color = colorResource(R.color.primary_title_text_color),

                )

            Spacer(modifier = Modifier.height(16.dp))

            // A 160 by 24dp rounded bar stands in for the phase-and-week line.
            Spacer(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .size(width = 160.dp, height = 24.dp)
                    .shimmerAnimationWithShape(RoundedCornerShape(4.dp))
            )

            // Padding is applied before the 1dp height, so the divider takes 29dp in total: 16dp
            // above, the line, 12dp below.
            HorizontalDivider(
                modifier = Modifier
                    .padding(top = 16.dp, bottom = 12.dp)
                    .fillMaxWidth()
                    .height(1.dp)
                    .padding(start = 16.dp, end = 24.dp)
                    .background(colorResource(R.color.divider_color))
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Each of the three icon rows pairs a real section icon with a shimmer block
                // filling the remaining width, 44dp, 64dp and 84dp tall for experience, equipment
                // and overview.
                Icon(
                    painter = painterResource(id = R.drawable.ic_signal_cellular),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp),
                    tint = DraneliaTheme.colorScheme.primary
                )
                Spacer(modifier = Modifier.width(16.dp))
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                        .height(44.dp)
                        .shimmerAnimationWith(8.dp)
                )
            }

            // Here the vertical padding is 12dp on each side, so each of these dividers takes 25dp
            // in total.
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp)
                    .height(1.dp)
                    .padding(start = 16.dp, end = 24.dp)
                    .background(colorResource(R.color.divider_color))
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_dumbbell_new),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp),
                    tint = DraneliaTheme.colorScheme.primary
                )
                Spacer(modifier = Modifier.width(16.dp))
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                        .height(64.dp)
                        .shimmerAnimationWith(8.dp)
                )
            }

            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp)
                    .height(1.dp)
                    .padding(start = 16.dp, end = 24.dp)
                    .background(colorResource(R.color.divider_color))
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_info_filled),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp),
                    tint = DraneliaTheme.colorScheme.primary
                )
                Spacer(modifier = Modifier.width(16.dp))
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                        .height(84.dp)
                        .shimmerAnimationWith(8.dp)
                )
            }

            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp)
                    .height(1.dp)
                    .padding(start = 16.dp, end = 24.dp)
                    .background(colorResource(R.color.divider_color))
            )

            // The coach row uses a 24dp circular shimmer in place of an avatar, next to an 84dp
            // text block.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Spacer(
                    modifier = Modifier
                        .size(24.dp)
                        .shimmerAnimationWithShape(CircleShape)
                )
                Spacer(modifier = Modifier.width(16.dp))
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                        .height(84.dp)
                        .shimmerAnimationWith(8.dp)
                )
            }

            // The two spacers add up to a 48dp gap before the button bars.
            Spacer(modifier = Modifier.height(36.dp))

            Spacer(modifier = Modifier.height(12.dp))

            // Only two 50dp button bars are drawn, with 12dp between them, while the loaded body
            // can show up to four buttons.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .height(50.dp)
                    .shimmerAnimationWith(16.dp)
            )

            Spacer(modifier = Modifier.height(12.dp))

            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .height(50.dp)
                    .shimmerAnimationWith(16.dp)
            )
        }
    }
}
