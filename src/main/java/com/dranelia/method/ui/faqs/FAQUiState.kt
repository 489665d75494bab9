/*
 * Immutable UI state for the FAQ screen. It starts with no title or header, a close button, no
 * sections and LoadState.LOADING until the content arrives.
 */
package com.dranelia.method.ui.faqs

import com.dranelia.method.data.local.entities.HeaderContent
import com.dranelia.method.ui.rewards.component.LoadState

data class FAQUiState(
    val title: String? = null,
    val isTitleCenter: Boolean = false,
    val backBtn: FaqBackButton = FaqBackButton.CLOSE,
    val header: HeaderContent? = null,
    val sections : List<CollapsableSection> = emptyList(),
    val loadState: LoadState = LoadState.LOADING,
)
