package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

import android.content.Context
import com.dranelia.method.common.dataHelper.utils.FileHandler
import com.dranelia.method.model.DraftOwnWorkoutData
import com.google.gson.Gson
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

const val FOLDER_DRAFT = "draft"

/**
 *
 * Handles IO-thread persistence for the "Create Own Workout" draft flow.
 * Encapsulates side-effects (SharedPreferences / file copying).
 *
 */
class DraftWorkoutPersistenceUseCase @Inject constructor(
    @param:ApplicationContext private val appContext: Context,
    @param:Named("Gson") private val lazyGson: Lazy<Gson>,
    private val lazyFileHandler: Lazy<FileHandler>
) {

    /**
     * Persist the provided drafts to shared preferences on an IO dispatcher.
     */
    suspend fun saveDrafts(drafts: List<DraftOwnWorkoutData>) {
        withContext(Dispatchers.IO) {
            val sharedPrefs = appContext.getSharedPreferences(
                "SHARED_SetupOwnWorkoutProvider_Draft_Exercise",
                Context.MODE_PRIVATE
            )
            val editor = sharedPrefs.edit()
            val json = lazyGson.get().toJson(drafts)
            // The whole list is stored as one JSON string, replacing any earlier drafts; an empty
            // list is written as "[]".
            editor.putString("draftOverview", json)
            // commit() writes synchronously, so the drafts are on disk once this function returns;
            // its boolean result is ignored.
            editor.commit()
        }
    }

    /**
     * Copies the provided source image path into the app cache "draft" folder
     * and returns the destination file path. Runs on IO dispatcher.
     */
    suspend fun copyCoverIntoDraftFolder(srcPath: String): String {
        return withContext(Dispatchers.IO) {
            val cacheDir = appContext.cacheDir
            val newFolder = File(cacheDir, FOLDER_DRAFT)
            // mkdirs creates cache/draft on first use.
            if (!newFolder.exists()) {
                newFolder.mkdirs()
            }

            // The millisecond timestamp gives each copy its own file, so earlier covers are kept.
            // Two copies in the same millisecond would share a name.
            val cacheFile = File(newFolder, "draft_cover_workout_${System.currentTimeMillis()}.jpeg")
            if (!cacheFile.exists()) {
                cacheFile.createNewFile()
            }

            val srcFile = File(srcPath)
            lazyFileHandler.get().copyFile(srcFile, cacheFile)
            // Built from cacheDir, so the returned path is absolute.
            cacheFile.path
        }
    }

    /**
     * Clears workout filter list preferences on an IO dispatcher.
     */
    suspend fun clearWorkoutsFilterListPrefs() {
        withContext(Dispatchers.IO) {
            val sharedPrefs = appContext.getSharedPreferences(
                "SHARED_WorkoutsFilterListProvider",
                Context.MODE_PRIVATE
            )
            val editor = sharedPrefs.edit()
            // Only these two keys are removed; other entries in this file stay.
            editor.remove("itemsArray")
            editor.remove("categoryArray")
            editor.commit()
        }
    }
}
