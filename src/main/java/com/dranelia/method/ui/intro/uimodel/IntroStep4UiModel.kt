/*
 * One step 4 page: three string ids checked by @StringRes and an unannotated list of image ids.
 */
package com.dranelia.method.ui.intro.uimodel

import androidx.annotation.StringRes

data class IntroStep4UiModel (
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int,
    @StringRes val labelButtonRes: Int,
    val images: List<Int>
)
