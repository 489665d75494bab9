/*
 * Fixes the generic API launcher's response type to ApiResponse and passes the error converter on
 * to it.
 */
package com.dranelia.method.api

import com.dranelia.method.network.base.ApiErrorConverter
import com.dranelia.method.network.impl.ApiLauncherImpl

class AppApiHandler(
    apiErrorConverter: ApiErrorConverter,
) : ApiLauncherImpl<ApiResponse>(apiErrorConverter)
