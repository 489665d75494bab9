/*
 * Gson-decoded reply holding program categories and a separate list of programs; either may be
 * null.
 */
package com.dranelia.method.model.program

import com.google.gson.annotations.SerializedName

data class GetAllProgramsResponse(
    @SerializedName("categories")
    val categories: List<ProgramCategoryItemResponse>?,
    @SerializedName("all_programs")
    val allPrograms: List<ProgramItemResponse>?
)
