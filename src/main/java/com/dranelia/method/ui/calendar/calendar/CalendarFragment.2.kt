package com.dranelia.method.ui.calendar.calendar

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.dranelia.method.R
import com.dranelia.method.api.ApiClient
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.DraneliaTheme

const val CALENDAR_SCREEN_TAG = "CALENDAR_SCREEN"

/**
 * Shared by the cover and the text column so both sides of the row are the same height.
 */
private const val WORKOUT_ITEM_HEIGHT = 75

@Composable
private fun WorkoutItem(
    modifier: Modifier = Modifier,
    workoutName: String,
    workoutCover: String,
    onViewWorkoutDetailsClicked: () -> Unit,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // workout cover
        GlideImage(
            model = ApiClient.getUrlWithHeaders(workoutCover),
            contentDescription = "workout cover",
            modifier = Modifier
                .size(width = 131.dp, height = WORKOUT_ITEM_HEIGHT.dp)
                .clip(shape = RoundedCornerShape(5.dp)),
            contentScale = ContentScale.Crop,
            loading = placeholder(R.drawable.placeholder_photo_rectangle),
            failure = placeholder(R.drawable.default_cover),
        )

        Spacer(modifier = Modifier.width(10.dp))

        // Takes the width left after the 131dp cover and the 10dp spacer.
        Column(
            modifier = Modifier
                .weight(1f)
                .height(WORKOUT_ITEM_HEIGHT.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            // Capped at two lines so the column fits the item height: 2 × 14sp lines + 12dp spacer
            // + 30dp button is about 70, within the 75dp height.
            Text(
                text = workoutName,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = TextStyle(
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    fontSize = 13.sp,
                    lineHeight = 14.sp,
                    letterSpacing = (-0.41).sp,
                    fontWeight = FontWeight.SemiBold,
                    color = DraneliaTheme.draneliaColorScheme.primaryTextColor,
                ),
            )

            Spacer(modifier = Modifier.height(12.dp))

            Box(
                modifier = Modifier
                    .size(width = 90.dp, height = 30.dp)
                    .composed {
                        // Held inside composed so each button instance keeps its own pressed flag
                        // across recompositions.
                        var pressed by remember { mutableStateOf(false) }
                        // the click is delivered once the press-in scale animation has finished
                        val scale by animateFloatAsState(
                            targetValue = if (pressed) 0.8f else 1f,
                            animationSpec = tween(200),
                            label = "scale_button",
                            finishedListener = { value ->
                                if (value == 0.8f && pressed) {
                                    // Reset before calling back so the scale animates back to 1f.
                                    // If pressed stayed true, the target would not change on a
                                    // later press, no animation would run and the listener would
                                    // never fire again.
                                    pressed = false
                                    // Runs only when the shrink to 0.8f has finished while
                                    // pressed, about 200 ms after the tap. Reaching 1f on the way
                                    // back never triggers it.
                                    onViewWorkoutDetailsClicked()
                                }
                            },
                        )
                        this
                            .scale(scale)
                            .singleClick { pressed = true }
                    }
                    .border(1.5.dp, DraneliaTheme.colorScheme.primary, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(R.string.view),
                    modifier = Modifier.align(Alignment.Center),
                    color = DraneliaTheme.colorScheme.primary,
                    style = TextStyle(
                        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                        fontSize = 12.sp,
                        lineHeight = 20.sp,
                        letterSpacing = .1.sp,
                        fontWeight = FontWeight.Medium,
                    ),
                )
            }
        }
    }
}
