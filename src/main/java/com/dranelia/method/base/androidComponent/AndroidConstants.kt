/*
 * String keys shared by app-wide events and by the bundles that carry them, such as logout, toast,
 * custom dialogs and the loading dialog.
 */
package com.dranelia.method.base.androidComponent

object AndroidConstants {
    /**
     * Event name strings for logout and toast events.
     */
    const val LOG_OUT = "event-app-log-out"
    const val USER_CLICKED_LOGOUT_BUTTON = "user-clicked-logout-button"

    const val KEY_EVENT_APP_CUSTOM_DIALOG = "event-app-custom-dialog"
    const val APP_TOAST = "event-app-bottom-toast"


    /**
     * The key under which loading-dialog bundles are stored in a SavedStateHandle.
     */
    const val EVENT_APP_DEFINED_DIALOG = "event-app-defined-dialog"
    /**
     * Bundle entry keys. The three loading keys name the entries inside the defined-dialog bundle.
     */
    const val BUNDLE_APP_DIALOG = "bundle-app-dialog"

    const val BUNDLE_IS_SHOW_LOADING = "BUNDLE_IS_SHOW_LOADING"
    const val BUNDLE_LOADING_MESSAGE = "BUNDLE_LOADING_MESSAGE"
    const val BUNDLE_LOADING_MESSAGE_RES_ID = "BUNDLE_LOADING_MESSAGE_RES_ID"
}
