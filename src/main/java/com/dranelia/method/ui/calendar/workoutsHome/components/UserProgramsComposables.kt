/*
 * Shows the user's saved programs in a modal bottom sheet driven by
 * `WorkoutViewModel.userProgramDataState`. When the sheet becomes visible, it asks the view model
 * to load programs. It then renders one of three things for the current load state: a shimmer, a
 * failure block with reload, or a header and a lazy list of rows. The header's edit toggle flips
 * the view model's edit mode, and every row reads that flag to swap its active checkmark for
 * share, delete and reset buttons. Row taps and delete/reset buttons first set the action-sheet
 * mode on the view model, then report the picked program, always in that order.
 */
package com.dranelia.method.ui.calendar.workoutsHome.components

import androidx.annotation.ColorRes
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.dranelia.method.R
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightDraneliaColors
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.model.UserProgram
import com.dranelia.method.ui.calendar.workoutsHome.WorkoutViewModel
import com.dranelia.method.ui.components.SmallButtonView
import com.dranelia.method.ui.rewards.component.LoadState
import com.dranelia.method.utils.lightTitleStyle
import com.dranelia.method.utils.textStyleFieldSubtitle
import com.dranelia.method.utils.textStyleMajorTitleBold

/**
 * Renders the sheet only while `isVisibleProvider` returns true. `isVisible` is read once per
 * composition to key the load effect. `onDismissed` is the single exit path, for user dismissal
 * and for a closed state from the view model. `onReloadData` is passed straight to the failure
 * view rather than calling the view model. `isDarkMode` only chooses which palette colours the
 * drag handle.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UserProgramsBottomSheet(
    isVisibleProvider: () -> Boolean,
    viewModel: WorkoutViewModel,
    isDarkMode: Boolean = isSystemInDarkTheme(),
    onDismissed: () -> Unit,
    onShareProgramClicked: (String) -> Unit = {},
    onReloadData: () -> Unit
) {
    // Collected with the lifecycle, so updates stop while the owner is below STARTED.
    // `state.value` is read separately in each branch, so each read sees the latest emission.
    val state = viewModel.userProgramDataState.collectAsStateWithLifecycle()
    val sheetState = rememberModalBottomSheetState()
    val isVisible = isVisibleProvider()

    // Keyed on visibility, so the effect restarts every time it flips. It re-checks the provider
    // and loads only on the hidden-to-visible change, or on first composition while visible.
    // Becoming hidden triggers no load.
    LaunchedEffect(isVisible) {
        if (isVisibleProvider()) {
            viewModel.loadUserProgramsWithCache()
        }
    }

    // The early return comes after the effect, so the effect stays composed while hidden and still
    // sees the false-to-true key change. Nothing of the sheet itself is composed while hidden.
    if (!isVisibleProvider()) {
        return
    }

    // `safeGesturesPadding` keeps the sheet clear of system gesture areas. Swipe-down and scrim
    // taps both go to `onDismissed`.
    ModalBottomSheet(
        onDismissRequest = onDismissed,
        modifier = Modifier.safeGesturesPadding(),
        sheetState = sheetState,
        containerColor = colorResource(R.color.workouts_screen_bg_color),
        dragHandle = {
            Box(
                modifier = Modifier
                    .padding(top = 8.dp, bottom = 12.dp)
                    .size(40.dp, 4.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background((if (isDarkMode) darkDraneliaColors else lightDraneliaColors).dragHandleBottomSheet)
            )
        }
    ) {

        Column(modifier = Modifier.fillMaxSize()) {
            // A view-model-driven close uses the same dismissal callback as a user swipe. The
            // check runs on each recomposition where `isClosed` is true.
            if (state.value.isClosed) {
                onDismissed()
            }
            when (state.value.loadState) {
                LoadState.LOADING -> {
                    // Placeholder count follows the size of the programs list already held in
                    // state, kept between 1 and 10. For example, 0 programs gives 1 row, 4 gives
                    // 4, and 25 gives 10. The edit flag is forwarded so placeholders match the
                    // current row layout.
                    UserProgramsBottomSheetShimmer(
                        count = state.value.programs.size.coerceIn(1, 10),
                        bottomSheetEditMode = state.value.isInEditMode
                    )
                }

                LoadState.FAILED -> {
                    // Shows the state's error message in up to 10 lines. Reload goes to the
                    // caller's `onReloadData`, not to the load call in the effect above.
                    LoadFailureAndReload(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        errorMessage = state.value.errorMessage,
                        maxLines = 10,
                        onReload = onReloadData
                    )
                }

                LoadState.SUCCESS -> {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = stringResource(R.string.my_programs),
                            modifier = Modifier.padding(horizontal = 16.dp),
                            color = colorResource(R.color.primary_title_text_color),
                            style = textStyleMajorTitleBold
                        )

                        // The weighted spacer takes all spare width, pushing the edit button to
                        // the right edge with a 14dp trailing gap.
                        Spacer(Modifier.weight(1f))

                        EditButton(
                            isEditMode = state.value.isInEditMode,
                            viewModel = viewModel
                        )

                        Spacer(Modifier.width(14.dp))
                    }

                    Spacer(Modifier.height(8.dp))

                    LazyColumn(
                        contentPadding = PaddingValues(top = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        val programs = state.value.programs
                        // `planId` is the item key, so it must be unique within `programs` because
                        // `LazyColumn` rejects duplicate keys. Keys also let rows keep their state
                        // when the list changes. Each handler sets the action-sheet mode before
                        // passing the program to `onUserProgramClicked`. Tapping the row means
                        // SWITCH, the delete button DELETE, and the reset button RESET.
                        itemsIndexed(
                            items = programs,
                            key = { _, program -> program.planId }) { index, program ->
                            UserProgramItem(
                                bottomSheetEditMode = state.value.isInEditMode,
                                isLastItem = index == programs.lastIndex,
                                program = program,
                                onShareProgramClicked = onShareProgramClicked,
                                onDeleteProgramClicked = {
                                    viewModel.showProgramActionsBottomSheet(UserProgramUiMode.DELETE)
                                    viewModel.onUserProgramClicked(program)
                                },
                                onResetProgramClicked = {
                                    viewModel.showProgramActionsBottomSheet(UserProgramUiMode.RESET)
                                    viewModel.onUserProgramClicked(program)
                                },
                                onMyProgramClicked = {
                                    viewModel.showProgramActionsBottomSheet(UserProgramUiMode.SWITCH)
                                    viewModel.onUserProgramClicked(program)
                                }
                            )
                        }

                        // A fixed key, separate from the program keys, for the trailing space item
                        // after the last row.
                        item(key = "last_bottom_space") {
                            LastBottomSpace()
                        }
                    }
                }
            }

            // Runs after every load state, adding the navigation-bar inset plus 16dp at the bottom
            // of the sheet.
            Spacer(
                Modifier
                    .windowInsetsPadding(WindowInsets.navigationBars)
                    .height(16.dp)
            )
        }


    }
}

/**
 * Header button that shows "Done" in edit mode and "Edit" otherwise. Both call
 * `onUserProgramsEditBtnClicked`, so the view model alone decides the new mode. The transition
 * direction comes from the `isEditMode` parameter rather than the animation's initial/target
 * states. `SizeTransform(clip = false)` lets content draw outside its bounds while the two
 * buttons' sizes animate.
 */
