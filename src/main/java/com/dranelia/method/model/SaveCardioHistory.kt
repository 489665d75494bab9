/*
 * Gson data model for a saved cardio session, where each constructor property is bound to a JSON
 * key by @SerializedName. Every field is nullable, so a key missing from the payload leaves that
 * property null rather than failing the parse. The cardio_details property has the same type as
 * its owner, so one instance can wrap another, with the outer record carrying the session inside
 * it. The date property turns the raw timestamp into a Joda DateTime when it is read.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName
import java.math.BigInteger
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Only the constructor properties take part in equals, hashCode, copy and toString. The date
 * property has no backing field, so Gson neither reads nor writes it. The cardio_details property
 * is the only var, so the nested record can be replaced after parsing while every other field
 * stays fixed.
 */
data class SaveCardioHistory( @SerializedName("cardio_details")
                                                    var cardio_details: SaveCardioHistory?,
                           @SerializedName("type")
                          val type: Int?,
                           @SerializedName("title")
                          val title: String?,
                           @SerializedName("warm_up")
                           val warm_up: WarmUpCoolDown?,
                           @SerializedName("high_intensity")
                           val high_intensity: HighIntensityLowIntensity?,
                           @SerializedName("low_intensity")
                           val low_intensity: HighIntensityLowIntensity?,
                           @SerializedName("cool_down")
                           val cool_down: WarmUpCoolDown?,
                           @SerializedName("interval_cycle")
                           val interval_cycle: Int?,
                           @SerializedName("total_time")
                          val total_time: Int?,
                           @SerializedName("time")
                  val time: Int?,
                              @SerializedName("cover")
                           val cover: String?,
                                                           @SerializedName("save_for_later")
                                                    val save_for_later: Int?,
                           @SerializedName("timestamp")
                          val timestamp: BigInteger?,
                              @SerializedName("rating")
                          val rating: Int?,
                             @SerializedName("extra_notes")
                          val extra_notes: String?,
                                                                      @SerializedName("default_saved")
                                                    val default_saved: Int?,
                                                       @SerializedName("audio_intro")
                                                    val audio_intro: String?){

    // Reads the timestamp as epoch seconds in the device's time zone; null if it is missing or
    // can't be converted.
    val date: DateTime?
        get() {
            // The try covers the whole expression, but a null timestamp ends at the safe call and
            // returns null without reaching the catch.
            return try {
                // The seconds are scaled to milliseconds: 1700000000 becomes 1700000000000. The
                // default zone is read on each call.
                timestamp?.let { DateTime(it.toLong() * 1000, DateTimeZone.getDefault()) }
            } catch (e: Exception) {
                // Any conversion failure is swallowed, so callers must handle a missing date.
                null
            }
        }
}
