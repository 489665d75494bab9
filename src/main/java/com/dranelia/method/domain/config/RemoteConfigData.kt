package com.dranelia.method.domain.config


import com.dranelia.method.model.common.AnnouncementResponse
import com.dranelia.method.model.common.ChallengeEventResponse
import com.dranelia.method.model.common.ChallengePeriodResponse
import com.dranelia.method.model.common.ChallengeRegisterPeriodResponse
import com.dranelia.method.model.common.CommonConfigResponse
import com.dranelia.method.model.common.CustomDataConfigResponse
import com.dranelia.method.model.common.LastWeekSalePageConfigResponse
import com.dranelia.method.model.common.OfferDetailsResponse
import com.dranelia.method.model.common.PayWallScreenConfigResponse
import com.dranelia.method.model.common.RewardsScreenConfigResponse
import com.dranelia.method.model.common.SalePageConfigResponse
import com.dranelia.method.model.common.SubscriptionConfigResponse
import com.dranelia.method.model.common.ViewOfferScreenConfigResponse
import com.dranelia.method.model.common.WorkoutsScreenConfigResponse
/**
 * Every field has a default, so an instance built with no arguments stands in for a config with
 * nothing set.
 */
data class RemoteConfigData(
  val affiliateLink: String = "",
  val offerDetails: List<OfferDetailsData> = emptyList(),
  val challengeEventData: ChallengeEventData = ChallengeEventData(),
  val announcementData: AnnouncementData = AnnouncementData(),
)

/**
 * A null receiver or a null field yields an empty string, and present strings are trimmed, so "
 * 20% off " becomes "20% off".
 */
fun WorkoutsScreenConfigResponse?.toDomainData() = WorkoutsScreenConfigData(
    title = this?.title?.trim() ?: "",
    discountText = this?.discount?.trim() ?: "",
)

/**
 * The two sale page configs stay null when absent, because the safe call skips the
 * nullable-receiver mapper entirely. A null products list becomes an empty list.
 */
fun PayWallScreenConfigResponse?.toDomainData() = PayWallScreenConfigData(
    lastWeekSalePageConfig = this?.lastWeekSalePage?.toDomainData(),
    salePageConfig = this?.salePage?.toDomainData(),
    productConfigs = this?.products?.mapNotNull { it.toDomainData() }.orEmpty(),
)

fun LastWeekSalePageConfigResponse?.toDomainData() = LastWeekSalePageConfigData(
    title = this?.title?.trim() ?: "",
    discountText = this?.discountText?.trim() ?: "",
    description = this?.description?.trim() ?: "",
)

fun SalePageConfigResponse?.toDomainData() = SalePageConfigData(
    title = this?.title?.trim() ?: "",
    discountText = this?.discountText?.trim() ?: "",
    highlight = this?.highlight?.trim() ?: "",
)

/**
 * cycle falls back to 1 when missing. Every other field is a trimmed string that defaults to
 * empty.
 */
fun SubscriptionConfigResponse?.toDomainData() = BillingProductConfigData(
    name = this?.name?.trim() ?: "",
    cycle = this?.cycle ?: 1,
    originalProductId = this?.originalProductId?.trim() ?: "",
    description = this?.description?.trim() ?: "",
    saleProductId = this?.saleProductId?.trim() ?: "",
    discount = this?.discount?.trim() ?: "",
    saleDescription = this?.saleDescription?.trim() ?: "",
)

fun RewardsScreenConfigResponse?.toDomainData() = RewardsScreenConfigData(
    rewardsUrl = this?.rewardsUrl?.trim() ?: "",
    rewardsContentHtml = this?.rewardsContentHtml?.trim() ?: "",
    rewardsShareUrl = this?.rewardsShareUrl?.trim() ?: "",
    discount = this?.discount?.trim() ?: "",
)

private fun ViewOfferScreenConfigResponse.toDomainData(): ViewOfferScreenConfigData =
    ViewOfferScreenConfigData(
        title = title?.trim() ?: "",
        discount = discount?.trim() ?: "",
        discountText = discountText?.trim() ?: "",
        description = description?.trim() ?: "",
    )

/**
 * affiliateDashboardUrl is taken as is, without trimming. A null offerDetails list becomes an
 * empty list before mapping. The challenge event and the announcement go through their nullable
 * mappers, so absent sections turn into default objects.
 */
