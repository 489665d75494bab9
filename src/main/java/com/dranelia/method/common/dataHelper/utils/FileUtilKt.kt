/*
 * Cache subfolder names, shared as FileUtil default arguments.
 */
@file:JvmName("FileUtilKt")

package com.dranelia.method.common.dataHelper.utils

const val VIDEO_FOLDER = "video"

const val COMPRESS_PHOTO_FOLDER = "compress_photo"
