package com.dranelia.method.androidHelper.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * The fragment's activity, or null when the fragment is not attached (same as getSafeActivityV2).
 */
val Fragment.safeActivityV2: FragmentActivity?
    get() = getSafeActivityV2()
