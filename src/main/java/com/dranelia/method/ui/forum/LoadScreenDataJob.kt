/*
 * Works out which forum to load, asks the forum data manager for that forum's first page, and
 * sends the request through the view model's API handler. Each emitted state goes to
 * LoadForumDataCollector, and errors go to the view model's error handler instead.
 */
package com.dranelia.method.ui.forum

import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.ui.forum.usecases.LoadForumType

internal class LoadScreenDataJob(
    private val initialForumId: Int?,
    private val viewModel: ForumViewModel,
    private val forced: Boolean,
) {
    suspend fun run() {
        // An id of 0 means no forum was requested; fall back to the selected tab, then to forum 1
        var selectedForumId = initialForumId
        if (selectedForumId == 0) selectedForumId = null
        if (selectedForumId == null) {
            // getOrNull copes with an index past the end of the list. With two forums and
            // selectedTabIndex 2 it returns null, so forum 1 is loaded.
            val selectedTab = viewModel.forums.getOrNull(viewModel.selectedTabIndex)
            selectedForumId = selectedTab?.id ?: 1
        }

        val isForumTagsEmpty = viewModel.tags.isEmpty()
        // A forced run asks for RELOAD_FORUM_SCREEN, and any other run asks for
        // LOAD_IF_BEFORE_NOT.
        val loadForumDataType = if (forced) LoadForumType.RELOAD_FORUM_SCREEN
        else LoadForumType.LOAD_IF_BEFORE_NOT

        val loadDataFlow =
            viewModel.lazyForumDataManager.get()
                .callApiLoadDataFlow(selectedForumId, 1, isForumTagsEmpty, loadForumDataType)

        viewModel.apiHandler.handleRequest(loadDataFlow)
            .catchExceptionV2 { viewModel.handleLoadScreenDataError(it) }
            .collect(LoadForumDataCollector(viewModel, selectedForumId, initialForumId))
    }
}
