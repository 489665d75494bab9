package com.dranelia.method.ui.splash

/**
 * Production and staging program lists use separate remote config keys.
 */
const val FIREBASE_REMOTE_PUBLISHED_PROGRAMS_PROD = "published_programs_prod"
const val FIREBASE_REMOTE_PUBLISHED_PROGRAMS_STG = "published_programs"
const val KEY_MAINTENANCE_ALERT_DATA = "KEY_MAINTENANCE_ALERT_DATA"
const val FIREBASE_CUSTOM_ALERT_POPUP = "custom_alert_popup"
const val MIGRATION_BASE_URL = "migration_base_url"
