package com.dranelia.method.ui.forum.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getActivityOrNull
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.text.AppTextField
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.ui.faqs.FAQFragmentDirections
import com.dranelia.method.ui.forum.model.ForumSearchBoxState
import com.dranelia.method.ui.forum.model.ForumSearchUiState
import com.dranelia.method.ui.forum.model.ForumUiData
import com.dranelia.method.ui.workoutsHome.components.GoProButton
import kotlinx.coroutines.flow.StateFlow

// Header at the top of the forum screen: the logo, the profile, calendar and help buttons,
// the create topic button and the search field.
@Composable
private fun ForumHeader(
    data: ForumUiData,
    searchBoxStateProvider: () -> StateFlow<ForumSearchUiState>,
    onGoProClicked: () -> Unit,
    onCreateTopicBtnClicked: () -> Unit,
    onCreateTopicBtnOverlayHidden: () -> Unit,
    onSearchEntered: () -> Unit,
    onSearchValueUpdated: (TextFieldValue) -> Unit,
) {
    // The provider is invoked here, so each search box update is read by this header. Collection
    // pauses while the lifecycle is below its active state, and the last value is kept.
    val searchUI = searchBoxStateProvider().collectAsStateWithLifecycle().value
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    Row(
        Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(id = R.drawable.logo_with_text_bicolor),
            contentDescription = stringResource(id = R.string.dranelia_logo),
            modifier = Modifier.size(
                width = 111.dp,
                height = 28.dp,
            ),
            contentScale = ContentScale.Fit,
        )
        // The weighted spacer takes whatever width the button row leaves, which pushes the buttons
        // to the end edge. If they need more than the available width, the inner row scrolls
        // horizontally.
        Spacer(Modifier.weight(1f))
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // When the Go Pro button is hidden it takes no space, so the icons beside it shift
            // over the same 300 ms as the fade and scale.
            AnimatedVisibility(
                visible = data.showGoProBtn,
                enter = (fadeIn(animationSpec = tween(300)) + scaleIn(animationSpec = tween(300))),
                exit = (fadeOut(animationSpec = tween(300)) + scaleOut(animationSpec = tween(300))),
            ) {
                GoProButton(
                    modifier = Modifier.padding(horizontal = 8.dp),
                    onClick = onGoProClicked,
                )
            }
            // Modifier order matters here. The clip comes before singleClick so the clickable area
            // follows the rounded corners. The padding comes after it, so the whole 34 dp square
            // responds to touch while the drawn icon is inset by 7 dp.
            Image(
                painter = painterResource(id = R.drawable.ic_profile_round),
                contentDescription = stringResource(id = R.string.user_profile_button),
                modifier = Modifier
                    .size(34.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .singleClick(onClick = remember(context) {
                        {
                            // If the context does not resolve to a MainActivity, the safe call
                            // makes the tap do nothing instead of throwing. The click lambda is
                            // remembered per context, so it is rebuilt only when the context
                            // changes.
                            val activity = context.getActivityOrNull() as? MainActivity
                            activity?.safeNavigateToId(R.id.settingsFragment)
                        }
                    })
                    .padding(7.dp),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(colorResource(id = R.color.colorSecondary)),
            )

            Image(
                painter = painterResource(id = R.drawable.ic_calendar_round_illustrate_dates),
                contentDescription = stringResource(id = R.string.calendar),
                modifier = Modifier
                    .size(34.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .singleClick(onClick = remember(context) {
                        {
                            // Same rule as the profile button: the tap is a no-op unless a
                            // MainActivity is found.
                            val activity = context.getActivityOrNull() as? MainActivity
                            activity?.safeNavigateToId(R.id.calendarFragment)
                        }
                    })
                    .padding(7.dp),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(colorResource(id = R.color.colorSecondary)),
            )

            Image(
                painter = painterResource(id = R.drawable.ic_help_round),
                contentDescription = stringResource(id = R.string.help_button),
                modifier = Modifier
                    .size(34.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .singleClick(onClick = remember(context) {
                        {
                            val directions = FAQFragmentDirections.actionGlobalFAQsFragment()
                            // The directions are built before the activity lookup, but navigation
                            // only happens when a MainActivity is found.
                            val activity = context.getActivityOrNull() as? MainActivity
                            activity?.safeNavigate(directions)
                        }
                    })
                    .padding(7.5.dp),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(colorResource(id = R.color.colorSecondary)),
            )

            // This gets the same 34 dp size and 8 dp rounded clip as the icon buttons, so the row
            // stays visually uniform.
            CreateTopicButton(
                modifier = Modifier
                    .size(34.dp)
                    .clip(RoundedCornerShape(8.dp)),
                state = data.createTopicBtnOverlayState,
                onCreateTopicBtnClicked = onCreateTopicBtnClicked,
                onCreateTopicBtnOverlayHidden = onCreateTopicBtnOverlayHidden,
            )
            // The outer row has only start and top padding, so this spacer supplies the inset at
            // the end edge.
            Spacer(Modifier.width(9.5.dp))
        }
    }
    Spacer(Modifier.height(8.dp))
    AppTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        value = searchUI.textFieldValue,
        singleLine = true,
        supportingText = stringResource(id = R.string.search),
        supportingTextColor = colorResource(id = R.color.new_text_hint),
        textAlign = TextAlign.Start,
        shape = RoundedCornerShape(6.dp),
        paddingValues = PaddingValues(vertical = 6.dp, horizontal = 0.dp),
        onValueChanged = remember(onSearchValueUpdated) {
            { newValue ->
                onSearchValueUpdated(newValue)
            }
        },
        keyboardType = KeyboardType.Text,
        imeAction = ImeAction.Search,
        keyboardActions = KeyboardActions(onSearch = remember(onSearchEntered, focusManager) {
            {
                // The search is submitted before focus is cleared, so the handler runs while the
                // field still holds focus.
                onSearchEntered()
                focusManager.clearFocus()
            }
        }),
        focusBorderColor = colorResource(id = R.color.edit_text_border_focused),
        unFocusBorderColor = colorResource(id = R.color.app_search_border_unfocused),
        textColor = colorResource(id = R.color.primary_title_text_color),
        cursorColor = colorResource(id = R.color.primary_title_text_color),
        textStyle = SfProTextTypography.fontSize15LineHeight22FontWeight500.copy(letterSpacing = (-0.41).sp),
        headingComposable = {
            Icon(
                painter = painterResource(id = R.drawable.ic_search),
                contentDescription = stringResource(id = R.string.search),
            )
        },
        trailingComposable = {
            AnimatedContent(
                targetState = searchUI.trailingIconState,
                transitionSpec = remember {
                    {
                        ((fadeIn(animationSpec = tween(300)) + scaleIn(animationSpec = tween(300))) togetherWith
                                (fadeOut(
                                    animationSpec = tween(300)
                                ) + scaleOut(animationSpec = tween(300))))
                    }
                },
                label = "anim_search_box_loading"
            ) {
                // The box is always 28 dp, even in the NONE state. This keeps the trailing slot
                // the same size, so the field does not resize as the icon switches between
                // spinner, clear and nothing.
                Box(
                    modifier = Modifier.size(28.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The when covers every ForumSearchBoxState value, so adding a new state
                    // requires a branch here.
                    when (it) {
                        ForumSearchBoxState.SEARCHING -> {
                            CircularProgressIndicator(
                                modifier = Modifier
                                    .size(28.dp)
                                    .padding(4.dp),
                                color = colorResource(id = R.color.primary_title_text_color),
                                strokeWidth = 2.dp,
                            )
                        }

                        ForumSearchBoxState.CLEAR_TEXT -> {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_close_round_28),
                                contentDescription = stringResource(id = R.string.clear_all),
                                modifier = Modifier
                                    .size(28.dp)
                                    .clip(CircleShape)
                                    .singleClick(onClick = remember(onSearchValueUpdated) {
                                        {
                                            // Clearing goes through the same update callback as
                                            // typing. TextFieldValue() holds empty text with the
                                            // cursor at position 0, so the state holder treats it
                                            // like any other edit.
                                            onSearchValueUpdated(TextFieldValue())
                                        }
                                    })
                                    .padding(4.dp),
                                tint = colorResource(id = R.color.primary_title_text_color),
                            )
                        }

                        // Nothing is drawn, but the surrounding 28 dp box still reserves the
                        // space.
                        ForumSearchBoxState.NONE -> {}
                    }
                }
            }
        }
    )
}
