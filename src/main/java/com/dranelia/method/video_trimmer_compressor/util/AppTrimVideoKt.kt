package com.dranelia.method.video_trimmer_compressor.util

/**
 * Bundle key under which AppTrimVideo stores its trim options.
 */
internal const val KEY_TRIM_OPTIONS = "KEY_TRIM_OPTIONS"
