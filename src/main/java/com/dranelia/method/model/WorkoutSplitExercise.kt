/*
 * Gson model for one exercise; splitCode rewrites name and code in place, so call it once after
 * parsing.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class WorkoutSplitExercise (
    @SerializedName("name") var name: String?,
    @SerializedName("sets") val sets: String?,
    @SerializedName("reps") val reps: String?,
    @SerializedName("rest") val rest: String?,
    @SerializedName("notes") val notes: String?,
    var code: String?) {

    // Moves a leading code such as "A1. " out of the name into code, without dots or spaces
    fun splitCode() {
        if (name.isNullOrEmpty()) {
            return
        }
        // Anchored, so at most one match, e.g. "B12. Row" gives "B12. "; "b12 Row" gives none and
        // changes nothing.
        val pattern = Regex("^[A-Z][0-9]+[.]*[\\s]*")
        val matches = pattern.findAll(name ?: "")
        if (matches.count() > 0) {
            val customized = matches.first()
            code = customized.value
            val tempName = name ?: ""
            name = tempName.replace(customized.value, "")
            val codeTemp = code ?: ""
            code = codeTemp.replace(".", "")
            // Code ends as "B12" and name as "Row".
            code = (code ?: "").replace(" ", "")
        }
    }
}