fun CommonConfigResponse.toDomainData() = RemoteConfigData(
    affiliateLink = this.affiliateDashboardUrl.orEmpty(),
    offerDetails = (this.offerDetails ?: emptyList()).toDomainData(),
    challengeEventData = this.challengeEventResponse.toDomainData(),
    announcementData = this.announcement.toDomainData()
)

/**
 * Maps each offer in order and keeps the list length. The List receiver separates this overload
 * from the single-offer mapper.
 */
private fun List<OfferDetailsResponse>.toDomainData(): List<OfferDetailsData> {
    return this.map { it.toDomainData() }
}

/**
 * minimumVersion defaults to 0. Date strings are only trimmed, never parsed, so their format
 * passes through unchanged. A missing customData becomes CustomDataConfigData().
 */
private fun OfferDetailsResponse.toDomainData() = OfferDetailsData(
    minimumVersion = this.minimumVersion ?: 0,
    title = title?.trim() ?: "",
    discount = discount?.trim() ?: "",
    content = content?.trim() ?: "",
    description = description?.trim() ?: "",
    startDate = startDate?.trim() ?: "",
    startCountDownDate = startCountDownDate?.trim() ?: "",
    endDate = endDate?.trim() ?: "",
    customData = customData?.toDomainData() ?: CustomDataConfigData(),
)

/**
 * The workouts, paywall and rewards configs use nullable-receiver mappers, so a null field still
 * yields a filled default object. The view offer config needs an explicit fallback because its
 * mapper takes a non-null receiver.
 */
private fun CustomDataConfigResponse.toDomainData(): CustomDataConfigData {
    return CustomDataConfigData(
        workoutsScreenConfig = workoutsScreenConfig.toDomainData(),
        payWallScreenConfig = payWallScreenConfig.toDomainData(),
        rewardsScreenConfig = rewardsScreenConfig.toDomainData(),
        viewOfferScreenConfig = viewOfferScreenConfig?.toDomainData() ?: ViewOfferScreenConfigData()
    )
}

/**
 * A null event yields ChallengeEventData(). Otherwise minimumVersion defaults to 0 and
 * challengeForumId to -1. programId and phaseId pass through unchanged, and both periods map to
 * their defaults when absent.
 */
fun ChallengeEventResponse?.toDomainData(): ChallengeEventData {
    if (this == null)
        return ChallengeEventData()

    return ChallengeEventData(
        type = ChallengeType.from(this.type),
        minimumVersion = this.minimumVersion ?: 0,
        challengeForumId = this.challengeForumId ?: -1,
        registerLink = this.registerLink?.trim() ?: "",
        forumPostButtonCaption = this.forumPostButtonCaption?.trim().orEmpty(),
        programId = this.programId,
        phaseId = this.phaseId,
        programName = programName?.trim() ?: "",
        registerPeriod = this.registerPeriod.toDomainData(),
        challengePeriod = this.challengePeriod.toDomainData(),
    )
}

/**
 * A null receiver gives the default register period. Each present string is trimmed, and each
 * missing one becomes empty.
 */
fun ChallengeRegisterPeriodResponse?.toDomainData(): ChallengeRegisterPeriodData {
    if (this == null)
        return ChallengeRegisterPeriodData()

    return ChallengeRegisterPeriodData(
        title = this.title?.trim() ?: "",
        highlight = this.highlight?.trim() ?: "",
        registerDate = this.registerDate?.trim() ?: "",
    )
}

/**
 * Follows the same pattern. The orEmpty used on startDate and endDate has the same effect as the
 * elvis fallback on the other fields.
 */
fun ChallengePeriodResponse?.toDomainData(): ChallengePeriodData {
    if (this == null)
        return ChallengePeriodData()

    return ChallengePeriodData(
        title = this.title?.trim() ?: "",
        highlightStart = this.highlightStart?.trim() ?: "",
        highlightEnd = this.highlightEnd?.trim() ?: "",
        startDate = this.startDate?.trim().orEmpty(),
        endDate = this.endDate?.trim().orEmpty(),
    )
}

/**
 * A null announcement gives AnnouncementData(). Every field, programId included, is a trimmed
 * string that is empty when missing.
 */
fun AnnouncementResponse?.toDomainData(): AnnouncementData {
    if (this == null)
        return AnnouncementData()

    return AnnouncementData(
        programId = this.programId?.trim().orEmpty(),
        title = this.title?.trim().orEmpty(),
        highlight = this.highlight?.trim().orEmpty(),
        startDate = this.startDate?.trim().orEmpty(),
        endDate = this.endDate?.trim().orEmpty(),
    )
}
