package com.dranelia.method.ui.settings.subscriptions.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * The content of one row of a lazy list, drawn for the row's index.
 */
internal interface ItemContent {
    @Composable
    fun LazyItemScope.LazyItem(index: Int)
}