@Composable
private fun EditButton(isEditMode: Boolean, viewModel: WorkoutViewModel) {
    AnimatedContent(
        targetState = isEditMode,
        transitionSpec = {
            (if (isEditMode) {
                // Entering edit mode, the new button fades and slides in from one full width to
                // the right while the old one slides out to the left, all over 300ms.
                fadeIn(animationSpec = tween(300)) +
                        slideInHorizontally(animationSpec = tween(300)) {
                            fullWidth -> fullWidth
                        } togetherWith
                        fadeOut(animationSpec = tween(300)) +
                        slideOutHorizontally(animationSpec = tween(300)) {
                            fullWidth -> -fullWidth
                        }
            } else {
                // Leaving edit mode mirrors the previous branch: the new button enters from the
                // left and the old one exits to the right.
                fadeIn(animationSpec = tween(300)) +
                        slideInHorizontally(animationSpec = tween(300)) {
                            fullWidth -> -fullWidth
                        } togetherWith
                        fadeOut(animationSpec = tween(300)) +
                        slideOutHorizontally(animationSpec = tween(300)) {
                            fullWidth -> fullWidth
                        }
            }).using(SizeTransform(clip = false))
        },
        label = "transform_edit_user_programs_button"
    ) { state ->
        if (state) {
            // The "Done" variant uses the highlighted text colour on the green container. The
            // "Edit" variant below keeps `SmallButtonView`'s default colours and adds an icon.
            SmallButtonView(
                actionResourceId = R.string.done,
                contentColorValue = R.color.highlighted_input_chip_text_color,
                containerColorValue = R.color.new_green_primary_view
            ) { viewModel.onUserProgramsEditBtnClicked() }
        } else {
            SmallButtonView(
                iconResId = R.drawable.ic_edit_new,
                actionResourceId = R.string.edit
            ) { viewModel.onUserProgramsEditBtnClicked() }
        }
    }
}

