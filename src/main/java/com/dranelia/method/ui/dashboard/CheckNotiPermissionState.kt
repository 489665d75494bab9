/*
 * Lists the stages STANDBY, CHECKING and DONE of a permission check.
 */
package com.dranelia.method.ui.dashboard

enum class CheckNotiPermissionState {
    STANDBY,
    CHECKING,
    DONE
}
