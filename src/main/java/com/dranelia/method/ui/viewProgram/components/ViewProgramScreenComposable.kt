/*
 * Draws the program overview screen from two StateFlows: ProgramOverviewUiData picks the skeleton,
 * the reload page or the body by loadState, and ViewProgramButtonsState is read inside the body to
 * drive the four action buttons. Each button maps a ViewProgramButtonState to one look (shimmer
 * placeholder, spinner, grey disabled pill, active pill or nothing), and only the active states
 * attach their callback. subtitleText turns the phases-and-weeks model into the line under the
 * title. The body and InfoSection skip any section whose text is blank, together with its dividers
 * and gaps.
 */
package com.dranelia.method.ui.viewProgram.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.R
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.appShimmer
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWith
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.utils.LoadStateV2
import com.dranelia.method.ui.components.BackButton
import com.dranelia.method.ui.components.ButtonView
import com.dranelia.method.ui.components.IconHeaderSubHeaderField
import com.dranelia.method.ui.components.LargeImageHeader
import com.dranelia.method.ui.viewProgram.SelectedCategory
import com.dranelia.method.ui.viewProgram.UnselectedCategory
import com.dranelia.method.ui.viewProgram.model.ProgramOverviewChip
import com.dranelia.method.ui.viewProgram.model.ProgramOverviewPrimaryButton
import com.dranelia.method.ui.viewProgram.model.ProgramOverviewSubtitle
import com.dranelia.method.ui.viewProgram.model.ProgramOverviewUiData
import com.dranelia.method.ui.viewProgram.model.ViewProgramButtonState
import com.dranelia.method.ui.viewProgram.model.ViewProgramButtonsState
import com.dranelia.method.utils.buttonTextStyle
import com.dranelia.method.utils.lightTitleStyle
import com.dranelia.method.utils.textStyleJumboHeader
import kotlinx.coroutines.flow.StateFlow

/**
 * Program overview: cover, category chips, title, phases and weeks, level, equipment, overview,
 * coaches, then the edit / delete / details / start buttons. The skeleton shows while the program
 * loads, the reload page when it failed.
 */
@Composable
fun ViewProgramScreen(
    uiDataStateProvider: () -> StateFlow<ProgramOverviewUiData>,
    buttonsStateProvider: () -> StateFlow<ViewProgramButtonsState>,
    onEdit: () -> Unit = {},
    onDelete: () -> Unit = {},
    onShowProgramDetailsPressed: () -> Unit = {},
    onStartPressed: () -> Unit = {},
    onHeaderBackArrowClick: () -> Unit = {},
    onRetryPressed: () -> Unit = {},
    onCoverLoaded: (() -> Unit)? = null,
) {
    // Collected with lifecycle awareness, so updates stop while the screen is below STARTED.
    val uiData by uiDataStateProvider().collectAsStateWithLifecycle()

    // Box children stack in the order they are written, so the back button, added last, sits above
    // the skeleton, the reload page and the scrolling body.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.workouts_screen_bg_color))
    ) {
        // STANDBY shares the skeleton with LOADING, so the screen shows the skeleton and not an
        // empty frame before the first load starts.
        when (uiData.loadState) {
            LoadStateV2.STANDBY,
            LoadStateV2.LOADING -> ViewProgramScreenShimmer(uiData)

            // The reload page fills the screen, and its button calls onRetryPressed.
            LoadStateV2.FAILED -> LoadFailureAndReload(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp),
                errorMessage = uiData.errorMessage,
                onReload = onRetryPressed
            )

            // The buttons flow provider is passed down unread, so the body is the only place it is
            // collected.
            LoadStateV2.SUCCESS -> ViewProgramScreenBody(
                uiData = uiData,
                buttonsStateProvider = buttonsStateProvider,
                onEdit = onEdit,
                onDelete = onDelete,
                onShowProgramDetailsPressed = onShowProgramDetailsPressed,
                onStartPressed = onStartPressed,
                onCoverLoaded = onCoverLoaded
            )
        }

        // Present in every state, so the screen can always be left.
        BackButton(
            modifier = Modifier
                .padding(start = 16.dp, top = 72.dp)
                .size(32.dp),
            onBackClicked = onHeaderBackArrowClick
        )
    }
}

/**
 * Lays out the loaded program in one vertical scrolling column. The children appear in the order
 * written, and each optional section adds its gap only when it is shown itself.
 */
