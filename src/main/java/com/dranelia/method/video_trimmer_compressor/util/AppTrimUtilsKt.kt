/*
 * Holds the cache subfolder name and Intent extra keys shared by AppTrimUtils.
 */
package com.dranelia.method.video_trimmer_compressor.util

internal const val FOLDER_TRIM_VIDEO = "videos/trim/"

internal const val INTENT_TRIMMED_VIDEO_PATH = "INTENT_TRIMMED_VIDEO_PATH"

internal const val INTENT_SOURCE_VIDEO_NAME = "INTENT_SOURCE_VIDEO_NAME"
