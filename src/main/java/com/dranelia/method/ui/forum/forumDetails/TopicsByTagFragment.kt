/*
 * Adds two items to a lazy list for a forum topics screen, a search field and a create-topic
 * button, alongside string constants for forum data. The search field reads its starting text from
 * a StateFlow returned by a provider lambda and keeps its own editable copy of it. That copy is
 * replaced whenever the flow emits, and the typed text leaves the field only through onSearch when
 * the keyboard's search action fires. The button calls onClicked through singleClick. Both items
 * use fixed keys and fade in with animateItem.
 */
package com.dranelia.method.ui.forum.forumDetails

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightDraneliaColors

import kotlinx.coroutines.flow.StateFlow

const val DATA_FORUM = "data_forum"
const val BUNDLE_FORUM = "forum"

/**
 * The three KEY_TAG_ values use a "term_" prefix rather than "forum", so any code reading them
 * must use these exact strings.
 */
const val KEY_TAG_FORUM_NAME = "term_name"
const val KEY_TAG_FORUM_ID = "term_id"
const val KEY_TAG_FORUM_SUBSCRIBED = "term_subscribed"



/**
 * The provider is called inside the item's composable, so the flow is looked up when the item
 * composes rather than when the list content is built.
 */
fun LazyListScope.forumSearchField(
    isDarkMode: Boolean,
    textFieldValueProvider: () -> StateFlow<TextFieldValue>,
    onSearch: (String) -> Unit
) {
    // The fixed key keeps the item's remembered state across list updates, and a list may hold
    // only one item with this key.
    item("search_field_forum_topics") {
        // Collection pauses while the lifecycle is below STARTED.
        val value by textFieldValueProvider().collectAsStateWithLifecycle()
        // Local editable copy, reset whenever the provided value changes
        val textSearchState = remember(value) {
            // Edits are never written back to the flow. When the flow emits a new value, any text
            // typed but not yet searched is discarded.
            mutableStateOf(value)
        }
        val focusManager = LocalFocusManager.current
        // Order matters here. The 15dp bottom padding sits outside the 45dp height, so the item
        // takes 60dp. The border is drawn inside the 20dp side padding, so on a 360dp-wide list
        // the bordered box is 320dp wide.
        val modifier = Modifier
            .animateItem(
                fadeInSpec = tween(durationMillis = 250 ),
            )
            .padding(bottom = 15.dp)
            .fillMaxWidth()
            .height(45.dp)
            .padding(horizontal = 20.dp)
            .border(
                width = 1.dp,
                shape = RoundedCornerShape(6.dp),
                color = colorResource(id = R.color.itemBorder)
            )
        // The text and the cursor brush below use the same theme colour, chosen by isDarkMode.
        val textStyle = TextStyle(
            color = if (isDarkMode) darkDraneliaColors.primaryTextColor else lightDraneliaColors.primaryTextColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
            letterSpacing = (-0.41).sp
        )
        val brush = SolidColor(
            if (isDarkMode) darkDraneliaColors.primaryTextColor else lightDraneliaColors.primaryTextColor
        )
        val keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Search,
            showKeyboardOnFocus = true
        )
        // This hands the current local text to onSearch, then clears focus so the field is no
        // longer focused after a search.
        val keyboardActions = KeyboardActions(
            onSearch = {
                onSearch(textSearchState.value.text)
                focusManager.clearFocus()
            }
        )

        BasicTextField(
            value = textSearchState.value,
            onValueChange = {
                textSearchState.value = it
            },
            modifier = modifier,
            textStyle = textStyle,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
            cursorBrush = brush,
            decorationBox = { innerTextField ->

                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,

                    ){
                    Icon(
                        painter = painterResource(id = R.drawable.ic_action_search),
                        contentDescription = "icon search topics",
                        modifier = Modifier.padding(end = 8.dp),
                        tint = colorResource(id = R.color.colorTextSecondary)
                    )

                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.CenterStart
                    ) {

                        // The placeholder shows only while the local text is empty. It shares the
                        // Box with innerTextField, which is drawn after it and so sits on top.
                        androidx.compose.animation.AnimatedVisibility(
                            visible = textSearchState.value.text.isEmpty(),
                            enter = fadeIn(tween(300), initialAlpha = 0f) +
                                    slideInVertically(animationSpec = tween(300)){
                                        // The placeholder enters from half its own height below
                                        // its final position while it fades in.
                                        it / 2
                                    },
                            exit = fadeOut(tween(300)),
                            label = "transform_placeholder_text",
                            content = {
                                Text(
                                    text = stringResource(R.string.search_topic),
                                    color = colorResource(R.color.colorTextHint)
                                )
                            }
                        )


                        // innerTextField must be called exactly once in decorationBox, otherwise
                        // the editable text is not shown.
                        innerTextField()
                    }
                }

            }
        )

    }
}

/**
 * Adds a rounded, outlined button item that invokes onClicked when tapped.
 */
internal fun LazyListScope.createTopicButton(
    onClicked: () -> Unit
) {
    item("create_topic_button") {
        // clip comes before singleClick, so anything drawn for the click is limited to the 25dp
        // rounded shape. The border follows, matching that shape inside the 20dp side padding.
        val modifier = Modifier
            .animateItem(
                fadeInSpec = tween(durationMillis = 250 ),
            )
            .fillMaxWidth()
            .height(45.dp)
            .padding(horizontal = 20.dp)
            .clip(shape = RoundedCornerShape(25.dp))
            .singleClick(onClick = { onClicked() })
            .border(
                width = 2.dp,
                color = colorResource(id = R.color.colorPrimary),
                shape = RoundedCornerShape(25.dp)
            )
        // The Box's TopStart alignment is overridden by the Text's own align(Center), so the label
        // is centred.
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = stringResource(R.string.create_topic),
                modifier = Modifier.align(Alignment.Center),
                style = TextStyle(
                    color = colorResource(id = R.color.colorPrimary),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
            )
        }
    }
}
