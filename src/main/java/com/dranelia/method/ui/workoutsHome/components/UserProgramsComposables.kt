/*
 * Shows the user's programs in a modal bottom sheet driven by
 * `WorkoutsViewModel.userProgramDataState`. Each time the sheet becomes visible it asks the view
 * model for the programs. It then shows a shimmer while loading, a reload panel on failure, and on
 * success a title with an Edit/Done toggle above a lazy list of rows. The edit-mode flag lives in
 * the view model's state. Flipping it animates both the header button and each row's trailing
 * controls: share/delete/reset buttons in edit mode, a check mark on the active program otherwise.
 * Rows are built by `UserProgramItemContent`, which receives the latest state through
 * `rememberUpdatedState`.
 */
package com.dranelia.method.ui.workoutsHome.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeGesturesPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.dranelia.method.R
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.AppDimension
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightDraneliaColors
import com.dranelia.method.common.compose.utils.LoadStateV2
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.model.UserProgram
import com.dranelia.method.ui.components.SmallButtonViewV2
import com.dranelia.method.ui.workoutsHome.WorkoutsViewModel
import com.dranelia.method.utils.lightTitleStyle
import com.dranelia.method.utils.textStyleFieldSubtitle
import com.dranelia.method.utils.textStyleMajorTitleBold

/**
 * Visibility comes in as a lambda and is read during composition, so a change in what it returns
 * recomposes this function. `onDismissed` is called both when the user dismisses the sheet and
 * when the state reports `isClosed`.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UserProgramsBottomSheet(
    isVisibleProvider: () -> Boolean,
    viewModel: WorkoutsViewModel,
    isDarkMode: Boolean = isSystemInDarkTheme(),
    onDismissed: () -> Unit,
    onShareProgramClicked: (String) -> Unit = {},
    onReloadData: () -> Unit,
) {
    // `collectAsStateWithLifecycle` collects the flow only while the lifecycle is at least
    // STARTED, so updates arriving in the background are picked up on resume.
    val userProgramsBottomSheetState by
    viewModel.userProgramDataState.collectAsStateWithLifecycle()
    val bottomSheetState = rememberModalBottomSheetState()

    // The effect is keyed on the current visibility value, so it restarts on every show/hide flip.
    // It fetches only on the `true` side, which means every reopening reloads the list; a hide
    // restarts the effect but does nothing.
    LaunchedEffect(isVisibleProvider()) {
        if (isVisibleProvider()) {
            viewModel.getUserPrograms()
        }
    }
    // The effect above is registered before this return, so it stays composed while the sheet is
    // hidden. The sheet and everything remembered inside it leave composition, so reopening starts
    // with fresh sheet and list states.
    if (!isVisibleProvider()) {
        return
    }
    // The drag handle is a 40×4dp rounded bar whose colour follows `isDarkMode`. That flag
    // defaults to the system theme but can be overridden by the caller.
    ModalBottomSheet(
        onDismissRequest = { onDismissed() },
        modifier = Modifier.safeGesturesPadding(),
        sheetState = bottomSheetState,
        containerColor = colorResource(R.color.workouts_screen_bg_color),
        dragHandle = {
            Box(
                modifier = Modifier
                    .padding(top = 8.dp, bottom = 12.dp)
                    .size(40.dp, 4.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(if (isDarkMode) darkDraneliaColors.dragHandleBottomSheet else lightDraneliaColors.dragHandleBottomSheet)
            )
        }
    ) {
        // This is remembered inside the sheet content, so the scroll position is lost whenever the
        // sheet closes. `scrollToActiveProgram` re-establishes it after the programs arrive.
        val userProgramsListState = rememberLazyListState()
        // Wrapping the state lets the scroll coroutine and the row content read the newest state
        // even when they started from an older snapshot.
        val rememberedUserProgramsState = rememberUpdatedState(userProgramsBottomSheetState)
        // The key is the programs list, so scrolling re-runs only when the list changes by
        // equality. Toggling edit mode or a load-state change that leaves the list equal does not
        // re-scroll.
        LaunchedEffect(userProgramsBottomSheetState.programs) {
            scrollToActiveProgram(userProgramsListState, rememberedUserProgramsState)
        }
        // This check runs during composition with no guard, so `onDismissed` fires again on each
        // recomposition in which `isClosed` is still true.
        if (userProgramsBottomSheetState.isClosed) {
            onDismissed()
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
        ) {
            when (userProgramsBottomSheetState.loadState) {
                LoadStateV2.STANDBY, LoadStateV2.LOADING -> {
                    // Placeholder count follows the size of the list already held, clamped to
                    // 1..10. An empty list gives 1 shimmer row, 4 programs give 4, and 25 give 10.
                    UserProgramsBottomSheetShimmer(
                        itemsCount = userProgramsBottomSheetState.programs.size.coerceIn(
                            1,
                            10
                        ),
                        userProgramsBottomSheetState.isInEditMode
                    )
                }

                // On failure the error text may take up to 10 lines. Reload goes through the
                // caller's `onReloadData` rather than calling the view model directly.
                LoadStateV2.FAILED -> {
                    LoadFailureAndReload(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        errorMessage = userProgramsBottomSheetState.errorMessage,
                        maxLines = 10,
                        onReload = { onReloadData() }
                    )
                }

                LoadStateV2.SUCCESS -> {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            stringResource(R.string.my_programs),
                            Modifier.padding(horizontal = 16.dp),
                            color = colorResource(R.color.primary_title_text_color),
                            style = textStyleMajorTitleBold
                        )
                        // The weighted spacer takes all remaining width, pushing the Edit/Done
                        // button to the end of the row with a fixed 14dp gap after it.
                        Spacer(modifier = Modifier.weight(1f))
                        EditButton(
                            userProgramsBottomSheetState.isInEditMode,
                            viewModel
                        )
                        Spacer(modifier = Modifier.width(14.dp))
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    LazyColumn(
                        state = userProgramsListState,
                        contentPadding = PaddingValues(vertical = 16.dp)
                    ) {
                        // Rows are keyed by `planId` so they keep identity across reloads and
                        // reorders. Lazy list keys must be unique, so two programs sharing a
                        // `planId` would make the list throw.
                        itemsIndexed(
                            items = userProgramsBottomSheetState.programs,
                            key = { _, item -> item.planId }
                        ) { index, item ->
                            UserProgramItemContent(
                                this,
                                index,
                                userProgramsBottomSheetState.programs,
                                rememberedUserProgramsState,
                                viewModel,
                                onShareProgramClicked
                            )
                        }
                    }
                }
            }
            // This spacer sits below whichever load-state branch is shown and adds the
            // navigation-bar inset plus 16dp, so the last row or the error panel is not covered by
            // the system bar.
            Spacer(
                modifier = Modifier
                    .windowInsetsPadding(WindowInsets.navigationBars)
                    .height(16.dp)
            )
        }
    }
}

/**
 * Both states call the same `onUserProgramsEditBtnClicked`, so the view model alone decides the
 * new mode; this button only renders the current flag.
 */
