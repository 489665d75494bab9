/*
 * Gson data model for saved LISS cardio entries, with each property bound to its JSON key through
 * @SerializedName and declared nullable so absent keys become null. The saved_cardio list holds
 * elements of this same class, so one instance can act as a container of entries while each entry
 * uses the remaining fields. The timestamp is kept as a raw BigInteger with no date conversion
 * here.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName
import java.math.BigInteger

/**
 * Every property is a val. Gson fills them by reflection during parsing, and other code can only
 * change a record by making a modified copy().
 */
data class SaveCardioLiss( @SerializedName("saved_cardio")
                              val saved_cardio: List<SaveCardioLiss>?,
                           @SerializedName("type")
                           val type: Int?,
                           @SerializedName("title")
                           val title: String?,
                           @SerializedName("time")
                           val time: Int?,
                           @SerializedName("cardio_type")
                           val cardio_type: Int?,
                           @SerializedName("timestamp")
                          val timestamp: BigInteger?,
                                                           @SerializedName("total_duration")
                                                    val total_duration: Int?,

                           @SerializedName("save_for_later")
                                                    val save_for_later: Int?,
                              @SerializedName("notes")
                              val notes: String?,
                              @SerializedName("extra_notes")
                              val extra_notes: String?,
                              @SerializedName("cover")
                              val cover: String?,
                           @SerializedName("workout_index")
                           val workout_index: Int?,
                           @SerializedName("default_saved")
                                                    val default_saved: Int?

                           )
