/*
 * Lets callers ask a screen to show a toast or a configurable dialog without holding a view. Each
 * call builds a ToastUiData or AppCustomDialogData from its arguments, wraps it in a Bundle and
 * writes it into the shared SavedStateHandle under a fixed event key. The handle is the only
 * state. Each write replaces the previous value under that key, so only the latest unconsumed
 * request is kept. Reading those keys and acting on them is left to whatever observes the handle.
 */
package com.dranelia.method.base.androidComponent

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle

/**
 * appContext resolves string resources at call time, and savedStateHandle carries the requests to
 * the screen.
 */
class AppToastUseCase(
    private val appContext: Context,
    private val savedStateHandle: SavedStateHandle
) {
    /**
     * ui thread send a show toast signal,
     * savedStateHandle is a page level memory,
     * baseActivity and baseFragment which is inherited this base activity/fragment,
     * detect `ToastUiData`,
     * if not empty,
     * will send signal to someUI which impelement showToast
     *
     */
    fun showToast(
        msgId: Int,
        bgColorRes: Int = 0,
        textColorRes: Int = 0,
        shadowDp: Int = 0,
        bottomMarginDp: Int = 0,
        showTime: Long = 0L,
        isBottom: Boolean = false,
    ) {
        // The same string is used both as the handle key and as the key inside the bundle, so a
        // reader must unwrap the bundle with it. getString throws for an id that is not a string
        // resource.
        savedStateHandle["event-app-bottom-toast"] = bundleOf("event-app-bottom-toast" to
                ToastUiData(
                    isBottom, appContext.getString(msgId), bgColorRes, textColorRes, shadowDp,
                    bottomMarginDp = bottomMarginDp, duration = showTime
                )
        )
    }
    /**
     * Works like the resource overload, except the text is used as given and isBottom defaults to
     * true rather than false.
     */
    fun showToast(
        message: String,
        bgColorRes: Int = 0,
        textColorRes: Int = 0,
        shadowDp: Int = 0,
        bottomMarginDp: Int = 0,
        showTime: Long = 0L,
        isBottom: Boolean = true,
    ) {
        savedStateHandle["event-app-bottom-toast"] = bundleOf("event-app-bottom-toast" to
                ToastUiData(
                    isBottom, message, bgColorRes, textColorRes, shadowDp,
                    bottomMarginDp = bottomMarginDp, duration = showTime
                )
        )
    }
    /**
     * Unset texts and colours default to zero ids or empty strings. clickEventKey and the three
     * click bundles pass unchanged into the dialog data. The handle key here differs from the key
     * inside the bundle, so a reader needs both.
     */
    fun showCommonDialog(
        dismissOnTouchOutside: Boolean = true,
        dismissOnBackPress: Boolean = true,
        titleResId: Int = 0,
        title: String = "",
        titleColorRes: Int = 0,
        message: String = "",
        messageResId: Int = 0,
        messageColorRes: Int = 0,
        positiveTextResId: Int = 0,
        positiveBtnText: String = "",
        positiveBtnTextColorRes: Int = 0,
        positiveBtnBgColorRes: Int = 0,
        positiveClickBundle: Bundle = bundleOf(),
        negativeTextResId: Int = 0,
        negativeBtnText: String = "",
        negativeBtnTextColorRes: Int = 0,
        negativeBtnBgColorRes: Int = 0,
        negativeClickBundle: Bundle = bundleOf(),
        neutralTextResId: Int = 0,
        neutralBtnText: String = "",
        neutralBtnTextColorRes: Int = 0,
        neutralBtnBgColorRes: Int = 0,
        neutralClickBundle: Bundle = bundleOf(),
        clickEventKey: String = "",
        bgColorRes: Int = 0,
        shadowDp: Int = 0
    ){
        // the first constructor param keeps its default
        savedStateHandle["event-app-custom-dialog"] = bundleOf("bundle-app-dialog" to
                AppCustomDialogData(
                    dismissOnTouchOutside = dismissOnTouchOutside, dismissOnBackPress = dismissOnBackPress,
                    titleResId = titleResId, title = title, titleColorRes = titleColorRes,
                    message = message, messageResId = messageResId, messageColorRes = messageColorRes,
                    positiveTextResId = positiveTextResId, positiveBtnText = positiveBtnText,
                    positiveBtnTextColorRes = positiveBtnTextColorRes, positiveBtnBgColorRes = positiveBtnBgColorRes,
                    negativeTextResId = negativeTextResId, negativeBtnText = negativeBtnText,
                    negativeBtnTextColorRes = negativeBtnTextColorRes, negativeBtnBgColorRes = negativeBtnBgColorRes,
                    neutralTextResId = neutralTextResId, neutralBtnText = neutralBtnText,
                    neutralBtnTextColorRes = neutralBtnTextColorRes, neutralBtnBgColorRes = neutralBtnBgColorRes,
                    bgColorRes = bgColorRes, shadowDp = shadowDp,
                    clickEventKey = clickEventKey,
                    positiveClickBundle = positiveClickBundle, negativeClickBundle = negativeClickBundle,
                    neutralClickBundle = neutralClickBundle
                )
        )
    }
}
