package com.dranelia.method.model

import com.google.gson.annotations.SerializedName
import java.math.BigInteger
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

/**
 * The class nests itself through cardio_details, so one type serves as both the wrapper and the
 * entry. Gson leaves absent keys null even where Kotlin would not, hence every field is nullable.
 * cardio_details is a var so it can be replaced after parsing.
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

    // Parses the GMT timestamp and converts it to the device's time zone; null if it can't be parsed.
    val date: DateTime?
        get() {
            // This getter has no backing field, so Gson never writes it and it is recomputed on
            // every access.
            return try {
                // HH is 24-hour, and the text is read as GMT. For example, 13:00:00 GMT becomes
                // 14:00:00 in a UTC+1 zone.
                val formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
                    .withZone(DateTimeZone.forID("GMT"))
                // A null timestamp becomes the text "null" here, which fails to parse and is
                // caught below.
                val dateTime = DateTime.parse(timestamp.toString(), formatter)
                // The instant stays the same and only the shown fields change. The default zone is
                // read on each call.
                dateTime.withZone(DateTimeZone.getDefault())
            } catch (e: Exception) {
                // Any parse failure is swallowed, so callers must handle a missing date.
                null
            }
        }
}
