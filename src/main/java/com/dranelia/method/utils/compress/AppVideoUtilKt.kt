/*
 * Shared limits: frame rates are clamped to 24–60 with a 30 cap, and target bitrates to 2–8 Mbps.
 */
package com.dranelia.method.utils.compress

const val MAX_VIDEO_DURATION_IN_SECOND = 45L
const val LIMIT_MEDIA_TO_UPLOAD = 100
const val MIN_VIDEO_FRAME_RATE = 24
const val DEFAULT_VIDEO_FRAME_RATE = 30
const val MAX_VIDEO_FRAME_RATE = 60
const val MIN_TARGET_BITRATE_BPS = 2_000_000L
const val MAX_TARGET_BITRATE_BPS = 8_000_000L
