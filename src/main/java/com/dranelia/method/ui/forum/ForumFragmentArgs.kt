/*
 * Typed holder for the forum screen's single required Int argument, stored under
 * KEY_OPENED_FORUM_TAB. toBundle and toSavedStateHandle write it, and fromBundle and
 * fromSavedStateHandle read it back. Both readers throw IllegalArgumentException when the key is
 * missing, so a round trip either way yields an equal instance.
 */
package com.dranelia.method.ui.forum

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ForumFragmentArgs(val KEYOPENEDFORUMTAB: Int) : NavArgs {
    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putInt("KEY_OPENED_FORUM_TAB", this.KEYOPENEDFORUMTAB)
        return bundle
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val savedStateHandle = SavedStateHandle()
        savedStateHandle.set("KEY_OPENED_FORUM_TAB", this.KEYOPENEDFORUMTAB)
        return savedStateHandle
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ForumFragmentArgs {
            // The class loader is set before any read, so values unparcelled from the bundle
            // resolve against this app's classes.
            bundle.classLoader = ForumFragmentArgs::class.java.classLoader
            val hasKey: Boolean = bundle.containsKey("KEY_OPENED_FORUM_TAB")
            val openedForumTab: Int
            // There is no default value, so a missing key is an error rather than silently
            // becoming getInt's 0.
            if (hasKey) {
                openedForumTab = bundle.getInt("KEY_OPENED_FORUM_TAB")
            } else {
                throw java.lang.IllegalArgumentException("Required argument \"KEY_OPENED_FORUM_TAB\" is missing and does not have an android:defaultValue")
            }

            return ForumFragmentArgs(openedForumTab)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ForumFragmentArgs {
            val hasKey: Boolean = savedStateHandle.contains("KEY_OPENED_FORUM_TAB")
            val openedForumTab: Int?
            if (hasKey) {
                openedForumTab = savedStateHandle.get<Int>("KEY_OPENED_FORUM_TAB")
                // A SavedStateHandle can hold an explicit null under a present key, and an Int
                // argument rejects that.
                if (openedForumTab == null) {
                    throw java.lang.IllegalArgumentException("Argument \"KEY_OPENED_FORUM_TAB\" of type integer does not support null values")
                }
            } else {
                throw java.lang.IllegalArgumentException("Required argument \"KEY_OPENED_FORUM_TAB\" is missing and does not have an android:defaultValue")
            }

            return ForumFragmentArgs(openedForumTab)
        }
    }
}
