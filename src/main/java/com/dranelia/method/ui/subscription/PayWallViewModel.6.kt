package com.dranelia.method.ui.subscription

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams
import com.android.billingclient.api.ProductDetails
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.data.local.dao.RatingsAndReviewsEntity
import com.dranelia.method.data.remote.model.payment.ExtractedProductDetailItem
import com.dranelia.method.data.remote.model.payment.FloatTextType
import com.dranelia.method.data.remote.model.payment.PurchaseDetailsUiData
import com.dranelia.method.domain.config.BillingProductConfigData
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.payment.singleProgram.SingleProgramConsumer
import com.dranelia.method.domain.usecase.rating.GetRatingsAndReviewsUseCase
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.subscription.model.PayWallModelData
import com.dranelia.method.ui.subscription.model.PayWallPaySheet
import com.dranelia.method.ui.subscription.model.PayWallReviewsData
import com.dranelia.method.ui.subscription.model.PayWallSaveFloatModelData
import com.dranelia.method.ui.subscription.model.PayWallTextModelData
import com.dranelia.method.ui.subscription.model.RatingsAndReviewsState
import dagger.Lazy
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class PayWallViewModel(
    private val lazyGetRatingsAndReviewsUseCase: Lazy<GetRatingsAndReviewsUseCase>,
    private val lazySingleProgramConsumer: Lazy<SingleProgramConsumer>,
    private val apiHandler: ApiHandlerUseCaseV2,
    private val paywallData: PayWallModelData,
) : BaseAppViewModel() {
    private val _oneTimeProductsUiState: MutableStateFlow<List<PurchaseDetailsUiData>> = MutableStateFlow(emptyList())
    private val fetchedAppRatingsAndTestimonial: AtomicBoolean = AtomicBoolean(false)
    /**
     * A null value means no pay sheet is active. It is read from an IO coroutine in
     * checkSingleProgramPurchaseNeedToHandleOnScreenVisible.
     */
    private var _activePaySheet : PayWallPaySheet? = null

    private fun getSubItemHeaderModelData(
        productName: String,
        price: String,
        salePriceText: String,
        currencyCode: String
    ): List<PayWallTextModelData> {
        // The segment order is name, price segments, then the per-month suffix. Callers render
        // them in list order.
        val textItems = buildList {
            add(
                PayWallTextModelData(
                    textWeight = FontWeight.SemiBold,
                    texts = listOf("$productName ")
                )
            )
            addAll(
                elements = getPriceTextComposeUiData(
                    price = price,
                    salePriceText = salePriceText,
                    currencyCode = currencyCode
                )
            )
            add(
                PayWallTextModelData(
                    textWeight = FontWeight.Normal,
                    texts = listOf(R.string.slash_per_month)
                )
            )
        }
        return textItems
    }

    private fun getPriceTextComposeUiData(
        price: String,
        salePriceText: String,
        currencyCode: String
    ): List<PayWallTextModelData> {
        // With a sale price the segments are currency, struck-through old price, a space and
        // currency, then the sale price. For example, "$" "20" " $" "15" renders as $20 $15 with
        // 20 struck through.
        return if (salePriceText.isNotBlank()) {
            buildList {
                add(
                    PayWallTextModelData(
                        textWeight = FontWeight.Normal,
                        texts = listOf(currencyCode)
                    )
                )
                add(
                    PayWallTextModelData(
                        textDecoration = TextDecoration.LineThrough,
                        textWeight = FontWeight.Medium,
                        texts = listOf(price)
                    )
                )
                add(
                    PayWallTextModelData(
                        textWeight = FontWeight.Normal,
                        texts = listOf(" ", currencyCode)
                    )
                )
                add(
                    PayWallTextModelData(
                        textWeight = FontWeight.SemiBold,
                        texts = listOf(salePriceText)
                    )
                )
            }
        } else {
            buildList {
                add(
                    PayWallTextModelData(
                        textWeight = FontWeight.Normal,
                        texts = listOf(currencyCode)
                    )
                )
                add(
                    PayWallTextModelData(
                        textWeight = FontWeight.Normal,
                        texts = listOf(price)
                    )
                )
            }
        }
    }

    private fun getProductItemDescriptionUiData(
        description: String,
        salePriceSubText: String
    ): PayWallTextModelData {
        // The format runs only when there is a sale sub-text and a "%s" slot. For example, "Billed
        // %s yearly" with "$59.99" gives "Billed $59.99 yearly". If formatting throws, for
        // instance because the description holds another format specifier, the slot is dropped and
        // the rest of the text is kept.
        val text = if (salePriceSubText.isNotBlank() && description.contains("%s")
        ) {
            try {
                String.format(description, salePriceSubText)
            } catch (e: Exception) {
                e.printDebugStackTrace()
                description.replace("%s", "")
            }
        } else {
            description
        }
        return PayWallTextModelData(
            texts = listOf(text)
        )
    }

    private fun getFloatSaveTextModelData(
        discount: String,
        savedAmount: String,
        currencyCode: String,
        isInSaleEvent: Boolean,
    ): PayWallSaveFloatModelData {
        return PayWallSaveFloatModelData(
            type = if (savedAmount.isNotBlank() || discount.isNotBlank()) FloatTextType.INFORMATION else FloatTextType.HIDE,
            value = if (isInSaleEvent && discount.isNotBlank()) {
                discount
            } else {
                appContext.getString(
                    R.string.save_with_amount,
                    currencyCode,
                    savedAmount,
                )
            }
        )
    }

    private fun createSingleProgramBillingFlowParams(singleProgramDetails: ProductDetails): BillingFlowParams {
        // The flow is built for exactly one product, so the list always holds a single entry.
        val productDetailsParamsList = mutableListOf<ProductDetailsParams>()
        val singleProgramProductParams = ProductDetailsParams.newBuilder()
            .setProductDetails(singleProgramDetails)
            .build()
        productDetailsParamsList.add(singleProgramProductParams)
        return BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()
    }

    private fun updateOneTimeProductItem(extractedPriceItem : ExtractedProductDetailItem.Success) : PurchaseDetailsUiData {
        val hasPendingPayment = this.paywallData.hasPendingPayment(productId = extractedPriceItem.productId)
        val pendingText = if (hasPendingPayment) appContext.getString(R.string.pending) else ""
        // The pending badge is shifted 8dp and shown as a warning. When nothing is pending the
        // badge text is empty.
        val floatValueOffsetX = if (hasPendingPayment) 8f else 0f
        val saveFloatTextUiData = PayWallSaveFloatModelData(
            type = if (hasPendingPayment) FloatTextType.WARNING else FloatTextType.INFORMATION,
            value = pendingText
        )
        val headerTitleComposeUiData = listOf(
            PayWallTextModelData(
                textWeight = FontWeight.SemiBold,
                texts = listOf(
                    "${extractedPriceItem.name} Access Only ",
                    extractedPriceItem.currencySymbol,
                    extractedPriceItem.priceText,
                    extractedPriceItem.currencyCode,
                )
            )
        )
        val submitBtnName = listOf(
            PayWallTextModelData(
                texts = listOf(R.string.one_time_payment)
            )
        )
        // An existing card matches on either its original or its sale product id, so a sale
        // product updates the same card instead of adding a second one. A new item is built only
        // when neither id matches.
        val oneTimeProductData = this._oneTimeProductsUiState
            .value
            .find {
                it.originalProductId == extractedPriceItem.productId || it.saleProductId == extractedPriceItem.productId
            }
            ?: PurchaseDetailsUiData(
                extractedPriceItem.name,
                extractedPriceItem.productId,
            )
        return oneTimeProductData
            .copySuccess(
                headerTitleUiData = headerTitleComposeUiData,
                descriptionUiData = submitBtnName,
                isSelected = oneTimeProductData.isSelected,
                saveFloatTextUiData = saveFloatTextUiData,
                floatSaveTextStartPadding = floatValueOffsetX.dp,
            )
    }

    private fun updateUIForSubscriptionItem(
        productItem: PurchaseDetailsUiData,
        extractResult: ExtractedProductDetailItem.Success,
        saleSubConfig: BillingProductConfigData?,
        isInSaleEvent: Boolean,
    ): PurchaseDetailsUiData {
        val headerTitleUiData = getSubItemHeaderModelData(
            productName = extractResult.name,
            price = extractResult.priceText,
            salePriceText = extractResult.salePriceText,
            currencyCode = extractResult.currencySymbol
        )
        // During a sale a blank sale description falls back to the regular one. Without a config
        // the description is empty, and getProductItemDescriptionUiData returns it unchanged.
        val ifSubDescriptionNeedToShow = if (isInSaleEvent) {
            saleSubConfig?.saleDescription.ifNullOrBlank {
                saleSubConfig?.description ?: ""
            }
        } else {
            saleSubConfig?.description ?: ""
        }
        // Because the currency symbol is prefixed, this sub-text is non-blank whenever the symbol
        // is non-blank, even if the total price text is blank.
        val descriptionUiData = listOf(
            getProductItemDescriptionUiData(
                description = ifSubDescriptionNeedToShow,
                salePriceSubText = extractResult.currencySymbol + extractResult.totalPriceText
            )
        )
        val saveFloatTextUiData = getFloatSaveTextModelData(
            discount = saleSubConfig?.discount ?: "",
            savedAmount = extractResult.saveAmountText,
            currencyCode = extractResult.currencySymbol,
            isInSaleEvent = isInSaleEvent
        )
        // A trial period replaces the button label. Otherwise the card keeps whatever label it
        // already had.
        val submitBtnLabel = if (extractResult.trialPeriod.isNotBlank()) {
            "Start ${extractResult.trialPeriod} Free Trial"
        } else {
            productItem.submitBtnLabel // we only pass the default lable only if new label is not needed to update.
        }
        return productItem.copySuccess(
            headerTitleUiData = headerTitleUiData,
            descriptionUiData = descriptionUiData,
            saveFloatTextUiData= saveFloatTextUiData,
            isSelected = productItem.isSelected,
            submitBtnLabelUiData = submitBtnLabel,
        )
    }

    /**
     * Passes forceRefresh = true to the use case. Without it the default of false is used.
     */
    fun reloadRatingsAndReviewsData() {
        getRatingsAndReviewsWithCache(forceRefresh = true)
    }

    private fun getRatingsAndReviewsWithCache(forceRefresh: Boolean = false) {
        // Errors go to onRatingsFetchError and results go to ratingsCollector. Both run inside
        // this Dispatchers.IO coroutine.
        viewModelScope.launch(Dispatchers.IO) {
            apiHandler.handleRequest(
                requestBlock = lazyGetRatingsAndReviewsUseCase
                    .get()
                    .invoke(forceRefresh)
            )
                .catchExceptionV2(
                    onRatingsFetchError()
                )
                .collect(
                    ratingsCollector()
                )
        }
    }

    private fun getRatingsAndTestimonialsUiData(ratingsAndReviews: RatingsAndReviewsEntity): RatingsAndReviewsState.Success {
        // A review with a null or blank name or text is dropped. A missing cover becomes an empty
        // URL.
        val testimonials = (ratingsAndReviews.reviews ?: emptyList())
            .mapNotNull { review ->
                val name = review.name
                val description = review.review
                if (name.isNullOrBlank() || description.isNullOrBlank()) {
                    return@mapNotNull null
                }
                PayWallReviewsData(
                    reviewerName = name,
                    reviewDescription = description,
                    reviewerCoverImgUrl = review.cover ?: ""
                )
            }
        // A null or blank summary falls back to the default string resource.
        val reviewSummary = ratingsAndReviews.reviewSummary
            ?.takeIf { it.isNotBlank() }
            ?: appContext.getString(R.string.default_review_summary)
        // The install text is trimmed first, so whitespace-only values also fall back to the
        // default.
        val appInstall =  ratingsAndReviews.appInstall
            ?.trim()
            .run {
            if (!isNullOrBlank()) {
                return@run this
            }
            appContext.getString(R.string.default_app_install)
        }
        return RatingsAndReviewsState.Success(
            reviewsSummary = reviewSummary,
            appInstall = appInstall,
            reviews = testimonials
        )
    }

    private fun setRatingsFetchComplete() {
        fetchedAppRatingsAndTestimonial.set(true)
    }

    fun checkSingleProgramPurchaseNeedToHandleOnScreenVisible() {
        viewModelScope.launch(Dispatchers.IO) {
            val singleProgramData = paywallData.getOneTimeProductData(
                productId = "com.dranelia.method.singleprogram",
            ) ?: return@launch // no action
            val currentProgramCode = singleProgramData.currentProgramData
            val pendingPrograms = singleProgramData.pendingProgramData
            // The purchase state and the active sheet are checked only after the delay, so the
            // checks see their values at that moment. Processing is skipped if a purchase is
            // running or a different sheet is open.
            delay(300)
            if (isNoPurchaseProcessing().not() || _activePaySheet != PayWallPaySheet.SINGLE_PROGRAM) {
                return@launch
            }
            val flow = lazySingleProgramConsumer.get().processIfReady(
                currentProgram = currentProgramCode,
                pendingProgram = pendingPrograms
            )
            flow.catchAndCollectSingleProgramProcessStatus()
        }
    }
}
