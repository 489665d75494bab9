/*
 * Loads the saved workout drafts from a private SharedPreferences store and exposes them as a
 * read-only StateFlow. fetchDrafts does the read inside onIO within viewModelScope, parses the
 * stored JSON array with Gson, and replaces the whole list in one update.
 */
package com.dranelia.method.ui.workout.ownWorkout.daftsOwnWorkout.workoutDraft

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranelia.method.common.dataHelper.extensions.onIO
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.OwnWorkoutDraft
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DraftsOwnWorkoutViewModel : ViewModel() {

    private val _draftPrograms = MutableStateFlow(arrayListOf<OwnWorkoutDraft>())
    /**
     * StateFlow compares lists with equals, so a fetch that yields a list with the same contents
     * as the current one emits nothing new.
     */
    val draftPrograms: StateFlow<ArrayList<OwnWorkoutDraft>> = _draftPrograms.asStateFlow()

    fun fetchDrafts(ctx: Context) {
        viewModelScope.launch {
            onIO {
                // An empty or missing stored list leaves the current drafts untouched
                getDataFromPreferences(ctx)
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { list -> _draftPrograms.update { list } }
            }
        }
    }


    /**
     * Returns null when the key is absent, when Gson throws (the exception is logged) or when the
     * parsed value is not an ArrayList.
     */
    private fun getDataFromPreferences(ctx: Context): ArrayList<OwnWorkoutDraft>? {
        val sharedPreferences = ctx.getSharedPreferences("SHARED_SetupOwnWorkoutProvider_Draft", Context.MODE_PRIVATE)
        val jsonString = sharedPreferences.getString("draftOverview", null)
        val gson = Gson()
        val storedPrograms = jsonString?.let {
            // Building the parameterized type at runtime makes Gson create OwnWorkoutDraft
            // elements rather than generic maps.
            val type = TypeToken.getParameterized(ArrayList::class.java, OwnWorkoutDraft::class.java).type
            try {
                gson.fromJson<Any>(it, type) as? ArrayList<OwnWorkoutDraft>
            } catch (e: Exception) {
                e.printDebugStackTrace()
                null
            }
        }
        return storedPrograms
    }

}
