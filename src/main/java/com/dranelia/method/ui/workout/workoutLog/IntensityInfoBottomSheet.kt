/*
 * Shows a bottom sheet that explains the five performance ratings a user can pick for an exercise.
 * The fragment's onCreateView returns a ComposeView that renders MainInfoElement. MainInfoElement
 * gets the fragment's dismiss() as its close callback, so the Compose content never holds the
 * fragment itself. MainInfoElement lays out a title row with a close icon above a padded column of
 * rating lines. Each rating line is built by SpannableText from a styled label and a plain
 * description, and no state is kept between compositions.
 */
package com.dranelia.method.ui.workout.workoutLog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dranelia.method.R
import com.dranelia.method.utils.textStyleFieldTitleBolder
import com.dranelia.method.utils.textStyleLargeSubtitle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The "Performance Ranking" sheet opened from the intensity info button of an exercise card. */
class IntensityInfoBottomSheet : BottomSheetDialogFragment() {

    /**
     * BottomSheetDialogFragment builds its dialog with this theme, so the sheet takes the app's
     * bottom sheet style rather than the library default.
     */
    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(inflater.context).apply {
        // Ties disposal of the composition to the fragment's view lifecycle instead of window
        // detachment, so it is released when the fragment's view is destroyed.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            MainInfoElement(onCloseClicked = { dismiss() })
        }
    }
}

@Composable
private fun MainInfoElement(onCloseClicked: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // The row has end padding but no start padding, so the title's centring space begins at
        // the sheet's left edge.
        Row(
            modifier = Modifier
                .padding(top = 16.dp, end = 20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title all the width the 22dp icon leaves over, and
            // TextAlign.Center centres it within that space, not across the whole sheet.
            Text(
                "Performance Ranking",
                modifier = Modifier
                    .weight(1f),
                color = colorResource(R.color.new_green_primary_view),
                textAlign = TextAlign.Center,
                style = textStyleLargeSubtitle,
            )

            // Only this icon is clickable; its content description comes from a string resource so
            // accessibility services can announce the close action.
            Icon(
                painter = painterResource(id = R.drawable.ic_cross),
                contentDescription = stringResource(id = R.string.close_notifications_button),
                modifier = Modifier
                    .width(22.dp)
                    .height(22.dp)
                    .clickable { onCloseClicked() },
                tint = colorResource(id = R.color.primary_title_text_color)
            )
        }
        // Only the body gets 16dp side padding; the title row above keeps its own padding.
        Column(modifier = Modifier.padding(start = 16.dp, end = 16.dp)) {
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                "Rate your performance to get feedback",
                color = colorResource(R.color.primary_title_text_color),
                style = textStyleFieldTitleBolder
            )
            Spacer(modifier = Modifier.height(16.dp))
            // Each description begins with " - " because SpannableText appends the two parts with
            // no separator; the ratings are listed from hardest to easiest.
            SpannableText("Too Hard", " - I couldn\u2019t complete all the reps/sets or maintain technique.")
            Spacer(modifier = Modifier.height(16.dp))
            SpannableText("Hard", " - Barely completed it, but felt technique may have been lost by the end.")
            Spacer(modifier = Modifier.height(16.dp))
            SpannableText("Moderate", " - Could just complete it and technique was perfect.")
            Spacer(modifier = Modifier.height(16.dp))
            SpannableText("Easy", " - Completed it easily, but it was a good challenge.")
            Spacer(modifier = Modifier.height(16.dp))
            SpannableText("Too Easy", " - Completed it with ease, and can definitely push harder next time.")

            // Larger trailing gap so the last rating does not sit on the sheet's bottom edge.
            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}

/** Shows [text1] in bold green followed by [text2] in regular weight. */
@Composable
fun SpannableText(text1: String, text2: String) {
    Text(
        text = buildAnnotatedString {
            // Both spans set 14sp explicitly, so the label and description share one size and
            // differ only in colour and weight.
            withStyle(
                style = SpanStyle(
                    color = colorResource(R.color.new_green_primary_view),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
            ) {
                append(text1)
            }
            withStyle(
                style = SpanStyle(
                    color = colorResource(R.color.primary_title_text_color),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                )
            ) {
                append(text2)
            }
        }
    )
}