@Composable
private fun ViewProgramScreenBody(
    uiData: ProgramOverviewUiData,
    buttonsStateProvider: () -> StateFlow<ViewProgramButtonsState>,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    onShowProgramDetailsPressed: () -> Unit,
    onStartPressed: () -> Unit,
    onCoverLoaded: (() -> Unit)?,
) {
    // Button states are read only here, so their updates do not recompose the whole screen.
    val buttonsState by buttonsStateProvider().collectAsStateWithLifecycle()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // onCoverLoaded is passed through as it was given and may be null.
        LargeImageHeader(
            imageUrl = uiData.cover,
            description = uiData.name,
            onLoadComplete = onCoverLoaded
        )

        Spacer(modifier = Modifier.height(24.dp))

        // The chips row sits 24dp below the cover and 8dp above the title.
        CategoryChips(chips = uiData.categoryChips)

        Spacer(modifier = Modifier.height(8.dp))

        // A blank name draws neither the title nor its 16dp gap.
        if (uiData.name.isNotBlank()) {
            Text(
                modifier = Modifier.padding(horizontal = 16.dp),
                text = uiData.name,
                style = textStyleJumboHeader,
                color = colorResource(R.color.primary_title_text_color),
            )
            Spacer(modifier = Modifier.height(16.dp))
        }

        // An empty subtitle, as for LiveButUnavailable or a week count of zero, likewise leaves
        // out the line and its gap.
        val subtitle = subtitleText(uiData.phasesWeeksSubtitle)
        if (subtitle.isNotBlank()) {
            Text(
                modifier = Modifier.padding(horizontal = 16.dp),
                text = subtitle,
                style = lightTitleStyle,
                color = colorResource(R.color.primary_title_text_color),
            )
            Spacer(modifier = Modifier.height(16.dp))
        }

        // This divider opens the info sections; each shown section then adds its own divider below
        // it.
        SectionDivider()

        Spacer(modifier = Modifier.height(12.dp))

        // The level and equipment strings are wrapped in AnnotatedString so that InfoSection can
        // skip them when blank, as it does the overview.
        InfoSection(
            iconRes = R.drawable.ic_signal_cellular,
            title = stringResource(R.string.experience_level),
            text = AnnotatedString(uiData.experienceLevel)
        )

        InfoSection(
            iconRes = R.drawable.ic_dumbbell_new,
            title = stringResource(R.string.equipment_needed),
            text = AnnotatedString(uiData.equipments)
        )

        InfoSection(
            iconRes = R.drawable.ic_info_filled,
            title = stringResource(R.string.program_overview),
            text = uiData.overview
        )

        // Rolling (team) programs explain how their weeks are released.
        if (uiData.isRollingProgram) {
            InfoSection(
                iconRes = R.drawable.ic_info_filled,
                title = stringResource(R.string.how_this_program_works),
                text = uiData.howTrainingTeamsWork
            )
        }

        // The outer check keeps the extra 8dp gap out when there are no coaches. Each coach gets a
        // row titled "About " plus the name, with the avatar URL as image and the about text
        // below.
        if (uiData.aboutCoaches.isNotEmpty()) {
            uiData.aboutCoaches.forEach {
                IconHeaderSubHeaderField(
                    isImage = true,
                    imageUrl = it.avatar,
                    iconRes = 0,
                    title = "About ${it.name}",
                    descriptionText = it.about,
                    isIconTint = false
                )
                Spacer(modifier = Modifier.height(12.dp))
            }
            Spacer(modifier = Modifier.height(8.dp))
        }

        Spacer(modifier = Modifier.height(16.dp))

        // The gap after the edit and after the delete button is skipped only for Gone; every other
        // state keeps the 16dp.
        EditButton(editProgram = buttonsState.editButtonState, editPressed = onEdit)

        if (buttonsState.editButtonState != ViewProgramButtonState.Gone) {
            Spacer(modifier = Modifier.height(16.dp))
        }

        DeleteButton(deleteProgram = buttonsState.deleteButtonState, deletePressed = onDelete)

        if (buttonsState.deleteButtonState != ViewProgramButtonState.Gone) {
            Spacer(modifier = Modifier.height(16.dp))
        }

        DetailsButton(
            seeProgramDetails = buttonsState.detailsButtonState,
            seeDetailsPressed = onShowProgramDetailsPressed
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Only a Phase primary button supplies a phase title; any other kind gives null, which
        // shows the default start text.
        StartButton(
            startProgram = buttonsState.startButtonState,
            startButtonPressed = onStartPressed,
            phaseTitle = (uiData.startButton as? ProgramOverviewPrimaryButton.Phase)?.phaseTitle,
        )

        // Keeps the last button clear of the system navigation bar
        Spacer(modifier = Modifier.height(64.dp))
    }
}

