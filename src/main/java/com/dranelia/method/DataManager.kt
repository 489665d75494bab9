/*
 * Keeps the app's local state for the signed-in user, or a free user known only by name and email,
 * in the private "MODEL_PREFERENCES" store: the serialized user, saved credentials, cached JSON,
 * the chosen workout plan, workout-log flags and onboarding ("crash course") progress. A free
 * user's email, or a registered user's email, is folded into the keys of per-user values, so the
 * same calls read different entries depending on who is signed in. Workouts saved offline go
 * through TinyDB in two queues, CREATE and COMPLETE, which checkSavedWorkouts uploads one after
 * the other through callbacks. Sale timing picks which store SKU constant to offer.
 */
package com.dranelia.method

import android.content.Context
import android.os.Build
import com.dranelia.method.model.OfflineWorkoutType
import com.dranelia.method.model.SavedWorkout
import com.dranelia.method.model.WorkoutPlan
import com.dranelia.method.model.WorkoutToRestore
import com.dranelia.method.retrofit.NotificationCenter
import com.dranelia.method.retrofit.TinyDB
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.User

class DataManager {

    companion object {
        /**
         * Process-wide singleton, built on first access; callers share one DataManager and so one
         * isSubmittingWorkouts flag.
         */
        val instance: DataManager by lazy {
            DataManager()
        }

        /**
         * The property instance already compiles to a JVM getter named getInstance on the
         * companion, so this function needs another JVM name to avoid a clashing signature; Java
         * callers use sharedInstance().
         */
        @JvmName("sharedInstance")
        fun getInstance(): DataManager = instance

        const val FREE_USER_AVATAR = "http://secure.gravatar.com/avatar/5bfa56da969cc1b9c1eb3936aa4391e9?s=300&d=mm&r=g?appview"

        const val SKU_SINGLE_PLAN_UNLOCK = "com.dranelia.method.single.workout.plan"
        const val SKU_ALL_PLANS_UNLOCK = "com.dranelia.method.all.workout.plans"
        const val SKU_FULL_PROGRAM_UNLOCK = "com.dranelia.method.full.workout.program"
        const val SKU_SINGLE_PROGRAM_SUBSCRIPTION = "com.dranelia.method.12.week.workout"

        const val SKU_MONTHLY_SUBSCRIPTION = "com.dranelia.method.month.increased.subscription"
        const val SKU_YEARLY_SUBSCRIPTION = "com.dranelia.method.year.increased.subscription"
        const val SKU_OLD_MONTHLY_SUBSCRIPTION = "com.dranelia.method.month.subscription"

        const val SKU_ALL_PLANS_UNLOCK_SALE = "com.dranelia.method.all.workout.plans.sale"
        const val SKU_SUB_ALL_PROGRAMS_UPGRADE = "com.dranelia.method.subscription.upgrade.all.programs"
        const val SKU_SUB_ALL_PROGRAMS_UPGRADE_SALE = "com.dranelia.method.subscription.upgrade.all.programs.sale"
        const val SKU_SUB_ALL_PROGRAMS = "com.dranelia.method.subscription.all.programs"
        const val SKU_SUB_ALL_PROGRAMS_SALE = "com.dranelia.method.subscription.all.programs.sale"
        const val SKU_SUB_SINGLE_PLAN = "com.dranelia.method.subscription.single.plan"

        const val SKU_FULL_ACCESS = "com.dranelia.method.full.access"
        const val SKU_FULL_ACCESS_SALE = "com.dranelia.method.full.access.sale"

        const val SKU_UNLIMITED = "com.dranelia.method.unlimited"

        //for google fit permissions
        const val MY_PERMISSIONS_REQUEST_ACTIVITY_RECOGNITION = 11223
        const val GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = 11224
        const val REQUEST_OAUTH_REQUEST_CODE = 11225

        /**
         * Mutable values kept on the companion, shared by every caller in the process; no method
         * in this class writes them to preferences, so they reset when the process restarts.
         */
        var videoPoints: Int =20
        var need12WeeksChallenge: Boolean = false
        var unlockPoints: String = "1000"

        /**
         * Mirrors auth_key of the user last saved or read through this class, set to "" when that
         * user has none, and cleared by logoutUser.
         */
        var authKey: String = ""
        var fcmToken: String = ""
    }

    /**
     * Overwrites the whole stored user with Gson JSON under "kCurrentUser" and refreshes authKey
     * as a side effect; with a null context only authKey changes.
     */
    fun saveCurrentUser(user: User, context: Context?) {
        user.auth_key?.let { authKey = it } ?: run { authKey = "" }
        val prefs = context?.getSharedPreferences("MODEL_PREFERENCES", Context.MODE_PRIVATE)
        prefs?.edit()?.putString("kCurrentUser", Gson().toJson(user))?.apply()
    }

