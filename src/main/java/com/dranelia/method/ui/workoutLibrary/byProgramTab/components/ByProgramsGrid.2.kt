package com.dranelia.method.ui.workoutLibrary.byProgramTab.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dranelia.method.R
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY

/**
 * Grid item for the empty state; being a LazyGridItemScope lambda, it can be passed straight to a
 * lazy grid's item slot.
 */
val noDataItem: @Composable (LazyGridItemScope.() -> Unit) = {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 4.dp, vertical = 24.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The Text's own align(Center) overrides the Box's TopStart content alignment, so the
        // message sits centred inside the padded box.
        Text(
            text = stringResource(R.string.no_data),
            style = TextStyle(
                fontSize = 14.sp,
                lineHeight = 20.sp,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                fontWeight = FontWeight.SemiBold,
                color = colorResource(R.color.deselected),
                letterSpacing = (-0.41).sp,
            ),
            modifier = Modifier
                .align(Alignment.Center)
        )
    }
}
