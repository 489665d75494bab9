/*
 * Holds the hashtag settings screen state: a load state starting at LOADING, an error message, an
 * item animation that defaults to NONE and an immutable list of hashtag rows.
 */
package com.dranelia.method.ui.settings.subscriptions

import com.dranelia.method.common.compose.utils.ScreenStateV2
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class SubscribedHashTagsUiData(
    val screenState: ScreenStateV2 = ScreenStateV2.LOADING,
    val errorMessage: String = "",
    val animState: SettingsItemAnimState = SettingsItemAnimState.NONE,

    val hashTagItems: ImmutableList<SubscribedHashTagItemData> = persistentListOf(),
)
