/*
 * Wraps Firebase Remote Config for three feeds: the migration switch, the maintenance alert popup
 * and the published program list. Each public method launches on a shared IO scope, calls
 * fetchAndActivate once, then registers a live-update listener that activates pushed values and
 * parses them again. Results leave by different paths. The migration value sets
 * ApiSwitcher.switchToDotNetApi and calls back. The alert is saved to AppDataStore only when its
 * message is new and the current time falls inside its window. The program list reaches a callback
 * when its raw JSON changes. As a singleton, its two "previous" fields deduplicate across every
 * caller.
 */
package com.dranelia.method.ui.splash

import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.common.dataHelper.utils.DateTimeConverter
import com.dranelia.method.common.dataHelper.utils.MAINTENANCE_ALERT_DATE_TIME_PATTERN
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.firebase.MaintenanceAlertData
import com.dranelia.method.model.firebase.PublishedProgramFirebaseData
import com.dranelia.method.ui.components.maintenanceAlert.model.MaintenanceAlertUiData
import com.dranelia.method.ui.components.maintenanceAlert.model.toUiData
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Keys for remote config and the data store; the parsing code repeats some of these as string
 * literals, so renaming one means changing both places.
 */
const val FIREBASE_REMOTE_PUBLISHED_PROGRAMS_PROD = "published_programs_prod"
const val FIREBASE_REMOTE_PUBLISHED_PROGRAMS_STG = "published_programs"
const val KEY_MAINTENANCE_ALERT_DATA = "KEY_MAINTENANCE_ALERT_DATA"
const val FIREBASE_CUSTOM_ALERT_POPUP = "custom_alert_popup"
const val MIGRATION_BASE_URL = "migration_base_url"

