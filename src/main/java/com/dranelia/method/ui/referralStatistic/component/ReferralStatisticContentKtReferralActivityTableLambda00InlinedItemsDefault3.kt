package com.dranelia.method.ui.referralStatistic.component

// Maps an item index to the content type of the item at that position.
@Suppress("ClassName")
internal class `ReferralStatisticContentKt$ReferralActivityTable$lambda$0$0$$inlined$items$default$3`(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : Function1<Int, Any?> {
    /**
     * An out-of-range index throws; rows with the same content type can reuse each other's
     * composition.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
