/*
 * Gson-mapped reaction state of a post; numberOfReactions is read from the number_of_likes key,
 * and every field is null when its key is absent.
 */
package com.dranelia.method.model.forum

import com.google.gson.annotations.SerializedName

data class UserReactionResponse(
    @SerializedName("post_id")
    val postId: Int?,

    @SerializedName("number_of_likes")
    val numberOfReactions: Int?,

    @SerializedName("reactions_type")
    val reactionsType: List<Int>?,

    @SerializedName("current_reaction_type")
    val currentReactionType: Int?
)
