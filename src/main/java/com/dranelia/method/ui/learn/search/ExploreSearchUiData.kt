/*
 * Immutable snapshot of the search screen: the screen state, error text, result posts and paging
 * values. It starts in LOADING with page 0 and nextPage 1.
 */
package com.dranelia.method.ui.learn.search

import com.dranelia.method.common.compose.utils.ScreenStateV2
import com.dranelia.method.model.Post

data class ExploreSearchUiData(
    val screenState: ScreenStateV2 = ScreenStateV2.LOADING,
    val errorMessage: String = "",
    val searchItems : List<Post> = listOf(),
    val isReset : Boolean = false,
    val page : Int = 0,

    val nextPage : Int = 1,
    val isShowLoadMore : Boolean= false
)
