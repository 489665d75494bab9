package com.dranelia.method.common.dataHelper.models.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The signed-in user as the servers send it (.NET `auth`/`signup`/`user_profile`, PHP `auth`/`signup`) and as
 * utils/DataManager stores it in prefs under kCurrentUser2. Field names follow the server's JSON
 * (see model/UserProfile for the PHP shape).
 */
data class User(
    @SerializedName("id") val id: String? = null,
    @SerializedName("auth_key") var authKey: String? = null,
    @SerializedName("user_email") val userEmail: String? = null,
    @SerializedName("user_login") val userNameLogin: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("display_name") val displayName: String? = null,
    @SerializedName("avatar") val avatar: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("user_url") val personalWebSiteUrl: String? = null,
    /** 0 monthly, 1 yearly, 2 lifetime, 3 challenge access, 4 lite (free sign-up); see [MemberShip] */
    @SerializedName("user_membership") val userMembership: Int? = null,
    @SerializedName("is_admin") val isAdmin: Boolean? = null,
    /** where the subscription was bought: 0 Android, 1 iOS, 2 web (see SubscribeFrom) */
    @SerializedName("is_website") val is_website: Int? = null,
    @SerializedName("is_trial_payment") val isTrialPayment: Int? = null,
    @SerializedName("is_affiliate") val isAffiliate: Int? = null,
    /** subscription end, seconds since the epoch */
    @SerializedName("sub_end_at") val subEndAt: Long? = null,
    @SerializedName("purchased_single_program_ids") val purchasedSingleProgramIds: ArrayList<Int>? = null,
    @SerializedName("is_signed_up_challenge_event") val isSignedUpChallengeEvent: Boolean? = null,
    @SerializedName("preferences") val preferences: UserPreferences? = null,
    /** when a lite member last added an extra workout to the week, seconds since the epoch */
    @SerializedName("add_extra_workout_latest_time") val addExtraWorkoutLatestTime: Long? = null,
    /** coaches get the longer video trim limit and are labelled in forum mentions */
    @SerializedName("is_coach") val isCoach: Boolean? = null,
    /** the user's id in the forum, used in the challenge sign-up link */
    @SerializedName("uuid") val uuid: String? = null,
    /** coaches and admins may send a push notification with a new topic */
    @SerializedName("is_allowed_to_push_broadcast_noti") val isAllowedToPushBroadcastNoti: Boolean? = null,
    /** the affiliate's referral link, set once they joined the affiliate program */
    @SerializedName("referral_link") val referralLink: String? = null,
) : Serializable {
    val isWebsite: Int? get() = is_website
}

/** A user's membership, read from [User.userMembership]: lite (a free sign-up, or no user) or premium (paid). */
enum class MemberShip {
    LITE, PREMIUM;

    companion object {
        const val MONTHLY = 0
        const val YEARLY = 1
        const val LIFETIME = 2
        const val CHALLENGE_ACCESS = 3
        const val LITE_MEMBER = 4

        fun from(userMembership: Int?): MemberShip =
            if (userMembership == null || userMembership == LITE_MEMBER) LITE else PREMIUM
    }
}

/** Where the current subscription was bought, read from [User.isWebsite]. */
enum class SubscribeFrom(val value: Int) {
    ANDROID(0), IOS(1), WEB(2);

    companion object {
        fun from(value: Int?): SubscribeFrom = entries.firstOrNull { it.value == value } ?: ANDROID
    }
}

val User?.memberShip: MemberShip
    get() = MemberShip.from(this?.userMembership)

@JvmName("memberShipOf")
fun getMemberShip(user: User?): MemberShip = user.memberShip

@JvmName("memberShipOfUser")
fun User?.getMemberShip(): MemberShip = memberShip

/** a paid membership */
fun User?.isMember(): Boolean = memberShip == MemberShip.PREMIUM

@JvmName("isMemberOf")
fun isMember(user: User?): Boolean = user.isMember()

fun User?.isLiteMember(): Boolean = memberShip == MemberShip.LITE

@get:JvmName("liteMember")
val User?.isLiteMember: Boolean get() = isLiteMember()

@JvmName("isLiteMemberOf")
fun isLiteMember(user: User?): Boolean = user.isLiteMember()

fun User?.isYearlyMember(): Boolean = this?.userMembership == MemberShip.YEARLY

@get:JvmName("yearlyMember")
val User?.isYearlyMember: Boolean get() = isYearlyMember()

fun User?.isLifetimeMember(): Boolean = this?.userMembership == MemberShip.LIFETIME

@get:JvmName("lifetimeMember")
val User?.isLifetimeMember: Boolean get() = isLifetimeMember()

fun User?.isTrial(): Boolean = this?.isTrialPayment == 1

fun User?.isAffiliateMember(): Boolean = this?.isAffiliate == 1