/**
 * One program row: cover image, name and phase text, trailing buttons that change with edit mode,
 * and a divider under every row except the last. A row tap reaches `onMyProgramClicked` only
 * outside edit mode. In edit mode, only the trailing buttons act.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
internal fun UserProgramItem(
    modifier: Modifier = Modifier,
    bottomSheetEditMode: Boolean,
    isLastItem: Boolean,
    program: UserProgram,
    onShareProgramClicked: (String) -> Unit = {},
    onDeleteProgramClicked: () -> Unit,
    onResetProgramClicked: () -> Unit,
    onMyProgramClicked: () -> Unit
) {
    val context = LocalContext.current
    // Ripple colour shared by the row's click handler.
    val indication = ripple(color = colorResource(R.color.click_effect))

    Column(modifier = modifier.fillMaxWidth()) {
        // Clipping comes before `singleClick`, so the ripple stays inside the rounded 8dp shape.
        // Taps within 800ms of an accepted one are subject to the click helper's debounce.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .singleClick(
                    debounceTime = 800L,
                    indication = indication,
                    onClick = {
                        if (!bottomSheetEditMode) {
                            onMyProgramClicked()
                        }
                    }),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(Modifier.width(16.dp))

            // A null cover is passed to Glide as an empty string. The rounded tinted background
            // fills the 56dp square beneath the image, and `Crop` scales the image to cover that
            // square.
            GlideImage(
                model = program.cover ?: "",
                contentDescription = "",
                modifier = Modifier
                    .size(56.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(
                        color = colorResource(R.color.black_shadow),
                        shape = RoundedCornerShape(8.dp)
                    ),
                contentScale = ContentScale.Crop
            )

            Spacer(Modifier.width(16.dp))

            Column(modifier = Modifier.weight(1f)) {
                // When the name is null or blank, the text falls back to the `program_name` string
                // resource, read through the local context.
                Text(
                    text = program.programName.ifNullOrBlank {
                        context.getString(
                            R.string.program_name
                        )
                    },
                    color = colorResource(R.color.primary_title_text_color),
                    style = lightTitleStyle
                )

                Spacer(Modifier.height(5.dp))

                // The phase line follows the same rule, falling back to the `phase_one` resource.
                Text(
                    text = program.phaseName.ifNullOrBlank {
                        context.getString(
                            R.string.phase_one
                        )
                    },
                    color = colorResource(R.color.secondary_text_color),
                    style = textStyleFieldSubtitle
                )
            }

            // Nullable program fields are normalised here. A missing link becomes blank, which
            // hides the share button. A missing `isActive` or `isCustomProgram` counts as false.
            EditModeButtons(
                programWebLink = program.webLink ?: "",
                bottomSheetEditMode = bottomSheetEditMode,
                isProgramActive = program.isActive ?: false,
                isCustomProgram = program.isCustomProgram ?: false,
                onShareProgramClicked = onShareProgramClicked,
                onDeleteProgramClicked = onDeleteProgramClicked,
                onResetProgramClicked = onResetProgramClicked
            )

            Spacer(Modifier.width(16.dp))
        }

        // Skipping the divider on the last row means no line sits above the trailing space item.
        if (!isLastItem) {
            HorizontalDivider(
                modifier = Modifier.padding(start = 20.dp, top = 12.dp, end = 20.dp),
                thickness = 1.dp,
                color = colorResource(R.color.divider_color)
            )
        }
    }
}

/**
 * Trailing content of a row. In edit mode it shows the action buttons. Outside edit mode it shows
 * a green check for the active program, or nothing. Both enter and exit slide toward the right by
 * one full width over 300ms, so incoming content arrives from the right and outgoing content
 * leaves to the right.
 */
