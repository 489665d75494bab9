package com.dranelia.method.ui.subscription.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.R
import kotlinx.coroutines.delay

@Composable
fun ActionBlueWithText(text: String, @DrawableRes iconRes: Int) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null contentDescription leaves the icon unannounced, so the Text beside it carries the
        // meaning.
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.padding(0.dp),
            tint = MaterialTheme.colorScheme.surface
        )

        Text(
            text = text,
            fontSize = 22.sp,
            modifier = Modifier.padding(start = 10.dp),
            fontWeight = FontWeight(600),
            textAlign = TextAlign.Start,
            color = MaterialTheme.colorScheme.surface
        )
    }
}

// Animated "pending" label whose trailing dots cycle once per second.
@Composable
private fun AnimatedPending() {
    val textLoading = remember { mutableStateOf(".") }
    // Keying on Unit starts the loop once when this enters composition and cancels it when it
    // leaves. The first delay keeps the initial "." on screen for a full second.
    LaunchedEffect(key1 = Unit) {
        delay(1000L)
        while (true) {
            // Any value other than "." or ".." falls back to ".", so the cycle is "." → ".." →
            // "..." → ".".
            textLoading.value = when (textLoading.value) {
                "." -> ".."
                ".." -> "..."
                else -> "."
            }
            delay(1000L)
        }
    }
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        val string = with(AnnotatedString.Builder()) {
            withStyle(
                style = SpanStyle(
                    color = colorResource(R.color.primary_title_text_color),
                    fontSize = 34.sp,
                    letterSpacing = 6.sp,
                    fontWeight = FontWeight(600),
                )
            ) {
                // Reading the state here makes this Row recompose on every one-second tick.
                append(textLoading.value)
            }
            // Transparent dots pad the label to three characters so its width stays constant
            withStyle(
                style = SpanStyle(
                    color = Color.Transparent,
                    fontSize = 34.sp,
                    letterSpacing = 6.sp,
                    fontWeight = FontWeight(600),
                )
            ) {
                // The count is always 0 to 2 because the visible text is one to three dots. For
                // example, ".." gets one transparent dot, so both spans together are always three
                // characters.
                append(".".repeat(3 - textLoading.value.length))
            }
            toAnnotatedString()
        }
        Text(
            text = string
        )
    }
}

data class ItemPrice(
    val course: String,
    val timetable: String,
    val price1: String,
    val value: String,
    val price2: String,
    val pricePeriod: String
)

@Preview(
    widthDp = 412,
    heightDp = 915
)
@Composable
fun PreviewDefaultTheme() {
    PayWallContentComposable()
}
