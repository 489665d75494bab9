/*
 * Groups settings rows under one section title resource id, in an immutable list that keeps their
 * order.
 */
package com.dranelia.method.ui.settings.model

import androidx.annotation.StringRes
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class SettingsSectionData(
    @StringRes val titleResId: Int = 0,
    val items: ImmutableList<SettingsItemData> = persistentListOf()
)
