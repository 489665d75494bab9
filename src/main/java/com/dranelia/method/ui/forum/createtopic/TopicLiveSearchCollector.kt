package com.dranelia.method.ui.forum.createtopic

import android.text.Html
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.model.forum.TopicLiveSearchResponse
import com.dranelia.method.ui.forum.createtopic.model.CreateUpdateTopicDialogState
import com.google.gson.Gson
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update

/**
 * Handles live-search results for the typed topic title. A successful result is written to the
 * data store before the live-search sheet opens.
 */
internal class TopicLiveSearchCollector(
    private val viewModel: CreateTopicViewModel,
    private val searchText: String
) : FlowCollector<ApiState<TopicLiveSearchResponse>> {

    override suspend fun emit(value: ApiState<TopicLiveSearchResponse>) {
        when (val apiState = value) {
            is ApiState.Success -> {
                val apiResponse = apiState.data
                val topicList = apiResponse.topics?.filterNotNull()
                // A null list, an empty list or a list of only null entries stops here. Nothing is
                // stored and no sheet opens.
                if (topicList.isNullOrEmpty()) return

                // The search screen reads this key as a search response in JSON (as the feed's
                // search hands it over). It is built inside the withRetry block, so this holder
                // lets the block assign it and lets the code after the block read it.
                val dataToSend = Ref.ObjectRef<String?>()
                dataToSend.element = ""
                withRetry {
                    dataToSend.element = Gson().toJson(apiResponse)
                    !dataToSend.element.isNullOrBlank()
                }

                // Stops when no JSON was produced, so a blank value is never saved.
                if (dataToSend.element.isNullOrBlank()) return

                // Saves the data, then polls the store for up to 2 seconds until it reads back the same value
                val isDataSavedInDataStore = withRetry(retryNumber = 2) {
                    viewModel.dataStore.saveStringValueByKey(
                        key = "SEND_SEARCH_DATA_TO_SEARCH_FORUM",
                        value = dataToSend.element.orEmpty()
                    )

                    val start = System.currentTimeMillis()
                    val timeout = 2000
                    var isDataFetched = false
                    while (System.currentTimeMillis() - start <= timeout) {
                        val isDataStoreUpdated = viewModel.dataStore.getStringBy(
                            key = "SEND_SEARCH_DATA_TO_SEARCH_FORUM"
                        ).firstOrNull()
                        // Only an exact match counts, so a value left from an earlier search does
                        // not open the sheet.
                        if (isDataStoreUpdated == dataToSend.element) {
                            isDataFetched = true
                            break
                        }
                        // With a 2000 ms limit and a 200 ms pause, each attempt reads the store
                        // about 11 times at most.
                        delay(timeMillis = 200)
                    }
                    isDataFetched
                }

                // If no attempt read the value back, the sheet stays closed.
                if (!isDataSavedInDataStore) return

                // Open sheet only once data is saved
                viewModel._topicLiveSearchState.update {
                    CreateUpdateTopicDialogState.TopicTitleLiveSearch(
                        searchText = searchText
                    )
                }
            }

            is ApiState.Error -> {
                // Loading and any other state are ignored.
                showTopicLiveSearchError(
                    viewModel = viewModel,
                    errorState = apiState
                )
            }

            else -> Unit
        }
    }
}

/**
 * Shows a live-search failure through the same dialog state the sheet uses, with the server
 * message.
 */
internal fun showTopicLiveSearchError(
    viewModel: CreateTopicViewModel,
    errorState: ApiState.Error
) {
    viewModel._topicLiveSearchState.value = CreateUpdateTopicDialogState.TopicTitleLiveSearch(
        errorMessage = errorState.message
    )
}

/**
 * Plain text of a topic title or message that may hold HTML, e.g. "A &amp; B" gives "A & B".
 */
internal fun String.postORMessageHtmlToPlainText(): String =
    Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT).toString().trim()