/**
 * The chips scroll sideways when they overflow. Program and Rolling are drawn selected, Program
 * with SelectedCategory's default text; Other chips are drawn unselected with their own text.
 */
@Composable
private fun CategoryChips(chips: List<ProgramOverviewChip>) {
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        chips.forEach { chip ->
            when (chip) {
                ProgramOverviewChip.Program -> SelectedCategory()
                ProgramOverviewChip.Rolling -> SelectedCategory(text = stringResource(R.string.rolling_program))
                is ProgramOverviewChip.Other -> UnselectedCategory(categoryName = chip.text)
            }
        }
    }
}

/**
 * "3 Phases • 12 Weeks", "12 Weeks", "Phase 2 • Week 3 of 4 live", "Phase 2 live on 01/02/2025",
 * or nothing when there is no week to tell.
 */
private fun subtitleText(subtitle: ProgramOverviewSubtitle): String = when (subtitle) {
    is ProgramOverviewSubtitle.Week -> when {
        // For example, totalWeeks 12 gives "12 Weeks", 1 gives the singular "1 Week", and 0 or
        // less falls through to an empty string.
        subtitle.totalWeeks > 1 -> "${subtitle.totalWeeks} Weeks"
        subtitle.totalWeeks == 1 -> "1 Week"
        else -> ""
    }
    is ProgramOverviewSubtitle.Phase -> "${subtitle.phaseNumber} Phases • ${subtitle.totalWeeks} Weeks"
    is ProgramOverviewSubtitle.Live -> if (subtitle.liveWeeks.isNotBlank()) {
        "${subtitle.phaseTitle} • Week ${subtitle.liveWeeks} of ${subtitle.totalWeeks} live"
    } else "${subtitle.phaseTitle} live"
    is ProgramOverviewSubtitle.LiveSoon -> "${subtitle.phaseTitle} live on ${subtitle.publishDate}"
    // LiveButUnavailable gives no text, so the body draws no subtitle for it.
    ProgramOverviewSubtitle.LiveButUnavailable -> ""
}

@Composable
private fun SectionDivider() {
    // Padding comes before background, so the divider_color fill covers only the 1dp line inset
    // 16dp at the start and 24dp at the end.
    HorizontalDivider(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .padding(start = 16.dp, end = 24.dp)
            .background(colorResource(R.color.divider_color))
    )
}

/**
 * Renders nothing for a blank text.
 */
@Composable
private fun InfoSection(iconRes: Int, title: String, text: AnnotatedString) {
    // Returning here also drops the divider and both gaps, so an empty section leaves no space
    // behind.
    if (text.isBlank()) return

    IconHeaderSubHeaderField(
        iconRes = iconRes,
        title = title,
        descriptionAnnotatedString = text
    )
    Spacer(modifier = Modifier.height(12.dp))
    SectionDivider()
    Spacer(modifier = Modifier.height(12.dp))
}

/**
 * Shimmer and Loading share the placeholder. Disabled draws a look-alike pill with no click
 * handling. Gone and MustPaid emit nothing.
 */
@Composable
internal fun EditButton(
    editProgram: ViewProgramButtonState,
    editPressed: () -> Unit,
) {
    // MustPaid has no edit variant and emits nothing, as Gone does. Available is the only state
    // with a click handler.
    when (editProgram) {
        ViewProgramButtonState.Shimmer,
        ViewProgramButtonState.Loading -> ShimmerButton()

        ViewProgramButtonState.Available -> ButtonView(
            modifier = Modifier.padding(horizontal = 16.dp),
            leadingIconRes = R.drawable.ic_edit_workout_new,
            leadingIconTintRes = R.color.colorBackground,
            backgroundColorRes = R.color.new_green_primary_view,
            borderStrokeRes = R.color.new_green_primary_view,
            textColorRes = R.color.colorBackground,
            buttonTextRes = R.string.edit_program,
            onClick = editPressed
        )

        ViewProgramButtonState.Disabled -> DisabledButton(
            iconRes = R.drawable.ic_edit_workout_new,
            textRes = R.string.edit_program
        )

        ViewProgramButtonState.Gone,
        ViewProgramButtonState.MustPaid -> Unit
    }
}

/**
 * Loading shows a spinner next to the label. Only Available reacts to taps.
 */
