package com.dranelia.method.domain.config

/**
 * Every field has a default, so RemoteConfigData() builds without any fetched values.
 */
internal data class RemoteConfigData(
  val affiliateLink: String = "",
  val offerDetails: List<OfferDetailsData> = emptyList(),
  val challengeEventData: ChallengeEventData = ChallengeEventData(),
  val announcementData: AnnouncementData = AnnouncementData(),
)
