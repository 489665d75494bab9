/*
 * Lists navigation targets; NONE means no navigation is currently pending.
 */
package com.dranelia.method.domain.common

enum class AppDestination {
    NONE, FORUM, FORUM_TAB_CHALLENGE, UPGRADE_SCREEN
}
