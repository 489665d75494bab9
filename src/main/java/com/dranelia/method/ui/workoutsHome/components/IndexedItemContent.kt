/*
 * Draws one entry of a lazy list of CurlLogData for a given index. The holder is built once with
 * the list, color scheme and context, and Compose then calls it with the item scope and an index.
 * Each entry shows a numbered api label with a CopyButton given the curl text, an optional time
 * line, and a preview of the curl text cut to two lines.
 */
package com.dranelia.method.ui.workoutsHome.components

import android.content.Context
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.DraneliaColorScheme
import com.dranelia.method.network.impl.httpLog.curl.CurlLogData

import kotlin.text.isNotBlank

class IndexedItemContent(
    private val dataList: List<CurlLogData>,
    private val colors: DraneliaColorScheme,
    private val context: Context,
) {


    /**
     * As an operator, invoke lets an instance be called like a composable function, as
     * content(scope, index).
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie in 0 until dataList.size, or the list lookup throws
        // IndexOutOfBoundsException.
        val data = dataList[index]

        Column(
            modifier = with(scope) {
                Modifier
                    .animateItem(
                        fadeInSpec = tween(300),
                        placementSpec = tween(300),
                        fadeOutSpec = tween(300),
                    )
            }
                .fillMaxWidth(),

            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier=Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the label all width left after the spacer and button, which
                // keeps the button at the row's end. Numbering is one-based: index 0 with api
                // "login" shows "1.login".
                Text(
                    modifier=Modifier.weight(1f),
                    text = "${index + 1}.${data.api}",
                    style = TextStyle(
                        color = colors.primaryTextColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                        lineHeight = 16.sp,
                    )
                )
                Spacer(Modifier.width(8.dp))
                CopyButton(
                    context,
                    "curl",
                    data.curl,
                    colors.primaryTextColor
                )
            }
            
            // A time string that is empty or only whitespace drops the line rather than leaving an
            // empty gap.
            if (data.timeStr.isNotBlank()) {
                Text(
                    text = data.timeStr,
                    style = TextStyle(
                        color = colors.primaryTextColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                        lineHeight = 16.sp,
                    )
                )
            }
            Spacer(Modifier.height(8.dp))
            // This preview uses the deselected color and stops at two lines with an ellipsis,
            // while CopyButton above gets the full curl string.
            Text(
                text = data.curl,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = TextStyle(
                    color = colors.deselected,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    lineHeight = 16.sp,
                )
            )
        }
    }
}
