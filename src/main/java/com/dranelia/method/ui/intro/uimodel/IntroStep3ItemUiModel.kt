/*
 * One step 3 card: a drawable image id and its category string id.
 */
package com.dranelia.method.ui.intro.uimodel

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class IntroStep3ItemUiModel(
    @DrawableRes val imageRes: Int,
    @StringRes val categoryRes: Int
)