@Composable
private fun EditButton(
    userProgramsBottomSheetEditMode: Boolean,
    viewModel: WorkoutsViewModel
) {
    AnimatedContent(
        targetState = userProgramsBottomSheetEditMode,
        transitionSpec = {
            val enterAnim = if (userProgramsBottomSheetEditMode) {
                // The spec reads the parameter, which already holds the new target. Entering edit
                // mode slides the Done button in from the right (offset = +full width) while Edit
                // leaves to the left.
                editModeEnterTransition() togetherWith editModeExitTransition()
            } else {
                // Leaving edit mode reverses the direction: Edit slides in from the left and Done
                // exits to the right, so the two buttons appear to swap places in both directions.
                switchModeEnterTransition() togetherWith switchModeExitTransition()
            }
            enterAnim.using(sizeTransform = SizeTransform(clip = false))
        },
        label = "transform_edit_user_programs_button"
    ) { targetState ->
        if (targetState) {
            // Done is drawn on the green primary background to mark that edit mode is active.
            SmallButtonViewV2(
                buttonTextRes = R.string.done,
                onClick = {
                    viewModel.onUserProgramsEditBtnClicked()
                },
                backgroundColorRes = R.color.new_green_primary_view,
                textColorRes = R.color.highlighted_input_chip_text_color
            )
        } else {
            SmallButtonViewV2(
                buttonTextRes = R.string.edit,
                leadingIconRes = R.drawable.ic_edit_new,
                onClick = {
                    viewModel.onUserProgramsEditBtnClicked()
                }
            )
        }
    }
}

