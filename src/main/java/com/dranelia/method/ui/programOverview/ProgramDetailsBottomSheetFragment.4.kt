/*
 * Builds one horizontal row for an exercise list: a label on the left, a title and subtitle column
 * that fills the middle, and a fixed-size thumbnail on the right. The subtitle string is parsed
 * with HtmlCompat and shown in an embedded MaterialTextView, whose font, line height, line limit
 * and colour are all set in code. The thumbnail image loads through Glide from a URL that is first
 * passed to ApiClient. Taps on the thumbnail go to the caller's callback, and the row keeps no
 * state of its own.
 */
package com.dranelia.method.ui.programOverview

import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.dranelia.method.R
import com.dranelia.method.api.ApiClient
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.utils.textStyleTitleSmall
import com.google.android.material.textview.MaterialTextView
import dev.jeziellago.compose.markdowntext.applyFontSize
import dev.jeziellago.compose.markdowntext.applyFontWeight
import kotlin.math.floor

// One exercise line: the circular label, the title and HTML subtitle column,
// and the clickable thumbnail with a play icon on top.
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun ExerciseRow(
    modifier: Modifier = Modifier,
    circularText: String,
    title: String,
    subTitle: String,
    imageUrl: String,
    onThumbnailClicked: () -> Unit
) {
    // The density is read here, during composition, because the AndroidView update lambda below is
    // plain code and cannot read composition locals. It turns 20.sp into pixels for the TextView's
    // line height. With a density of 2.625 and a font scale of 1, that is 52.5 px, which floor
    // cuts to 52.
    val density = LocalDensity.current
    Row(
        modifier = modifier.padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The circularText value is passed through unchanged and takes its natural width at the
        // start of the row.
        CircularText(circularText)
        // weight(1f) gives this column whatever width the label and the 100dp thumbnail leave
        // over. Long text is therefore cut short here and cannot push the thumbnail out of the
        // row.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .weight(1f)
                .padding(start = 16.dp, end = 8.dp)
        ) {
            // The title is held to one line with an ellipsis, while the subtitle below may use up
            // to two lines.
            Text(
                text = title,
                color = colorResource(R.color.primary_title_text_color),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = textStyleTitleSmall
            )
            // The subtitle is HTML, so it is rendered by a classic TextView
            AndroidView(
                factory = { context -> MaterialTextView(context) },
                modifier = Modifier.padding(start = 4.dp),
                update = { tv ->
                    tv.text = HtmlCompat.fromHtml(subTitle, HtmlCompat.FROM_HTML_MODE_COMPACT)
                    tv.applyFontWeight(FontWeight.Normal)
                    tv.applyFontSize(TextStyle(fontSize = 14.sp))
                    tv.lineHeight = floor(with(density) { 20.sp.toPx() }).toInt()
                    tv.maxLines = 2
                    tv.ellipsize = TextUtils.TruncateAt.END
                    tv.setTextColor(tv.context.getColor(R.color.secondary_text_color))
                }
            )
        }
        // The Box has the same 100x56 dp size as the image, so a tap on the image or on the play
        // icon reaches the click handler.
        Box(
            modifier = Modifier
                .width(100.dp)
                .height(56.dp)
                .singleClick(onClick = {
                    onThumbnailClicked()
                }),
            contentAlignment = Alignment.Center
        ) {
            // ContentScale.Crop fills the whole 100x56 frame and trims any overflow. The loading
            // and failure placeholders are the same drawable, so a failed load looks the same as
            // one still in progress.
            GlideImage(
                model = ApiClient.getUrlWithHeaders(imageUrl),
                contentDescription = "",
                modifier = Modifier
                    .width(100.dp)
                    .height(56.dp)
                    .clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop,
                loading = placeholder(R.drawable.placeholder_photo_rectangle_corner_5dp),
                failure = placeholder(R.drawable.placeholder_photo_rectangle_corner_5dp)
            )
            // This icon is declared after the image, so it is drawn on top of it, and the Box's
            // contentAlignment centres it.
            Image(
                painter = painterResource(R.drawable.ic_play),
                contentDescription = "",
                modifier = Modifier
                    .width(32.dp)
                    .height(32.dp)
            )
        }
    }
}