    /**
     * Read-modify-write of the stored user; does nothing when no user is stored or the context is
     * null.
     */
    fun setCurrentUserProfile(json: JsonObject, context: Context?) {
        getCurrentUser(context)?.let {
            it.profile = json
            saveCurrentUser(it, context)
        }
    }

    /**
     * Deserializes afresh on every call, so each caller gets a new User object, and edits to it
     * persist only through saveCurrentUser; reading also resets authKey from the stored value.
     */
    fun getCurrentUser(context: Context?): User? {
        val prefs = context?.getSharedPreferences("MODEL_PREFERENCES", Context.MODE_PRIVATE)
        val json = prefs?.getString("kCurrentUser", null)
        return if (json != null) {
            val user = Gson().fromJson(json, User::class.java)
            user.auth_key?.let { authKey = it } ?: run { authKey = "" }
            user
        } else
            null
    }

    /**
     * The username goes to "kLastUsername" and the string to a per-user key, e.g. username "anna"
     * gives "kUser:anna"; the two are written by separate apply calls.
     */
    fun saveCurrentUserCredentials(username: String, encryptedString: String, context: Context?) {
        val prefs = context?.getSharedPreferences("MODEL_PREFERENCES", Context.MODE_PRIVATE)
        prefs?.edit()?.putString("kLastUsername", username)?.apply()
        prefs?.edit()?.putString("kUser:$username", encryptedString)?.apply()
    }

    fun getLastUsername(context: Context?): String? {
        val prefs = context?.getSharedPreferences("MODEL_PREFERENCES", Context.MODE_PRIVATE)
        return prefs?.getString("kLastUsername", null)
    }

    fun getCurrentUserCredentials(username: String, context: Context?): String? {
        val prefs = context?.getSharedPreferences("MODEL_PREFERENCES", Context.MODE_PRIVATE)
        return prefs?.getString("kUser:$username", null)
    }

    /**
     * Clears only the stored user, authKey and the listed cache keys; credentials, free-user data,
     * workout plans, home gym choice and crash-course flags remain in preferences.
     */
    fun logoutUser(context: Context?) {
        val prefs = context?.getSharedPreferences("MODEL_PREFERENCES", Context.MODE_PRIVATE)
        prefs?.edit()?.remove("kCurrentUser")?.apply()
        authKey = ""

        deleteJson("dashboard_data", context)
        deleteJson("secret_forum", context)
        deleteJson("category_exercise_library", context)
        deleteJson("category_dranelia_tv", context)
        deleteJson("gym_with_trainer", context)
        deleteJson("leaderboard", context)
        deleteJson("all_notification", context)
        deleteJson("category_weekly_qna", context)
        deleteJson("topic_of_the_month", context)
        deleteJson("category_training_vlogs", context)
        deleteJson("watch_later_post", context)
        deleteJson("allWorkoutPlans", context)
        deleteJson("loggedWorkouts", context)
        deleteJson("allUnlocks", context)
    }

    /**
     * Generic string cache shared with logoutUser and getCrashCourseStepComplete, which checks the
     * "MacrosInput" key.
     */
    fun saveJson(json: String, key: String, context: Context?) {
        val prefs = context?.getSharedPreferences("MODEL_PREFERENCES", Context.MODE_PRIVATE)
        prefs?.edit()?.putString(key, json)?.apply()
    }

    fun deleteJson(key: String, context: Context?) {
        val prefs = context?.getSharedPreferences("MODEL_PREFERENCES", Context.MODE_PRIVATE)
        prefs?.edit()?.remove(key)?.apply()
    }

    fun getJson(key: String, context: Context?): String? {
        val prefs = context?.getSharedPreferences("MODEL_PREFERENCES", Context.MODE_PRIVATE)
        return prefs?.getString(key, null)
    }

    /**
     * Free-user identity is just these two strings; the email later becomes the suffix of per-user
     * keys when no registered user is stored.
     */
    fun saveCurrentFreeUser(name: String, email: String, context: Context?) {
        val prefs = context?.getSharedPreferences("MODEL_PREFERENCES", Context.MODE_PRIVATE)
        prefs?.edit()?.putString("kCurrentFreeUser", email)?.apply()
        prefs?.edit()?.putString("kCurrentFreeUserName", name)?.apply()
    }