@Composable
internal fun DeleteButton(
    deleteProgram: ViewProgramButtonState,
    deletePressed: () -> Unit,
) {
    // Loading passes a null icon, which DisabledButton draws as a spinner beside the label; no
    // state but Available can be tapped.
    when (deleteProgram) {
        ViewProgramButtonState.Shimmer -> ShimmerButton()

        ViewProgramButtonState.Loading -> DisabledButton(
            iconRes = null,
            textRes = R.string.delete_program_button
        )

        ViewProgramButtonState.Disabled -> DisabledButton(
            iconRes = R.drawable.ic_trash_bin,
            textRes = R.string.delete_program_button
        )

        ViewProgramButtonState.Available -> ButtonView(
            modifier = Modifier.padding(horizontal = 16.dp),
            leadingIconRes = R.drawable.ic_trash_bin,
            leadingIconTintRes = R.color.colorBackground,
            backgroundColorRes = R.color.delete_icon_tint,
            borderStrokeRes = R.color.delete_icon_tint,
            textColorRes = R.color.colorBackground,
            buttonTextRes = R.string.delete_program_button,
            onClick = deletePressed
        )

        ViewProgramButtonState.Gone,
        ViewProgramButtonState.MustPaid -> Unit
    }
}

/**
 * Bordered pill; MustPaid shows a lock and still takes taps (they open the paywall).
 */
@Composable
internal fun DetailsButton(
    seeProgramDetails: ViewProgramButtonState,
    seeDetailsPressed: () -> Unit,
) {
    // Gone draws nothing at all, not even an empty row.
    if (seeProgramDetails == ViewProgramButtonState.Gone) return

    // Background by state: clear for Shimmer, grey deselected for Loading and Disabled, the screen
    // background colour for MustPaid and Available.
    val bgColor = when (seeProgramDetails) {
        ViewProgramButtonState.Shimmer,
        ViewProgramButtonState.Gone -> Color.Transparent

        ViewProgramButtonState.Loading,
        ViewProgramButtonState.Disabled -> DraneliaTheme.draneliaColorScheme.deselected

        ViewProgramButtonState.MustPaid,
        ViewProgramButtonState.Available -> colorResource(R.color.colorBackground)
    }
    // A change of state fades the fill over 300 ms; Loading to Available, for example, fades from
    // grey to the background colour.
    val animatedBackground by animateColorAsState(
        targetValue = bgColor,
        animationSpec = tween(300),
        label = "anim_change_bg_color"
    )
    // MustPaid counts as active: it is tappable and drawn in green like Available.
    val isActive = seeProgramDetails == ViewProgramButtonState.MustPaid ||
            seeProgramDetails == ViewProgramButtonState.Available
    // Shimmer gets the shimmer modifier in place of a click, and Loading and Disabled get an empty
    // modifier, so taps on them do nothing. Clipping to the circle before the click keeps the
    // tappable shape round.
    val clickModifier = when {
        seeProgramDetails == ViewProgramButtonState.Shimmer -> Modifier.appShimmer(shape = CircleShape)
        isActive -> Modifier
            .clip(CircleShape)
            .singleClick(onClick = seeDetailsPressed)
        else -> Modifier
    }
    // Active states draw their icon and label in green; the others draw them white.
    val contentColor = if (isActive) colorResource(R.color.new_green_primary_view) else Color.White

    // The green 1dp border is added last and is drawn in every state, the shimmer included.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(50.dp)
            .background(color = animatedBackground, shape = CircleShape)
            .then(clickModifier)
            .border(width = 1.dp, color = colorResource(R.color.new_green_primary_view), shape = CircleShape),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // MustPaid swaps the notepad for a lock. The label string doubles as the icon's content
        // description.
        Icon(
            painter = painterResource(
                id = if (seeProgramDetails == ViewProgramButtonState.MustPaid) R.drawable.ic_lock
                else R.drawable.new_notepad_icon
            ),
            contentDescription = stringResource(R.string.program_details),
            modifier = Modifier.size(20.dp),
            tint = contentColor
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = stringResource(R.string.program_details),
            color = contentColor,
            style = buttonTextStyle
        )
    }
}

/**
 * Filled pill; MustPaid shows a lock and still takes taps (they open the paywall). A live phase of
 * a rolling program is named on the button.
 */
