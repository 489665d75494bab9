/*
 * Loads the set-type list from the remote workout repository on a private IO coroutine scope and
 * publishes loading, error and success states through one StateFlow. invoke starts the request,
 * with up to three attempts, and each ApiState emitted by the API handler updates that shared
 * state. A success stores a list with duplicate ids removed. dispose cancels the scope every
 * request runs on.
 */
package com.dranelia.method.domain.usecase.exercise

import com.valterel.nutrition_planner.utils.ResourceHelper
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafe
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchSimply
import com.dranelia.method.common.compose.utils.ScreenStateV2
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.utils.FlowHelper
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.model.workout.GetSetTypeItemResponse
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@Singleton
class GetSetTypeListUseCase @Inject constructor(
    private val remoteWorkoutRepository: RemoteWorkoutRepository,
    private val resourceHelper: ResourceHelper,
    private val apiHandler: ApiHandlerUseCaseV2,
) {
    /**
     * Owned by this singleton rather than a caller, so a request keeps running after the screen
     * that started it goes away, until dispose cancels the scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Shared by all callers; only invoke's collector writes it, and uiState exposes it read-only.
     */
    private val _uiState = MutableStateFlow(GetSetTypeListUiData())
    val uiState: StateFlow<GetSetTypeListUiData> = _uiState.asStateFlow()

    operator fun invoke(isRefreshing: Boolean = false) {
        // A stored success short-circuits: invoke() after SUCCESS launches nothing, while
        // invoke(true) always refetches and shows REFRESHING instead of LOADING.
        if (!isRefreshing && uiState.value.screenState == ScreenStateV2.SUCCESS) {
            return
        }

        scope.launch {
            val maxAttempts = 3
            // The block's Boolean result goes back to withRetry, and attempt is compared with
            // maxAttempts below so that only the last failing attempt becomes visible.
            FlowHelper.withRetry(maxAttempts) { attempt ->
                var shouldRetry = false
                apiHandler.handleRequest(remoteWorkoutRepository.fetchSetTypeList())
                    .catchSimply()
                    .collect { state ->
                        when (state) {
                            is ApiState.Loading -> {
                                _uiState.update {
                                    it.copy(screenState = if (isRefreshing)
                                        ScreenStateV2.REFRESHING
                                    else ScreenStateV2.LOADING
                                    )
                                }
                            }

                            is ApiState.Error -> {
                                // Errors on attempts 1 and 2 change nothing in the state, so the
                                // screen stays LOADING or REFRESHING between tries; only attempt 3
                                // sets ERROR, using the string resource when the message is null
                                // or blank.
                                shouldRetry = true
                                if (attempt == maxAttempts) {
                                    _uiState.update {
                                        it.copy(
                                            screenState = ScreenStateV2.ERROR,
                                            error = state.message.ifNullOrBlank { resourceHelper.getString(R.string.unable_to_get_set_type_list) }
                                        )
                                    }
                                }

                            }

                            is ApiState.Success<List<GetSetTypeItemResponse?>?> -> {
                                val setTypeList: MutableList<SetTypeItemData> = mutableListOf()
                                state.data?.let { data ->
                                    val seenIds = HashSet<String>()

                                    for (item in data) {
                                        // Null items and items with a null id are skipped;
                                        // HashSet.add returns false for an id already seen, so the
                                        // first item per id wins: ids a, null, a, b give a then b.
                                        val itemId = item?.id ?: continue

                                        if (seenIds.add(itemId)) {
                                            // The id is marked seen before from runs, so if from
                                            // returns null for the first a, a later a is still
                                            // dropped.
                                            SetTypeItemData.from(item)?.let {
                                                setTypeList.add(it)
                                            }
                                        }
                                    }
                                }
                                // Null or empty data still ends in SUCCESS with an empty list,
                                // which also stops later calls that are not refreshes.
                                _uiState.update {
                                    it.copy(
                                        screenState = ScreenStateV2.SUCCESS,
                                        items = setTypeList.toImmutableList(),
                                    )
                                }
                            }
                        }
                    }
                shouldRetry
            }
        }
    }

    fun dispose() {
        scope.cancelSafe()
    }
}