    /**
     * Returns "" rather than null when nothing is stored or the context is null.
     */
    fun getCurrentFreeUser(context: Context?): String {
        val prefs = context?.getSharedPreferences("MODEL_PREFERENCES", Context.MODE_PRIVATE)
        return prefs?.getString("kCurrentFreeUser", "") ?: ""
    }

    fun getCurrentFreeUserName(context: Context?): String {
        val prefs = context?.getSharedPreferences("MODEL_PREFERENCES", Context.MODE_PRIVATE)
        return prefs?.getString("kCurrentFreeUserName", "") ?: ""
    }

    /**
     * Choosing a plan also marks the selectProgram step done, and that flag stays set after the
     * plan is cleared; both branches post "reloadCurrentWorkoutLog" so listeners reload.
     */
    fun saveCurrentWorkoutPlan(plan: WorkoutPlan?, context: Context?) {
        val prefs = context?.getSharedPreferences("MODEL_PREFERENCES", Context.MODE_PRIVATE)
        // premium user's email, else the free user's email, else empty
        val email = getCurrentUser(context)?.user_email ?: getCurrentFreeUser(context)
        if (plan != null) {
            prefs?.edit()?.putString("kCurrentWorkoutPlan_$email", Gson().toJson(plan))?.apply()
            setCrashCourseStepComplete(CrashCourseStep.selectProgram, context)
        } else
            prefs?.edit()?.remove("kCurrentWorkoutPlan_$email")?.apply()
        NotificationCenter.defaultCenter()?.postNotification("reloadCurrentWorkoutLog")
    }

    /**
     * Uses the same email-derived key as saveCurrentWorkoutPlan, so signing in as a different user
     * reads a different plan, and a plan saved as a free user is not seen once a registered user
     * is stored.
     */
    fun getCurrentWorkoutPlan(context: Context?): WorkoutPlan? {
        val prefs = context?.getSharedPreferences("MODEL_PREFERENCES", Context.MODE_PRIVATE)
        val email = getCurrentUser(context)?.user_email ?: getCurrentFreeUser(context)
        val json = prefs?.getString("kCurrentWorkoutPlan_$email", null)
        return if (json != null)
            Gson().fromJson(json, WorkoutPlan::class.java)
        else
            null
    }

    /**
     * Stored under one key for everyone, not per user; getHomeGymSelection returns 0 when unset or
     * when the context is null.
     */
    fun saveHomeGymSelection(selectedId: Int, context: Context?) {
        val prefs = context?.getSharedPreferences("MODEL_PREFERENCES", Context.MODE_PRIVATE)
        prefs?.edit()?.putInt("HomeGymSelection", selectedId)?.apply()
    }

    fun getHomeGymSelection(context: Context?): Int {
        val prefs = context?.getSharedPreferences("MODEL_PREFERENCES", Context.MODE_PRIVATE)
        return prefs?.getInt("HomeGymSelection", 0) ?: 0
    }

    fun saveWorkoutLogAccess(value: Int, context: Context?) {
        getCurrentUser(context)?.let {
            it.workout_log_access = value
            saveCurrentUser(it, context)
        } ?: run {
            val prefs = context?.getSharedPreferences("MODEL_PREFERENCES", Context.MODE_PRIVATE)
            prefs?.edit()?.putInt("kCurrentFreeUserWorkoutLogAccess" + getCurrentFreeUser(context), value)?.apply()
        }
    }

    /**
     * Mirrors saveWorkoutLogAccess: a free user gets 0 when unset, and a null context yields null.
     */
    fun getWorkoutLogAccess(context: Context?): Int? {
        getCurrentUser(context)?.let {
            return it.workout_log_access
        } ?: run {
            val prefs = context?.getSharedPreferences("MODEL_PREFERENCES", Context.MODE_PRIVATE)
            return prefs?.getInt("kCurrentFreeUserWorkoutLogAccess" + getCurrentFreeUser(context), 0)
        }
    }

    /**
     * Same split as saveWorkoutLogAccess, storing into is_trial_payment for a registered user or a
     * free-user key otherwise.
     */
    fun saveWorkoutLogTrial(value: Int, context: Context?) {
        getCurrentUser(context)?.let {
            it.is_trial_payment = value
            saveCurrentUser(it, context)
        } ?: run {
            val prefs = context?.getSharedPreferences("MODEL_PREFERENCES", Context.MODE_PRIVATE)
            prefs?.edit()?.putInt("kCurrentFreeUserWorkoutLogTrial" + getCurrentFreeUser(context), value)?.apply()
        }
    }

    fun getWorkoutLogTrial(context: Context?): Int? {
        getCurrentUser(context)?.let {
            return it.is_trial_payment
        } ?: run {
            val prefs = context?.getSharedPreferences("MODEL_PREFERENCES", Context.MODE_PRIVATE)
            return prefs?.getInt("kCurrentFreeUserWorkoutLogTrial" + getCurrentFreeUser(context), 0)
        }
    }

