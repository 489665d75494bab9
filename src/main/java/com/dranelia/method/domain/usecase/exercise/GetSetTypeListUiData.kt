/*
 * Holds the state of a set-type list screen, which starts as loading with empty error text and an
 * empty immutable item list.
 */
package com.dranelia.method.domain.usecase.exercise

import com.dranelia.method.common.compose.utils.ScreenStateV2
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class GetSetTypeListUiData(
    val screenState: ScreenStateV2 = ScreenStateV2.LOADING,
    val error: String = "",
    val items: ImmutableList<SetTypeItemData> = persistentListOf(),
)
