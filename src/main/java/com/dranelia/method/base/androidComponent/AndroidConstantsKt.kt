/*
 * SavedStateHandle extensions that write a loading-dialog bundle under EVENT_APP_DEFINED_DIALOG,
 * for code that reads that key. Each call replaces the previous bundle, so only the latest show or
 * hide survives. @JvmName fixes the Java-facing class name.
 */
@file:JvmName("AndroidConstantsKt")

package com.dranelia.method.base.androidComponent

import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle

/**
 * Puts the flag, the text and the resource id in every bundle, including defaults, so the reader
 * must choose between text and resource.
 */
fun SavedStateHandle.showAppLoadingDialog(message: String = "", @StringRes messageResId: Int = 0) {
    (AndroidConstants.EVENT_APP_DEFINED_DIALOG to bundleOf(
        AndroidConstants.BUNDLE_IS_SHOW_LOADING to true,
        AndroidConstants.BUNDLE_LOADING_MESSAGE to message,
        AndroidConstants.BUNDLE_LOADING_MESSAGE_RES_ID to messageResId,
    )).also { set(it.first, it.second) }
}

/**
 * The hide bundle holds only the flag, so the message keys are absent.
 */
fun SavedStateHandle.hideAppLoadingDialog() {
    (AndroidConstants.EVENT_APP_DEFINED_DIALOG to bundleOf(
        AndroidConstants.BUNDLE_IS_SHOW_LOADING to false,
    )).also { set(it.first, it.second) }
}
