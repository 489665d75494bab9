/*
 * Holds two navigation resource ids for the nutrition home screen, each defaulting to a fixed
 * resource id, and converts them to and from a Bundle or a SavedStateHandle under fixed string
 * keys. The writers use the same keys that the companion readers look up, so a round trip returns
 * equal values. In both readers a missing key falls back to the default. Only fromSavedStateHandle
 * throws, and only when a key is present but holds null.
 */
package com.valterel.nutrition_planner.home

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.dranelia.method.R

data class NutritionHomeFragmentArgs(
    val KEYBUNDLENAVGRAPHID: Int = R.id.main_navigation,
    val KEYBUNDLENAVIDSUBSCRIPTION: Int = R.id.payWallBottomNavigation
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val __result = Bundle()
        // The keys are the underscore-separated strings, not the property names. The two writers
        // and the two readers must all use the same four strings.
        __result.putInt("KEY_BUNDLE_NAV_GRAPH_ID", this.KEYBUNDLENAVGRAPHID)
        __result.putInt("KEY_BUNDLE_NAV_ID_SUBSCRIPTION", this.KEYBUNDLENAVIDSUBSCRIPTION)
        return __result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val __result = SavedStateHandle()
        __result.set("KEY_BUNDLE_NAV_GRAPH_ID", this.KEYBUNDLENAVGRAPHID)
        __result.set("KEY_BUNDLE_NAV_ID_SUBSCRIPTION", this.KEYBUNDLENAVIDSUBSCRIPTION)
        return __result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NutritionHomeFragmentArgs {
            // The class loader is set before any value is read from the bundle.
            bundle.classLoader = NutritionHomeFragmentArgs::class.java.classLoader
            val __nutritionHomeId =
                if (bundle.containsKey("KEY_BUNDLE_NAV_GRAPH_ID")) {
                    bundle.getInt("KEY_BUNDLE_NAV_GRAPH_ID")
                } else {
                    R.id.main_navigation
                }

            val __subscriptionId =
                if (bundle.containsKey("KEY_BUNDLE_NAV_ID_SUBSCRIPTION")) {
                    bundle.getInt("KEY_BUNDLE_NAV_ID_SUBSCRIPTION")
                } else {
                    R.id.payWallBottomNavigation
                }
            return NutritionHomeFragmentArgs(__nutritionHomeId, __subscriptionId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NutritionHomeFragmentArgs {
            val __nutritionHomeId: Int?
            if (savedStateHandle.contains("KEY_BUNDLE_NAV_GRAPH_ID")) {
                __nutritionHomeId = savedStateHandle["KEY_BUNDLE_NAV_GRAPH_ID"]
                // A key that is present but holds null is an error here, not a reason to use the
                // default. Only a missing key gives R.id.main_navigation.
                if (__nutritionHomeId == null) {
                    throw IllegalArgumentException("Argument \"KEY_BUNDLE_NAV_GRAPH_ID\" of type reference does not support null values")
                }
            } else {
                __nutritionHomeId = R.id.main_navigation
            }

            val __subscriptionId: Int?
            if (savedStateHandle.contains("KEY_BUNDLE_NAV_ID_SUBSCRIPTION")) {
                __subscriptionId = savedStateHandle["KEY_BUNDLE_NAV_ID_SUBSCRIPTION"]
                if (__subscriptionId == null) {
                    throw IllegalArgumentException("Argument \"KEY_BUNDLE_NAV_ID_SUBSCRIPTION\" of type reference does not support null values")
                }
            } else {
                __subscriptionId = R.id.payWallBottomNavigation
            }
            return NutritionHomeFragmentArgs(__nutritionHomeId, __subscriptionId)
        }
    }
}
