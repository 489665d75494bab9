/*
 * Mutable record of one upload task: its library, task id and progress.
 */
package com.dranelia.method.utils

data class BunnyUploading(var type: BunnyLibrary, var taskId: Int, var progress: Float)
