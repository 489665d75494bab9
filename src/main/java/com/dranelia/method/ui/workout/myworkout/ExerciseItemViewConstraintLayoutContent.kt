/*
 * Lays out one exercise row inside a ConstraintLayout scope: a connector line above and below a
 * circled exercise code, the name beside it, an optional video icon, a platform LinearLayout for
 * tags, and a divider. invoke runs during composition. It marks the content tracker and
 * composition source, resets the scope, creates seven references, and anchors each child to the
 * circle, the name, the tags or the parent. After the layout it registers a remembered side-effect
 * object built from the scope, the start and end states and the channel, and it reports video taps
 * through onViewVideoClick.
 */
package com.dranelia.method.ui.workout.myworkout

import android.widget.LinearLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.AppTextStyle
import com.dranelia.method.ui.uimodel.MyExerciseUiModel

import kotlinx.coroutines.channels.Channel

// Content of the ConstraintLayout that renders a single exercise row
class ExerciseItemViewConstraintLayoutContent(
    private val contentTracker: MutableState<Unit?>,
    private val compositionSource: Ref<CompositionSource?>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Any?>,
    private val start: MutableState<Any?>,
    private val end: MutableState<Any?>,
    private val item: MyExerciseUiModel,
    private val onViewVideoClick: (MyExerciseUiModel) -> Unit,
    private val density: Density
) {
    @Composable
    operator fun invoke() {
        // The tracker is written on every composition. compositionSource moves from Unknown to
        // Content only the first time, and any later value is left as it is.
        contentTracker.value = Unit
        if (compositionSource.value === CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Reset comes before createRefs so each pass starts from a clean scope and gets seven
        // fresh references instead of adding to the ones from the previous pass.
        scope.reset()
        with(scope) {
            val (refLineTop, refLineBottom, refCodeCircle, refName,
                refTags, refVideo, refDivider) = createRefs()

            // Top line
            Box(Modifier
                .width(dimensionResource(R.dimen.size_2))
                .height(dimensionResource(R.dimen.size_15))
                .background(
                    if (item.isShowLineTop) colorResource(R.color.colorPrimary) else Color.Transparent)
                .constrainAs(refLineTop) {
                    // The line always takes its full size even when it is transparent. This keeps
                    // the circle at the same vertical offset whether or not isShowLineTop is set.
                    top.linkTo(parent.top)
                    centerHorizontallyTo(refCodeCircle)
                })
            // Circle with the exercise code
            Box(
                modifier = Modifier
                    .size(dimensionResource(R.dimen.size_40))
                    .border(dimensionResource(R.dimen.border_2), colorResource(R.color.colorPrimary), CircleShape)
                    .constrainAs(refCodeCircle) {
                        // Inside constrainAs, start and top refer to the ConstrainScope anchors,
                        // not to the class's start and end MutableState fields.
                        top.linkTo(refLineTop.bottom)
                        start.linkTo(parent.start)
                    },
                contentAlignment = Alignment.Center
            ) {
                // The code is kept to a single ellipsized line so it stays inside the size_40
                // circle after padding_2 on each side.
                Text(
                    text = item.code,
                    modifier = Modifier.fillMaxWidth().padding(dimensionResource(R.dimen.padding_2)),
                    style = AppTextStyle.size16Bold.copy(color = colorResource(R.color.colorPrimary)),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }

            // Bottom line
            Box(Modifier
                .width(dimensionResource(R.dimen.size_2))
                .height(dimensionResource(R.dimen.size_15))
                .background(
                    if (item.isShowLineBottom) colorResource(R.color.colorPrimary) else Color.Transparent)
                .constrainAs(refLineBottom) {
                    // The circle is stacked between the two lines. Together they set the row's
                    // left column height at size_15, size_40 and size_15.
                    top.linkTo(refCodeCircle.bottom)
                    centerHorizontallyTo(refCodeCircle)
                })
            // Exercise name
            Text(
                text = item.name,
                modifier = Modifier
                    .padding(start = dimensionResource(R.dimen.padding_default))
                    .constrainAs(refName) {
                        top.linkTo(refCodeCircle.top)
                        bottom.linkTo(refCodeCircle.bottom)
                        start.linkTo(refCodeCircle.end)
                        // refVideo is created even when there is no icon, but it then has no
                        // constraints. With hasVideo false the name instead runs from the circle's
                        // end to the parent's end.
                        end.linkTo(if (item.hasVideo) refVideo.start else parent.end)
                        // fillToConstraints makes the name exactly as wide as the gap between its
                        // anchors. Text longer than three lines is clipped, not ellipsized.
                        width = Dimension.fillToConstraints
                    },
                style = AppTextStyle.size16Bold.copy(color = colorResource(R.color.colorText)),
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Clip,
                maxLines = 3
            )
            // Video icon (conditional)
            if (item.hasVideo) {
                // The icon is composed only when hasVideo is true. This matches the branch that
                // decides the name's end anchor.
                Icon(
                    painter = painterResource(R.drawable.ic_video),
                    contentDescription = "View Video",
                    modifier = Modifier.padding(start = dimensionResource(R.dimen.padding_default))
                        .constrainAs(refVideo) {
                            top.linkTo(refCodeCircle.top)
                            bottom.linkTo(refCodeCircle.bottom)
                            end.linkTo(parent.end)
                        }
                        .singleClick(enabled = true) { onViewVideoClick(item) },
                    tint = colorResource(R.color.colorPrimary)
                )
            }

            // Platform view bound to the exercise
            AndroidView(
                factory = { context -> LinearLayout(context) },
                modifier = Modifier
                    .padding(top = dimensionResource(R.dimen.padding_default),
                        start = dimensionResource(R.dimen.padding_default))
                    .constrainAs(refTags) {
                        // The tags view is aligned with the name's padded box. Its own
                        // padding_default start therefore lines it up with the name text, not with
                        // the circle's edge.
                        top.linkTo(refName.bottom)
                        start.linkTo(refName.start)
                    },
                update = { layout -> bindExerciseTags(layout, item, density) }
            )

            // The divider hangs off the tags view, not the circle. Taller tag content pushes it
            // down, and padding_24 keeps a gap above it.
            HorizontalDivider(
                modifier = Modifier
                    .padding(top = dimensionResource(R.dimen.padding_24),
                        bottom = dimensionResource(R.dimen.padding_default),
                        start = dimensionResource(R.dimen.padding_default))
                    .constrainAs(refDivider) {
                        top.linkTo(refTags.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                thickness = dimensionResource(R.dimen.divider_default),
                color = colorResource(R.color.light_e5e5ea_dark_3a3a3c)
            )
        }

        // SideEffect runs after each successful composition. remember rebuilds the object only
        // when scope or channel changes, so the start and end states captured at creation stay in
        // use until then.
        SideEffect(remember(scope, channel) {
            ExerciseItemViewConstraintLayoutSideEffect(scope, start, end, channel)
        })
    }
}
