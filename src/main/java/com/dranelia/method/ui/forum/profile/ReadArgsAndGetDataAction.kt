/*
 * Reads the topic profile id from the arguments and fetches data only when the id differs from the
 * one already held.
 */
package com.dranelia.method.ui.forum.profile

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope

internal class ReadArgsAndGetDataAction(
    private val args: Bundle?,
    private val viewModel: TopicProfileViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Missing arguments or a missing key give an empty id.
        val id = (args?.getString(BUNDLE_TOPIC_PROFILE_ID) ?: "").toString().trim()
        if (id == viewModel.userId) return
        viewModel.userId = id
        viewModel.initializeAndFetchData()
    }
}
