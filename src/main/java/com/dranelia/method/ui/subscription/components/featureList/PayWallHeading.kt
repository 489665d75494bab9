/*
 * Renders the paywall's heading block and its animated "not now" button, with previews for each.
 * PayWallHeading stacks up to three centered texts taken from PayWallHeadingData and drops any
 * blank one together with the gap that follows it. PayWallNotNowButton collects a StateFlow of
 * PayWallNotProductUiData with lifecycle awareness and animates the button in or out as
 * showNotNowButton changes. Taps go through singleClick to the caller's callback. The previews
 * supply fixed data so both pieces render at design time.
 */
package com.dranelia.method.ui.subscription.components.featureList

import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.ui.subscription.model.PayWallHeadingData
import com.dranelia.method.ui.subscription.model.PayWallNotProductUiData

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The Column aligns children to the start, but each text fills the full width and sets
 * TextAlign.Center, so the visible centering comes from the text style rather than the Column.
 */
@Composable
fun PayWallHeading(modifier: Modifier = Modifier, headingData: PayWallHeadingData) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // isNotBlank also skips strings that are only whitespace. The spacer sits inside the
        // check, so an omitted heading leaves no gap. For example, with a blank heading and a set
        // subHeading, the subHeading starts at the very top.
        if (headingData.heading.isNotBlank()) {
            Text(
                text = headingData.heading,
                modifier = Modifier.fillMaxWidth(),
                style = TextStyle(
                    color = colorResource(id = R.color.light_002019_dark_ffffff),
                    fontSize = 28.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY,
                    letterSpacing = 0.37.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 41.sp
                ),
            )
            // This 8dp gap depends only on the heading being shown. It still appears when both the
            // subHeading and the description are blank.
            Spacer(modifier = Modifier.height(8.dp))
        }


        if (headingData.subHeading.isNotBlank()) {
            Text(
                text = headingData.subHeading,
                modifier = Modifier.fillMaxWidth(),
                style = TextStyle(
                    color = colorResource(id = R.color.light_002019_dark_ffffff),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY,
                    letterSpacing = 0.37.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp
                )
            )
            // A 4dp gap separates the subHeading from the description. It is added whenever the
            // subHeading is shown.
            Spacer(modifier = Modifier.height(4.dp))
        }

        // As the last item, the description has no trailing spacer. It uses the deselected color
        // at 13sp, so it reads as secondary text.
        if (headingData.description.isNotBlank()) {
            Text(
                text = headingData.description,
                modifier = Modifier.fillMaxWidth(),
                style = TextStyle(
                    color = colorResource(id = R.color.deselected),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY,
                    letterSpacing = 0.37.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp
                )
            )
        }

    }
}

/**
 * The two Preview annotations render every value from HeadingParameterProvider twice, once in
 * light mode and once in night mode.
 */
@Preview(showBackground = true, name = "Light mode")
@Preview(showBackground = true, name = "Dark mode", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun PreviewDarkModeTitle(
    @PreviewParameter(HeadingParameterProvider::class) headingData: PayWallHeadingData
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A new PayWallHeadingData is built from the provided fields in the constructor's
        // positional order: heading, subHeading, description.
        PayWallHeading(
            modifier = Modifier
                .fillMaxWidth(),
            headingData = PayWallHeadingData(headingData.heading, headingData.subHeading, headingData.description)
        )
    }
}

/**
 * The state arrives as a provider lambda, which is invoked on each recomposition. Collection
 * follows whichever flow instance the lambda returns at that moment.
 */
@Composable
fun PayWallNotNowButton(
    modifier: Modifier = Modifier,
    uiStateProvider: () -> StateFlow<PayWallNotProductUiData>,
    onClicked: () -> Unit,
) {
    // With its default lifecycle state, collectAsStateWithLifecycle collects only while the
    // lifecycle is at least STARTED. After a restart it resumes from the flow's current value.
    val uiState = uiStateProvider().collectAsStateWithLifecycle()
    // On entry, a 300ms fade is combined with a 300ms vertical slide. With slideInVertically's
    // default offset, the button starts half its own height above its final position.
    val enterTransition =
        fadeIn(animationSpec = tween(durationMillis = 300)) + slideInVertically(
            animationSpec = tween(
                durationMillis = 300
            )
        )
    // Exit is a plain fade with the default spec and no slide, so the button disappears in place.
    val exitTransition =
        fadeOut()

    AnimatedVisibility(
        visible = uiState.value.showNotNowButton,
        enter = enterTransition,
        exit = exitTransition,
        label = "transform_not_now_button"
    ) {
        // The modifier order shapes the tap area. The caller's modifier and the 16dp top padding
        // sit outside the clip and the click handler, so they are not tappable. The CircleShape
        // clip bounds the ripple. The inner 14dp vertical padding lies inside the clickable region
        // and enlarges the touch target.
        Text(
            text = stringResource(R.string.not_now),

            modifier = modifier
                .padding(top = 16.dp)
                .clip(shape = CircleShape)
                .singleClick(
                    indication = ripple(color = colorResource(R.color.click_effect)),
                    onClick = { onClicked() },
                )
                .padding(vertical = 14.dp),
            style = SfProTextTypography.fontSize17LineHeight22FontWeight600.copy(
                color = colorResource(R.color.new_green_primary_view),
                letterSpacing = (-0.41).sp,
                textAlign = TextAlign.Center
            )

        )
    }
}

/**
 * showNotNowButton starts as true. AnimatedVisibility therefore shows the button right away, with
 * no enter animation, because it starts out visible.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFFL)
@Composable
private fun PreviewNotNowButton() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Color.White)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PayWallNotNowButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            uiStateProvider = {
                MutableStateFlow(
                    PayWallNotProductUiData(
                        showNotNowButton = true
                    )
                )
            },
            onClicked = {}
        )
    }
}