@Composable
private fun EditModeButtons(
    programWebLink: String,
    bottomSheetEditMode: Boolean,
    isProgramActive: Boolean,
    isCustomProgram: Boolean,
    onShareProgramClicked: (String) -> Unit = {},
    onDeleteProgramClicked: () -> Unit = {},
    onResetProgramClicked: () -> Unit = {},
) {

    AnimatedContent(
        targetState = bottomSheetEditMode,
        transitionSpec = {
            (fadeIn(animationSpec = tween(300)) +
                    slideInHorizontally(animationSpec = tween(300)) { fullWidth -> fullWidth } togetherWith
                    fadeOut(animationSpec = tween(300)) +
                    slideOutHorizontally(animationSpec = tween(300)) { fullWidth -> fullWidth })
                .using(SizeTransform(clip = false))
        },
        label = "transform_fade_and_slide"
    ) { state ->
        if (state) {
            Row(verticalAlignment = Alignment.Top) {
                // Share appears only for non-custom programs with a non-blank link. A custom
                // program, or one with a blank link, shows only delete and reset. The link itself
                // is what gets passed to `onShareProgramClicked`.
                if (!isCustomProgram && programWebLink.isNotBlank()) {
                    Spacer(Modifier.width(8.dp))
                    UserProgramButton(
                        icResId = R.drawable.ic_share,
                        backgroundColor = colorResource(R.color.new_green_primary_view),
                        iconTint = R.color.white,
                        onClick = { onShareProgramClicked(programWebLink) }
                    )
                }
                // This 16dp gap always comes before delete, with or without the share button
                // before it.
                Spacer(Modifier.width(16.dp))
                UserProgramButton(
                    icResId = R.drawable.ic_delete,
                    backgroundColor = colorResource(R.color.delete_icon_tint),
                    iconTint = R.color.white,
                    onClick = onDeleteProgramClicked
                )
                Spacer(Modifier.width(16.dp))
                // The reset button uses the title text colour as its fill. Its tint comes from the
                // `light_ffffff_dark_191c1b` resource so the icon stays readable against that
                // fill.
                UserProgramButton(
                    icResId = R.drawable.ic_replay,
                    backgroundColor = colorResource(R.color.primary_title_text_color),
                    iconTint = R.color.light_ffffff_dark_191c1b,
                    onClick = onResetProgramClicked
                )
            }
        } else if (isProgramActive && !state) {
            // Reached only outside edit mode when the program is active. An inactive program shows
            // nothing in this slot.
            Spacer(Modifier.width(8.dp))
            Icon(
                painter = painterResource(R.drawable.ic_check_new),
                contentDescription = "",
                tint = colorResource(R.color.new_green_primary_view)
            )
        }
    }
}

/**
 * Circular 28dp icon button. The clip comes before both background and click, so the fill and
 * ripple are round and the whole 28dp circle is clickable. Padding is applied after the click
 * modifier, which leaves 28 - 2×5 = 18dp for the icon. `backgroundColor` is an already-resolved
 * `Color`, while `iconTint` is a colour resource id resolved inside.
 */
@Composable
private fun UserProgramButton(
    icResId: Int,
    backgroundColor: Color,
    @ColorRes iconTint: Int,
    onClick: () -> Unit
) {
    val painter = painterResource(icResId)
    val indication = ripple(color = colorResource(R.color.click_effect))

    Icon(
        painter = painter,
        contentDescription = "",
        modifier = Modifier
            .size(28.dp)
            .clip(CircleShape)
            .background(backgroundColor)
            .singleClick(indication = indication, onClick = onClick)
            .padding(5.dp),
        tint = colorResource(iconTint)
    )
}
