/*
 * Shows who reacted to a topic, in a modal sheet whose body is the shared TopicReactionsList. The
 * list collects the page state from the provider's StateFlow. It shows a shimmer while loading, an
 * error with reload on failure, and one row per author on success. StandBy draws nothing under the
 * header. The header title comes only from a Success state. A back arrow appears only when the
 * caller passes a back action, and this sheet passes none. Tapping an author first calls the
 * caller's item-click callback and then opens that author's forum profile. Retry from this sheet
 * sends a null replyId.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.dranelia.method.ui.forum.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.R
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightDraneliaColors
import com.dranelia.method.ui.forum.model.TopicReactionEnum
import com.dranelia.method.ui.forum.model.TopicReactionPageUiState
import kotlinx.coroutines.flow.StateFlow

/**
 * The "who reacted" sheet of a topic or a reply: a title with the number of reactions, one row per
 * person with the reaction they gave, a shimmer while loading and a retry on failure. Tapping a
 * person opens their forum profile.
 */
@Composable
fun TopicReactionsBottomSheet(
    isDarkMode: Boolean,
    topicReactionsContentStateProvider: () -> StateFlow<TopicReactionPageUiState>,
    onRetryClick: (replyId: Long?) -> Unit,
    onDismiss: () -> Unit,
    onEmojiClick: () -> Unit,
) {
    // With skipPartiallyExpanded set to true, the sheet opens fully expanded and has no half-open
    // state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The sheet's colours follow the isDarkMode flag passed in, not the system theme.
    val colors = if (isDarkMode) darkDraneliaColors else lightDraneliaColors
    // onDismissRequest is the only route back to the caller for closing by swipe, scrim tap or
    // back.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = colors.dialogBackground,
        shape = RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp),
    ) {
        // The list is limited to 60% of the height the sheet allows. Passing a null back action
        // hides the arrow. Retry passes null because this sheet is not tied to a reply.
        TopicReactionsList(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.6f),
            isDarkMode = isDarkMode,
            reactionContentStateProvider = topicReactionsContentStateProvider,
            onBackClicked = null,
            onRetryLoadReactions = { onRetryClick(null) },
            onReactionItemClicked = onEmojiClick,
        )
    }
}

/**
 * The reactions page: shared by the reactions sheet and the replies sheet, where [onBackClicked]
 * goes back to the replies.
 */
@Composable
fun TopicReactionsList(
    modifier: Modifier = Modifier,
    isDarkMode: Boolean,
    reactionContentStateProvider: () -> StateFlow<TopicReactionPageUiState>,
    onBackClicked: (() -> Unit)?,
    onRetryLoadReactions: () -> Unit,
    onReactionItemClicked: () -> Unit = {},
) {
    // The provider is called again on each recomposition. Collection follows the lifecycle and
    // stops while it is below STARTED.
    val state by reactionContentStateProvider().collectAsStateWithLifecycle()
    val colors = if (isDarkMode) darkDraneliaColors else lightDraneliaColors
    // The context is used only to open an author's profile from a row.
    val context = LocalContext.current
    // The header always stays on top, and the body below it changes with the state.
    Column(modifier = modifier) {
        // The arrow is aligned to the start and the title to the centre. The title stays centred
        // whether or not the arrow is shown.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 10.dp)
        ) {
            // The arrow appears only on the replies sheet, which passes a back action. singleClick
            // wraps the tap.
            if (onBackClicked != null) {
                Icon(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .size(18.dp)
                        .singleClick { onBackClicked() },
                    painter = painterResource(R.drawable.ic_back_arrow),
                    contentDescription = "icon_back",
                    tint = colorResource(R.color.primary_color)
                )
            }
            // Loading, Error and StandBy show an empty title, so the header keeps its height and
            // only Success fills it in.
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = (state as? TopicReactionPageUiState.Success)?.title.orEmpty(),
                style = TextStyle(
                    color = colors.primaryTextColor,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                    textAlign = TextAlign.Center,
                )
            )
        }
        // The shimmer count is clamped to between 1 and 10: 0 becomes 1, 25 becomes 10, and 4
        // stays 4.
        when (val current = state) {
            is TopicReactionPageUiState.Loading -> TopicReactionsShimmer(current.numberOfShimmers.coerceIn(1, 10))

            is TopicReactionPageUiState.Error -> LoadFailureAndReload(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                errorMessage = current.errorMessage,
                onReload = onRetryLoadReactions
            )

            is TopicReactionPageUiState.Success -> LazyColumn(modifier = Modifier.fillMaxWidth()) {
                // Rows are keyed by authorId. LazyColumn needs unique keys, so each author must
                // appear at most once in listOfReactionData. On click, the caller's callback runs
                // first, for example to close the sheet, and then the profile opens.
                itemsIndexed(current.listOfReactionData, key = { _, item -> item.authorId }) { _, item ->
                    TopicReactionItem(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, top = 8.dp, end = 16.dp),
                        authorAvatarUrl = item.authorAvatarUrl,
                        authorShortName = item.authorShortName,
                        authorName = item.authorName,
                        reaction = item.reaction,
                        onClick = {
                            onReactionItemClicked()
                            com.dranelia.method.ui.forum.profile.TopicProfileFragment.open(context, item.authorId)
                        },
                        darkMode = isDarkMode
                    )
                }
                // This adds 16 dp of space after the last row, so it does not sit flush against
                // the bottom of the sheet.
                item { Spacer(modifier = Modifier.height(16.dp)) }
            }

            // StandBy leaves only the header on screen.
            TopicReactionPageUiState.StandBy -> Unit
        }
    }
}

/**
 * One person who reacted: their avatar with the reaction at its corner, and their name.
 */
@Composable
fun TopicReactionItem(
    modifier: Modifier = Modifier,
    authorAvatarUrl: String,
    authorShortName: String,
    authorName: String,
    reaction: TopicReactionEnum,
    onClick: () -> Unit,
    darkMode: Boolean,
) {
    // singleClick on the row makes the whole row one tap target for the avatar, the name and the
    // badge.
    Row(
        modifier = modifier.singleClick { onClick() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The Box layers the reaction badge over the avatar's bottom edge.
        Box {
            // The author view is disabled, with an empty date and a no-op avatar click, so the
            // row's own click is the only action.
            TopicAuthorComposable(
                authorAvatarUrl = authorAvatarUrl,
                authorAvatarShortName = authorShortName,
                avatarSize = REACTION_ITEM_HEIGHT.dp,
                authorName = authorName,
                dateTime = "",
                enabled = false,
                isDarkMode = darkMode,
                onAvatarClicked = { }
            )
            // The badge starts REACTION_ITEM_HEIGHT minus 14 dp from the left and is 16 dp wide.
            // It therefore extends 2 dp past the avatar's right edge: for a height of 40 it would
            // span 26 to 42 dp. Its rounded background uses the dialog background colour, so it
            // stands out against the avatar.
            TopicReactionIcon(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = (REACTION_ITEM_HEIGHT - 14).dp)
                    .size(16.dp)
                    .background(
                        if (darkMode) darkDraneliaColors.dialogBackground else lightDraneliaColors.dialogBackground,
                        RoundedCornerShape(8.dp)
                    ),
                reaction = reaction
            )
        }
    }
}
