/*
 * Reads saved workout drafts from a private SharedPreferences file, where they are stored as one
 * Gson JSON list under "draftOverview". Missing, blank or unparseable data yields an empty list.
 * Otherwise drafts with neither a name nor a cover, or with no exercises, are dropped. The kept
 * list is both stored in drafts and returned.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

import android.content.Context

import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.DraftOwnWorkoutData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Named

class OverviewDraftWorkoutUseCase @Inject constructor(
    @ApplicationContext private val appContext: Context,
    @Named("Gson") private val lazyGson: Lazy<Gson>
) {
    private val lazyDraftPreferences = lazy {
        appContext.getSharedPreferences("SHARED_SetupOwnWorkoutProvider_Draft_Exercise", Context.MODE_PRIVATE)
    }

    /**
     * Only written by loadDrafts; every call re-reads the preferences instead of returning this
     * value.
     */
    private var drafts: List<DraftOwnWorkoutData> = emptyList()

    fun loadDrafts(): List<DraftOwnWorkoutData> {
        val preference = lazyDraftPreferences.value
        val savedJson = preference.getString("draftOverview", null) ?: return emptyList()

        if (savedJson.isNotBlank()) {
            val type = TypeToken.getParameterized(List::class.java, DraftOwnWorkoutData::class.java).type
            val gson = lazyGson.get()
            // Malformed JSON makes Gson throw. The exception is logged and an empty list is
            // returned.
            val existingDrafts: List<DraftOwnWorkoutData>? = try {
                gson.fromJson(savedJson, type)
            } catch (e: Exception) {
                e.printDebugStackTrace()
                null
            }
            if (existingDrafts == null) {
                return emptyList()
            }

            // Drops drafts without name and cover, or without exercises
            val cleanList = buildList {
                for (draft in existingDrafts) {
                    // Either a name or a cover is enough to keep a draft. For example, a blank
                    // name with a non-blank cover passes this check.
                    val isDraftNameOrCoverNull = draft.workoutName.isNullOrBlank() && draft.cover.isNullOrBlank()
                    val isDraftExercisesNull = draft.draftExercises.isNullOrEmpty()

                    if (isDraftNameOrCoverNull || isDraftExercisesNull) {
                        continue
                    }
                    add(draft)
                }
            }
            drafts = cleanList
            return drafts
        }
        return emptyList()
    }
}
