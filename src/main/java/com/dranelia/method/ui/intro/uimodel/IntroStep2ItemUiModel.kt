/*
 * One step 2 row: a drawable icon id and its description string id.
 */
package com.dranelia.method.ui.intro.uimodel

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class IntroStep2ItemUiModel(
    @DrawableRes val iconRes: Int,
    @StringRes val descriptionRes: Int
)
