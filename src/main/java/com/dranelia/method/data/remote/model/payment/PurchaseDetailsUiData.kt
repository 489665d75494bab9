/*
 * Holds the display state of one purchasable product card: its load phase, paywall texts, discount
 * badge, selection and messages. Callers never mutate it; each copy helper switches the load phase
 * and returns a new instance with the matching fields replaced.
 */
package com.dranelia.method.data.remote.model.payment

import androidx.annotation.StringRes
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dranelia.method.ui.rewards.component.LoadState
import com.dranelia.method.ui.subscription.model.PayWallSaveFloatModelData
import com.dranelia.method.ui.subscription.model.PayWallTextModelData

data class PurchaseDetailsUiData(
    val name: String = "",
    val originalProductId: String = "",
    val saleProductId: String = "",
    val loadState: LoadState = LoadState.LOADING,
    val isSubscription: Boolean = false,
    val headerModelData: List<PayWallTextModelData> = listOf(),
    val descriptionModelData: List<PayWallTextModelData> = listOf(),
    val discountOrSaveTextData: PayWallSaveFloatModelData = PayWallSaveFloatModelData(),
    val isSelected: Boolean = false,
    val selectAnimation: Boolean = false,
    val paddingTopDp: Dp = 0.dp,
    val submitBtnLabel: String = "",
    val reloadMessage: String = "",
    val errMessage: String = "",
    @StringRes val errMsgResId: Int = 0,
    val loadingMessage: String = ""
) {
    /**
     * The sale ID wins unless it is blank (empty or only whitespace). For example, saleProductId "
     * " with originalProductId "p1" yields "p1".
     */
    val productId: String
        get() = saleProductId.ifBlank { originalProductId }

    val isLoadedSuccess get() = loadState == LoadState.SUCCESS

    val isLoading get() = loadState == LoadState.LOADING

    /**
     * Arguments left out reset their fields to empty lists, false or 0.dp rather than keeping the
     * current values. Only submitBtnLabel keeps its existing value when omitted. The error and
     * loading messages are left unchanged.
     */
    fun copySuccess(
        headerModelData: List<PayWallTextModelData> = listOf(),
        descriptionModelData: List<PayWallTextModelData> = listOf(),
        floatDiscountModelData: PayWallSaveFloatModelData = PayWallSaveFloatModelData(),
        isSelected: Boolean = false,
        selectAnimation: Boolean = false,
        paddingTopDp: Dp = 0.dp,
        submitBtnLabel: String = this.submitBtnLabel
    ): PurchaseDetailsUiData {
        return copy(
            loadState = LoadState.SUCCESS,
            headerModelData = headerModelData,
            descriptionModelData = descriptionModelData,
            discountOrSaveTextData = floatDiscountModelData,
            isSelected = isSelected,
            selectAnimation = selectAnimation,
            paddingTopDp = paddingTopDp,
            submitBtnLabel = submitBtnLabel
        )
    }

    /**
     * Sets FAILED and overwrites both error fields, so an omitted argument clears the earlier
     * value to an empty string or 0.
     */
    fun copyError(
        message: String = "",
        @StringRes msgResId: Int = 0
    ): PurchaseDetailsUiData {
        return copy(
            loadState = LoadState.FAILED,
            errMessage = message,
            errMsgResId = msgResId
        )
    }

    /**
     * Only the phase and message change; the header, description and selection stay as they were.
     */
    fun copyLoading(message: String): PurchaseDetailsUiData {
        return copy(
            loadState = LoadState.LOADING,
            loadingMessage = message
        )
    }
}
