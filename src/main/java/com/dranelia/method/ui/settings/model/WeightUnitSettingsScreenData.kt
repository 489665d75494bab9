/*
 * Weight-unit screen state: option title resources, kg then lbs by default, a checked position and
 * a pressable flag.
 */
package com.dranelia.method.ui.settings.model

import com.dranelia.method.R
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class WeightUnitSettingsScreenData(
    val titleResIds: ImmutableList<Int> = persistentListOf(R.string.kg, R.string.lbs),
    val checkedIndex: Int = -1,
    val isPressable: Boolean = true
)
