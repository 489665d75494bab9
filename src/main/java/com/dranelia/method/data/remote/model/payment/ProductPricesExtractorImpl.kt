/*
 * Turns Google Play Billing ProductDetails into display-ready prices. It produces either a flat
 * list with a display price and offer token, or a paywall list built from
 * PayWallProductDetailsRequest entries. Both paths pick a subscription's first paid pricing phase
 * through findPlanPricePhase and convert micros to whole currency units with integer division.
 * They derive a grouping separator and a currency prefix by finding the amount's first digit
 * inside the store's formatted price string. The paywall path first finds one monthly price across
 * all products for savings text, then maps each request through getPriceValuePair and
 * extractProductPriceData, and emits the whole list once.
 */
package com.dranelia.method.data.remote.model.payment

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.dranelia.method.common.dataHelper.extensions.primitiveData.indexOfFirstFrom
import com.dranelia.method.common.dataHelper.extensions.primitiveData.firstSubFrom
import com.dranelia.method.common.dataHelper.extensions.primitiveData.insertSeparatorFromEnd
import com.dranelia.method.common.dataHelper.extensions.primitiveData.roundDecimalToStr
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ProductPricesExtractorImpl : ProductPricesExtractor {

    /**
     * Play Billing reports prices in micros, and dividing by this gives whole currency units with
     * the fraction dropped, so 4_990_000 becomes 4.
     */
    private val _priceMicrosValue: Long = 1_000_000L

    override fun extractPrices(productDetailsList: List<ProductDetails>): List<ExtractedProductDetails> {
        val productPriceDetails = mutableListOf<ExtractedProductDetails>()

        for (productDetails in productDetailsList) {
            // A product with no subscription offer that has a paid, currency-tagged phase is
            // skipped, so one-time products never appear here and the result can be shorter than
            // the input.
            val planPricePhase = findPlanPricePhase(productDetails) ?: continue

            val priceAmount = planPricePhase.priceAmountMicros / _priceMicrosValue
            val formattedPrice = planPricePhase.formattedPrice
            val priceSeparator = getPriceSeparator(formattedPrice, priceAmount)
            // The whole-unit amount is grouped every three digits from the end with the derived
            // separator, and the currency prefix is appended after the number rather than before
            // it.
            val roundedPriceAmount = (priceAmount.toFloat() * 1f).roundDecimalToStr(0).insertSeparatorFromEnd(priceSeparator, 3)
            val currencySymbol = getCurrencySymbol(formattedPrice, priceAmount)
            val displayPrice = roundedPriceAmount + currencySymbol

            // The offer token is that of the first subscription offer with a nonblank token, or
            // empty when there is none.
            productPriceDetails.add(
                ExtractedProductDetails(
                    productDetails.productId,
                    productDetails,
                    displayPrice,
                    productDetails.subscriptionOfferDetails.orEmpty().firstOrNull { it.offerToken.isNotBlank() }?.offerToken.orEmpty()
                )
            )
        }

        return productPriceDetails
    }

    // This function is for build payWall UI
    override fun extractForPayWall(requestList: List<PayWallProductDetailsRequest>, productDetailsList: List<ProductDetails>, isCheckSale: Boolean): Flow<List<ExtractedProductDetailItem>> = flow {
        // This is computed once over all products rather than per request, so every multi-month
        // request is compared against the same monthly price, and 0 turns savings text off.
        val oneMonthPrice = getPricingPhaseOfFirstMonthly(productDetailsList)

        val detailItemList = requestList.map { request ->
            // Find detail of productId from productDetailResultList
            val defaultProductDetails = retrieveProductDetailsBy(request.originalProductId, productDetailsList)
            val saleProductDetails = retrieveProductDetailsBy(request.saleProductId, productDetailsList)

            // A request fails whenever its original product is missing, even if the sale product
            // loaded, while a missing sale product alone falls through to the default branch
            // below.
            if (defaultProductDetails == null && saleProductDetails == null) {
                // No product details were loaded for this request
                return@map ExtractedProductDetailItem.Failed(request.getProductId(), request.name)
            } else if (defaultProductDetails == null) {
                return@map ExtractedProductDetailItem.Failed(request.getProductId(), request.name)
            }

            // Here priceText and priceAmount come from the original product, while the sale price,
            // total, currency, separator, trial and the ProductDetails handed on come from the
            // sale product.
            if (isCheckSale && saleProductDetails != null) {
                // Get default original price data
                val originalPriceData = getPriceValuePair(request.billingProductType, request.monthNumber, defaultProductDetails)
                // get sale price data
                val saleProductPriceData = getPriceValuePair(request.billingProductType, request.monthNumber, saleProductDetails)

                val isGetSubFreeTrial = request.billingProductType == BillingClient.ProductType.SUBS
                val freeTrialStr = if (isGetSubFreeTrial) extractFreeTrialStr(saleProductDetails) else ""

                ExtractedProductDetailItem.Success(
                    productId = request.getProductId(),
                    name = request.name,
                    isSubscription = request.billingProductType == BillingClient.ProductType.SUBS,
                    currencySymbol = saleProductPriceData.currencySymbol,
                    currencyCode = saleProductPriceData.currencyCode,
                    salePriceText = saleProductPriceData.priceText,
                    priceText = originalPriceData.priceText,
                    totalPriceText = saleProductPriceData.totalPriceText,
                    priceAmount = originalPriceData.priceAmount,
                    priceSeparator = saleProductPriceData.priceSeparator,
                    productDetails = saleProductDetails,
                    trialPeriod = freeTrialStr
                )
            } else {
                // Case default product
                val originalPriceData = getPriceValuePair(request.billingProductType, request.monthNumber, defaultProductDetails)

                // Saving compared to paying the monthly price every month
                val savedAmountText = if (request.monthNumber > 1 && oneMonthPrice > 0) getSaveAmount(oneMonthPrice, originalPriceData.priceAmount, originalPriceData.priceSeparator) else ""

                val isGetSubFreeTrial = request.billingProductType == BillingClient.ProductType.SUBS
                val freeTrialStr = if (isGetSubFreeTrial) extractFreeTrialStr(defaultProductDetails) else ""

                ExtractedProductDetailItem.Success(
                    productId = request.getProductId(),
                    name = request.name,
                    isSubscription = request.billingProductType == BillingClient.ProductType.SUBS,
                    currencySymbol = originalPriceData.currencySymbol,
                    currencyCode = originalPriceData.currencyCode,
                    priceText = originalPriceData.priceText,
                    totalPriceText = originalPriceData.totalPriceText,
                    priceAmount = originalPriceData.priceAmount,
                    priceSeparator = originalPriceData.priceSeparator,
                    saveAmountText = savedAmountText,
                    productDetails = defaultProductDetails,
                    trialPeriod = freeTrialStr
                )
            }
        }

        // The flow emits exactly one list and then completes, never one item at a time.
        emit(detailItemList)
    }

    // This function helper just extracting trialEventType of free trial for each price offer
    private fun extractFreeTrialStr(productDetails: ProductDetails): String {
        // A free-trial phase is recognised by its formatted price reading free after trimming and
        // lowercasing, and at most one such phase is taken per offer.
        val trialEventType = productDetails.subscriptionOfferDetails?.mapNotNull { subOffer ->
            subOffer.pricingPhases.pricingPhaseList.find { pricePhase ->
                pricePhase.formattedPrice.trim().lowercase() == "free"
            }
        }
        return trialEventType?.firstNotNullOfOrNull { // We need pair (P1W, 7 Day)
            // billingPeriod is an ISO 8601 period such as P1W, so index 1 is read as the count and
            // index 2 as the unit. Only single-digit counts fit: P14D yields unit 4, which maps to
            // no unit, so that offer is skipped.
            val (charNumber, freeTrialEvent) = it.billingPeriod.getOrNull(1)?.toString().orEmpty() to it.billingPeriod.getOrNull(2)?.toString()?.lowercase().orEmpty()
            if (charNumber.isNotBlank() && freeTrialEvent.isNotBlank()) {
                val timeUnit = when (freeTrialEvent) {
                    "y" -> "Year"
                    "m" -> "Month"
                    "w" -> "Week"
                    "d" -> "Day"
                    "h" -> "Hour"
                    else -> ""
                }
                when {
                    // P1W is shown as 7 Day and P3D becomes 3 Day, and if no offer yields a label
                    // the result is empty.
                    charNumber == "1" && timeUnit == "Week" -> "7 Day"
                    charNumber.isNotBlank() && timeUnit.isNotBlank() -> "$charNumber $timeUnit"
                    else -> null
                }
            } else null
        }.orEmpty()
    }

    /**
     * Returns the whole-unit price of the first paid P1M phase, scanning products in list order
     * and skipping products that have none, or 0 when no product has one.
     */
    private fun getPricingPhaseOfFirstMonthly(detailResultList: List<ProductDetails>): Long {
        detailResultList.forEach { productDetails ->
            val normalSubPrices = productDetails.subscriptionOfferDetails?.flatMap { subOffer ->
                subOffer.pricingPhases.pricingPhaseList.filter { pricePhase ->
                    pricePhase.billingPeriod == "P1M" && pricePhase.priceAmountMicros > 0 && pricePhase.priceCurrencyCode.isNotBlank()
                }
            }

            // The labeled return leaves the whole function with the first match, and when this
            // product has none the elvis reaches return@forEach, which moves on to the next
            // product.
            return@getPricingPhaseOfFirstMonthly normalSubPrices?.firstNotNullOfOrNull {
                it.priceAmountMicros / _priceMicrosValue
            } ?: return@forEach
        }

        return 0L
    }

    /**
     * monthNumber only chooses between the full price (1 or less) and a per-month price divided by
     * 12, so any larger value, such as 6, is still divided by 12. A missing phase turns into
     * amount 0 and empty texts.
     */
    private fun getPriceValuePair(billingProductType: String = BillingClient.ProductType.SUBS, monthNumber: Int = 1, productDetails: ProductDetails): ExtractProductPriceData {
        return when {
            billingProductType == BillingClient.ProductType.SUBS -> {
                val planPricePhase = findPlanPricePhase(productDetails)

                when {
                    monthNumber <= 1 -> {
                        extractProductPriceData(
                            formattedPrice = planPricePhase?.formattedPrice.orEmpty(),
                            priceAmountMicros = planPricePhase?.priceAmountMicros.orZero(),
                            currencyCode = planPricePhase?.priceCurrencyCode.orEmpty(),
                            divisor = 1
                        )
                    }
                    else -> {
                        extractProductPriceData(
                            formattedPrice = planPricePhase?.formattedPrice.orEmpty(),
                            priceAmountMicros = planPricePhase?.priceAmountMicros.orZero(),
                            currencyCode = planPricePhase?.priceCurrencyCode.orEmpty(),
                            divisor = 12
                        )
                    }
                }
            }
            // One-time products read oneTimePurchaseOfferDetails instead, and any other product
            // type returns ExtractProductPriceData with its defaults.
            billingProductType == BillingClient.ProductType.INAPP -> {
                val oneTimePurchase = productDetails.oneTimePurchaseOfferDetails

                extractProductPriceData(
                    formattedPrice = oneTimePurchase?.formattedPrice.orEmpty(),
                    priceAmountMicros = oneTimePurchase?.priceAmountMicros.orZero(),
                    currencyCode = oneTimePurchase?.priceCurrencyCode.orEmpty(),
                    divisor = 1
                )
            }
            else -> ExtractProductPriceData()
        }
    }

    private fun extractProductPriceData(
        formattedPrice: String,
        priceAmountMicros: Long,
        currencyCode: String,
        divisor: Int
    ): ExtractProductPriceData {
        val priceAmount = priceAmountMicros / _priceMicrosValue
        val priceSeparator = getPriceSeparator(formattedPrice, priceAmount)

        val priceText = when {
            // Example: $59.99 with 59_990_000 micros gives amount 59, no separator since it is
            // under 1000, and symbol $. With divisor 12, priceText is 59 / 12 = 4.9166 passed
            // through roundDecimalToStr(0), while the total keeps the store's full formatted
            // price.
            divisor > 1 -> ((priceAmount.toFloat() * 1f) / divisor).roundDecimalToStr(0).insertSeparatorFromEnd(priceSeparator, 3)
            else -> formattedPrice
        }
        val currencySymbol = getCurrencySymbol(formattedPrice, priceAmount)
        // Removing the symbol leaves number-only texts for the UI to combine with currencySymbol,
        // and the per-month text built from digits never contained it.
        val priceTextNoCurrency = priceText.replace(currencySymbol, "")
        val totalPriceTextNoCurrency = formattedPrice.replace(currencySymbol, "")

        return ExtractProductPriceData(
            priceText = priceTextNoCurrency,
            totalPriceText = totalPriceTextNoCurrency,
            priceAmount = priceAmount,
            currencySymbol = currencySymbol,
            currencyCode = currencyCode,
            priceSeparator = priceSeparator
        )
    }

    private fun retrieveProductDetailsBy(productId: String, productDetailsList: List<ProductDetails>): ProductDetails? {
        return productDetailsList.find { it.productId == productId }
    }

    /**
     * Phases with zero micros, such as free trials, or with no currency code are passed over, so
     * the first paid phase of the earliest offer wins, and products without subscription offers
     * yield null.
     */
    private fun findPlanPricePhase(productDetails: ProductDetails): ProductDetails.PricingPhase? {
        productDetails.subscriptionOfferDetails?.forEach { subOffer ->
            val phases = subOffer.pricingPhases.pricingPhaseList
            val planPricePhase = phases.find { it.priceAmountMicros > 0 && it.priceCurrencyCode.isNotBlank() }
            if (planPricePhase != null) return planPricePhase
        }

        return null
    }

    private fun getPriceSeparator(formattedPrice: String, priceAmount: Long): String {
        // Amounts below 1000 need no grouping. Otherwise the amount's first digit is searched in
        // formattedPrice from index 1, and the text firstSubFrom returns from there for the first
        // non-digit becomes the separator.
        if (priceAmount < 1000) return ""
        val firstPriceDigit = priceAmount.toString().first()
        val firstPriceDigitIndex = formattedPrice.indexOfFirstFrom(1) { it == firstPriceDigit }
        // An index below 1 means the digit was not found past the first character, so no separator
        // is derived.
        if (firstPriceDigitIndex < 1) return ""
        return formattedPrice.firstSubFrom(firstPriceDigitIndex) { !it.isDigit() }
    }

    private fun getCurrencySymbol(formattedPrice: String, priceAmount: Long): String {
        if (priceAmount < 0) return ""
        val firstPriceDigit = priceAmount.toString().first()
        // The symbol is everything before that digit: for $4.99 with amount 4 the digit is at
        // index 1, giving $, while no matching digit after index 0 gives an empty symbol.
        val firstPriceDigitIndex = formattedPrice.indexOfFirstFrom(1) { it == firstPriceDigit }
        if (firstPriceDigitIndex < 1) return ""
        return formattedPrice.substring(0, firstPriceDigitIndex)
    }

    private fun getSaveAmount(monthlyPrice: Long, yearlyPrice: Long, priceSeparator: String): String {
        // Savings compare twelve monthly payments with the full multi-month amount, so monthly 9
        // and yearly 59 give 108 - 59 = 49, shown as 49. Zero or negative savings give empty text.
        val savedPrice = (monthlyPrice * 12L) - yearlyPrice
        return if (savedPrice <= 0) "" else savedPrice.toString().insertSeparatorFromEnd(priceSeparator, 3)
    }
}
