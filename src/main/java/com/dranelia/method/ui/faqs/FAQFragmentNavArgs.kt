/*
 * Function object returning the fragment's arguments bundle, failing instead of returning null.
 */
package com.dranelia.method.ui.faqs

import android.os.Bundle

import androidx.fragment.app.Fragment

// Produce the arguments bundle of the fragment
class FAQFragmentNavArgs(private val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle {
        val bundle = fragment.arguments
        // Missing arguments throw IllegalStateException naming the fragment, so callers never
        // receive null.
        if (bundle != null) {
            return bundle
        } else {
            throw IllegalStateException("Fragment " + fragment + " has null arguments")
        }
    }
}
