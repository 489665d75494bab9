package com.dranelia.method.ui.workout.myworkout

import android.text.TextUtils
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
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
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.AppTextStyle
import com.dranelia.method.ui.uimodel.MyExerciseUiModel

// One exercise row of the bottom sheet: a constraint layout with the top and bottom
// lines, the circle with the code, the name text, the video button, the image view
// and the divider.
@Composable
private fun ExerciseItemView(
    model: MyExerciseUiModel,
    onViewVideoClick: (MyExerciseUiModel) -> Unit
) {
    // Density is read here in composition because the update lambda below is not composable and
    // cannot read LocalDensity.
    val density = LocalDensity.current
    ConstraintLayout(
        modifier = Modifier.fillMaxWidth()
    ) {
        val (lineTop, lineBottom, circleExercise, tvExerciseName, androidView, video, divider) = createRefs()

        Box(
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.size_2))
                .height(dimensionResource(id = R.dimen.size_15))
                .background(color = if (model.isShowLineTop) colorResource(id = R.color.colorPrimary) else Color.Transparent)
                .constrainAs(lineTop) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    end.linkTo(circleExercise.start)
                    bottom.linkTo(circleExercise.top)
                }
        )

        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .size(dimensionResource(id = R.dimen.size_40))
                .border(
                    width = dimensionResource(id = R.dimen.border_2),
                    color = colorResource(id = R.color.colorPrimary),
                    shape = CircleShape
                )
                .constrainAs(circleExercise) {
                    start.linkTo(parent.start)
                    // The circle sits directly below the fixed-height top line. Its top edge is
                    // tied to the line's bottom, and the line's bottom is tied to the circle's
                    // top.
                    top.linkTo(lineTop.bottom)
                }
        ) {
            Text(
                text = model.code,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(all = dimensionResource(id = R.dimen.padding_2)),
                style = AppTextStyle.size16Bold.copy(
                    color = colorResource(id = R.color.colorPrimary)
                ),
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }

        Box(
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.size_2))
                .height(dimensionResource(id = R.dimen.size_15))
                .background(color = if (model.isShowLineBottom) colorResource(id = R.color.colorPrimary) else Color.Transparent)
                .constrainAs(lineBottom) {
                    start.linkTo(parent.start)
                    // The bottom line hangs from the circle's bottom edge with a fixed height, so
                    // it joins the next row's top line.
                    top.linkTo(circleExercise.bottom)
                    end.linkTo(circleExercise.start)
                    bottom.linkTo(parent.bottom)
                }
        )

        Text(
            modifier = Modifier
                .padding(start = dimensionResource(id = R.dimen.padding_default))
                .constrainAs(tvExerciseName) {
                    start.linkTo(circleExercise.end)
                    top.linkTo(circleExercise.top)
                    // The name ends at the video icon only when the icon exists. Otherwise it
                    // spans to the parent end. This condition must match the one that composes the
                    // icon.
                    end.linkTo(if (model.hasVideo) video.start else parent.end, margin = 0.dp)
                },
            text = model.name,
            style = AppTextStyle.size16Bold.copy(color = colorResource(id = R.color.colorText)),
            textAlign = TextAlign.Start,
            maxLines = 3,
            overflow = TextOverflow.Clip
        )

        // The video ref from createRefs is only constrained inside this branch, which is why the
        // name text checks hasVideo before linking to it.
        if (model.hasVideo) {
            Icon(
                painter = painterResource(id = R.drawable.ic_video),
                contentDescription = "View Video",
                modifier = Modifier
                    .padding(start = dimensionResource(id = R.dimen.padding_default))
                    .constrainAs(video) {
                        top.linkTo(circleExercise.top)
                        end.linkTo(parent.end)
                        bottom.linkTo(circleExercise.bottom)
                    }
                    .singleClick {
                        onViewVideoClick(model)
                    },
                tint = colorResource(id = R.color.colorPrimary)
            )
        }

        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    // WRAP_CONTENT height lets the WebView take the height of the loaded image
                    // instead of a fixed size.
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    webViewClient = object : WebViewClient() {
                        override fun shouldOverrideUrlLoading(
                            view: WebView?,
                            request: WebResourceRequest?
                        ): Boolean {
                            // Returning true keeps the WebView on the generated page. A tapped
                            // link is not loaded, and nothing else handles it.
                            return true // block navigation
                        }
                    }
                    // Scrollbars are off and the body has overflow hidden, because the image is
                    // sized in advance to fill the view.
                    isVerticalScrollBarEnabled = false
                    isHorizontalScrollBarEnabled  = false
                    settings.javaScriptEnabled = true
                    // With a wide viewport and overview mode, the page is laid out wide and then
                    // zoomed out to fit the view width.
                    settings.loadWithOverviewMode = true
                    settings.useWideViewPort = true
                }
            },
            modifier = Modifier
                .padding(
                    start = dimensionResource(id = R.dimen.padding_default),
                    top = dimensionResource(id = R.dimen.padding_default)
                )
                .constrainAs(androidView) {
                    top.linkTo(tvExerciseName.bottom)
                    width = Dimension.preferredWrapContent
                },
            update = { webView ->
                val displayMetrics = webView.context.resources.displayMetrics
                val screenWidth = displayMetrics.widthPixels
                val desiredWidth = screenWidth - webView.context.resources.getDimension(R.dimen.width_70)
                val denominator = (model.hd.toFloat() / model.wd.toFloat())
                val desiredHeight = with(density) {
                    (desiredWidth / denominator).toDp().toPx()
                }
                webView.apply {
                    // htmlEncode escapes quotes, angle brackets and ampersands, so a model.icn
                    // value cannot close the src attribute or add markup to the page.
                    val iconSrc = TextUtils.htmlEncode(model.icn)
                    val htmlData = """
                    <html>
                        <body style="margin-top:0px;padding:0px;overflow:hidden;">
                            <img src="$iconSrc" 
                                width="$desiredWidth" 
                                height="$desiredHeight">
                        </body>
                    </html>
                    """.trimIndent()
                    loadData(htmlData, "text/html", "base64");
                }
            }
        )

        HorizontalDivider(
            modifier = Modifier
                .padding(
                    start = dimensionResource(id = R.dimen.padding_default),
                    top = dimensionResource(id = R.dimen.padding_24),
                    bottom = dimensionResource(id = R.dimen.padding_default)
                )
                .constrainAs(divider) {
                    // The divider follows the image view, so each row ends below its image.
                    top.linkTo(androidView.bottom)
                },
            thickness = dimensionResource(id = R.dimen.divider_default),
            color = colorResource(id = R.color.light_e5e5ea_dark_3a3a3c)
        )
    }
}
