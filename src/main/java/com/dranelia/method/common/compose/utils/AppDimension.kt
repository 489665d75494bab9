/*
 * Collects fixed dp values for padding, sizes, a height, corner radii, elevation, borders, screen
 * padding and the action bar in one place. Each name states its dp count, so changing a value
 * without renaming the field would make the name misleading.
 */
package com.dranelia.method.common.compose.utils

import androidx.compose.ui.unit.dp

object AppDimension {

    val padding2 = 2.dp
    val padding3 = 3.dp
    val padding4 = 4.dp
    val padding5 = 5.dp
    val padding8 = 8.dp
    val padding10 = 10.dp
    val padding12 = 12.dp
    val padding14 = 14.dp
    val padding16 = 16.dp
    val padding20 = 20.dp
    val padding24 = 24.dp
    val padding32 = 32.dp
    val padding50 = 50.dp
    val padding100 = 100.dp

    val size2 = 2.dp
    val size4 = 4.dp
    val size8 = 8.dp
    val size15 = 15.dp
    val size16 = 16.dp
    val size18 = 18.dp
    val size25 = 25.dp
    val size30 = 30.dp
    val size40 = 40.dp
    val size42 = 42.dp
    val size50 = 50.dp
    val size70 = 70.dp
    val size100 = 100.dp
    val size200 = 200.dp
    val size500 = 500.dp

    val height8 = 8.dp

    val radius2 = 2.dp
    val radius4 = 4.dp
    val radius6 = 6.dp
    val radius10 = 10.dp
    val radius12 = 12.dp
    val radius14 = 14.dp
    val radius16 = 16.dp
    val radius25 = 25.dp
    val radius30 = 30.dp

    val elevationDefault = 1.dp

    /**
     * This is a separate value from padding16, so changing one leaves the other at 16.dp.
     */
    val screenPaddingDefault = 16.dp

    val borderDefault = 1.dp

    /**
     * This is a dp value, unlike AppUi.TOP_BAR_HEIGHT, which is a plain Int of 50.
     */
    val actionBarSizeDefault = 56.dp
}
