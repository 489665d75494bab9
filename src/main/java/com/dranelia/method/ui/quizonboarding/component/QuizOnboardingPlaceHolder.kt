/*
 * Placeholders for the quiz onboarding content area: a loading skeleton and a load-failure message
 * with a retry prompt. Both are extensions on ColumnScope, so they can use weight(1f) to fill
 * whatever height the caller's column leaves. QuizOnboardingShimmer stacks shaped bars drawn with
 * one shared translucent grey inside AppShimmer. QuizOnboardingLoadedFail makes its whole area one
 * click target that calls onRetry. Each preview wraps its placeholder in a full-size Column,
 * because the ColumnScope receiver can only be supplied from inside a Column.
 */
package com.dranelia.method.ui.quizonboarding.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWithShape
import com.dranelia.method.common.compose.theme.AppTextStyle

@Composable
fun ColumnScope.QuizOnboardingShimmer() {
    // One theme-dependent grey at 80% alpha is reused for every bar, so all skeleton shapes share
    // a single tone.
    val colorShimmer = colorResource(R.color.light_8a8a8e_dark_a9a8af)
        .copy(
            alpha = 0.8f,
        )
    AppShimmer {
        // weight(1f) is available only through the ColumnScope receiver; it gives the skeleton the
        // caller's remaining height, and the bars then stack from its top.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Two pill-shaped bars, 70% and then 40% of the width, sit above the rows as a
            // heading.
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth(fraction = 0.7f)
                        .height(25.dp)
                        .shimmerAnimationWithShape(
                            shape = CircleShape,
                            color = colorShimmer,
                        ),
            )
            Box(
                modifier =
                    Modifier
                        .padding(top = 2.dp)
                        .fillMaxWidth(fraction = 0.4f)
                        .height(22.dp)
                        .shimmerAnimationWithShape(
                            shape = CircleShape,
                            color = colorShimmer,
                        ),
            )

            // This empty box draws nothing and only adds a 37dp gap between the heading bars and
            // the rows.
            Box(
                modifier =
                    Modifier
                        .height(37.dp),
            )
            // The first row gets no top padding, so gaps appear only between rows: indices 1 to 5
            // add 8dp each, giving 6 × 42 + 5 × 8 = 292dp in total. The 31dp side insets narrow
            // the rows relative to the full width.
            repeat(6) {
                Box(
                    modifier =
                        Modifier
                            .padding(
                                start = 31.dp,
                                top = if (it == 0) 0.dp else 8.dp,
                                end = 31.dp,
                            ).fillMaxWidth()
                            .height(42.dp)
                            .shimmerAnimationWithShape(
                                shape = RoundedCornerShape(5.dp),
                                color = colorShimmer,
                            ),
                )
            }
        }
    }
}

@Preview
@Composable
private fun QuizOnboardingShimmerPreview() {
    // The Column here supplies the ColumnScope receiver that QuizOnboardingShimmer needs in order
    // to be called.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        QuizOnboardingShimmer()
    }
}

@Composable
fun ColumnScope.QuizOnboardingLoadedFail(onRetry: () -> Unit = {}) {
    // The click modifier is on the weighted outer box, so a tap anywhere in the filled area calls
    // onRetry, not only a tap on the retry row. With the default empty lambda, a tap does nothing.
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .weight(1f)
                .singleClick(onClick = { onRetry() }),
        contentAlignment = Alignment.Center,
    ) {
        // The Box centres this column in both directions, so the message and retry row sit in the
        // middle of the weighted area.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.unable_to_load_data),
                style =
                    AppTextStyle.size16Bold.copy(
                        color = colorResource(R.color.light_191c1b_dark_ffffff),
                    ),
                textAlign = TextAlign.Center,
            )

            Row(
                modifier = Modifier.padding(top = dimensionResource(R.dimen.padding_10)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon is tinted a fixed red that does not change between light and dark
                // themes, and its content description is a literal string, not a string resource.
                Icon(
                    painter = painterResource(R.drawable.ic_cardio_rest),
                    contentDescription = "retry",
                    tint = Color.Red,
                )
                // The start padding spaces the retry text away from the icon using the same
                // padding_10 dimension that separates this row from the message above.
                Text(
                    text = stringResource(R.string.click_to_retry),
                    modifier =
                        Modifier.padding(
                            start = dimensionResource(R.dimen.padding_10),
                        ),
                    style =
                        AppTextStyle.size16.copy(
                            color = colorResource(R.color.light_191c1b_dark_ffffff),
                        ),
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

@Preview
@Composable
private fun QuizOnboardingLoadedFailPreview() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The default no-op onRetry is used here, so clicking the preview has no effect.
        QuizOnboardingLoadedFail()
    }
}
