package com.dranelia.method.ui.referralStatistic.component

// Default content type for the activity table items: none.
@Suppress("ClassName")
internal object `ReferralStatisticContentKt$ReferralActivityTable$lambda$0$0$$inlined$items$default$1` : Function1<Any?, Nothing?> {
    /**
     * Returning null puts every row under one shared, unnamed content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
