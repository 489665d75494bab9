/*
 * Whole-screen state that defaults to SUCCESS with no error message and no sections, so a default
 * value draws an empty list rather than the shimmer.
 */
package com.dranelia.method.ui.settings.notification

import com.dranelia.method.common.compose.utils.ScreenStateV2
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class NotificationSettingsUiData(
    val state: ScreenStateV2 = ScreenStateV2.SUCCESS,
    val errorMessage: String? = null,
    val sections: ImmutableList<NotificationSettingsSectionData> = persistentListOf(),
)
