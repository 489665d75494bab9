/*
 * Remote Config keys for the migration flag and the alert JSON, and the alert's DataStore key.
 */
@file:JvmName("FirebaseRemoteConfigUseCaseKt")

package com.dranelia.method.ui.splash

const val MIGRATION_BASE_URL: String = "migration_base_url"

const val FIREBASE_CUSTOM_ALERT_POPUP: String = "custom_alert_popup"

const val KEY_MAINTENANCE_ALERT_DATA: String = "KEY_MAINTENANCE_ALERT_DATA"
