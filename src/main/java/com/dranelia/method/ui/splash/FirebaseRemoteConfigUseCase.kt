/*
 * Reads two Firebase Remote Config values, a migration flag and a JSON maintenance alert, once on
 * request and again whenever the service pushes a real-time update. Each public method launches on
 * a shared IO scope and calls fetchAndActivate. On success it hands off to a private step: the
 * flag step sets ApiSwitcher.switchToDotNetApi, while the alert step parses the JSON, checks the
 * current time against its start and end dates, and stores the result in AppDataStore. The last
 * stored alert message is kept in memory so that a repeat of it is not stored again.
 */
package com.dranelia.method.ui.splash

import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.common.dataHelper.utils.DateTimeConverter
import com.dranelia.method.common.dataHelper.utils.MAINTENANCE_ALERT_DATE_TIME_PATTERN
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.firebase.MaintenanceAlertData
import com.dranelia.method.ui.components.maintenanceAlert.model.MaintenanceAlertUiData
import com.dranelia.method.ui.components.maintenanceAlert.model.toUiData
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.gson.Gson
import dagger.Lazy
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Singleton
class FirebaseRemoteConfigUseCase @Inject constructor(
    private val appDataStore: AppDataStore,
    @Named("Gson") lazyGson: Lazy<Gson>,
    private val lazyDateTimerConverter: Lazy<DateTimeConverter>
) {

    /**
     * Tied to this object's life and never cancelled in this class, so launched work runs until it
     * finishes.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())
    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    /**
     * Gson is resolved when the object is built, while the date converter stays lazy until the
     * first date conversion.
     */
    private val gson = lazyGson.get()
    /**
     * Compared with each incoming message, so an alert that was already stored is not parsed and
     * saved again.
     */
    private var previousMaintenanceMessage: String? = ""

    /**
     * Fetches once now and also registers a real-time listener, so later config changes rerun the
     * same parse-and-store step after activation.
     */
    fun fetchMaintenanceAlert() {
        scope.launch {
            remoteConfig.fetchAndActivate()
                .addOnCompleteListener {
                    if (it.isSuccessful) {
                        fetchAndStoreMaintenanceAlert()
                        return@addOnCompleteListener
                    }

                    if (!it.isSuccessful) {
                        it.exception?.printDebugStackTrace()
                    }
                }

            // The listener only receives a change notice; activate() must succeed before getString
            // sees the new values, which is why storing waits for it.
            remoteConfig
                .addOnConfigUpdateListener(object : ConfigUpdateListener {
                    override fun onUpdate(configUpdate: ConfigUpdate) {
                        remoteConfig.activate()
                            .addOnCompleteListener {
                                if (it.isSuccessful) {
                                    fetchAndStoreMaintenanceAlert()
                                }
                            }
                    }

                    override fun onError(error: FirebaseRemoteConfigException) {
                        error.printDebugStackTrace()
                    }

                })
        }
    }

    /**
     * @param onComplete called after the migration switch is applied, or after a failed fetch
     */
    fun fetchMigrationConfig(onComplete: (() -> Unit)? = null) {
        // onComplete runs once after the first fetch, whether it succeeds or fails, and again
        // after every later successful activation from the update listener, so it can run more
        // than once.
        scope.launch {
            remoteConfig.fetchAndActivate()
                .addOnCompleteListener {
                    if (it.isSuccessful) {
                        applyMigrationSwitch(onComplete)
                        return@addOnCompleteListener
                    }
                    if (!it.isSuccessful) {
                        it.exception?.printDebugStackTrace()
                    }
                    // Reached only on failure, so the caller is not left waiting; the migration
                    // flag is not written on this path.
                    onComplete?.invoke()
                }

            remoteConfig.addOnConfigUpdateListener(object : ConfigUpdateListener {
                override fun onUpdate(configUpdate: ConfigUpdate) {
                    remoteConfig.activate()
                        .addOnCompleteListener {
                            if (it.isSuccessful) applyMigrationSwitch(onComplete)
                        }
                }
                override fun onError(error: FirebaseRemoteConfigException) {
                    error.printDebugStackTrace()
                }
            })
        }
    }

    private fun applyMigrationSwitch(onComplete: (() -> Unit)?) {
        val migrationRemoteConfigStr = remoteConfig.getString(MIGRATION_BASE_URL)
        // Only the exact lowercase text "true" turns the flag on; "TRUE", "1" or any other value
        // turns it off.
        ApiSwitcher.switchToDotNetApi = migrationRemoteConfigStr == "true"
        onComplete?.invoke()
    }

    /**
     * Runs in its own coroutine, so JSON parsing and the DataStore write stay off the thread that
     * delivered the task result.
     */
    private fun fetchAndStoreMaintenanceAlert(replacementDate: String = "") {
        scope.launch {
            // Fetch the string value for the Firebase key
            val jsonString = remoteConfig.getString(FIREBASE_CUSTOM_ALERT_POPUP)

            // Proceed only if the string is non-blank
            if (jsonString.isNotBlank()) {
                // Convert the JSON string to a DTO using Gson safely
                val maintenanceAlertData =
                    gson.fromJsonOrNull(jsonString, MaintenanceAlertData::class.java) ?: return@launch

                // The message is recorded only once the alert is within its date window. An
                // out-of-window message is not remembered, so a later update carrying the same text
                // is checked again.
                if (previousMaintenanceMessage == maintenanceAlertData.message) {
                    return@launch
                } else if (maintenanceAlertData.message.isNullOrBlank()) {
                    // A blank message ends processing even when the dates are valid, so an alert
                    // without text is never stored.
                    return@launch
                }

                // Convert DTO to UiData using extension function
                val maintenanceAlertUiData = parseMaintenanceAlertData(maintenanceAlertData)
                    ?: return@launch
                previousMaintenanceMessage = maintenanceAlertData.message

                // Store data in DataStore
                appDataStore.saveObjAsStringByKey(
                    KEY_MAINTENANCE_ALERT_DATA,
                    maintenanceAlertUiData
                )
            }
        }
    }

    /**
     * Returns UI data only while now lies inside the inclusive start..end window, with the
     * replacement date reformatted for display, and null otherwise. With start 1000 and end 2000,
     * a current time of 1500 or 2000 gives data, while 2001 gives null. If start is later than
     * end, the range is empty and the result is always null.
     */
    private fun parseMaintenanceAlertData(maintenanceAlertData: MaintenanceAlertData): MaintenanceAlertUiData? {
        // Extract timestamps in milliseconds for comparison
        val startTimestamp = convertToTimestamp(maintenanceAlertData.startDate.orEmpty())
        val endTimestamp = convertToTimestamp(maintenanceAlertData.endDate.orEmpty())
        val currentTimestamp = System.currentTimeMillis()

        return if (currentTimestamp in startTimestamp..endTimestamp) {
            // Convert DTO to UI Data
            maintenanceAlertData.toUiData(
                replacementData = convertToDateTimeStr(
                    convertToTimestamp(maintenanceAlertData.replacementDate.orEmpty())
                )
            )
        } else {
            null
        }
    }

    /**
     * Converts a date-time string in the format `yyyy-MM-dd'T'HH:mm:ss.SSS'Z'` to a timestamp in milliseconds.
     *
     * This method parses the input date-time string and converts it to a Unix timestamp in milliseconds.
     */
    private fun convertToTimestamp(dateTimeStr: String): Long {
        // The input is read as UTC because the pattern treats Z as a literal letter rather than a
        // zone, so the zone must be supplied here.
        return lazyDateTimerConverter.get().convertDateTimeStringToInterval(
            inputString = dateTimeStr,
            inputPattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            inputLocale = Locale.getDefault(),
            inputTimeZone = TimeZone.getTimeZone("UTC")
        )
    }

    /**
     * Formats back in the device's default zone, so 10:00 UTC shows as 12:00 on a device set to
     * UTC+2.
     */
    private fun convertToDateTimeStr(timestamp: Long): String {
        return lazyDateTimerConverter.get().convertIntervalToDateTimeString(
            inputInterval = timestamp,
            outputPattern = MAINTENANCE_ALERT_DATE_TIME_PATTERN,
            outputTimeZone = TimeZone.getDefault()
        )
    }

}