@Composable
internal fun StartButton(
    startProgram: ViewProgramButtonState,
    startButtonPressed: () -> Unit,
    phaseTitle: String? = null,
) {
    // Gone returns before any colour or animation is set up, so the button leaves no space.
    if (startProgram == ViewProgramButtonState.Gone) return

    // Background by state: clear for Shimmer, grey deselected for Loading and Disabled, the
    // primary colour for MustPaid and Available, faded over 300 ms like the details button.
    val bgColor = when (startProgram) {
        ViewProgramButtonState.Gone,
        ViewProgramButtonState.Shimmer -> Color.Transparent

        ViewProgramButtonState.Loading,
        ViewProgramButtonState.Disabled -> DraneliaTheme.draneliaColorScheme.deselected

        ViewProgramButtonState.MustPaid,
        ViewProgramButtonState.Available -> DraneliaTheme.colorScheme.primary
    }
    val animatedBackground by animateColorAsState(
        targetValue = bgColor,
        animationSpec = tween(300),
        label = "anim_change_bg_color"
    )
    val isActive = startProgram == ViewProgramButtonState.MustPaid ||
            startProgram == ViewProgramButtonState.Available
    // Same rule as the details button: Shimmer shimmers, the two active states take taps, and
    // Loading and Disabled do nothing.
    val clickModifier = when {
        startProgram == ViewProgramButtonState.Shimmer -> Modifier.appShimmer(shape = CircleShape)
        isActive -> Modifier
            .clip(CircleShape)
            .singleClick(onClick = startButtonPressed)
        else -> Modifier
    }
    // Active states use add_program_lock_icon_tint for icon and text; inactive states use white.
    val contentColor = if (isActive) colorResource(R.color.add_program_lock_icon_tint) else Color.White

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(50.dp)
            .background(color = animatedBackground, shape = CircleShape)
            .then(clickModifier),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Loading puts a white spinner where the icon goes and keeps the label beside it.
        if (startProgram == ViewProgramButtonState.Loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = Color.White,
                strokeWidth = 2.dp,
                strokeCap = StrokeCap.Round
            )
        } else {
            Icon(
                painter = painterResource(
                    id = if (startProgram == ViewProgramButtonState.MustPaid) R.drawable.ic_lock
                    else R.drawable.ic_plus_circle
                ),
                contentDescription = "",
                modifier = Modifier.size(20.dp),
                tint = contentColor
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        // A phase title "Phase 2" gives the start string, a space and "Phase 2"; a null or blank
        // title gives start_program.
        Text(
            text = if (phaseTitle.isNullOrBlank()) stringResource(R.string.start_program)
            else "${stringResource(R.string.start)} $phaseTitle",
            color = contentColor,
            style = buttonTextStyle
        )
    }
}

/**
 * A grey pill with no click modifier. A null iconRes draws a spinner in place of the icon, which
 * is how DeleteButton shows Loading.
 */
@Composable
private fun DisabledButton(iconRes: Int?, textRes: Int) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(50.dp)
            .background(color = DraneliaTheme.draneliaColorScheme.deselected, shape = CircleShape),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (iconRes == null) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = Color.White,
                strokeWidth = 2.dp,
                strokeCap = StrokeCap.Round
            )
        } else {
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = "",
                modifier = Modifier.size(20.dp),
                tint = Color.White
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = stringResource(textRes), color = Color.White, style = buttonTextStyle)
    }
}

/**
 * Same 50dp height, 16dp side padding and circular shape as the real buttons.
 */
@Composable
internal fun ShimmerButton() {
    // Wrapped in its own AppShimmer, so a single placeholder can shimmer inside the loaded body.
    AppShimmer {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .height(50.dp)
                .appShimmer(shape = CircleShape)
        )
    }
}

/**
 * Skeleton in the layout of the body, using the cover and name when they are already known.
 */
@Composable
private fun ViewProgramScreenShimmer(uiData: ProgramOverviewUiData) {
    // Follows the body's order: cover, one chip, title, text blocks, then two buttons.
    AppShimmer {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The cover is shown already if uiData has one.
            LargeImageHeader(imageUrl = uiData.cover)

            Spacer(modifier = Modifier.height(24.dp))

            SelectedCategory(modifier = Modifier.padding(start = 16.dp))

            Spacer(modifier = Modifier.height(8.dp))

            // Falls back to the program string while the name is still blank.
            Text(
                modifier = Modifier.padding(horizontal = 16.dp),
                text = uiData.name.ifBlank { stringResource(R.string.program) },
                style = textStyleJumboHeader,
                color = colorResource(R.color.primary_title_text_color),
            )

            // Four text placeholders, each 20dp taller than the last and each after a 16dp gap: 24
            // + 44 + 64 + 84 = 216dp of blocks plus 64dp of gaps.
            listOf(24.dp, 44.dp, 64.dp, 84.dp).forEach { height ->
                Spacer(modifier = Modifier.height(16.dp))
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .height(height)
                        .shimmerAnimationWith(8.dp)
                )
            }

            // Two placeholder buttons stand in for the action buttons, 48dp below the text blocks
            // and 12dp apart.
            Spacer(modifier = Modifier.height(48.dp))
            ShimmerButton()
            Spacer(modifier = Modifier.height(12.dp))
            ShimmerButton()
        }
    }
}
