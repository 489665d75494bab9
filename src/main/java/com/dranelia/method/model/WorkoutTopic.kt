/*
 * Gson model for one topic entry, holding numeric flags, counts, an author as User and a
 * last-active string; every field is nullable, so missing JSON keys parse as null.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName
import com.dranelia.method.common.dataHelper.models.data.User

data class WorkoutTopic (

    @SerializedName("topic_id"     ) val topic_id      : Int?,
    @SerializedName("is_dojo"      ) val is_dojo       : Int?,
    @SerializedName("is_free_user"      ) val is_free_user       : Int?,
    @SerializedName("author_info"      ) val author_info       : User?,
    @SerializedName("topic_title"  ) val topic_title   : String?,
    @SerializedName("voice_count"  ) val voice_count   : Int?,
    @SerializedName("topic_count"  ) val topic_count   : Int?,
    @SerializedName("last_active"  ) val last_active   : String?
){

}
