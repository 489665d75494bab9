/*
 * Referer header value and HTTP connect and read timeouts, in milliseconds, shared by the media
 * source code.
 */
package com.dranelia.method.common.compose.video

const val EXOPLAYER_HEADER_REFERER = "https://referer.example/"

const val EXOPLAYER_CONNECT_TIMEOUT = 30000

const val EXOPLAYER_READ_TIMEOUT = 30000
