/*
 * Replaces the mention suggestion state with the given list, dropping the previous value entirely.
 */
package com.dranelia.method.ui.forum

import com.dranelia.method.ui.forum.model.SuggestUserData

import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.update

internal suspend fun ForumViewModel.collectMentionsStateLambda(items: ImmutableList<SuggestUserData>){
    _mentionListState.update {
        items
    }
}
