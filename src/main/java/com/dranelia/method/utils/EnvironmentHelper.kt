package com.dranelia.method.utils

import com.valterel.nutrition_planner.utils.BaseApiResponse
import retrofit2.Response

const val STAGING = "staging"

object EnvironmentHelper {

    /**
     * Whether the Staging environment uses the PHP API by default.
     * */
    private const val IS_STAGING_USING_PHP_API = false

    /**
     * Request data from API. Both PHP and AWS API will be handled in this function
     *
     * @param isForceUsingPhpApi: In case we have to use PHP API no matter what environment arrive
     * @param isForceUsingAwsApi: In case we have to use AWS API no matter what environment arrive
     * @param phpApi: function with a return is a PHP API type of Request
     * @param awsApi: function with a return is a AWS API type of Request
     *
     * */
    suspend fun <T> selectApi(
        isForceUsingPhpApi: Boolean = false,
        isForceUsingAwsApi: Boolean = false,
        phpApi: suspend () -> Response<BaseApiResponse<T>>,
        awsApi: suspend () -> Response<BaseApiResponse<T>>
    ): Response<BaseApiResponse<T>> {
        // Forcing PHP takes priority over forcing AWS when both flags are true. With neither flag
        // set, the staging check decides, and every other case goes to AWS.
        return when {
            isForceUsingPhpApi -> phpApi()
            isForceUsingAwsApi -> awsApi()
            isStagingUsingPhpApi() -> phpApi()
            else -> awsApi()
        }
    }

    /**
     * Return true if the application is built with the Staging environment
     * */
    fun isStagingEnvironment(): Boolean {
        return false
    }

    /**
     * Return true if we need to use PHP API for the Staging environment
     * */
    fun isStagingUsingPhpApi(): Boolean {
        // Both the constant and the staging build check must be true. With the constant false,
        // this always returns false, so calls that are not forced go to AWS.
        return IS_STAGING_USING_PHP_API && isStagingEnvironment()
    }
}
