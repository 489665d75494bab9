/*
 * Top-level settings screen state: an immutable, ordered list of sections, empty by default.
 */
package com.dranelia.method.ui.settings.model

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class SettingsUiData(
    val sections: ImmutableList<SettingsSectionData> = persistentListOf()
)
