/*
 * Carries four navigation arguments and converts them to and from a Bundle or a SavedStateHandle.
 * The two writers store each field under a key equal to its property name, and the two readers
 * look up the same keys, so a key string changed on one side alone breaks the round trip. On
 * reading, a missing key falls back to the constructor default (empty title, false flags, coachId
 * 0). A key that is present but holds null raises IllegalArgumentException.
 */
package com.dranelia.method.ui.faqs

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class FAQFragmentArgs(
    val screenTitle : String = "",
    val isScreenTitleCenter : Boolean = false,
    val isBackButtonVisible : Boolean = false,
    val coachId : Int = 0
 ) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle() : Bundle = Bundle().apply {
        this.putString("screenTitle", this@FAQFragmentArgs.screenTitle)
        this.putBoolean("isScreenTitleCenter", this@FAQFragmentArgs.isScreenTitleCenter)
        this.putBoolean("isBackButtonVisible", this@FAQFragmentArgs.isBackButtonVisible)
        this.putInt("coachId", this@FAQFragmentArgs.coachId)
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle() : SavedStateHandle = SavedStateHandle().apply {
        this["screenTitle"] = this@FAQFragmentArgs.screenTitle
        this["isScreenTitleCenter"] = this@FAQFragmentArgs.isScreenTitleCenter
        this["isBackButtonVisible"] = this@FAQFragmentArgs.isBackButtonVisible
        this["coachId"] = this@FAQFragmentArgs.coachId
    }

    companion object {
        @JvmStatic

        fun fromBundle(bundle: Bundle) : FAQFragmentArgs {
            // The Bundle uses this class loader when it unparcels its stored values.
            bundle.classLoader = FAQFragmentArgs::class.java.classLoader
            val __screenTitle : String?
            if (bundle.containsKey("screenTitle")) {
                __screenTitle = bundle.getString("screenTitle")
                // getString returns null both for a missing key and for a stored null. Since the
                // key is known to exist here, null can only mean a stored null, which is rejected
                // rather than replaced by the default.
                if (__screenTitle == null) {
                    throw IllegalArgumentException("Argument \"screenTitle\" is marked as non-null but was passed a null value.")
                }
            } else {
                __screenTitle = ""
            }
            val __isScreenTitleCenter : Boolean
            if (bundle.containsKey("isScreenTitleCenter")) {
                // getBoolean returns a primitive, so no null check is possible: a stored null or a
                // value of another type reads as false.
                __isScreenTitleCenter = bundle.getBoolean("isScreenTitleCenter")
            } else {
                __isScreenTitleCenter = false
            }
            val __isBackButtonVisible : Boolean
            if (bundle.containsKey("isBackButtonVisible")) {
                __isBackButtonVisible = bundle.getBoolean("isBackButtonVisible")
            } else {
                __isBackButtonVisible = false
            }
            val __coachId : Int
            if (bundle.containsKey("coachId")) {
                // As with the booleans, getInt falls back to 0 when the stored value is null or
                // not an Int.
                __coachId = bundle.getInt("coachId")
            } else {
                __coachId = 0
            }
            // Arguments are positional and must follow the constructor order: title, centre flag,
            // back flag, coachId.
            return FAQFragmentArgs(__screenTitle, __isScreenTitleCenter, __isBackButtonVisible,
                    __coachId)
        }

        @JvmStatic

        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle) : FAQFragmentArgs {
            val __screenTitle : String?
            if (savedStateHandle.contains("screenTitle")) {
                __screenTitle = savedStateHandle["screenTitle"]
                if (__screenTitle == null) {
                    throw IllegalArgumentException("Argument \"screenTitle\" is marked as non-null but was passed a null value")
                }
            } else {
                __screenTitle = ""
            }
            val __isScreenTitleCenter : Boolean?
            if (savedStateHandle.contains("isScreenTitleCenter")) {
                // Unlike the Bundle path, the handle hands back a nullable Boolean, so a stored
                // null is caught explicitly instead of silently becoming false.
                __isScreenTitleCenter = savedStateHandle["isScreenTitleCenter"]
                if (__isScreenTitleCenter == null) {
                    throw IllegalArgumentException("Argument \"isScreenTitleCenter\" of type boolean does not support null values")
                }
            } else {
                __isScreenTitleCenter = false
            }
            val __isBackButtonVisible : Boolean?
            if (savedStateHandle.contains("isBackButtonVisible")) {
                __isBackButtonVisible = savedStateHandle["isBackButtonVisible"]
                if (__isBackButtonVisible == null) {
                    throw IllegalArgumentException("Argument \"isBackButtonVisible\" of type boolean does not support null values")
                }
            } else {
                __isBackButtonVisible = false
            }
            val __coachId : Int?
            if (savedStateHandle.contains("coachId")) {
                // The same nullable read applies to the Int, so a stored null throws here, whereas
                // fromBundle would read it as 0.
                __coachId = savedStateHandle["coachId"]
                if (__coachId == null) {
                    throw IllegalArgumentException("Argument \"coachId\" of type integer does not support null values")
                }
            } else {
                __coachId = 0
            }
            return FAQFragmentArgs(__screenTitle,__isScreenTitleCenter, __isBackButtonVisible,
                    __coachId)
        }
    }
}
