/*
 * Base ViewModel that sends one-off UI requests to whatever observes its SavedStateHandle. A
 * bottom toast, a dialog or a logout signal is written under a fixed key on the main thread
 * through viewModelScope. Toast and dialog data are each wrapped in a Bundle. Logout runs in a set
 * order: the subclass hook, then an optional caller action, then the logout flag is set to true.
 * The flag stays true until resetLogoutStateFlow writes false. The network check is passed
 * straight to the injected checker.
 */
package com.dranelia.method.base.androidComponent

import android.content.Context
import android.os.Bundle
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranelia.method.network.base.INetworkChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseViewModel(
    appContext: Context,
    savedStateHandle: SavedStateHandle,
    internetChecker: INetworkChecker,
) : ViewModel() {
    val savedStateHandle: SavedStateHandle = savedStateHandle
    protected val internetChecker: INetworkChecker = internetChecker
    val appContext: Context = appContext
    /**
     * Runs first in onLogoutWrapper, before the caller's action and before the logout flag is
     * written. It is not a suspend function, so it must finish its work without suspending.
     */
    abstract fun handleBeforeLogout()

    /**
     * Turns msgId into text with appContext.getString inside the coroutine, so the lookup happens
     * when the coroutine runs, not when this method is called. Zero-valued colour and size
     * arguments are passed on unchanged; what zero means is up to the code that reads ToastUiData.
     */
    fun showBottomToast(
        @StringRes msgId: Int,
        @ColorRes bgColorRes: Int = 0,
        @ColorRes textColorRes: Int = 0,
        shadowDp: Int = 0,
        bottomMarginDp: Int = 0,
        showTime: Long = 0L
    ) {
        // The write happens later on the main thread, not before this call returns. Quick calls
        // are applied in the order they are made.
        viewModelScope.launch(Dispatchers.Main) {
            // The same string is both the handle key and the key inside the Bundle, so the reader
            // must use it twice. Each call stores a new Bundle that replaces the previous value,
            // and only the latest one is kept.
            savedStateHandle["event-app-bottom-toast"] = bundleOf(
                "event-app-bottom-toast" to ToastUiData(
                    message = appContext.getString(msgId),
                    bgColorRes = bgColorRes,
                    textColorRes = textColorRes,
                    shadowDp = shadowDp,
                    bottomMarginDp = bottomMarginDp,
                    duration = showTime,
                )
            )
        }
    }

    /**
     * Same path as the resource overload, but the given text is used as is, with no lookup.
     */
    fun showBottomToast(
        message: String,
        @ColorRes bgColorRes: Int = 0,
        @ColorRes textColorRes: Int = 0,
        shadowDp: Int = 0,
        bottomMarginDp: Int = 0,
        showTime: Long = 0L,
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            savedStateHandle["event-app-bottom-toast"] = bundleOf(
                "event-app-bottom-toast" to ToastUiData(
                    message = message,
                    bgColorRes = bgColorRes,
                    textColorRes = textColorRes,
                    shadowDp = shadowDp,
                    bottomMarginDp = bottomMarginDp,
                    duration = showTime,
                )
            )
        }
    }

    /**
     * Both the resource id and the literal text for the title, message and each button are copied
     * over. Choosing between them is left to the code that reads AppCustomDialogData. Kotlin
     * evaluates the bundleOf() defaults on each call, so every call gets its own empty click
     * Bundle.
     */
    fun showCommonDialog(
        dismissOnTouchOutside: Boolean = true,
        dismissOnBackPress: Boolean = true,
        @StringRes titleResId: Int = 0,
        title: String = "",
        @ColorRes titleColorRes: Int = 0,
        message: String = "",
        @StringRes messageResId: Int = 0,
        @ColorRes messageColorRes: Int = 0,
        @StringRes positiveTextResId: Int = 0,
        positiveBtnText: String = "",
        @ColorRes positiveBtnTextColorRes: Int = 0,
        @ColorRes positiveBtnBgColorRes: Int = 0,
        positiveClickBundle: Bundle = bundleOf(),
        @StringRes negativeTextResId: Int = 0,
        negativeBtnText: String = "",
        @ColorRes negativeBtnTextColorRes: Int = 0,
        @ColorRes negativeBtnBgColorRes: Int = 0,
        negativeClickBundle: Bundle = bundleOf(),
        @StringRes neutralTextResId: Int = 0,
        neutralBtnText: String = "",
        @ColorRes neutralBtnTextColorRes: Int = 0,
        @ColorRes neutralBtnBgColorRes: Int = 0,
        neutralClickBundle: Bundle = bundleOf(),
        clickEventKey: String = "",
        bgColorRes: Int = 0,
        shadowDp: Int = 0,
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            // The inner key "bundle-app-dialog" is different from the handle key, unlike the
            // toast.
            savedStateHandle["event-app-custom-dialog"] =
                bundleOf(
                    "bundle-app-dialog" to AppCustomDialogData(
                        dismissOnTouchOutside = dismissOnTouchOutside,
                        dismissOnBackPress = dismissOnBackPress,
                        titleResId = titleResId,
                        title = title,
                        titleColorRes = titleColorRes,
                        message = message,
                        messageResId = messageResId,
                        messageColorRes = messageColorRes,
                        positiveTextResId = positiveTextResId,
                        positiveBtnText = positiveBtnText,
                        positiveBtnTextColorRes = positiveBtnTextColorRes,
                        positiveBtnBgColorRes = positiveBtnBgColorRes,
                        negativeTextResId = negativeTextResId,
                        negativeBtnText = negativeBtnText,
                        negativeBtnTextColorRes = negativeBtnTextColorRes,
                        negativeBtnBgColorRes = negativeBtnBgColorRes,
                        neutralTextResId = neutralTextResId,
                        neutralBtnText = neutralBtnText,
                        neutralBtnTextColorRes = neutralBtnTextColorRes,
                        neutralBtnBgColorRes = neutralBtnBgColorRes,
                        bgColorRes = bgColorRes,
                        shadowDp = shadowDp,
                        clickEventKey = clickEventKey,
                        positiveClickBundle = positiveClickBundle,
                        negativeClickBundle = negativeClickBundle,
                        neutralClickBundle = neutralClickBundle,
                    )
                )
        }
    }

    /**
     * If onLogout throws, emitEventLogout is never reached and the flag is not set. The hook has
     * already run by then. The flag write itself is queued, so it may land after this function
     * returns.
     */
    protected suspend fun onLogoutWrapper(onLogout: (suspend () -> Unit)? = null) {
        handleBeforeLogout()
        onLogout?.invoke()
        emitEventLogout()
    }

    private fun emitEventLogout() {
        viewModelScope.launch(Dispatchers.Main) {
            // A stored true stays in the handle, and SavedStateHandle keeps it across process
            // recreation. The observer must call resetLogoutStateFlow after handling it, or the
            // signal will be seen again.
            savedStateHandle["event-app-log-out"] = true
        }
    }

    /**
     * Both writes are queued on the main dispatcher in call order. A reset made right after a
     * logout emission therefore lands last and leaves false stored.
     */
    fun resetLogoutStateFlow() {
        viewModelScope.launch(Dispatchers.Main) {
            savedStateHandle["event-app-log-out"] = false
        }
    }

    /**
     * Synchronous call into the checker.
     */
    protected fun isOnline(): Boolean = internetChecker.isInternetAvailable()
}