//User programs bottom sheet animations
private fun editModeEnterTransition() =
    fadeIn(animationSpec = tween(300)) + slideInHorizontally(animationSpec = tween(300)) { h -> h }

/**
 * Paired with `editModeEnterTransition`: the outgoing content slides out by -width, to the left,
 * over the same 300ms as the fade.
 */
private fun editModeExitTransition() =
    fadeOut(animationSpec = tween(300)) + slideOutHorizontally(animationSpec = tween(300)) { h -> -h }

/**
 * This is the mirror of the edit-mode pair and is used when edit mode turns off: enter from the
 * left (-width) and exit to the right (+width).
 */
private fun switchModeEnterTransition() =
    fadeIn(animationSpec = tween(300)) + slideInHorizontally(animationSpec = tween(300)) { h -> -h }

private fun switchModeExitTransition() =
    fadeOut(animationSpec = tween(300)) + slideOutHorizontally(animationSpec = tween(300)) { h -> h }

/**
 * Renders one program row: cover, name, phase, then the animated trailing controls. Row taps open
 * the program only outside edit mode, while the delete, reset and share actions come from the
 * trailing buttons.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
internal fun UserProgramItem(
    modifier: Modifier = Modifier,
    bottomSheetEditMode: Boolean,
    program: UserProgram,
    isLastItem: Boolean = false,
    onShareProgramClicked: (String) -> Unit = {},
    onDeleteProgramClicked: () -> Unit,
    onResetProgramClicked: () -> Unit,
    onMyProgramClicked: () -> Unit,
) {
    // Resources are captured here so the fallback strings can be looked up inside the
    // `ifNullOrBlank` lambdas.
    val resources = LocalResources.current
    // The colour is resolved during composition because the `drawBehind` lambda runs in a
    // non-composable draw scope where `colorResource` cannot be called.
    val dividerColor = colorResource(R.color.divider_color)
    Row(
        modifier = modifier
            .drawBehind {
                // The last row gets no divider. Others get a 1dp line inset 20dp on each side,
                // drawn 1dp above the bottom edge. For example, a row 400px wide at density 1 gets
                // a line from x=20 to x=380.
                if (isLastItem.not()) {
                    drawLine(
                        color = dividerColor,
                        strokeWidth = 1.dp.toPx(),
                        start = Offset(20.dp.toPx(), size.height - 1.dp.toPx()),
                        end = Offset(size.width - 20.dp.toPx(), size.height - 1.dp.toPx())
                    )
                }
            }
            .singleClick(
                debounceTime = 500L,
            ) {
                // In edit mode a row tap is swallowed, so only the trailing buttons respond.
                // Because `padding` comes after `singleClick`, the tap area covers the padded
                // edges too.
                if (!bottomSheetEditMode)
                    onMyProgramClicked()
            }
            .padding(horizontal = AppDimension.defaultPadding, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null cover becomes an empty model. The 56dp square is clipped to 8dp corners, with the
        // shadow colour filling the background behind the image.
        GlideImage(
            model = program.cover.orEmpty(),
            contentDescription = "",
            modifier = Modifier
                .size(56.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(
                    colorResource(R.color.black_shadow),
                    RoundedCornerShape(8.dp)
                ),
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.width(16.dp))
        Column(
            modifier = Modifier.weight(1f)
        ) {
            // A null or blank name falls back to the generic program-name string, capped at two
            // lines with an ellipsis.
            Text(
                text = program.programName.ifNullOrBlank {
                    resources.getString(R.string.program_name)
                },
                color = colorResource(R.color.primary_title_text_color),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = lightTitleStyle
            )
            Spacer(modifier = Modifier.height(5.dp))
            // A null or blank phase falls back to the first-phase string.
            Text(
                text = program.phaseName.ifNullOrBlank {
                    resources.getString(R.string.phase_one)
                },
                color = colorResource(R.color.secondary_text_color),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = textStyleFieldSubtitle
            )
        }
        // The nullable flags are compared with `== true`, so null is treated as not active and not
        // custom.
        EditModeButtons(
            programWebLink = program.webLink.orEmpty(),
            bottomSheetEditMode = bottomSheetEditMode,
            isProgramActive = program.isActive == true,
            isCustomProgram = program.isCustomProgram == true,
            onShareProgramClicked = onShareProgramClicked,
            onDeleteProgramClicked = onDeleteProgramClicked,
            onResetProgramClicked = onResetProgramClicked
        )
    }
}

/**
 * Swaps a row's trailing controls between edit mode and view mode. In view mode only an active
 * program shows anything; an inactive one leaves this slot empty.
 */
