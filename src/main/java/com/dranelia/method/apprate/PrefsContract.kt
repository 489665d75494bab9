/*
 * Holds the shared-preferences file name and the keys for the first-launch date, launch count,
 * opt-out and crash flags.
 */
package com.dranelia.method.apprate

object PrefsContract {

  const val SHARED_PREFS_NAME = "apprate_prefs"
  const val PREF_DATE_FIRST_LAUNCH = "date_firstlaunch"
  const val PREF_LAUNCH_COUNT = "launch_count"
  const val PREF_DONT_SHOW_AGAIN = "dont_show_again"
  const val PREF_APP_HAS_CRASHED = "pref_app_has_crashed"
  const val PREF_DONT_SHOW_IF_CRASHED = "pref_dont_show_if_crashed"
}
