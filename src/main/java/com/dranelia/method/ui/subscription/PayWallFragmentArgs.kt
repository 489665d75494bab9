/*
 * Holds one integer navigation argument for the paywall screen, stored under the key
 * "KEY_BUNDLE_IS_OPENED_FROM". It can be written to and read back from either a Bundle or a
 * SavedStateHandle. Both readers fall back to 1 when the key is absent, which is the same as the
 * constructor default, so a missing key and a default-built instance give equal objects.
 */
package com.dranelia.method.ui.subscription

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PayWallFragmentArgs(
    val KEYBUNDLEISOPENEDFROM: Int = 1
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("KEY_BUNDLE_IS_OPENED_FROM", this.KEYBUNDLEISOPENEDFROM)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("KEY_BUNDLE_IS_OPENED_FROM", this.KEYBUNDLEISOPENEDFROM)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PayWallFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = PayWallFragmentArgs::class.java.classLoader
            val __key_bundle_is_opened_from : Int
            if (bundle.containsKey("KEY_BUNDLE_IS_OPENED_FROM")) {
                __key_bundle_is_opened_from = bundle.getInt("KEY_BUNDLE_IS_OPENED_FROM")
            } else {
                // With no key present, fromBundle(Bundle()) returns the same value as
                // PayWallFragmentArgs().
                __key_bundle_is_opened_from = 1
            }
            return PayWallFragmentArgs(__key_bundle_is_opened_from)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PayWallFragmentArgs {
            val __key_bundle_is_opened_from : Int?
            if (savedStateHandle.contains("KEY_BUNDLE_IS_OPENED_FROM")) {
                __key_bundle_is_opened_from = savedStateHandle["KEY_BUNDLE_IS_OPENED_FROM"]
                // A key that is present but holds null is rejected rather than defaulted. The
                // Bundle path cannot reach this case, because getInt never returns null.
                if (__key_bundle_is_opened_from == null) {
                    throw IllegalArgumentException("Argument \"KEY_BUNDLE_IS_OPENED_FROM\" of type integer does not support null values")
                }
            } else {
                __key_bundle_is_opened_from = 1
            }
            return PayWallFragmentArgs(__key_bundle_is_opened_from)
        }
    }
}
