/*
 * Handles a tag click by passing the fragment's safeActivityV2 and the tag data to onTagClicked,
 * and does nothing else.
 */
package com.dranelia.method.ui.forum.topic

import com.dranelia.method.androidHelper.extensions.safeActivityV2
import com.dranelia.method.ui.forum.components.onTagClicked
import com.dranelia.method.ui.forum.model.TopicTagData

internal class TagClickAction(
    private val fragment: TopicFragment,
    private val tagData: TopicTagData
) {
    fun run() {
        onTagClicked(fragment.safeActivityV2, tagData)
    }
}
