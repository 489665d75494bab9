/*
 * Keeps a reusable grid-item composable that fills its cell, pads it 4dp horizontally and 24dp
 * vertically, and shows the no-data string centered in the deselected color.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.components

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
 * The composable lives in a val on an object, so the lambda is created once and reused by every
 * caller.
 */
object ComposableSingletonsWorkoutLibraryByProgramsGridKt {
  // Grid item shown when there is no data
  val noDataItem: @Composable LazyGridItemScope.() -> Unit = {
    Box(
      modifier = Modifier.fillMaxSize().padding(horizontal = 4.dp, vertical = 24.dp),
      contentAlignment = Alignment.TopStart,
    ) {
      // align(Center) on the text overrides the Box's TopStart content alignment, so the message
      // sits centered in the padded cell.
      Text(
        text = stringResource(R.string.no_data),
        modifier = Modifier.align(Alignment.Center),
        color = colorResource(R.color.deselected),
        style = TextStyle(
          fontSize = 14.sp,
          lineHeight = 20.sp,
          fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
          fontWeight = FontWeight.SemiBold,
          letterSpacing = (-0.41).sp,
        ),
      )
    }
  }
}
