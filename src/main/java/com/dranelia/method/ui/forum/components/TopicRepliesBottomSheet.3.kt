/*
 * Builds the header and the reply-composer area of a topic replies bottom sheet with Compose.
 * AnimatedHeaderContent picks one of three headers from the content type and the reaction page
 * state. AppBottomSheetContent collects the page, suggestion and toast flows, then stacks a toast,
 * the animated reply composer and the mention suggestion list at the bottom of the enclosing Box.
 * The composer's measured height goes into bottomPadding, which lifts the toast and the suggestion
 * list above it. The replies header's close button sets the shared sheetVisible state to false,
 * and that same state hides the composer.
 */
package com.dranelia.method.ui.forum.components

import android.content.res.Configuration
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.Density
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.AppToast
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ToastUiData
import com.dranelia.method.ui.forum.model.TopicReactionPageUiState
import com.dranelia.method.ui.forum.model.TopicRepliesContentType
import com.dranelia.method.ui.forum.model.TopicRepliesPageUiState
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.StateFlow

/**
 * Composer background in dark mode; color_FFFFFF below is used in light mode.
 */
private val color_191C1B = Color(0xFF191C1B)

private val color_FFFFFF = Color(0xFFFFFFFF)

/**
 * REPLIES content gets the comments header. Any other content type gets a reactions header, titled
 * from a Success state and with the fixed "Reactions" text for every other state.
 */
@Composable
private fun AnimatedContentScope.AnimatedHeaderContent(
    dark: Boolean,
    state: TopicReactionPageUiState,
    onClose: () -> Unit,
    sheetVisible: MutableState<Boolean>,
    contentType: TopicRepliesContentType
) {
    // The fixed 42dp height keeps the header area the same size in all three branches.
    Column(
        Modifier
            .fillMaxWidth()
            .height(42.dp),
        Arrangement.Top,
        Alignment.Start
    ) {
        if (contentType == TopicRepliesContentType.REPLIES) {
            // Its close button only clears sheetVisible and does not call onClose.
            TopicBottomSheetHeader(
                title = stringResource(R.string.comments),
                dark = dark,
                onClose = { sheetVisible.value = false },
            )
        } else if (state is TopicReactionPageUiState.Success) {
            TopicReplyReactionsContentHeader(
                title = state.title,
                dark = dark,
                onClose = onClose
            )
        } else {
            TopicReplyReactionsContentHeader(
                title = "Reactions",
                dark = dark,
                onClose = onClose
            )
        }
    }
}

/**
 * The flows come in as lambdas and are collected with collectAsStateWithLifecycle, so updates are
 * only gathered while the lifecycle is at least STARTED.
 */
@Composable
private fun BoxScope.AppBottomSheetContent(
    uiStateFlow: () -> StateFlow<TopicRepliesPageUiState>,
    suggestionsFlow: () -> StateFlow<ImmutableList<SuggestionListItem>>,
    density: Density,
    dark: Boolean,
    onMentionSelected: (String) -> Unit,
    onMentionDismiss: () -> Unit,
    sheetVisible: MutableState<Boolean>,
    layoutMode: Int,
    onSend: () -> Unit,
    onCancel: () -> Unit,
    onTextChange: (String) -> Unit,
    onFocus: () -> Unit,
    onMentionQuery: (String) -> Unit,
    onAttach: (String) -> Unit,
    onEmojiClick: () -> Unit,
    onVoteClick: () -> Unit,
    canShow: Boolean
) {
    val uiState = uiStateFlow().collectAsStateWithLifecycle().value
    val suggestions = suggestionsFlow().collectAsStateWithLifecycle().value
    val toast = uiState.autoDismissMessageState.collectAsStateWithLifecycle().value
    // Height of the reply panel, so the toast and the mention list sit above it
    var bottomPadding by remember { mutableStateOf(48.dp) }
    // Box draws its children in order, so the toast is drawn first and sits beneath the composer
    // and the suggestion list. clearState resets the toast with a default ToastUiData.
    AppToast(
        toast = toast,
        clearState = { uiState.updateToastState(ToastUiData()) },
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp, bottom = bottomPadding)
    )

    // Both conditions must hold, so the caller can hide the composer through canShow while
    // sheetVisible stays true.
    val canShowSheet = sheetVisible.value && canShow

    AnimatedVisibility(
        canShowSheet,
        modifier = Modifier
            .align(Alignment.BottomStart)
            .onGloballyPositioned { coordinates ->
                bottomPadding = with(density) {
                    // Converts the measured pixel height to dp. For example, 168 px at density
                    // 2.625 gives 64dp, which replaces the initial 48dp after the first layout.
                    coordinates.size.height.toDp()
                }
            }
            .fillMaxWidth(),
        enter = fadeIn(tween(250)) +
                slideInVertically(tween(250)) { height -> height / 2 },
        exit = fadeOut(tween(250)) +
                slideOutVertically(tween(250)) { height -> height },
        label = "transform_cover_content",
    ) {
        SendReplyComposable(
            Modifier
                .fillMaxWidth()
                .then(
                    if (layoutMode == Configuration.ORIENTATION_PORTRAIT) {
                        // The background comes before navigationBarsPadding, so in portrait it
                        // also fills the navigation bar inset.
                        Modifier
                            .background(
                                if (dark) color_191C1B else color_FFFFFF
                            )
                            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
                            .navigationBarsPadding()
                    } else {
                        // In landscape the insets are applied first, so the background is drawn
                        // only inside the status bar, cutout and navigation bar insets.
                        Modifier
                            .statusBarsPadding()
                            .displayCutoutPadding()
                            .navigationBarsPadding()
                            .background(
                                if (dark) color_191C1B else color_FFFFFF
                            )
                            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
                    }
                ),
            onSend = onSend,
            onCancel = onCancel,
            onTextChange = onTextChange,
            dark = dark,
            onTextFieldFocused = onFocus,
            onMentionQuery = onMentionQuery,
            onAttach = onAttach,
            onEmojiClick = onEmojiClick,
            onVoteClick = onVoteClick
        )
    }

    // Declared last so it draws over the composer, and it is raised by the composer's measured
    // height so it sits just above the composer.
    SuggestMentionListView(
        Modifier
            .align(Alignment.BottomStart)
            .padding(bottom = bottomPadding), suggestions,
        dark = dark,
        onMentionSelected = onMentionSelected,
        onMentionDismiss = onMentionDismiss
    )

}
