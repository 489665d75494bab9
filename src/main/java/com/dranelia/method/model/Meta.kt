/*
 * Gson-mapped pagination metadata: totalPages is an Int while total, current page and page size
 * stay strings, each defaulting to null.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class Meta(
    @SerializedName("total_pages")
    var totalPages:Int?=null,

    @SerializedName("total")
    var total:String?=null,

    @SerializedName("current_page")
    var currentPage:String?=null,

    @SerializedName("per_page")
    var perPage:String?=null,

)
