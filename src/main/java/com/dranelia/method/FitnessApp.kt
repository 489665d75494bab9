package com.dranelia.method

import com.dranelia.method.utils.DataManager
import javax.inject.Inject
import javax.inject.Singleton

/**
 * What MainActivity.checkAppFullyInitialized reads about the app (MainActivity as committed names
 * this class; nothing else does): the stored sign-in session and the mark that start-up finished.
 */
@Singleton
class FitnessApp @Inject constructor() {

    /** The signed-in session: whether a user is stored (DataManager, kCurrentUser2). */
    class Session(val isDataSessionExist: Boolean)

    val session: Session?
        get() = Session(isDataSessionExist = DataManager.getInstance().currentUser != null)

    var isAppFullyInitialized: Boolean = false
        private set

    fun markAppFullyInitialized() {
        isAppFullyInitialized = true
    }
}
