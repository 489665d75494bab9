/*
 * Serialises the live search topic responses to JSON with the view model's Gson and writes the
 * result into a shared reference that the caller reads afterwards.
 */
package com.dranelia.method.ui.forum.createtopic

import com.dranelia.method.common.dataHelper.extensions.toJsonOrNull
import com.dranelia.method.model.TopicResponse
import kotlin.jvm.internal.Ref

internal class LiveSearchJsonBuilder(
    private val json: Ref.ObjectRef<String>,
    private val viewModel: CreateTopicViewModel,
    private val responseTopics: List<TopicResponse>
) {
    // The attempt number passed by the caller is not used.
    suspend operator fun invoke(attempt: Int): Boolean {
        // A failed conversion becomes an empty string through orEmpty, so the method returns
        // false, while any non-blank JSON returns true.
        json.element = viewModel.lazyGson.get().toJsonOrNull(
            responseTopics
        ).orEmpty()
        return json.element.isNotBlank()
    }
}
