package com.dranelia.method.ui.forum.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.data.local.OverlayShowingState
import com.dranelia.method.utils.ComposeViewOverlayGenerator
import com.mivivex.ShowcaseProperty
import com.mivivex.ShowCaseView
import kotlinx.coroutines.delay

/**
 * Create-topic button: shows the button, records its position for the overlay tour,
 * and reveals the tour overlay after a short delay when the overlay state asks for it.
 */
@Composable
internal fun CreateTopicButton(
    modifier: Modifier = Modifier,
    overlayState: OverlayShowingState,
    onClicked: () -> Unit = {},
    onOverlayHidden: () -> Unit = {},
) {
    var isOverlayShowing by remember { mutableStateOf(false) }
    val showcases = remember { mutableStateMapOf<String, ShowcaseProperty>() }

    val currentContext = LocalContext.current
    val colorScheme = DraneliaTheme.draneliaColorScheme


    // Overlay Delay Effect
    LaunchedEffect(key1 = overlayState) {
        // The effect restarts whenever overlayState changes. If it leaves SHOW during the 500 ms
        // delay, the coroutine is cancelled and the overlay is never shown.
        if (overlayState == OverlayShowingState.SHOW && !isOverlayShowing) {
            delay(500)
            isOverlayShowing = true
        }
    }

    val initialPainter = painterResource(id = R.drawable.create_topic_icon)


    // Keyed on the context so the same lambda is reused across recompositions instead of a new one
    // being built each time.
    val onGloballyPositioned: (coordinates: LayoutCoordinates) -> Unit = remember(currentContext) {
        { coordinates ->
            val data = ComposeViewOverlayGenerator.createOverlayCreateTopicBtnData(currentContext, coordinates)
            // Keyed by targetId, so each layout pass replaces this button's entry with fresh
            // coordinates rather than adding another one.
            showcases[data.targetId] = data
        }
    }

    Image(
        modifier = modifier
            .onGloballyPositioned(onGloballyPositioned)
            .singleClick(
                indication = ripple(color = colorScheme.clickEffect),
                onClick = { onClicked() }
            )
            .padding(8.dp),
        contentScale = ContentScale.Fit,
        painter = initialPainter,
        contentDescription = stringResource(id = R.string.create_topic),
        colorFilter = ColorFilter.tint(color = colorResource(id = R.color.colorSecondary)),
    )


    // isOverlayShowing is never reset in this composable, so once shown the overlay stays
    // composed. onOverlayHidden is the only signal sent back to the caller.
    if (isOverlayShowing) {
        ShowCaseView(
            targets = showcases,

            key = "CREATE_TOPIC_BUTTON_ID"
        ) {
            onOverlayHidden()
        }
    }
}
