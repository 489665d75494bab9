/*
 * Drives a forum-subscription bottom sheet through one StateFlow of ForumSubscribeUiState, which
 * starts at ShowLoading. Creating the view model fetches the subscription list through the use
 * case wrapped by the API handler. A success becomes a forum list, and an error or an empty result
 * becomes an error state tagged NO_FORUMS_LIST_DATA. Subscribing and marking the user as notified
 * each pass a new-client call and an old-client call to ApiSwitcher.selectApi. Their callbacks
 * write success, close or tagged error states. Every path writes the same _uiState, so the latest
 * result replaces whatever was shown before.
 */
package com.dranelia.method.ui.forum.firstSubscribe

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.api.DotNetApiClient
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.domain.usecase.forum.FetchForumSubscriptionsUseCase
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class ForumSubscribeViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val apiHandler: ApiHandlerUseCaseV2,
    private val fetchUseCase: FetchForumSubscriptionsUseCase
) : ViewModel() {

    /**
     * Starts as ShowLoading so the sheet shows progress until the first fetch writes a list or an
     * error.
     */
    private val _uiState =
        MutableStateFlow<ForumSubscribeUiState>(ForumSubscribeUiState.ShowLoading)
    val uiState: StateFlow<ForumSubscribeUiState> = _uiState.asStateFlow()

    init {
        // The list fetch runs once, when the view model is created, so the UI never has to request
        // it.
        loadSubscriptionList()
    }

    private fun loadSubscriptionList() {
        // Runs on Dispatchers.IO, and setting a MutableStateFlow value is thread-safe, so states
        // can be written from here directly.
        viewModelScope.launch(Dispatchers.IO) {
            apiHandler.handleRequest(fetchUseCase())
                .catchExceptionV2 {
                    // Thrown exceptions end in the same error state as ApiState.Error below, and a
                    // blank message falls back to the generic retry string.
                    _uiState.value = ForumSubscribeUiState.ShowErrorMessage(
                        if (it.message.isBlank()) appContext.getString(R.string.something_went_wrong_try_again) else it.message,
                        type = ForumSubscribeErrorType.NO_FORUMS_LIST_DATA
                    )
                }.collect { result ->
                    when (result) {
                        is ApiState.Loading -> Unit

                        is ApiState.Error -> {
                            _uiState.value = ForumSubscribeUiState.ShowErrorMessage(
                                if (result.message.isBlank()) appContext.getString(R.string.something_went_wrong_try_again) else result.message,
                                type = ForumSubscribeErrorType.NO_FORUMS_LIST_DATA
                            )
                        }

                        is ApiState.Success -> {
                            // A null forums field gives an empty list, and null entries are
                            // dropped. For example [a, null, b] becomes [a, b], while [null]
                            // becomes empty and goes to the else branch.
                            val data = result.data.forums?.filterNotNull() ?: emptyList()
                            if (data.isNotEmpty()) {
                                _uiState.value = ForumSubscribeUiState.ShowForumsList(data)
                            } else {
                                // An empty result reuses NO_FORUMS_LIST_DATA but with an empty
                                // message, with no generic-string fallback, unlike the error
                                // branches.
                                _uiState.value = ForumSubscribeUiState.ShowErrorMessage(
                                    message = "",
                                    type = ForumSubscribeErrorType.NO_FORUMS_LIST_DATA
                                )
                            }
                        }
                    }
                }

        }
    }

    /**
     * Switches to ShowLoading on the launching coroutine first, then moves only the network call
     * to IO. forumId and forumTitle are captured so the success state can tell the UI which forum
     * was subscribed.
     */
    fun callSubscribeApi(forumId: Int, forumTitle: String) {
        viewModelScope.launch {
            _uiState.value = ForumSubscribeUiState.ShowLoading

            withContext(Dispatchers.IO) {

                ApiSwitcher.selectApi(
                    newApi = {
                        DotNetApiClient.subscribeForumAndTopic(
                            forumId.toString(),
                            object : ApiClient.ApiRequestCallback {
                                override fun onResponse(response: ApiResponse?) {
                                    // A null response or message becomes an empty string, and
                                    // surrounding whitespace is trimmed before it reaches the UI.
                                    _uiState.value =
                                        ForumSubscribeUiState.SubscribeSuccess(
                                            response?.message.orEmpty().trim(),
                                            forumId,
                                            forumTitle
                                        )
                                }

                                override fun onFailure(
                                    code: Int?,
                                    errCode: Int?,
                                    message: String?,
                                    response: ApiResponse?
                                ) {
                                    // A null message becomes empty, and the SUBSCRIBE_FAILED tag
                                    // lets the UI tell this apart from a list-loading error.
                                    _uiState.value = ForumSubscribeUiState.ShowErrorMessage(
                                        message = message.orEmpty(),
                                        type = ForumSubscribeErrorType.SUBSCRIBE_FAILED
                                    )
                                }

                            })
                    },
                    oldApi = {
                        ApiClient.checkSubscribe(
                            forumId.toString(),
                            object : ApiClient.ApiRequestCallback {
                                // Same handling as the new-client success callback, so either
                                // client leads to an identical SubscribeSuccess.
                                override fun onResponse(response: ApiResponse?) {
                                    _uiState.value =
                                        ForumSubscribeUiState.SubscribeSuccess(
                                            response?.message.orEmpty().trim(),
                                            forumId,
                                            forumTitle
                                        )
                                }

                                override fun onFailure(
                                    code: Int?,
                                    errCode: Int?,
                                    message: String?,
                                    response: ApiResponse?
                                ) {
                                    // Same as the new-client failure path: a null message becomes
                                    // empty and the state is tagged SUBSCRIBE_FAILED.
                                    _uiState.value = ForumSubscribeUiState.ShowErrorMessage(
                                        message = message.orEmpty(),
                                        type = ForumSubscribeErrorType.SUBSCRIBE_FAILED
                                    )
                                }

                            })
                    }
                )

            }
        }
    }

    /**
     * Unlike callSubscribeApi, this starts no coroutine and sets no ShowLoading, so the switch
     * call runs on the caller's thread.
     */
    fun callUserIsNotifiedApi() {
        //Note: This api marks the user as notified
        ApiSwitcher.selectApi(
            newApi = {
                DotNetApiClient.userIsNotified(
                    object : ApiClient.ApiRequestCallback {
                        override fun onResponse(response: ApiResponse?) {
                            // Once the server accepts the notified flag, the sheet is closed.
                            _uiState.value = ForumSubscribeUiState.CloseBottomSheet
                        }

                        override fun onFailure(
                            code: Int?,
                            errCode: Int?,
                            message: String?,
                            response: ApiResponse?
                        ) {
                            // Failure keeps the sheet open with an error tagged
                            // USER_IS_NOTIFIED_FAILED, and a null message becomes empty.
                            _uiState.value = ForumSubscribeUiState.ShowErrorMessage(
                                message = message.orEmpty(),
                                type = ForumSubscribeErrorType.USER_IS_NOTIFIED_FAILED
                            )
                        }
                    }
                )
            },
            oldApi = {
                ApiClient.userIsNotified(
                    object : ApiClient.ApiRequestCallback {
                        override fun onResponse(response: ApiResponse?) {
                            // Mirrors the new-client success path, closing the sheet.
                            _uiState.value = ForumSubscribeUiState.CloseBottomSheet
                        }

                        override fun onFailure(
                            code: Int?,
                            errCode: Int?,
                            message: String?,
                            response: ApiResponse?
                        ) {
                            // Mirrors the new-client failure path with the same error type.
                            _uiState.value = ForumSubscribeUiState.ShowErrorMessage(
                                message = message.orEmpty(),
                                type = ForumSubscribeErrorType.USER_IS_NOTIFIED_FAILED
                            )
                        }

                    }
                )
            }
        )
    }

    fun updateStateCloseBottomSheet() {
        // Closes the sheet straight away without any network call, unlike callUserIsNotifiedApi,
        // which closes it only after a successful response.
        _uiState.value = ForumSubscribeUiState.CloseBottomSheet
    }

}
