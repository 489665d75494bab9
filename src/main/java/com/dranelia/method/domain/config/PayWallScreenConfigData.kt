/*
 * Holds paywall settings: two optional sale page configs and a product list that defaults to
 * empty.
 */
package com.dranelia.method.domain.config

data class PayWallScreenConfigData(
  val lastWeekSalePageConfig: LastWeekSalePageConfigData? = null,
  val salePageConfig: SalePageConfigData? = null,
  val productConfigs: List<BillingProductConfigData> = emptyList(),
)