@Singleton
class FirebaseRemoteManager @Inject constructor(
    private val appDataStore: AppDataStore,
    @Named("Gson") lazyGson: dagger.Lazy<Gson>,
    private val lazyDateTimerConverter: dagger.Lazy<DateTimeConverter>
) {

    /**
     * SupervisorJob keeps one failed child from cancelling the others; the scope is never
     * cancelled and lives as long as this singleton.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * This is the shared default instance, so any activate here changes the values every reader of
     * that instance sees.
     */
    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    private val gson: Gson = lazyGson.get()

    /**
     * The initial "" can never equal a recorded message, because blank messages are rejected
     * before being recorded.
     */
    private var previousMaintenanceMessage: String? = ""

    /**
     * Remote config returns "" for an absent string key, so a missing list matches this initial
     * value and never fires the callback.
     */
    private var previousPublishedProgramsJson: String = ""

    /**
     * Only the program-list listener is stored; the listeners added by the other two methods are
     * not kept.
     */
    private var mainConfigUpdateRegistration: ConfigUpdateListenerRegistration? = null

    /**
     * Each call runs one fetch and adds one more update listener.
     */
    fun fetchMaintenanceAlert() {

        scope.launch {
            // Reads the alert popup config and stores it when its message is new and currently active
            fun parseRemoteData() {
                // Task completion listeners run on the main thread, so parsing and the data store
                // write are moved back onto the IO scope.
                scope.launch {
                    val maintenanceAlertStr = remoteConfig.getString("custom_alert_popup")
                    if (maintenanceAlertStr.isNotBlank()) {
                        // Malformed JSON yields null, and the update is dropped quietly.
                        val maintenanceAlertData = gson.fromJsonOrNull(maintenanceAlertStr, MaintenanceAlertData::class.java)
                            ?: return@launch
                        // The message is recorded only once its alert is within its time window, so
                        // a later update carrying the same message is checked again until it opens.
                        if (previousMaintenanceMessage == maintenanceAlertData.message) return@launch
                        if (maintenanceAlertData.message.isNullOrBlank()) return@launch
                        // An alert outside its window returns null here, so its message stays
                        // unrecorded and a later update can accept it.
                        val maintenanceAlertUiData = parseMaintenanceAlertData(maintenanceAlertData) ?: return@launch
                        previousMaintenanceMessage = maintenanceAlertData.message
                        appDataStore.saveObjAsStringByKey("KEY_MAINTENANCE_ALERT_DATA", maintenanceAlertUiData)
                    }
                }
            }

            remoteConfig.fetchAndActivate()
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        parseRemoteData()
                    } else {
                        task.exception?.let { printDebugStackTrace(it) }
                    }
                }

            // An update only reports the changed keys; activate must run before getString returns
            // the new values.
            remoteConfig.addOnConfigUpdateListener(
                object : ConfigUpdateListener {
                    override fun onUpdate(configUpdate: ConfigUpdate) {

                        remoteConfig.activate()
                            .addOnCompleteListener { task ->

                                if (task.isSuccessful) {
                                    parseRemoteData()
                                }

                            }
                    }

                    override fun onError(error: FirebaseRemoteConfigException) {
                        printDebugStackTrace(error)
                    }
                }
            )
        }

    }

    /**
     * With a callback, it runs once after the first fetch, whether that fetch succeeded or failed,
     * and again after each activated update. Without one, only the flag is set and no listener is
     * added.
     */
    fun fetchMigrationConfig(onComplete: (() -> Unit)? = null) {
        // Any value other than exactly "true", including a missing key read as "", sets the flag
        // to false.
        val parseData = {
            val migrationRemoteConfigStr = remoteConfig.getString("migration_base_url")
            ApiSwitcher.switchToDotNetApi = migrationRemoteConfigStr == "true"

            onComplete?.invoke()
        }

        scope.launch {
            remoteConfig.fetchAndActivate()
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        parseData()
                    } else {
                        task.exception?.let { printDebugStackTrace(it) }
                        // On failure the flag keeps its previous value, but the callback still
                        // runs, so the caller is not left waiting.
                        onComplete?.invoke()
                    }
                }

            // The listener is registered right away, without waiting for the first fetch to
            // complete.
            if (onComplete == null) return@launch

            remoteConfig.addOnConfigUpdateListener(
                object : ConfigUpdateListener {
                    override fun onUpdate(configUpdate: ConfigUpdate) {

                        remoteConfig.activate()
                            .addOnCompleteListener { task ->

                                if (task.isSuccessful) {
                                    parseData()
                                }

                            }
                    }

                    override fun onError(error: FirebaseRemoteConfigException) {
                        printDebugStackTrace(error)
                    }
                }
            )
        }

    }

    /**
     * Both ends of the window are inclusive. For example, with a start of 10:00Z and an end of
     * 12:00Z, a current time of 11:00Z returns UI data, while 12:00:00.001Z returns null.
     */
    private fun parseMaintenanceAlertData(data: MaintenanceAlertData): MaintenanceAlertUiData? {

        val startTimestamp = convertToTimestamp(data.startDate.orEmpty())
        val endTimestamp = convertToTimestamp(data.endDate.orEmpty())
        val now = System.currentTimeMillis()

        return if (now in startTimestamp..endTimestamp) {
            val replacementTimestamp = convertToTimestamp(data.replacementDate.orEmpty())
            // The replacement time is read as UTC and formatted in the device's time zone for
            // display.
            data.toUiData(replacementData = convertToDateTimeStr(replacementTimestamp))
        } else {
            null
        }
    }

    private fun convertToTimestamp(dateTimeStr: String): Long {
        // Input must match the ISO form with milliseconds and a literal Z, and is parsed as UTC
        // regardless of the device's zone.
        return lazyDateTimerConverter.get().convertDateTimeStringToInterval(
            inputString = dateTimeStr,
            inputPattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            inputLocale = Locale.getDefault(),
            inputTimeZone = TimeZone.getTimeZone("UTC")
        )
    }

    private fun convertToDateTimeStr(timestamp: Long): String {
        return lazyDateTimerConverter.get().convertIntervalToDateTimeString(
            inputInterval = timestamp,
            outputPattern = MAINTENANCE_ALERT_DATE_TIME_PATTERN,
            outputTimeZone = TimeZone.getDefault()
        )
    }

    /**
     * Each call replaces the stored registration, so only the latest callback gets live updates;
     * every call's own first fetch still reaches its callback.
     */
    fun fetchAndObserveMainRemoteConfigs(onNewPublishedPrograms: (List<PublishedProgramFirebaseData>) -> Unit) {
        scope.launch {
            try {
                // The try only covers setup on this coroutine; exceptions thrown later inside the
                // completion callbacks are not caught here.
                remoteConfig.fetchAndActivate()
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            parsePublishedPrograms(onNewPublishedPrograms)
                        } else {
                            task.exception?.let { printDebugStackTrace(it) }
                        }
                    }

                mainConfigUpdateRegistration?.remove()
                mainConfigUpdateRegistration = remoteConfig.addOnConfigUpdateListener(
                    object : ConfigUpdateListener {
                        override fun onUpdate(configUpdate: ConfigUpdate) {
                            remoteConfig.activate()
                                .addOnCompleteListener { task ->
                                    if (task.isSuccessful) {
                                        parsePublishedPrograms(onNewPublishedPrograms)
                                    }
                                }
                        }

                        override fun onError(error: FirebaseRemoteConfigException) {
                            printDebugStackTrace(error)
                        }
                    }
                )
            } catch (e: Exception) {
                printDebugStackTrace(e)
            }
        }
    }

    private fun parsePublishedPrograms(onNewPublishedPrograms: (List<PublishedProgramFirebaseData>) -> Unit) {
        // Always reads the prod key; the staging constant is not used here.
        val publishedProgramsRemoteConfigStr = remoteConfig.getString("published_programs_prod")
        // The raw string is recorded before parsing, so an identical update is skipped, and a
        // string that fails to parse is not tried again until it changes.
        if (publishedProgramsRemoteConfigStr != previousPublishedProgramsJson) {
            previousPublishedProgramsJson = publishedProgramsRemoteConfigStr
            // A blank list is recorded but sends no callback, so the caller keeps whatever list it
            // last received.
            if (publishedProgramsRemoteConfigStr.isNotBlank()) {
                try {
                    val listType = object : TypeToken<List<PublishedProgramFirebaseData>>() {}.type
                    // Bad JSON is logged and becomes null; a JSON literal null also gives null,
                    // and in both cases no callback is sent.
                    val publishedPrograms = try {
                        gson.fromJson<List<PublishedProgramFirebaseData>>(publishedProgramsRemoteConfigStr, listType)
                    } catch (e: Exception) {
                        printDebugStackTrace(e)
                        null
                    }
                    publishedPrograms?.let { onNewPublishedPrograms(it) }
                } catch (e: Exception) {
                    printDebugStackTrace(e)
                }
            }
        }
    }
}
