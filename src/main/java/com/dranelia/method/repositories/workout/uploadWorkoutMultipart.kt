/*
 * Sends a map of multipart request bodies to uploadMultipartV2 and returns its result.
 */
package com.dranelia.method.repositories.workout

import com.dranelia.method.api.ApiInterface
import okhttp3.RequestBody

internal suspend fun ApiInterface.uploadWorkoutMultipart(
    map: HashMap<String, RequestBody>
) = this.uploadMultipartV2(map)