@Composable
private fun EditModeButtons(
    programWebLink: String,
    bottomSheetEditMode: Boolean,
    isProgramActive: Boolean,
    isCustomProgram: Boolean,
    onShareProgramClicked: (String) -> Unit = {},
    onDeleteProgramClicked: () -> Unit = {},
    onResetProgramClicked: () -> Unit = {}
) {
    // Unlike the header button, both enter and exit use a +width offset. New content slides in
    // from the right while old content leaves to the right. `clip = false` lets content draw
    // outside bounds during the size change.
    AnimatedContent(
        targetState = bottomSheetEditMode,
        transitionSpec = {
            val enterAnim = editModeEnterTransitionSpec() togetherWith editModeExitTransitionSpec()
            enterAnim.using(sizeTransform = SizeTransform(clip = false))
        },
        label = "transform_fade_and_slide"
    ) { targetState ->
        if (targetState) {
            // Share appears only for non-custom programs with a non-blank web link, and the link
            // is passed back to the caller. Delete and reset are always shown, 16dp apart.
            Row {
                // Sharing is only offered for non-custom programs that have a web link
                if (isCustomProgram.not() && programWebLink.isNotBlank()) {
                    Spacer(
                        modifier = Modifier.width(8.dp)
                    )
                    UserProgramButton(
                        icResId = R.drawable.ic_share,
                        backgroundColor = colorResource(R.color.new_green_primary_view),
                        iconTint = R.color.white,
                        onClick = {
                            onShareProgramClicked(programWebLink)
                        },
                    )
                }
                // This gap precedes delete whether or not share is present, so without share the
                // row starts with 16dp of space.
                Spacer(modifier = Modifier.width(16.dp))
                UserProgramButton(
                    icResId = R.drawable.ic_delete,
                    backgroundColor = colorResource(R.color.delete_icon_tint),
                    iconTint = R.color.white,
                    onClick = onDeleteProgramClicked,
                )
                Spacer(modifier = Modifier.width(16.dp))
                UserProgramButton(
                    icResId = R.drawable.ic_replay,
                    backgroundColor = colorResource(R.color.primary_title_text_color),
                    iconTint = R.color.light_ffffff_dark_191c1b,
                    onClick = onResetProgramClicked,
                )
            }
        } else if (isProgramActive && !targetState) {
            // Outside edit mode, only the active program shows a green check mark.
            Spacer(
                modifier = Modifier.width(8.dp)
            )
            Icon(
                painter = painterResource(R.drawable.ic_check_new),
                contentDescription = "",
                tint = colorResource(R.color.new_green_primary_view)
            )
        }
    }
}

//Edit mode transitions animations
private fun editModeEnterTransitionSpec() =
    fadeIn(animationSpec = tween(300)) + slideInHorizontally(animationSpec = tween(300)) { h -> h }

/**
 * The exit offset is positive here, so outgoing controls move right instead of mirroring the enter
 * direction.
 */
private fun editModeExitTransitionSpec() =
    fadeOut(animationSpec = tween(300)) + slideOutHorizontally(animationSpec = tween(300)) { h -> h }

/**
 * Builds a 28dp circular icon button. `clip` comes before `background` and `singleClick`, so both
 * the fill and the ripple stay inside the circle. `padding` comes last, so the 5dp inset is taken
 * from the 28dp, leaving an 18dp glyph.
 */
@Composable
private fun UserProgramButton(
    icResId: Int,
    backgroundColor: Color,
    iconTint: Int,
    onClick: () -> Unit
) {
    Icon(
        painter = painterResource(icResId),
        contentDescription = "",
        modifier = Modifier
            .size(28.dp)
            .clip(CircleShape)
            .background(
                backgroundColor
            )
            .singleClick(
                indication = ripple(
                    color = colorResource(R.color.click_effect)
                ),
                onClick = onClick
            )
            .padding(5.dp),
        tint = colorResource(iconTint)
    )
}