    //region Saved workouts
    var isSubmittingWorkouts = false

    /**
     * Each OfflineWorkoutType is its own list in TinyDB under type.name; on API 24 and up an entry
     * with the same id is replaced rather than duplicated, and the new item always goes last. The
     * result is always true.
     */
    fun saveWorkout(item: SavedWorkout, type: OfflineWorkoutType, context: Context): Boolean {
        val tinydb = TinyDB(context)
        var items = tinydb.getListObject(type.name, SavedWorkout::class.java) as ArrayList<SavedWorkout>
        if (items.isEmpty())
            items = arrayListOf()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            items.removeIf { it.id == item.id }
        items.add(item)
        return saveWorkoutsArray(items, type, context)
    }

    /**
     * Rewrites the whole list for that type; the unchecked cast only changes the static type for
     * putListObject.
     */
    private fun saveWorkoutsArray(items: ArrayList<SavedWorkout>, type: OfflineWorkoutType, context: Context): Boolean {
        val tinydb = TinyDB(context)
        tinydb.putListObject(type.name, items as ArrayList<Any>)
        return true
    }

    /**
     * Returns false, with nothing written, when the queue is empty; on API 24 and up every entry
     * with a matching id goes, otherwise remove drops the first entry that equals item.
     */
    fun deleteSavedWorkout(item: SavedWorkout, type: OfflineWorkoutType, context: Context): Boolean {
        val tinydb = TinyDB(context)
        val items = tinydb.getListObject(type.name, SavedWorkout::class.java) as ArrayList<SavedWorkout>
        return if (items.isEmpty())
            false
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                items.removeIf { it.id == item.id }
            else
                items.remove(item)
            saveWorkoutsArray(items, type, context)
        }
    }

    /**
     * Uploads the CREATE queue fully before starting the COMPLETE queue. A call made while a pass
     * is running, or with a null context, returns without calling completeCallback.
     */
    fun checkSavedWorkouts(context: Context?, completeCallback: SavedWorkout.CompletionCallback) {
        if (!isSubmittingWorkouts && context != null) {
            isSubmittingWorkouts = true
            checkWorkouts(OfflineWorkoutType.CREATE, context, object : SavedWorkout.CompletionCallback {
                override fun onComplete(errorMessage: String?) {
                    checkWorkouts(OfflineWorkoutType.COMPLETE, context, object : SavedWorkout.CompletionCallback {
                        override fun onComplete(errorMessage: String?) {
                            isSubmittingWorkouts = false
                            completeCallback.onComplete(errorMessage)
                        }
                    })
                }
            })
        }
    }

    /**
     * An empty queue completes at once with null; otherwise the loaded snapshot is walked from
     * index 0.
     */
    private fun checkWorkouts(type: OfflineWorkoutType, context: Context, completeCallback: SavedWorkout.CompletionCallback) {
        val tinydb = TinyDB(context)
        val items = tinydb.getListObject(type.name, SavedWorkout::class.java) as ArrayList<SavedWorkout>
        if (items.isEmpty())
            completeCallback.onComplete(null)
        else
            submitWorkouts(items, 0, type, context, completeCallback)
    }

    /**
     * Recursive, one workout per callback, so uploads run strictly in order. A successful upload
     * removes that workout from storage; a failed one stays queued for a later pass. The snapshot
     * array itself is never changed, so index + 1 always points at the next loaded item. The final
     * callback receives null even when some uploads failed.
     */
    private fun submitWorkouts(array: ArrayList<SavedWorkout>, index: Int = 0, type: OfflineWorkoutType, context: Context, completeCallback: SavedWorkout.CompletionCallback) {
        if (index < array.size) {
            val workout = array[index]
            workout.submit(type, context, object : SavedWorkout.CompletionCallback {
                override fun onComplete(errorMessage: String?) {
                    if (errorMessage == null)
                        deleteSavedWorkout(workout, type, context)
                    submitWorkouts(array, index + 1, type, context, completeCallback)
                }
            })
        } else
            completeCallback.onComplete(null)
    }

    /**
     * Collects workout ids from both queues, CREATE first; e.g. data["workout_id"] = "42" adds 42,
     * while a missing or non-numeric value is skipped. An id queued in both lists appears twice.
     */
    fun getSawedWorkoutsIds(context: Context): ArrayList<Int> {
        val ids = arrayListOf<Int>()
        val tinydb = TinyDB(context)
        for (workout in tinydb.getListObject(OfflineWorkoutType.CREATE.name, SavedWorkout::class.java) as ArrayList<SavedWorkout>) {
            workout.data["workout_id"]?.toIntOrNull()?.let { ids.add(it) }
        }
        for (workout in tinydb.getListObject(OfflineWorkoutType.COMPLETE.name, SavedWorkout::class.java) as ArrayList<SavedWorkout>) {
            workout.data["workout_id"]?.toIntOrNull()?.let { ids.add(it) }
        }
        return ids
    }

    /**
     * One slot only: saving again overwrites the previous WorkoutToRestore under
     * "kWorkoutToRestore".
     */
    fun saveWorkoutToRestore(item: WorkoutToRestore, context: Context) {
        val tinydb = TinyDB(context)
        tinydb.putObject("kWorkoutToRestore", item)
    }

    fun getWorkoutToRestore(context: Context): WorkoutToRestore? {
        val tinydb = TinyDB(context)
        return tinydb.getObject("kWorkoutToRestore", WorkoutToRestore::class.java)
    }

    fun deleteWorkoutToRestore(context: Context) {
        val tinydb = TinyDB(context)
        tinydb.remove("kWorkoutToRestore")
    }

    //endregion

    //region CrashCourse
    fun getCrashCourseStepComplete(step: CrashCourseStep, context: Context?): Boolean {
        if (step == CrashCourseStep.selectProgram && getCurrentWorkoutPlan(context) != null)
            return true
        if (step == CrashCourseStep.setMacros && getJson("MacrosInput", context) != null)
            return true
        val prefs = context?.getSharedPreferences("MODEL_PREFERENCES", Context.MODE_PRIVATE)
        val email = getCurrentUser(context)?.user_email ?: getCurrentFreeUser(context)
        return prefs?.getBoolean("User${email}CrashCourseStep${step.position}", false) ?: false
    }

    /**
     * Marks the flag for the current user's or free user's email and posts "reloadUser"; a null
     * context skips the write but still posts.
     */
    fun setCrashCourseStepComplete(step: CrashCourseStep, context: Context?) {
        val prefs = context?.getSharedPreferences("MODEL_PREFERENCES", Context.MODE_PRIVATE)
        val email = getCurrentUser(context)?.user_email ?: getCurrentFreeUser(context)
        prefs?.edit()?.putBoolean("User${email}CrashCourseStep${step.position}", true)?.apply()
        NotificationCenter.defaultCenter()?.postNotification("reloadUser")
    }

    /**
     * Returns the first unfinished step in fixed order. Only a stored user with isUserNew exactly
     * false skips straight to courseCompleted; a free user, or an isUserNew of true or null, walks
     * through the steps.
     */
    fun getCurrentUserCrashCourseStep(context: Context?): CrashCourseStep {
        val user = getCurrentUser(context)
        if (user?.isUserNew == false) return CrashCourseStep.courseCompleted
        if (!getCrashCourseStepComplete(CrashCourseStep.watchIntroduction, context)) return CrashCourseStep.watchIntroduction
        if (!getCrashCourseStepComplete(CrashCourseStep.selectProgram, context)) return CrashCourseStep.selectProgram
        if (!getCrashCourseStepComplete(CrashCourseStep.setMacros, context)) return CrashCourseStep.setMacros
        if (!getCrashCourseStepComplete(CrashCourseStep.checkFb, context)) return CrashCourseStep.checkFb
        return CrashCourseStep.courseCompleted
    }
    //endregion

    //region Sales
    fun isSaleNow(): Boolean {
        // Both bounds are parsed in the device's default time zone, and the check is strict, so
        // the exact start and end instants are outside the window.
        val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
        val saleStartDate = dateFormat.parse("05/08/2021 00:00")
        val saleEndDate = dateFormat.parse("08/08/2021 23:59")
        val currentDate = Date()
        if (currentDate.compareTo(saleStartDate) > 0 && currentDate.compareTo(saleEndDate) < 0)
            return true
        return false
    }

    /**
     * During the sale window this returns the sale SKU for the all-programs subscription, and the
     * regular one at any other time.
     */
    fun getAllProgramsSku(): String {
        return if (isSaleNow())
            SKU_SUB_ALL_PROGRAMS_SALE
        else
            SKU_SUB_ALL_PROGRAMS
    }

    /**
     * Outside the window the regular choice is SKU_UNLIMITED, not SKU_FULL_ACCESS, so the two
     * branches return different product families.
     */
    fun getUnlimitedSku(): String {
        return if (isSaleNow())
            SKU_FULL_ACCESS_SALE
        else
            SKU_UNLIMITED
    }
    //endregion

}
