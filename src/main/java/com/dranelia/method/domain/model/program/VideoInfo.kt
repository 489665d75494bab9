/*
 * Identifies a video by a required id, with an optional URL.
 */
package com.dranelia.method.domain.model.program

data class VideoInfo(val videoId: String, val url: String? = null)
