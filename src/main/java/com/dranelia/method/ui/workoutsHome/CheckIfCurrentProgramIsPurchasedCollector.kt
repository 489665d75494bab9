/*
 * Reacts to a program-details response by recording that the program's details were loaded and,
 * for a single-program purchase, adding the program to a cached list of purchased ids. Both lists
 * are JSON arrays in the view model's data store, serialized with its Gson, and the purchase write
 * is checked by reading it back.
 */
package com.dranelia.method.ui.workoutsHome

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.program.GetProgramDetailsResponse
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull

internal class CheckIfCurrentProgramIsPurchasedCollector(
    private val loadedProgramDetailIds: List<Int>,
    private val programId: Int,
    private val viewModel: WorkoutsViewModel,
    private val user: User
) : FlowCollector<ApiState<GetProgramDetailsResponse>> {
    override suspend fun emit(value: ApiState<GetProgramDetailsResponse>) {
        // Loading and error states change nothing; only a success records the id.
        if (value !is ApiState.Success) {
            return
        }
        // The id is appended without a duplicate check, so [4, 9] plus program 9 is saved as [4,
        // 9, 9].
        val newLoadedPrograms = mutableListOf<Int>().apply {
            addAll(loadedProgramDetailIds)
            add(programId)
        }
        val stringifiedProgramDetails = viewModel.lazyGson.get().toJson(newLoadedPrograms)
        viewModel.lazyDataStore.get().saveStringValueByKey(
            "loaded-details-program-ids",
            stringifiedProgramDetails
        )
        val programDetail = value.data.phases?.firstOrNull() ?: return
        // A missing first phase or a non-numeric phase id ends processing after the loaded-ids
        // write has already happened.
        val programDetailId = programDetail.id?.toIntOrNull() ?: return
        val shouldUpdateCacheUserSinglePurchased = user.purchasedSingleProgramIds
            ?.contains(programDetailId) == true
        if (!shouldUpdateCacheUserSinglePurchased) {
            return
        }
        val storedList = viewModel.lazyDataStore.get().getStringBy(
            key = "CACHE_EXTRA_PURCHASED_PROGRAM_IDS"
        ).firstOrNull().orEmpty()
        // The anonymous TypeToken subclass keeps the List<Int> type argument so Gson can read the
        // stored array.
        val type: Type = object : TypeToken<List<Int>>() {}.type
        var currentList = try {
            viewModel.lazyGson.get().fromJson<List<Int>?>(storedList, type)
        } catch (e: Exception) {
            e.printDebugStackTrace()
            null
        }
        // A missing, unparsable or null stored value counts as empty, so the new list starts from
        // just this program id.
        currentList = currentList.orEmpty()
        val newList = mutableListOf<Int>().apply {
            addAll(currentList)
            add(programId)
        }
        // This is the expected read-back string, the same text each attempt writes; for a stored
        // [3] and program 7 it is [3,7].
        val input = viewModel.lazyGson.get().toJson(newList)
        // Retry until the stored value reads back as what was written
        withRetry {
            val stringifiedList = viewModel.lazyGson.get().toJson(newList)
            viewModel.lazyDataStore.get().saveStringValueByKey(
                key = "CACHE_EXTRA_PURCHASED_PROGRAM_IDS",
                value = stringifiedList
            )

            val output = viewModel.lazyDataStore.get()
                .getStringBy(key = "CACHE_EXTRA_PURCHASED_PROGRAM_IDS")
                .firstOrNull()
                .orEmpty()

            input == output
        }
    }
}
