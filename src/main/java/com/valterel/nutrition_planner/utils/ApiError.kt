package com.valterel.nutrition_planner.utils

data class ApiError(val code: Int, val errCode: Int? = null, val message: String? = null) {

	/** the server's message when it has one, else null (null, empty and whitespace-only messages all give null) */
	val validMessage: String? get() = message?.takeIf { it.isNotBlank() }

	/**
	 * The negative codes -100 to -105 cannot collide with the positive codes used here.
	 */
	companion object {
		// Common/General Error
		fun errorBodyNull(): ApiError = ApiError(-100)
		fun errorMaintenance(): ApiError = ApiError(500)
		fun errorLogout(): ApiError = ApiError(401)
		fun errorNoInternet(message: String? = null): ApiError = ApiError(-101, message = message)
		fun errorTimeout(message: String?): ApiError = ApiError(-102, message = message)
		fun errorUnknownError(): ApiError = ApiError(-103)
		fun errorException(message: String?): ApiError = ApiError(-104, message = message)
		fun errorParseResponseJsonError(message: String?): ApiError = ApiError(-105, message = message)

		// Specific Error
		fun errorUpgradeVersion(): ApiError = ApiError(code = 700)
	}

}
