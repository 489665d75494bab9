/*
 * Turns toast and dialog requests into Bundles written to a SavedStateHandle, so that whatever
 * reads that handle under the same keys can show them. Toasts go under one key and carry a
 * ToastUiData. The dialog goes under another key and wraps an AppCustomDialogData. Each call
 * builds a fresh Bundle and replaces whatever the previous call stored under its key. No call
 * order is required, and the class keeps no state beyond its two constructor arguments.
 */
package com.dranelia.method.base.androidComponent

import android.content.Context
import android.os.Bundle
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle

/**
 * The context is used only to resolve string resources, and savedStateHandle is the single channel
 * for every request.
 */
class AppToastAndDialogUseCase(private val appContext: Context,
                               private val savedStateHandle: SavedStateHandle){

    /**
     * Resolves msgId to text immediately, using the context's current configuration, so the stored
     * message is plain text. An id that does not exist makes getString throw before anything is
     * written.
     */
    fun showToast(@StringRes msgId: Int,
                  @ColorRes bgColorRes: Int = 0,
                  @ColorRes textColorRes: Int = 0,
                  shadowDp: Int = 0,
                  bottomMarginDp: Int = 0,
                  showTime: Long = 0L,
                  isBottom: Boolean = true) {
        // The first four ToastUiData arguments are positional, so they depend on the constructor's
        // parameter order. bgColorRes and textColorRes are both Int, so a swap there would compile
        // and quietly swap the colours. bundleOf throws IllegalArgumentException if ToastUiData is
        // not a type a Bundle can hold.
        savedStateHandle["event-app-bottom-toast"] = bundleOf("event-app-bottom-toast" to
            ToastUiData(isBottom,
                appContext.getString(msgId),
                bgColorRes,
                textColorRes,
                shadowDp=shadowDp,
                bottomMarginDp = bottomMarginDp,
                duration = showTime))
    }

    /**
     * Behaves like the resource overload but stores the given text as it is, passing every
     * ToastUiData field by name.
     */
    fun showToast(message: String,
                  @ColorRes bgColorRes: Int = 0,
                  @ColorRes textColorRes: Int = 0,
                  shadowDp: Int = 0,
                  bottomMarginDp: Int = 0,
                  showTime: Long = 0L,
                  isBottom: Boolean = true) {
        savedStateHandle["event-app-bottom-toast"] = bundleOf("event-app-bottom-toast" to
            ToastUiData(isBottom = isBottom,
                message = message,
                bgColorRes = bgColorRes,
                textColorRes = textColorRes,
                shadowDp = shadowDp,
                bottomMarginDp = bottomMarginDp,
                duration = showTime))
    }

    /**
     * Both the resource ids and the literal strings are forwarded for the title, the message and
     * each button, and the reader of AppCustomDialogData decides which one wins. The empty click
     * Bundles are default arguments, so each call gets its own new instance.
     */
    @Deprecated("This feature not working well with the current project view system", ReplaceWith("Dialog composable of each screen"))
    fun showCommonDialog(dismissOnTouchOutside: Boolean = true, dismissOnBackPress: Boolean = true,
                         @StringRes titleResId: Int = 0, title: String = "", @ColorRes titleColorResId: Int = 0, titleFontSize: Float = 22f,
                         titleLineHeight:Float= 32f,
                         message: String = "", @StringRes messageResId: Int = 0,
                         @ColorRes messageColorRes: Int = 0, messageFontSize: Float = 16f,
                         messageLineHeight:Float= 20f,
                         @StringRes positiveTextResId: Int = 0, positiveBtnText: String = "",
                         @ColorRes positiveBtnTextColorRes: Int = 0, @ColorRes positiveBtnBgColorRes: Int = 0,
                         positiveClickBundle: Bundle = bundleOf(),
                         @StringRes negativeTextResId: Int = 0, negativeBtnText: String = "",
                         @ColorRes negativeBtnTextColorRes: Int = 0, @ColorRes negativeBtnBgColorRes: Int = 0,
                         negativeClickBundle: Bundle = bundleOf(),
                         @StringRes neutralTextResId: Int = 0, neutralBtnText: String = "",
                         @ColorRes neutralBtnTextColorRes: Int = 0, @ColorRes neutralBtnBgColorRes: Int = 0,
                         neutralClickBundle: Bundle = bundleOf(),
                         clickEventKey: String = "",
                         @ColorRes bgColorRes: Int = 0, shadowDp: Int = 0) {
        // Unlike the toast, the outer key and the inner bundle key differ here, so readers must
        // use "bundle-app-dialog" to unwrap the data.
        savedStateHandle["event-app-custom-dialog"] = bundleOf("bundle-app-dialog" to
            AppCustomDialogData(dismissOnTouchOutside = dismissOnTouchOutside,
                dismissOnBackPress = dismissOnBackPress,titleResId = titleResId, title = title,
                titleColorRes = titleColorResId,titleFontSize = titleFontSize,
                titleLineHeight = titleLineHeight,message = message, messageResId = messageResId,
                messageColorRes = messageColorRes,messageFontSize = messageFontSize,
                messageLineHeight = messageLineHeight,positiveTextResId = positiveTextResId,
                positiveBtnText = positiveBtnText, positiveBtnTextColorRes = positiveBtnTextColorRes,
                positiveBtnBgColorRes = positiveBtnBgColorRes,negativeTextResId = negativeTextResId,
                negativeBtnText = negativeBtnText, negativeBtnTextColorRes = negativeBtnTextColorRes,
                negativeBtnBgColorRes = negativeBtnBgColorRes,neutralTextResId = neutralTextResId,
                neutralBtnText = neutralBtnText,neutralBtnTextColorRes = neutralBtnTextColorRes,
                neutralBtnBgColorRes = neutralBtnBgColorRes,bgColorRes = bgColorRes, shadowDp = shadowDp,
                clickEventKey = clickEventKey,positiveClickBundle = positiveClickBundle,
                negativeClickBundle = negativeClickBundle,neutralClickBundle = neutralClickBundle))
    }

}
