/*
 * Single-method callback that receives a position, a name and an untyped payload.
 */
package com.dranelia.method.ui.workoutLibrary

interface BackDataFromAdapter {
    fun passData(position: Int, name: String, data: Any)
}
