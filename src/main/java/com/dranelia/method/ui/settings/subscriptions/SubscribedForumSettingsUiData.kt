/*
 * Holds the forum settings screen state: a load state that starts at LOADING, an error message and
 * an immutable list of forum rows.
 */
package com.dranelia.method.ui.settings.subscriptions

import com.dranelia.method.common.compose.utils.ScreenStateV2
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class SubscribedForumSettingsUiData(
    val screenState: ScreenStateV2 = ScreenStateV2.LOADING,
    val errorMessage: String = "",

    val forumItems: ImmutableList<SubscribedForumSettingsItemData> = persistentListOf(),
)
