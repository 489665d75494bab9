package com.dranelia.method.network.impl.httpLog.curl

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * One logged request: the endpoint it called, the request as a curl command and when it was sent.
 */
data class CurlLogData(
    val id: String,
    val api: String,
    val curl: String,
    val timeStr: String,
)

/**
 * Most recent requests first, at most [MAX_DEBUG_CURL_LOGS]; read by the debug dialog.
 */
private val _debugCurlLog = MutableStateFlow<List<CurlLogData>>(emptyList())
val debugCurlLog: StateFlow<List<CurlLogData>> = _debugCurlLog.asStateFlow()

private const val MAX_DEBUG_CURL_LOGS = 100

fun addDebugCurlLog(api: String, curl: String) {
    val now = System.currentTimeMillis()
    val entry = CurlLogData(
        id = "$now-${curl.hashCode()}",
        api = api,
        curl = curl,
        timeStr = SimpleDateFormat("HH:mm:ss", Locale.US).format(Date(now)),
    )
    _debugCurlLog.update { (listOf(entry) + it).take(MAX_DEBUG_CURL_LOGS) }
}
