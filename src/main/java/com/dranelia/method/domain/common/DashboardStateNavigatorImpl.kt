/*
 * Keeps a single pending NavigationData in one MutableStateFlow that every method writes and
 * observers read through navigationState. Each open call launches a coroutine on the default
 * dispatcher to replace the value, while reset and shutdown replace it synchronously with the
 * empty NONE value. A reset called right after an open can therefore run before that open's update
 * lands.
 */
package com.dranelia.method.domain.common

import androidx.core.os.bundleOf
import com.dranelia.method.log.printDebugStackTrace
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DashboardStateNavigatorImpl : DashboardStateNavigator {

    private val _scope = CoroutineScope(Dispatchers.Default)

    private val _navigationState = MutableStateFlow(NavigationData())
    override val navigationState = _navigationState.asStateFlow()

    /**
     * Puts the id in the bundle under KEY_OPENED_FORUM_TAB, so openForum(3) gives destination
     * FORUM with KEY_OPENED_FORUM_TAB=3.
     */
    override fun openForum(forumId: Int) {
        _scope.launch {
            _navigationState.update {
                NavigationData(
                    AppDestination.FORUM, bundleOf("KEY_OPENED_FORUM_TAB" to forumId)
                )
            }
        }
    }

    override fun openForumAtTabChallenge() {
        _scope.launch {
            _navigationState.update {
                NavigationData(AppDestination.FORUM_TAB_CHALLENGE)
            }
        }
    }

    override fun openUpgradeScreen() {
        _scope.launch {
            _navigationState.update {
                NavigationData(AppDestination.UPGRADE_SCREEN)
            }
        }
    }

    override fun resetStateNavigation() {
        // Unlike the open methods, this runs on the caller's thread without launching.
        _navigationState.update { NavigationData() }
    }

    override fun shutdown() {
        // Any exception from the reset is logged by printDebugStackTrace instead of being thrown.
        try {
            resetStateNavigation()
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }
}
