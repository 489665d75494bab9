/*
 * Forwards a live search error state to the view model's onError handler.
 */
package com.dranelia.method.ui.forum.createtopic

import com.dranelia.method.base.androidComponent.ApiState

internal class LiveSearchErrorHandler(
    private val viewModel: CreateTopicViewModel
) {
    suspend operator fun invoke(e: ApiState.Error) {
        viewModel.onError(e)
    }
}
