/*
 * Listens to five app-wide event streams, looked up by name, and turns each new event into a
 * callback supplied by the caller. Each stream is collected in its own coroutine on the IO
 * dispatcher inside the caller's scope, so the callbacks run off the main thread. All five
 * collectors share the global forumConsumedEventIds set, so an event id seen once on any stream is
 * skipped from then on, even by later invocations.
 */
package com.dranelia.method.ui.forum.usecases

import com.dranelia.method.domain.appEvent.AppEventStore
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HandleEventsForumScreenUseCase @Inject constructor(
    private val appEventStore: AppEventStore
) {
    /**
     * Every call starts five more collectors, and ids already in the shared set stay ignored by
     * them.
     */
    operator fun invoke(
        scope: CoroutineScope,
        onReloadForumData: () -> Unit,
        onTopicCreated: (topicId: Int) -> Unit,
        onTopicEdited: (topicId: Int) -> Unit,
        onUserChangeForumSubscribe: () -> Unit,
        onUserMadePurchase: () -> Unit,
    ) {
        scope.launch(Dispatchers.IO) {
            appEventStore.getSharedFlow("EVENT_RELOAD_FORUM_DATA").collect { event ->
                if (!forumConsumedEventIds.contains(event.id)) {
                    // The id is recorded before the callback runs, so a later event with the same
                    // id is skipped.
                    forumConsumedEventIds.add(event.id)
                    onReloadForumData()
                }
            }
        }
        scope.launch(Dispatchers.IO) {
            appEventStore.getSharedFlow("EVENT_CREATE_TOPIC").collect { event ->
                if (!forumConsumedEventIds.contains(event.id)) {
                    // The id counts as consumed even when data is not an Int, and in that case
                    // onTopicCreated is not called.
                    forumConsumedEventIds.add(event.id)
                    (event.data as? Int)?.let { topicId ->
                        onTopicCreated(topicId)
                    }
                }
            }
        }
        scope.launch(Dispatchers.IO) {
            appEventStore.getSharedFlow("EVENT_EDIT_TOPIC").collect { event ->
                if (!forumConsumedEventIds.contains(event.id)) {
                    // As with creation, data that is not an Int uses up the id without calling
                    // onTopicEdited.
                    forumConsumedEventIds.add(event.id)
                    (event.data as? Int)?.let { topicId ->
                        onTopicEdited(topicId)
                    }
                }
            }
        }
        scope.launch(Dispatchers.IO) {
            appEventStore.getSharedFlow("EVENT_CHANGE_SUBSCRIBE_FORUM").collect { event ->
                if (!forumConsumedEventIds.contains(event.id)) {
                    forumConsumedEventIds.add(event.id)
                    onUserChangeForumSubscribe()
                }
            }
        }
        scope.launch(Dispatchers.IO) {
            appEventStore.getSharedFlow("EVENT_USER_MADE_PURCHASE").collect { event ->
                if (!forumConsumedEventIds.contains(event.id)) {
                    forumConsumedEventIds.add(event.id)
                    onUserMadePurchase()
                }
            }
        }
    }
}
