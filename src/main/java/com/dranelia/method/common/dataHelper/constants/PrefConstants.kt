/*
 * Names of the private preferences file and of the keys stored in it, including the serialized
 * current user.
 */
package com.dranelia.method.common.dataHelper.constants

object PrefConstants {
    const val SHARED_MODEL_PREFERENCES = "MODEL_PREFERENCES"
    const val KEY_SHARED_PREF_CURRENT_USER = "kCurrentUser2"
    const val KEY_SP_LOGGED_IN_AFTER_UPGRADE_NEW_VERSION = "KEY_SP_LOGGED_IN_AFTER_UPGRADED_NEW_VERSION"
}
