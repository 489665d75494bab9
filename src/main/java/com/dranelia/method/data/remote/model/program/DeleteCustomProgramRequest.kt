/*
 * Carries a nullable plan id, serialized under the plan_id key.
 */
package com.dranelia.method.data.remote.model.program

import com.google.gson.annotations.SerializedName

class DeleteCustomProgramRequest(
    @SerializedName("plan_id")val planId: Int?
)
