package com.dranelia.method.ui.workout.myworkout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.AppTextStyle

// Failure view shown when workout data cannot be loaded: a title, a centred
// message and a tappable retry row.
@Composable
private fun LoadDataFailView(
    workoutName : String,
    onCloseClick : () -> Unit,
    onRetry: () -> Unit
){
    // TitleView is emitted beside the box rather than inside it, so how the two stack depends on
    // the layout that calls this view.
    TitleView(workoutName,onCloseClick)
    // The whole fixed-height box takes the tap, not only the retry row, so tapping anywhere in the
    // area calls onRetry.
    Box(
        Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.size_200))
            .singleClick { onRetry.invoke() },
        contentAlignment = Alignment.Center
    ) {
        // The column is centred as a whole inside the box.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // text
            Text(
                text = stringResource(id = R.string.unable_to_load_data),
                style = AppTextStyle.size16Bold.copy(
                    color = colorResource(id = R.color.light_191c1b_dark_ffffff)
                ),
                textAlign = TextAlign.Center
            )

            // retry
            Row(
                modifier = Modifier.padding(top = dimensionResource(R.dimen.padding_10)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The fixed red tint replaces the drawable's own colours in both light and dark
                // themes, unlike the texts, which use a theme-dependent colour resource.
                Icon(
                    painter = painterResource(id = R.drawable.ic_cardio_rest),
                    contentDescription = "retry",
                    tint = Color.Red
                )
                // The start padding keeps the label apart from the icon.
                Text(
                    modifier = Modifier
                        .padding(start = dimensionResource(R.dimen.padding_10)),
                    text = stringResource(id = R.string.click_to_retry),
                    style = AppTextStyle.size16.copy(
                        color = colorResource(id = R.color.light_191c1b_dark_ffffff)
                    ),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
