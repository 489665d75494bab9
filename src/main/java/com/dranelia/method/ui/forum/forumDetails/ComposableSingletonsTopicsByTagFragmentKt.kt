/*
 * Holds one composable lambda that, inside an AnimatedVisibilityScope, draws the localized search
 * string in the hint colour at 16sp with medium weight. Keeping it as a field of an object lets
 * every caller share one instance.
 */
package com.dranelia.method.ui.forum.forumDetails

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.dranelia.method.R

internal object ComposableSingletonsTopicsByTagFragmentKt {
	internal val `lambda$-455539279`: @Composable AnimatedVisibilityScope.() -> Unit = {
		Text(stringResource(R.string.search),
				style = TextStyle(colorResource(R.color.colorTextHint), fontSize = 16.sp, fontWeight =
				FontWeight.Medium))
	}
}
