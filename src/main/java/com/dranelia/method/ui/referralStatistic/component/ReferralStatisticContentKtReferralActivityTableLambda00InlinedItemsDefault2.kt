package com.dranelia.method.ui.referralStatistic.component

// Maps an item index to the key of the item at that position.
@Suppress("ClassName")
internal class `ReferralStatisticContentKt$ReferralActivityTable$lambda$0$0$$inlined$items$default$2`(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : Function1<Int, Any?> {
    /**
     * Keys must stay unique across items; an out-of-range index throws.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
